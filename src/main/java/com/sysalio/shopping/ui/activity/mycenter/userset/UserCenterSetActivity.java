/*
 * Settings hub that links to push settings, password change and the about screen, shows and clears
 * the image cache size, and logs the user out. Login state comes from SysalioApplication.getUser.
 * It decides once at creation whether the logout button is visible, and it is checked again on
 * each click to gate the password change. Logging out stores the username through Preference,
 * clears the user, and returns to MainActivity's user center.
 */
package com.sysalio.shopping.ui.activity.mycenter.userset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sysalio.library.util.image.ImageCacheManager;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.DialogUtil;
import com.sysalio.shopping.common.util.DialogUtil.DialogOnClickListener;
import com.sysalio.shopping.db.Preference;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户中心设置页面
 */
public class UserCenterSetActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_push_set_layout,ll_change_pwd_layout,ll_clear_cache_layout,ll_about_layout;
	Intent intent;
	TextView tvCache;
	Button feed_back_ok_button;
	/**
	 * Assigned in onAfterOnCreate before initView, which already needs it to read the cache size.
	 */
	Context mContext;
	
	private void initActionBar() {
		ImageView btnBack = (ImageView) findViewById(R.id.tv_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.tv_title_msg);
		title.setText(getResources().getString(R.string.mycenter_set_title));
	}
	
	private void initView() {
		ll_push_set_layout=(LinearLayout)findViewById(R.id.user_push_layout);
		ll_change_pwd_layout=(LinearLayout)findViewById(R.id.user_change_pwd_layout);
		ll_clear_cache_layout=(LinearLayout)findViewById(R.id.user_clear_cache_layout);
		ll_about_layout=(LinearLayout)findViewById(R.id.ll_about_layout);
		feed_back_ok_button=(Button)findViewById(R.id.login_feed_back_btn);
		tvCache=(TextView)findViewById(R.id.tv_cache_value);
		try {
			// getCacheSize can throw; the label then stays empty rather than stopping the screen
			// from opening.
			tvCache.setText(ImageCacheManager.getCacheSize(mContext));
		} catch (Exception e) {
			e.printStackTrace();
			// A size that cannot be read leaves the label empty, as after a clear.
			tvCache.setText("");
		}
		
		ll_push_set_layout.setOnClickListener(this);
		ll_change_pwd_layout.setOnClickListener(this);
		ll_clear_cache_layout.setOnClickListener(this);
		ll_about_layout.setOnClickListener(this);
		feed_back_ok_button.setOnClickListener(this);
	}

	/**
	 * Called only from onAfterOnCreate, so the button shows the login state at creation; the
	 * logout handler hides it directly.
	 */
	private void showView(){
		if (SysalioApplication.getUser(mContext) != null) {//已登录
			feed_back_ok_button.setVisibility(View.VISIBLE);
        } else {
        	feed_back_ok_button.setVisibility(View.GONE);
        }
	}
	
	@Override
	protected void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);
		this.setContentView(R.layout.ac_usercenterset);
		mContext=this;
		initActionBar();
		initView();
		showView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_push_layout://推送設置
			UserPushActivity.callMe(this);
			break;
		case R.id.user_change_pwd_layout://修改密碼
			// Login is checked on every click, so a user cleared elsewhere gets the toast instead
			// of the password screen.
			if (SysalioApplication.getUser(mContext) != null) {//已登录
				UserChangePwdActivity.callMe(this);
	        } else {
	        	showFaileToast("你还未登录,不能修改!");
	        }
			break;
		case R.id.user_clear_cache_layout://清除緩存
			DialogUtil.showAlertDialog(mContext, "缓存清理", "是否清除图片缓存", "取消", "确认", new DialogOnClickListener() {
				@Override
				public void onCancelClick(SweetAlertDialog sweetAlertDialog) {
					
				}
				@Override
				public void onConfirmClick(SweetAlertDialog sweetAlertDialog) {
					// Clears first and then re-reads the size, so the label shows what is left
					// after clearing.
					ImageCacheManager.clearCache(mContext);
					try {
						tvCache.setText(ImageCacheManager.getCacheSize(mContext));
					} catch (Exception e) {
						e.printStackTrace();
						tvCache.setText("");
					}
				}
			});
			break;
		case R.id.ll_about_layout://关于
			intent=new Intent();
			intent.setClass(this, UserAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.login_feed_back_btn://退出登录
			// The event is counted when the dialog opens, whether the user then confirms or
			// cancels.
			MobclickAgent.onEvent(mContext,"LogAbandonFrequency");
			DialogUtil.showAlertDialog(mContext, "注销账号", "是否退出登录", "取消", "确认", new DialogOnClickListener() {
				@Override
				public void onConfirmClick(SweetAlertDialog sweetAlertDialog) {
					// The username is read before clearUser, while the user is still stored; if no
					// user is present an empty string is saved.
					Preference.saveUserName(mContext, SysalioApplication.getUser(mContext)==null?"":SysalioApplication.getUser(mContext).getUsername());
					SysalioApplication.clearUser(mContext);
					showSuccessToast("您退出登录了!");
					feed_back_ok_button.setVisibility(View.GONE);
	        		intent=new Intent();
					intent.setClass(UserCenterSetActivity.this,MainActivity.class);
					// Opens MainActivity on its user center tab and closes this screen, which the
					// logout has made stale.
					intent.putExtra("flag", MainActivity.USER_CENTER_FLAG);
					startActivity(intent);
					finish();
				}
				@Override
				public void onCancelClick(SweetAlertDialog sweetAlertDialog) {
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * 统计分析
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The page name ties onPageEnd here to the onPageStart call in onResume.
		MobclickAgent.onPageEnd("个人设置");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人设置");
		MobclickAgent.onResume(this);
	}
}
