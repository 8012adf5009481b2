/*
 * Decides where the app starts and shows the onboarding pager. On creation it starts analytics and
 * then reads the launch intent. A deep link with a valid job id and type opens that job's detail
 * and clears the task. Otherwise a logged-in candidate is sent to MainActivity, and a three-page
 * swipeable tutorial is set up. Its buttons lead either to the login choice or to the sign-up
 * chat, each storing a new-user flag first.
 */
package com.el.empregoligadobr.Activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.Chat.LoginChoiseActivity;
import com.el.empregoligadobr.Activities.Chat.WelcomeChatActivity;
import com.el.empregoligadobr.Activities.Fragments.Tutorial.TutorialFragment;
import com.el.empregoligadobr.Activities.Jobs.JobDetailActivity;
import com.el.empregoligadobr.Adapters.TutorialAdapter;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.AppsFlyerAnalytics;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.ZoomOutPageTransformer;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tab_dots)
    TabLayout tabLayout;

    @BindView(R.id.tv_enter_now)
    TextView tvEnterNow;


    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect. Versions
     * before Lollipop lack that call and are left unchanged.
     */
    private void changeStatusBarColor() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * finishAffinity does not return from initializeTutorial, so the pager is still set up in this
     * pass.
     */
    private void checkLoggedInCandidate() {

        if (Preferences.isCandidateLoggedIn()) {

            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finishAffinity();

        }
    }

    private void getIntentExtras() {

        Uri deepLink = getIntent().getData();

        if (deepLink != null) {

            String jobId = deepLink.getQueryParameter("id");
            String jobType = deepLink.getQueryParameter("type");

            // Both query parameters must be non-empty and the id a whole number. Otherwise the tutorial is shown as if there
            // were no link. The link path skips the logged-in check.
            if (validJobId(jobId) && validJobType(jobType)) {

                Intent i = new Intent(this, JobDetailActivity.class);
                i.putExtra("job_id", Integer.parseInt(jobId));
                i.putExtra("job_type", jobType);

                startActivity(i);
                finishAffinity();
            }

            else {

                initializeTutorial();
            }
        }

        else {

            initializeTutorial();
        }
    }

    private void goToChatScreen(String chatType) {

        Intent i = new Intent(this, WelcomeChatActivity.class);
        i.putExtra("chattype", chatType);
        startActivity(i);
    }

    private void initializeTutorial() {
        checkLoggedInCandidate();
        changeStatusBarColor();
        prepareTutorial();
    }

    private TutorialFragment prepareFirstStepTutorial() {

        TutorialFragment tutorialFragment = new TutorialFragment();
        tutorialFragment.setText(getString(R.string.new_tutorial_first_step));

        return tutorialFragment;
    }

    private TutorialFragment prepareSecondStepTutorial() {

        TutorialFragment tutorialFragment = new TutorialFragment();
        tutorialFragment.setText(getString(R.string.new_tutorial_second_step));

        return tutorialFragment;
    }

    private TutorialFragment prepareThirdStepTutorial() {

        TutorialFragment tutorialFragment = new TutorialFragment();
        tutorialFragment.setText(getString(R.string.new_tutorial_third_step));

        return tutorialFragment;
    }

    /**
     * Pages come from tutorialFragments in a fixed order. setupWithViewPager with autoRefresh set
     * to true creates one dot tab per page and rebuilds them if the adapter changes. OR-ing the
     * underline flag keeps the text view's other paint flags.
     */
    private void prepareTutorial() {

        TutorialAdapter tutorialAdapter = new TutorialAdapter(getSupportFragmentManager(), tutorialFragments(), analytics);

        viewPager.setAdapter(tutorialAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        tabLayout.setupWithViewPager(viewPager, true);
        tvEnterNow.setPaintFlags(tvEnterNow.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void setUseIDAppsFlyer() {
        if (!Preferences.getString("el3_user_id").equals("")) {
            AppsFlyerAnalytics.setUserID("el3_user_id", this);
        }
    }

    /**
     * Runs on every creation, so "App Launch" is tracked each time this activity starts; identify
     * is skipped when no user id is stored.
     */
    private void startAnalytics() {

        analytics.startAmplitude(getApplication());
        analytics.startMixpanel();

        if (!Preferences.getString("el3_user_id").equals("")) {
            analytics.identify(Preferences.getString("el3_user_id"));
        }

        analytics.trackEvent("App Launch");
        analytics.sendAdjustEvent("App Launch");
    }

    private List<Fragment> tutorialFragments() {

        List<Fragment> fragments = new ArrayList<>();

        fragments.add(prepareFirstStepTutorial());
        fragments.add(prepareSecondStepTutorial());
        fragments.add(prepareThirdStepTutorial());

        return fragments;
    }

    /**
     * Accepts only text that parses as an int. For example, "42" and "-5" pass, while "" fails the
     * empty check and "4a" and "3000000000" (above Integer.MAX_VALUE) fail through
     * NumberFormatException.
     */
    private boolean validJobId(String jobId) {
        if (jobId == null || jobId.isEmpty()) {
            return false;
        }
        try {
            Integer.parseInt(jobId);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private boolean validJobType(String jobType) {
        return jobType != null && !jobType.isEmpty();
    }

    /**
     * Stores -1 under el3_new_user to mark a returning user before opening the login choice;
     * findMyJob stores 1 instead.
     */
    public void alreadyRegistered(View view) {

        Preferences.addInt("el3_new_user", -1);
        analytics.trackEvent("Signin Click");

        goToLoginChoise();
    }

    /**
     * Opens the sign-up chat, passing "findjob" as the chattype extra.
     */
    public void findMyJob(View view) {

        Preferences.addInt("el3_new_user", 1);
        analytics.trackEvent("Start Signup");
        goToChatScreen("findjob");
    }

    public void goToLoginChoise() {
        Intent i = new Intent(this, LoginChoiseActivity.class);
        startActivity(i);
    }

    /**
     * Analytics start before routing, so they also run when a deep link sends the user straight to
     * a job.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);

        startAnalytics();
        setUseIDAppsFlyer();
        getIntentExtras();
    }
}
