/*
 * Shows the blacklist pages in a ViewPager. The autony page is always at index 0, and a tribe page
 * at index 1 exists only for sellers; each page comes from a lazily created BlackListFragment's
 * createView. Seller status is read from UserSession in onCreate before setupViews, which also
 * reveals the seller-only layout. updateTabBackground takes a pager position, resets both tab
 * backgrounds and then highlights the one for that position.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */
public class MyFragmentSettingBlackListActivity extends AbstractActivity {

    private Context context;
    
    private ViewPager viewPager;
    
    private LinearLayout autonyLayout;
    private LinearLayout tribeLayout; // 部落Tab
    private LinearLayout sellerLayout;
    
    private ImageView backView; // 返回按钮
    
    private BlackListFragment autonyFragment;
    private BlackListFragment tribeFragment; // 部落
    private List pages;
    /**
     * Starts at 0 to match setCurrentItem(0) in setupViews. Nothing in this class changes it.
     */
    int currentTab = 0; // 默认情况下选中第一个Tab
    private boolean isSeller = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting_safety_black_list);// 加载布局
        context = MyFragmentSettingBlackListActivity.this;
        
        // Must run before setupViews, which reads isSeller both for the seller layout and for the
        // page count.
        if (UserSession.getUserInfo(context).getUserType().equals("seller")) {
            isSeller = true;
        }

        setupViews();
    }

    private void setupViews() {
        sellerLayout = (LinearLayout) findViewById(R.id.autony_layout_seller);
        if (isSeller) {
            sellerLayout.setVisibility(View.VISIBLE);
        }
        viewPager = (ViewPager) findViewById(R.id.black_list_viewpager);
        autonyLayout = (LinearLayout) findViewById(R.id.autony_layout);
        tribeLayout = (LinearLayout) findViewById(R.id.tribe_layout); // 部落Tab
        backView = (ImageView) findViewById(R.id.my_setting_safety_black_list_back);
        backView.setOnClickListener(new BlackListBackListener(this));

        // A non-seller gets a one-element list, so the pager has only position 0. A seller gets
        // two pages, in the order autony then tribe.
        pages = new ArrayList();
        pages.add(getAutonyFragment().createView(this, 0));
        if (isSeller) {
            pages.add(getTribeFragment().createView(this, 1));
        }
        viewPager.setAdapter(new BlackListPagerAdapter(this, pages));
        // Runs before the page-change listener is attached, so that listener gets no callback for
        // this first page.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new BlackListPageChangeListener(this));

    }

    /**
     * Example: position 1 sets both tabs to the anonymity background, then gives tribeLayout the
     * title-content colour. Positions other than 0 and 1 leave both tabs reset.
     */
    protected void updateTabBackground(int position) {
        autonyLayout.setBackgroundResource(R.color.friends_anonymity_background);
        tribeLayout.setBackgroundResource(R.color.friends_anonymity_background);

        switch (position) {
            case 0:
                autonyLayout.setBackgroundResource(R.color.friends_main_title_content);
                break;
            case 1:
                tribeLayout.setBackgroundResource(R.color.friends_main_title_content);
                break;
        }
    }

    /**
     * Creates the fragment holder on first call and returns the same instance afterwards.
     */
    public BlackListFragment getAutonyFragment() {
        if (autonyFragment == null)
            autonyFragment = new BlackListFragment();
        return autonyFragment;
    }

    public BlackListFragment getTribeFragment() {
        if (tribeFragment == null)
            tribeFragment = new BlackListFragment();
        return tribeFragment;
    }

}
