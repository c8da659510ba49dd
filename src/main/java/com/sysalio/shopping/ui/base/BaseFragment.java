/*
 * Gives each fragment instance its own request params and a response handler that reports to the
 * empty HttpResponseListener callbacks here. It also gets the client from HttpClientFactory, a
 * Gson whose String fields go through StringConverter, and a main-thread WeakHandler whose
 * messages reach onUIHandler. Subclasses override the callbacks, onUIHandler and
 * selectShopcartCount. showLoading and hideLoading share the single progressDialog field.
 */
package com.sysalio.shopping.ui.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysalio.library.util.http.AsyncHttpClient;
import com.sysalio.library.util.http.HttpClientFactory;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.common.http.HttpOkHandler;
import com.sysalio.shopping.common.http.HttpResponseHandler.HttpResponseListener;
import com.sysalio.shopping.common.util.JsonUtil;
import com.sysalio.shopping.common.util.StringConverter;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.ui.appwidget.LoadingDialog;

/**
 * Fragment基类: 网络请求, 界面消息, loading, 提示. 这些在构造时就准备好: ViewPager 里的页面可能在
 * onAttach/onCreate 之前就收到 setUserVisibleHint(true) 并开始请求.
 */
public class BaseFragment extends Fragment implements HttpResponseListener {
	protected String TAG = getClass().getSimpleName();

	public HttpOkHandler httpOkHandler;
	public AsyncHttpClient asyncHttpClient;
	public WeakHandler myHandler = null;
	public RequestParams params;
	protected Gson baseGson;
	/** 1 下拉刷新, 2 加载更多 */
	protected int statue;
	protected boolean isHasMore = true;

	LoadingDialog progressDialog = null;

	public BaseFragment() {
		params = new RequestParams();
		// The fragment itself receives the start, success, failure and finish callbacks for
		// requests made through this handler.
		httpOkHandler = new HttpOkHandler(this, null);
		asyncHttpClient = HttpClientFactory.getInstance().getHttpClient();
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(String.class, new StringConverter());
		baseGson = builder.create();
		// Returning true marks each message handled. The fragment holds the WeakHandler and the
		// WeakHandler holds this callback, so queued messages do not keep the fragment alive.
		myHandler = new WeakHandler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				onUIHandler(msg);
				return true;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog still showing when the fragment goes.
		hideLoading();
	}

	public void showLoading() {
		// Before attach or after detach there is no activity to build a dialog on, so the call
		// does nothing.
		if (getActivity() == null) {
			return;
		}
		// One dialog is reused while it exists and is shown again if it was hidden.
		if (progressDialog == null) {
			progressDialog = LoadingDialog.createDialog(getActivity(), null);
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Dropped after dismissing, so the next showLoading builds a fresh dialog on the
			// then-current activity.
			progressDialog = null;
		}
	}

	public void showFaileToast(String msg) {
		ToastUtil.showToastFailPic(msg);
	}

	public JsonUtil.JSON_TYPE getJSONType(String json) {
		return JsonUtil.getJSONType(json);
	}

	/** 查询购物车数量, 有角标的页面覆盖 */
	public void selectShopcartCount() {
	}

	protected void onUIHandler(Message msg) {
	}

	@Override
	public void httpStart(String url) {
	}

	@Override
	public void httpSuccess(String url, int code, Object object) {
	}

	@Override
	public void httpFailed(String url, String msg, String code) {
	}

	@Override
	public void httpFinish(String url) {
	}

	@Override
	public void onFileSuccess(String url) {
	}
}
