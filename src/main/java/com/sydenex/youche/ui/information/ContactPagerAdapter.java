/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each view is added to the container
 * when instantiated and removed when destroyed, and the view itself is the page key. addTab also
 * puts a text tab on the PagerSlidingTabStrip and records a ViewPageInfo in mTabs, but page count
 * comes from the views list and page titles from the fragment's titles array. titles therefore
 * needs at least as many entries as there are views.
 */
package com.sydenex.youche.ui.information;

import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ContactPagerAdapter extends PagerAdapter {
    private PagerSlidingTabStrip mPagerStrip;
    private ViewPager mViewPager;
    private final ArrayList mTabs = new ArrayList();
    private List mListViews;
    final InformationMainFragment fragment;
    public ContactPagerAdapter(InformationMainFragment fragment, FragmentManager fm, PagerSlidingTabStrip pagerStrip,  ViewPager pager,List views) {
        super();
        this.fragment = fragment;
        this.mPagerStrip = pagerStrip;
        this.mViewPager = pager;
        this.mListViews = views;
    }

    /**
     * A null info is ignored, and each accepted tab triggers notifyDataSetChanged.
     */
    private void addFragment(ViewPageInfo info) {
        if (info != null) {
            mPagerStrip.addTextTab(info.tag, info.title);
            mTabs.add(info);
            notifyDataSetChanged();
        }
    }

    public void addTab(String title, int index) {
        addFragment(new ViewPageInfo(title, index));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) mListViews.get(position));
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // instantiateItem returns the view itself, so isViewFromObject can match pages by
        // identity.
        container.addView((View) mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
