/*
 * Backs a list view of AnswerV2DTO rows and draws each row through one shared AnswerListV2 helper,
 * which builds a view holder and fills it from an item. The adapter keeps the list reference
 * passed in, so every removal or replacement here also changes the caller's list. Rows are always
 * matched by getId.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydenex.youche.R;

import java.util.ArrayList;

public class AnswerAdapterV2 extends BaseAdapter{
	ArrayList   data = new ArrayList();  
	private Context mContext;
	private AnswerListV2 answerListV2;
	
	public AnswerAdapterV2(Context context,ArrayList data,int choose_type){
		this.mContext = context;
		this.data = data;
		// The helper's delete callback removes only the first item with the matching id and
		// refreshes the list, the same lookup deleteDynamicFromId uses.
		answerListV2 = new AnswerListV2(mContext , new AnswerListV2.AutonymDataInsetListen() {
			
			@Override
			public void deleteDynamicOk(long id) {
				for (int i = 0; i < AnswerAdapterV2.this.data.size(); i++) {
					AnswerV2DTO dtoOld = (AnswerV2DTO)AnswerAdapterV2.this.data.get(i);
					if(dtoOld.getId() == id){
						AnswerAdapterV2.this.data.remove(i);
						notifyDataSetChanged();
						break;
					}
				}
			}
		}, choose_type);
	}
	public void deleteDynamicFromId(long id){
		for (int i = 0; i < data.size(); i++) {
			AnswerV2DTO dynamic = (AnswerV2DTO)data.get(i);
			if(dynamic.getId() == id){
				data.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	@Override
	public int getCount() {
		return data != null?data.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		if (v == null){
			v = LayoutInflater.from(mContext).inflate(R.layout.layout_car_answer, null);
		}
		// The holder is stored under the layout id as the tag key, so a recycled row reuses its
		// holder instead of building a new one.
		if(v.getTag(R.layout.layout_car_answer) == null){
			v.setTag(R.layout.layout_car_answer, answerListV2.initDynamicView(v));
		}
		AnswerListV2.ViewHolder viewHolder = (AnswerListV2.ViewHolder)v.getTag(R.layout.layout_car_answer);
		answerListV2.setDynamicInfo(viewHolder, (AnswerV2DTO)data.get(position), true);
		notifyDataSetChanged();
		return v;
	}
	
	public void refreshDynamicFromId(AnswerV2DTO dtoNew){
		for (int i = 0; i < data.size(); i++) {
			AnswerV2DTO dtoOld = (AnswerV2DTO)data.get(i);
			if(dtoOld.getId() == dtoNew.getId()){
				// Removing and then inserting at the same index keeps the replaced item in its
				// row; with no id match the list is left unchanged.
				data.remove(i);
				data.add(i,dtoNew);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	public void setCollection(){
		answerListV2.setCollection(true);
	}
	public void setIsLook(){
		answerListV2.setIsLook();
	}
	
}
