/*
 * Loads the URL from the "url" extra in a WebView and shows the "title" extra in the toolbar. The
 * toolbar's back button closes the screen.
 */
package com.garderel.jplistensimple.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.databinding.IncludeToolbarBinding;

/**
 * Shows a web page under the given title.
 */
public class MyWebActivity extends AppCompatActivity {

    /**
     * Takes an Activity, so the screen starts in the caller's task without needing extra flags.
     */
    public static void startActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, MyWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);
        IncludeToolbarBinding toolbar = IncludeToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.toolbarIvTitle.setText(getIntent().getStringExtra("title"));
        toolbar.toolbarIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
