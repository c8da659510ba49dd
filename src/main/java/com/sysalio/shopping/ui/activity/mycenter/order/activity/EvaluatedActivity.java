/*
 * Lets the user review every product of one order, rate the service and delivery speed, then posts
 * the review and tells other screens about it. The order id, two optional list indexes and the
 * product list arrive through the Intent. The product list is also given to EvaluatedAdapter for
 * display. Tapping the submit button runs evaluateGoods, which reads each product's entered text
 * and rating back from that list, builds and checks the payload, and only then calls startRequest.
 * On success, onUIHandler broadcasts the changes and closes the screen.
 */
package com.sysalio.shopping.ui.activity.mycenter.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.IndividualEvaluated;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.adapter.EvaluatedAdapter;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 评价订单
 */
public class EvaluatedActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private RecyclerView evaluateviewList;
	private RatingBar service_ratingBar, picking_ratingBar;
	private Button user_login;
	private  EvaluatedAdapter evaluatedAdapter;
	/**
	 * Both overall ratings start as "0", which evaluateGoods treats as not rated.
	 */
	private String mOid,service_statusSar = "0",picking_statusSar = "0";
	/**
	 * Products to review; replaced by the "evaluateds" extra when it is a List, otherwise left
	 * empty.
	 */
	private List<IndividualEvaluated> _Evaluateds = new ArrayList<IndividualEvaluated>();
	/**
	 * Payload maps; evaluateGoods appends one per submit attempt and startRequest sends the newest
	 * one.
	 */
	private List<Map<String, Object>> _mapEvaluate = new ArrayList<Map<String, Object>>();
	private String jsonevaluate;
	/**
	 * -1 means the index was not supplied, and no broadcast is sent for it.
	 */
	private int orderIndex=-1;
	private int evaluateIndex=-1;
	@Override
	protected void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluated);
		mContext = this;
		mOid = getIntent().getStringExtra("ordreId");
		orderIndex = getIntent().getIntExtra("orderIndex",-1);
		evaluateIndex = getIntent().getIntExtra("evaluateIndex",-1);
		Bundle b = getIntent().getExtras();
		// A missing or non-list extra keeps the empty list, so no products are shown.
		if (b.getSerializable("evaluateds") instanceof List) {
			_Evaluateds = (List<IndividualEvaluated>) b.getSerializable("evaluateds");
		}
		initActionBar();
		initView();
		showView();
	}
	private List<ReParams> _ReParms = new ArrayList<ReParams>();
	/**
	 * Builds one entry per product and validates the submit. Ratings are truncated to whole stars,
	 * so a bar at 3.5 sends "3" and one at 0.5 sends "0", which counts as unrated. A product with
	 * empty text or a zero rating leaves content or star null. The first such product stops the
	 * submit with a toast, with content checked before star. Service is checked next, then speed,
	 * and the request is sent only when every check passes.
	 */
	private void evaluateGoods(){
		_ReParms.clear();
		service_statusSar = String.valueOf((int)service_ratingBar.getRating());
		picking_statusSar = String.valueOf((int)picking_ratingBar.getRating());
		for (int i = 0; i < _Evaluateds.size(); i++) {
			ReParams rep = new ReParams();
			rep.setPid(_Evaluateds.get(i).getmPid());
					if(!_Evaluateds.get(i).getInEditstr().equals(""))
						rep.setContent(_Evaluateds.get(i).getInEditstr());
					if(_Evaluateds.get(i).getInRating() != 0)
						rep.setStar(String.valueOf(_Evaluateds.get(i).getInRating()));

			_ReParms.add(rep);
		}
		// The map is added to _mapEvaluate before the checks run; startRequest sends only the
		// newest entry.
		Map<String, Object> children = new HashMap<String, Object>();
		children.put("speed", picking_statusSar);
		children.put("list", _ReParms);
		children.put("oid", mOid);
		children.put("service", service_statusSar);
		_mapEvaluate.add(children);
		for (int i = 0; i < _ReParms.size(); i++) {
			if (TextUtils.isEmpty(_ReParms.get(i).getContent())) {
				showFaileToast(R.string.evaluate_no_content);
				return;
			}else if(TextUtils.isEmpty(_ReParms.get(i).getStar())){
				showFaileToast(R.string.evaluate_no_star);
				return;
			}
		}
		if (service_statusSar.equals("0"))
			showFaileToast(R.string.evaluate_no_service);
		else if (picking_statusSar.equals("0"))
			showFaileToast(R.string.evaluate_no_speed);
		else
			startRequest();
	}
	private void initActionBar() {
		ImageView goBack = (ImageView) findViewById(R.id.left_goBack);
		goBack.setVisibility(View.VISIBLE);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.right_title);
		title.setText(this.getResources().getString(R.string.evaluate_title));

	}
	private void initView() {
		evaluateviewList = (RecyclerView) findViewById(R.id.evaluated_listView);
		service_ratingBar = (RatingBar) findViewById(R.id.service_ratingBar);
		picking_ratingBar = (RatingBar) findViewById(R.id.picking_ratingBar);
		user_login = (Button) findViewById(R.id.user_login);
		user_login.setOnClickListener(this);
	}

	/**
	 * 显示界面
	 */
	private void showView(){
		evaluatedAdapter = new EvaluatedAdapter(mContext);
		evaluatedAdapter.setDatas(_Evaluateds);
		evaluateviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			}
		});
		evaluateviewList.setLayoutManager(new LinearLayoutManager(mContext,
				LinearLayoutManager.VERTICAL, false));
		evaluateviewList.setAdapter(evaluatedAdapter);
	}

	private void startRequest() {
		showLoading();
		// The queued maps are serialized with Gson and parsed again, so each element becomes its
		// own JSON object string. The loop overwrites jsonevaluate each time, leaving the last
		// element, which is the map built by the current evaluateGoods call.
		String json = new GsonBuilder().create().toJson(_mapEvaluate, _mapEvaluate.getClass());
		try {
			JSONArray child = new JSONArray(json);
			for (int i = 0; i < child.length(); i++) {
				jsonevaluate = child.getJSONObject(i).toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = new RequestParams();
		params.put("evaluate", jsonevaluate);
		// An empty token is sent when no user is stored.
		params.put("token", SysalioApplication.getUser(mContext)==null?"":(SysalioApplication.getUser(mContext).getToken()));
		asyncHttpClient.request(HttpRequestUrl.getMyEvaluated(), params, httpOkHandler);
	}

	@Override
	protected void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		hideLoading();
		switch (msg.what) {
			case -1:
				if (msg.obj != null) {
					ToastUtil.showToastFailPic(msg.obj.toString());
				}
				break;
			case 0:
				// Before closing, tells the order list which row becomes "EVALUATED" and the
				// review list which row to remove. Each broadcast is sent only when its index came
				// in the Intent.
				if(orderIndex!=-1)
				{
					sendUpdateOrder(orderIndex,"EVALUATED");
				}
				if(evaluateIndex!=-1)
				{
					sendUpdateOrder(evaluateIndex);
				}
				finish();
				break;
		}
	}

	@Override
	public void httpFailed(String url, String msg, String code) {
		super.httpFailed(url, msg, code);
		Message message = new Message();
		message.what = -1;
		// The toast shows the message when it is non-empty, otherwise the code.
		message.obj = !TextUtils.isEmpty(msg) ? msg : code;
		myHandler.sendMessage(message);
	}

	@Override
	public void httpSuccess(String url, int code, Object obj) {
		super.httpSuccess(url, code, obj);
		// Only the review URL ends the screen; other successful URLs post no message.
		if (HttpRequestUrl.getMyEvaluated().equals(url)) {
			myHandler.sendEmptyMessage(0);
		}
	}
	/**
	 * Broadcasts the order row index and its new status; receivers must listen for this exact
	 * action string.
	 */
	private void sendUpdateOrder(int orderIndex, String statue){
		Intent it = new Intent();
		it.setAction("action_update_orderstate");
		it.putExtra("statue", statue);
		it.putExtra("orderIndex", orderIndex);
		mContext.sendBroadcast(it);
	}
	/**
	 * Overload that takes only an index and sends the delete action for the review list.
	 */
	private void sendUpdateOrder(int evaluateIndex){
		Intent it = new Intent();
		it.setAction("action_delete_evaluated");
		it.putExtra("evaluateIndex", evaluateIndex);
		mContext.sendBroadcast(it);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.user_login:
				evaluateGoods();
				break;
			default:
				break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("评价页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("评价页面");
		MobclickAgent.onResume(this);
	}

	/**
	 * Per-product review entry that Gson writes into the payload's "list" array, with the field
	 * names as JSON keys. content and star stay null when the user left them out.
	 */
	class ReParams {
		private String content, star, pid;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getStar() {
			return star;
		}

		public void setStar(String star) {
			this.star = star;
		}

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}
	}
}
