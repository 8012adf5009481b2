/*
 * Shows one job's details and handles what the candidate can do with it: apply, schedule, take a
 * knowledge test, follow an external apply link, dismiss it or share it. onResume checks Google
 * Play Services, then getExtras reads the intent and loadJob fetches the job through
 * BritneyService; on success prepareLayoutItens fills the views and picks the apply or scheduling
 * button. applyJob and scheduleJob route a job to an external link, a bridge application, a
 * knowledge test, applyPmeJob or SchedulingActivity, and outcomes are saved through DatabaseHelper
 * and announced as sticky EventBus MessageEvents. One Dialog, created in onCreate and wrapped by
 * PrepareDialogs, is reused for every custom dialog, so each prepareDialogs call must come before
 * its buttons are looked up in that dialog. closeActivity uses returnToTinder to decide whether to
 * finish only this screen or to restart MainActivity and finish the activities below it.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.API.Services.ApplicantService;
import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.BridgeService;
import com.el.empregoligadobr.API.Services.BritneyService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.Chat.AdditionalInfoChatActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.TutorialActivity;
import com.el.empregoligadobr.Callbacks.KnowledgeTestCallBack;
import com.el.empregoligadobr.Controllers.JobController;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Events.MessageEvent;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.BritneyJobDetail;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.ExternalApplication;
import com.el.empregoligadobr.Models.Resources.Applicant.EducationsApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.HardSkillsApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.SchedulingApplicant;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Models.Resources.Bridge.BridgeApplicantModel;
import com.el.empregoligadobr.Models.Resources.Britney.AddressBritney;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.InterestCandidate;
import com.el.empregoligadobr.Providers.ImageProvider;
import com.el.empregoligadobr.Providers.MapProvider;
import com.el.empregoligadobr.Providers.PartnersUrlProvider;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Tasks.DownloadTask;
import com.el.empregoligadobr.Tasks.GooglePlacesTaskListener;
import com.el.empregoligadobr.Utils.Analytics.AppsFlyerAnalytics;
import com.el.empregoligadobr.Utils.Constants.JobDetailOrder;
import com.el.empregoligadobr.Utils.Distance;
import com.el.empregoligadobr.Utils.ELUtils;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.ErrorMessenger;
import com.el.empregoligadobr.Utils.GPSTracker;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.ImageBank;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.RequestCodes;
import com.el.empregoligadobr.Utils.SpecialCompanies;
import com.el.empregoligadobr.Utils.StringUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.sentry.Sentry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the details of a job and handles applying to it.
 */
public class JobDetailActivity extends BaseActivity implements GooglePlacesTaskListener, KnowledgeTestCallBack {

    /**
     * Scroll offset seen by the previous scroll event. prepareScrollView compares it with the
     * current offset to pick the slide direction, and sets it to -1 once the bottom is reached so
     * the next event slides the buttons back in.
     */
    private int lastScrollY = 0;
    /**
     * Kept so prepareScrollView can remove the old listener before adding a new one, because
     * prepareLayoutItens runs again each time the job is reloaded.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @BindView(R.id.content_detail) FrameLayout contentDetail;
    @BindView(R.id.tv_job_name_detail) TextView jobName;
    @BindView(R.id.tv_job_id) TextView tvJobID;
    @BindView(R.id.tv_parttime_label) TextView tv_parttime_label;
    @BindView(R.id.tv_company_name_detail) TextView companyName;
    @BindView(R.id.tv_address_detail) TextView jobAddress;
    @BindView(R.id.tv_work_hours_detail) TextView workingHours;
    @BindView(R.id.ll_work_hours_container_detail) LinearLayout workingHoursContainer;
    @BindView(R.id.tv_contract) TextView contractTv;
    @BindView(R.id.tv_salary_detail) TextView salaryJob;
    @BindView(R.id.tv_description_detail) TextView jobDescription;
    @BindView(R.id.sv_job_detail) ScrollView scrollView;
    @BindView(R.id.ll_content_all_detail) LinearLayout llContentAll;
    @BindView(R.id.ll_job_buttons) LinearLayout jobButtons;
    @BindView(R.id.ll_hard_skills) LinearLayout hard_skills_block;
    @BindView(R.id.interview_address_block) LinearLayout interview_address_block;
    @BindView(R.id.interview_video_link_block) LinearLayout interview_video_link_block;

    @BindView(R.id.rl_map_job_detail) ImageView map;
    @BindView(R.id.ll_salary_container_detail) LinearLayout salaryContainer;
    @BindView(R.id.tv_distance_detail) TextView jobDistance;
    @BindView(R.id.ll_normal_job) LinearLayout normalJobContent;
    @BindView(R.id.ll_apply_job) LinearLayout applyButton;
    @BindView(R.id.ll_scheduling_job) LinearLayout schedulingButton;
    @BindView(R.id.ll_close_job) LinearLayout closeButton;
    @BindView(R.id.ll_timeout) LinearLayout containerTimeout;
    @BindView(R.id.rl_empregos_flow) RelativeLayout empregosFlow;
    @BindView(R.id.iv_pin) ImageView iv_pin;
    @BindView(R.id.tv_empregos_flow_text) TextView textEmpregosFlow;
    @BindView(R.id.tv_contract_label) TextView tv_contract_label;
    /**
     * Found with findViewById in onCreate instead of being bound by ButterKnife;
     * prepareLayoutItens hides it once a job has loaded.
     */
    ConstraintLayout outOfDateServicesLayout;
    @BindView(R.id.btn_info_parttime)
    ImageView btn_info_parttime;
    /**
     * Also looked up by hand in onCreate; prepareEducation writes a bullet line or " - " into it.
     */
    TextView educationValue;
    /**
     * Filled by prepareAdminHardSkills with one bullet line per skill.
     */
    TextView hardSkillsValue;

    /**
     * Root view inflated in onCreate, kept so snackbar messages can be attached to it.
     */
    private View view;
    /**
     * Single dialog shared by every custom dialog on this screen. Each prepareDialogs call fills
     * it, and the code then fetches that layout's buttons from it and wires their listeners, so a
     * button lookup only works right after the matching prepareDialogs call.
     */
    private Dialog dialog;
    /**
     * Current job. getExtras sets it from the serialized extra and loadJob replaces it with the
     * server copy; most handlers return early or go to the tutorial while it is null.
     */
    private Job job;

    /**
     * Route destination for showRoutes. It holds the job's full address from prepareTexts, or the
     * interview address for companies where SpecialCompanies.hideAddress holds, and stays empty
     * until a job is laid out.
     */
    private String addressGetThere = "";

    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    private Context context;
    private PrepareDialogs prepareDialogs;
    private GPSTracker gpsTracker;

    private GoogleApiAvailability googleAPI;
    /**
     * Last status code from isGooglePlayServicesAvailable. onResume only reloads while it equals
     * success, so after a failure only requestUpdateService or the REQUEST_UPDATE_SERVICES result
     * can run the check again.
     */
    private int result;

