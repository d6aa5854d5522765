/*
 * Collects a user's car-buying profile across two in-page steps and submits it to the server.
 * onCreate binds the views and their click listeners. onClick swaps which layout groups are
 * visible, opens picker activities with startActivityForResult, and validates input before calling
 * submitProfile. Picker results return through onActivityResult, which stores the chosen ids,
 * names and cities in fields and shows them as text joined by "｜". submitProfile later reads those
 * same fields together with selectedState, so a picker's result must arrive before its data can be
 * sent.
 */
package com.sydenex.youche.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.activity.ChooseAreaSelectionCityActivity;
import com.sydenex.youche.activity.IntentionCarsActivity;
import com.sydenex.youche.activity.popup.BuyTimePopup;
import com.sydenex.youche.model.CityItem;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserSession;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiClient;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.view.util.LoadingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles clicks for every view registered with setOnClickListener(this) in onCreate; the
 * have-car, no-car and now-null layouts get their own listener classes instead.
 */
public class PerfectionProfileActivity extends AbstractActivity implements View.OnClickListener{
    private ImageView backIcon; // 返回icon
    private RelativeLayout haveCarLayout; // 有车布局
    private TextView haveCarText; // 添加车名text
    private LinearLayout nullCarLayout; // 无车布局
    private LinearLayout nowIsNullLayout; // 现在就是无车布局
    private TextView passText; // 暂不提供
    private LinearLayout seriesCarLayout; // 车系布局
    private TextView carText; // 选择车系
    private TextView loveCarText; // 喜欢的车
    private TextView isMeText; // 我是text
    private TextView carryOutText; // 完成
    private ImageView nocarBackIcon; // 点击无车布局中的返回
    LinearLayout visibleOne; // 正常页面
    LinearLayout visibleTwo; // 正常页面
    LinearLayout visibleCenter; // 正常页面
    LinearLayout secondOne; // 点击无车下一页面
    LinearLayout secondTwo; // 点击无车下一页面
    LinearLayout secondCenter; // 点击无车下一页面
    private LinearLayout secondCenterLabel;
    private LinearLayout youWantLayout; // 你想要布局
    private TextView getNocarText; // 获取无车下一步
    private LinearLayout cityLayout; // 城市布局
    private TextView buyTimeText; // 购车时间
    private TextView cityText; // 购车城市
    private RelativeLayout addLoveLayout; // 我喜欢布局
    private TextView msgText; // 消息text
    /**
     * Of these constants, only STATE_PASS is assigned to selectedState in the shown code; it
     * shares the value 2 with OPTION_C, so submitProfile matches neither of its branches after a
     * pass and sends only the liked cars.
     */
    private final int STATE_HAVE_CAR = 0; // 有车
    private final int STATE_NO_CAR = 1; // 准备买车
    private final int STATE_PASS = 2; // 暂不提供
    private final int STATE_OTHER = 3; // 其余状态
    Context context;
    BuyTimePopup buyTimePopup;
    /**
     * Handed to BuyTimePopup each time the purchase-time popup is opened.
     */
    private View.OnClickListener itemClickListener = new ActivityClickListener(this); // 点击事件监听器
    /**
     * Keyed by series id: onActivityResult looks up each name with get(id) for the entries of
     * carIdList, and the map goes back to IntentionCarsActivity when that picker is reopened.
     */
    private HashMap carNameMap = new HashMap(); // 车系名称集合
    /**
     * The order here sets both the order in which names are displayed and the order of ids in the
     * comma-joined expected_car value.
     */
    private ArrayList carIdList = new ArrayList(); // 车系id集合
    /**
     * Set by a request-code-0 result and sent as my_car when selectedState is OPTION_A.
     */
    private String carId; // 有车情况下的carId
    /**
     * Holds CityItem objects: their names are displayed and their ids are submitted as
     * plate_place.
     */
    private ArrayList cityList = new ArrayList(); // 要购车的城市
    private HashMap loveCarNameMap = new HashMap(); // 喜欢车系的名称集合
    private ArrayList loveCarIdList = new ArrayList(); // 喜欢车系的id集合
    /**
     * -1 means nothing chosen yet, which matches neither submit branch. OPTION_A is set by a
     * have-car result, OPTION_B after the no-car next step passes validation, and STATE_PASS by
     * the pass button.
     */
    private int selectedState = -1;
    private final int OPTION_A = 0; // 有车
    private final int OPTION_B = 1; // 选车
    private final int OPTION_C = 2;
    /**
     * An empty string means no time was chosen, and submitProfile then leaves expected_time unset.
     */
    private String expectedTime = ""; // 购车时间
    LoadingDialog loadingDialog = new LoadingDialog(this);

