/*
 * Runs a job's knowledge test as a web page and turns the page's final redirect into an activity
 * result. onCreate reads the serialized job from the intent, builds the test URL from the job's
 * main test and the stored phone and user id, then loads it in the WebView. Every request the
 * WebView makes passes through interceptsUrl, which watches for a score parameter, compares it
 * with the test's minimum grade and finishes with RESULT_OK (-1) or RESULT_CANCELED (0). Back
 * presses are ignored, so the back button cannot leave the form.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Britney.KnowledgeTestBritney;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.sentry.Sentry;

public class TestFormActivity extends AppCompatActivity {
    @BindView(R.id.wv_testform) WebView webView;
    private ProgressDialog progressDialog;
    private Job job;
    private String urlKey = "score=";
    private final int resultCodeBackPressed = -2;
    private int minScore = 6;

    private String defaultUrl() {
        KnowledgeTestBritney mainTest = job.getMainTest();

        // Overwrites the default of 6 with the test's own passing grade; this runs before loadUrl,
        // so requests are compared against it.
        minScore = mainTest.min_grade;
        String baseUrl = mainTest.url + "?phone="+ Preferences.getString("el3_phone")
                +"&job_id="+job.id
                +"&user_id="+Preferences.getString("el3_user_id")
                + "&origin=android";
        // Extra display flags are appended only for URLs containing "tally"; other test URLs get
        // the base parameters alone.
        if (mainTest.url.contains("tally")) {
            baseUrl += "&hideTitle=1&transparentBackground=1&dynamicHeight=0";
        }

        return baseUrl;
    }

    private void interceptsUrl(String url, WebView view) {
        // Request URLs containing "empregoligado" are logged to Crashlytics with the job id as
        // breadcrumbs; this logging does not affect the result.
        if (url.contains("empregoligado")) {
            FirebaseCrashlytics.getInstance().log("Url: "+url+" | JobId:"+this.job.id.toString());
        }

        if (url.contains(urlKey)) {
            // For ".../end?score=7&t=1" the split gives [".../end?", "7&t=1"]; String.split drops
            // trailing empty pieces, so a URL ending in "score=" yields one part and takes the
            // wrong_url branch below.
            String[] urlParts = url.split(urlKey);
            Intent receiveIntent = new Intent();

            if (urlParts.length <= 1) {
                String message = new String("Typeform test Url: "+url+" | JobId:"+this.job.id.toString()+" not returning the score");
                Sentry.captureMessage(message);
                FirebaseCrashlytics.getInstance().log(message);
                receiveIntent.putExtra("error_type","wrong_url");
                setResult(0, receiveIntent);
            } else {
                try {
                    // Only the text up to the next & or # counts: "7&t=1" gives 7, which meets a
                    // minimum of 6 and sets -1 (RESULT_OK), while 5 would set 0.
                    if (Integer.parseInt(urlParts[1].split("[&#]")[0]) >= minScore) {
                        setResult(-1, receiveIntent);
                    } else {
                        setResult(0, receiveIntent);
                    }
                } catch (NumberFormatException e) {
                    receiveIntent.putExtra("error_type","wrong_url");
                    setResult(0, receiveIntent);
                }
            }
            // Finishes on any URL containing the key, passed or not, so the caller receives
            // whichever result was set above.
            finish();
        }
    }

    private void loadExtras() {
        this.job = (Job) getIntent().getSerializableExtra("job_britney");
    }

    private void showFormInWebView() {
        PrepareDialogs.showProgressDialog(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                interceptsUrl(url, webView);
                // Both branches let the WebView fetch the request itself; interception is used
                // only to observe URLs.
                if (url.contains(urlKey)) {
                    return null;
                }

                return super.shouldInterceptRequest(webView, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress dialog shown at the start is hidden only once a page reports full
                // progress.
                if (newProgress == 100) {
                    PrepareDialogs.hideProgressDialog();
                }
            }
        });


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setBuiltInZoomControls(true); // allow pinch to zooom
        webView.getSettings().setSupportZoom(true);         // allow zoom
        webView.getSettings().setDisplayZoomControls(true); // show the on-screen zoom controls
        webView.getSettings().setLoadWithOverviewMode(true);// make it so the page fills the browser width
        webView.getSettings().setUseWideViewPort(true);

        webView.loadUrl(defaultUrl());
    }

    @Override
    public void onBackPressed() {
        // Don't allow backpress in this form
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_form);
        ButterKnife.bind(this);
        // Order matters: job must be loaded before showFormInWebView builds the URL from it and
        // reads its minimum grade.
        loadExtras();
        setupActionBar();
        showFormInWebView();
    }

    public void setupActionBar() {
        setTitle(R.string.testeform_title);
    }
}
