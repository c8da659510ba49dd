/*
 * Sets up process-wide state when the application starts. It installs the default handler for
 * uncaught exceptions, initializes Fresco image loading, and caches the screen width and version
 * info in static fields. It also writes a PNG of a bundled drawable to internal storage for
 * sharing, but only when that file does not exist yet. User lookups delegate to Preference, and
 * the device id is read from BaseFragmentActivity.
 */
package com.sysalio.shopping;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysalio.library.TAApplication;
import com.sysalio.library.crash.CrashHandler;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.db.Preference;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用: 启动时装上崩溃处理和图片加载, 并保存全局状态 (登录用户, 购物车数量, 屏幕宽度, 版本).
 */
public class SysalioApplication extends TAApplication {
	/** 购物车商品数量 (角标) */
	public static int SHOPCAR_NUMBER = 0;
	/** 屏幕宽度 px */
	public static int WIDTH;
	/** 跨境订单单笔限额 (元), 超过不能结算 */
	public static double LIMIT_LINE = 2000;
	/**
	 * Filled from the package manager in onCreate; they stay 0 and null if the lookup fails.
	 */
	public static int versionCode;
	public static String versionName;
	/** 分享到QQ空间用的本地图片 */
	public static File redFile;

	/** 图片地址后缀: 按显示位置取对应尺寸的缩略图 */
	public static final String INDEX_BANNER_SIZE = "?imageView2/1/w/750/h/360";
	public static final String INDEX_MOBILE_SIZE = "?imageView2/1/w/750/h/240";
	public static final String HOME_THEME_SIZE = "?imageView2/1/w/750/h/300";
	public static final String INDEX_PRODUCT_SIZE = "?imageView2/1/w/360/h/360";
	public static final String INDEX_CLASSES_SIZE = "?imageView2/1/w/200/h/200";
	public static final String SHOP_PRO_IMG = "?imageView2/1/w/200/h/200";
	public static final String SMALL_PRO_IMG = "?imageView2/1/w/100/h/100";
	public static final String PRO_DETAIL_IMG = "?imageView2/1/w/750/h/750";

	@Override
	public void onCreate() {
		super.onCreate();
		// Installed right after super, so crashes in the rest of this setup also reach the
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
		ImageDisplay.initFresco(this);
		// The width in pixels for the orientation at startup; only this line sets it.
		WIDTH = getResources().getDisplayMetrics().widthPixels;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The drawable is decoded and compressed only when this file is missing, so the work is
		// skipped on later starts while the file remains.
		redFile = new File(getFilesDir(), "red.png");
		if (!redFile.exists()) {
			saveShareImage();
		}
	}

	private void saveShareImage() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.goodlogo);
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(redFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 设备号 (IMEI), 未获取时为空串 */
	public static String getDevice() {
		// Read at call time, so callers see whatever value BaseFragmentActivity holds at that
		// moment.
		return BaseFragmentActivity.DEVICE_ID;
	}

	/** 当前登录用户, 未登录为null */
	public static UserInfo getUser(Context context) {
		return Preference.getUser(context);
	}

	public static void saveUser(Context context, UserInfo user) {
		Preference.saveUser(context, user);
	}

	public static void clearUser(Context context) {
		Preference.clearUser(context);
	}
}
