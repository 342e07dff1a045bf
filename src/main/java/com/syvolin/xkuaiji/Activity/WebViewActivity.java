/*
 * Shows a web page in a screen with a title bar: the intent's "title" extra becomes the title, the
 * "url" extra is loaded into the WebView, and the bar's back item closes the screen.
 */
package com.syvolin.xkuaiji.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syvolin.xkuaiji.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            // The menu and title items do nothing here.
            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
        WebView webView = findViewById(R.id.id_webview);
        // The page is loaded once, when the activity is created.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
