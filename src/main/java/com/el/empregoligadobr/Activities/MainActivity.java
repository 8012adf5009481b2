/*
 * Hosts the main screen: a bottom navigation bar that swaps four fragments into the content area,
 * an ad banner, and a scheduling tutorial overlay with a map image. On creation it registers for
 * push notifications, checks with the server that a logged-in candidate still exists, and selects
 * the jobs tab. Each resume checks the stored tokens, then either refreshes an expired token or
 * logs out. The static CAN_FINISH counter is reset on every tab switch and raised for fragments
 * pushed on the back stack; it decides whether Back pops a fragment or closes the activity.
 * Fragments get a reference to this activity so they can set the badge, switch tabs or show the
 * tutorial.
 */
package com.el.empregoligadobr.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.auth0.android.jwt.JWT;
import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.Fragments.ApplicantsFragment;
import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.el.empregoligadobr.Activities.Fragments.ProfileFragment;
import com.el.empregoligadobr.Activities.Fragments.TipsFragment;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Auth.NewUserToken;
import com.el.empregoligadobr.Models.Resources.Auth.UserTokenToRefresh;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Providers.ImageProvider;
import com.el.empregoligadobr.Providers.MapProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.ImageBank;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Badge text size and position offsets; setBadge passes true flags with them, so they are read
     * as scaled units rather than raw pixels.
     */
    private final int BADGE_SIZE = 8;
    private final int BADGE_MARGIN_X = 27;
    private final int BADGE_MARGIN_Y = 16;
    /**
     * Index of the applications item among the bottom menu's child views; setBadge relies on the
     * menu keeping it at that position.
     */
    private final int APPLICATIONS_ITEM = 1;

    /**
     * Null until the first setBadge call and replaced by every later one, so hideBadge only hides
     * the most recent badge.
     */
    private QBadgeView badgeView;
    /**
     * Number of fragments pushed on the back stack above the current tab. It is static, so every
     * instance shares it and it outlives the activity. loadFragment resets it to 0, and
     * onBackPressed pops one entry per press while it is positive.
     */
    public static int CAN_FINISH = 0;

    /**
     * Single dialog shared with prepareDialogs; the deleted-account flow looks up its buttons on
     * this instance.
     */
    private Dialog dialog;
    private PrepareDialogs prepareDialogs;
    private Context context;
    private View root;
    private LinearLayout tutorialScheduling;
    private ImageView ivMapJob, ivPinImage;
    private AdView adView;

    @BindView(R.id.navigation) BottomNavigationView navigation;

    /**
     * Returning true marks the tapped item as selected, while an unknown id returns false and the
     * selection stays where it was. The ad banner is hidden only on the applicants tab, and the
     * jobs and applicants tabs both clear the badge.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        switch (item.getItemId()) {
            case R.id.navigation_profile:
                adView.setVisibility(View.VISIBLE);
                loadFragment(new ProfileFragment());
                return true;
            case R.id.navigation_jobs:
                adView.setVisibility(View.VISIBLE);
                hideBadge();

                JobListFragment jobListFragment = new JobListFragment();
                // The jobs and applicants fragments receive this activity so they can call back
                // into it.
                jobListFragment.setMainActivity(this);

                loadFragment(jobListFragment);
                return true;
            case R.id.navigation_applicants:
                adView.setVisibility(View.GONE);
                hideBadge();

                ApplicantsFragment applicantsFragment = new ApplicantsFragment();
                applicantsFragment.setMainActivity(this);

                loadFragment(applicantsFragment);
                return true;
            case R.id.navigation_tips:
                adView.setVisibility(View.VISIBLE);
                loadFragment(new TipsFragment());
                return true;
        }
        return false;
    };

    /**
     * Walks every item view of the menu view, which is cast from the navigation view's first
     * child. It changes each item's label visibility mode and reapplies the item's checked state.
     */
    private void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            item.setLabelVisibilityMode(1);
            item.setChecked(item.getItemData().isChecked());
        }
    }

    private void hideBadge() {
        if (badgeView != null) {
            badgeView.hide(false);
        }
    }

    // Loads the screen shown in the fragment
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
        );

        // replace is used without addToBackStack, so a tab switch leaves nothing for Back to pop;
        // that is why CAN_FINISH returns to 0 below.
        fragmentTransaction.replace(R.id.content, fragment);
        // Allows the switch even after the activity state has been saved, at the cost that this
        // transaction may not be restored with that state.
        fragmentTransaction.commitAllowingStateLoss();

        CAN_FINISH = 0;
    }

    /**
     * Clears the stored candidate session, opens the tutorial and finishes every activity in this
     * task, so Back cannot return to the logged-in screens.
     */
    private void logout() {
        Preferences.logoutCandidate();
        startActivity(new Intent(this, TutorialActivity.class));
        finishAffinity();
    }

    /**
     * When the job or its address is null, the map and pin keep whatever they showed before.
     * Otherwise the map image is loaded from a URL built from the full address, and the pin image
     * is chosen by the job's position.
     */
    private void prepareMap(Job job) {

        if (job != null && job.address != null) {

            int image = ImageBank.getSchedulingPinImage(job.position);
            String mapUrl = MapProvider.getMapUrlWithAddress(job.address.full_address);

            ImageProvider.loadImage(ELApplication.getContext(), mapUrl, ivMapJob);
            ivPinImage.setImageResource(image);
        }
    }

    private void startFirebase() {

        // On Android 8.0 (O) and later a notification channel must exist before anything can be
        // posted on it. Creating it again with the same id on later launches does not add a second
        // channel. The topic subscription also repeats on every creation.
        String channelID = "0";
        String channelName = "Vagas";
        String topicName = "vagas";

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);
        }

        FirebaseMessaging.getInstance().subscribeToTopic(topicName);
    }

    /**
     * Called only from onResume, after both tokens were found non-empty. Nothing happens unless
     * the stored JWT counts as expired; the 60-second leeway means its expiry must lie more than a
     * minute in the past. A progress dialog covers the request and is hidden on both the response
     * and the failure path.
     */
    private void startRefreshToken() {

        String token = Preferences.getCandidateToken();
        String refreshToken = Preferences.getTokenRefresh();

        // When the refresh token is empty, records in the crash log whether a token is present,
        // along with the visitor flag.
        if (refreshToken.isEmpty()) {
            FirebaseCrashlytics.getInstance().log("token present: " + !TextUtils.isEmpty(token) + " token_refresh: " + refreshToken + " is User Visit: " + Preferences.isUserVisit());
        }

        JWT jwt = new JWT(token);

        if (!refreshToken.isEmpty() && jwt.isExpired(60L)) {

            PrepareDialogs.showProgressDialog(this);

            new AuthService()
                    .userTokenRefresh(new UserTokenToRefresh(token, refreshToken))
                    .enqueue(new Callback<NewUserToken>() {
                        @Override
                        public void onResponse(Call<NewUserToken> call, Response<NewUserToken> response) {

                            PrepareDialogs.hideProgressDialog();

                            // Only a successful response updates the stored pair; an error
                            // response keeps the old tokens and shows nothing.
                            if (response.isSuccessful()) {

                                NewUserToken newUserToken = response.body();

                                Preferences.addString("el3_token", newUserToken.token);
                                Preferences.addString("el3_token_refresh", newUserToken.refresh);
                            }
                        }

                        @Override
                        public void onFailure(Call<NewUserToken> call, Throwable t) {
                            PrepareDialogs.hideProgressDialog();

                            // Reports the network failure through the shared dialog helper, using
                            // the context captured in onCreate.
                            GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                        }
                    });
        }
    }

    /**
     * Asks the server for the current candidate; the answer arrives asynchronously. On success the
     * candidate's origin is stored when present. A 404 means the account is gone and opens the
     * deleted-account dialog. Other error codes and network failures are ignored.
     */
    private void validateUserStillExists() {
        new CandidateService().showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {

                if (response.isSuccessful()) {

                    final Candidate candidate = response.body();

                    if (candidate != null && candidate.candidateResource != null) {

                        final CandidateResource candidateResource = candidate.candidateResource;
                        Preferences.addString("el3_candidate_origin", candidateResource.origin);
                    }

                } else {

                    int code = response.code();

                    if (code == 404) {

                        // The two buttons below are looked up on the same dialog instance the
                        // helper was built with. The OK button logs out and the support button
                        // opens help; both dismiss the dialog first.
                        prepareDialogs.deletedAccountDialog();

                        TextView bt_deleted_account_ok = dialog.findViewById(R.id.bt_deleted_account_ok);
                        bt_deleted_account_ok.setOnClickListener(view -> {
                            dialog.dismiss();
                            logout();
                        });

                        TextView bt_talk_to_support = dialog.findViewById(R.id.bt_talk_to_support);
                        bt_talk_to_support.setOnClickListener(view -> {
                            dialog.dismiss();
                            GlobalFunctions.openHelp(MainActivity.this);
                        });

                        showDialog(dialog);
                    }
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {}
        });
    }

    @OnClick(R.id.bt_close_tutorial) public void closeTutorial() {
        tutorialScheduling.setVisibility(View.GONE);
    }

    /**
     * Simulates a tap on the applicants item, so the normal listener runs: the badge and the ad
     * banner are hidden and the applicants fragment is loaded.
     */
    public void goToApplicationsHistory() {
        navigation.findViewById(R.id.navigation_applicants).performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();

        // Example: when opened with goToProfile the counter is 1. The first Back resets the title
        // and up arrow, pops the profile to show the job list, and leaves the counter at 0. The
        // second Back finishes the activity.
        if (CAN_FINISH > 0) {
            setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);

            fm.popBackStackImmediate();

            CAN_FINISH--;
        } else
            finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = View.inflate(this, R.layout.activity_main, null);
        setContentView(root);

        ButterKnife.bind(this);

        startFirebase();

        context = this;
        getIntent().getStringExtra("origin");

        // The dialog and its helper must exist before validateUserStillExists, because its
        // callback uses both.
        dialog = new Dialog(this);
        prepareDialogs = new PrepareDialogs(dialog, null);

        if (Preferences.isCandidateLoggedIn())
            validateUserStillExists();

        // adView must be found before the tab click below, because the navigation listener changes
        // its visibility.
        tutorialScheduling = findViewById(R.id.ll_tutorial_scheduling);
        ivMapJob = findViewById(R.id.iv_map_job_tutorial);
        ivPinImage = findViewById(R.id.iv_pin_tutorial);
        adView = findViewById(R.id.adView);

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        disableShiftMode(navigation);
        // Clicking the jobs item runs the listener, which loads the job list and resets CAN_FINISH
        // to 0 before any profile screen is pushed below.
        navigation.findViewById(R.id.navigation_jobs).performClick();

        // The profile is pushed on the back stack above the job list, taking CAN_FINISH from 0 to
        // 1, so Back returns to the jobs tab.
        if (getIntent().getBooleanExtra("goToProfile", false)) {
            Fragment fragment = new ProfileFragment();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.content, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            CAN_FINISH++;
        }

        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // adView is checked for null because it is only assigned partway through onCreate.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();

        // Unless Preferences.isUserVisit() is true, a non-empty refresh token and a non-empty
        // access token are both required. If either is empty the session ends through logout;
        // otherwise startRefreshToken decides whether a refresh is due.
        if (!Preferences.isUserVisit()) {
            if (!TextUtils.isEmpty(Preferences.getTokenRefresh()) && !TextUtils.isEmpty(Preferences.getCandidateToken()))
                startRefreshToken();
            else
                logout();
        }

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds a new badge view bound to the applications item on every call. A value above zero
     * sets that number; zero or less binds the badge without setting a number.
     */
    public void setBadge(int value) {

        BottomNavigationMenuView menuView =
                (BottomNavigationMenuView) navigation.getChildAt(0);

        View applicants = menuView.getChildAt(APPLICATIONS_ITEM);

        this.badgeView = new QBadgeView(this);

        badgeView.bindTarget(applicants)
                .setBadgeTextSize(BADGE_SIZE, true)
                .setBadgeBackgroundColor(getResources().getColor(R.color.yellow_selected_el))
                .setGravityOffset(BADGE_MARGIN_X, BADGE_MARGIN_Y, true);

        if (value > 0) {
            badgeView.setBadgeNumber(value);
        }
    }


    /**
     * Loads the job's map and pin before making the overlay visible; closeTutorial hides it again.
     */
    public void showTutorialScheduling(Job job) {
        prepareMap(job);
        tutorialScheduling.setVisibility(View.VISIBLE);
    }
}
