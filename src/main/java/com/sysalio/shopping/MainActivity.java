/*
 * Hosts the app's three bottom tabs and runs the startup chores: analytics setup, obtaining the
 * device ID (asking for the phone-state permission on API 23 and up) and a version check. onCreate
 * builds the tabs, then fetches the device ID, then sends the version request. The reply arrives
 * in httpSuccess, which posts a message that onUIHandler turns into an update dialog or an error
 * toast. The static mainActivity and SelectFlag are shared with static callers, and onNewIntent
 * lets other screens switch tabs by passing a "flag" extra.
 */
package com.sysalio.shopping;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.common.util.DialogUtil;
import com.sysalio.shopping.common.util.DialogUtil.DialogOnClickListener;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.appwidget.LoadingDialog;
import com.sysalio.shopping.ui.appwidget.TabHost.TabFragmentHost;
import com.sysalio.shopping.ui.appwidget.UpdateDialog;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import com.sysalio.shopping.ui.fragment.FindFragment;
import com.sysalio.shopping.ui.fragment.HomeFragment;
import com.sysalio.shopping.ui.fragment.MyCenterFragment;
import com.sysalio.shopping.ui.fragment.ShopcarFragment;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity {
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int QUIT_CONFIRM_TIME = 3000;
    /**
     * Starts at -1 so that the first back press is always far enough from it, and only shows the
     * hint.
     */
    private long lastClickBackTime = -1;
    /**
     * Values of the "flag" intent extra; onNewIntent maps them to tab indices 0, 1 and 2, and
     * onTabChanged writes them into SelectFlag.
     */
    public static final int INDEX_FLAG = 111;
    public static final int SHOPCAR_FLAG = 222;
    public static final int USER_CENTER_FLAG = 333;
    public static int SelectFlag = INDEX_FLAG;
    public TabFragmentHost mTabHost;
    private UpdateDialog updateDialog;
    /**
     * Set in onCreate; the static appPermissions relies on it, so it must not run before onCreate.
     */
    static Activity mainActivity;
    /**
     * Written by httpSuccess before it posts the update message, and read when onUIHandler builds
     * the UpdateDialog.
     */
    private boolean isForced=false;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        // 统计初始化
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // The tabs exist before the permission dialog may appear, and the version request is sent
        // last.
        setupView();
        setDeviceId();
        startVersion();
    }

    /**
     * Cancelling kills the whole process; confirming requests READ_PHONE_STATE, whose answer
     * arrives in onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS.
     */
    public static void appPermissions() {
		DialogUtil.showAlertDialog(mainActivity,"您需要授权获取设备号！","","取消","确认",new DialogOnClickListener() {
            @Override
            @TargetApi(23)
            public void onConfirmClick(final SweetAlertDialog dialog) {
                mainActivity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS);
            }

            @Override
            public void onCancelClick(SweetAlertDialog dialog) {
                Process.killProcess(Process.myPid());
            }
        }).show();
    }

    /**
     * Stays null or empty until setDeviceId or the permission callback has read the ID.
     */
    public static String getDevice() {
        return DEVICE_ID;
    }

    /**
     * Edit mode of the (older) cart page ShopcarFragment; no tab hosts that page now.
     */
    public boolean isEditor = false;
    private ShopcarFragment shopFragment;

    public void setShopFragment(ShopcarFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    /**
     * From an empty cart back to shopping: the home tab.
     */
    public void goShopping() {
        mTabHost.setCurrentTab(0);
    }

    /**
     * The cart has nothing to edit when it is empty (hide = true), so edit mode ends.
     */
    public void hideEditor(boolean hide) {
        // Only true changes the state; false leaves the current mode as it is.
        if (hide) {
            isEditor = false;
        }
    }

    /**
     * Inflates the layout at index i and sets its background from StyleTab at the same index.
     */
    private View getIndicatorView(int i) {
        View indView = getLayoutInflater().inflate(ImgTab[i], null);
        indView.findViewById(R.id.iv_act_tab_bg).setBackgroundResource(StyleTab[i]);
        return indView;
    }

    /**
     * setupView reads these arrays by the same index, so each must hold at least TabTag.length
     * entries, in matching order.
     */
    String[] TabTag = {
            "tab1", "tab2"

            , "tab3"
    };
    private Integer[] ImgTab = {
            R.layout.v_tab_index,
            R.layout.v_tab_shopcar,
            R.layout.v_tab_mine
    };
    private Class[] ClassTab = {
            HomeFragment.class,

            FindFragment.class,
            MyCenterFragment.class
    };
    private Integer[] StyleTab = {R.drawable.selector_f1_tab, R.drawable.selector_f1_tab,
            R.drawable.selector_f1_tab
            , R.drawable.selector_f1_tab
    };


    private void setDeviceId() {
        // Runs only when no ID is stored yet.
        if (DEVICE_ID == null || TextUtils.isEmpty(DEVICE_ID)) {
            // From API 23 the permission is granted at run time, so there the ID is read later, in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23) {
                appPermissions();
            } else {
                DEVICE_ID = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        }
    }

    private void setupView() {
        mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        final int count = TabTag.length;
        // One empty Bundle is shared as the arguments of every tab fragment.
        Bundle b = new Bundle();
        for (int i = 0; i < count; i++) {
            View indView = getIndicatorView(i);  //创建选项卡提示视图
            //  在TabHost里增加一个新的标签
            TabSpec tabSpec = mTabHost.newTabSpec(TabTag[i]).setIndicator(indView);
            mTabHost.addTab(tabSpec, ClassTab[i], b);  //绑定处理类
        }
        mTabHost.getTabWidget().setDividerDrawable(R.drawable.bg_line_tab);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Keeps SelectFlag in step with the visible tab; an unknown tag leaves it
                // unchanged.
                if (tabId.equals(TabTag[0])) { //选中第一页
                    SelectFlag = INDEX_FLAG;
                }
                if (tabId.equals(TabTag[1])) { //选中第二页
                    SelectFlag = SHOPCAR_FLAG;
                }
                if (tabId.equals(TabTag[2])) {
                    SelectFlag = USER_CENTER_FLAG;
                }
            }
        });
    }
    
	private void startVersion() {
		// Sends the installed version code and type 1; httpSuccess matches the reply by URL.
		params=new RequestParams();
		params.put("version",SysalioApplication.versionCode+"");
		params.put("type",1+"");
		asyncHttpClient.request(HttpRequestUrl.getVersionUpdate(), params,
				httpOkHandler);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives 0, which matches no case, so the current tab stays.
        int flag = intent.getIntExtra("flag", 0);
        switch (flag) {
            case INDEX_FLAG:
                mTabHost.setCurrentTab(0);
                break;
            case SHOPCAR_FLAG:
                mTabHost.setCurrentTab(1);
                break;
            case USER_CENTER_FLAG:
                mTabHost.setCurrentTab(2);
                break;
        }
    }

    @Override
    public void onBackPressed() {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the hint; a press at 11500 (1500 < 3000) exits,
            // while one at 14000 would show the hint again and restart the window.
            if ((currentTime - lastClickBackTime) >= QUIT_CONFIRM_TIME) {
                lastClickBackTime = currentTime;
                Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first entry is checked, since only one permission is requested.
                if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    // On denial the explanation dialog is shown again, so this repeats until the
                    // user grants or cancels, which ends the process.
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        appPermissions();
                        return;
                    }
                    DEVICE_ID = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }

	@Override
	public void httpSuccess(String url, int code, Object object) {
		Message msg = new Message();
		try {
			if (HttpRequestUrl.getVersionUpdate().equals(url)) {
				JSONObject json = new JSONObject(object.toString());
				if (object!=null&&json.has("isForced")) {
					// isForced becomes true only for the value 1.
					isForced=json.getInt("isForced") == 1 ? true : false;
					msg.what = 0;
					// Index 0 holds the download url and index 1 the message text, the order
					// onUIHandler reads them in.
					String []str={json.getString("url"),json.getString("versionMsg")};
					msg.obj = str;
					myHandler.sendMessage(msg);
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e.getMessage();
			myHandler.sendMessage(msg);
		}

	}

	@Override
	public void httpFailed(String url, String msg, String errorCode) {
	}

	@Override
	protected void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		// Any loading indicator is hidden for every message, before the switch.
		hideLoading();
		switch (msg.what) {
		case -1:
			if (msg.obj != null) {
				ToastUtil.showToastFailPic(msg.obj.toString());
			}
			break;
		case 0:
			if (msg.obj != null) {
				updateDialog=new UpdateDialog(mContext,((String[]) msg.obj)[0],isForced);
				updateDialog.showDialog("有新版本更新",((String[]) msg.obj)[1]);
			}
		}
	}
}
