/*
 * buildIntent packs the address and title as extras, and onCreate reads them back and sets the bar
 * title. It then loads the page in a WebView whose chrome client fills in the page's own title
 * only when the title extra was null.
 */
package com.garderel.jplistensimple.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;

/**
 * Shows the web page of extra "url" under extra "title", or under the page's own title when no
 * title is given.
 */
public class Web extends BaseActivity {

    public static Intent buildIntent(Context context, String url, String title) {
        return new Intent(context, Web.class).putExtra("url", url).putExtra("title", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setBackListener();
        final String title = getIntent().getStringExtra("title");
        // mTitle comes from BaseActivity; a null title leaves it empty until onReceivedTitle
        // supplies the page title.
        mTitle.setText(title);
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    mTitle.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
