/*
 * Lets the user edit a list of school names received in the "schoole" extra and return it to the
 * caller. The list object is shared with SchoolEditAdapter: names are added through an
 * EditTextPopupWindow, removed through deleteData, and after each change the adapter is notified
 * and the panels are switched. The add link is hidden at five entries. Saving returns the list
 * plus a comma-joined string with RESULT_OK. Going back compares the list with a copy taken at
 * startup and asks whether to save if it changed.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.SchoolEditAdapter;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.view.dialog.EditTextPopupWindow;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.dialog.TextSubmitListener;

import java.util.ArrayList;

/**
 * @description:学校名称编辑页面
 */
public class EditorSchooleActivity extends AbstractActivity{
	private ImageView button_back;
	private TextView school_title_add_tv,immediately_add;
	private LinearLayout mAddSchoolLL,mShowSchoolLL;
	private ListView mListView;
	private TextView mAllSchoolNameSave;
	private SchoolEditAdapter mSchoolAdapter;
	EditTextPopupWindow mSchoolPop;
	ArrayList schoolList=new ArrayList();
	PromptDialog newDialog;
	private Context mContext;
	
	/**
	 * Copy of the names as received; it is never edited, so backInofCheck can compare against it.
	 */
	private ArrayList tempschoolList=new ArrayList();

