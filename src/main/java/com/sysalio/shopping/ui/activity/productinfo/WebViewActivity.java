/*
 * A general web screen driven by two Intent extras. webtitle fills the header, and weburl, when
 * present, loads into a WebView with JavaScript and DOM storage turned on.
 * shouldOverrideUrlLoading reloads every link in this same WebView, which builds the page history
 * that onBackPressed walks back through before it closes the screen. The back icon closes the
 * screen at once, without walking the history.
 */
package com.sysalio.shopping.ui.activity.productinfo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.shopping.R;
import com.sysalio.shopping.ui.base.BaseActivity;

/**
 * 网页: shows the page of the "weburl" extra under the "webtitle" extra (bank payment, the user
 * agreement, web adverts). Links open in the same view; Back goes back in the page history first.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ImageView back = (ImageView) findViewById(R.id.webview_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.webview_title);
        // A missing webtitle gives null, which TextView shows as empty text.
        title.setText(getIntent().getStringExtra("webtitle"));
        webView = (WebView) findViewById(R.id.webview_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loadUrl keeps the system from handing the link to a browser
                // or another app.
                return true;
            }
        });
        String url = getIntent().getStringExtra("weburl");
        // Without weburl the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Each Back press steps one page back until the history is empty; only then does the
        // screen close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
