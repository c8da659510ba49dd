/*
 * Shows the about screen: the app version, a link to the usage agreement in a web view, and an
 * update check. In debug builds it also hides a developer panel for choosing the server port
 * behind repeated taps on the logo. The HTTP callbacks and the tap timer do no UI work themselves.
 * They post Messages to myHandler: what 0 means an update is available, -1 means an error text,
 * and 1 means show the port panel. onUIHandler then applies each message on the UI thread. Every
 * view is bound in onAfterOnCreate, so clicks can only arrive after it has run.
 */
package com.sysalio.shopping.ui.activity.mycenter.userset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.library.TAApplication;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.shopping.ui.activity.productinfo.WebViewActivity;
import com.sysalio.shopping.ui.appwidget.UpdateDialog;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于Activity
 */
public class UserAboutActivity extends BaseActivity implements View.OnClickListener {

	private ImageView tvAbout;
	private TextView version_text;
	private LinearLayout userAbout,ll_services_agreement_layout,ll_upload_layout,setPort;
	private RequestParams params;
	private boolean isForced;
	private UpdateDialog updateDialog;
	private Context mContext;
	/**
	 * Counts logo taps and is reset only when the timer task sees 10 or more, so taps separated by
	 * pauses still add up toward 10.
	 */
	int clickCount;
	
	//设置端口
	private EditText sedtPort;
	private Button btnReleace,toReleace,btn250,btn42,btn178,btnLin;

	public UserAboutActivity() {
		clickCount=0;
	}
	