	/**
	 * Visibility is decided from the size before the insert: at zero the list panel replaces the
	 * empty panel, and at four the insert makes five, so the add link is hidden. A non-negative
	 * index inserts at that position, while -1 appends.
	 */
	final void addSchoolData(int index,String edit)
	{    
		if(schoolList.size()==0)
		{
			mAddSchoolLL.setVisibility(View.GONE);
			mShowSchoolLL.setVisibility(View.VISIBLE);
			school_title_add_tv.setVisibility(View.VISIBLE);
		}
		else if(schoolList.size()==4){
			school_title_add_tv.setVisibility(View.GONE);
		}
		
		if(index>=0)schoolList.add(index, edit);
		else schoolList.add(edit);
		mSchoolAdapter.notifyDataSetChanged();

		
	}
	/**
	 * True means unchanged: the sizes match and every current name occurs somewhere in the
	 * original copy. Order is ignored and matches are not paired, so [A, A] against [A, B] also
	 * counts as unchanged. Two empty lists give true.
	 */
	private boolean backInofCheck()
	{
		 boolean flag=false;
		 if(tempschoolList.size()==0 && schoolList.size()>0)return flag;
		
		 if(tempschoolList.size()!=schoolList.size())return flag;
		 boolean second;
		 for(int i=0;i<schoolList.size();i++)
		 {
			 second=false;
			 for(int j=0;j<tempschoolList.size();j++)
			 {
				 if(((String)schoolList.get(i)).equals((String)tempschoolList.get(j)))
				 {
					 second=true;
					 break;
				 }
			 }
			 if(!second)
			 {
				 return flag;
			 }
		 }
		flag=true;
		 
		 return flag;
	}
	/**
	 * Joins with commas and no spaces: [A, B, C] gives A,B,C, and an empty list gives an empty
	 * string.
	 */
	private String getInputInfo()
	{
		 String out="";
		 for(int i=0;i<schoolList.size();i++)
		 {
			 if(i==0) out+=(String)schoolList.get(i);
			 else out=out+","+(String)schoolList.get(i);
		 }
		 return out;
	}
	private void initview()
	{
		button_back=(ImageView)findViewById(R.id.editor_school_button_back);
		mListView=(ListView)findViewById(R.id.school_edit_lv);
		mAddSchoolLL=(LinearLayout)findViewById(R.id.add_school_ll);
		mShowSchoolLL=(LinearLayout)findViewById(R.id.publish_amend_add_school_show_ll);
		school_title_add_tv=(TextView)findViewById(R.id.school_title_add_tv);
		
		mAllSchoolNameSave=(TextView)findViewById(R.id.editor_school_save);
		mAllSchoolNameSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				resetBack(true);
			}
		});
		
		mSchoolAdapter=new SchoolEditAdapter(this,schoolList);
		mListView.setAdapter(mSchoolAdapter);
		button_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				resetBack(false);
			}
		});
		immediately_add=(TextView)findViewById(R.id.immediately_add);
		immediately_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPp(-1,"");
			}
		});
		school_title_add_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				showPp(-1,"");
			}
		});
		
		// Matches the limit kept by addSchoolData and deleteData: the add link shows only below
		// five entries.
		if(schoolList.size()>0)
		{
			mAddSchoolLL.setVisibility(View.GONE);
			mShowSchoolLL.setVisibility(View.VISIBLE);
			if(schoolList.size()>=5){
				school_title_add_tv.setVisibility(View.GONE);
			}
			else school_title_add_tv.setVisibility(View.VISIBLE);
		}
        
	}

	/**
	 * Removing the last entry brings back the empty panel and hides the add link. The link is
	 * shown again when the count falls below five.
	 */
	public void deleteData(int index)
	{
		schoolList.remove(index);
		mSchoolAdapter.notifyDataSetChanged();
		if(schoolList.size()==0)
		{

			mAddSchoolLL.setVisibility(View.VISIBLE);
			mShowSchoolLL.setVisibility(View.GONE);
			school_title_add_tv.setVisibility(View.GONE);
		}
		else if(schoolList.size()<5){
			school_title_add_tv.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_school);
		mContext=this;

		// The extra's list becomes the working list, so the adapter created in initview shares it.
		// Without the extra the activity finishes, but initview still runs over the empty list.
		if(getIntent().hasExtra("schoole"))
		{
			schoolList=getIntent().getStringArrayListExtra("schoole");
			for(String s:(ArrayList<String>)schoolList)
			{
				tempschoolList.add(s);
			}
		}
		else
		{
			dofinish();
		}
		initview();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back event of a press is handled, and it goes through the same change
	    // check as the back button.
	    if (keyCode == KeyEvent.KEYCODE_BACK 
	        && event.getRepeatCount() == 0) {
        	resetBack(false);
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	    
	    return false;
	}


	/**
	 * With b false, an unchanged list closes with RESULT_CANCELED; otherwise a prompt offers to
	 * cancel, or to save by calling this method with true.
	 */
	public void resetBack(boolean b){
		if(!b)
		{
			if(backInofCheck()){
				Intent intent = new Intent();
				setResult(RESULT_CANCELED,intent);
				dofinish();
			}
			else
			{
				newDialog = new PromptDialog(mContext,new String[]{"是否保存修改内容","不保存","保存"},new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent intent = new Intent();
						setResult(RESULT_CANCELED,intent);
						dofinish();
						newDialog.dismiss();
					}
				},new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						resetBack(true);
						newDialog.dismiss();
					}
				},false);
				newDialog.show();
				
			}
		}
		else
		{
			Intent intent = new Intent();

			if(b)
			{
				intent.putExtra("schoole", schoolList);
				intent.putExtra("schooleshow", getInputInfo());
				setResult(RESULT_OK,intent);
			}
			else
				setResult(RESULT_CANCELED,intent);
			
			dofinish();
			
		}
	}
	
	
	/**
	 * Called with -1 and empty text to add a name, or with an entry's index and text to edit it. A
	 * new popup is built on each call.
	 */
	public void showPp(final int index,String s)
	{
		if(mSchoolPop!=null)
		{
			mSchoolPop=null;
		}
		mSchoolPop=new EditTextPopupWindow(mContext,new TextSubmitListener(){

			@Override
			public void onclick(String s) {
				// Empty input changes nothing. When editing, the old entry is removed and the new
				// text is inserted at the same index, so the name keeps its place. The popup is
				// dismissed either way.
				if(!s.equals("")){

					if(index>=0)
					{
						schoolList.remove(index);
						
					}
					
					addSchoolData(index, s);
				}
				mSchoolPop.dismiss();
				
			}

		},s);
		mSchoolPop.showAtLocation(immediately_add, Gravity.CENTER,0,0);
	}
	
}
