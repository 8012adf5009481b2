/*
 * Fetches legal content through FirebaseStorageService as soon as the screen is created, and shows
 * the terms and conditions for the device's country as one TextView per term. loadTerms opens the
 * progress dialog and picks the conditions list, then prepareTerms fills contentTerms and closes
 * the dialog. An unsuccessful status, or a failure the error bundle reports as a socket timeout,
 * hides the scroll view and shows the timeout panel. Its refresh button calls reloadConditions,
 * which swaps the panels back and loads again.
 */
package com.el.empregoligadobr.Activities.Profile.Configurations;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.Services.FirebaseStorageService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.ContentLegal;
import com.el.empregoligadobr.Models.LegalContent;
import com.el.empregoligadobr.Models.LegalTerm;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the terms and conditions, fetched as HTML legal content. A timeout panel with a retry
 * button replaces the content when the request times out or the server answers with an error status.
 */
public class TermsConditionsActivity extends BaseActivity {
    /**
     * These two are switched as a pair: showing one hides the other.
     */
    @BindView(R.id.ll_timeout) LinearLayout containerTimeout;
    @BindView(R.id.sv_content_conditions) ScrollView containerConditions;

    /**
     * Receives one generated TextView per term.
     */
    @BindView(R.id.ll_content_terms) LinearLayout contentTerms;

    private FirebaseStorageService service;

    /**
     * The progress dialog shown here is hidden by prepareTerms on success, by the unsuccessful
     * status branches, or by onFailure.
     */
    private void loadTerms(){
        PrepareDialogs.showProgressDialog(this); //Show loading progress dialog

        //Loads legal content
        service.getLegalContent(new Callback<LegalContent>() {
            @Override
            public void onResponse(Call<LegalContent> call, Response<LegalContent> response) {
                if(response.isSuccessful()){
                    //Country of the device locale, Brazil by default
                    String language = "br";
                    try {
                        // Country code of the locale, for example "BR" for pt_BR or "MX" for
                        // es_MX; if the lookup throws, "br" stays.
                        language = ELApplication.getContext().getResources().getConfiguration().locale.getCountry();
                    } catch (Exception e) {}

                    LegalContent content = response.body();
                    if(content != null && content.getContentLegal() != null) {//Verify if the legal content arrives
                        List<LegalTerm> legalTerms = new ArrayList<>(); //Declaring LegalTerms List
                        // A device country of "mx" takes the "mx" entry's conditions, and any
                        // other country, such as "US", takes the "br" entry's. If several entries
                        // match, the last one wins. If none match, the empty list reaches
                        // prepareTerms, which adds nothing and still closes the dialog.
                        for (ContentLegal contentLegal : content.getContentLegal()) {
                            if (language.equalsIgnoreCase("mx")) {
                                if (contentLegal.getLanguage().equalsIgnoreCase("mx"))
                                    legalTerms = contentLegal.getConditions();//Adapting the list by Country identification
                            } else if (contentLegal.getLanguage().equalsIgnoreCase("br"))
                                legalTerms = contentLegal.getConditions();
                        }
                        prepareTerms(legalTerms);//Preparing terms return
                    }
                } else if(response.code() == 504){
                    // 504 shows the timeout panel and is the only status reported to analytics as
                    // a timeout.
                    PrepareDialogs.hideProgressDialog();
                    containerConditions.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                    analytics.trackEventWithPropertyAndValue("Timeout",
                            "action", "Terms and conditions");
                } else {
                    // Every other unsuccessful status shows the same panel without the analytics
                    // event.
                    PrepareDialogs.hideProgressDialog();
                    containerConditions.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<LegalContent> call, Throwable t) {
                ErrorBundle errorBundle = ErrorBundle.adapt(t); //Adapting the error message
                PrepareDialogs.hideProgressDialog(); //Hiding progress dialog

                // Failures other than a socket timeout only close the dialog and are recorded,
                // leaving the scroll view on screen.
                if(errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")){
                    containerConditions.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                    analytics.trackEventWithPropertyAndValue("Timeout",
                            "action", "Terms and conditions");
                }
                FirebaseCrashlytics.getInstance().recordException(t);//Recording exception
            }
        });
    }

    /**
     * Appends to contentTerms, so each call adds to any views already there.
     */
    private void prepareTerms(final List<LegalTerm> legalTerms) {
        for (LegalTerm legalTerm : legalTerms) {
            TextView textViewTerm = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 50 pixels of bottom margin separate consecutive terms.
            layoutParams.setMargins(0, 0, 0, 50);
            textViewTerm.setLayoutParams(layoutParams);
            // The overload that takes flags exists from API 24; older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textViewTerm.setText(Html.fromHtml(legalTerm.getTerm(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                textViewTerm.setText(Html.fromHtml(legalTerm.getTerm()));
            }
            // Without this, links inside the HTML would render but not respond to taps.
            textViewTerm.setMovementMethod(LinkMovementMethod.getInstance());
            contentTerms.addView(textViewTerm);
        }

        PrepareDialogs.hideProgressDialog();
    }

    private void prepareToolbar(){
        setTitle(R.string.terms_title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        ButterKnife.bind(this);

        service = new FirebaseStorageService();

        prepareToolbar();
        // Runs after binding, because its callbacks touch the bound views.
        loadTerms();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.bt_timeout_refresh)
    public void reloadConditions(){
        // Restores the content layout before retrying; a new failure hides it again.
        containerTimeout.setVisibility(View.GONE);
        containerConditions.setVisibility(View.VISIBLE);

        loadTerms();
    }
}
