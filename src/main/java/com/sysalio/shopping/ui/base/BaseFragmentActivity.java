/*
 * Base activity that gives each screen a shared set of helpers: a loading dialog, HTTP and Gson
 * setup, and a message handler whose messages go to an overridable hook. It also provides an "add
 * to cart" animation. onCreate builds the HTTP objects with this activity as their listener, then
 * creates the handler and a transparent full-window overlay layer. startJoinShopcar reads the cart
 * icon's window position and flies a view from its start point to that position on the overlay.
 * When the flight ends, afterAnima pulses the cart view and increments the shared cart count.
 * Subclasses react to HTTP results and handler messages by overriding the empty hook methods.
 */
package com.sysalio.shopping.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.library.util.http.HttpClientFactory;
import com.sysalio.library.util.http.AsyncHttpClient;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.http.HttpOkHandler;
import com.sysalio.shopping.common.http.HttpOkHandler.HttpProcessListener;
import com.sysalio.shopping.common.util.StringConverter;
import com.sysalio.shopping.ui.appwidget.LoadingDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类.
 */
public class BaseFragmentActivity extends FragmentActivity implements
		HttpProcessListener {
	private SystemBarTintManager mTintManager;
	public Activity mContext;

	public HttpOkHandler httpOkHandler;
	public AsyncHttpClient asyncHttpClient;
	public static String DEVICE_ID = "";

	LoadingDialog progressDialog = null;
	public WeakHandler myHandler = null;
	public RequestParams params;
	/**
	 * Set to true once onDestroy has run; hideLoading checks it and does nothing after that.
	 */
	private boolean isClose;

	protected Gson baseGson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.openActivityDurationTrack(false);
		// mContext must be set first, because HttpOkHandler, the loading dialog and initAnimation
		// all use it.
		mContext = this;
		isClose = false;
		params = new RequestParams();
		// This activity is passed in as the HttpProcessListener, so the httpSuccess, httpFailed
		// and onFileSuccess hooks below receive its results.
		httpOkHandler = new HttpOkHandler(this, mContext);
		asyncHttpClient = HttpClientFactory.getInstance().getHttpClient();
		GsonBuilder builder = new GsonBuilder();
		// StringConverter is registered for String, so baseGson applies it to every String field
		// it reads or writes.
		builder.registerTypeAdapter(String.class, new StringConverter());
		baseGson = builder.create();
		initHandler();
		initAnimation();
	}

	/**
	 * 系统状态栏
	 */
	private void initSystemBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setNavigationBarTintEnabled(true);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onDestroy() {
		// This must run before isClose is set, since hideLoading skips dismissal once isClose is
		// true.
		hideLoading();
		super.onDestroy();
		isClose = true;
	}

	/**
	 * 显示loading
	 */
	public void showLoading() {
		showLoading(null);
	}

	/**
	 * 显示带提示文字的loading
	 */
	public void showLoading(String mes) {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.createDialog(mContext, mes);
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 关闭loading
	 */
	public void hideLoading() {
		// The dialog is set to null only when it is dismissed while showing, so the next
		// showLoading creates a new one with its new message.
		if (!isClose) {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
	}

	@Override
	public void httpSuccess(String url, int code, Object object) {
	}

	@Override
	public void onFileSuccess(String url) {
	}

	@Override
	public void httpFailed(String url, String error, String code) {
	}

	/**
	 * Empty by default; subclasses override it to handle messages sent through myHandler.
	 */
	protected void onUIHandler(Message msg) {
	}

	/**
	 * 初始化Handler
	 */
	protected void initHandler() {
		// Returning true marks every message as handled once onUIHandler has been called.
		myHandler = new WeakHandler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				onUIHandler(msg);
				return true;
			}
		});
	}

	/** 动画层 */
	FrameLayout rootView;

	/**
	 * 初始化动画
	 */
	protected void initAnimation() {
		ViewGroup rootParent = (ViewGroup) mContext.getWindow().getDecorView();

		rootView = new FrameLayout(mContext);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(lps);
		rootView.setBackgroundResource(android.R.color.transparent);
		// The layer fills the decor view, so margins set on its children act as window
		// coordinates, which matches getLocationInWindow.
		rootParent.addView(rootView);
	}

	/**
	 * 商品飞入购物车的动画
	 * 
	 * @param itemView 执行动画的视图
	 * @param itemLoc 起点坐标
	 * @param imgCheck 购物车图标
	 * @param shopcarView 动画结束后执行缩放的购物车视图
	 */
	public void startJoinShopcar(final View itemView, int[] itemLoc, ImageView imgCheck, final View shopcarView) {
		// 购物车坐标
		int[] loc = new int[2];
		imgCheck.getLocationInWindow(loc);
		flyToShopcar(itemView, itemLoc, loc, new Runnable() {
			@Override
			public void run() {
				afterAnima(shopcarView);
			}
		});
	}

	/**
	 * 商品从 itemLoc 飞到 loc (都是窗口坐标) 的动画, 结束后执行 onEnd.
	 */
	protected void flyToShopcar(final View itemView, int[] itemLoc, int[] loc, final Runnable onEnd) {
		// A view can have only one parent, so it is detached before being added to the overlay.
		ViewGroup oldParent = (ViewGroup) itemView.getParent();
		if (oldParent != null) {
			oldParent.removeView(itemView);// 先移除,再重新添加到动画层上
		}
		// 动画层坐标
		int pX = itemLoc[0];
		int pY = itemLoc[1];

		FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lps.leftMargin = pX;
		lps.topMargin = pY;
		// Whatever its earlier size, the flying view is drawn 16dp square.
		lps.width = DensityUtil.dip2px(mContext, 16);
		lps.height = DensityUtil.dip2px(mContext, 16);

		rootView.addView(itemView, lps);

		// 平移距离: 购物车坐标减去起点坐标, 再加15dp
		int shopLocX = (loc[0] - itemLoc[0])
				+ DensityUtil.dip2px(mContext, 15);
		int shopLocY = (loc[1] - itemLoc[1])
				+ DensityUtil.dip2px(mContext, 15);

		// 运行效果
		ObjectAnimator moveX = ObjectAnimator.ofFloat(itemView,
				"translationX", 0, shopLocX);
		moveX.setInterpolator(new LinearInterpolator());
		ObjectAnimator moveY = ObjectAnimator.ofFloat(itemView,
				"translationY", 0, shopLocY);
		// Linear X with accelerating Y bends the straight-line path into a falling curve.
		moveY.setInterpolator(new AccelerateInterpolator());
		ObjectAnimator scaleX = ObjectAnimator
				.ofFloat(itemView, "scaleX", 1, 0.2f);
		ObjectAnimator scaleY = ObjectAnimator
				.ofFloat(itemView, "scaleY", 1, 0.2f);
		ObjectAnimator fade = ObjectAnimator
				.ofFloat(itemView, "alpha", 1,0.5f);
		ObjectAnimator rotate = ObjectAnimator.ofFloat(itemView,
				"rotation", 360, 0);

		final AnimatorSet set = new AnimatorSet();
		// All six animators start together and share the 800ms duration.
		set.play(moveX).with(moveY)
				.with(scaleX).with(scaleY)
				.with(fade).with(rotate);
		set.setDuration(800);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				itemView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				itemView.setVisibility(View.GONE);
				// The view is removed from the overlay before onEnd runs, so the overlay does not
				// collect finished views.
				rootView.removeView(itemView);
				onEnd.run();
			}
		});
		set.start();
	}

	/**
	 * 加入到购物车动画
	 */
	public void afterAnima(final View shopcarView) {
		AnimationSet growSet = new AnimationSet(true);
		growSet.addAnimation(new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f));
		growSet.setDuration(300);
		growSet.setInterpolator(new AccelerateInterpolator());
		// fillAfter keeps the cart at 1.3x until the shrink animation replaces this one at the end
		// listener.
		growSet.setFillAfter(true);
		growSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The second half of the pulse scales from 1.3x back to 1.0x around the center; it
				// does not fill after, so the view ends at normal size.
				AnimationSet shrinkSet = new AnimationSet(true);
				shrinkSet.addAnimation(new ScaleAnimation(1.3f, 1.0f, 1.3f,
						1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f));
				shrinkSet.setDuration(300);
				shrinkSet.setInterpolator(new DecelerateInterpolator());
				shrinkSet.setFillAfter(false);
				shopcarView.startAnimation(shrinkSet);
				// shopcarView must contain a TextView with id car_number.
				TextView shopcarNumber = (TextView) shopcarView
						.findViewById(R.id.car_number);
				// The shared count goes up by one for each finished animation, for example from 3
				// to 4, and the badge is then made visible.
				SysalioApplication.SHOPCAR_NUMBER++;
				shopcarNumber
						.setText(SysalioApplication.SHOPCAR_NUMBER + "");
				shopcarNumber.setVisibility(View.VISIBLE);
			}
		});
		shopcarView.startAnimation(growSet);
	}

}
