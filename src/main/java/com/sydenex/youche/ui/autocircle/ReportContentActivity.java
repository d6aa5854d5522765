/*
 * Screen where the user reports a post or a reply. It reads msg_id, type and an optional com_id
 * from the launching Intent, lets the user pick one of four reasons through four image buttons,
 * and takes a reason text limited to 150 characters and 40 lines. The report button runs
 * checkDynamicData, which calls sumbitData only when both limits hold. sumbitData builds the
 * request from the chosen reason, funtionType, msg_id and com_id, then closes the screen on
 * success or on failure, except for status 45043, which leaves it open.
 */
package com.sydenex.youche.ui.autocircle;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanReportData;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  <p>
 *     车吧帖举报
 */
public class ReportContentActivity extends SlidingNoAnimationActivity {
	/**
	 * 0：广告
	 */
	public static final int IMAGE_VIEW_A = 0;
	/**
	 * 1：色情
	 */
	public static final int IMAGE_VIEW_B = 1;
	/**
	 * 2：政治
	 */
	public static final int IMAGE_VIEW_C = 2;
	/**
	 * 3：空洞
	 */
	public static final int IMAGE_VIEW_D = 3;
	/**
	 * 0：问车类型
	 */
	private int funtionType = 0;
	/**
	 * Stays -1 when the extra is absent. com_id keeps -1 unless the Intent carries it, and only a
	 * value above 0 marks a reply report in sumbitData.
	 */
	private long msg_id = -1;
	private long com_id = -1;
	private Button mReportButton;
	Context mContext;
	private ScrollView scr_report;//举报的ScrollView控件
	//触摸坐标
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
    /** 返回箭头 */
    private ImageView back;
    /** 编辑框 */
    private TextView textInput;
    /** 广告 */
    ImageView advertisement_iv;
    /** 色情 */
	ImageView pornographic_iv;
	/** 政治*/
	ImageView politics_iv;
	/** 空洞 */
	ImageView hollowness_iv;
	/** 显示输入字数 */
	TextView textNumber;
	/** 最多150个字*/
	int MAX_NUMBER = 150;
	/**
	 * 最多40行
	 */
	private static final int MAX_LINE = 40;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_report);
		mContext = this;
		// 缺少必需参数时关闭界面
		if (!getIntent().hasExtra("msg_id") || !getIntent().hasExtra("type")) {
			dofinish();
		}
		msg_id = getIntent().getLongExtra("msg_id", -1);
		funtionType = getIntent().getIntExtra("type", 0);
		// 举报回复时带com_id字段
		if (getIntent().hasExtra("com_id")) {
			com_id = getIntent().getLongExtra("com_id", -1);
			
		}
		initData();
		mReportButton = (Button) findViewById(R.id.report_button);
		mReportButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				checkDynamicData();
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void initData(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dofinish();
			}
		});
		advertisement_iv = (ImageView) findViewById(R.id.advertisement_iv);
		pornographic_iv = (ImageView) findViewById(R.id.pornographic_iv);
		politics_iv = (ImageView) findViewById(R.id.politics_iv);
		hollowness_iv = (ImageView) findViewById(R.id.hollowness_iv);
		advertisement_iv.setOnClickListener(new MyOnClickListener(this,IMAGE_VIEW_A));
		pornographic_iv.setOnClickListener(new MyOnClickListener(this,IMAGE_VIEW_B));
		politics_iv.setOnClickListener(new MyOnClickListener(this,IMAGE_VIEW_C));
		hollowness_iv.setOnClickListener(new MyOnClickListener(this,IMAGE_VIEW_D));
		textNumber = (TextView) findViewById(R.id.view_input_text);
		textInput   = (EditText) findViewById(R.id.input_text);
		textNumber.setText("0/"+MAX_NUMBER);
		textInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Over the limit, the counter becomes a span whose digits before the slash are
				// red; for 152 characters the text is 152/150 and the span covers 0 to 3. Setting
				// plain text in the else branch drops that span, and the whole counter is colored
				// text_black.
				if(s.length()>MAX_NUMBER){
					SpannableString ss = new SpannableString(s.length()+"/"+MAX_NUMBER);
					ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, (s.length()+"").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					textNumber.setText(ss);
				}else{
					textNumber.setText(s.length()+"/"+MAX_NUMBER);
					textNumber.setTextColor(getResources().getColor(R.color.text_black));
				}
			}
		});
		scr_report = (ScrollView) findViewById(R.id.scr_report);
	}
	
	/**
	 * Holds the activity and the reason index this listener stands for; being static, it reaches
	 * the icons and chooseReportType only through that reference.
	 */
	static class MyOnClickListener implements OnClickListener {
		final ReportContentActivity activity;
		
		private int index = 0;
		
		public MyOnClickListener(ReportContentActivity activity, int index) {
			this.activity = activity;
			this.index = index;
		}
		@Override
		public void onClick(View arg0) {
			// All four icons are reset to the unselected drawable before the clicked one is
			// marked, so at most one reason shows as selected and chooseReportType follows the
			// last click.
			activity.advertisement_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_clear_icon_dingouse));
			activity.pornographic_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_clear_icon_dingouse));
			activity.politics_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_clear_icon_dingouse));
			activity.hollowness_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_clear_icon_dingouse));
			switch (index) {
			case IMAGE_VIEW_A:
				activity.advertisement_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_clear_icon_dingin));
				activity.chooseReportType = IMAGE_VIEW_A;
				break;
			case IMAGE_VIEW_B:
				activity.pornographic_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_clear_icon_dingin));
				activity.chooseReportType = IMAGE_VIEW_B;
				break;
			case IMAGE_VIEW_C:
				activity.politics_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_clear_icon_dingin));
				activity.chooseReportType = IMAGE_VIEW_C;
				break;
			case IMAGE_VIEW_D:
				activity.hollowness_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_clear_icon_dingin));
				activity.chooseReportType = IMAGE_VIEW_D;
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 提交数据
	 * token , type_id(举报类型) , msg_id , com_id , reason(举报内容)
	 */
	private void sumbitData() {
	   // In the type_id line, addition runs before string concatenation, so chooseReportType 2
	   // (politics) yields "3" rather than "21".
	   BeanReportData data = new BeanReportData();
	   data.setToken(UserPrefsHelper.getLastToken(mContext));
	   /** 选择类型从0开始，type_id 从1开始，所以这里需要+1 */
	   data.setType_id(chooseReportType+1+"");
	   // funtionType is compared with IMAGE_VIEW_A, whose value 0 is the question type; a com_id
	   // above 0 picks the reply report path instead of the post report path. Other types leave
	   // the action name unset.
	   switch (funtionType) {
	case IMAGE_VIEW_A:
		if(com_id>0){
			data.setActionName("/msg/qa/com/report");
		}else{
			data.setActionName("/msg/qa/report");
		}
		break;
	}
	   // com_id is sent only for reply reports, while msg_id is always sent, even when it is -1.
	   if(com_id>0){
		   data.setCom_id(com_id+"");
	   }
	   data.setMsg_id(msg_id+"");
	   data.setReason(textInput.getText().toString().trim());
	   ApiRequests.sendRequest(data, 1, new DataListener() {
		
		@Override
		public void getDataSucceedListener(JSONObject msg) {
			try {
				// Status 0 shows the report_yes toast and closes the screen. Status 45043 shows
				// the report_ype toast and keeps the screen open. Any other status does nothing.
				if (msg.getInt("status") == 0) {
					ToastUtil.showToast(mContext, getString(R.string.report_yes), 0);
					dofinish();
				}else if (msg.getInt("status") == 45043) {
					ToastUtil.showToast(mContext, getString(R.string.report_ype), 0);
			  }
			} catch (JSONException e) {
				// A response without an integer status closes the screen, the same as a request
				// error.
				e.printStackTrace();
			dofinish();
			
			}
		}
		
		@Override
		public void getDataErrorListener(String message, boolean requestStatus) {
			dofinish();
			
		}
	},mContext);
	}
	
	/** 选择举报的类型 */
	int chooseReportType = IMAGE_VIEW_A;
	
	 /**
     * 检查编辑框数据
     */
    public void checkDynamicData() {
    	String content = textInput.getText().toString();
    	// split drops trailing empty strings, so "a\n\n" counts as one line and an empty text also
    	// counts as one; a newline adds to the count only when text follows it, as in "a\n\nb",
    	// which counts three.
    	int line = content.split("\n").length;
    	// The combined case must be tested first, or either single check would catch it; for
    	// example 160 characters on 41 lines gets the combined message.
    	if(content.length()>MAX_NUMBER&&line>MAX_LINE){
    		ToastUtil.showToast(mContext, "内容不可超过"+MAX_NUMBER+"个字，不可超过"+MAX_LINE+"行", 0);
    	}else if(content.length()>MAX_NUMBER){
    		ToastUtil.showToast(mContext, "最多可输入"+MAX_NUMBER+"个文字", 0);
    	}else if(line>MAX_LINE){
    		ToastUtil.showToast(mContext, "内容不可超过"+MAX_LINE+"行", 0);
    	}else{
    		sumbitData();
    	}
    }

	

	
}
