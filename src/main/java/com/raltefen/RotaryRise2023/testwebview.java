/*
 * Reads its two extras once in onCreate and loads the page into the layout's WebView with
 * JavaScript enabled.
 */
package com.raltefen.RotaryRise2023;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.raltefen.RotaryRise2023.utils.CustomActionBar;

/**
 * Shows the page of a home tile: the extra "title" in the bar, the extra "url" in a WebView that
 * keeps its links inside the app.
 */
public class testwebview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testwebview);
        // Must come after setContentView, because inflating the layout is what points the static
        // tv_title at this screen's bar.
        CustomActionBar.tv_title.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes tapped links load in this view instead of being passed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
