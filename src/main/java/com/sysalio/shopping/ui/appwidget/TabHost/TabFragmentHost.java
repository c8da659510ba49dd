/*
 * The call order is setup, which makes the host its own tab listener, then addTab for each tab,
 * then attachment to the window. Each TabInfo pairs a tab tag with a fragment class and its
 * arguments, and later holds the fragment. doTabChanged builds one transaction that hides the last
 * tab's fragment and either shows the new tab's fragment or creates it and adds it to the
 * container under the tab tag. onAttachedToWindow first takes over fragments the FragmentManager
 * already holds under those tags and hides all but the current tab's. Every tab change is passed
 * on to the listener given to setOnTabChangedListener.
 */
package com.sysalio.shopping.ui.appwidget.TabHost;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 每个标签对应一个 Fragment 的 TabHost. 切换标签时只隐藏/显示 Fragment, 不销毁重建,
 * 各页保留自己的视图和数据 (页面通过 onHiddenChanged 得知切换).
 */
public class TabFragmentHost extends TabHost implements TabHost.OnTabChangeListener {
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private OnTabChangeListener mOnTabChangeListener;
	/**
	 * The tab whose fragment is shown; doTabChanged compares against it by identity to skip
	 * reselecting the same tab.
	 */
	private TabInfo mLastTab;
	/**
	 * True between attach and detach; fragment transactions are only started while it is true.
	 */
	private boolean mAttached;

	static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	/** 标签内容由 Fragment 提供, TabHost 自己的内容区只放一个空视图 */
	static class DummyTabFactory implements TabContentFactory {
		private final Context mContext;

		DummyTabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public TabFragmentHost(Context context) {
		super(context, null);
	}

	public TabFragmentHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param containerId 放置 Fragment 的容器 id
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		// Registered through super, because the override below only stores the caller's listener
		// and never replaces this host as TabHost's listener.
		super.setOnTabChangedListener(this);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// setup must run first, since it sets mContext and mFragmentManager.
		tabSpec.setContent(new DummyTabFactory(mContext));
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		if (mAttached) {
			// 已恢复的 Fragment (如界面重建后) 先隐藏, 由当前标签决定显示哪个
			info.fragment = mFragmentManager.findFragmentByTag(tag);
			if (info.fragment != null && !info.fragment.isHidden()) {
				mFragmentManager.beginTransaction().hide(info.fragment).commit();
			}
		}
		mTabs.add(info);
		// TabInfo is stored before the base addTab, which selects the first tab added and calls
		// onTabChanged; before attach that call only reaches the listener.
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTag = getCurrentTabTag();
		FragmentTransaction ft = null;
		// Fragments restored by tag are matched to tabs; the visible one for the current tab
		// becomes mLastTab, so doTabChanged will not add it a second time.
		for (TabInfo tab : mTabs) {
			tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isHidden()) {
				if (tab.tag.equals(currentTag)) {
					mLastTab = tab;
				} else {
					if (ft == null) {
						ft = mFragmentManager.beginTransaction();
					}
					ft.hide(tab.fragment);
				}
			}
		}
		mAttached = true;
		// For a fresh host mLastTab is null here, so the current tab's fragment is created now, in
		// the same transaction that carries the hides above.
		ft = doTabChanged(currentTag, ft);
		if (ft != null) {
			ft.commit();
			// Runs the transaction at once instead of waiting for the next message loop pass.
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Before attach only the listener hears the change; onAttachedToWindow later shows
		// whichever tab is current.
		if (mAttached) {
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		// No break: if two tabs share a tag, the last one wins.
		for (TabInfo tab : mTabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		// An unknown tag, or the tab already shown, returns ft unchanged, which may be null.
		if (newTab == null || mLastTab == newTab) {
			return ft;
		}
		if (ft == null) {
			ft = mFragmentManager.beginTransaction();
		}
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.hide(mLastTab.fragment);
		}
		if (newTab.fragment == null) {
			// Created on first selection, with the arguments given to addTab.
			newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
			ft.add(mContainerId, newTab.fragment, newTab.tag);
		} else {
			ft.show(newTab.fragment);
		}
		mLastTab = newTab;
		return ft;
	}
}
