/*
 * A toolbar activity that hosts one WebView with JavaScript and DOM storage turned on. onCreate
 * reads the extras, sets up the WebView's clients and then calls load(), which subclasses override
 * to choose what to show. The WebViewClient watches each navigation for the back URL and closes
 * the screen when it sees it. The WebChromeClient drives the progress bar. Back first walks the
 * page history before leaving.
 */
package com.mellato.realcom.handler.webView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mellato.realcom.R;

/**
 * Shows the page at the "url" extra under the "title" extra. When the page moves on to the
 * "back_url" extra (if one is given), the user is done there and the screen closes.
 */
public class WebViewActivity extends AppCompatActivity {

    protected WebView webView;
    /**
     * Read once in onCreate and checked on every navigation. A null or empty value turns the
     * auto-close off.
     */
    protected String backUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_web);
        Toolbar toolbar = findViewById(R.id.web_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        // Read before load() so the check is ready for the first navigation.
        backUrl = getIntent().getStringExtra("back_url");
        webView = findViewById(R.id.web_view);
        setUpWebView((ProgressBar) findViewById(R.id.web_progress));
        // Runs after setUpWebView, so the clients are already in place when the first page starts.
        load();
    }

    protected void load() {
        String url = getIntent().getStringExtra("url");
        if (url != null) webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView(final ProgressBar progressBar) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Prefix match, so query strings after the back URL still count. The isEmpty guard
                // matters because startsWith("") is true for every URL.
                if (backUrl != null && !backUrl.isEmpty() && url.startsWith(backUrl)) {
                    finish();
                    return true;
                }
                // False lets the WebView load the URL itself.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once progress reaches 100 and shown again when the next page starts below
                // it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history before the activity handles back.
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
