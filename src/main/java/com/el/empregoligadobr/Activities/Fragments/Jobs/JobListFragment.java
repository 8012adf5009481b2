/*
 * Shows a swipeable deck of job cards, filled page by page from the job service for the stored or
 * GPS location. When pages run out, it widens the search by dropping the position filter and then
 * the category filter. getJobs is the hub: it appends new, undismissed, active jobs to jobsToShow
 * and adds a card for each, plus occasional video-presentation and DISC cards. It calls itself
 * again through getNewPage or improveSearchJobs while five or fewer jobs remain. refreshJobs runs
 * on every resume, after result screens and on bus events; it clears the deck, the list, the page
 * and the counters before fetching again. One Dialog is shared by every popup, and
 * applicantListSize and schedulingListSize count cards per kind for checkButtons.
 */
package com.el.empregoligadobr.Activities.Fragments.Jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.Services.ApplicantService;
import com.el.empregoligadobr.API.Services.BritneyService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Jobs.DismissedJobsActivity;
import com.el.empregoligadobr.Activities.Jobs.SchedulingActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.Profile.PersonalInfoActivity;
import com.el.empregoligadobr.Callbacks.CurrentLocationCallback;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Events.MessageEvent;
import com.el.empregoligadobr.Models.BritneyHistory;
import com.el.empregoligadobr.Models.BritneyJobs;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Applicant.AddressApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.CoordinatesApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.SchedulingApplicant;
import com.el.empregoligadobr.Models.Resources.Britney.AddressBritney;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Tasks.GetLatLngTask;
import com.el.empregoligadobr.Utils.Analytics.AppsFlyerAnalytics;
import com.el.empregoligadobr.Utils.Constants.JobDetailOrder;
import com.el.empregoligadobr.Utils.DISCCard;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.ErrorMessenger;
import com.el.empregoligadobr.Utils.GPSTracker;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.JobCard;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.RequestCodes;
import com.el.empregoligadobr.Utils.StringUtils;
import com.el.empregoligadobr.Utils.VideoPresentationCard;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;

import io.sentry.Sentry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also receives GPS fixes through CurrentLocationCallback, which refreshJobs requests when there
 * are no coordinates and no logged-in candidate.
 */
public class JobListFragment extends JobsBaseFragment implements CurrentLocationCallback {

    private static final String TAG_PLACES = "Places";
    /**
     * Inflated layout, kept so prepareLayout can run again after returning from location settings
     * or pressing reload.
     */
    public View view;
    @BindView(R.id.ll_empty_jobs)
    LinearLayout emptyJob;
    @BindView(R.id.ll_content_job_list)
    LinearLayout contentJobList;
    @BindView(R.id.progress_bar_jobs)
    ProgressBar progressBar;
    @BindView(R.id.ll_disabled_location)
    LinearLayout disabledLocation;
    @BindView(R.id.ll_timeout)
    LinearLayout containerTimeout;
    private AppCompatActivity activity;
    private DatabaseHelper helper;
    private PrepareDialogs prepareDialogs;
    /**
     * One Dialog reused by every popup here; each prepareDialogs call sets it up, and the
     * findViewById calls that follow expect the views that call just gave it.
     */
    Dialog dialog;
    private GPSTracker gpsTracker;
    private BritneyService service;
    private SwipePlaceHolderView mSwipeView;
    Context mContext;
    /**
     * Set from outside through setMainActivity; null until then, and showInvitesDialog checks for
     * that before updating the badge.
     */
    private MainActivity mainActivity;

    /**
     * Page of the current search, starting at 1; getNewPage raises it before each extra fetch, and
     * improveSearchJobs sets it to 0 so the next getNewPage starts the wider search at 1.
     */
    private int page = 1;
    /**
     * Keeps entries across the getJobs calls of one refresh (pages, wider searches). refreshJobs
     * clears it; cleanJobList, updateJobsToShow and cleanAllJobList remove entries.
     */
    private List<Job> jobsToShow = new ArrayList<>();
    /**
     * Page count reported by the last successful response; getJobs compares it with page to choose
     * between another page and a wider search.
     */
    private int maxPages = 0;
    /**
     * Coordinates from the last successful isValidZipcode, sent with the zipcode in
     * updateZipcodeDialog.
     */
    double validLatitude;
    double validLongitude;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The ButterKnife bind must follow the inflate, because the bound panels and buttons are
        // used by everything called below.
        view = inflater.inflate(R.layout.fragment_job_list, container, false);
        ButterKnife.bind(this, view);

        activity = (AppCompatActivity) getActivity();
        service = new BritneyService();

