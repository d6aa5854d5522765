/*
 * Passes each network state change, true or false as reported by the NetChangeListener source, to
 * HomeActivityV2.setNetWorkInfo.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.view.util.NetChangeListener;

/**
 * 网络状态切换响应事件
 */
class NetChangeHandler implements NetChangeListener{
    final HomeActivityV2 homeActivity;

    NetChangeHandler(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onNetChange(boolean netWorkState) {
        homeActivity.setNetWorkInfo(netWorkState);//网路发生更改时设置网络状态
    }
}
