package com.sysalio.shopping.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.library.util.http.AsyncHttpClient;
import com.sysalio.library.util.http.HttpClientFactory;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.common.http.HttpOkHandler;
import com.sysalio.shopping.common.http.HttpOkHandler.HttpProcessListener;
import com.sysalio.shopping.common.util.JsonUtil;
import com.sysalio.shopping.common.util.StringConverter;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.ui.appwidget.LoadingDialog;

/**
 * Activity基类: 网络请求, 界面消息, loading, 提示, 加入购物车动画.
 * 子类在 onAfterOnCreate 里 setContentView 和初始化.
 */
public class BaseActivity extends Activity implements HttpProcessListener {
	public Activity mContext;

	public HttpOkHandler httpOkHandler;
	public AsyncHttpClient asyncHttpClient;
	public WeakHandler myHandler = null;
	public RequestParams params;
	protected Gson baseGson;
	/** 1 下拉刷新, 2 加载更多 */
	protected int statue;
	protected boolean isHasMore = true;

	LoadingDialog progressDialog = null;
	private boolean isClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		isClose = false;
		params = new RequestParams();
		httpOkHandler = new HttpOkHandler(this, mContext);
		asyncHttpClient = HttpClientFactory.getInstance().getHttpClient();
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(String.class, new StringConverter());
		baseGson = builder.create();
		initHandler();
		onAfterOnCreate(savedInstanceState);
	}

	/**
	 * onCreate 的最后调用
	 */
	protected void onAfterOnCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		super.onDestroy();
		isClose = true;
	}

	public void showLoading() {
		showLoading(null);
	}

	public void showLoading(String mes) {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.createDialog(mContext, mes);
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideLoading() {
		if (!isClose && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showFaileToast(String msg) {
		ToastUtil.showToastFailPic(msg);
	}

	public void showFaileToast(int resId) {
		ToastUtil.showToastFailPic(getString(resId));
	}

	public void showSuccessToast(String msg) {
		ToastUtil.showToastOkPic(msg);
	}

	public JsonUtil.JSON_TYPE getJSONType(String json) {
		return JsonUtil.getJSONType(json);
	}

	@Override
	public void httpSuccess(String url, int code, Object object) {
	}

	@Override
	public void httpFailed(String url, String msg, String code) {
	}

	@Override
	public void onFileSuccess(String url) {
	}

	protected void onUIHandler(Message msg) {
	}

	protected void initHandler() {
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
	 * 在窗口上加一层透明的动画层, 加入购物车的飞行视图画在它上面. 子类在 setContentView 后调用.
	 */
	protected void initAnimation() {
		ViewGroup rootParent = (ViewGroup) mContext.getWindow().getDecorView();
		rootView = new FrameLayout(mContext);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		rootView.setBackgroundResource(android.R.color.transparent);
		rootParent.addView(rootView);
	}

	/**
	 * 商品飞入购物车: itemView 从 startLoc 飞到 endLoc (窗口坐标), 结束后调用 afterAnima().
	 */
	public void startJoinShopcar(final View itemView, int[] startLoc, int[] endLoc) {
		ViewGroup oldParent = (ViewGroup) itemView.getParent();
		if (oldParent != null) {
			oldParent.removeView(itemView);
		}
		FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lps.leftMargin = startLoc[0];
		lps.topMargin = startLoc[1];
		lps.width = DensityUtil.dip2px(mContext, 16);
		lps.height = DensityUtil.dip2px(mContext, 16);
		rootView.addView(itemView, lps);

		int shopLocX = (endLoc[0] - startLoc[0]) + DensityUtil.dip2px(mContext, 15);
		int shopLocY = (endLoc[1] - startLoc[1]) + DensityUtil.dip2px(mContext, 15);

		ObjectAnimator moveX = ObjectAnimator.ofFloat(itemView, "translationX", 0, shopLocX);
		moveX.setInterpolator(new LinearInterpolator());
		ObjectAnimator moveY = ObjectAnimator.ofFloat(itemView, "translationY", 0, shopLocY);
		moveY.setInterpolator(new AccelerateInterpolator());
		AnimatorSet set = new AnimatorSet();
		set.play(moveX).with(moveY).with(ObjectAnimator.ofFloat(itemView, "scaleX", 1, 0.2f))
				.with(ObjectAnimator.ofFloat(itemView, "scaleY", 1, 0.2f))
				.with(ObjectAnimator.ofFloat(itemView, "alpha", 1, 0.5f))
				.with(ObjectAnimator.ofFloat(itemView, "rotation", 360, 0));
		set.setDuration(800);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				itemView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				itemView.setVisibility(View.GONE);
				rootView.removeView(itemView);
				afterAnima();
			}
		});
		set.start();
	}

	/**
	 * 飞入动画结束后调用, 子类在这里更新自己的购物车图标和数量.
	 */
	public void afterAnima() {
	}
}
