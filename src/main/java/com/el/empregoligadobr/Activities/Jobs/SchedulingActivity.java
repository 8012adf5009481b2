/*
 * Runs the screen where a candidate picks an interview date for a job and then books it, rebooks
 * an existing booking or accepts an interview invite. onCreate reads the intent extras. Invites
 * are rendered straight from the passed job; other jobs are fetched first and rendered in the
 * callback, which shows a not-found dialog on 404 or a timeout panel on 504 or a socket timeout.
 * Tapping a date row toggles selectedInterviewDate and slides the schedule button in or out.
 * Before a non-invite booking is sent, scheduleInterview requires a stored full name and document
 * (plus extra data for one company id); a dialog collects them, and a successful save calls
 * scheduleInterview again. Every popup reuses the one Dialog held in dialog, configured through
 * prepareDialogs, and leaving the screen goes through a chain of exit and reason dialogs.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.Services.ApplicantService;
import com.el.empregoligadobr.API.Services.BritneyService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Callbacks.BornFromCityCallBack;
import com.el.empregoligadobr.Callbacks.BornFromCountryCallBack;
import com.el.empregoligadobr.Callbacks.PrepareDialogsCallback;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.BritneyJobDetail;
import com.el.empregoligadobr.Models.BritneyScheduledInterview;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Applicant.SchedulingApplicant;
import com.el.empregoligadobr.Models.Resources.Britney.InterviewBritney;
import com.el.empregoligadobr.Models.Resources.Britney.InterviewInvite;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Britney.JobMap;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Kade.City;
import com.el.empregoligadobr.Models.Resources.Kade.Country;
import com.el.empregoligadobr.Providers.ImageProvider;
import com.el.empregoligadobr.Providers.MapProvider;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.AppsFlyerAnalytics;
import com.el.empregoligadobr.Utils.BornFromCityTextWatcher;
import com.el.empregoligadobr.Utils.BornFromCountryTextWatcher;
import com.el.empregoligadobr.Utils.Distance;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.ErrorMessenger;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.Review.ReviewManagerInterface;
import com.el.empregoligadobr.Utils.Review.ReviewManagerUtil;
import com.el.empregoligadobr.Utils.SpecialCompanies;
import com.el.empregoligadobr.Utils.StringUtils;
import com.el.empregoligadobr.Utils.Validators.CPFValidator;
import com.el.empregoligadobr.Utils.Validators.FullNameValidator;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.sentry.Sentry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the analytics object and showDialog inherited from BaseActivity. Most of the state below is
 * set once in getIntentExtras and read by the click handlers and network callbacks.
 */
public class SchedulingActivity extends BaseActivity {

    @BindView(R.id.tv_job_name_scheduling)
    TextView                jobName;

    @BindView(R.id.tv_interview_address)
    TextView                interviewAdress;
    
    @BindView(R.id.tv_work_address)
    TextView                workAddress;

    @BindView(R.id.tv_distance)
    TextView                distance;

    @BindView(R.id.tv_company_name_scheduling)
    TextView                companyName;

    @BindView(R.id.iv_map_scheduling)
    ImageView               mapView;

    @BindView(R.id.iv_pin_scheduling)
    ImageView               pin;

    @BindView(R.id.bt_get_there)
    Button                  bt_get_there;

    @BindView(R.id.ll_container_dates)
    LinearLayout            containerDates;

    @BindView(R.id.bt_choose_date)
    Button                  chooseDateButton;

    @BindView(R.id.work_address_block)
    LinearLayout            work_address_block;
    @BindView(R.id.interview_address_block)
    LinearLayout            interview_address_block;

    @BindView(R.id.interview_video_link_block)
    LinearLayout            interview_video_link_block;

    @BindView(R.id.btn_info_parttime)
    ImageView               btn_info_parttime;

    @BindView(R.id.view_separator)
    View                    separator;

    @BindView(R.id.bt_schedule)
    Button                  scheduleButton;
    
    @BindView(R.id.ll_timeout)
    LinearLayout            containerTimeout;

    @BindView(R.id.fl_container_scheduling)
    FrameLayout             containerScheduling;

    @BindView(R.id.tv_parttime_label)
    TextView                tv_parttime_label;

    /**
     * Root view inflated by hand in onCreate and kept so that every Snackbar and error message on
     * this screen can anchor to it.
     */
    private View                    view;
    private Context                 context;
    /**
     * The single Dialog used for every popup. Each prepareDialogs call sets it up for one purpose,
     * and the findViewById calls that follow look up that popup's buttons inside this same
     * instance.
     */
    private Dialog dialog;
    private PrepareDialogs          prepareDialogs;
    /**
     * Starts as the job passed in the intent. For non-invite flows the job-detail callback
     * replaces it with the job from the response, and everything rendered afterwards reads the
     * replacement.
     */
    private Job                     job;
    /**
     * Interviews shown as date rows: the job's own interview list, or for an invite a one-element
     * list built from the invite's interview.
     */
    private List<InterviewBritney>  dates;
    /**
     * Id of the tapped interview row, where 0 means no row is chosen. Tapping the chosen row again
     * resets it to 0, and a new booking is refused while it is 0.
     */
    private int                     selectedInterviewDate = 0;
    /**
     * Non-null when the intent carries an existing scheduling. The schedule button then rebooks
     * instead of booking, and the up button finishes without the exit dialog.
     */
    private Integer                 schedulingId = null;
    private Animation               slideOutAnimation;
    private Animation               slideInAnimation;
    /**
     * Destination handed to the transit route launcher. prepareTexts copies the interview address
     * into it, so it is null when the job has no interview address, and in that case the route
     * button is hidden.
     */
    private String                  addressGetThere = "";
    /**
     * When true, the test-success dialog is shown once the layout has been filled.
     */
    private boolean                 cameFromTest = false;
    private boolean                 isInvite = false;
    /**
     * Chooses which job-detail loader getIntentExtras calls for non-invite jobs.
     */
    private boolean                 isJobWithoutToken = false;
    private DatabaseHelper          helper;
    private ApplicantService        service;
    /**
     * Set by errorResponseHandle on a 422 response. While it is true, the system back button does
     * nothing in the non-invite flow instead of opening the exit dialog.
     */
    private boolean                 canScheduleLater = false;
    /**
     * Dropdown data for the birthplace fields. Both adapters are recreated empty each time the
     * name and document dialog opens, and the text watchers fill them.
     */
    private ArrayAdapter<Country>   kadeCountryAdapter;
    private ArrayAdapter<City>      kadeCityAdapter;

