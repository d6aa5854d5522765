/*
 * Stores and reads friend records in the dd_friend_list table of a per-user SQLite database,
 * moving each row to and from a SearchCriteria object whose fields are reused to hold the columns.
 * The constructor opens the database through FriendDbHelper and seeds a fixed default entry.
 * Writes go through saveFriend or saveFriends, which insert user ids not yet present and otherwise
 * hand the record to updateFriend, which writes only the changed columns. Single-row lookups
 * return null when nothing matches, and the list queries drop the default entry. The public query
 * and write methods check database.isOpen() first, so after close() reads return null and writes
 * do nothing.
 */
package com.sydenex.youche.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendDao {

	private FriendDbHelper dbHelper;
	/**
	 * One writable handle is shared by every method for the life of the object; close() is the
	 * only place it is closed.
	 */
	private SQLiteDatabase database;
	
	public FriendDao(Context context) {
		dbHelper = new FriendDbHelper(context);
		database = dbHelper.getWritableDatabase();
		// The handle must be open before seeding because insertDefaultUser goes through
		// saveFriend, and since saveFriend updates when the user id already exists, building
		// another FriendDao does not add a second default row.
		insertDefaultUser();			
	}
	
	/**
	 * Reads the first row whose user_id matches and copies each column onto a SearchCriteria
	 * field, e.g. user_id into maxMileage, user_no into startDate and message_remind into
	 * resultCount; returns null when no row matches or the database is closed.
	 */
	public SearchCriteria getFriendByUserId(long userId) {
		SearchCriteria info = null;
		if(database.isOpen()) {
			Cursor cursor = database.rawQuery("SELECT * FROM dd_friend_list WHERE user_id = " + userId, null);
			if(cursor.getCount() > 0 && cursor.moveToNext()) {
				info = new SearchCriteria();
				
				info.setMinYear(cursor.getInt(cursor.getColumnIndex("_id")));
				info.setMaxMileage(cursor.getLong(cursor.getColumnIndex("user_id")));
				info.setStartDate(cursor.getLong(cursor.getColumnIndex("user_no")));
				info.setPageSize(cursor.getInt(cursor.getColumnIndex("user_isseller")));
				info.setSortType(cursor.getInt(cursor.getColumnIndex("user_isv")));
				info.setBrand(cursor.getString(cursor.getColumnIndex("user_name")));//昵称
				info.setColor(cursor.getString(cursor.getColumnIndex("user_phone")));//手机号
				info.setModel(cursor.getString(cursor.getColumnIndex("user_portrait")));//头像地址
				info.setPageIndex(cursor.getInt(cursor.getColumnIndex("user_sex")));//性别
				info.setKeyword(cursor.getString(cursor.getColumnIndex("user_signature")));//个性签名
				
				info.setMinMileage(cursor.getLong(cursor.getColumnIndex("group_id")));//群组id
				info.setRemark(cursor.getString(cursor.getColumnIndex("group_name")));//组名
				info.setFilterType(cursor.getInt(cursor.getColumnIndex("friend_status")));//好友状态
				info.setRegion(cursor.getString(cursor.getColumnIndex("eid")));//eid
				info.setResultCount(cursor.getInt(cursor.getColumnIndex("message_remind")));//是否提醒
				info.setEndDate(cursor.getLong(cursor.getColumnIndex("old_groupid")));//旧群组id
			}
			cursor.close();
		}
		return info;
	}
	
	/**
	 * COUNT(*) always yields exactly one row, so moveToFirst succeeds on an open database and the
	 * count alone decides the result.
	 */
	private boolean hasFriend(long userId){
		boolean hasData = false;
		if(database.isOpen()) {
			Cursor cursor = database.rawQuery("SELECT COUNT(*)  FROM dd_friend_list WHERE user_id = " + userId, null);
			if(cursor.moveToFirst()){
				if(cursor.getInt(0)>0){
					hasData = true;
				}
			}
			cursor.close();
		}
		return hasData;
	}
	
	/**
	 * Builds a ContentValues holding only columns whose incoming value differs from the stored
	 * row, then updates by user_id. String fields are skipped when null; user_no, user_isseller,
	 * user_isv and user_sex are skipped when -1; group_id, friend_status, message_remind and
	 * old_groupid are written whenever they differ. For example, with stored user_isv 0, incoming
	 * sortType 2 and pageSize -1, user_isv becomes 2 and user_isseller is left as it was. Both
	 * callers reach it only after hasFriend found the row.
	 */
	private void updateFriend(SearchCriteria info){
			if(database.isOpen()) {
				SearchCriteria old= getFriendByUserId(info.maxMileage);
				ContentValues values = new ContentValues();
				
				if(info.brand!=null && !info.brand.equals(old.getBrand())){
					values.put("user_name", info.brand);
				}
					
				if(info.startDate!=-1 && info.startDate!=old.getStartDate()){
					values.put("user_no", info.startDate);
				}
					
				if(info.pageSize!=-1 && info.pageSize!=old.getPageSize()){
					values.put("user_isseller", info.pageSize);
				}
					
				if(info.color!=null && !info.color.equals(old.getModel())){
					values.put("user_phone", info.color);
				}
					
				if(info.model!=null && !info.model.equals(old.getColor())){
					values.put("user_portrait", info.model);
				}
					
				if(info.keyword!=null && !info.keyword.equals(old.getKeyword())){
					values.put("user_signature", info.keyword);
				}
						
				if(info.sortType!=-1 && info.sortType!=old.getSortType()){
					values.put("user_isv", info.sortType);
				}
						
				if(info.pageIndex!=-1 && info.pageIndex!=old.getPageIndex()){
					values.put("user_sex", info.pageIndex);
				}
						
				if(info.remark!=null && !info.remark.equals(old.getRemark())){
					values.put("group_name", info.remark);
				}
						
				if(info.minMileage!=old.getMinMileage()){
					values.put("group_id", info.minMileage);
				}
						
				// A non-empty region is stored as eid; otherwise eid becomes the MD5 of the user
				// id's decimal text, and is left untouched only when that id is -1.
				if(info.region!=null && !info.region.equals("")) {
					values.put("eid", info.region);
				} else {
					if(info.maxMileage!=-1) {
						values.put("eid", CommonUtils.md5(info.maxMileage+""));
					}
				}
						
				if(info.filterType!=old.getFilterType()){
					values.put("friend_status", info.filterType);
				}
						
				if(info.resultCount!=old.getResultCount()){
					values.put("message_remind", info.resultCount);
				}
						
				if(info.endDate!=old.getEndDate()){
					values.put("old_groupid", info.endDate);
				}
					
				// Binding the id as text still matches the LONG user_id column, because SQLite
				// applies the column's numeric affinity to the compared value.
				database.update("dd_friend_list", values, "user_id = ?", new String[] {info.maxMileage + ""});
			}
	}
	
	/**
	 * Seeds a fixed entry with user_id 11111111111111111, which getFriendList and
	 * searchFriendsByName leave out of their results.
	 */
	private void insertDefaultUser() {
		SearchCriteria criteria = new SearchCriteria();
		criteria.setMaxMileage(11111111111111111L);
		criteria.setBrand("\u8f66\u5c0f\u79d8");
		criteria.setModel("@ddzs@");
		saveFriend(criteria);
	}
	
	/**
	 * Sets message_remind for the row with this user id without reading it first; if no row
	 * matches, nothing changes.
	 */
	public void updateMessageRemind(long userId,int count){
		if(database.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("message_remind", count);
			database.update("dd_friend_list", values, "user_id = ?", new String[] {userId + ""});
		}
	}
	
	/**
	 * Synchronized and wrapped in one transaction so the existence check and the insert or update
	 * act together for concurrent callers on this instance; if anything throws before
	 * setTransactionSuccessful, endTransaction rolls the change back.
	 */
	public synchronized void saveFriend(SearchCriteria info) {
		if(database.isOpen()) {
			database.beginTransaction();
			try {				
				if(hasFriend(info.maxMileage)){
					updateFriend(info);
				}else{
					// The INSERT is positional: null lets AUTOINCREMENT assign _id, and the
					// fifteen values must follow the column order declared in
					// FriendDbHelper.onCreate, so a schema change there has to be matched here and
					// in saveFriends.
					database.execSQL("INSERT INTO dd_friend_list VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
							new Object[] {
						info.maxMileage,
						info.brand,
						info.startDate,
						info.minMileage,
						info.remark,
						info.color,
						info.model,
						info.keyword,
						info.pageIndex,
						info.pageSize,
						info.sortType,
						info.filterType,
						(info.region!=null && info.region.equals(""))?
								( info.maxMileage == -1 ? "" : CommonUtils.md5(info.maxMileage+"")):info.region,
						info.resultCount,
						info.endDate
					});
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}
	
	/**
	 * Saves a whole list in a single transaction, inserting or updating each entry as saveFriend
	 * does; one failure, such as an element that is not a SearchCriteria, rolls back every entry
	 * in the batch.
	 */
	public synchronized void saveFriends(List friends) {
		if(database.isOpen()) {
			database.beginTransaction();
			try {
				for(Object object : friends) {
					SearchCriteria info = (SearchCriteria)object;
					if(hasFriend(info.maxMileage)){
						updateFriend(info);
						continue;
					}
					database.execSQL("INSERT INTO dd_friend_list VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
							new Object[] {
							info.maxMileage,
							info.brand,
							info.startDate,
							info.minMileage,
							info.remark,
							info.color,
							info.model,
							info.keyword,
							info.pageIndex,
							info.pageSize,
							info.sortType,
							info.filterType,
							(info.region!=null && info.region.equals(""))?
									( info.maxMileage == -1 ? "" :CommonUtils.md5(info.maxMileage+"")):info.region,
							info.resultCount,
							info.endDate
					});
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}
	
	/**
	 * Returns false only when a row exists for this id and its message_remind column holds 1; a
	 * missing row or a closed database yields true.
	 */
	public boolean isNotFriend(long userId) {
		boolean result = true;
		if(database.isOpen()) {
			SearchCriteria criteria = getFriendByUserId(userId);
			if(null != criteria) {
				if(criteria.getResultCount()==1){
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the first row whose user_phone matches; the phone is bound as text, and
	 * String.valueOf turns a null phone into the text "null".
	 */
	public SearchCriteria getFriendByPhone(String phone) {
			SearchCriteria criteria=null;
			if(database.isOpen()) {
				Cursor cursor = database.rawQuery("SELECT * FROM dd_friend_list WHERE user_phone = ?", new String[] {String.valueOf(phone)});
				if(cursor.getCount() > 0 && cursor.moveToNext()) {
					criteria=new SearchCriteria();
					
					criteria.setMinYear(cursor.getInt(cursor.getColumnIndex("_id")));
					criteria.setMaxMileage(cursor.getLong(cursor.getColumnIndex("user_id")));
					criteria.setStartDate(cursor.getLong(cursor.getColumnIndex("user_no")));
					criteria.setPageSize(cursor.getInt(cursor.getColumnIndex("user_isseller")));
					criteria.setSortType(cursor.getInt(cursor.getColumnIndex("user_isv")));
					criteria.setBrand(cursor.getString(cursor.getColumnIndex("user_name")));
					criteria.setColor(cursor.getString(cursor.getColumnIndex("user_phone")));
					criteria.setModel(cursor.getString(cursor.getColumnIndex("user_portrait")));
					criteria.setPageIndex(cursor.getInt(cursor.getColumnIndex("user_sex")));
					criteria.setKeyword(cursor.getString(cursor.getColumnIndex("user_signature")));
					criteria.setMinMileage(cursor.getLong(cursor.getColumnIndex("group_id")));
					criteria.setRemark(cursor.getString(cursor.getColumnIndex("group_name")));
					criteria.setFilterType(cursor.getInt(cursor.getColumnIndex("friend_status")));
					criteria.setRegion(cursor.getString(cursor.getColumnIndex("eid")));
					criteria.setResultCount(cursor.getInt(cursor.getColumnIndex("message_remind")));
					criteria.setEndDate(cursor.getLong(cursor.getColumnIndex("old_groupid")));
				}
				cursor.close();
			}
			return criteria;
		}
	
	/**
	 * Matches friend_status 1 rows whose user_name contains name anywhere, e.g. "li" becomes the
	 * pattern %li%, and any % or _ inside name also act as wildcards. Returns null only when the
	 * database is closed, otherwise a list that may be empty.
	 */
	public List searchFriendsByName(String name) {
		List userList = null;
		if(database.isOpen()) {
			userList = new ArrayList<SearchCriteria>();
			Cursor cursor = database.rawQuery("SELECT * FROM dd_friend_list WHERE user_name like ? and friend_status = 1", new String[] {"%"+ name+"%"});
			while (cursor.moveToNext()) {
				SearchCriteria criteria = new SearchCriteria();
				criteria.setMinYear(cursor.getInt(cursor.getColumnIndex("_id")));
				criteria.setMaxMileage(cursor.getLong(cursor.getColumnIndex("user_id")));
				criteria.setStartDate(cursor.getLong(cursor.getColumnIndex("user_no")));
				criteria.setPageSize(cursor.getInt(cursor.getColumnIndex("user_isseller")));
				criteria.setSortType(cursor.getInt(cursor.getColumnIndex("user_isv")));
				criteria.setBrand(cursor.getString(cursor.getColumnIndex("user_name")));
				criteria.setColor(cursor.getString(cursor.getColumnIndex("user_phone")));
				criteria.setModel(cursor.getString(cursor.getColumnIndex("user_portrait")));
				criteria.setPageIndex(cursor.getInt(cursor.getColumnIndex("user_sex")));
				criteria.setKeyword(cursor.getString(cursor.getColumnIndex("user_signature")));
				criteria.setMinMileage(cursor.getLong(cursor.getColumnIndex("group_id")));
				criteria.setRemark(cursor.getString(cursor.getColumnIndex("group_name")));
				criteria.setFilterType(cursor.getInt(cursor.getColumnIndex("friend_status")));
				criteria.setRegion(cursor.getString(cursor.getColumnIndex("eid")));
				criteria.setResultCount(cursor.getInt(cursor.getColumnIndex("message_remind")));
				criteria.setEndDate(cursor.getLong(cursor.getColumnIndex("old_groupid")));
				// the built-in default entry is left out of the list
				if(criteria.getMaxMileage()!=11111111111111111L)
					userList.add(criteria);
			}
			cursor.close();
		}
		return userList;
	}
	
	/**
	 * Lists every friend_status 1 row with no ORDER BY, so the order is whatever SQLite returns,
	 * and follows the same null-versus-empty rule as searchFriendsByName.
	 */
	public List getFriendList() {
		List userList = null;
		if(database.isOpen()) {
			userList = new ArrayList<SearchCriteria>();
			Cursor cursor = database.rawQuery("SELECT * FROM dd_friend_list WHERE friend_status = 1", null);
			
			while (cursor.moveToNext()) {
				SearchCriteria criteria = new SearchCriteria();
				criteria.setMinYear(cursor.getInt(cursor.getColumnIndex("_id")));
				criteria.setMaxMileage(cursor.getLong(cursor.getColumnIndex("user_id")));
				criteria.setStartDate(cursor.getLong(cursor.getColumnIndex("user_no")));
				criteria.setPageSize(cursor.getInt(cursor.getColumnIndex("user_isseller")));
				criteria.setSortType(cursor.getInt(cursor.getColumnIndex("user_isv")));
				criteria.setBrand(cursor.getString(cursor.getColumnIndex("user_name")));
				criteria.setColor(cursor.getString(cursor.getColumnIndex("user_phone")));
				criteria.setModel(cursor.getString(cursor.getColumnIndex("user_portrait")));
				criteria.setPageIndex(cursor.getInt(cursor.getColumnIndex("user_sex")));
				criteria.setKeyword(cursor.getString(cursor.getColumnIndex("user_signature")));
				criteria.setMinMileage(cursor.getLong(cursor.getColumnIndex("group_id")));
				criteria.setRemark(cursor.getString(cursor.getColumnIndex("group_name")));
				criteria.setFilterType(cursor.getInt(cursor.getColumnIndex("friend_status")));
				criteria.setRegion(cursor.getString(cursor.getColumnIndex("eid")));
				criteria.setResultCount(cursor.getInt(cursor.getColumnIndex("message_remind")));
				criteria.setEndDate(cursor.getLong(cursor.getColumnIndex("old_groupid")));
				// the built-in default entry is left out of the list
				if(criteria.getMaxMileage()!=11111111111111111L)
					userList.add(criteria);
			}
			cursor.close();
		}
		return userList;
	}
	
	/**
	 * Looks up by eid, which the save methods may fill with an MD5 of the user id; returns the
	 * first match or null.
	 */
	public SearchCriteria getFriendByEid(String eid) {
		SearchCriteria criteria=null;
		if(database.isOpen()) {
			Cursor cursor = database.rawQuery("SELECT * FROM dd_friend_list WHERE eid = ?", new String[] {String.valueOf(eid)});
			if(cursor.getCount() > 0 && cursor.moveToNext()) {
				criteria=new SearchCriteria();
				
				criteria.setMinYear(cursor.getInt(cursor.getColumnIndex("_id")));
				criteria.setStartDate(cursor.getLong(cursor.getColumnIndex("user_no")));
				criteria.setMaxMileage(cursor.getLong(cursor.getColumnIndex("user_id")));
				criteria.setPageSize(cursor.getInt(cursor.getColumnIndex("user_isseller")));
				criteria.setSortType(cursor.getInt(cursor.getColumnIndex("user_isv")));
				criteria.setBrand(cursor.getString(cursor.getColumnIndex("user_name")));
				criteria.setColor(cursor.getString(cursor.getColumnIndex("user_phone")));
				criteria.setModel(cursor.getString(cursor.getColumnIndex("user_portrait")));
				criteria.setPageIndex(cursor.getInt(cursor.getColumnIndex("user_sex")));
				criteria.setKeyword(cursor.getString(cursor.getColumnIndex("user_signature")));
				criteria.setMinMileage(cursor.getLong(cursor.getColumnIndex("group_id")));
				criteria.setRemark(cursor.getString(cursor.getColumnIndex("group_name")));
				criteria.setFilterType(cursor.getInt(cursor.getColumnIndex("friend_status")));
				criteria.setRegion(cursor.getString(cursor.getColumnIndex("eid")));
				criteria.setResultCount(cursor.getInt(cursor.getColumnIndex("message_remind")));
				criteria.setEndDate(cursor.getLong(cursor.getColumnIndex("old_groupid")));
			}
			cursor.close();
		}
		return criteria;
	}
	
	/**
	 * Once the handle is closed, isOpen() reports false, so the query methods return null or their
	 * defaults and the writes are skipped.
	 */
	public void close() {
		database.close();
	}
}
