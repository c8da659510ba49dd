/*
 * Push-message settings screen: it shows the ac_userpush layout with a back button and title,
 * reports page start and end to the analytics agent, and offers callMe as the launcher used from
 * the settings hub.
 */
package com.sysalio.shopping.ui.activity.mycenter.userset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.shopping.R;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户消息推送
 */
public class UserPushActivity extends BaseActivity {

	
	private void initActionBar() {
		ImageView btnBack = (ImageView) findViewById(R.id.tv_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title=(TextView)findViewById(R.id.tv_title_msg);
		title.setText(getResources().getString(R.string.mycenter_push_title));
	}
	
	
	@Override
	protected void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);
		// The layout is set first because initActionBar looks up views inside it.
		this.setContentView(R.layout.ac_userpush);
		initActionBar();
	}

	/**
	 * 统计分析
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("消息推送");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("消息推送");
		MobclickAgent.onResume(this);
	}

	/**
	 * Starts this screen from any Context.
	 */
	public static void callMe(Context context) {
		context.startActivity(new Intent(context, UserPushActivity.class));
	}
}
