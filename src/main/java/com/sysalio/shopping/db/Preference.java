/*
 * Keeps three values in one private SharedPreferences file: the logged-in user as Gson JSON, the
 * last user name, and the search history text. Every write uses commit(), which saves
 * synchronously, so a read that follows sees the new value.
 */
package com.sysalio.shopping.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sysalio.shopping.modle.bean.UserInfo;

/**
 * 本地保存: 登录用户, 上次的用户名, 搜索历史.
 */
public class Preference {
	private static final String NAME = "sysalio";
	private static final String KEY_USER = "user";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_SEARCH = "searchHistory";

	private static SharedPreferences get(Context context) {
		// Going through the application context gives the same file whichever Context a caller
		// passes.
		return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 搜索历史, 没有时为"" */
	public static String getSearchHistory(Context context) {
		return get(context).getString(KEY_SEARCH, "");
	}

	public static void saveSearchText(Context context, String text) {
		get(context).edit().putString(KEY_SEARCH, text).commit();
	}

	public static void clearSearchText(Context context) {
		get(context).edit().remove(KEY_SEARCH).commit();
	}

	public static void saveUser(Context context, UserInfo user) {
		get(context).edit().putString(KEY_USER, new Gson().toJson(user)).commit();
	}

	/** 登录用户, 未登录为null */
	public static UserInfo getUser(Context context) {
		String json = get(context).getString(KEY_USER, null);
		// A missing key means no user is saved, since clearUser removes the key; null is then
		// returned without parsing.
		return json == null ? null : new Gson().fromJson(json, UserInfo.class);
	}

	public static void clearUser(Context context) {
		get(context).edit().remove(KEY_USER).commit();
	}

	public static void saveUserName(Context context, String userName) {
		get(context).edit().putString(KEY_USER_NAME, userName).commit();
	}
}
