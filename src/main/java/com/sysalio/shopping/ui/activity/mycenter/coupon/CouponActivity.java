/*
 * Shows the user's coupons in three tabs (unused, used, expired) and lets the user redeem a code
 * through a dialog. onCreate stores the basePrice extra in proMoney, which the unused and expired
 * fragments read through their host activity to filter their lists. A redeem request goes out from
 * startRequest, and httpSuccess or httpFailed posts a message to myHandler. onUIHandler then hides
 * the loading dialog, shows a toast and, on success, asks the registered unused-tab fragment to
 * reload. Each tab switch calls changStatue, which slides the underline using offset, bmpW and
 * currIndex.
 */
package com.sysalio.shopping.ui.activity.mycenter.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.appwidget.LoadingDialog;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class CouponActivity extends BaseFragmentActivity implements OnClickListener {
	private Activity mContext;
	private Button couponBtn;
	private View view;
	private Dialog codeDialog;
	private ImageView actionbar_Left;
	private Button couponPositive;
	private Button couponNegative;
	private EditText couponCode;
	private ImageView iv_bottom;//底部下边的横标
	/**
	 * Left margin in pixels that centres the underline image in one third of the screen width; set
	 * once in initImageView.
	 */
	private int offset = 0;//动画图片偏移量  
	/**
	 * Tab index the underline last moved to, used as the start point of the next slide.
	 */
	private int currIndex = 0;
	private int bmpW;//动画图片宽度  
	private View indicator;
	private LoadingDialog progressDialog;
	
	/*未使用*/
	public static final int NO_USED = 0;
	/*已使用*/
	public static final int USED = 1;
	/*已过期*/
	public static final int OVERDUE = 2;
	public FragmentTabHost mTabHost;
	/**
	 * Set by CouponNoUsedFragment when it creates its view; it stays null until then, and the
	 * reload after a redemption is skipped.
	 */
	public CouponNoUsedFragment noUsedFragment;
	/**
	 * Amount from the basePrice extra, 0 when the extra is absent; in the fragments, 0 or less
	 * means no minimum-spend filtering.
	 */
	public Double proMoney;
	/**
	 * Tab ids; the position of an id here is the index passed to changStatue.
	 */
	String [] TabTag = {"NoUsed","Used","Overdue"};
	
	private Integer[] StyleTab = {R.color.white, R.color.white
			, R.color.white, R.color.white};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_coupon);
		proMoney = getIntent().getDoubleExtra("basePrice", 0);
		initActionBar();
		// initView, and through it initImageView, runs before setupView, so iv_bottom, offset and
		// bmpW are set before the tab listener can call changStatue.
		initView();
		setupView();
		
	}
	private void initView() {
		couponBtn = (Button) findViewById(R.id.new_coupon_btn);
		couponBtn.setOnClickListener(this);
		
		// The redeem dialog is built once and reused; its buttons and EditText are looked up on
		// the dialog, not on the activity layout.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_coupon_code, null);
		codeDialog = new Dialog(mContext, R.style.CouponCodeDialog);
		codeDialog.setContentView(view);
		
		couponPositive = (Button) codeDialog.findViewById(R.id.coupon_positive);
		couponNegative = (Button) codeDialog.findViewById(R.id.coupon_negative);
		couponCode = (EditText) codeDialog.findViewById(R.id.coupon_code);
		couponPositive.setOnClickListener(this);
		couponNegative.setOnClickListener(this);
		initImageView();
		
	}
	private void initImageView() {
		iv_bottom = (ImageView) findViewById(R.id.iv_bottom);
		//获取图片宽度  
		 bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.coupon_tab_line).getWidth();
		 DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 int screenW = dm.widthPixels; //分辨率宽度  
		 // Example: a 1080 px wide screen and a 120 px image give (360 - 120) / 2 = 120, so the
		 // line sits centred under the first of three equal tabs.
		 offset = (screenW/3 - bmpW)/2;//计算偏移量  
		 //imgageview设置平移，使下划线平移到初始位置（平移一个offset:当前指示图片的移动到第一个选项。  
		 Matrix matrix = new Matrix();  
		 matrix.postTranslate(offset, 0);  
		 iv_bottom.setImageMatrix(matrix);//// 设置动画初始位置  
	}
	private void initActionBar() {
		actionbar_Left = (ImageView) findViewById(R.id.actionbar_left);
		actionbar_Left.setVisibility(View.VISIBLE);
		actionbar_Left.setOnClickListener(this);
		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(R.string.coupon_title);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_coupon_btn:
			onSolftShow(codeDialog);
			break;
		case R.id.coupon_positive:
			cancel();
			break;
		case R.id.coupon_negative:
			confirm();
			break;
		case R.id.actionbar_left:
			finish();
			break;
		default:
			break;
		}
	}
	private void confirm() {
		// Only a non-empty code is sent; the text is not trimmed, so spaces alone still count as a
		// code.
		if(couponCode.getText().toString().length()>0){
			startRequest(couponCode.getText().toString());
			codeDialog.dismiss();
			hideKeyboard();
		}
		else{
			ToastUtil.showToastFailPic("兑换码有误");
		}
		
	}
	private void cancel() {
		codeDialog.dismiss();
		hideKeyboard();
		
	}
	/**
	 * Keeps the soft keyboard visible with the dialog and centres the dialog, shifted 100 px
	 * upward by the negative y offset.
	 */
	private void onSolftShow(Dialog dialog) {
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		lp.x = 0;
		lp.y = -100; 
		lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		dialog.show();
	}

	public void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// 隐藏键盘
	}
	/**
	 * 初始化TabHost
	 */
	private void setupView() {
		// FragmentTabHost.setup must be called before any addTab, or adding a tab fails.
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.containerlayout);
		// Each tab gets its own freshly inflated indicator; the field only holds the view until it
		// is passed to setIndicator.
		indicator = getIndicatorView("未使用");
		mTabHost.addTab(mTabHost.newTabSpec(TabTag[0]).setIndicator(indicator), CouponNoUsedFragment.class, null);
		indicator = getIndicatorView("已使用");
		mTabHost.addTab(mTabHost.newTabSpec(TabTag[1]).setIndicator(indicator), CouponUsedFragment.class, null);
		indicator = getIndicatorView("已过期");
		mTabHost.addTab(mTabHost.newTabSpec(TabTag[2]).setIndicator(indicator), CouponOverdueFragment.class, null);
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
			    // Maps the tab id back to its index so the underline can slide to that tab.
			    if (tabId.equals(TabTag[0])) {
					  changStatue(0);  
				}
				if (tabId.equals(TabTag[1])) {
					  changStatue(1);  
				}
				if (tabId.equals(TabTag[2])) {
					  changStatue(2);  
				}
			}
		});
	}
	/**
	 * 动态改变选项卡状态
	 * @param i
	 */
    final void changStatue(int i) { 
        // Distance between adjacent tab positions: the margins on both sides plus the image width.
        // With offset 120 and bmpW 120, one is 360, so a move from tab 0 to tab 2 animates x from
        // 0 to 720.
        int one = offset * 2 + bmpW;//两个相邻页面的偏移量  
        Animation animation = new TranslateAnimation(one * currIndex, one*i , 0, 0);  
        // Updated only after the animation is built, so the next move starts where this one ends.
        currIndex = i; 
        // The translate animation does not move the view itself, so fillAfter keeps the line drawn
        // at the end position.
        animation.setFillAfter(true);// True:图片停在动画结束位置  
        animation.setDuration(300);  
        iv_bottom.startAnimation(animation);  
    }  
	
	/**
	 * 为Tab按钮提供文字
	 * 
	 * @param title
	 * @return
	 */
	private View getIndicatorView(String title) {
		View view = getLayoutInflater().inflate(R.layout.coupon_tab_indicator, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tab);
		tv.setText(title);
		return view;
	}


	@Override
	public void showLoading() {
		showLoading(null);

	}

	@Override
	public void showLoading(String msg) {

		// An existing dialog is reused, so msg only takes effect when a new dialog is created.
		if (progressDialog == null) {
			progressDialog = LoadingDialog.createDialog(this, msg);
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the field makes the next showLoading build a new dialog with its own
			// message.
			progressDialog = null;
		}	
	}

	@Override
	public void httpSuccess(String reqUrl, int code, Object object) {
		// Only responses from the coupon-exchange URL are acted on; other successful requests are
		// ignored here.
		if(HttpRequestUrl.getCouponExchange().equals(reqUrl)){
			// Message 0 is the redeem-success case in onUIHandler.
			myHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void httpFailed(String reqUrl, String message, String errorCode) {
		Message handler_msg = new Message();
		handler_msg.what = -1;
		// Prefers the server's message and falls back to the error code when the message is empty.
		handler_msg.obj = !TextUtils.isEmpty(message) ? message : errorCode;
		myHandler.sendMessage(handler_msg);
	}

	@Override
	protected void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		// The loading dialog is hidden for every message, whether it reports success or failure.
		hideLoading();
		
		switch (msg.what) {
		case -1:
			if(msg.obj!=null ){
				ToastUtil.showToastFailPic(msg.obj.toString());
			}
			break;
		case 0:
			ToastUtil.showToastOkPic("兑换成功");
			// Reloads the unused list so that the redeemed coupon appears there.
			if(getNoUsedFragment()!=null){
				getNoUsedFragment().startRequest();
			}
			break;
		
		default:
			break;
		}
	}
	private void startRequest(String code){
		// Sends an empty token when no user is logged in; params and asyncHttpClient are inherited
		// from the base class.
		params.put("token", SysalioApplication.getUser(mContext)  ==null?"":SysalioApplication.getUser(mContext).getToken());
		params.put("sn", code);
		asyncHttpClient.request(HttpRequestUrl.getCouponExchange(), params, httpOkHandler);
	}
	public CouponNoUsedFragment getNoUsedFragment() {
		return noUsedFragment;
	}

	public void setNoUsedFragment(CouponNoUsedFragment noUsedFragment) {
		this.noUsedFragment = noUsedFragment;
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