    /**
     * Handler for the choose-date button, which is shown while no row is selected. It only reminds
     * the user to pick a date.
     */
    @OnClick(R.id.bt_choose_date)
    public void chooseDateAlert() {
        Snackbar.make(
                view,
                getResources().getString(R.string.choose_date),
                Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * Opens the transit route only when the given view is the get-there button. Unlike the
     * overload below, it has no click binding.
     */
    public void showRoutes(TextView bt_get_there) {

        if(bt_get_there.getId() == R.id.bt_get_there){
            GlobalFunctions.startMapRouteWithTrasitMode(this, addressGetThere);
        }
    }

    /**
     * Launches the transit route to addressGetThere.
     */
    @OnClick(R.id.bt_get_there)
    public void showRoutes() {
        GlobalFunctions.startMapRouteWithTrasitMode(this, addressGetThere);
    }

    /**
     * Also called from updateUserDocument after a successful profile save, so the gate below is
     * checked again against the freshly stored preferences.
     */
    @OnClick(R.id.bt_schedule)
    public void scheduleInterview() {

        // Invites skip the name, document and date checks and send whatever selectedInterviewDate
        // holds. The schedule button is hidden when the layout is prepared and only slides in
        // after a row is selected.
        if (isInvite) {
            sendScheduleInviteRequest();
        } else {
            String name = Preferences.getString("el3_name").trim();
            // All three must hold: the stored name passes FullNameValidator, a document is
            // recorded, and for the company id matched by isCompanyPetz both mother's name and
            // birthplace are stored. For example, that company with an empty mother's name makes
            // haveExtraData false, so the dialog opens instead of a request.
            if (FullNameValidator.isValidFullName(name) &&
                    Preferences.userHasDocument() &&
                    (!isCompanyPetz(job.company.id) || haveExtraData())) {
                // The progress dialog is shown before branching, and the request callbacks hide
                // it.
                PrepareDialogs.showProgressDialog(this);
                // An existing scheduling is rebooked with whatever interview id is selected. The
                // zero check in the else branch applies only to new bookings.
                if(schedulingId != null) {
                    sendRescheduleInterviewRequest();
                } else {
                    if(selectedInterviewDate != 0) {
                        sendScheduleInterviewRequest();
                    } else {

                        Snackbar.make(
                                view,
                                getResources().getString(R.string.choose_date),
                                Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            } else {
                // Records which of the checks failed, together with the name, before asking the
                // user for the missing data.
                Bundle b = new Bundle();
                b.putString("name", name);
                b.putBoolean("isValidFullName", FullNameValidator.isValidFullName(name));
                b.putBoolean("userHasDocument", Preferences.userHasDocument());
                analytics.trackBug("Job request document", b);
                requestValidNameAndDocument();
            }
        }
    }

    @OnClick(R.id.bt_go_back)
    public void reloadJob() {
        // Retry from the timeout panel: swaps the panels back and reloads the job with a fresh
        // callback, which renders the layout on success.
        containerTimeout.setVisibility(View.GONE);
        containerScheduling.setVisibility(View.VISIBLE);
        loadJobDetail(createJobDetailCallback());
    }

    @Override
    public void onBackPressed() {
        // Invites close directly. For other jobs the exit dialog appears only while
        // canScheduleLater is false; after a 422 that set it to true, back is ignored here.
        if (isInvite) {
            finish();
        } else {
            if(!canScheduleLater) {
                showTryingExitDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated by hand so the root view can be kept in the view field for Snackbars before it
        // is set as the content view.
        view = LayoutInflater.from(this).inflate(R.layout.activity_scheduling, null);
        setContentView(view);
        // Binding must happen before getIntentExtras, because the setup it triggers writes to the
        // bound views.
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.scheduling_activity_title));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        helper = DatabaseHelper.getInstance(this);
        context = this;

        analytics.trackEvent("Scheduling screen");

        // Holds the stored token. Both scheduling and rescheduling go through this instance, while
        // job-detail loading uses its own service objects.
        service = new ApplicantService(Preferences.getString("el3_token"));

        // Drives the rest of setup, either rendering the layout directly or starting the
        // job-detail request whose callback renders it.
        getIntentExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only a new, non-invite booking asks for confirmation before leaving. Rebooking
                // and invites finish at once.
                if(schedulingId == null && !isInvite) {
                    showTryingExitDialog();
                } else {
                    finish();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Precondition: the intent must carry extras and a "job_britney" job, since job is
     * dereferenced right after. A missing "scheduling_id" leaves schedulingId null, which selects
     * new-booking mode.
     */
    private void getIntentExtras() {
        Bundle b = getIntent().getExtras();
        job = (Job) b.get("job_britney");
        schedulingId = (Integer) b.get("scheduling_id");
        cameFromTest = b.getBoolean("test_success", false);
        isInvite = b.getBoolean("is_invite", false);
        isJobWithoutToken = b.getBoolean("job_britney_without_token", false);

        // Dialogs must exist before any request starts, because the job-detail callback can open
        // the not-found dialog through prepareDialogs.
        prepareDialogItens();

        // Runs against the intent's job, before any fetched detail arrives.
        prepareInfoPartTime();

        // Marks the job with the invite flag before it is rendered.
        job.setInvite(isInvite);
        // An invite's job already holds its interview, so the layout is built at once. Other jobs
        // are rendered only in the detail callback after the fetch.
        if(isInvite) {
            prepareLayoutItens();
        } else {
            if(isJobWithoutToken) {
                loadJobDetailWithoutToken(createJobDetailCallback());
            } else {
                loadJobDetail(createJobDetailCallback());
            }
        }

        // Runs right after the asynchronous load starts, so for fetched jobs the virtual-interview
        // check reads the intent's job, not the detail response.
        prepareVideoLinkInterview();
    }

    private void prepareInfoPartTime() {
        // Shows the info button only for part-time jobs. Its listener reads the prepareDialogs
        // field at click time, so it uses whichever instance is current.
        if (job.isPartTime()) {
            btn_info_parttime.setVisibility(View.VISIBLE);
            btn_info_parttime.setOnClickListener(view -> GlobalFunctions.showPartTimeInfoDialog(SchedulingActivity.this, prepareDialogs));
        } else {
            btn_info_parttime.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new Dialog and wrapper on each call. prepareLayoutItens calls this again, so after
     * rendering, both fields point to fresh instances.
     */
    private void prepareDialogItens() {
        dialog = new Dialog(this);
        prepareDialogs = new PrepareDialogs(dialog, null);
    }

    /**
     * Shows the progress dialog, which the callback hides in every response and failure path.
     */
    private void loadJobDetail(Callback<BritneyJobDetail> callback) {
        PrepareDialogs.showProgressDialog(this);
        BritneyService service = new BritneyService();
        service.getJobDetailWithoutToken("applicant", job.id, callback);
    }

    /**
     * Same endpoint and argument as loadJobDetail, also with progress shown until the callback
     * runs.
     */
    private void loadJobDetailWithoutToken(Callback<BritneyJobDetail> callback) {
        PrepareDialogs.showProgressDialog(this);
        BritneyService britneyService = new BritneyService();
        britneyService.getJobDetailWithoutToken("applicant", job.id, callback);
    }

    /**
     * Order matters: animations must be loaded before hideSchedulingButton plays
     * slideOutAnimation. Texts and dates need the final job, and the test-success dialog opens
     * last, on top of the filled screen.
     */
    private void prepareLayoutItens() {
        prepareDialogItens();
        prepareAnimations();
        hideSchedulingButton();

        // The map needs the work address, so jobs without one show no map image or part-time label
        // update.
        if (job.address != null) {
            prepareMap();
        }

        prepareTexts();

        prepareDates();

        // Hidden here as well because the invite path reaches this method without any callback
        // having hidden the progress dialog.
        PrepareDialogs.hideProgressDialog();

        if (cameFromTest) {
            showTestSuccessDialog();
        }
    }

    private void prepareVideoLinkInterview() {
        // For a virtual interview, replaces the interview address block with the video link block.
        // Nothing is changed for in-person interviews.
        if (isInviteAndVirtualInterview() || isNormalJobAndVirtualInterview()) {
            interview_address_block.setVisibility(View.GONE);
            interview_video_link_block.setVisibility(View.VISIBLE);
        }
    }

    private boolean isInviteAndVirtualInterview() {
        // Invites keep the interview place inside getInterview(), which must be non-null here. The
        // kind is compared to "virtual" ignoring case.
        return isInvite
                && job != null
                && job.getInterview().getInterview_place() != null
                && job.getInterview().getInterview_place().kind != null
                && job.getInterview().getInterview_place().kind.equalsIgnoreCase("virtual");
    }

    private boolean isNormalJobAndVirtualInterview() {
        // Non-invite jobs keep the interview place directly on the job.
        return job.interview_place != null
                && job.interview_place.kind != null
                && job.interview_place.kind.equalsIgnoreCase("virtual");
    }

    /**
     * Runs after prepareTexts has set the plain company name. It replaces the name with
     * SpecialCompanies.differentName, and for companies where hideAddress is true it writes
     * interview_address into both the label and the route target again.
     */
    private void changeTextForSpecialCompanies() {
        Integer company_id = job.company.id;
        if(company_id != null) {
            companyName.setText(SpecialCompanies.differentName(company_id, job.company.name));
            if (SpecialCompanies.hideAddress(job.company.id)) {
                interviewAdress.setText(job.interview_address);
                addressGetThere = job.interview_address;
            }
        }
    }

    private void prepareTexts() {

        if (job != null) {
            jobName.setText(job.title);

            // Without an interview address the route button is hidden, since there is nowhere to
            // route to.
            if(job.interview_address != null) {
                interviewAdress.setText(job.interview_address);
            } else {
                bt_get_there.setVisibility(View.GONE);
            }

            // Assigned even when null; the route button is already hidden in that case.
            addressGetThere = job.interview_address;

            if (job.address != null) {
                workAddress.setText(job.address.full_address);

                // The distance line is filled only when coordinates exist, using the kilometre
                // value from Distance inside the R.string.distance format.
                if (job.address.coordinates != null) {
                    distance.setText(
                            getResources().getString(
                                    R.string.distance,
                                    Distance.getDistanceInKm(this, job.address.coordinates.latitude, job.address.coordinates.longitude)));
                }
            } else {
                // INVISIBLE rather than GONE, so the block keeps its space in the layout.
                work_address_block.setVisibility(View.INVISIBLE);
            }

            // Sets the plain name first so that changeTextForSpecialCompanies can override it for
            // listed company ids.
            if(job.company != null) {
                companyName.setText(job.company.name);
                changeTextForSpecialCompanies();
            }
        }

    }

    private void prepareMap() {
        // getMap must return a map object, because its pin image is read unconditionally. The map
        // picture comes from MapProvider's image for this job.
        JobMap jobMap = job.getMap();

        ImageProvider.loadImage(this, MapProvider.getMapByJob(job), mapView);
        pin.setImageResource(jobMap.getPinImage());
        if (job.isPartTime()) {
            tv_parttime_label.setVisibility(View.VISIBLE);
        } else {
            tv_parttime_label.setVisibility(View.GONE);
        }
    }

    /**
     * Invites build a single-date list from the invite interview. Other jobs use job.interviews,
     * which may be null and then shows no rows.
     */
    private void prepareDates() {
        if(job != null) {
            if(isInvite) {
                generateInviteInterview();
            } else {
                dates = job.interviews;
                generateInterviewDateItem();
            }
        }

    }

    /**
     * Both animations run for 200 ms with no delay. Their listeners set the real visibility, and
     * the row click handler checks that visibility to decide which animation to play.
     */
    private void prepareAnimations() {
        slideOutAnimation = AnimationUtils.loadAnimation(ELApplication.getContext(), R.anim.slide_out_down);
        slideInAnimation = AnimationUtils.loadAnimation(ELApplication.getContext(), R.anim.slide_in_up);
        slideOutAnimation.setStartOffset(0);
        slideOutAnimation.setDuration(200);

        slideInAnimation.setStartOffset(0);
        slideInAnimation.setDuration(200);

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                separator.setVisibility(View.GONE);
                scheduleButton.setVisibility(View.GONE);
                scheduleButton.clearAnimation();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scheduleButton.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                scheduleButton.clearAnimation();
                separator.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Plays the slide-out so the button ends GONE until a date is picked.
     */
    private void hideSchedulingButton() {
        scheduleButton.startAnimation(slideOutAnimation);
    }

    private void generateInviteInterview() {
        // Copies only the invite's id, job id and date into a one-element list, so the row code
        // below handles invites and normal jobs the same way.
        InterviewInvite inviteInterview = job.getInterview();
        List<InterviewBritney> invite = new ArrayList<>();
        invite.add(new InterviewBritney(inviteInterview.getId(), inviteInterview.getJobId(), inviteInterview.getDate()));
        dates = invite;
        generateInterviewDateItem();
    }

    /**
     * Appends one inflated row per interview to containerDates. Null dates leave the container
     * empty, and an empty list adds no rows.
     */
    private void generateInterviewDateItem() {
        if(dates == null) {
            return;
        }
        // Sorts in place using InterviewBritney's natural order. For normal jobs this reorders
        // job.interviews itself, and dates.get(0) later relies on the resulting order.
        Collections.sort(dates);
        analytics.trackEvent("Schedule Interview date list");
        for (int i = 0; i < dates.size(); i++) {
            final InterviewBritney date = dates.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.list_interview_date_item, null);
            LinearLayout linearLayout = view.findViewById(R.id.ll_date_item);
            FrameLayout dateContainer = view.findViewById(R.id.fl_date_container);
            TextView dateDay = view.findViewById(R.id.tv_date_day);
            TextView dateMonth = view.findViewById(R.id.tv_date_month);
            TextView weekDay = view.findViewById(R.id.tv_date_weekday);
            TextView dateDiff = view.findViewById(R.id.tv_date_difference);
            TextView hour = view.findViewById(R.id.tv_date_hour);

            // Every row except the last gets a 2-pixel bottom margin to act as a divider. For
            // example, with 3 dates rows 0 and 1 get it and row 2 does not.
            if (i+1 < dates.size()) {
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 2);
                linearLayout.setLayoutParams(layoutParams);
            }

            dateDay.setText(date.getDay());
            dateMonth.setText(date.getMonth());
            weekDay.setText(date.getWeekDay());
            hour.setText(date.getHour());

            // A difference of 0 shows the "today" string. Any other value picks the plural form
            // for that count and inserts the count, so 3 gives the plural text with 3.
            int daysPassed = date.getDiffDays();

            if (daysPassed == 0) {
                dateDiff.setText(getResources().getString(R.string.today));
            } else {
                dateDiff.setText(getResources().getQuantityString(R.plurals.interview_difference, daysPassed, daysPassed));
            }

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected row deselects it: selectedInterviewDate returns to 0,
                    // the row gets its outline style back, the choose-date button returns, and the
                    // schedule button slides out if it is showing.
                    if(selectedInterviewDate == date.id) {
                        selectedInterviewDate = 0;
                        dateContainer.setBackground(getResources().getDrawable(R.drawable.circle_stroke_blue));
                        dateDay.setTextColor(getResources().getColor(R.color.grey_date_interview));
                        dateMonth.setTextColor(getResources().getColor(R.color.grey_date_interview));
                        chooseDateButton.setVisibility(View.VISIBLE);

                        // The visibility check keeps the slide-out from replaying when the button
                        // is already hidden.
                        if (scheduleButton.getVisibility() == View.VISIBLE) {
                            scheduleButton.startAnimation(slideOutAnimation);
                        }
                    } else {
                        // Every row is reset, because the previously selected row's view is not
                        // stored anywhere.
                        for (int j = 0; j < containerDates.getChildCount(); j++) {
                            View item = containerDates.getChildAt(j);
                            item.findViewById(R.id.fl_date_container).setBackground(getResources().getDrawable(R.drawable.circle_stroke_blue));
                            ((TextView) item.findViewById(R.id.tv_date_day)).setTextColor(getResources().getColor(R.color.grey_date_interview));
                            ((TextView) item.findViewById(R.id.tv_date_month)).setTextColor(getResources().getColor(R.color.grey_date_interview));
                        }
                        // The tapped row becomes the only highlighted one, and its interview id is
                        // what the schedule requests send.
                        selectedInterviewDate = date.id;
                        dateContainer.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        dateDay.setTextColor(getResources().getColor(R.color.white));
                        dateMonth.setTextColor(getResources().getColor(R.color.white));
                        chooseDateButton.setVisibility(View.GONE);

                        // Switching from one date to another keeps the button visible without
                        // replaying the slide-in.
                        if (scheduleButton.getVisibility() == View.GONE) {
                            scheduleButton.startAnimation(slideInAnimation);
                        }
                    }
                }
            });

            containerDates.addView(view);
        }
    }

    /**
     * The caller has already shown the progress dialog. Network failure hides it, shows the
     * scheduling error and records the exception.
     */
    private void sendScheduleInterviewRequest() {
        service.scheduleInterview(selectedInterviewDate, new Callback<SchedulingApplicant>() {
            @Override
            public void onFailure(Call<SchedulingApplicant> call, Throwable t) {
                PrepareDialogs.hideProgressDialog();
                SnackBarErrorMessagesProvider.showMessage(view, "scheduling");
                FirebaseCrashlytics.getInstance().recordException(t);
            }

            @Override
            public void onResponse(Call<SchedulingApplicant> call, Response<SchedulingApplicant> response) {
                if (response.isSuccessful()) {
                    analytics.trackEventWithJobProperties("Schedule Job Success", "job_type", job);
                    // Falls back to job_id when id is null. For example, id null and job_id 42
                    // sends 42 to the invite-tracking event.
                    int jobId = job.id != null ? job.id : job.job_id;
                    analytics.trackEventWithInvite("Schedule", false, Preferences.getCandidateFromPreferences().candidateResource.user_id, jobId);
                    analytics.sendAdjustEvent("Schedule Job Success");

                    // Apps Flyer SDK
                    AppsFlyerAnalytics.scheduleEvent(job, false);

                    PrepareDialogs.hideProgressDialog();
                    // On confirmation the job is stored locally as applied, and the app returns to
                    // MainActivity. finishAffinity closes this activity and the ones below it in
                    // the task, so back does not return to scheduling.
                    prepareDialogs.interviewSchedulingConfirmDialog();
                    showDialog(dialog);
                    Button bt_apply_confirm = dialog.findViewById(R.id.bt_apply_confirm);
                    bt_apply_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.hide();
                            PrepareDialogs.hideProgressDialog();
                            helper.insertApplyJob(job);
                            Intent intent = new Intent(SchedulingActivity.this, MainActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    });
                } else {
                    // Hides progress before handing the response to errorResponseHandle, which may
                    // show a snackbar or a dialog.
                    PrepareDialogs.hideProgressDialog();
                    errorResponseHandle(response);
                }
            }
        });
    }

    private void sendRescheduleInterviewRequest() {
        // The body carries only the new interview id, with scheduling_id and date explicitly null.
        // The scheduling being changed is identified by the separate schedulingId argument.
        BritneyScheduledInterview interviewScheduling = new BritneyScheduledInterview();
        interviewScheduling.scheduling_id = null;
        interviewScheduling.date = null;
        interviewScheduling.interview_id = selectedInterviewDate;
        analytics.trackEventWithJobProperties("ReSchedule Interview", "job_type", job);
        service.rescheduling(schedulingId, interviewScheduling, new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PrepareDialogs.hideProgressDialog();
                SnackBarErrorMessagesProvider.showMessage(view, "scheduling");
                FirebaseCrashlytics.getInstance().recordException(t);
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Success shows the same confirmation dialog as a new booking. Unlike that path,
                // its button does not write the job to the local database before returning to
                // MainActivity.
                if (response.isSuccessful()) {
                    PrepareDialogs.hideProgressDialog();
                    prepareDialogs.interviewSchedulingConfirmDialog();
                    showDialog(dialog);
                    analytics.trackEventWithJobProperties("Job ReSchedule Success", "job_type", job);
                    Button bt_apply_confirm = dialog.findViewById(R.id.bt_apply_confirm);
                    bt_apply_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.hide();
                            PrepareDialogs.hideProgressDialog();
                            Intent intent = new Intent(SchedulingActivity.this, MainActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    });
                } else {
                    PrepareDialogs.hideProgressDialog();
                    errorResponseHandle(response);
                }
            }
        });
    }

    private void sendScheduleInviteRequest() {
        // Uses the same endpoint as a new booking with the selected invite interview id. The
        // invite flow reaches this without the name or document gate.
        service.scheduleInterview(selectedInterviewDate, new Callback<SchedulingApplicant>() {
            @Override
            public void onFailure(Call<SchedulingApplicant> call, Throwable t) {
                SnackBarErrorMessagesProvider.showMessage(view, "scheduling");
                FirebaseCrashlytics.getInstance().recordException(t);
            }

            @Override
            public void onResponse(Call<SchedulingApplicant> call, Response<SchedulingApplicant> response) {

                if (response.isSuccessful()) {
                    analytics.trackEventWithJobProperties("Schedule Job Success", "job_type", job);
                    // The invite event always reports job.job_id, unlike the normal booking, which
                    // prefers job.id.
                    analytics.trackEventWithInvite("Schedule", true, Preferences.getCandidateFromPreferences().candidateResource.user_id, job.job_id);
                    ReviewManagerUtil reviewManagerUtil = new ReviewManagerUtil(context);
                    // Asks for an in-app review after a successful invite booking. Only the
                    // success case is tracked; failure codes are ignored.
                    reviewManagerUtil.showReview(new ReviewManagerInterface() {
                        @Override
                        public void success() {
                            analytics.trackEvent("Review InApp");
                        }

                        @Override
                        public void failed(int errorCode) { }
                    });

                    PrepareDialogs.hideProgressDialog();
                    // Apps Flyer SDK
                    AppsFlyerAnalytics.scheduleEvent(job, true);

                    // The invite confirmation layout is set up before its button is looked up in
                    // the same dialog. The dialog is shown only after the listener is attached.
                    prepareDialogs.interviewInviteSchedulingConfirmDialog();
                    Button showJobBtn = dialog.findViewById(R.id.bt_invite_job_detail);
                    showJobBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SchedulingDetailActivity.class);
                            BritneyScheduledInterview scheduledInterview = new BritneyScheduledInterview();
                            // dates holds exactly one element for invites, so index 0 is the
                            // invite's interview. Its date is stored on the job as a "scheduled"
                            // interview before the detail screen receives the job.
                            InterviewBritney britneyDate = dates.get(0);
                            scheduledInterview.date = britneyDate.date;
                            scheduledInterview.state = "scheduled";
                            job.scheduled_interview = scheduledInterview;

                            intent.putExtra("job_britney", job);
                            intent.putExtra("is_invite", true);
                            startActivity(intent);
                        }
                    });

                    showDialog(dialog);

                } else {
                    PrepareDialogs.hideProgressDialog();
                    errorResponseHandle(response);
                }
            }
        });
    }

    /**
     * Shown after the layout is filled when the screen was opened from a passed test. Its cancel
     * button only dismisses the dialog.
     */
    private void showTestSuccessDialog() {
        prepareDialogs.testSuccessDialog();
        Button bt_cancel_exit = dialog.findViewById(R.id.bt_cancel_exit);
        bt_cancel_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        analytics.trackEventWithJobProperties("Schedule Test Success", null, job);

        showDialog(dialog);
    }

    /**
     * With enableBackpress true, the job is recorded locally as applied before returning to
     * MainActivity. The job-detail callback passes true on a 404.
     */
    private void showNotFoundDialog(boolean enableBackpress) {
        prepareDialogs.showJobNotFoundDialog();

        Button buttonGoBackToBritneyJobs = dialog.findViewById(R.id.bt_go_back_to_jobs);
        buttonGoBackToBritneyJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(enableBackpress) {
                    // The helper is fetched again if it is null, so the insert does not depend on
                    // onCreate having set it.
                    if(helper == null) {
                        helper = DatabaseHelper.getInstance(context);
                    }
                    helper.insertApplyJob(job);
                }
                Intent intent = new Intent(SchedulingActivity.this, MainActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });
        showDialog(dialog);
    }

    /**
     * Final step of the leave flow. bt_confirm_exit only dismisses, so the user stays;
     * bt_cancel_exit records the job as dismissed in the local database and finishes the activity.
     */
    private void showExitDialog() {
        // Returns silently when the dialogs were never prepared, which is also the guard in the
        // two methods below.
        if(prepareDialogs == null) return;

        prepareDialogs.exitSchedulingScreenDialog(
                new PrepareDialogsCallback() {
                    @Override
                    public void onButtonClicked(int id) {
                        switch (id) {
                            case R.id.bt_confirm_exit:
                                dialog.dismiss();
                                break;

                            case R.id.bt_cancel_exit:
                                helper.insertDismissedJob(job);
                                finish();
                                break;
                        }
                    }
                }
        );
        showDialog(dialog);
    }

    /**
     * First step of the leave flow. bt_confirm_exit continues to the reason dialog, and
     * bt_cancel_exit closes the popup and keeps the user on the screen.
     */
    private void showTryingExitDialog() {
        if(prepareDialogs == null) return;

        prepareDialogs.tryingExitSchedulingScreenDialog(
                new PrepareDialogsCallback() {
                    @Override
                    public void onButtonClicked(int id) {
                        switch (id) {
                            case R.id.bt_confirm_exit:
                                showReasonToLeave();
                                break;

                            case R.id.bt_cancel_exit:
                                dialog.dismiss();
                                break;
                        }
                    }
                }
        );
        showDialog(dialog);
    }

    /**
     * Second step of the leave flow. Submitting needs a checked reason, and the chosen reason is
     * sent to analytics under a fixed Portuguese label.
     */
    private void showReasonToLeave() {
        if(prepareDialogs == null) return;

        prepareDialogs.leaveSchedulingDialog();

        RadioGroup reasonsGroup = dialog.findViewById(R.id.rg_reasons_scheduling);
        Button bt_cancel = dialog.findViewById(R.id.bt_cancel_reason_leave);
        Button bt_submit = dialog.findViewById(R.id.bt_confirm_reason_leave);
        TextView tv_not_blank = dialog.findViewById(R.id.tv_not_blank_reason_leave);
        EditText et_reason = dialog.findViewById(R.id.et_reason_leave_schedule);

        // Cancelling dismisses the dialog and restores the white background that the reason layout
        // changed.
        bt_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            prepareDialogs.setBackgroundWhite();
        });

        bt_submit.setOnClickListener(v -> {
            // Hides any earlier validation message before checking the current choice.
            tv_not_blank.setVisibility(View.GONE);

            switch (reasonsGroup.getCheckedRadioButtonId()) {
                case R.id.rb_not_interested:
                    analytics.trackLeaveSchedulingEvents("A vaga não me interessa", job);
                    break;

                case R.id.rb_bad_time:
                    analytics.trackLeaveSchedulingEvents("Não gostei do horário da entrevista", job);
                    break;

                case R.id.rb_bad_place:
                    analytics.trackLeaveSchedulingEvents("Não gostei da localização da entrevista", job);
                    break;

                // "Other" requires non-empty text. Empty text shows the blank-reason message and
                // returns without dismissing, so the user can type a reason.
                case R.id.rb_other:
                    String reason = et_reason.getText().toString();
                    if(reason.isEmpty()) {
                        tv_not_blank.setText(R.string.reason_dialog_others_blank);
                        tv_not_blank.setVisibility(View.VISIBLE);
                        return;
                    }
                    analytics.trackLeaveSchedulingEvents("Outros - " + reason, job);
                    break;

                // With no radio button checked, the hint label is shown and the dialog stays open.
                default:
                    tv_not_blank.setVisibility(View.VISIBLE);
                    return;
            }

            dialog.dismiss();
            prepareDialogs.setBackgroundWhite();

            // After a valid reason, invites close at once, while normal jobs continue to the final
            // exit dialog.
            if(isInvite) {
                finish();
            } else {
                showExitDialog();
            }
        });

        showDialog(dialog);
    }

    /**
     * Only 422 bodies are inspected. The error body is read once as a string, because reading it
     * consumes the stream. Any other code shows the generic scheduling snackbar.
     */
    private void errorResponseHandle(Response<?> response) {
        if (response.code() == 422) {
            try {
                String erroMessage = response.errorBody().string();
                // A body containing "nearly_schedulings" shows the same-date message and leaves
                // canScheduleLater false, so back still opens the exit dialog.
                if(erroMessage.contains("nearly_schedulings")) {
                    canScheduleLater = false;
                    SnackBarErrorMessagesProvider.showMessage(view, "schedule_same_date");
                } else {
                    // Any other 422 is passed to ErrorMessenger with the job. The button callback
                    // finishes the activity, and canScheduleLater set to true makes system back do
                    // nothing meanwhile.
                    canScheduleLater = true;
                    ErrorMessenger.Companion.showErrorMessage(context, erroMessage, job, prepareDialogs, new PrepareDialogsCallback() {
                        @Override
                        public void onButtonClicked(int buttonId) {
                            finish();
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            SnackBarErrorMessagesProvider.showMessage(view, "scheduling");
        }
    }

    private boolean haveExtraData() {
        // Both birthplace and mother's name must be non-empty in preferences. Either one empty
        // sends the user to the data dialog.
        return (!TextUtils.isEmpty(Preferences.getBornFrom()) &&
                !TextUtils.isEmpty(Preferences.getMotherName()));
    }

    /**
     * Opens the dialog that collects a full name, CPF, mother's name and birthplace. Name and
     * mother's name are prefilled from preferences; the CPF field starts empty with a formatting
     * watcher.
     */
    private void requestValidNameAndDocument() {
        prepareDialogs.requestValidNameAndDocumentDialog();

        kadeCountryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        kadeCityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());

        // Resizes the dialog when the keyboard opens so the lower fields stay reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EditText et_name_dialog = dialog.findViewById(R.id.et_name_dialog);
        et_name_dialog.setText(Preferences.getString("el3_name"));
        EditText et_document_dialog = dialog.findViewById(R.id.et_cpf_dialog);
        StringUtils.setCPFTextWatcher(et_document_dialog);
        EditText et_mothers_name_dialog = dialog.findViewById(R.id.et_mothers_name);
        et_mothers_name_dialog.setText(Preferences.getMotherName());
        AutoCompleteTextView ac_born_from_country_dialog = dialog.findViewById(R.id.ac_born_from_country);
        AutoCompleteTextView ac_born_from_city_dialog = dialog.findViewById(R.id.ac_born_from_city);
        TextView bt_request_name_document = dialog.findViewById(R.id.bt_request_name_document);
        // A mutable holder is needed because the lambdas below capture only effectively final
        // locals. It stays null until a city is tapped in the dropdown.
        AtomicReference<City> citySelected = new AtomicReference<>();

        ac_born_from_country_dialog.setAdapter(this.kadeCountryAdapter);
        ac_born_from_city_dialog.setAdapter(this.kadeCityAdapter);

        // Country lookup results replace the dropdown contents. Clearing the country also clears
        // the city and moves focus back to the country field.
        ac_born_from_country_dialog.addTextChangedListener(new BornFromCountryTextWatcher(new BornFromCountryCallBack() {
            @Override
            public void successCallback(@NonNull List<Country> countries) {
                kadeCountryAdapter.clear();
                kadeCountryAdapter.addAll(countries);
                kadeCountryAdapter.notifyDataSetChanged();
            }

            @Override
            public void clearFields() {
                ac_born_from_city_dialog.getText().clear();
                ac_born_from_country_dialog.requestFocus();
            }

            @Override
            public void failedCallback() {}
        }));

        // Kept in a local so the country-selection listener can pass it the chosen country code,
        // which the city lookup then uses.
        BornFromCityTextWatcher bornFromCityTextWatcher = new BornFromCityTextWatcher(new BornFromCityCallBack() {
            @Override
            public void successCallback(@NonNull List<City> cities) {
                kadeCityAdapter.clear();
                kadeCityAdapter.addAll(cities);
                kadeCityAdapter.notifyDataSetChanged();
            }

            // When the city watcher clears the fields, the city text is emptied and the country
            // field gets focus and a blank-country error.
            @Override
            public void clearFields() {
                ac_born_from_city_dialog.getText().clear();
                ac_born_from_country_dialog.requestFocus();
                ac_born_from_country_dialog.setError(getString(R.string.born_country_blank));
            }

            @Override
            public void failedCallback() {

            }
        });

        ac_born_from_city_dialog.addTextChangedListener(bornFromCityTextWatcher);

        // Only a tap in the city dropdown sets citySelected; typing a city name alone does not.
        ac_born_from_city_dialog.setOnItemClickListener((adapterView, view, position, id) -> citySelected.set(kadeCityAdapter.getItem(position)));

        // Fields are checked in order: name blank, name not a full name, CPF blank, CPF invalid,
        // mother's name blank, mother's name not a full name, no city selected. The first failure
        // sets an error, focuses the field and returns, so only one error shows at a time.
        bt_request_name_document.setOnClickListener(v -> {
            try {
                String name = et_name_dialog.getText().toString().trim();
                if (name.isEmpty()) {
                    et_name_dialog.setError(getResources().getString(R.string.name_blank));
                    et_name_dialog.requestFocus();
                    return;
                }
                if(!FullNameValidator.isValidFullName(name)) {
                    et_name_dialog.setError(getResources().getString(R.string.name_invalid));
                    et_name_dialog.requestFocus();

                    Bundle b = new Bundle();
                    b.putString("name", name);
                    analytics.trackBug("Job request document invalid name", b);
                    return;
                }

                // The masked CPF text is stripped by getStringWithoutSpecialChars before the blank
                // and validity checks, and the stripped form is what gets sent.
                String doc = StringUtils.getStringWithoutSpecialChars(et_document_dialog.getText().toString());
                if (doc.isEmpty()) {
                    et_document_dialog.setError(getResources().getString(R.string.document_blank));
                    et_document_dialog.requestFocus();
                    return;
                }

                if(!CPFValidator.isValidCPF(doc)) {
                    et_document_dialog.setError(getResources().getString(R.string.invalid_cpf));
                    et_document_dialog.requestFocus();
                    Bundle b = new Bundle();
                    b.putString("cpf", doc);
                    analytics.trackBug("Job request document invalid cpf", b);
                    return;
                }

                String mothers_name = et_mothers_name_dialog.getText().toString().trim();
                if (mothers_name.isEmpty()) {
                    et_mothers_name_dialog.setError(getString(R.string.mother_name_blank));
                    et_mothers_name_dialog.requestFocus();
                    return;
                }

                if(!FullNameValidator.isValidFullName(mothers_name)) {
                    et_mothers_name_dialog.setError(getResources().getString(R.string.name_invalid));
                    et_mothers_name_dialog.requestFocus();
                    return;
                }

                // A missing city clears both birthplace fields and flags both, so the user has to
                // pick the country and then the city again.
                if(citySelected.get() == null || TextUtils.isEmpty(citySelected.get().toString())) {
                    ac_born_from_country_dialog.getText().clear();
                    ac_born_from_city_dialog.getText().clear();
                    ac_born_from_country_dialog.requestFocus();
                    ac_born_from_country_dialog.setError(getResources().getString(R.string.born_country_blank));
                    ac_born_from_city_dialog.setError(getString(R.string.born_city_blank));
                    return;
                }

                // The birthplace is sent as the selected City's toString() value.
                updateUserDocument(name, doc, mothers_name, citySelected.get().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Picking a country passes its code to the city watcher and moves focus to the city field.
        ac_born_from_country_dialog.setOnItemClickListener((adapterView, view, position, id) -> {
            if(bornFromCityTextWatcher != null) {
                bornFromCityTextWatcher.setCountryCode(kadeCountryAdapter.getItem(position).getCode());
                ac_born_from_city_dialog.requestFocus();
            }
        });

        showDialog(dialog);
    }

    /**
     * Hides the dialog and sends a partial candidate update. On success, returned values are
     * stored and scheduleInterview runs again; if the stored name still fails validation there,
     * this dialog opens again.
     */
    private void updateUserDocument(String name, String document, String mothers_name, String born_from) {
        dialog.hide();

        CandidateService candidateService = new CandidateService();
        CandidateResource candidateResource = new CandidateResource(true);
        candidateResource.name = name;
        candidateResource.document = document;
        candidateResource.mothers_name = mothers_name;
        candidateResource.born_from = born_from;
        PrepareDialogs.showProgressDialog(this);
        candidateService.updateCandidate(candidateResource, new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {

                // The same name and CPF bundle goes to analytics for both success and failure.
                Bundle b = new Bundle();
                b.putString("name",candidateResource.name);
                b.putString("cpf",candidateResource.document);

                if (response.isSuccessful()) {
                    analytics.trackBug("Job request document success", b);

                    // Preferences are updated only when the body contains a resource with a name.
                    // The document flag below is set after any successful response, even without a
                    // usable body.
                    if(isValidResponse(response) && response.body() != null) {
                        Preferences.addString("el3_name", response.body().candidateResource.name);
                        Preferences.setMotherName(response.body().candidateResource.mothers_name);
                        Preferences.setBornFrom(response.body().candidateResource.born_from);
                    }

                    Preferences.setUserHasDocument();
                    PrepareDialogs.hideProgressDialog();
                    // Re-enters the scheduling gate, which now sees the document flag and the
                    // updated name and extra data.
                    scheduleInterview();
                } else {
                    analytics.trackBug("Job request document failed", b);
                    try {
                        // A failed update's body is parsed as JSON, and its "errors" value is
                        // shown and sent to Sentry. Unreadable or non-JSON bodies fall back to the
                        // generic update message.
                        JSONObject json = new JSONObject(response.errorBody().string());
                        PrepareDialogs.hideProgressDialog();
                        SnackBarErrorMessagesProvider.showMessage(view, json.get("errors").toString());
                        Sentry.captureMessage(json.get("errors").toString());
                    } catch (IOException e) {
                        PrepareDialogs.hideProgressDialog();
                        SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                        e.printStackTrace();
                        Sentry.captureException(e);
                    } catch (JSONException e) {
                        PrepareDialogs.hideProgressDialog();
                        SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                        e.printStackTrace();
                        Sentry.captureException(e);
                        Sentry.captureException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                // Network failure hides progress, shows the generic update error and records the
                // exception in both Crashlytics and Sentry.
                PrepareDialogs.hideProgressDialog();
                SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                FirebaseCrashlytics.getInstance().recordException(t);
                Sentry.captureException(t);
            }
        });
    }

    /**
     * True only when the body, its candidate resource and the resource's name are all non-null.
     */
    private boolean isValidResponse(Response<Candidate> response) {
        return response.body() != null
                && response.body().candidateResource != null
                && response.body().candidateResource.name != null;

    }

    /**
     * A new callback is made for each load. A success replaces the job with the detail response's
     * job and builds the layout. 404 opens the not-found dialog, 504 swaps in the timeout panel,
     * and any other error code only hides the progress dialog.
     */
    private Callback<BritneyJobDetail> createJobDetailCallback() {
        return new Callback<BritneyJobDetail>() {
            @Override
            public void onResponse(Call<BritneyJobDetail> call, Response<BritneyJobDetail> response) {
                PrepareDialogs.hideProgressDialog();

                if (response.isSuccessful()) {
                    // This local shadows the job field, so the field is assigned explicitly
                    // through the outer instance.
                    BritneyJobDetail job = response.body();
                    SchedulingActivity.this.job = job.job;
                    prepareLayoutItens();
                } else {
                    PrepareDialogs.hideProgressDialog();

                    switch (response.code()) {
                        case 404:
                            showNotFoundDialog(true);
                            break;

                        case 504:
                            containerScheduling.setVisibility(View.GONE);
                            containerTimeout.setVisibility(View.VISIBLE);
                            analytics.trackEventWithPropertyAndValue("Timeout", "action", "Scheduling");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<BritneyJobDetail> call, Throwable t) {
                // Failures are converted into an ErrorBundle. Only the "socket_timout" app message
                // switches to the timeout panel, while every failure is recorded in Crashlytics.
                // getAppMessage must be non-null for this comparison.
                ErrorBundle bundle = ErrorBundle.adapt(t);
                PrepareDialogs.hideProgressDialog();
                if(bundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    SchedulingActivity.this.containerScheduling.setVisibility(View.GONE);
                    SchedulingActivity.this.containerTimeout.setVisibility(View.VISIBLE);
                    analytics.trackEventWithPropertyAndValue("Timeout", "action", "Scheduling");
                }
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        };
    }

    // Companies with this id need born place and mother's name before scheduling
    private boolean isCompanyPetz(int companyId) {
        return companyId == 5637;
    }
}
