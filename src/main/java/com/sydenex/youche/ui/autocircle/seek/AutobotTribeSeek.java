/*
 * Shows a two-page search screen for tribe posts. Page 0 lists city tribes and page 1 lists brand
 * tribes, and each page is built by its own lazily created TribeListFactory and placed in a
 * ViewPager. The city and brand ids come from the launching Intent and are passed to createView
 * along with the type codes 5 and 6. Tab clicks and page changes go to listener classes that are
 * given this activity, and selectTab keeps the tab colours, the matching View, currentType and the
 * search hint in step. When a request with code 2000 returns OK, only the list for the returned
 * type is refreshed.
 */
package com.sydenex.youche.ui.autocircle.seek;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.ui.R;

import java.util.ArrayList;
import java.util.List;

public class AutobotTribeSeek extends AbstractActivity {

    Context context;

    private View cityView;
    private View brandView;
    ViewPager viewPager;

    private TextView cityTabText;
    private TextView brandTabText;

    /**
     * Type code of the selected tab: 5 for city, 6 for brand. It starts at 5 to match page 0
     * before selectTab has ever run.
     */
    int currentType=5;

    private List tribeList;
    private TribeListFactory cityTribeView;
    private TribeListFactory brandTribeView;

    EditText searchEdit;
    TextView writingView;


    /**
     * Both ids stay 0 when the launching Intent lacks the extra. The -1 default applies only when
     * the key is present but holds no int.
     */
    int cityId;
    int brandId;

    int pageIndex=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_seek_autobot_tribe);
        context = AutobotTribeSeek.this;


        if (getIntent().hasExtra("city_id")){
            cityId=getIntent().getIntExtra("city_id",-1);
        }

        if (getIntent().hasExtra("brand_id")){
            brandId=getIntent().getIntExtra("brand_id",-1);
        }


        // Order matters here. bindViews must run first because setupPager uses viewPager.
        // bindSearch assigns searchEdit, which selectTab dereferences.
        bindViews();
        setupPager();
        bindSearch();

    }




    private void bindViews() {
        cityView = (View) findViewById(R.id.city_view);
        brandView = (View) findViewById(R.id.brand_view);

        viewPager = (ViewPager) findViewById(R.id.tribe_seek_viewpager);
        cityTabText = (TextView) findViewById(R.id.city_tribe_tv);
        brandTabText = (TextView) findViewById(R.id.brand_tribe_tv);

        cityTabText.setOnClickListener(new TabClickListener(this, 0));// 各个Tab栏的点击事件
        brandTabText.setOnClickListener(new TabClickListener(this, 1));



    }


    /**
     * 设置搜索栏
     */
    private void bindSearch() {
        searchEdit = (EditText) findViewById(R.id.autobot_tribe_case);
        writingView = (TextView) findViewById(R.id.autobot_tribe_writing);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        writingView.setOnClickListener(new WritingClickListener(this));
    }

    private void setupPager() {
        // Insertion order fixes the page mapping: index 0 is the city page (type 5, cityId) and
        // index 1 is the brand page (type 6, brandId). The TabClickListener positions and the
        // cases in selectTab rely on this order.
        tribeList = new ArrayList();

        //加入要现实的两个View
        tribeList.add(getCityTribe().createView(context, 5,cityId));
        tribeList.add(getBrandTribe().createView(context, 6 ,brandId));

        viewPager.setAdapter(new TribePagerAdapter(this, tribeList));
        viewPager.setOnPageChangeListener(new TribePageChangeListener(this));
    }


    /**
     * Creates the factory on first use and then returns the same instance, so refresh in
     * onActivityResult reaches the list already shown in the pager.
     */
    public TribeListFactory getCityTribe() {
        if (cityTribeView == null)
            cityTribeView = new TribeListFactory();
        return cityTribeView;
    }

    public TribeListFactory getBrandTribe() {
        if (brandTribeView == null)
            brandTribeView = new TribeListFactory();
        return brandTribeView;
    }


    /**
     * Resets both tabs to the plain colour and hides both Views, then highlights only the chosen
     * one. A position other than 0 or 1 leaves everything reset and currentType unchanged.
     */
    protected void selectTab(int position) {
        cityTabText.setTextColor(getResources().getColor(R.color.friends_seek_title));
        brandTabText.setTextColor(getResources().getColor(R.color.friends_seek_title));

        cityView.setVisibility(View.INVISIBLE);
        brandView.setVisibility(View.INVISIBLE);

        switch (position) {
            case 0:
                cityTabText.setTextColor(getResources().getColor(R.color.friends_seek_title_blue));
                cityView.setVisibility(View.VISIBLE);
                currentType=5;
                searchEdit.setHint("搜城市部落动态关键字");

                break;
            case 1:
                brandTabText.setTextColor(getResources().getColor(R.color.friends_seek_title_blue));
                brandView.setVisibility(View.VISIBLE);
                currentType=6;
                searchEdit.setHint("搜品牌部落动态关键字");
                break;


            default:
                break;


        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            int type=5;
            // Example: request 2000 returns OK with no "type" extra, so type stays 5 and only the
            // city list refreshes. A type other than 5 or 6 refreshes nothing.
            switch (requestCode){
                case 2000:
                    if (data.hasExtra("type")){
                        type=data.getIntExtra("type",type);
                    }
                    switch (type){
                        case 5:
                            getCityTribe().refresh(type);
                            break;
                        case 6:
                            getBrandTribe().refresh(type);
                            break;
                    }
                    break;
            }
        }
    }






}
