/*
 * Builds a tabbed news screen. Six InformationTitleFragment objects each build one page view
 * through loadView, given its index, the host activity and the pager. These views go to
 * ContactPagerAdapter, one tab is added per title, and the tab strip is bound to the pager. A
 * button plays a rotation on an overlay frame and, 500 ms later, flips that frame's visibility
 * through a Handler. A no-network layout can be shown and hidden by other code.
 */
package com.sydenex.youche.ui.information;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydenex.youche.R;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.slidedown.ExpandableLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InformationMainFragment extends Fragment {

    Context mContext;
    /**
     * Set to this in onCreateView and passed to the tab strip when it is bound to the pager.
     */
    private InformationMainFragment mainFragment;
    private PagerSlidingTabStrip tabs;
    private MyViewPager pager;
    /**
     * The host activity must be a HomeActivityV2, or the cast in onCreateView throws
     * ClassCastException.
     */
    private HomeActivityV2 mActivityV3;
    private List views;
    /**
     * The order must match the page indexes 0 to 5 used in initView; ContactPagerAdapter reads
     * this array for page titles.
     */
    String[] titles = {"推荐", "车市热点", "自媒体", "试车", "买车", "用车"};
    public InformationTitleFragment mRecommendTitleFragment;
    public InformationTitleFragment mHeadlineTitleFragment;
    public InformationTitleFragment mMediaTitleFragment;
    public InformationTitleFragment mTestcarTitleFragment;
    public InformationTitleFragment mBuycarTitleFragment;
    public InformationTitleFragment mUsecarTitleFragment;
    public InformationTitleFragment mBroadcastTitleFragment;
    private ImageView img_addnew;
    FrameLayout fl_addview;
    private LinearLayout NoNetWorkLayout;
    private ContactPagerAdapter adapter;
    private ExpandableLayout mExpandableLayout;
    private boolean mHasLoadedOnce = false;

    /**
     * Bound to the looper of the thread that creates the fragment, which lets the Timer's
     * background thread get the visibility flip done there. isShown is false if the frame or any
     * ancestor is hidden, and in that case the frame is made visible.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (fl_addview.isShown()){
                fl_addview.setVisibility(View.GONE);
            }else
                fl_addview.setVisibility(View.VISIBLE);
            super.handleMessage(msg);
        }
    };




    private void initView(View view) {
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.information_main_tabs);
        pager = (MyViewPager) view.findViewById(R.id.information_main_pager);
        img_addnew=(ImageView)view.findViewById(R.id.information_main_img_addnew);
        fl_addview=(FrameLayout)view.findViewById(R.id.information_main_addview);
        NoNetWorkLayout=(LinearLayout)view.findViewById(R.id.nonetwok_layout);
        // The order views are added in is their page position, matching each loadView index and
        // the titles array.
        views = new ArrayList();
        views.add(getmRecommendTitleFragment().loadView(this, 0, mActivityV3, pager));
        views.add(getmHeadlineTitleFragment().loadView(this, 1, mActivityV3, pager));
        views.add(getmMediaTitleFragment().loadView(this, 2, mActivityV3, pager));
        views.add(getmTestcarTitleFragment().loadView(this, 3, mActivityV3, pager));
        views.add(getmBuycarTitleFragment().loadView(this, 4, mActivityV3, pager));
        views.add(getmUsecarTitleFragment().loadView(this, 5, mActivityV3, pager));
        adapter = new ContactPagerAdapter(this, getFragmentManager(), tabs, pager, views);
        adapter.addTab(titles[0], 0);
        adapter.addTab(titles[1], 1);
        adapter.addTab(titles[2], 2);
        adapter.addTab(titles[3], 3);
        adapter.addTab(titles[4], 4);
        adapter.addTab(titles[5], 5);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager,mainFragment);
        img_addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse rotation plays when the frame is showing and the forward one when it
                // is not. The visibility itself only changes when the timed message arrives.
                if (fl_addview.isShown()) {
                    Animation anim=AnimationUtils.loadAnimation(mContext, R.anim.roateback);
                    fl_addview.startAnimation(anim);
                }else {
                    Animation anim=AnimationUtils.loadAnimation(mContext,R.anim.roate);
                    fl_addview.startAnimation(anim);
                }
                //用定时器
                Timer time=new Timer();
                time.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                    }
                }, 500);


            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = this.getActivity();
        mainFragment = this;
        mActivityV3 = (HomeActivityV2) this.getActivity();
        // With attachToRoot false, the fragment system attaches the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.information_main, container, false);
        initView(view);
        return view;
    }
    /**
     * Each getter creates its fragment on first call and then returns the same instance, so a
     * rebuilt view reuses the existing fragment objects.
     */
    public InformationTitleFragment getmRecommendTitleFragment() {
        if (mRecommendTitleFragment == null) {
            mRecommendTitleFragment = new InformationTitleFragment();
        }
        return mRecommendTitleFragment;
    }

    public InformationTitleFragment getmHeadlineTitleFragment() {
        if (mHeadlineTitleFragment == null) {
            mHeadlineTitleFragment = new InformationTitleFragment();
        }
        return mHeadlineTitleFragment;
    }

    public InformationTitleFragment getmMediaTitleFragment() {
        if (mMediaTitleFragment == null) {
            mMediaTitleFragment = new InformationTitleFragment();
        }
        return mMediaTitleFragment;
    }



    public InformationTitleFragment getmTestcarTitleFragment() {
        if (mTestcarTitleFragment == null) {
            mTestcarTitleFragment = new InformationTitleFragment();
        }
        return mTestcarTitleFragment;
    }

    public InformationTitleFragment getmBuycarTitleFragment() {
        if (mBuycarTitleFragment == null) {
            mBuycarTitleFragment = new InformationTitleFragment();
        }
        return mBuycarTitleFragment;
    }

    public InformationTitleFragment getmUsecarTitleFragment() {
        if (mUsecarTitleFragment == null) {
            mUsecarTitleFragment = new InformationTitleFragment();
        }
        return mUsecarTitleFragment;
    }

    public InformationTitleFragment getmBroadcastTitleFragment() {
        if (mBroadcastTitleFragment == null) {
            mBroadcastTitleFragment = new InformationTitleFragment();
        }
        return mBroadcastTitleFragment;
    }
    /**
     * A tap only hides the layout once the network is available; it reloads nothing.
     */
    public void showNoNetWorkPage() {
        NoNetWorkLayout.setVisibility(View.VISIBLE);
        NoNetWorkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserPrefsHelper.isNetworkAvailable(mContext)) {
                    hideNoNetWorkPage();
                }
            }
        });
    }
    /**
     * Clearing the listener along with hiding leaves no retry handler on the hidden layout.
     */
    public void hideNoNetWorkPage() {
        if (NoNetWorkLayout.getVisibility() == View.VISIBLE) {
            NoNetWorkLayout.setVisibility(View.GONE);
            NoNetWorkLayout.setOnClickListener(null);
        }
    }
}