        // Order matters: initializeItens creates mSwipeView, the helper and the dialog, which
        // prepareLayout and its steps use.
        prepareSearchBox(view);
        initializeItens();
        prepareLatLong();
        prepareLayout(view);

        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    private void prepareLayout(View view) {
        // checkLocation picks which panel shows; the job setup below runs only when GPS is on or
        // both stored coordinates are non-empty, otherwise the disabled-location panel waits for
        // turnOnLocation.
        checkLocation();
        prepareToolbar();

        boolean hasLatlong = GPSTracker.isGPSEnabled(mContext) || hasLatLong();
        if (hasLatlong) {
            prepareParametersToSearchJobs();
            prepareButtons(view);
            prepareJobsCards();
            checkButtons();
            checkInvites();
        }
    }

    private void checkInvites() {
        // Asks for the application history; if it reports pending invites, the invite popup opens.
        // Failures are ignored, so the deck loads as usual.
        BritneyService service = new BritneyService();
        service.getApplicationHistory(new Callback<BritneyHistory>() {
            @Override
            public void onResponse(Call<BritneyHistory> call, Response<BritneyHistory> response) {
                if (response.isSuccessful()) {
                    BritneyHistory history = response.body();

                    if (history != null && history.hasInvites()) {
                        showInvitesDialog(history.invites);
                    }
                }
            }

            @Override
            public void onFailure(Call<BritneyHistory> call, Throwable t) {

            }
        });
    }

