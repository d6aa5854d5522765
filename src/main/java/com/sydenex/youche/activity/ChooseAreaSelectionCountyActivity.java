/*
 * Lists the counties of the city code passed as the "cityId" extra, with the "cityName" extra as
 * the title. finishWithCounty returns the picked county under "countyId" and "countyName", the
 * keys the city activity reads for request code 0, or returns RESULT_CANCELED.
 */
package com.sydenex.youche.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.SimpleTextAdapter;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.CodeLabel;
import com.sydenex.youche.util.RegionBrandData;

import java.util.List;

public class ChooseAreaSelectionCountyActivity extends AbstractActivity {
	private TextView titleText;
	private ListView countyList;
	private SimpleTextAdapter countyAdapter;
	private ImageView backButton;
	List<CodeLabel> countyData;

	private Context context;

	/**
	 * The code is turned into a String with + "" because the receiver reads it with
	 * getStringExtra. When returnCounty is false, cl is never read, so it may be null.
	 */
	final void finishWithCounty(boolean returnCounty, CodeLabel cl) {
		Intent intent = new Intent();
		if (returnCounty) {
			intent.putExtra("countyId", cl.getCode() + "");

			intent.putExtra("countyName", cl.getLabel());

			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		dofinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_county_select);

		this.context = this;

		initViews();

		// The city code arrives as a String and is passed unchanged to loadCounties.
		String cityCode = getIntent().getStringExtra("cityId");

		countyData = RegionBrandData.loadCounties(this.context, cityCode);

		countyAdapter = new SimpleTextAdapter(this.context, countyData);
		countyList.setAdapter(countyAdapter);

		countyList.setOnItemClickListener(new CountyItemClickListener(this));
	}

	private void initViews() {
		titleText = ((TextView) findViewById(R.id.title_text));
		countyList = ((ListView) findViewById(R.id.county_list));

		backButton = ((ImageView) findViewById(R.id.title_back_button));

		backButton.setOnClickListener(new CountyCancelClickListener(this));

		titleText.setText(getIntent().getStringExtra("cityName"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Passing null is fine here because the cancel branch never reads cl.
			finishWithCounty(false, null);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
