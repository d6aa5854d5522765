/*
 * Turns answer records from server JSON into AnswerV2DTO objects, with a nested CarDetail for an
 * attached reply. parseDynamicInfo handles an answer from a list response whose users, counts,
 * series names and replies sit in side maps keyed by id, so each field is joined by lookup.
 * parsingShareWendaData handles a self-contained record where the same data is inlined on the
 * answer and its res object. Both read optional keys with has-checks and defaults, while a failed
 * required lookup throws JSONException to the caller.
 */
package com.sydenex.youche.ui.autocircle;

import android.content.Context;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.ui.autocircle.v2.AnswerV2DTO;
import com.sydenex.youche.util.RegionBrandData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCircleDTOParser {
	private static final String Tag = "Util-AutoCircleDTOParser";

	/**
	 * 解析问答数据
	 * 
	 * @param mContext
	 * @param mJson
	 * @param jAnswer
	 * @throws org.json.JSONException
	 */
	public static AnswerV2DTO parseDynamicInfo(Context mContext, JSONObject mJson, JSONObject jAnswer) throws org.json.JSONException {

		// All five side maps are required; getJSONObject throws if any is missing, before any
		// answer field is read.
		JSONObject jUsers = mJson.getJSONObject("u");

		JSONObject sCounts = mJson.getJSONObject("s_counts");

		JSONObject cCounts = mJson.getJSONObject("c_counts");

		JSONObject cars = mJson.getJSONObject("cars");

		JSONObject res = mJson.getJSONObject("res");

		AnswerV2DTO mAnswerV2DTO = new AnswerV2DTO();

		mAnswerV2DTO.setC(jAnswer.has("c") ? jAnswer.getString("c") : "");
		mAnswerV2DTO.setCn(jAnswer.has("cn") ? jAnswer.getString("cn") : "");
		mAnswerV2DTO.setDe(jAnswer.has("de") ? jAnswer.getInt("de") : -1);
		// The value is a comma-separated id string: "3,7" becomes ["3","7"], while a missing,
		// empty or literal "null" value leaves the list unset.
		if (jAnswer.has("i") && !jAnswer.getString("i").equals("null") && !jAnswer.getString("i").equals("")) {
			String[] split = jAnswer.getString("i").split(",");
			List imageIdList = new ArrayList();
			for (int i = 0; i < split.length; i++) {
				imageIdList.add(split[i]);
			}
			mAnswerV2DTO.setI(imageIdList);
		}
		mAnswerV2DTO.setId(jAnswer.has("id") ? jAnswer.getLong("id") : -1);
		mAnswerV2DTO.setIr(jAnswer.has("ir") ? jAnswer.getInt("ir") == 1 : false);
		mAnswerV2DTO.setP(jAnswer.has("p") ? jAnswer.getString("p") : "");
		mAnswerV2DTO.setCn(jAnswer.has("cn") ? jAnswer.getString("cn") : "");
		mAnswerV2DTO.setT(jAnswer.has("t") ? jAnswer.getLong("t") : -1);
		mAnswerV2DTO.setRw(jAnswer.has("rw") ? jAnswer.getInt("rw") : -1);
		mAnswerV2DTO.setUid(jAnswer.has("uid") ? jAnswer.getLong("uid") : -1);

		mAnswerV2DTO.setSid(jAnswer.has("sid") ? jAnswer.getInt("sid") : -1);

		// 解析车系列表
		if (jAnswer.has("cs")) {
			// An id in cs is kept only if the cars map names it: cs ["12","99"] with cars
			// {"12":"A"} yields one CarInfo, 12 / A.
			JSONArray jCsArray = jAnswer.getJSONArray("cs");
			List carinfoList = new ArrayList();
			for (int i = 0; i < jCsArray.length(); i++) {
				if (cars.has(jCsArray.getString(i))) {
					CarInfo carinfo = new CarInfo();
					carinfo.setSeriesId(jCsArray.getString(i));
					carinfo.setSeriesName(cars.getString(jCsArray.getString(i)));
					carinfoList.add(carinfo);
				}
			}
			mAnswerV2DTO.setCs(carinfoList);
		}

		// 解析用户信息
		JSONObject jUser = jUsers.getJSONObject(mAnswerV2DTO.getUid() + "");
		
		// The author was looked up in the users map by the answer's uid as a string, so a uid not
		// in the map, including the -1 default, throws; the user's own uid then replaces the
		// answer's.
		mAnswerV2DTO.setPr(jUser.has("pr") ? jUser.getString("pr") : "");
		mAnswerV2DTO.setIs(jUser.has("is") ? jUser.getInt("is") : -1);
		mAnswerV2DTO.setUid(jUser.has("uid") ? jUser.getLong("uid") : -1);
		mAnswerV2DTO.setUn(jUser.has("un") ? jUser.getString("un") : "");
		mAnswerV2DTO.setS(jUser.has("s") ? jUser.getInt("s") : -1);
		mAnswerV2DTO.setV(jUser.has("v") ? jUser.getInt("v") : -1);
		mAnswerV2DTO.setCv(jUser.has("cv") ? jUser.getInt("cv") : -1);

		// 品牌
		JSONArray carArray = jUser.optJSONArray("car");
		// Only the user's first car is used, giving a brand logo URL and a car name.
		if (carArray != null && carArray.length() > 0) {
			JSONObject mCarInfor = carArray.getJSONObject(0);
			mAnswerV2DTO.setCarbi(RegionBrandData.getBrand(mContext,
					mCarInfor.getString("bi")).getLogoUrl());
			mAnswerV2DTO.setCarname(mCarInfor.getString("n"));
		}
		// Comment and share counts are keyed by answer id; getInt throws when the id has no entry.
		mAnswerV2DTO
				.setC_counts(cCounts.getInt(mAnswerV2DTO.getId() + ""));
		mAnswerV2DTO
				.setS_counts(sCounts.getInt(mAnswerV2DTO.getId() + ""));

		// A reply is attached only when res has an entry under the answer id.
		if (res != null && res.length() > 0
				&& res.has(mAnswerV2DTO.getId() + "")) {
			CarDetail mCarDetial = new CarDetail();
			JSONObject jCar = res.getJSONObject(mAnswerV2DTO.getId()
					+ "");
			mCarDetial.setName(jCar.has("c") ? jCar.getString("c") : "");
			mCarDetial
					.setId(jCar.has("cid") ? jCar.getLong("cid") : -1);
			// The reply's uid is kept in the create-time slot and is the key used just below to
			// find the reply's author in the users map.
			mCarDetial.setCreateTime(jCar.has("uid") ? jCar.getLong("uid")
					: -1);
			mCarDetial
					.setOnSale(jCar.has("hp") ? jCar.getInt("hp") == 1
							: false);
			mCarDetial.setLevel(jCar.has("pc") ? jCar.getInt("pc") : -1);

			JSONObject jAuthor = jUsers.getJSONObject(mCarDetial
					.getCreateTime()
					+ "");

			mCarDetial.setRemark(jAuthor.has("pr") ? jAuthor
					.getString("pr") : "");
			mCarDetial.setCount(jAuthor.has("cv") ? jAuthor
					.getInt("cv") : -1);
			JSONArray carArray2 = jAuthor.optJSONArray("car");
			if (carArray2 != null && carArray2.length() > 0) {
				JSONObject mCarInfor2 = carArray2.getJSONObject(0);
				mCarDetial.setSubtitle(RegionBrandData.getBrand(mContext,
						mCarInfor2.getString("bi")).getLogoUrl());
				mCarDetial.setTitle(mCarInfor2.getString("n"));
			}
			mCarDetial
					.setSeries(jAuthor.has("un") ? jAuthor
							.getString("un") : "");
			mCarDetial.setRank(jAuthor.has("s") ? jAuthor
					.getInt("s") : -1);
			mCarDetial.setEnabled(jAuthor.has("v") ? jAuthor
					.getInt("v") == 1 : false);
			mCarDetial.setPrice(jCar.has("t") ? jCar.getLong("t") : -1);

			mCarDetial
					.setUpdateTime(jCar.has("rid") ? jCar.getLong("rid") : -1);
			// The update time holds another user's id; a positive value looks up that user's name
			// as the model (the replied-to name).
			if (mCarDetial.getUpdateTime() > 0) {
				// A rid that is not a key of the users map throws JSONException and aborts the
				// whole answer.
				JSONObject jSeries = jUsers.getJSONObject(mCarDetial
						.getUpdateTime()
						+ "");
				mCarDetial.setModel(jSeries.has("un") ? jSeries
						.getString("un") : "");
			}

			mAnswerV2DTO.setCommentDTO(mCarDetial);
		}
		return mAnswerV2DTO;
	}

	/**
	 * 解析问答列表中的分享问答
	 * 
	 * @param mContext
	 * @param jAnswer
	 */
	public static AnswerV2DTO parsingShareWendaData(Context mContext,
			JSONObject jAnswer) throws JSONException {
		// No side maps are used here: user fields, the counts (sc, cc) and series names sit on the
		// record itself, and a missing uid, cv or v defaults to 0 rather than -1.
		AnswerV2DTO mAnswerV2DTO = new AnswerV2DTO();

		mAnswerV2DTO.setSid(jAnswer.has("sid") ? jAnswer.getInt("sid") : -1);
		mAnswerV2DTO.setId(jAnswer.has("id") ? jAnswer.getLong("id") : -1);
		mAnswerV2DTO.setPr(jAnswer.has("pr") ? jAnswer.getString("pr") : "");
		mAnswerV2DTO.setUid(jAnswer.has("uid") ? jAnswer.getLong("uid") : 0);
		mAnswerV2DTO
				.setUn(jAnswer.has("un") ? jAnswer.getString("un") : "");
		mAnswerV2DTO.setC(jAnswer.has("c") ? jAnswer.getString("c") : "");
		mAnswerV2DTO.setS(jAnswer.has("s") ? jAnswer.getInt("s") : -1);
		if (jAnswer.has("i") && !jAnswer.getString("i").equals("null") && !jAnswer.getString("i").equals("")) {
			String[] split = jAnswer.getString("i").split(",");
			List imageIdList = new ArrayList();
			for (int i = 0; i < split.length; i++) {
				imageIdList.add(split[i]);
			}
			mAnswerV2DTO.setI(imageIdList);
		}
		mAnswerV2DTO.setS_counts(jAnswer.has("sc") ? jAnswer.getInt("sc") : -1);
		mAnswerV2DTO.setC_counts(jAnswer.has("cc") ? jAnswer.getInt("cc") : -1);
		mAnswerV2DTO.setCn(jAnswer.has("cn") ? jAnswer.getString("cn")
				: "");
		// 解析品牌标志
		if (jAnswer.has("car") && !jAnswer.getString("car").equals("null") && !jAnswer.getString("car").equals("")) {
			JSONArray mCarInfor = jAnswer.getJSONArray("car");
			if (mCarInfor != null && mCarInfor.length() > 0) {
				JSONObject jCarBrand = mCarInfor.getJSONObject(0);
				mAnswerV2DTO.setCarbi(RegionBrandData.getBrand(mContext,
						jCarBrand.getString("bi")).getLogoUrl());
				mAnswerV2DTO.setCarname(jCarBrand.getString("n"));
			}
		}

		mAnswerV2DTO.setP(jAnswer.has("p") ? jAnswer.getString("p") : "");
		mAnswerV2DTO.setCv(jAnswer.has("cv") ? jAnswer.getInt("cv") : 0);
		mAnswerV2DTO.setV(jAnswer.has("v") ? jAnswer.getInt("v") : 0);
		mAnswerV2DTO.setT(jAnswer.has("t") ? jAnswer.getLong("t") : -1);
		// Here cars is an object mapping series id to name; every key becomes a CarInfo, so no id
		// is filtered out as in parseDynamicInfo.
		if (jAnswer.has("cars") && !jAnswer.getString("cars").equals("null") && !jAnswer.getString("cars").equals("")) {
			List items = new ArrayList();
			JSONObject jsonObjectFacilities = jAnswer.getJSONObject("cars");
			for (Iterator iterator = jsonObjectFacilities.keys(); iterator
					.hasNext();) {
				String jsonKey = iterator.next().toString();
				CarInfo info = new CarInfo();
				info.setSeriesId(jsonKey);
				info.setSeriesName(jsonObjectFacilities.getString(jsonKey));
				items.add(info);
			}
			mAnswerV2DTO.setCs(items);
		}

		mAnswerV2DTO
				.setIr(jAnswer.has("ir") ? jAnswer.getInt("ir") == 1 : false);
		// The reply's author fields are read from the res object itself rather than from a users
		// map, and the author name comes from n instead of un.
		if (jAnswer.has("res")) {
			JSONObject jCar = jAnswer.getJSONObject("res");
			CarDetail mCarDetial = new CarDetail();

			mCarDetial.setName(jCar.has("c") ? jCar.getString("c") : "");
			mCarDetial
					.setId(jCar.has("cid") ? jCar.getLong("cid") : -1);
			mCarDetial.setCreateTime(jCar.has("uid") ? jCar.getLong("uid")
					: -1);
			mCarDetial
					.setOnSale(jCar.has("hp") ? jCar.getInt("hp") == 1
							: false);
			mCarDetial.setLevel(jCar.has("pc") ? jCar.getInt("pc") : -1);

			mCarDetial.setRemark(jCar.has("pr") ? jCar.getString("pr") : "");
			mCarDetial.setCount(jCar.has("cv") ? jCar.getInt("cv") : -1);
			if (jCar.has("car")) {
				JSONArray carArray2 = jCar.getJSONArray("car");
				if (carArray2 != null && carArray2.length() > 0) {
					JSONObject mCarInfor2 = carArray2.getJSONObject(0);
					mCarDetial.setSubtitle(RegionBrandData.getBrand(mContext,
							mCarInfor2.getString("bi")).getLogoUrl());
					mCarDetial.setTitle(mCarInfor2.getString("n"));
				}
			}
			mCarDetial.setSeries(jCar.has("n") ? jCar.getString("n") : "");
			mCarDetial.setRank(jCar.has("s") ? jCar.getInt("s") : -1);
			mCarDetial.setEnabled(jCar.has("v") ? jCar.getInt("v") == 1 : false);
			mCarDetial.setPrice(jCar.has("t") ? jCar.getLong("t") : -1);

			mCarDetial
					.setUpdateTime(jCar.has("rid") ? jCar.getLong("rid") : -1);
			if (mCarDetial.getUpdateTime() > 0) {
				// Here the model text comes from rp on the same object, not from a user lookup.
				mCarDetial.setModel(jCar.has("rp") ? jCar.getString("rp") : "");
			}

			mAnswerV2DTO.setCommentDTO(mCarDetial);
		}
		return mAnswerV2DTO;
	}
}
