package com.sydenex.youche.ui;

/**
 * 两秒内没有再按返回键时，取消"再按一次返回退出程序"的状态
 */
class ExitResetTask implements Runnable {
    final HomeActivityV2 homeActivity;

    ExitResetTask(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void run() {
        homeActivity.exitPending = false;
    }
}
