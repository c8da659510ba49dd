package com.sysalio.shopping.ui.base;

import android.os.Bundle;
import android.view.View;

import com.sysalio.shopping.common.util.JsonUtil;
import com.sysalio.shopping.common.util.ToastUtil;

/**
 * Activity基类: BaseFragmentActivity 的网络请求, 界面消息, loading 和动画层, 加上提示, 分页状态和
 * 飞向给定坐标的加入购物车动画. 子类在 onAfterOnCreate 里 setContentView 和初始化.
 */
public class BaseActivity extends BaseFragmentActivity {
	/** 1 下拉刷新, 2 加载更多 */
	protected int statue;
	protected boolean isHasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onAfterOnCreate(savedInstanceState);
	}

	/**
	 * onCreate 的最后调用
	 */
	protected void onAfterOnCreate(Bundle savedInstanceState) {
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

	/**
	 * 商品飞入购物车: itemView 从 startLoc 飞到 endLoc (窗口坐标), 结束后调用 afterAnima().
	 */
	public void startJoinShopcar(View itemView, int[] startLoc, int[] endLoc) {
		flyToShopcar(itemView, startLoc, endLoc, new Runnable() {
			@Override
			public void run() {
				afterAnima();
			}
		});
	}

	/**
	 * 飞入动画结束后调用, 子类在这里更新自己的购物车图标和数量.
	 */
	public void afterAnima() {
	}
}