    private GoogleMap mGoogleMap;
    /**
     * Points used to frame the camera and request a route in prepareLocationMap; prepareMap
     * appends the job position on every call.
     */
    private ArrayList<LatLng> markerPoints = new ArrayList<>();
    /**
     * Set after any bridge application response, whether success or error; from then on cancelJob
     * only closes and records no dismissal.
     */
    private boolean alreadyApply = false;
    /**
     * Read from the return_to_tinder extra. When true, closeActivity restarts MainActivity and
     * finishes the affinity instead of only finishing; several confirm and error dialogs set it
     * just before closing.
     */
    private boolean returnToTinder;
    /**
     * True when SpecialCompanies.isUber matches the job's company. Such jobs skip the confirm
     * dialog after applying and open the partner URL, and dismissing one before applying saves it
     * as applied.
     */
    private boolean isUber = false;
    /**
     * From the run_test extra. When set, prepareLayoutItens clicks the scheduling button for jobs
     * with a test, which starts the test flow without user input.
     */
    private boolean runTest = false;

    /**
     * Obtained through DatabaseHelper.getInstance. prepareLayoutItens sets it, and several
     * callbacks create it themselves when it is still null before recording the job.
     */
    private DatabaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_job_detail, null);
        setContentView(view);
        ButterKnife.bind(this);

        // Maps must be initialized before prepareMap and prepareLocationMap use
        // BitmapDescriptorFactory.
        MapsInitializer.initialize(this);
        outOfDateServicesLayout = findViewById(R.id.ll_out_of_date_services);
        educationValue = findViewById(R.id.tv_education_value);
        hardSkillsValue = findViewById(R.id.tv_hard_skills_value);
        setTitle(R.string.app_name);
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = this;
        // The tracker started here is stopped in onDestroy.
        gpsTracker = new GPSTracker(this);

        // Must run before anything shows a dialog, because every dialog helper uses the dialog and
        // prepareDialogs fields created there.
        prepareDialogItens();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 0 is ConnectionResult.SUCCESS, and result starts at 0, so the first resume runs the
        // first check. When Play Services are available, every resume reruns
        // checkPlayServicesAvailable, which reads the extras and loads the job from the server
        // again.
        if (result == 0) {
            checkPlayServicesAvailable();

            // A serialized job from the extras is already set at this point, so its pin is
            // prepared before the server copy arrives; prepareLayoutItens calls prepareMap again
            // later.
            if (job != null && job.address != null) {
                prepareMap();
            }
        }
        // Runs on every resume. A serialized job is set by getExtras above, but a job loaded only
        // by id arrives asynchronously and prepareLayoutItens does not call this, so for that job
        // the info button appears only on a later resume.
        prepareInfoPartTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gpsTracker.stopUsingGPS();
    }

    @Override
    public void addMapPolyline(PolylineOptions mapPolyline) {
        if (mapPolyline != null) {
            try {
                mGoogleMap.addPolyline(mapPolyline);
            }catch (NullPointerException ex){
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_job, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation. With returnToTinder it goes through closeActivity; otherwise a loaded
            // job just finishes and an unloaded one sends the user to the tutorial.
            case android.R.id.home:
                if (returnToTinder) {
                    closeActivity();
                    return true;
                }
                if (job != null) {
                    finish();
                } else {
                    goToTutorial();
                }
                return true;
            case R.id.share_menu:
                // The share text comes from buildJobShareLink and the subject starts with the
                // stored el3_name; createChooserIntent wraps the intent in the system chooser.
                Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setSubject(Preferences.getString("el3_name") + " " + getString(R.string.share_subject_message))
                        .setText(buildJobShareLink())
                        .createChooserIntent();

                // The share event is tracked only when some activity resolves the chooser intent.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    analytics.trackEventWithJobProperties("Click Share Job", "job_type", job);
                }

                startActivity(shareIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // TEST_FORM results come from TestFormActivity, started in showTypeformTest;
        // REQUEST_UPDATE_SERVICES comes from the Play Services error dialog.
        switch (requestCode) {
            case RequestCodes.TEST_FORM:
                if (resultCode == RESULT_OK) {
                    // Activation is checked again after the test. Only an active job moves on to
                    // applyTo; otherwise a centered toast is shown and the screen stays open.
                    if (job.isActivated()) {
                        applyTo();
                    } else {
                        Toast toast = Toast.makeText(context, R.string.job_unavailable, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else if (resultCode == RESULT_CANCELED) {

                    // A cancelled or failed test still records the job through insertApplyJob,
                    // creating the helper if needed.
                    if (helper != null) {
                        helper.insertApplyJob(job);
                    } else {
                        helper = DatabaseHelper.getInstance(context);
                        helper.insertApplyJob(job);
                    }
                    boolean isCoinAlert = false;

                    // An error_type extra on the result passes true as isCoinAlert to the failure
                    // dialog.
                    if (data != null && data.hasExtra("error_type")) isCoinAlert = true;

                    // Closing the failure dialog posts SWIPED_SCHEDUING and JOB_DISMISS as sticky
                    // events and finishes this screen.
                    prepareDialogs.showTestFailureDialog(this, isCoinAlert, (dialog, which) -> {
                        EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.SWIPED_SCHEDUING));
                        EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.JOB_DISMISS));
                        finish();
                        dialog.dismiss();
                    });
                }
                break;
            case RequestCodes.REQUEST_UPDATE_SERVICES:
                // After the user returns from the Play Services update flow the check runs again,
                // and the job loads on success.
                checkPlayServicesAvailable();
                break;
            default:
                break;
        }
    }

    /**
     * KnowledgeTestCallBack methods; applyJob and scheduleJob pass this activity to
     * GlobalFunctions.knowledgeTest. showTest opens the test invitation, dontPassTest shows the
     * already-taken notice and finishes when it closes, and passTest applies directly through
     * applyTo.
     */
    @Override
    public void showTest() {
        showTypeformTest();
    }

    @Override
    public void dontPassTest() {
        prepareDialogs.alreadyMadeTheTest(context, dialog -> finish());
    }

    @Override
    public void passTest() {
        applyTo();
    }

    /**
     * Checks run in this order. A null job is ignored and an inactive job shows a toast and
     * closes. An apply link takes priority and skips the profile check. isAbleToApply may show its
     * own login or profile dialog and stop. Bridge jobs go to effectiveBridgeApplication, jobs
     * with a test go through the knowledge test, and the rest go to applyPmeJob.
     * storeCandidateInfoPreferences calls this again after a login from the dialog, so the same
     * routing runs once more.
     */
    @OnClick(R.id.ll_apply_job)
    public void applyJob() {
        if (job == null) return;
        if (job.isActivated()) {
            analytics.trackEventWithJobProperties("Job Start Application", "job_type", job);
            if (job.hasApplyLink()) {
                openExternalJobLink();
            } else if (isAbleToApply()) {
                if (job.isBridge()) {
                    effectiveBridgeApplication();
                } else {
                    if (job.hasTest()) {
                        GlobalFunctions.knowledgeTest(context, prepareDialogs, job, this);
                    } else {
                        applyPmeJob();
                    }
                }
            }
        } else {
            Toast toast = Toast.makeText(context, R.string.job_unavailable, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            closeActivity();
        }

    }

    /**
     * Dismisses the job. Before any application, isUber jobs with a helper are saved as applied
     * and closed without events. Other jobs post SWIPED_SCHEDUING or SWIPED_APPLICANTS according
     * to their type, are saved as dismissed when the helper exists, and post JOB_DISMISS. After
     * alreadyApply it only closes, and with no job it goes to the tutorial.
     */
    @OnClick(R.id.ll_close_job)
    public void cancelJob() {
        if (job != null) {
            if (!alreadyApply) {

                if (isUber && helper != null) {
                    helper.insertApplyJob(job);
                    closeActivity();
                    return;
                }

                if (job.isScheduling()) {
                    EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.SWIPED_SCHEDUING));
                } else {
                    EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.SWIPED_APPLICANTS));
                }

                // helper stays null until some path has created it, and in that case the dismissal
                // is not stored.
                DatabaseHelper databaseHelper = helper;
                if (databaseHelper != null) {
                    databaseHelper.insertDismissedJob(job);
                }
                EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.JOB_DISMISS));
                closeActivity();
            } else {
                closeActivity();
            }
        } else {
            goToTutorial();
        }
    }

    /**
     * Opens a transit route to addressGetThere, which is empty if no address was laid out; the
     * event is tracked even when the job is null.
     */
    @OnClick(R.id.bt_go_to_map)
    public void showRoutes() {
        analytics.trackEvent("Job Description Google Maps");
        if (job != null) {
            GlobalFunctions.startMapRouteWithTrasitMode(this, addressGetThere);
        }
    }

    /**
     * Uses the same gate as applyJob, without the bridge branch. For a job without a test, the
     * confirm button passes the job and returnToTinder to SchedulingActivity and finishes; a job
     * with a test goes through the knowledge test instead. prepareLayoutItens also triggers this
     * through performClick when run_test is set.
     */
    @OnClick(R.id.ll_scheduling_job)
    public void scheduleJob() {
        if (job == null) return;

        if (job.isActivated()) {
            if (job.hasApplyLink()) {
                openExternalJobLink();
            } else if (isAbleToApply()) {
                if (!job.hasTest()) {
                    // Posted before the user confirms, so the event has already been sent even if
                    // the dialog is dismissed.
                    EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.SWIPED_SCHEDUING));
                    prepareDialogs.schedulingConfirmDialog();
                    Button btnApplySchedule = dialog.findViewById(R.id.bt_scheduling_confirm);
                    btnApplySchedule.setOnClickListener(v -> {
                        Intent intent = new Intent(JobDetailActivity.this, SchedulingActivity.class);
                        intent.putExtra("job_britney", job);
                        intent.putExtra("return_to_tinder", returnToTinder);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    });
                    showDialog(dialog);
                } else {
                    GlobalFunctions.knowledgeTest(context, prepareDialogs, job, this);
                }
            }
        } else {
            Toast toast = Toast.makeText(context, R.string.job_unavailable, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            closeActivity();
        }
    }

    /**
     * Opens the partner page for the job's position name; job must be loaded, because job.position
     * is read without a check.
     */
    @OnClick(2131296418)
    public void goToEmpregos() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(PartnersUrlProvider.empregosUrl(ELUtils.getPositionName(job.position))));
        startActivity(browserIntent);
    }

    /**
     * Runs the Play Services check again; on success the extras are read and the job is loaded
     * again.
     */
    @OnClick(2131296472)
    public void requestUpdateService() {
        checkPlayServicesAvailable();
    }

    /**
     * Retry from the timeout container that loadJob shows on a 504 or a socket timeout: it shows
     * the content again and reloads from the extras.
     */
    @OnClick(R.id.bt_reload_job)
    public void reloadJob() {
        containerTimeout.setVisibility(View.GONE);
        contentDetail.setVisibility(View.VISIBLE);
        getExtras();
        prepareVideoLinkInterview();
    }

    /**
     * Runs after a passed test or a successful TEST_FORM result. Scheduling jobs open
     * SchedulingActivity in a new task with test_success set to true, without finishing this
     * screen; other jobs apply at once through applyPmeJob.
     */
    private void applyTo() {
        if (job.isScheduling()) {
            Intent intent = new Intent(this, SchedulingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("return_to_tinder", returnToTinder);
            intent.putExtra("job_britney", job);
            intent.putExtra("test_success", true);
            startActivity(intent);
        } else {
            applyPmeJob();
        }
    }

    /**
     * Builds the share URL from the initial_url_job_detail prefix, a letter for the kind, and the
     * id. With applicant true and id 42 it gives the prefix plus "a42", and with false the prefix
     * plus "b42". A null job or a null applicant falls back to default_url_details_job.
     */
    private String buildJobShareLink() {
        if (job != null && job.applicant != null) {
            StringBuilder shareLink = new StringBuilder(getString(R.string.initial_url_job_detail));
            if (job.applicant) {
                shareLink.append("a");
            } else {
                shareLink.append("b");
            }
            return shareLink.append(job.id).toString();
        }
        return getString(R.string.default_url_details_job);
    }

    /**
     * True only when both the fine and the coarse location permissions are granted.
     */
    private boolean checkPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers the external application before redirecting. It reads the candidate profile, sends
     * name, email and phone for job.id, then calls redirectExternalJobLink. Every outcome ends in
     * the redirect, including an unsuccessful profile call and network failures; only the tracked
     * success or fail event differs. The progress dialog shown here is hidden inside
     * redirectExternalJobLink.
     */
    private void applyExternalJob() {
        PrepareDialogs.showProgressDialog(this);
        CandidateService candidateService = new CandidateService();
        candidateService.showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                if (response.isSuccessful()) {
                    // A successful response is expected to carry a body with a candidate resource.
                    CandidateResource candidate = response.body().candidateResource;
                    ApplicantService applicantService = new ApplicantService(Preferences.getString("el3_token"));

                    ExternalApplication externalApplication = new ExternalApplication();
                    externalApplication.name = candidate.name;
                    externalApplication.email = candidate.email;
                    externalApplication.phone = candidate.phone;

                    applicantService.applyExternalJob(job.id, externalApplication, new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                analytics.trackEventWithJobPropertiesUserID("Job Redirection Register Success", job, "el3_user_id");
                            } else {
                                analytics.trackEventWithJobPropertiesUserID("Job Redirection Register Fail", job, "el3_user_id");
                            }
                            redirectExternalJobLink();
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            FirebaseCrashlytics.getInstance().recordException(t);
                            analytics.trackEventWithJobPropertiesUserID("Job Redirection Register Fail", job, "el3_user_id");
                            redirectExternalJobLink();
                        }
                    });
                } else {
                    redirectExternalJobLink();
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(t);
                redirectExternalJobLink();
            }
        });
    }
    /**
     * Runs after prepareTexts has filled the defaults and overrides them for companies known to
     * SpecialCompanies. The company name may be replaced, and where hideAddress holds, the
     * interview address replaces both the shown address and the route target; for PME jobs the
     * address line is then hidden.
     */
    private void changeTextForSpecialCompanies() {
        if (job.company != null && job.company.id != null) {
            companyName.setText(SpecialCompanies.differentName(job.company.id, job.company.name));
            if (SpecialCompanies.hideAddress(job.company.id)) {
                jobAddress.setText(job.interview_address);
                addressGetThere = job.interview_address;
                if (job.isPME()) {
                    jobAddress.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The box appears only for bridge jobs whose position passes Preferences.showEmpregosBox, and
     * its text includes the position name.
     */
    private void prepareEmpregosFlow() {
        if (job.isBridge()) {
            if (Preferences.showEmpregosBox(job.position)) {
                empregosFlow.setVisibility(View.VISIBLE);
                textEmpregosFlow.setText(getResources().getString(R.string.empregos_text, ELUtils.getPositionName(job.position)));
            } else {
                empregosFlow.setVisibility(View.GONE);
            }
        } else {
            empregosFlow.setVisibility(View.GONE);
        }
    }

    /**
     * Applies through ApplicantService with the stored el3_token. On success the application is
     * tracked in several analytics calls. isUber jobs are saved and the partner URL opens before
     * finishing. Other jobs post SWIPED_APPLICANTS, are saved, and get a confirm dialog whose
     * button closes the screen. Network failures go to GlobalFunctions.handleNetworkException.
     */
    private void applyPmeJob() {
        ApplicantService applicantService = new ApplicantService(Preferences.getString("el3_token"));
        applicantService.applyPMEJob(job.id, new Callback<SchedulingApplicant>() {
            @Override
            public void onResponse(Call<SchedulingApplicant> call, Response<SchedulingApplicant> response) {
                if (response.isSuccessful()) {
                    analytics.trackEventWithJobProperties("Job Apply Success", "job_type", job);
                    analytics.sendAdjustEvent("Job Apply Success");
                    AppsFlyerAnalytics.submitApplicationEvent(job);
                    // Preferences.getCandidateFromPreferences is expected to hold a candidate
                    // resource here.
                    analytics.trackEventUserWithJobId("SubmitApplication", job.id, Preferences.getCandidateFromPreferences().candidateResource.user_id);
                    if (isUber) {
                        helper.insertApplyJob(job);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(PartnersUrlProvider.uberUrl()));
                        startActivity(browserIntent);
                        finish();
                    } else {
                        EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.SWIPED_APPLICANTS));
                        prepareDialogs.applyConfirmDialog();
                        Button bt_apply_confirm = dialog.findViewById(R.id.bt_apply_confirm);
                        bt_apply_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                closeActivity();
                            }
                        });

                        // The progress dialog is hidden just before the confirm dialog is shown.
                        PrepareDialogs.hideProgressDialog();
                        if (helper != null) {
                            helper.insertApplyJob(job);
                        } else {
                            helper = DatabaseHelper.getInstance(context);
                            helper.insertApplyJob(job);
                        }
                        showDialog(dialog);
                    }
                } else {
                    // A 422 with a body gets the server's message. Its close action sets
                    // returnToTinder, so closeActivity returns to MainActivity and clears the
                    // task. Other codes get the default message.
                    if (response.code() == 422) {
                        if (response.errorBody() != null) {
                            try {
                                ErrorMessenger.Companion.showErrorMessage(
                                        context,
                                        response.errorBody().string(),
                                        job,
                                        prepareDialogs,
                                        dialog -> {
                                            returnToTinder = true;
                                            closeActivity();
                                        }
                                );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        PrepareDialogs.hideProgressDialog();
                        Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SchedulingApplicant> call, Throwable t) {
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        });
    }

    /**
     * Bridge jobs apply with the stored el3_user_id parsed as an int, together with the job id; an
     * empty id opens the login dialog instead. On success, the confirm button sets returnToTinder,
     * so closing returns to MainActivity. Success and error both set alreadyApply. A 422 shows the
     * apply_same_job snackbar and any other code shows apply_job.
     */
    private void effectiveBridgeApplication() {
        if (Preferences.getString("el3_user_id").isEmpty()) {
            showLoginDialog();
        } else {
            BridgeService bridgeService = new BridgeService();
            // parseInt throws on a non-numeric id, but on the path from applyJob isAbleToApply has
            // already parsed the same value.
            BridgeApplicantModel bridgeApplicantModel = new BridgeApplicantModel(Integer.parseInt(Preferences.getString("el3_user_id")), job.id);

            PrepareDialogs.showProgressDialog(JobDetailActivity.this);

            bridgeService.applyToJob(bridgeApplicantModel, new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    PrepareDialogs.hideProgressDialog();
                    if (response.isSuccessful()) {
                        analytics.trackEventWithJobProperties("Job Apply Success", "job_type", job);
                        analytics.trackEventUserWithJobId("SubmitApplication", job.id, Preferences.getCandidateFromPreferences().candidateResource.user_id);
                        analytics.sendAdjustEvent("Job Apply Success");
                        EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.SWIPED_APPLICANTS));
                        prepareDialogs.applyConfirmDialog();
                        Button bt_apply_confirm = dialog.findViewById(R.id.bt_apply_confirm);
                        bt_apply_confirm.setOnClickListener(v -> {
                            dialog.dismiss();
                            returnToTinder = true;
                            closeActivity();
                        });

                        if (helper != null) {
                            helper.insertApplyJob(job);
                        } else {
                            helper = DatabaseHelper.getInstance(context);
                            helper.insertApplyJob(job);
                        }
                        alreadyApply = true;
                        try {
                            PrepareDialogs.hideProgressDialog();
                            showDialog(dialog);
                        } catch (Exception e) {
                            // Failures while showing the dialog are ignored.
                        }
                    } else {
                        alreadyApply = true;
                        PrepareDialogs.hideProgressDialog();
                        if (response.code() != 422) {
                            SnackBarErrorMessagesProvider.showMessage(view, "apply_job");
                        } else {
                            SnackBarErrorMessagesProvider.showMessage(view, "apply_same_job");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    PrepareDialogs.hideProgressDialog();
                    GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                }
            });
        }
    }

    /**
     * With returnToTinder it starts MainActivity and calls finishAffinity, which finishes this
     * activity and those below it in the task with the same affinity; otherwise it only finishes.
     * If startActivity throws, the intent is retried from the application context with
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-activity context starts an
     * activity.
     */
    private void closeActivity() {
        if (returnToTinder) {
            Intent intent = new Intent(JobDetailActivity.this, MainActivity.class);
            try {
                startActivity(intent);
                finishAffinity();
            } catch (Exception e) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ELApplication.getContext().startActivity(intent);
                finishAffinity();
            }
        } else {
            finish();
        }

    }

    /**
     * Shows the test invitation. Confirming posts SWIPED_SCHEDUING and starts TestFormActivity for
     * a result, with the job and job.getMainTest(); the answer comes back to onActivityResult as
     * TEST_FORM. The exit button only dismisses and leaves the job on screen.
     */
    private void showTypeformTest() {
        prepareDialogs.schedulingTypeformDialog();
        Button bt_typeform_confirm = dialog.findViewById(R.id.bt_typeform_confirm);
        bt_typeform_confirm.setOnClickListener(v -> {
            EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.SWIPED_SCHEDUING));
            Intent intent = new Intent(this, TestFormActivity.class);
            intent.putExtra("job_britney", job);
            intent.putExtra("typeform_test", job.getMainTest());
            startActivityForResult(intent, RequestCodes.TEST_FORM);
            dialog.dismiss();
        });

        Button bt_typeform_exit = dialog.findViewById(R.id.bt_typeform_exit);
        bt_typeform_exit.setOnClickListener(v -> dialog.dismiss());
        showDialog(dialog);
    }

    /**
     * Returns true only when Preferences.isAbleToApply holds and el3_user_id is a positive number.
     * An empty or non-positive id, such as "0", opens the login dialog and returns false. An
     * incomplete profile opens the tell-me-about-you dialog, whose button starts
     * AdditionalInfoChatActivity with the job, and also returns false. Any exception, for example
     * parseInt on "abc", is sent to Sentry and gives false.
     */
    private boolean isAbleToApply() {
        try {
            if (Preferences.isAbleToApply()) {
                String candidateID = Preferences.getString("el3_user_id");
                if (candidateID.isEmpty() || Integer.parseInt(candidateID) <= 0) {
                    showLoginDialog();

                    return false;
                }
                return true;
            } else {
                prepareDialogs.tellMeAboutYouDialog();

                Button bt_complete_resume_dialog = dialog.findViewById(R.id.bt_complete_resume_dialog);
                bt_complete_resume_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        intent = new Intent(JobDetailActivity.this, AdditionalInfoChatActivity.class);
                        intent.putExtra("job_britney", job);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                showDialog(dialog);
                return false;
            }


        } catch (Exception e) {
            Sentry.captureException(e);
            return false;
        }
    }

    /**
     * Stores the status in result for onResume. A resolvable error shows the Play Services dialog,
     * whose outcome returns as REQUEST_UPDATE_SERVICES; success reads the extras and updates the
     * interview block.
     */
    private void checkPlayServicesAvailable() {
        googleAPI = GoogleApiAvailability.getInstance();
        result = googleAPI.isGooglePlayServicesAvailable(this);

        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                Dialog dialog = googleAPI.getErrorDialog(this, result, RequestCodes.REQUEST_UPDATE_SERVICES);
                dialog.show();
            }
        } else {
            getExtras();
            prepareVideoLinkInterview();
        }
    }

    /**
     * Reads return_to_tinder and run_test on each call. It then either takes the serialized
     * job_britney, which prepareJob reloads from the server by id, or loads by job_id and
     * job_type, which default to 0 and "applicant". With no extras at all, nothing is loaded.
     */
    private void getExtras() {

        Bundle bundle = getIntent().getExtras();

        if (bundle == null) return;
        returnToTinder = bundle.getBoolean("return_to_tinder", false);
        runTest = bundle.getBoolean("run_test", false);
        if (bundle.getSerializable("job_britney") != null) {
            // The serialized job becomes job right away, so the buttons and handlers have a job
            // before the server copy replaces it.
            job = (Job) bundle.getSerializable("job_britney");
            prepareJob(job);
        } else {
            loadJob(bundle.getInt("job_id", 0), bundle.getString("job_type", "applicant"));
        }
    }

    /**
     * Picks the server type for loadJob: "bridge" for bridge jobs and "applicant" for all others.
     * A job without an id shows the not-found dialog with saveDatabase true; a null job shows it
     * with false, because there is nothing to store.
     */
    private void prepareJob(Job job) {
        if (job != null) {
            if (job.id != null) {
                if (job.isBridge()) {
                    loadJob(job.id, "bridge");
                } else {
                    loadJob(job.id, "applicant");
                }
            } else {
                showNotFoundDialog(true);
            }
        } else {
            showNotFoundDialog(false);
        }
    }

    /**
     * Fetches the job detail for the given type and id while a progress dialog shows. A successful
     * body replaces job. An inactive job then shows a toast and closes, a job with no id shows the
     * not-your-profile dialog, and an active job with an id is laid out by prepareLayoutItens.
     */
    private void loadJob(int id, String jobType) {
        BritneyService jobService = new BritneyService();
        PrepareDialogs.showProgressDialog(this);
        Callback<BritneyJobDetail> jobDetailCallback = new Callback<BritneyJobDetail>() {
            @Override
            public void onResponse(Call<BritneyJobDetail> call, Response<BritneyJobDetail> response) {
                if (response.isSuccessful()) {
                    BritneyJobDetail britneyJobDetail = response.body();
                    job = britneyJobDetail.job;
                    PrepareDialogs.hideProgressDialog();
                    if (job.isActivated()) {
                        if (job.id != null) {
                            prepareLayoutItens();
                        } else {
                            showNotYourProfileDialog();
                        }
                    } else {
                        Toast toast = Toast.makeText(context, R.string.job_unavailable, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        closeActivity();
                    }
                } else {
                    PrepareDialogs.hideProgressDialog();
                    // A 402 shows the server's error message and closes to MainActivity. A 404
                    // shows the not-found dialog, which saves the job. A 504 swaps the content for
                    // the timeout container and its reload button. Any other code only hides the
                    // progress dialog.
                    switch (response.code()) {
                        case 402:
                            try {
                                ErrorMessenger.Companion.showErrorMessage(
                                        context,
                                        response.errorBody().string(),
                                        job,
                                        prepareDialogs,
                                        dialog -> {
                                            returnToTinder = true;
                                            closeActivity();
                                        }
                                );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 404:
                            showNotFoundDialog(true);
                            break;
                        case 504:
                            contentDetail.setVisibility(View.GONE);
                            containerTimeout.setVisibility(View.VISIBLE);
                            analytics.trackEventWithPropertyAndValue("Timeout", "action", "Job detail");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<BritneyJobDetail> call, Throwable t) {

                ErrorBundle errorBundle = ErrorBundle.adapt(t);

                PrepareDialogs.hideProgressDialog();

                // A socket timeout, recognized by the adapted app message, also shows the timeout
                // container; handleNetworkException runs for every failure, timeout or not.
                if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    contentDetail.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                    analytics.trackEventWithPropertyAndValue("Timeout", "action", "Job detail");
                }
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        };
        jobService.getJobDetail(jobType, id, jobDetailCallback);
    }

    /**
     * Asks before leaving the app. Links containing the domain tested below get the empregos flow
     * dialog and all others the generic partner dialog. Both have a go button, which dismisses and
     * runs applyExternalJob, and a back button, which dismisses and tracks an abandon. The start
     * event is tracked once the dialog is shown.
     */
    private void openExternalJobLink() {
        PrepareDialogs.hideProgressDialog();
        Button btnGoToPartner;
        Button btnBackToJobs;
        if (job != null && job.apply_link != null && job.apply_link.contains("empregos.com")) {
            prepareDialogs.empregosFlowDialog();
            btnGoToPartner = dialog.findViewById(R.id.bt_go_to_empregos);
            btnBackToJobs = dialog.findViewById(R.id.bt_empregos_back_jobs);
        } else {
            prepareDialogs.externalJobLinkDialog();
            btnGoToPartner = dialog.findViewById(R.id.bt_go_to_partner);
            btnBackToJobs = dialog.findViewById(R.id.bt_partner_back_jobs);
        }
        btnGoToPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                applyExternalJob();
            }
        });
        btnBackToJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                analytics.trackEventWithJobPropertiesUserID("Job Redirection Abandon", job, "el3_user_id");
            }
        });
        dialog.show();
        analytics.trackEventWithJobPropertiesUserID("Job Redirection Start", job, "el3_user_id");
    }

    /**
     * Saves the job as applied, tracks the conclusion, hides the progress dialog and opens
     * job.apply_link in an external viewer in a new task; this screen stays open behind it.
     */
    private void redirectExternalJobLink() {
        helper.insertApplyJob(job);

        analytics.trackEventWithJobPropertiesUserID("Job Redirection Conclude", job, "el3_user_id");
        PrepareDialogs.hideProgressDialog();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(job.apply_link));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Goes to TutorialActivity and finishes this activity and those below it with the same
     * affinity; used when no job is loaded.
     */
    private void goToTutorial() {
        PrepareDialogs.showProgressDialog(this);
        startActivity(new Intent(this, TutorialActivity.class));
        finishAffinity();
    }

    /**
     * Creates the shared dialog and the PrepareDialogs helper bound to it; every later dialog
     * method depends on both.
     */
    private void prepareDialogItens() {
        dialog = new Dialog(this);
        prepareDialogs = new PrepareDialogs(dialog, null);
    }

    /**
     * Fills the whole screen once loadJob has an active job with an id. helper is created first
     * because later handlers save through it. Animations load before prepareScrollView because its
     * listener starts them. After the view events are tracked, the progress dialog is hidden; when
     * run_test is set and the job has a test, the scheduling button is clicked to start the test.
     */
    private void prepareLayoutItens() {
        helper = DatabaseHelper.getInstance(this);

        outOfDateServicesLayout.setVisibility(View.GONE);
        contentDetail.setVisibility(View.VISIBLE);

        // isUber is only ever set to true here and never reset, so it lasts for the life of the
        // activity.
        if (job.company != null && job.company.id != null && SpecialCompanies.isUber(job.company.id)) {
            isUber = true;
        }

        prepareAnimations();
        prepareJobID();
        prepareScrollView();
        prepareTexts();
        prepareVideoLinkInterview();
        prepareSalaryText();
        workingHours.setText(JobController.Companion.getPeriod(this,job));
        prepareDescription();
        prepareEducation(job);
        prepareAdminHardSkills(job);
        prepareButtons();
        prepareDistance();
        prepareEmpregosFlow();
        prepareMap();
        // Auto jobs get an extra Job Description event whose name depends on whether a candidate
        // is logged in.
        if (job.isAuto()) {
            if (Preferences.isCandidateLoggedIn()) {
                analytics.trackEventWithPropertyAndValue("Job Description", "job_type", "Schedule");
            } else {
                analytics.trackEventWithPropertyAndValue("Landing Schedule Interview Job Description", "job_type", "Schedule");
            }
        }

        AppsFlyerAnalytics.viewContentEvent(job);

        analytics.trackEventWithJobProperties("Job Description", "job_type", job);

        PrepareDialogs.hideProgressDialog();

        if (runTest && job != null && job.hasTest()) {
            schedulingButton.performClick();
        }
    }

    /**
     * Only switches from the address block to the video link block; nothing switches back. It runs
     * right after getExtras, with the job from the extras or none, and again once the job has loaded.
     */
    private void prepareVideoLinkInterview() {
        if (job != null && job.interview_place != null) {
            // The kind is compared with "virtual" ignoring case; any other kind, or a null kind,
            // leaves the address block as it is.
            if (job.interview_place.kind != null && job.interview_place.kind.equalsIgnoreCase("virtual")) {
                interview_address_block.setVisibility(View.GONE);
                interview_video_link_block.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the part-time info button only for part-time jobs; a click opens the part-time info
     * dialog through GlobalFunctions.
     */
    private void prepareInfoPartTime() {
        if (job != null && job.isPartTime()) {
            btn_info_parttime.setVisibility(View.VISIBLE);
            btn_info_parttime.setOnClickListener(view -> GlobalFunctions.showPartTimeInfoDialog(context, prepareDialogs));
        } else {
            btn_info_parttime.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the id in parentheses, for example "(123)"; nothing changes when the id is missing.
     */
    private void prepareJobID() {
        if (job != null && job.id != null) {
            tvJobID.setText("(" + job.id + ")");
        }
    }

    /**
     * Sets title, company name, address and contract; the address also becomes the route target. A
     * missing contract shows contract_list_not_disclosed. changeTextForSpecialCompanies runs last
     * so its overrides win.
     */
    private void prepareTexts() {
        jobName.setText(job.title);
        if (job.company != null) {
            companyName.setText(job.company.name);
        }

        if (job.address != null) {
            jobAddress.setText(job.address.full_address);
            addressGetThere = job.address.full_address;
        }
        changeTextForSpecialCompanies();
        if (job.contract != null) {
            contractTv.setText(ELUtils.getContractString(job.contract));
        } else {
            contractTv.setText(context.getString(R.string.contract_list_not_disclosed));
        }
    }


    /**
     * Both slides use the application context, start at once and last 200 ms. The listeners keep
     * the buttons' visibility in step: slide-in makes them visible when it starts, slide-out sets
     * them to GONE when it ends, and both clear the animation at the end. The scroll listener
     * checks for that GONE state before sliding the buttons back in.
     */
    private void prepareAnimations() {
        Context context = ELApplication.getContext();
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);

        slideInAnimation.setStartOffset(0);
        slideInAnimation.setDuration(200L);
        slideOutAnimation.setStartOffset(0);
        slideOutAnimation.setDuration(200L);

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                jobButtons.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jobButtons.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Don't need to make anything on animation start.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jobButtons.setVisibility(View.GONE);
                jobButtons.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });
    }

    /**
     * Admin jobs with an education list show the first required level other than "any", mapped by
     * getBlueCollarEducationName. Other jobs use the plain education string, mapped the same way
     * only when applicant is true. The result is shown after a bullet, or as " - " when nothing
     * applies, for example when every required level is "any".
     */
    private void prepareEducation(Job job) {

        String educationText = null;

        if (job != null && job.isAdmin() && job.educations.size() > 0) {
            for (int i = 0; i < job.educations.size(); i++) {
                EducationsApplicant educations = job.educations.get(i);
                if (educations.required && !Objects.equals(educations.level, "any")) {
                    educationText = ELUtils.getBlueCollarEducationName(educations.level);
                    break;
                }
            }
        } else if (job != null && job.education != null && !job.education.isEmpty()) {
            educationText = Boolean.TRUE.equals(job.applicant) ? ELUtils.getBlueCollarEducationName(job.education) : job.education;
        }

        if (educationText != null) {
            educationValue.setText(String.format("\u2022 %s", educationText));
        } else {
            educationValue.setText(" - ");
        }
    }

    /**
     * Admin jobs with skills get one bullet line per skill name, joined by newlines; skills A and
     * B give two lines, "• A" and "• B", with no trailing newline. The loop stops at the first
     * null entry. Exceptions are printed and leave the block visible. Non-admin jobs and empty
     * lists hide the whole block.
     */
    private void prepareAdminHardSkills(Job job) {
        if (job != null && job.isAdmin() && job.hard_skills.size() != 0) {
            try {
                HardSkillsApplicant hardSkill;
                StringBuilder hardSkillsList = new StringBuilder();

                for (int i = 0; i < job.hard_skills.size(); i++) {
                    hardSkill = job.hard_skills.get(i);
                    if (hardSkill == null) {
                        break;
                    } else {
                        hardSkillsList.append("\u2022 ").append(hardSkill.name);
                        if (i + 1 < job.hard_skills.size())
                            hardSkillsList.append("\n");
                    }
                }
                hardSkillsValue.setText(hardSkillsList.toString());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            hard_skills_block.setVisibility(View.GONE);
        }
    }

    private void prepareDescription() {
        String description = job.description;
        jobDescription.setText(description);
    }

    /**
     * Exactly one action button is visible: scheduling for scheduling jobs, apply for all others.
     */
    private void prepareButtons() {
        if (job.isScheduling()) {
            schedulingButton.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
        } else {
            applyButton.setVisibility(View.VISIBLE);
            schedulingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the distance from the device to the job's coordinates, taken from
     * Distance.getDistanceInKm and formatted with the distance string; with no address or no
     * coordinates the text stays as the layout has it.
     */
    private void prepareDistance() {
        AddressBritney address = job.address == null ? null : job.address;

        if (address != null && address.coordinates != null) {
            jobDistance.setText(getResources().getString(R.string.distance,
                    Distance.getDistanceInKm(
                            this, address.coordinates.latitude, address.coordinates.longitude)
            ));

        }
    }

    /**
     * A null salary hides the salary row, and an empty string or "0" shows to_combine. A value
     * made only of digits, commas and dots, such as "1.500,00", is wrapped in coin_identifier, or
     * in coin_identifier_hour for part-time jobs. Text is then cut for full-time jobs only: a
     * value over 15 characters keeps its first 15 and gets "..." appended, so a 20-character value
     * shows 15 characters plus the dots.
     */
    private void prepareSalaryText() {
        if (job.salary != null) {
            if (job.salary.isEmpty() || job.salary.equals("0")) {
                salaryJob.setText(R.string.to_combine);
            } else {
                String salary = job.salary;
                boolean isOnlyNumber = salary.matches("^[0-9,.]+$");
                if (isOnlyNumber) {
                    if (job.isPartTime()) {
                        salary = ELApplication.getContext().getString(R.string.coin_identifier_hour, salary);
                    } else {
                        salary = ELApplication.getContext().getString(R.string.coin_identifier, salary);
                    }
                }
                String modifySalary = !job.isPartTime() && salary.length() > 15 ? salary.substring(0, 15) + "..." : salary;
                salaryJob.setText(modifySalary);
            }
        } else {
            salaryContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the pin beside the address and loads the map image for the job. The position starts at
     * Preferences.getLatitudeSPCenter and getLongitudeSPCenter and moves to the job's coordinates
     * when they exist. The pin image is chosen by checking part-time first, then scheduling, with
     * the PME image as the default; a null position counts as 0. Part-time jobs also show their
     * label. The map image comes from MapProvider.getMapByJob and ImageProvider loads it into the
     * map view.
     */
    private void prepareMap() {

        LatLng addressPMEPosition = new LatLng(Preferences.getLatitudeSPCenter(), Preferences.getLongitudeSPCenter());


        if (job.address != null && job.address.coordinates != null) {
            addressPMEPosition = new LatLng(job.address.coordinates.latitude, job.address.coordinates.longitude);
        }

        int position = job.position != null ? job.position : 0;

        int image;

        if (job.isPartTime()) {
            image = ImageBank.getPartTimePinImage(position);
            tv_parttime_label.setVisibility(View.VISIBLE);
        } else if (job.isScheduling()) {
            image = ImageBank.getSchedulingPinImage(position);
        } else {
            image = ImageBank.getPMEPinImage(position);
        }

        MarkerOptions pmePositionOptions = new MarkerOptions().position(addressPMEPosition);

        // PIN
        iv_pin.setImageBitmap(BitmapFactory.decodeResource(getResources(), image));
        pmePositionOptions.icon(BitmapDescriptorFactory.fromResource(image));

        markerPoints.add(addressPMEPosition);

        ImageProvider.loadImage(this, MapProvider.getMapByJob(job), map);
    }

    /***
     * Prepare your location on the map and mark the other points.
     */
    private void prepareLocationMap() {
        // With more than one point already stored, the list and every marker on mGoogleMap are
        // cleared before the points are rebuilt.
        if (markerPoints.size() > 1) {
            markerPoints.clear();
            mGoogleMap.clear();
        }

        MarkerOptions addressHereOptions = new MarkerOptions();

        // For a logged-in candidate, the point from Preferences.getLatitude and getLongitude is
        // added to the list first; a parsing error in the stored el3_latitude or el3_longitude
        // strings only skips the marker. Without a login, the stored location is used only when
        // both coordinates are non-zero.
        if (Preferences.isCandidateLoggedIn()) {
            try {

                markerPoints.add(new LatLng(Preferences.getLatitude(), Preferences.getLongitude()));
                addressHereOptions.position(new LatLng(Double.parseDouble(Preferences.getString("el3_latitude")),
                        Double.parseDouble(Preferences.getString("el3_longitude"))));
                addressHereOptions.title(getString(R.string.you_are_here));
                addressHereOptions.icon(BitmapDescriptorFactory.fromResource(ImageBank.getWhereAmIPin()));

                mGoogleMap.addMarker(addressHereOptions);
            } catch (Exception ex) {
                // The candidate's location is optional on the map.
            }
        } else {
            double latitude = Preferences.getLatitude();
            double longitude = Preferences.getLongitude();

            if (latitude != 0 && longitude != 0) {
                markerPoints.add(new LatLng(latitude, longitude));
                addressHereOptions.position(new LatLng(latitude, longitude));
                addressHereOptions.title(getString(R.string.you_are_here));
                addressHereOptions.icon(BitmapDescriptorFactory.fromResource(ImageBank.getWhereAmIPin()));

                mGoogleMap.addMarker(addressHereOptions);
            }
        }
        AddressBritney job_address = job.address;
        if (job_address != null) {
            if (job_address.coordinates != null) {
                markerPoints.add(new LatLng(job_address.coordinates.latitude, job_address.coordinates.longitude));
            } else {
                // A job address without coordinates falls back to a fixed point; a job with no
                // address adds no point.
                markerPoints.add(new LatLng(Double.parseDouble("-23.5506719"), Double.parseDouble("-46.6334523")));
            }
        }

        MarkerOptions jobMarker = new MarkerOptions();
        int typePosition;

        // typePosition selects the pin style passed to ImageBank.getPinImage: 1 for bridge, 3 for
        // PME and 0 otherwise. Without a position the marker keeps the default icon.
        if (job.isBridge()) {// Bridges jobs icon.
            typePosition = 1;
        } else {
            if (job.isPME()) {// Small company vacancies icon.
                typePosition = 3;
            } else { // Other jobs
                typePosition = 0;
            }
        }

        double latitudeSP = Preferences.getLatitudeSPCenter();
        double longitudeSP = Preferences.getLongitudeSPCenter();

        if (job.address != null && job.address.coordinates != null) {
            latitudeSP = job.address.coordinates.latitude;
            longitudeSP = job.address.coordinates.longitude;
        }

        LatLng location = new LatLng(latitudeSP, longitudeSP);
        jobMarker.position(location);
        if (job.position != null)
            jobMarker.icon(BitmapDescriptorFactory.fromResource(ImageBank.getPinImage(job.position, typePosition)));

        jobMarker.title(job.title);
        jobMarker.snippet(job.description);


        mGoogleMap.addMarker(jobMarker);


        // With two or more points, the camera fits their bounds in a 300 by 300 pixel area with
        // padding 1, and a directions request starts between the first two points. DownloadTask
        // receives this activity, which implements GooglePlacesTaskListener.
        if (markerPoints.size() >= 2) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < markerPoints.size(); i++) {
                builder.include(new LatLng(markerPoints.get(i).latitude, markerPoints.get(i).longitude));
            }
            LatLngBounds bounds = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 300, 300, 1);
            mGoogleMap.animateCamera(cu);
            String url = RetrofitConfiguration.getDirectionsUrl(markerPoints.get(0), markerPoints.get(1));
            DownloadTask downloadTask = new DownloadTask(this);
            downloadTask.execute(url);
        }
    }

    /**
     * The back button first saves the job as applied when saveDatabase is true, creating the
     * helper if needed, then starts MainActivity and finishes the affinity.
     */
    private void showNotFoundDialog(boolean saveDatabase) {
        prepareDialogs.showJobNotFoundDialog();
        Button bt_back_jobs = dialog.findViewById(R.id.bt_go_back_to_jobs);
        bt_back_jobs.setOnClickListener(v -> {

            if (saveDatabase) {
                if (helper == null) {
                    helper = DatabaseHelper.getInstance(context);
                }
                helper.insertApplyJob(job);
            }
            startActivity(new Intent(JobDetailActivity.this, MainActivity.class));
            finishAffinity();

        });
        showDialog(dialog);
    }

    /**
     * The button goes through closeActivity, so returnToTinder decides where the user lands.
     */
    private void showNotYourProfileDialog() {
        prepareDialogs.showNotYourProfileDialog();
        Button bt_go_tinder = dialog.findViewById(R.id.bt_go_tinder_not_profile);
        bt_go_tinder.setOnClickListener(v -> closeActivity());
        showDialog(dialog);
    }

    /**
     * Slides the action buttons out while scrolling down and back in while scrolling up or at the
     * bottom. For example, a move from 100 to 150 with the buttons visible slides them out, and a
     * move from 150 to 120 with them gone slides them in. The first scroll from 0 does not hide
     * them, because lastScrollY must be positive for a slide-out.
     */
    private void prepareScrollView() {
        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        if (viewTreeObserver == null) return;
        // Removing the previous listener keeps repeated layouts from stacking listeners on the
        // same observer.
        if (scrollChangedListener != null) {
            viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = () -> {

            int currentY = scrollView.getScrollY();

            if (lastScrollY < currentY) {
                if (lastScrollY > 0 && jobButtons.getVisibility() == View.VISIBLE) {
                    jobButtons.startAnimation(slideOutAnimation);
                }
            }

            if (lastScrollY >= currentY || currentY < 0 || lastScrollY < 0) {
                if (jobButtons.getVisibility() == View.GONE) {
                    jobButtons.startAnimation(slideInAnimation);
                }
            }

            lastScrollY = currentY;

            // At the bottom, when the content height fits within the scroll offset plus the
            // viewport, the buttons come back and lastScrollY becomes -1, so on the next event the
            // lastScrollY < 0 check slides them in again if they are hidden.
            if (llContentAll.getMeasuredHeight() <= currentY + scrollView.getHeight()) {
                if (jobButtons.getVisibility() == View.GONE) {
                    jobButtons.startAnimation(slideInAnimation);
                }
                lastScrollY = -1;
            }

        };
        viewTreeObserver.addOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * On success it stores the token, resource and refresh token when a body is present, then
     * storeCandidateInfoPreferences loads the profile and continues the application. On failure
     * the progress dialog is hidden and a snackbar shows an error.
     */
    private void loginSuccessRequest(Response<AuthCandidate> response) {
        if (response.isSuccessful()) {
            AuthCandidate au = response.body();
            if (au != null) {
                Preferences.storeLoginCandidate(au.token, au.resource);
                Preferences.storeTokenRefresh(au.refresh);
            }
            storeCandidateInfoPreferences();
        } else {
            try {
                // The error body is expected to be a JSON object with an "errors" field, whose
                // text goes to the snackbar. Read or parse errors show the default error message.
                JSONObject responseObj = new JSONObject(response.errorBody().string());
                PrepareDialogs.hideProgressDialog();
                SnackBarErrorMessagesProvider.showMessage(view, responseObj.get("errors").toString());
            } catch (IOException e) {
                e.printStackTrace();
                PrepareDialogs.hideProgressDialog();
                SnackBarErrorMessagesProvider.showMessage(view, getString(R.string.default_error_message));
            } catch (JSONException e) {
                e.printStackTrace();
                PrepareDialogs.hideProgressDialog();
                SnackBarErrorMessagesProvider.showMessage(view, getString(R.string.default_error_message));
            }
        }
    }

    /**
     * Copies the profile into Preferences and then calls applyJob, so a login from the dialog
     * resumes the application. A null body or resource stops without any message. Each interest
     * appends its position and its category, each followed by a comma, to the stored strings: if
     * el3_position holds "5," and the interests have positions 3 and 7, it becomes "5,3,7,".
     * Coordinates are stored only when both the address and its coordinates exist.
     */
    private void storeCandidateInfoPreferences() {
        CandidateService candidateService = new CandidateService();
        candidateService.showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                if (response.isSuccessful()) {
                    Candidate cad = response.body();
                    if (cad == null) return;
                    CandidateResource candidate = cad.candidateResource;
                    if (candidate == null) return;
                    String interestPosition;
                    String interestCategory;

                    Preferences.addString("el3_user_id", candidate.user_id);
                    Preferences.addString("el3_candidate_origin", cad.candidateResource.origin);

                    if (candidate.document.isEmpty()) {
                        Preferences.setUserWithoutDocument();
                    } else {
                        Preferences.setUserHasDocument();
                    }

                    for (InterestCandidate interests : candidate.interests) {
                        interestPosition = Preferences.getString("el3_position");
                        interestCategory = Preferences.getString("el3_category");
                        Preferences.addString("el3_position", interestPosition + interests.position + ",");
                        Preferences.addString("el3_category", interestCategory + interests.category + ",");
                    }

                    Preferences.addString("el3_name", candidate.name);
                    if (candidate.addressApplicant != null) {
                        if (candidate.addressApplicant.coordinatesApplicant != null) {
                            Preferences.addString("el3_latitude", String.valueOf(candidate.addressApplicant.coordinatesApplicant.latitude));
                            Preferences.addString("el3_longitude", String.valueOf(candidate.addressApplicant.coordinatesApplicant.longitude));
                        }
                    }
                    // The login is tracked with the loaded candidate before applyJob runs the
                    // routing again with the newly stored user id.
                    analytics.login(cad);
                    applyJob();
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        });
    }

    /**
     * The login button sends the phone with special characters removed by StringUtils and the
     * password as typed, then dismisses the dialog at once without waiting for the answer; any
     * error while dismissing goes to Crashlytics. loginSuccessRequest handles the response.
     */
    private void showLoginDialog() {
        prepareDialogs.requestLoginDialog();
        EditText et_phone_dialog = dialog.findViewById(R.id.et_phone_dialog);
        EditText et_password_dialog = dialog.findViewById(R.id.et_password_dialog);


        TextView bt_request_login = dialog.findViewById(R.id.bt_request_login);
        bt_request_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrepareDialogs.showProgressDialog(context);
                AuthService authService = new AuthService();

                LoginResource loginResource = new LoginResource(
                        StringUtils.getStringWithoutSpecialChars(et_phone_dialog.getText().toString()),
                        et_password_dialog.getText().toString()
                );
                authService.login(loginResource, new Callback<AuthCandidate>() {
                    @Override
                    public void onResponse(Call<AuthCandidate> call, Response<AuthCandidate> response) {
                        if (response.isSuccessful()) {
                            analytics.trackEventWithPropertyAndValue("Login Success", "login_type", "Facebook");

                        }
                        loginSuccessRequest(response);
                    }

                    @Override
                    public void onFailure(Call<AuthCandidate> call, Throwable t) {
                        GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                    }
                });
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        });
        showDialog(dialog);
    }


}
