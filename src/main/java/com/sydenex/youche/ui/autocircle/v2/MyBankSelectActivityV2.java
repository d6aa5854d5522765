/*
 * Presents a fixed list of banks and returns the tapped one to the calling activity. Three
 * parallel arrays share one index: the adapter draws row n from bankNames[n] and bankImages[n],
 * and a tap on row n returns bankNames[n] and bankIds[n]. All three arrays hold 16 entries, and
 * they must stay the same length and in the same order, or a row shows one bank and returns
 * another bank's id.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;

public class MyBankSelectActivityV2 extends AbstractActivity {

	private ImageView back;

    private Context mContext;
    
	private ListView select_bank_list;
	
	private BankSelectAdapterV2 mBankSelectAdapterV2;
	
	 /**
	  * Row icons, in the same order as bankNames.
	  */
	 private int[] bankImages = new int[]{R.drawable.ic_bank_attach_gsyh,   
				R.drawable.ic_bank_attach_jsyh,
				R.drawable.ic_bank_attach_zgyh,
				R.drawable.ic_bank_attach_zgnh,
				R.drawable.ic_bank_attach_zs,
				R.drawable.ic_bank_attach_jt,
				R.drawable.ic_bank_attach_pd,  
				R.drawable.ic_bank_attach_zsms,  
				R.drawable.ic_bank_attach_xy,
				R.drawable.ic_bank_attach_payh,
				R.drawable.ic_bank_attach_nj,
				R.drawable.ic_bank_attach_ny,
				R.drawable.ic_bank_attach_zx,
                R.drawable.ic_bank_attach_gd,
				R.drawable.ic_bank_attach_bj,
				R.drawable.ic_bank_attach_hx,     }; 
	 
	 String[] bankNames = new String[]{"中国工商银行", "中国建设银行", "中国银行", "中国农业银行",  
	            "招商银行", "交通银行",  "上海浦东发展银行","中国民生银行", "兴业银行", "平安银行",  
	            "南京银行", "宁波银行", "中信银行", "光大银行", "北京银行", "华夏银行",};  
	  
	 /**
	  * Id strings returned under "bank_id"; entry n belongs to bankNames[n].
	  */
	 String[] bankIds = new String[]{"9002", "9003", "9004", "9005",  
	            "9006", "9007", "9008","9009", "9010", "9011",  
	            "9012", "9013", "9014", "9015", "9016", "9017",};  
	  
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banks_select);
        mContext = this;
        
        initView();

    }

 private void initView() {
	 
	    back = (ImageView) findViewById(R.id.my_money_select_bank_back);
	    // The back icon closes the screen without calling setResult, so the caller gets no
	    // "bank_name" or "bank_id" extras.
	    back.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View view) {
				dofinish();
			}
		});
		 
	    mBankSelectAdapterV2 = new BankSelectAdapterV2(mContext, bankNames, bankImages);
	    select_bank_list = (ListView) findViewById(R.id.my_money_select_bank_list);
	    select_bank_list.setAdapter(mBankSelectAdapterV2);
	    
	    select_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				Intent intent = new Intent();
				intent.putExtra("bank_name", bankNames[position]);
				intent.putExtra("bank_id", bankIds[position]);
				// The result is set before dofinish so that it is already in place when the screen
				// closes.
				setResult(RESULT_OK,intent);
				dofinish();
			}
		}); 
	}

}
