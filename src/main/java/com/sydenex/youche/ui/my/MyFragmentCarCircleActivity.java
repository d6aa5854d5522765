/*
 * Shows the car-circle menu. Four rows each get a CarCircleItemClickListener that holds this
 * activity and a fixed index, and a back image is handled by CarCircleBackListener. The user's
 * type is read from UserSession before bindViews, because bindViews reveals the tribe row only for
 * sellers.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.util.UserSession;

/**
 * 车圈Activity
 */
public class MyFragmentCarCircleActivity extends AbstractActivity {

    Context context;
    private ImageView backView;
    private RelativeLayout realNameLayout;
    private RelativeLayout anonymousLayout; // 匿名篇
    private RelativeLayout carAnswerLayout; // 车问答
    private RelativeLayout tribeLayout; // 城市部落和品牌部落
    
    

    int unusedIndex;

    Intent intent;

    private boolean isSeller = false;// 卖家用户类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_circle_main); // 加载布局

        context = MyFragmentCarCircleActivity.this;
        
        // This must run before bindViews, which reads isSeller. Only an exact "seller" value sets
        // the flag.
        if (UserSession.getUserInfo(context).getUserType().equals("seller")) {
            isSeller = true;
        }

        bindViews();

        backView = (ImageView) findViewById(R.id.my_car_circle_back);
        backView.setOnClickListener(new CarCircleBackListener(this));
    }

    /**
     * 绑定Layout中的views
     */
    private void bindViews() {
        realNameLayout = (RelativeLayout) findViewById(R.id.my_car_circle_shiming_rl);
        anonymousLayout = (RelativeLayout) findViewById(R.id.my_car_circle_niming_rl);
        carAnswerLayout = (RelativeLayout) findViewById(R.id.my_car_circle_car_answer_rl);
        tribeLayout = (RelativeLayout) findViewById(R.id.my_car_circle_tribe_rl);
        // Only sellers get VISIBLE set here; for everyone else the row keeps the visibility from
        // the layout. Its click listener is attached either way.
        if (isSeller) {
            tribeLayout.setVisibility(View.VISIBLE);
        }

        // The indices do not follow the row order: car answer is 0, real name 1, anonymous 2 and
        // tribe 3.
        realNameLayout.setOnClickListener(new CarCircleItemClickListener(this, 1));
        anonymousLayout.setOnClickListener(new CarCircleItemClickListener(this, 2));
        carAnswerLayout.setOnClickListener(new CarCircleItemClickListener(this, 0));
        tribeLayout.setOnClickListener(new CarCircleItemClickListener(this, 3));
    }

}
