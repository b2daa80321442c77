/*
 * Shows a web page. open packs the title, url and content into extras, onGetBundle reads them
 * back, and init configures the WebView and loads either the url or the html. The progress bar
 * follows loading through the WebChromeClient. Back steps through the page history before closing,
 * and onDestroy tears the WebView down.
 */
package com.library.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.library.R;
import com.library.utils.CheckUtil;

/** A web page under the shared title bar: the url when there is one, else the html content. */
public class WebViewActivity extends BaseActivity {

    private String title;
    private String url;
    private String content;

    private WebView webView;
    private ProgressBar progressBar;

    public static void open(Context context, String title, String url, String content) {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra("title", title).putExtra("url", url).putExtra("content", content);
        // Starting from a context that is not an activity, such as the application, requires a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getViewId() {
        return R.layout.library_activity_web_view;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Without extras all three fields stay null, and init falls back to an empty title and
        // empty html.
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), title == null ? "" : title);
        progressBar = (ProgressBar) findViewById(R.id.library_web_progress);
        webView = (WebView) findViewById(R.id.library_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // links open in this view
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown again when a new page starts loading, for example after
                // a link tap.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // When CheckUtil.isNull finds no url, the content is shown instead; spaces around the url
        // are dropped before loading.
        if (!CheckUtil.isNull(url)) {
            webView.loadUrl(url.trim());
        } else {
            // The bar is hidden first, though onProgressChanged can still show it while the html
            // loads.
            progressBar.setVisibility(View.GONE);
            // With a null base url the html has no origin of its own, so relative links in it will
            // not resolve to a site.
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onBackPressed() {
        // webView is null after onDestroy, hence the check.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            // The WebView is detached from its parent before destroy is called on it.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            // Cleared so the check in onBackPressed skips a destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