    String profileSubmitTitle = "普通用户资料提交";

    /**
     * 把我是高亮
     */
    private void highlightIsMe()
    {
        // 高亮处理
        isMeText = (TextView)findViewById(R.id.perfection_profile_activity_isme);
        //利用spannablestring
        SpannableStringBuilder style=new SpannableStringBuilder(isMeText.getText().toString());
        //设置文字的前景色
        style.setSpan(new ForegroundColorSpan(Color.RED),5,7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span set above covers indices 5 and 6, because the end index 7 is exclusive, so two
        // characters of the layout text turn red. The text must be at least 7 characters long, or
        // setSpan throws an IndexOutOfBoundsException.
        isMeText.setText(style);
    }

    /**
     * 把多文字里面的特殊符号高亮
     * @param text
     */
    private SpannableStringBuilder highlightSeparators(String text)
    {
        //利用spannablestring
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        //设置文字的前景色
        ForegroundColorSpan SREP = new ForegroundColorSpan(getResources().getColor(R.color.choose_area_bar_choose_text));
        // The test looks at the character before i, so indices 0 through length-2 are checked. The
        // strings built in onActivityResult append separators only between entries. Example: for
        // "A｜B", i=2 finds "｜" at index 1 and sets the span on range 1..2.
        for (int i=1; i<text.length(); i++)
        {
            // The match is against the full-width vertical bar that onActivityResult uses as its
            // separator, not the ASCII "|".
            if (text.substring(i-1, i).equals("｜"))
            {
                style.setSpan(SREP,i-1,i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    /**
     * 消息
     */
    private void setupMessageText()
    {
        // 设置textview为可点击的状态
        msgText = (TextView)findViewById(R.id.perfectionprofileactivity_tv_msg);
        msgText.setOnClickListener(this);

        // 设置文字图片文字混排
        String messageInfo = "\t\t\t欢迎加入选车顾问，完善个人资料，可发现更多兴趣相投的好友。"
                +"\t\t<img src='youche_qiche'/>"
                ;

        // Html.fromHtml turns the img tag into an image span by calling the ImageGetter with the
        // src value "youche_qiche"; the tab characters stay as plain text.
        Spanned spanned = Html.fromHtml(messageInfo,
                new Html.ImageGetter()
                {
                    @Override
                    public Drawable getDrawable(String source)
                    {
                        // 根据名字 获取静态变量值 然后根据值去获取图片
                        int ImageResourceId = getStaticIntByName(source);
                        // The resource id comes from the reflection lookup in getStaticIntByName;
                        // a name it cannot resolve yields 0.
                        Drawable drawable = getResources().getDrawable(ImageResourceId);
                        // Bounds must be set before returning, because an image span draws the
                        // drawable within its bounds, and without them it would have zero size.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                },
                null);

        msgText.setText(spanned);
        // LinkMovementMethod lets link spans in the text respond to touches.
        msgText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     *  提交用户资料
     */
    private void submitProfile()
    {
        loadingDialog.show(3);
        BeanSumbitUserData sumbitUserData = new BeanSumbitUserData();

        // 提交用户资料API
        sumbitUserData.setActionName("/user/info/perfect_buyer");
        // 用户标识
        sumbitUserData.setToken(UserSession.getToken(context));

        // With an owned car chosen, the request carries period "3" and my_car, and none of the
        // purchase-intent fields.
        if(selectedState == OPTION_A) // 有车
        {
            sumbitUserData.setPeriod("3");
            sumbitUserData.setMy_car(carId);
        }
        else if(selectedState == OPTION_B) // 选车
        {
            String carInfoStr = "";

            // 想购买的车系编号，多个用","分隔
            for (int i = 0; i < carIdList.size(); i++)
            {
                // Ids are joined with commas, and the last index skips the comma. Example:
                // ["12","40"] gives "12,40".
                carInfoStr += (String)carIdList.get(i);
                if(i == (carIdList.size()-1))
                {
                }
                else
                {
                    carInfoStr+=",";
                }
            }

            // An empty list leaves expected_car unset rather than sending an empty value.
            if(!carInfoStr.equals(""))
            {
                sumbitUserData.setExpected_car(carInfoStr);
            }

            // 预计购车期限
            if(!expectedTime.equals(""))
            {
                sumbitUserData.setExpected_time(expectedTime+"");
            }

            //购车城市，多个用","分隔
            carInfoStr = "";
            for (int i = 0; i < cityList.size(); i++)
            {
                // cityList holds the CityItem objects returned by the city picker under request
                // code 2.
                CityItem item = (CityItem)cityList.get(i);
                carInfoStr += item.getId();
                if(i == (cityList.size()-1))
                {
                }
                else
                {
                    carInfoStr+=",";
                }
            }

            if(!carInfoStr.equals(""))
            {
                sumbitUserData.setPlate_place(carInfoStr);
            }
        }

        // 我喜欢的车系编号，多个用","分隔
        String carInfoStr = "";
        for (int i = 0; i < loveCarIdList.size(); i++)
        {
            carInfoStr += (String)loveCarIdList.get(i);
            if(i == (loveCarIdList.size()-1))
            {
            }
            else
            {
                carInfoStr+=",";
            }
        }
        // Unlike the other list fields, love_car is set even when the list is empty; onClick only
        // reaches submitProfile once loveCarNameMap is non-empty.
        sumbitUserData.setLove_car(carInfoStr);

        // The response goes to SubmitCallback, which is given this activity.
        ApiClient.request(sumbitUserData, 2, new SubmitCallback(this), context);
    }

    /**
     * Reads a public static field of DrawableResources by name through reflection and parses its
     * value as an int. Any exception, such as a missing field or a non-numeric value, is caught
     * and 0 is returned. Example: "youche_qiche" resolves to whatever that field holds.
     */
    public int getStaticIntByName(String attr){
        int resourceId=0;
        try {
            Class uf=DrawableResources.class;
            Field countField=uf.getField(attr);
            resourceId=Integer.parseInt(countField.get(null).toString());
        } catch (Exception e) {
        }
        return resourceId;
    }

    /**
     * 设置购车时间
     * @param value
     */
    public void setExpectedTime(int value)
    {
        // Stores the value as a string, e.g. 6 becomes "6", which submitProfile sends as
        // expected_time.
        expectedTime = value + "";
    }

    protected void onActivityResult(int requestCode, int resultCode,	Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave every field unchanged.
        if(resultCode == Activity.RESULT_OK)
        {
            // Codes 1, 2 and 3 match the startActivityForResult calls in onClick; code 0 carries
            // the owned car under the "carName" and "carId" extras.
            switch(requestCode)
            {
                case 0:	//有车返回
                    haveCarText.setText(data.getStringExtra("carName"));
                    carId = data.getStringExtra("carId");
                    // The padding and frame background are applied to the text only once a car has
                    // been chosen.
                    haveCarText.setPadding(5, 5, 5, 5);
                    haveCarText.setBackgroundResource(R.drawable.textview_frame_clor);
                    // 切换正常布局

                    nullCarLayout.setVisibility(View.GONE);
                    // This sets OPTION_A, so a later submit sends carId as my_car.
                    selectedState = OPTION_A;
                    break;
                case 1: // 无车 找车
                    String carNames = "";
                    // The picker returns the whole selection, which replaces the map and list.
                    // Example: ids ["12","40"] with names {12:"A", 40:"B"} display as "A｜B".
                    carNameMap = (HashMap)data.getSerializableExtra("carName");
                    carIdList = data.getStringArrayListExtra("carlist");
                    for (int i = 0; i < carIdList.size(); i++)
                    {
                        // The last entry gets no trailing separator, which matches what
                        // highlightSeparators scans for.
                        if(i == carIdList.size()-1)
                        {
                            carNames += (String)carNameMap.get((String)carIdList.get(i));
                        }
                        else
                        {
                            carNames += (String)carNameMap.get((String)carIdList.get(i)) + "｜";
                        }
                    }
                    carText.setText(highlightSeparators(carNames));
                    break;
                case 2: // 城市
                    String cityName = "";
                    // The returned list replaces the previous cities rather than adding to them;
                    // their names are joined the same way as the car names.
                    cityList = (ArrayList)data.getSerializableExtra("city");
                    for (int i = 0; i < cityList.size(); i++)
                    {
                        if(i == cityList.size()-1)
                        {
                            cityName += ((CityItem)cityList.get(i)).getName();
                        }
                        else
                        {
                            cityName += ((CityItem)cityList.get(i)).getName() + "｜";
                        }
                    }
                    cityText.setText(highlightSeparators(cityName));
                    break;
                case 3: // 我喜欢
                    String loveCarNames = "";
                    loveCarNameMap = (HashMap)data.getSerializableExtra("carName");
                    loveCarIdList = data.getStringArrayListExtra("carlist");
                    for (int i = 0; i < loveCarIdList.size(); i++)
                    {
                        if(i == loveCarIdList.size()-1)
                        {
                            loveCarNames += (String)loveCarNameMap.get((String)loveCarIdList.get(i));
                        }
                        else
                        {
                            loveCarNames += (String)loveCarNameMap.get((String)loveCarIdList.get(i)) + "｜";
                        }
                    }

                    // With no liked cars, the view switches to multi-line and keeps its previous
                    // text; otherwise it shows the joined names on one line.
                    if(loveCarNames.length() == 0)
                    {
                        loveCarText.setSingleLine(false);
                    }
                    else
                    {
                        loveCarText.setSingleLine(true);
                        loveCarText.setText(highlightSeparators(loveCarNames));
                    }
                    break;
            }

        }
    }

    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.iv_regist_back: // 返回
                Intent intent = new Intent(context, HomeActivityV2.class);
                // Only a "from" extra equal to "new " (with the trailing space) adds hxlogin=false
                // to the home intent.
                if(getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("new "))
                {
                    intent.putExtra("hxlogin", false);
                }
                startActivity(intent);
                dofinish();
                break;
            case R.id.perfectionactivity_nocar_back: // 无车 返回
                // Returns to the first step by showing the three first-step groups and hiding the
                // second-step ones.
                visibleOne.setVisibility(View.VISIBLE);
                visibleTwo.setVisibility(View.VISIBLE);
                visibleCenter.setVisibility(View.VISIBLE);
                secondOne.setVisibility(View.GONE);
                secondTwo.setVisibility(View.GONE);
                secondCenter.setVisibility(View.GONE);
                break;
            case R.id.perfectionprofileactivity_pass: // 暂不提供
                // Choosing pass also shows the now-null layout and hides both the have-car and the
                // no-car layouts, leaving the pass state visible.
                selectedState = STATE_PASS;
                visibleOne.setVisibility(View.VISIBLE);
                visibleTwo.setVisibility(View.VISIBLE);
                visibleCenter.setVisibility(View.VISIBLE);
                secondOne.setVisibility(View.GONE);
                secondTwo.setVisibility(View.GONE);
                secondCenter.setVisibility(View.GONE);

                haveCarLayout.setVisibility(View.GONE);
                nowIsNullLayout.setVisibility(View.VISIBLE);
                nullCarLayout.setVisibility(View.GONE);
                break;
            case R.id.perfectionprofileactivity_series_car: // 无车下，查看车系
                Intent intent2 = new Intent();
                intent2.setClass(this, IntentionCarsActivity.class);
                intent2.putExtra("from", "nocar");
                // The current map and id list go along with from=nocar, and the result comes back
                // under request code 1.
                intent2.putExtra("carName", carNameMap);
                intent2.putExtra("carId", carIdList);
                startActivityForResult(intent2, 1);
                break;
            case R.id.perfectionprofileactivity_l_youwant_l: // 选择购车点击弹窗事件
                // A new popup is built on each click and receives buyTimeText; setExpectedTime
                // stores the numeric time used in the request.
                buyTimePopup = new BuyTimePopup(this, itemClickListener, buyTimeText);
                buyTimePopup.showAtLocation(findViewById(R.id.intentionofcustomers_buy_time), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.perfectionprofileactivity_city: // 选择城市
                Intent intent3 = new Intent(context, ChooseAreaSelectionCityActivity.class);
                intent3.putExtra("city", cityList);
                startActivityForResult(intent3, 2);
                break;
            case R.id.perfectionprofileactivity_add_mylove: // 选择喜欢车系
                Intent intent4 = new Intent(context, IntentionCarsActivity.class);
                intent4.putExtra("from", "mylove");
                intent4.putExtra("carName", loveCarNameMap);
                intent4.putExtra("carId", loveCarIdList);
                startActivityForResult(intent4, 3);
                break;
            case R.id.perfectionprofileactivity_tv_carry_out: // 进入选车顾问
                // In the OPTION_B state, each empty field among car series, purchase time and city
                // adds one to policy. Example: only a city chosen gives policy 2, which passes.
                if(selectedState == OPTION_B)
                {
                    int policy = 0;
                    if(carText.getText().toString().trim().equals(""))
                    {
                        policy ++;
                    }
                    if(buyTimeText.getText().toString().trim().equals(""))
                    {
                        policy ++;
                    }
                    if(cityText.getText().toString().trim().equals(""))
                    {
                        policy ++;
                    }
                    // Only when all three fields are empty does the toast show and submission
                    // stop.
                    if(policy == 3)
                    {
                        ToastUtil.show(context, "请至少填写一项您的购车意向哦！", 0);
                        break;
                    }
                }

                // Liked cars are required in every state, including pass and have-car.
                if(loveCarNameMap.size() == 0)
                {
                    ToastUtil.show(context, "您还未添加喜欢的车系", 0);
                    break;
                }

                submitProfile();
                break;
            case R.id.perfectionprofileactivity_tv_get_nocar: // 无车 获取下一步
                // The same three-field check as above runs before the second step is opened, so at
                // least one intent field is filled when OPTION_B is set.
                int policy = 0;
                if(carText.getText().toString().trim().equals(""))
                {
                    policy ++;
                }
                if(buyTimeText.getText().toString().trim().equals(""))
                {
                    policy ++;
                }
                if(cityText.getText().toString().trim().equals(""))
                {
                    policy ++;
                }
                if(policy == 3)
                {
                    ToastUtil.show(context, "请至少填写一项您的购车意向哦！", 0);
                    break;
                }

                secondCenterLabel.setVisibility(View.VISIBLE);
                visibleOne.setVisibility(View.VISIBLE);
                visibleTwo.setVisibility(View.VISIBLE);
                // The second step keeps visibleOne and visibleTwo, replaces visibleCenter with
                // secondCenter, and shows its label.
                visibleCenter.setVisibility(View.GONE);
                secondOne.setVisibility(View.GONE);
                secondTwo.setVisibility(View.GONE);
                secondCenter.setVisibility(View.VISIBLE);

                selectedState = OPTION_B;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_perfection_profile);
        // context is the activity itself and is used for intents, toasts and UserSession.getToken.
        context = this;
        backIcon = (ImageView) findViewById(R.id.iv_regist_back);
        backIcon.setOnClickListener(this);
        haveCarLayout = (RelativeLayout)findViewById(R.id.perfectionprofileactivity_have_car);
        haveCarLayout.setOnClickListener(this);
        haveCarText = (TextView)findViewById(R.id.perfectionprofileactivity_tv_you_have_car);
        // This replaces the listener set two lines above, since a View keeps only one
        // OnClickListener.
        haveCarLayout.setOnClickListener(new HaveCarClickListener(this));
        nullCarLayout = (LinearLayout)findViewById(R.id.perfectionprofileactivity_l_null);
        nullCarLayout.setOnClickListener(new NullCarClickListener(this));
        nowIsNullLayout = (LinearLayout)findViewById(R.id.perfectionprofileactivity_l_now_isnull);
        nowIsNullLayout.setOnClickListener(new NowIsNullClickListener(this));
        passText = (TextView)findViewById(R.id.perfectionprofileactivity_pass);
        passText.setOnClickListener(this);
        seriesCarLayout = (LinearLayout)findViewById(R.id.perfectionprofileactivity_series_car);
        seriesCarLayout.setOnClickListener(this);
        carText = (TextView)findViewById(R.id.intentionofcustomers_tv_car);
        carryOutText = (TextView)findViewById(R.id.perfectionprofileactivity_tv_carry_out);
        carryOutText.setOnClickListener(this);
        visibleOne = (LinearLayout)findViewById(R.id.perfectionactivity_visable_one);
        visibleTwo = (LinearLayout)findViewById(R.id.perfectionactivity_visable_two);
        visibleCenter = (LinearLayout)findViewById(R.id.perfectionactivity_visable_centen);
        secondOne = (LinearLayout)findViewById(R.id.perfectionactivity_second_sable_one);
        secondTwo = (LinearLayout)findViewById(R.id.perfectionactivity_second_sable_two);
        secondCenter = (LinearLayout)findViewById(R.id.perfectionactivity_second_sable_centen);
        secondCenterLabel = (LinearLayout)findViewById(R.id.perfectionactivity_second_sable_centen_lable);
        youWantLayout = (LinearLayout)findViewById(R.id.perfectionprofileactivity_l_youwant_l);
        youWantLayout.setOnClickListener(this);
        buyTimeText = (TextView)findViewById(R.id.intentionofcustomers_buy_car_time);
        cityLayout = (LinearLayout)findViewById(R.id.perfectionprofileactivity_city);
        cityLayout.setOnClickListener(this);
        cityText = (TextView)findViewById(R.id.intentionofcustomers_city);

        addLoveLayout = (RelativeLayout)findViewById(R.id.perfectionprofileactivity_add_mylove);
        addLoveLayout.setOnClickListener(this);

        loveCarText = (TextView)findViewById(R.id.perfectionprofileactivity_tv_i_love);
        // 无车 返回
        nocarBackIcon = (ImageView)findViewById(R.id.perfectionactivity_nocar_back);
        nocarBackIcon.setOnClickListener(this);
        // 无车 下一步
        getNocarText = (TextView)findViewById(R.id.perfectionprofileactivity_tv_get_nocar);
        getNocarText.setOnClickListener(this);

        // Both helpers look up views, so they run after setContentView.
        highlightIsMe();
        setupMessageText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key (repeat count 0) navigates home, the same way the
        // back icon does; held-key repeats and other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            Intent intent = new Intent(context, HomeActivityV2.class);
            if(getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("new "))
            {
                intent.putExtra("hxlogin", false);
            }
            startActivity(intent);
            dofinish();
            // Returning false after starting HomeActivityV2 and calling dofinish means this method
            // does not report the key as consumed.
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
