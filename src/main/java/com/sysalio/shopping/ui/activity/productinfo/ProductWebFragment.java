package com.sysalio.shopping.ui.activity.productinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalio.shopping.ui.appwidget.draglayout.CustWebView;

/**
 * 图文详情: the second page of the product screen, the product's details HTML that ProductFragment kept.
 */
public class ProductWebFragment extends Fragment {

	private CustWebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new CustWebView(getActivity());
		return webView;
	}

	/**
	 * Called when the user drags to this page.
	 */
	public void initData() {
		if (webView != null && ProductFragment.proDetailHtml != null) {
			webView.loadDataWithBaseURL(null, ProductFragment.proDetailHtml, "text/html", "utf-8", null);
		}
	}
}
