/*
 * Shows an onboarding pager with two full-screen images followed by one inflated final page whose
 * button opens LoginActivity and then calls dofinish. onCreate sets the layout and stores the
 * activity in mContext before initView runs, because both the inflater and the click handler's
 * Intent are built from mContext.
 */
package com.sydenex.youche.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sydenex.youche.manger.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AbstractActivity implements ViewPager.OnPageChangeListener {
    private ViewPager pager;

    private List views;

    private ViewPagerAdapter adapter;

    /**
     * One pager page is made per entry here, in this order, before the inflated final page.
     */
    private int[] imageVeiwResourceId1 = new int[] {R.drawable.one_open_bg_0, R.drawable.one_open_bg_1,};

    private int currentId = 0;
    Context mContext;

    private ImageView click;

    private void initView() {

        pager = (ViewPager) findViewById(R.id.pager);
        LayoutInflater lif = getLayoutInflater();
        // This inflater is built from mContext, so it only works because onCreate assigns mContext
        // before calling initView.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        views = new ArrayList();
        // Each image page is a plain ImageView stretched with FIT_XY to fill the pager, whatever
        // the drawable's aspect ratio.
        for (int i = 0; i < imageVeiwResourceId1.length; i++) {
            ImageView view = new ImageView(this);
            view.setImageResource(imageVeiwResourceId1[i]);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(view);
        }
        // The inflated page is added after the loop, so it is always last; with the two drawables
        // above, the pager holds three pages.
        views.add(initlastView(inflater));
        adapter = new ViewPagerAdapter(views);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
    }

    private View initlastView(final LayoutInflater lif) {
        // The layout is inflated with no parent; the pager adapter is what places it in the pager.
        final View v = lif.inflate(R.layout.fragment_six_new, null);
        click = (ImageView) v.findViewById(R.id.iv_one_open_guide_click);

        click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final Intent start = new Intent(mContext, LoginActivity.class);
                startActivity(start);
                dofinish();
            }
        });

        return v;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // This must run before initView, which reads mContext.
        mContext = this;
        initView();
    }

    @Override
    public void onPageScrollStateChanged(final int arg0) {

    }

    @Override
    public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

    }

    @Override
    public void onPageSelected(final int arg0) {
        currentId = arg0;

    }

}