    private void showInvitesDialog(final List<Job> invites) {
        // The badge shows the count of all invites, but only the first invite in the list is
        // described in the popup.
        prepareDialogs.inviteDialog();

        if (mainActivity != null) {
            mainActivity.setBadge(invites.size());
        }

        final Job invite = invites.get(0);

        TextView textView = dialog.findViewById(R.id.tv_text_invite_dialog);
        Button notNowButton = dialog.findViewById(R.id.bt_not_now_invite);
        Button seeDetailsButton = dialog.findViewById(R.id.bt_details_invite);

        AddressBritney address = invite.address;

        // Falls back to a generic text when the invite has no address.
        String stringAddress = address != null ? address.getShortAddress() : getString(R.string.unknown_address);
        String textDialog;
        // If any invite detail can't be read or formatted, the error goes to Sentry and no popup
        // is shown.
        try {
            textDialog = getString(R.string.text_pending_invites_dialog,
                    invite.getCompanyName(),
                    invite.title,
                    invite.getInterviewDateBrazilianText(),
                    invite.getInterviewHour(),
                    stringAddress);
        }catch (Exception e){
            Sentry.captureException(e);
            return;
        }


        textView.setText(textDialog);

        // Closing the popup with "not now" leads straight to the second popup that offers the
        // applications history.
        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showSeeInviteLaterDialog();
            }
        });

        seeDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before sending the invite, its id is replaced with the job id from its
                // interview, so the scheduling screen receives the job id, not the invite's own
                // id.
                Intent intent = new Intent(mContext, SchedulingActivity.class);
                invite.id = invite.getInterview().getJobId();
                intent.putExtra("job_britney", invite);
                intent.putExtra("is_invite", true);
                startActivity(intent);
            }
        });

        showDialog(dialog);
    }

    /**
     * Follow-up popup: one button just closes it, the other opens the applications history through
     * mainActivity, which this click uses without a null check.
     */
    private void showSeeInviteLaterDialog() {
        prepareDialogs.seeInviteLaterDialog();

        TextView understand = dialog.findViewById(R.id.bt_understand_invite_later);
        TextView seeNow = dialog.findViewById(R.id.bt_see_now_invite_later);

        understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        seeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mainActivity.goToApplicationsHistory();
            }
        });

        showDialog(dialog);
    }

    /**
     * Asks for a zipcode when the stored coordinates are unusable; a valid one is saved to the
     * candidate profile and then geocoded into new search coordinates.
     */
    private void updateZipcodeDialog() {
        prepareDialogs.requestZipcodeDialog();

        final EditText editText = dialog.findViewById(R.id.et_zipcode_dialog);
        TextView textView = dialog.findViewById(R.id.bt_request_zipcode);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Three outcomes: an empty stripped text gives the blank error; a zipcode that
                // geocodes and whose stripped text has 8 characters is sent; anything else gives
                // the invalid error.
                String cleanZipCode = StringUtils.getStringWithoutSpecialChars(editText.getText().toString());
                if (cleanZipCode.isEmpty()) {
                    editText.setError(mContext.getResources().getString(R.string.cep_blank));
                    editText.requestFocus();
                } else if (isValidZipcode(editText) && StringUtils.getStringWithoutSpecialChars(editText.getText().toString()).length() == 8) {
                    final CandidateResource candidateResource = new CandidateResource(true);
                    AddressApplicant addressApplicant = new AddressApplicant();
                    // The CandidateResource built with true carries only the new address: the
                    // stripped zipcode and its geocoded coordinates.
                    CoordinatesApplicant coordinatesApplicant = new CoordinatesApplicant(validLatitude, validLongitude);

                    addressApplicant.zipCode = StringUtils.getStringWithoutSpecialChars(editText.getText().toString());
                    addressApplicant.geolocationAttributes = coordinatesApplicant;

                    candidateResource.addressApplicant = addressApplicant;

                    CandidateService candidateService = new CandidateService();
                    candidateService.updateCandidate(candidateResource, new Callback<Candidate>() {
                        @Override
                        public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                            if (response.isSuccessful()) {
                                dialog.dismiss();
                                // We update the lat/long preferences and trigger GetJobs again
                                calculateLatLng(editText.getText().toString());
                            } else {
                                try {
                                    // The server error body is read as JSON, and its "errors"
                                    // entry is shown in a snackbar; a body that can't be parsed is
                                    // only printed.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    SnackBarErrorMessagesProvider.showMessage(v, jObjError.get("errors").toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Candidate> call, Throwable t) {
                            PrepareDialogs.hideProgressDialog();
                            SnackBarErrorMessagesProvider.showMessage(v,"update_candidate");
                            FirebaseCrashlytics.getInstance().recordException(t);

                        }
                    });
                } else {
                    editText.setError(mContext.getResources().getString(R.string.cep_invalid));
                    editText.requestFocus();
                }
            }
        });
        showDialog(dialog);
    }

    /**
     * Resets the host toolbar to the app title with no up or home button, as the job list is a
     * top-level screen.
     */
    private void prepareToolbar() {
        activity.setTitle(R.string.app_name);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    private void checkLocation() {
        // Uses the same test as prepareLayout: GPS on, or both stored coordinates non-empty.
        if (GPSTracker.isGPSEnabled(mContext) || hasLatLong()) {
            disabledLocation.setVisibility(View.GONE);

            progressBar.setVisibility(View.VISIBLE);
            contentJobList.setVisibility(View.VISIBLE);
        } else {
            disabledLocation.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            contentJobList.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.bt_turn_on_location)
    public void turnOnLocation() {
        // Opens the system location settings; the REQUEST_LOCATION result runs prepareLayout again
        // to see if location is now available.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, RequestCodes.REQUEST_LOCATION);
    }

    /**
     * mContext is overwritten here with the host activity, which the later dialogs and intents
     * use.
     */
    private void initializeItens() {
        mSwipeView = view.findViewById(R.id.swipeView);
        mContext = getActivity();
        helper = DatabaseHelper.getInstance(getContext());
        dialog = new Dialog(getContext());
        prepareDialogs = new PrepareDialogs(dialog, null);

        // Card counters start at zero and grow as getJobs adds cards; the swipe handlers lower
        // them.
        schedulingListSize = 0;
        applicantListSize = 0;
    }


    private void prepareJobsCards() {
        // Cards fill the display width and the display height minus 270 dp for the buttons; if
        // dpToPx(270) gives 810 px, a 1920 px tall display yields cards 1110 px high.
        int bottomMargin = JobCard.dpToPx(270);
        Point windowSize = JobCard.getDisplaySize(getActivity().getWindowManager());
        // Keeps three cards visible at once, stacked from the top with a small scale step between
        // them.
        mSwipeView.getBuilder()
                .setDisplayViewCount(3)
                .setHeightSwipeDistFactor(10)
                .setWidthSwipeDistFactor(5)
                .setSwipeDecor(new SwipeDecor()
                        .setViewWidth(windowSize.x)
                        .setViewHeight(windowSize.y - bottomMargin)
                        .setViewGravity(Gravity.TOP)
                        .setPaddingTop(20)
                        .setRelativeScale(0.01f)
                        .setSwipeDistToDisplayMsg(50));
        // This progress dialog stays up until the first getJobs response or failure hides it.
        PrepareDialogs.showProgressDialog(getContext());
    }

    private boolean hasLatLong() {
        // True only when both stored coordinate strings are non-empty.
        return !GlobalFunctions.isNullOrEmpty(latitude) && !GlobalFunctions.isNullOrEmpty(longitude);
    }

    public void getJobs() {
        // Sends the current coordinates, filters and page; each response appends to the deck, so
        // several calls in a row build one refresh's deck.
        service.getJobs(latitude, longitude, categories, positions, page, new Callback<BritneyJobs>() {
            @Override
            public void onResponse(Call<BritneyJobs> call, Response<BritneyJobs> response) {
                PrepareDialogs.hideProgressDialog();
                // Profile and location checks come before the response: a candidate who must
                // update the profile gets that popup, and a logged-in candidate whose stored
                // coordinates are 0.0 or empty gets the zipcode popup, with no cards added in
                // either case.
                if(Preferences.candidateNeedsToUpdate()) {
                    showCompleteProfileDialog();
                }else if(Preferences.isCandidateLoggedIn() && isLatLngValid()){
                    updateZipcodeDialog();
                }else if (response.isSuccessful()) {
                    BritneyJobs jobs = response.body();

                    if (jobs.jobs != null) {
                        // A body with a null job list changes nothing, neither cards nor further
                        // fetches.
                        maxPages = jobs.pages;

                        if (jobs.jobs.size() > 0) {

                            // Create a list of jobs that have not been dismissed
                            int firstNew = jobsToShow.size();
                            for (Job job : jobs.jobs) {
                                // Cards are only built from jobs that are neither dismissed in the
                                // local database nor inactive, nor already in the deck.
                                if (!helper.checkJobDismissed(job)) {
                                    if (job.isActivated() && !isInDeck(job)) {
                                        jobsToShow.add(job);
                                    }
                                }
                            }

                            //  this condition is to check whether the user should see the video presentaion card again or not
                            // (once per deck: only with the first jobs of a refresh)
                            if (firstNew == 0 && jobsToShow.size() > 0 && Preferences.getBoolean("el3_show_video_presentation_card_again") && !Preferences.getBoolean("el3_has_video_presentation") && Preferences.isCandidateLoggedIn()) {
                                if (isTimeToVideoPresentationTest()) {
                                    mSwipeView.addView(new VideoPresentationCard(JobListFragment.this, mContext, mSwipeView, analytics));
                                }
                            }
                            if (jobsToShow.size() > 0) {

                                // index counts positions in the whole list, so the DISC card goes
                                // before the third job of a refresh. If the first batch has 4 jobs
                                // it lands at index 2; a later batch starting at index 4 never
                                // reaches 2.
                                int index = firstNew;
                                // We add the cards of this response's jobs to SwipeView
                                for (Job job : jobsToShow.subList(firstNew, jobsToShow.size())) {
                                    if (index == 2 && !Preferences.getBoolean("el3_disc_answered") && Preferences.isCandidateLoggedIn()) {
                                        if (isTimeToShowDiscTest()) {
                                            mSwipeView.addView(new DISCCard(JobListFragment.this, mContext, mSwipeView, analytics));
                                        }
                                    }

                                    mSwipeView.addView(new JobCard(JobListFragment.this, mContext, mSwipeView, job, analytics));
                                    // Each added card raises the counter for its kind, which
                                    // checkButtons reads to set up the buttons.
                                    if (job.isScheduling()) {
                                        schedulingListSize++;
                                    } else {
                                        applicantListSize++;
                                    }

                                    checkButtons();

                                    index++;
                                }
                                // We add a new page of jobs to SwipeView view
                                // if the local list is almost ended
                                if (jobsToShow.size() <= 5) {
                                    if (maxPages > page) {
                                        getNewPage();
                                    } else {
                                        improveSearchJobs();
                                    }
                                }
                                PrepareDialogs.hideProgressDialog();
                                // The tutorial check uses the first job in the list, which can
                                // come from an earlier batch.
                                checkTutorial(jobsToShow.get(0));
                            } else {
                                // We add a new page of jobs to SwipeView view
                                // if there are no jobs left to show
                                if (maxPages > page) {
                                    getNewPage();
                                } else {
                                    improveSearchJobs();
                                }
                            }
                        } else {

                            // An empty page goes straight to widening, even if more pages remain.
                            improveSearchJobs();
                        }
                    }
                } else {
                    // A 504 shows the timeout panel with its reload button; any other failing
                    // status shows the empty-jobs panel.
                    if (response.code() != 504) {
                        showEmptyJobs();
                    } else {
                        contentJobList.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        containerTimeout.setVisibility(View.VISIBLE);
                        analytics.trackEventWithPropertyAndValue("Timeout", "action", "Job's cards list");
                    }
                }
            }

            @Override
            public void onFailure(Call<BritneyJobs> call, Throwable t) {
                ErrorBundle errorBundle = ErrorBundle.adapt(t);
                PrepareDialogs.hideProgressDialog();
                // Only a socket timeout switches to the timeout panel; every failure is then
                // passed to handleNetworkException.
                if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    contentJobList.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                    analytics.trackEventWithPropertyAndValue("Timeout", "action", "Job's cards list");
                }
                GlobalFunctions.handleNetworkException(getActivity(), prepareDialogs, t);
            }
        });
    }

    /**
     * Widens the search one step at a time: the position filter is dropped first, then the
     * category filter. After each step the search restarts from page 1 and keeps appending to
     * jobsToShow; isInDeck skips jobs already there.
     */
    private void improveSearchJobs() {
        if (positions != null) {
            positions = null;
            page = 0;
        } else if (categories != null) {
            categories = null;
            page = 0;
        } else {
            // Both filters are already gone, so there is nothing left to widen. An empty list ends
            // in the empty-jobs panel; otherwise the cards left stay in the deck.
            if (jobsToShow.size() == 0) {
                jobsToShow.clear();
                showEmptyJobs();
            }
            return;
        }

        // page is 0 here, so getNewPage runs unless maxPages is below 0; it raises page to 1 and
        // refetches without the dropped filter.
        if (page <= maxPages) {
            getNewPage();
        } else {
            showEmptyJobs();
        }
    }

    private void checkTutorial(Job jobToShow) {
        // Runs once: only when the deck has scheduling cards and the first-scheduling flag is
        // still set, and then only if the host is MainActivity, which clears the flag.
        if (schedulingListSize > 0 && Preferences.firstTimeScheduling()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showTutorialScheduling(jobToShow);
                Preferences.setAlreadyScheduled();
            }
        }
    }

    /**
     * Opens the profile screen for result; UPDATE_COMPANY_CANDIDATE then calls getJobs again. The
     * dialog is hidden, not dismissed.
     */
    private void showCompleteProfileDialog() {
        prepareDialogs.completeProfileDialog();

        final TextView title = dialog.findViewById(R.id.tv_title_dialog);
        title.setText(R.string.title_update_profile_dialog);

        final TextView text = dialog.findViewById(R.id.tv_text_dialog);
        text.setText(R.string.message_update_profile_dialog);

        Button buttonTryAgain = dialog.findViewById(R.id.bt_complete_resume_dialog);
        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                intent.putExtra("load_candidate", true);
                startActivityForResult(intent, RequestCodes.UPDATE_COMPANY_CANDIDATE);
                dialog.hide();
            }
        });

        showDialog(dialog);
    }

    /**
     * Compares the saved time in milliseconds with now and writes it into cal. A saved value 6
     * days old gives a difference of 518,400,000 ms, below the 604,800,000 ms of 7 days, so it
     * returns false.
     */
    private boolean hasPastOneWeek(Calendar now, Calendar cal, long saved) {
        // in case of first time
        if (saved == 0) return true;
        cal.setTime(new Date(saved));
        long diff = now.getTimeInMillis() - cal.getTimeInMillis();
        return diff >= TimeUnit.DAYS.toMillis(7);
    }

    /**
     * Weekly limit for the DISC card, based on the time stored under el3_last_showing_disc_card.
     */
    private boolean isTimeToShowDiscTest() {
        Calendar c = Calendar.getInstance();
        Calendar storedCalendar = Calendar.getInstance();
        long discCalendarTimeSaved = Preferences.getLong("el3_last_showing_disc_card");

        return hasPastOneWeek(c, storedCalendar, discCalendarTimeSaved);
    }

    /**
     * The same weekly limit for the video presentation card, based on its own stored time.
     */
    private boolean isTimeToVideoPresentationTest() {
        Calendar c = Calendar.getInstance();
        Calendar storedCalendar = Calendar.getInstance();
        long discCalendarTimeSaved = Preferences.getLong("el3_last_showing_video_presentation_card");

        return hasPastOneWeek(c, storedCalendar, discCalendarTimeSaved);
    }

    /**
     * Fetches the next page when five or fewer jobs are left, so a size of 5 gives 5 − 5 = 0 and
     * triggers it. Unlike getJobs, it never widens the search.
     */
    public void checkNewPage() {
        if ((jobsToShow.size() - 5) <= 0) {
            getNewPage();
        }
    }

    /**
     * The page goes up before the call because getJobs reads page when it builds the request.
     */
    private void getNewPage() {
        page++;
        getJobs();
    }


    /**
     * Switches to the empty panel and logs the event; the timeout panel is hidden so the two never
     * show together.
     */
    private void showEmptyJobs() {
        analytics.trackEvent("Empty jobs list");
        PrepareDialogs.hideProgressDialog();
        progressBar.setVisibility(View.GONE);
        contentJobList.setVisibility(View.GONE);
        containerTimeout.setVisibility(View.GONE);
        emptyJob.setVisibility(View.VISIBLE);
    }

    @Override
    public void locationComplete(Location location) {

        PrepareDialogs.hideProgressDialog();

        // Stores the fix as strings, the form getJobs sends, then stops GPS updates so only this
        // one fix is used.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());

        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        getJobs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A chosen place only fills the address search with its name; errors and cancels are
            // just logged.
            case RequestCodes.AUTOCOMPLETE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(mContext, data);
                    Log.i(TAG_PLACES, "Place: " + place.getName());

                    setAddressSearch(place.getName().toString());
                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    Status status = PlaceAutocomplete.getStatus(mContext, data);
                    Log.i(TAG_PLACES, status.getStatusMessage());

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // The user canceled the operation.
                    Log.i(TAG_PLACES, "Autocomplete canceled");
                }
                break;
            case RequestCodes.TEST_FORM:
                // A passed test goes on to the real application through applyTo.
                if (resultCode == Activity.RESULT_OK) {
                    applyTo();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled test stores the job as applied; its card already left the deck
                    // when the test started, so it is only dropped from the list before reloading.
                    helper.insertApplyJob(job);
                    cleanJobList(job);
                    refreshJobs();

                    boolean errorType = false;

                    // Any "error_type" extra marks the failure as an error, whatever its value.
                    if(data != null && data.hasExtra("error_type")) {
                        errorType = true;
                    }

                    prepareDialogs.showTestFailureDialog(getContext(), errorType, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses the fragment's shared dialog, not the DialogInterface
                            // given to the listener.
                            JobListFragment.this.dialog.dismiss();
                        }
                    });
                }
                break;
            case RequestCodes.UPDATE_COMPANY_CANDIDATE:
                getJobs();
                break;
            case RequestCodes.INTERESTS:
                if (resultCode == Activity.RESULT_OK) {
                    // Takes the chosen interest, area, position and category from the interests
                    // screen and shows them in the search fields.
                    interest = data.getStringExtra("insterested_selected");
                    area = data.getStringExtra("area_selected");
                    position = (Integer) data.getSerializableExtra("position");
                    category = (Integer) data.getSerializableExtra("category");

                    // Capitalizes only the first letter of the area, e.g. "tECNOLOGIA" becomes
                    // "Tecnologia"; this assumes a non-empty area.
                    area = area.substring(0, 1).toUpperCase() + area.substring(1).toLowerCase();

                    etArea.setText(area);
                    etPosition.setText(interest);
                }
                break;
            case RequestCodes.REMOVE_JOB_FROM_DECK:
                // The current job is dropped from the list before the deck is rebuilt.
                cleanJobList(job);
                refreshJobs();
                break;
            case RequestCodes.REQUEST_LOCATION:
                // Back from location settings, the layout checks are run again from the start.
                prepareLayout(view);
                break;
        }
        // Called after handling every request code, so the superclass also sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Geocodes the zipcode and takes only the first match, saving it as the search location and
     * rebuilding the deck. No match leaves everything as it was, and an IOException is only
     * recorded.
     */
    final void calculateLatLng(String zipCode) {
        Geocoder coder = new Geocoder(mContext);
        List<Address> address;
        try {
            address = coder.getFromLocationName(zipCode, 1);
            if (address == null || address.isEmpty()) {
            } else {
                Address location = address.get(0);
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                Preferences.addString("el3_latitude", latitude);
                Preferences.addString("el3_longitude", longitude);

                // Old cards are removed before getJobs adds cards for the new location.
                mSwipeView.removeAllViews();
                getJobs();
            }
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Runs GetLatLngTask and waits on its result. A non-null LatLng counts as valid and fills
     * validLatitude and validLongitude; a null result or any exception returns false and leaves
     * them unchanged.
     */
    final boolean isValidZipcode(EditText editText){
        String zipCode = editText.getText().toString();

        Geocoder coder = new Geocoder(mContext);
        GetLatLngTask.Params params = new GetLatLngTask.Params(zipCode, coder);
        AsyncTask<GetLatLngTask.Params, Integer, LatLng> getLatLng = new GetLatLngTask();

        LatLng latLng;
        try {
            latLng = getLatLng.execute(params).get();
            if (latLng != null) {
                validLatitude = latLng.latitude;
                validLongitude = latLng.longitude;
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any screen reloads the deck from page 1.
        refreshJobs();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so MessageEvents reach this fragment only
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky, so the last MessageEvent posted before registration is delivered as soon as onStart
     * registers. It is removed once handled, so a later start doesn't handle it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The event is removed before it is handled.
        EventBus.getDefault().removeStickyEvent(event);

        int code = event.getJobOrder();

        switch (code) {
            case JobDetailOrder.SWIPED_SCHEDUING:
                // A swiped scheduling card lowers its counter, drops the current job and rebuilds
                // the deck.
                swipedScheduing();
                cleanJobList(job);
                refreshJobs();
                break;
            case JobDetailOrder.SWIPED_APPLICANTS:
                // A swiped applicant card lowers its counter and may fetch the next page; the deck
                // is not rebuilt.
                swipedApplicants();
                break;
            case JobDetailOrder.JOB_DISMISS:
                dismissJob();
                break;
        }
    }

    /**
     * Removes a job whose card has left the deck; when none are left, the empty panel shows.
     */
    public void updateJobsToShow(Job job) {
        jobsToShow.remove(job);
        if (jobsToShow.size() == 0) {
            showEmptyJobs();
        }
    }

    @OnClick(R.id.bt_dismiss_job)
    public void dismissJobClick() {
        // The first dismiss press asks for confirmation; later presses swipe at once.
        if (Preferences.isFirstDismissClick()) {
            prepareDialogs.confirmDismissDialog();
            Button cancel = dialog.findViewById(R.id.bt_cancel_dismiss_click);
            Button confirm = dialog.findViewById(R.id.bt_confirm_dismiss_click);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The two swipe settings are read before the swipe and written back
                    // afterwards, so whatever setFirstDismissSwipe or the swipe writes to these
                    // keys is replaced by the earlier values.
                    int tempDismissSwipe = Preferences.getInt("el3_first_dismiss_swipe");
                    int tempSwipe = Preferences.getInt("el3_first_swipe");

                    Preferences.setFirstDismissSwipe();
                    mSwipeView.doSwipe(false);
                    checkNewPage();

                    Preferences.addInt("el3_first_dismiss_swipe", tempDismissSwipe);
                    Preferences.addInt("el3_first_swipe", tempSwipe);

                    // Set last, so the confirmation is skipped from the next press on.
                    Preferences.setFirstDismissClick();
                }
            });

            showDialog(dialog);
        } else {
            mSwipeView.doSwipe(false);
            checkNewPage();
        }

    }

    public void dismissJob() {
        // Swipes the top card as a dismissal without the page check that dismissJobClick runs.
        mSwipeView.doSwipe(false);
    }

    @OnClick(R.id.bt_apply_job)
    public void applyJobClick() {
        // Same flow as dismissJobClick, but it swipes right to apply and logs the start of the
        // application.
        if (Preferences.isFirstApplyClick()) {
            prepareDialogs.confirmApplyDialog();
            Button cancel = dialog.findViewById(R.id.bt_cancel_apply_click);
            Button confirm = dialog.findViewById(R.id.bt_confirm_apply_click);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    analytics.trackEventWithJobProperties("Job Start Application", "job_type", job);
                    // Kept so the swipe settings can be put back after the swipe, as in the
                    // dismiss flow.
                    int tempApplySwipe = Preferences.getInt("el3_first_apply_swipe");
                    int tempSwipe = Preferences.getInt("el3_first_swipe");
                    Preferences.setFirstApplySwipe();
                    mSwipeView.doSwipe(true);

                    checkNewPage();

                    Preferences.addInt("el3_first_apply_swipe", tempApplySwipe);
                    Preferences.addInt("el3_first_swipe", tempSwipe);

                    Preferences.setFirstApplyClick();
                }
            });
            showDialog(dialog);
        } else {
            mSwipeView.doSwipe(true);
            checkNewPage();
        }
    }

    public void swipedApplicants() {
        // Lowers the applicant counter so checkButtons sees one card fewer, then tops up the list
        // if it is short.
        applicantListSize--;
        checkButtons();
        checkNewPage();
    }

    public void swipedScheduing() {
        // Only the counter and buttons are updated; the bus handler for this case also refreshes
        // the deck.
        schedulingListSize--;
        checkButtons();
    }

    /**
     * Clears all cards, jobs and counters and fetches again from the first page, with the stored
     * filters and location.
     */
    public void refreshJobs() {
        // Every card, job and counter is reset before fetching, so the next getJobs response
        // starts a new deck at index 0.
        mSwipeView.removeAllViews();
        jobsToShow.clear();
        page = 1;
        prepareParametersToSearchJobs();
        applicantListSize = 0;
        schedulingListSize = 0;
        // Three ways to get a location: a logged-in candidate fetches right away; stored
        // coordinates show the progress dialog and fetch; otherwise an enabled GPS returns its
        // last fix to locationComplete. With none of these, nothing is fetched.
        if (Preferences.isCandidateLoggedIn()) {
            getJobs();
        } else if (latitude != null && longitude != null) {
            PrepareDialogs.showProgressDialog(getContext());
            getJobs();
        } else if (GPSTracker.isGPSEnabled(mContext)) {
            if (gpsTracker == null) {
                gpsTracker = new GPSTracker(mContext);
            }
            gpsTracker.getLastLocation(mContext, this);
        }

        // Runs after the counters are reset, so the buttons reflect an empty deck until cards
        // arrive.
        checkButtons();
    }

    @OnClick(R.id.bt_map_jobs)
    public void jobsMap() {
        analytics.trackEvent("Mapa click");
        // Swaps this list for the map view in the same container, fading in and out both forward
        // and back.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.content, new JobMapFragment());
        transaction.commit();
    }

    @OnClick(R.id.bt_reload_job_list)
    public void reloadJobList() {
        // Hides the timeout panel before prepareLayout and refreshJobs try again.
        containerTimeout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        contentJobList.setVisibility(View.VISIBLE);
        PrepareDialogs.showProgressDialog(mContext);
        prepareLayout(view);
        refreshJobs();
    }

    private boolean isLatLngValid() {
        // True when either stored coordinate is "0.0" or empty; in getJobs that sends logged-in
        // candidates to the zipcode popup.
        return Preferences.getString("el3_latitude").equals("0.0") || Preferences.getString("el3_longitude").equals("0.0")
                || Preferences.getString("el3_latitude").isEmpty() || Preferences.getString("el3_longitude").isEmpty();
    }

    /**
     * Compares ids with equals, so the same job returned by a later page or a wider search is not
     * added twice.
     */
    private boolean isInDeck(Job job) {
        for (Job shown : jobsToShow) {
            if (shown.id.equals(job.id)) return true;
        }
        return false;
    }

    public void cleanJobList(Job job) {
        jobsToShow.remove(job);
    }

    public void cleanAllJobList() {
        jobsToShow.clear();
    }

    /**
     * Continues an application once the test passes: scheduling jobs open the scheduling screen
     * marked as a passed test, PME jobs apply directly, and any other job or a null job does
     * nothing.
     */
    public void applyTo() {
        if (job != null) {
            if(job.isScheduling()) {
                Intent intent = new Intent(mContext, SchedulingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("job_britney", job);
                intent.putExtra("test_success", true);
                mContext.startActivity(intent);

            } else if(job.isPME()) {
                applyPMEJob();
            }
        }
    }

    @OnClick(R.id.bt_go_to_see)
    public void dismissedJobsClick() {
        Intent intent = new Intent(activity, DismissedJobsActivity.class);
        analytics.trackEvent("Dispensados click");
        activity.startActivity(intent);
    }

    private void applyPMEJob() {
        PrepareDialogs.showProgressDialog(getContext());

        ApplicantService service = new ApplicantService(Preferences.getString("el3_token"));

        // On success it logs the application, records it locally, lowers the applicant counter,
        // drops the job and rebuilds the deck before the confirmation popup. A 422 hands the error
        // body to ErrorMessenger, whose callback clears the list and reloads. Other statuses and
        // failures show a generic toast.
        service.applyPMEJob(job.id, new Callback<SchedulingApplicant>() {
            @Override
            public void onResponse(Call<SchedulingApplicant> call, Response<SchedulingApplicant> response) {
                if(response.isSuccessful()) {
                    analytics.trackEventWithJobProperties("Job Apply Success", "job_type", job);
                    analytics.trackEventUserWithJobId("SubmitApplication", job.id, Preferences.getCandidateFromPreferences().candidateResource.user_id);
                    analytics.sendAdjustEvent("Job Apply Success");
                    AppsFlyerAnalytics.submitApplicationEvent(job);
                    helper.insertApplyJob(job);
                    swipedApplicants();
                    cleanJobList(job);
                    refreshJobs();
                    PrepareDialogs.hideProgressDialog();
                    prepareDialogs.applyConfirmDialog();
                    showDialog(dialog);
                } else if(response.code() == 422) {
                    if(response.errorBody() != null) {
                        try {
                            ErrorMessenger.Companion.showErrorMessage(
                                    mContext,
                                    response.errorBody().string(),
                                    job,
                                    prepareDialogs,
                                    i -> {
                                        cleanAllJobList();
                                        refreshJobs();
                                    }
                            );
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    PrepareDialogs.hideProgressDialog();
                    Toast.makeText(mContext, R.string.default_error_message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SchedulingApplicant> call, Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(t);
                PrepareDialogs.hideProgressDialog();
                Toast.makeText(mContext, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.bt_schedule_job)
    public void scheduleJobClick() {
        // Swipes the top card right with no confirmation and no page check.
        mSwipeView.doSwipe(true);
    }
}
