/*
 * Unused-coupons tab: it requests the user's coupons with type 0, filters them by the host's
 * proMoney and shows either the list or an empty-state layout. The view is inflated once and kept
 * in mainView. onActivityCreated wires the RecyclerView and sends the first request, and
 * onHiddenChanged requests again whenever the tab becomes visible after a resume. The fragment
 * registers itself with CouponActivity so that a successful redemption there reloads this list.
 * When the activity was opened with a from extra naming ConfirmOrder, tapping a coupon that the
 * basePrice extra can cover opens ConfirmOrder with that coupon's price and id.
 */
package com.sysalio.shopping.ui.activity.mycenter.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.sysalio.shopping.ui.activity.orderinfo.ConfirmOrder;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CouponNoUsedFragment extends BaseFragment implements OnItemChildClickListener{
	
	private View mainView;
	private RecyclerView couponRecyclerview;
	private View couponView;
	private TextView defaultBg;
	private TextView noUserbtn;
	private FragmentActivity mContext;
	private Coupon mNoUsedCouponList;
	private CouponAdapter couAdapter;
	private RequestParams params;
	/**
	 * Becomes true after the first onResume; until then onHiddenChanged does not request.
	 */
	private boolean isResume = false;
	private boolean isHiden = true;
	/**
	 * Read from the activity intent on each resume; when it is empty or null, row taps do nothing.
	 */
	private String from="";
	private double basePrice;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// initView must run first, because the response path uses couAdapter and couponView.
		startRequest();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		((CouponActivity) mContext).setNoUsedFragment(this);
		// A view that already exists is returned again instead of being inflated a second time.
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
		couAdapter = new CouponAdapter(CouponActivity.NO_USED, mContext);
		couAdapter.setOnItemChildClickListener(this);
		couponRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		couponRecyclerview.setAdapter(couAdapter);
		
	}
	/**
	 * 初始化未使用集合
	 * @param couponList
	 */
	private void initNoUsed(Coupon couponList) {
		// Cleared first so each response replaces the previous list; a null result leaves it empty
		// and the empty state is shown.
		counList.clear();
		if(couponList!=null ){
			// Example: with proMoney 100 and coupons with base prices 50 and 150, only the 50
			// coupon is kept. When proMoney is 0, the default when the extra is missing, every
			// coupon is kept.
			if(((CouponActivity) mContext).proMoney.doubleValue() != 0&&((CouponActivity) mContext).proMoney>0){
				for (int i = 0; i < couponList.getCouponList().size(); i++) {
					if(((CouponActivity) mContext).proMoney>=couponList.getCouponList().get(i).getBasePrice()){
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
	 * Filtered result that initNoUsed fills and onUIHandler hands to the adapter.
	 */
	List<CouponEntity> counList = new ArrayList<CouponEntity>();
	
	public void startRequest() {
		showLoading();
		params = new RequestParams();
		params.put("token", SysalioApplication.getUser(mContext)  ==null?"":SysalioApplication.getUser(mContext).getToken());
		// Type 0 selects unused coupons; the expired tab sends 2.
		params.put("type", "0");
		asyncHttpClient.request(HttpRequestUrl.getCouponList(), params, httpOkHandler);		
	}

	@Override
	public void httpSuccess(String reqUrl, int code, Object object) {
		super.httpSuccess(reqUrl, code, object);
		hideLoading();
		if(HttpRequestUrl.getCouponList().equals(reqUrl)){
			// The response text is parsed with Gson into a Coupon, then filtered into counList
			// before the display message is posted.
			mNoUsedCouponList = baseGson.fromJson(object.toString(), Coupon.class);
			initNoUsed(mNoUsedCouponList);
			myHandler.sendEmptyMessage(0);
		}
	}
	@Override
	public void httpFailed(String reqUrl, String message, String errorCode) {
		super.httpFailed(reqUrl, message, errorCode);
		Message handler_msg = new Message();
		handler_msg.what = -1;
		// Only the error code is shown here, not the server message.
		handler_msg.obj = errorCode;
		myHandler.sendMessage(handler_msg);
	}

	@Override
	protected void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		hideLoading();
		
		switch (msg.what) {
		case -1:
			if(msg.obj!=null ){
				ToastUtil.showToastFailPic(msg.obj.toString());
			}
			break;
		case 0:
			// On an empty result the adapter keeps its old rows, but the list is hidden behind the
			// empty-state layout.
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
		case R.id.root:
			if(!TextUtils.isEmpty(from)){
				if(from.equals(ConfirmOrder.class.getName())){
					// Example: if basePrice is 80, a coupon with a minimum of 100 shows the
					// failure toast, and one with a minimum of 50 opens ConfirmOrder.
					if(couAdapter.getItem(position).getBasePrice()<=basePrice){
						Intent intent = new Intent();
						intent.setClass(mContext, ConfirmOrder.class);
						// Passes the coupon amount and the coupon id (as a string) back to
						// ConfirmOrder.
						intent.putExtra("coupon", couAdapter.getItem(position).getPrice());
						intent.putExtra("couponId", couAdapter.getItem(position).getCid()+"");
						startActivity(intent);
					}else{
						ToastUtil.showToastFailPic("条件不满足");
					}
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("未使用的优惠券");
		// Both extras are read again on each resume from the host activity's current intent.
		from = mContext.getIntent().getStringExtra("from");
		basePrice = mContext.getIntent().getDoubleExtra("basePrice", 0.0);
		isResume = true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHiden = hidden;
		// Requests again only once the tab is visible and has resumed at least once.
		if(!isHiden && isResume){
			//执行的在显示在页面时调用的方法，可以处理网络请求操作
			startRequest();
		}
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("未使用的优惠券");
	}
}
