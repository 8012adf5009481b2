package com.el.empregoligadobr.Activities.DISC;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.PrepareDialogs;

import java.util.HashMap;
import java.util.Map;

/**
 * The DISC test page, from the DISC backend (the same "jonsnow/" one that gives the result), for
 * the signed-in candidate. The page calls Android.finalyze() (WebAppInterface) when the test is
 * answered, which closes DISCActivity.
 */
public class TestFormFragment extends Fragment {

    /**
     * Name under which the page's script finds WebAppInterface.
     */
    static final String JAVASCRIPT_INTERFACE = "Android";
    static final String TEST_PATH = "test";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_form, container, false);
        WebView webView = view.findViewById(R.id.wv_testform);

        PrepareDialogs.showProgressDialog(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    PrepareDialogs.hideProgressDialog();
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // WebAppInterface casts its context to DISCActivity, the host of this fragment.
        webView.addJavascriptInterface(new WebAppInterface(getActivity()), JAVASCRIPT_INTERFACE);

        // The page is for the candidate of the session, like the backend's other requests.
        Map<String, String> headers = new HashMap<>();
        String authorization = RetrofitConfiguration.sessionBearer();
        if (authorization != null) {
            headers.put("Authorization", authorization);
        }
        webView.loadUrl(RetrofitConfiguration.getBaseUrl() + RetrofitConfiguration.JON_SNOW + TEST_PATH, headers);
        return view;
    }
}