	/**
	 * Each tap cancels the pending check and schedules a new one 500 ms later, so the check runs
	 * only after tapping pauses. For example, ten quick taps show toasts counting 9 down to 0, and
	 * half a second after the tenth tap the count is 10, which resets it and posts message 1.
	 */
	private void editorPort() {
		releaseTapTimer();
		mRequestTimer=new Timer();
		// 连续点击10次后切换到端口设置界面
		mCycleTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, so the panel switch is handed to myHandler
				// instead of touching views here.
				if (clickCount>=10) {
					clickCount=0;
					myHandler.sendEmptyMessage(1);
				}
			}
		};
		// The count is raised after scheduling, but the task reads it 500 ms later, so it still
		// sees this tap.
		mRequestTimer.schedule(mCycleTask, 500);
        clickCount++;
        // Shows 10 minus the taps so far, e.g. 7 after the third tap, and a negative number for
        // taps beyond the tenth before the pause.
        ToastUtil.showToastOkPic("再点" + (10 - clickCount)+ "次就可以进入开发者模式！");
	}
	
    private Timer mRequestTimer;
    private TimerTask mCycleTask;
    /**
     * Timer.cancel ends the timer's thread and TimerTask.cancel stops a pending run. Both are
     * called before every new timer and again from onDestroy, and repeated calls on already
     * cancelled objects have no effect.
     */
    private void releaseTapTimer(){
        if(mRequestTimer!=null){
            mRequestTimer.cancel();
        }
        if(mCycleTask!=null){
            mCycleTask.cancel();
        }
    }
	
	
	/**
	 * 初始化端口设置视图
	 */
	private void initPort() {
		sedtPort=(EditText)findViewById(R.id.input_port);
		btnReleace=(Button)findViewById(R.id.btn_releace);
		toReleace=(Button)findViewById(R.id.to_releace);
		btn250=(Button)findViewById(R.id.btn250);
		btn42=(Button)findViewById(R.id.btn42);
		btn178=(Button)findViewById(R.id.btn178);
		btnLin=(Button)findViewById(R.id.btnLin);
		
        // The hint holds the port currently in use; leaving the input empty and pressing the go
        // button keeps that port.
        sedtPort.setHint(HttpServerPort.APPPORT);
		
		btnReleace.setOnClickListener(this);
		toReleace.setOnClickListener(this);
		btn250.setOnClickListener(this);
		btn42.setOnClickListener(this);
		btn178.setOnClickListener(this);
		btnLin.setOnClickListener(this);
		
	}

	/**
	 * 初始化actionbar
	 */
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
		title.setText(getResources().getString(R.string.about_title));
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		ll_services_agreement_layout=(LinearLayout)findViewById(R.id.ll_services_agreement_layout);
		userAbout=(LinearLayout)findViewById(R.id.user_about_layout);
		setPort=(LinearLayout)findViewById(R.id.set_port_layout);
		ll_upload_layout=(LinearLayout)findViewById(R.id.ll_upload_layout);
		version_text = (TextView) findViewById(R.id.version_text);
		tvAbout=(ImageView)findViewById(R.id.about_logo);
		// Fills the version string resource with SysalioApplication.versionName.
		version_text.setText(String.format(getResources().getString(R.string.about_sysversion),SysalioApplication.versionName));
		
		ll_services_agreement_layout.setOnClickListener(this);
		ll_upload_layout.setOnClickListener(this);
		// The logo listener is installed in every build, but onClick acts on it only when
		// TAApplication.isDebug is set.
		tvAbout.setOnClickListener(this);
	}
	
	
	@Override
	protected void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);
		this.setContentView(R.layout.ac_userabout);
		mContext = this;
		initActionBar();
		initView();
		// The port panel starts hidden, yet its views are bound here because onClick reads
		// sedtPort for the go button.
		initPort();
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.ll_services_agreement_layout:
			//使用协议
			intent=new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("weburl", HttpRequestUrl.getMyCenterAbout());
			intent.putExtra("webtitle",getResources().getString(R.string.about_title));
			startActivity(intent);
			break;
		case R.id.ll_upload_layout://检测更新
			startVersion();
			break;
		case R.id.about_logo://connection Server
			if (TAApplication.isDebug) {
				editorPort();
			}
			break;
		case R.id.to_releace://跳转
			// An empty input falls back to the hint, which is the current APPPORT, so the port
			// only changes when text was entered. Writing the static field affects any code that
			// reads HttpServerPort.APPPORT afterwards.
			if (TextUtils.isEmpty(sedtPort.getText().toString())) {
				HttpServerPort.APPPORT=sedtPort.getHint().toString();
			}else {
				HttpServerPort.APPPORT=sedtPort.getText().toString();
			}
			intent=new Intent();
			intent.setClass(mContext, MainActivity.class);
			// Restarts MainActivity on its index tab and closes this screen.
			intent.putExtra("flag", MainActivity.INDEX_FLAG);
			startActivity(intent);
			this.finish();
			break;
		case R.id.btn_releace://正式
			// The preset buttons copy their own label into the input; nothing is applied until the
			// go button is pressed.
			sedtPort.setText(btnReleace.getText().toString());
			break;
		case R.id.btn250:
			sedtPort.setText(btn250.getText().toString());
			break;
		case R.id.btn42:
			sedtPort.setText(btn42.getText().toString());
			break;
		case R.id.btn178:
			sedtPort.setText(btn178.getText().toString());
			break;
		case R.id.btnLin:
			sedtPort.setText(btnLin.getText().toString());
			break;
		}
	}

	/**
	 * Sends the current versionCode as text with type "1". The reply arrives in httpSuccess or
	 * httpFailed through httpOkHandler, and the loading indicator shown here is hidden in
	 * onUIHandler.
	 */
	private void startVersion() {
		showLoading();
		params = new RequestParams();
		String version=SysalioApplication.versionCode+"";
		params.put("version",version);
		params.put("type", "1");
		asyncHttpClient.request(HttpRequestUrl.getVersionUpdate(), params, httpOkHandler);
	}
	
	@Override
	public void httpFailed(String url, String messages, String code) {
		super.httpFailed(url, messages, code);
		Message msg=new Message();
		msg.what=-1;
		// A failed update request is reported as already being on the latest version; other
		// failures show the server message, or the code when the message is empty.
		if (HttpRequestUrl.getVersionUpdate().equals(url)) {
			msg.obj="您已经是最新版本";
		}else {
			msg.obj=TextUtils.isEmpty(messages)?code:messages;
		}
		myHandler.sendMessage(msg);
	}

	@Override
	public void httpSuccess(String url, int code, Object response) {
		super.httpSuccess(url, code, response);
		if (HttpRequestUrl.getVersionUpdate().equals(url)) {
			JSONObject jsonObject;
			Message msg=new Message();
			if (HttpRequestUrl.getVersionUpdate().equals(url)) {
				try {
					// Expects "url" and "versionMsg" fields. If either is missing a JSONException
					// is thrown, which turns into a -1 message carrying the exception text.
					jsonObject=new JSONObject(response.toString());
					if (response!=null) {
						msg.what=0;
						// Index 0 is the download url and index 1 the release notes; onUIHandler
						// reads them in that order.
						msg.obj=new String[]{jsonObject.getString("url"),jsonObject.getString("versionMsg")};
						myHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what=-1;
					msg.obj=e.getMessage();
					myHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * 更新界面
	 */
	@Override
	protected void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		// Runs for every message, including message 1 from the tap timer, for which no loading
		// indicator was shown.
		hideLoading();
		switch (msg.what) {
		case 0:
			if (msg.obj!=null) {
				updateDialog=new UpdateDialog(mContext, ((String[])msg.obj)[0], isForced);
				updateDialog.showDialog("有新版本更新",((String[])msg.obj)[1]);
			}
			break;
		case 1:
			userAbout.setVisibility(View.GONE);
			setPort.setVisibility(View.VISIBLE);
			break;
		case -1:
			if (msg.obj!=null) {
				ToastUtil.showToastFailPic(msg.obj.toString());
			}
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
		// The page name marks this screen in the analytics page tracking started in onResume.
		MobclickAgent.onPageEnd("关于页面");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关于页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels the last tap's Timer, whose thread would otherwise outlive the screen.
		releaseTapTimer();
		super.onDestroy();
	}
}
