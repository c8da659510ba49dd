/*
 * Expired-coupons tab, built like the unused tab: it requests coupons with type 2, uses an adapter
 * of type OVERDUE and shows either the list or the empty-state layout. onActivityCreated wires the
 * view and sends the first request, and onHiddenChanged requests again each time the tab is shown
 * after a resume. Responses are filtered by the host's proMoney into counList before the handler
 * redraws. Row taps are received but have no effect.
 */
package com.sysalio.shopping.ui.activity.mycenter.coupon;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.Coupon;
import com.sysalio.shopping.modle.bean.Coupon.CouponEntity;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CouponOverdueFragment extends BaseFragment implements OnItemChildClickListener{
	
	private View mainView;
	private RecyclerView couponRecyclerview;
	private View couponView;
	private TextView defaultBg;
	private TextView Overduebtn;
	private FragmentActivity mContext;
	private Coupon mOverdueCouponList;
	private CouponAdapter couAdapter;
	private RequestParams params;
	private boolean isHiden = true;
	private boolean isResume = false;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must come before the request, since onUIHandler uses couAdapter and couponView.
		initView();
		startRequest();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.fragment_coupon, null);
		}
		return mainView;
	}
	private void initView() {
		couponRecyclerview = (RecyclerView)mainView.findViewById(R.id.coupon_recyclerview);
		couponView = mainView.findViewById(R.id.coupon_layout);
		defaultBg = (TextView)mainView.findViewById(R.id.coupon_default_background);
		couponRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
		    @Override
		    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		         
		    }

		    @Override
		    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		         
		    }
		});
		couAdapter = new CouponAdapter(CouponActivity.OVERDUE, mContext);
		couAdapter.setOnItemChildClickListener(this);
		couponRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		couponRecyclerview.setAdapter(couAdapter);
		
	}
	/**
	 * 初始化已过期集合
	 * @param couponList
	 */
	private void initOverdue(Coupon couponList) {
		counList.clear();
		if(couponList!=null ){
			// Example: with proMoney 100, coupons with base prices 50 and 150 leave only the 50
			// one; with proMoney 0 or less, every coupon is kept.
			if(((CouponActivity) mContext).proMoney>0){
				for (int i = 0; i < couponList.getCouponList().size(); i++) {
					if(((CouponActivity) mContext).proMoney.doubleValue() != 0
							&&((CouponActivity) mContext).proMoney>=couponList.getCouponList().get(i).getBasePrice()){
						counList.add(couponList.getCouponList().get(i));
					}
				}
			}
			else{
				counList.addAll(couponList.getCouponList());
			}
		}
	}
	/**
	 * Filtered result shared between initOverdue and onUIHandler.
	 */
	List<CouponEntity> counList = new ArrayList<CouponEntity>();
	
	private void startRequest() {
		showLoading();
		params = new RequestParams();
		params.put("token", SysalioApplication.getUser(mContext)  ==null?"":SysalioApplication.getUser(mContext).getToken());
		// Type 2 selects expired coupons.
		params.put("type", "2");
		asyncHttpClient.request(HttpRequestUrl.getCouponList(), params, httpOkHandler);		
	}

	@Override
	public void httpSuccess(String reqUrl, int code, Object object) {
		super.httpSuccess(reqUrl, code, object);
		if(HttpRequestUrl.getCouponList().equals(reqUrl)){
			mOverdueCouponList = baseGson.fromJson(object.toString(), Coupon.class);
			initOverdue(mOverdueCouponList);
		}
		// Posted for any successful URL, so the list redraws from whatever counList currently
		// holds.
		myHandler.sendEmptyMessage(0);
	}
	@Override
	public void httpFailed(String reqUrl, String message, String errorCode) {
		super.httpFailed(reqUrl, message, errorCode);
		Message handler_msg = new Message();
		handler_msg.what = -1;
		handler_msg.obj = errorCode;
		myHandler.sendMessage(handler_msg);
	}

	@Override
	protected void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		// This is where the loading dialog from startRequest is hidden, for both success and
		// failure.
		hideLoading();
		
		switch (msg.what) {
		case -1:
			if(msg.obj!=null ){
				ToastUtil.showToastFailPic(msg.obj.toString());
			}
			break;
		case 0:
			if(counList.size()>0){
				couAdapter.setDatas(counList);
				couponView.setVisibility(View.GONE);
				couponRecyclerview.setVisibility(View.VISIBLE);
			}
			else{
				couponView.setVisibility(View.VISIBLE);
				couponRecyclerview.setVisibility(View.GONE);
			}
			
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onItemChildClick(final View view, final int position) {
		switch (view.getId()) {
		// Taps on expired coupons are received but trigger no action.
		case R.id.root:
			
			break;

		default:
			break;
		}
	}
	public void onResume() {
		super.onResume();
		isResume = true;
		MobclickAgent.onPageStart("已过期的优惠券");
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHiden = hidden;
		// Requests again only when the tab becomes visible after at least one resume.
		if(!isHiden && isResume){
			//执行的在显示在页面时调用的方法，可以处理网络请求操作
			startRequest();
		}
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("已过期的优惠券");
	}
}
