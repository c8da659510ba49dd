/*
 * Shows the tracking history of a shipment. onAfterOnCreate reads the waybill number and carrier
 * type from the intent extras, displays them and requests the route list. httpSuccess parses the
 * JSON reply into a current state and a list of time and description maps, then posts code 0, so
 * onUIHandler calls showView. showView switches between the route list and an empty-state text and
 * inflates one row per route. Both failed requests and JSON errors become code -1, which is shown
 * as a failure toast. The parsed data reaches the UI through the fields logistics_current_state
 * and mapList.
 */
package com.sysalio.shopping.ui.activity.mycenter.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewLogisticsActivity extends BaseActivity {
    private Context mContext;

    private LinearLayout logisticsList;

    private TextView logistics_current_state_text;

    private TextView logistics_null_state_text;

    private TextView waybill_numbers_text;

    private TextView information_sourcess_text;

    private Intent intent;

    // 物流信息
    private String mlogisticsSn = "暂无物流单号";

    /**
     * The defaults are placeholder text. onAfterOnCreate replaces them with the intent extras,
     * which may be null, and that is why postRequest substitutes "" for null.
     */
    private String mlogisticsType = "暂无物流信息";

    /**
     * Shown as the current state when the reply carries no "type" field.
     */
    private String logistics_current_state = "暂无";

    private String waybill_numbers = "";

    /**
     * Each map holds the keys UploadTime and ProcessInfo. httpSuccess fills them in reply order
     * and initLogistics reads them.
     */
    private List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();

    private void initActionBar() {
        ImageView iv_back = (ImageView) this.findViewById(R.id.profile_user_indicate_back_img);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewLogisticsActivity.this.finish();
            }
        });

        TextView order_text_tv = (TextView) this.findViewById(R.id.text_title);
        order_text_tv.setText(this.getResources().getString(R.string.view_logistics));
    }

    private void initView() {
        logisticsList = (LinearLayout) this.findViewById(R.id.list_logistics);
        logistics_current_state_text = (TextView) this.findViewById(R.id.logistics_current_state_text);
        logistics_null_state_text = (TextView) this.findViewById(R.id.logistics_null_state_text);
        waybill_numbers_text = (TextView) this.findViewById(R.id.waybill_numbers_text);
        information_sourcess_text = (TextView) this.findViewById(R.id.information_sourcess_text);

        waybill_numbers_text.setText(mlogisticsSn);
        information_sourcess_text.setText(mlogisticsType);
    }

    /**
     * Removes the existing rows first so the rebuilt list matches mapList. Each row is inflated
     * without a parent and then added to logisticsList.
     */
    private void initLogistics(List<Map<String, String>> mapList) {
        logisticsList.removeAllViews();
        for (Map<String, String> mapstring : mapList) {
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.item_logistics_details, null);
            TextView text_date = (TextView) v.findViewById(R.id.text_date);
            TextView text_message = (TextView) v
                    .findViewById(R.id.text_message);
            text_date.setText(mapstring.get("UploadTime"));
            text_message.setText(mapstring.get("ProcessInfo"));
            logisticsList.addView(v);
        }
    }

    private void postRequest() {
        String url = HttpRequestUrl.getMyLogistics();
        showLoading();
        RequestParams params = new RequestParams();
        // A null extra becomes an empty string, so the parameter is always present.
        params.put("logisticsSn", mlogisticsSn == null ? "" : mlogisticsSn);
        params.put("logisticsType", mlogisticsType == null ? "" : mlogisticsType);
        if (SysalioApplication.getUser(mContext) != null) {
            params.put("token", SysalioApplication.getUser(mContext).getToken());
        } else {
            params.put("token", "");
        }

        asyncHttpClient.request(url, params, httpOkHandler);
    }

    private void showView() {
        // With an empty list, such as a reply without "routes", the list is hidden and the
        // empty-state text is shown instead.
        if (mapList.size() > 0) {
            logisticsList.setVisibility(View.VISIBLE);
            logistics_null_state_text.setVisibility(View.GONE);
        } else {
            logisticsList.setVisibility(View.GONE);
            logistics_null_state_text.setVisibility(View.VISIBLE);

        }

        // Sets the carrier text again from mlogisticsType, the same value that initView wrote.
        logistics_current_state_text.setText(logistics_current_state);
        information_sourcess_text.setText(mlogisticsType);
        initLogistics(mapList);
    }

    @Override
    public void httpFailed(String url, String errorMsg, String errorCode) {
        super.httpFailed(url, errorMsg, errorCode);
        Message message = new Message();
        message.what = -1;
        message.obj = !TextUtils.isEmpty(errorMsg) ? errorMsg : errorCode;
        myHandler.sendMessage(message);
    }

    @Override
    public void httpSuccess(String url, int code, Object content) {
        super.httpSuccess(url, code, content);
        try {
            // content.toString() must be the text of a JSON object; anything else throws a
            // JSONException and takes the -1 path.
            JSONObject object = new JSONObject(content.toString());
            if (object.has("type")) {
                logistics_current_state = object.getString("type");
            }

            if (object.has("logisticsSn")) {
            }

            if (object.has("routes")) {
                // Every route must contain both UploadTime and ProcessInfo, or getString throws.
                // For example, a routes array of two entries adds two maps, and showView then
                // displays two rows.
                int length = object.getJSONArray("routes").length();

                for (int i = 0; i < length; i++) {
                    JSONObject routeObject = object.getJSONArray("routes")
                            .getJSONObject(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("UploadTime", routeObject.getString("UploadTime"));
                    map.put("ProcessInfo", routeObject.getString("ProcessInfo"));
                    mapList.add(map);
                }
            }
            // Posted only after the whole reply has been parsed without error.
            myHandler.sendEmptyMessage(0);

        } catch (JSONException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = -1;
            // The exception text becomes the toast text in onUIHandler.
            message.obj = e.getMessage();
            myHandler.sendMessage(message);
        }

    }

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.activity_viewlogistics);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        // A key missing from the extras yields null here.
        mlogisticsSn = bundle.getString("mlogisticsSn");
        mlogisticsType = bundle.getString("mlogisticsType");
        // 初始化[title]
        initActionBar();
        // 初始化各个控件
        initView();
        // The request is sent once, at creation. onResume does not reload it.
        postRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("查看物流页面");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("查看物流页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onUIHandler(Message message) {
        super.onUIHandler(message);
        // Hides the indicator that postRequest showed, for success and failure alike.
        hideLoading();
        switch (message.what) {
        case -1:
            if (message.obj != null) {
                ToastUtil.showToastFailPic(message.obj.toString());
            }
            break;
        case 0:
            showView();
            break;
        default:
            break;
        }
    }
}
