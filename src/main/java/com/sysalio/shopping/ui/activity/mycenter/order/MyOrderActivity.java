/*
 * Hosts the five order-list tabs (all, awaiting payment, awaiting shipment, awaiting receipt,
 * awaiting review) in a fragment tab host, under a title bar with a back button. Callers start it
 * through callMe, which stores the wanted tab code in a static field. onCreate builds the tabs and
 * then maps that code to a tab index. Page analytics are reported from onResume and onPause, with
 * the library's automatic activity duration tracking turned off.
 */
package com.sysalio.shopping.ui.activity.mycenter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sysalio.shopping.R;
import com.sysalio.shopping.ui.activity.mycenter.order.fragment.AllFragment;
import com.sysalio.shopping.ui.activity.mycenter.order.fragment.EvaluatedFragment;
import com.sysalio.shopping.ui.activity.mycenter.order.fragment.InboundFragment;
import com.sysalio.shopping.ui.activity.mycenter.order.fragment.PendingFragment;
import com.sysalio.shopping.ui.activity.mycenter.order.fragment.ShippedFragment;
import com.sysalio.shopping.ui.appwidget.TabHost.TabFragmentHost;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * 我的订单 父控件
 *
 */
public class MyOrderActivity extends FragmentActivity {
	private TabFragmentHost mTabHost;
	private TextView title;
	/**
	 * Last code passed to callMe. Because it is static, it stays set for later launches of this
	 * activity that do not go through callMe.
	 */
	private static int flag = 0;
	/** Tab显示文字 **/
	private String mTextviewArray[] = { "全部", "待付款", "待发货", "待收货", "待评价" };
	private Integer ImgTab[] = { R.layout.order_tab_indicator, R.layout.order_tab_indicator, R.layout.order_tab_indicator };
	/** Tab类别 **/
	private Class ClassTab[] = { AllFragment.class, PendingFragment.class, ShippedFragment.class, InboundFragment.class, EvaluatedFragment.class };
	private Integer StyleTab[] = { R.color.white, R.color.white,
			R.color.white, R.color.white, };

	/**
	 * The tab code is stored before the activity starts, because onCreate reads it from the static
	 * field rather than from the Intent.
	 */
	public static void callMe(Context context, int flag) {
		MyOrderActivity.flag = flag;
		Intent it = new Intent(context, MyOrderActivity.class);
		context.startActivity(it);
	}
	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		MobclickAgent.openActivityDurationTrack(false);
		initActionBar();
		//初始化
		initView();
		// Codes 1 to 4 select tabs 0 to 3 and code 8 selects tab 4; any other code leaves the tab
		// as the host set it up.
		switch (flag) {
		case 1:
			mTabHost.setCurrentTab(0);
			break;
		case 2:
			mTabHost.setCurrentTab(1);
			break;
		case 3:
			mTabHost.setCurrentTab(2);
			break;
		case 4:
			mTabHost.setCurrentTab(3);
			break;
		case 8:
			mTabHost.setCurrentTab(4);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置ActionBar
	 */
	private void initActionBar() {
		ImageView goBack = (ImageView) findViewById(R.id.left_goBack);
		goBack.setVisibility(View.VISIBLE);
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.right_title);
		title.setText(this.getResources().getString(R.string.my_order_title));
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
		// The host is given the fragment manager and the content container before any tab is
		// added.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		Bundle b = new Bundle();
		// The tab count comes from ClassTab, and mTextviewArray is read at the same index. Both
		// arrays must therefore keep the same length and order.
		for (int i = 0; i < ClassTab.length; i++) {
			View indicator = getIndicatorView(i);
			TabHost.TabSpec spec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(indicator);
			// Every tab receives the same empty Bundle as its fragment arguments.
			mTabHost.addTab(spec, ClassTab[i], b);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.white);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
			}
		});
	}

	/**
	 * 顶部TAB缺省图片
	 *
	 * @param position
	 * @return
	 */
	private View getIndicatorView(int position) {
		// A fresh indicator is inflated per tab, since one view can have only one parent.
		View action = getLayoutInflater().inflate(R.layout.order_tab_indicator, null);
		View stytab = action.findViewById(R.id.order_main_tab_style);
		TextView tab_text = (TextView) action.findViewById(R.id.order_main_tab_text);
		tab_text.setText(mTextviewArray[position]);
		stytab.setBackgroundResource(R.color.white);
		return action;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 显示动画
	 * **/
	public void showFragment(Fragment frag) {
		// Shows an already added fragment with slide animations; the four resources are the enter,
		// exit, pop-enter and pop-exit animations, in that order. commitAllowingStateLoss lets the
		// commit run even after the activity state has been saved, but the change is then not
		// restored with that state.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_right_in,
				R.anim.slide_left_out, R.anim.slide_left_in,
				R.anim.slide_right_out);
		ft.show(frag);
		ft.commitAllowingStateLoss();
	}
	
}
