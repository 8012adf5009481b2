/*
 * Shows the page named by the blog_url string in a WebView with JavaScript and DOM storage on. A
 * progress dialog is shown until loading reaches 100, and the toolbar title and up arrow are set
 * in onCreate.
 */
package com.el.empregoligadobr.Activities.Profile.Configurations;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.PrepareDialogs;

/**
 * Shows the blog inside the app. Links open in the same view, and back goes back through the
 * visited pages before leaving the screen.
 */
public class BlogActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and null before then, so loadBlog must run after
     * binding.
     */
    @BindView(R.id.webview_blog)
    WebView webView;

    private void loadBlog() {
        PrepareDialogs.showProgressDialog(this);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress also reaches 100 on each later navigation, so the hide call repeats
                // without a matching show.
                if (newProgress == 100) {
                    PrepareDialogs.hideProgressDialog();
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(getString(R.string.blog_url));
    }

    private void prepareToolbar() {
        setTitle(R.string.blog_title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        ButterKnife.bind(this);

        prepareToolbar();
        loadBlog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the screen at once, skipping the WebView history that
        // the back key walks through first.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
