/*
 * Renders one job as a swipeable card and runs whatever application flow the swipe or the card's
 * buttons start. The placeholderview library inflates cardview_job, fills the @View fields and
 * calls the annotated methods. @Resolve fills the card, the swipe-state methods fade the apply,
 * scheduling or reject overlays in and out, and the final swipe-in or swipe-out handlers start an
 * application or record a dismissal. Application branches by job type into an external-link
 * redirect, scheduling, a bridge application (with login if needed) or a direct PME application.
 * They all share one Dialog, whose content each step swaps through PrepareDialogs before looking
 * up that step's buttons. Results go to the DatabaseHelper, the owning JobListFragment and
 * Analytics, and KnowledgeTestCallBack brings knowledge-test results back.
 */
package com.el.empregoligadobr.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.el.empregoligadobr.API.Services.ApplicantService;
import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.BridgeService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Chat.AdditionalInfoChatActivity;
import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.el.empregoligadobr.Activities.Jobs.JobDetailActivity;
import com.el.empregoligadobr.Activities.Jobs.SchedulingActivity;
import com.el.empregoligadobr.Activities.Jobs.TestFormActivity;
import com.el.empregoligadobr.Callbacks.KnowledgeTestCallBack;
import com.el.empregoligadobr.Controllers.JobController;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.ExternalApplication;
import com.el.empregoligadobr.Models.Resources.Applicant.SchedulingApplicant;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Models.Resources.Bridge.BridgeApplicantModel;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.InterestCandidate;
import com.el.empregoligadobr.Providers.ImageProvider;
import com.el.empregoligadobr.Providers.MapProvider;
import com.el.empregoligadobr.Providers.PartnersUrlProvider;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.Analytics;
import com.el.empregoligadobr.Utils.Analytics.AppsFlyerAnalytics;
import com.el.empregoligadobr.Utils.Converters.DateConverter;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Layout(R.layout.cardview_job)
public class JobCard implements KnowledgeTestCallBack {
    /**
     * Map image for the job location; prepareMap loads it from MapProvider.getMapByJob.
     */
    @View(R.id.rl_map_job)
    private ImageView rlMapJob;

    /**
     * Pin drawn over the map; prepareMap picks its drawable by job type and position.
     */
    @View(R.id.iv_pin)
    private ImageView ivPin;

    @View(R.id.tv_job_name_list)
    private TextView tvJobNameList;

    @View(R.id.tv_job_id)
    private TextView tvJobID;

    @View(R.id.tv_company_name_list)
    private TextView tvCompanyNameList;

    @View(R.id.ll_salary_jobcard)
    private LinearLayout llSalary;

    @View(R.id.tv_salary_list)
    private TextView tvSalaryList;

    @View(R.id.ll_work_hours_jobcard)
    private LinearLayout llWorkHours;

    @View(R.id.tv_date_job)
    private TextView tvDate;

    @View(R.id.tv_work_hours_list)
    private TextView tvWorkHoursList;

    /**
     * Shown only for part-time jobs, by prepareMap.
     */
    @View(R.id.tv_parttime_label)
    TextView tvPartTimeLabel;

    /**
     * Made visible for scheduling jobs by prepareLayoutColors, then hidden again by prepareMap
     * when the job is also part-time.
     */
    @View(R.id.tv_scheduling_pill)
    private TextView tvSchedulingPill;

    @View(R.id.tv_location_job_list)
    private TextView tvLocationJobList;

    @View(R.id.tv_contract_label)
    private TextView tv_contract_label;
    @View(R.id.tv_contract)
    private TextView tv_contract;
    /**
     * Info button, visible only for part-time jobs, that opens the part-time explanation dialog.
     */
    @View(R.id.btn_info_parttime)
    private ImageView btn_info_parttime;

    @View(R.id.iv_salary)
    private ImageView ivSalary;

    @View(R.id.iv_work_hours)
    private ImageView ivWorkHours;

    /**
     * Regular job card; prepareCardview and prepareUberCard toggle it against uberCard so that
     * only one of the two shows.
     */
    @View(R.id.cv_job)
    private CardView cardJob;

    /**
     * Overlay shown while a non-scheduling job is dragged toward applying.
     */
    @View(R.id.ll_confirmation_apply)
    private LinearLayout llConfirmationApply;

    /**
     * Overlay shown while the card is dragged toward dismissing.
     */
    @View(R.id.ll_confirmation_reject)
    private LinearLayout llConfirmationReject;

    /**
     * Overlay used in place of llConfirmationApply when the job is a scheduling job.
     */
    @View(R.id.ll_confirmation_scheduling)
    private LinearLayout llConfirmationScheduling;

    /**
     * Tutorial overlay shown in place of cvConfirmation as long as Preferences.isFirstSwipe()
     * holds.
     */
    @View(R.id.ll_first_swipe_tutorial)
    private CardView firstSwipeTutorial;

    /**
     * Background behind the confirmation overlays, shown once the first-swipe tutorial no longer
     * applies.
     */
    @View(R.id.cv_confirmation_background)
    private CardView cvConfirmation;

    /**
     * Alternate card layout used when isUber is set; btUber inside it starts the application
     * without a swipe.
     */
    @View(R.id.cv_uber)
    private CardView uberCard;

    @View(R.id.bt_uber_button)
    private Button btUber;

    @View(R.id.tv_message_confirmation)
    private TextView messageConfirmation;

    /**
     * Kept from construction but not read anywhere in this class.
     */
    private SwipePlaceHolderView mSwipeView;
    /**
     * Used to start activities and to load resources; every intent started through it sets
     * FLAG_ACTIVITY_NEW_TASK because it may not be an Activity context.
     */
    private Context mContext;

    private Job job;
    /**
     * Swaps layouts into the shared dialog; each flow calls one of its methods and then finds that
     * layout's buttons on dialog.
     */
    private PrepareDialogs prepareDialogs;

    /**
     * One Dialog reused by every flow on this card, so showing a new step replaces whatever the
     * dialog showed before.
     */
    private Dialog dialog;
    /**
     * Records jobs as applied or dismissed through insertApplyJob and insertDismissedJob.
     */
    private DatabaseHelper helper;

    /**
     * Owning list fragment; it is notified after each swipe outcome and guards dialog.show()
     * through isAdded().
     */
    private JobListFragment fragment;
    private Analytics analytics;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    /**
     * Set by checkSpecialCompany inside prepareCardview and read by prepareAddress and
     * prepareCompanyName, so it has to be set before those run.
     */
    private boolean specialCompany = false;
    /**
     * True when the bridge flow went through showEmpregosDialog; effectiveBridgeApplication then
     * skips its own confirmation dialog.
     */
    private boolean fromEmpregosDialog = false;
    /**
     * Fixed at construction from the company id; it chooses the alternate card layout and shortens
     * both swipe paths.
     */
    private boolean isUber = false;

    /**
     * Needs a fragment whose getActivity() is non-null for dialog and prepareDialogs to be built
     * here; only applyPMEJob rebuilds them when they are missing, and the other flows expect them
     * to exist.
     */
    public JobCard(JobListFragment fragment, Context mContext, SwipePlaceHolderView mSwipeView, Job job, Analytics analytics) {
        this.mContext = mContext;
        this.mSwipeView = mSwipeView;
        this.analytics = analytics;
        this.job = job;
        this.fragment = fragment;

        this.helper = DatabaseHelper.getInstance(mContext);

        if (fragment.getActivity() != null) {
            dialog = new Dialog(fragment.getActivity());
            prepareDialogs = new PrepareDialogs(dialog, null);
        }

        // Each link of the chain is null-checked, so a job without a company or company id is
        // never treated as isUber.
        if (job != null && job.company != null && job.company.id != null && SpecialCompanies.isUber(job.company.id))
            isUber = true;

        // Both animations are loaded once here and shared by every fade in the overlay methods
        // below.
        fadeInAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
    }

    /**
     * Registers the external application and then redirects to the partner link. Every branch,
     * success or failure of either request, ends in redirectExternalJobLink, so the user always
     * reaches the link and the job is always recorded as applied. The progress dialog shown here
     * is closed inside redirectExternalJobLink.
     */
    private void applyExternalJob() {
        PrepareDialogs.showProgressDialog(mContext);
        new CandidateService().showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(@NonNull Call<Candidate> call, @NonNull Response<Candidate> response) {
                if (response.isSuccessful()) {
                    // The candidate's name, email and phone are copied into the
                    // ExternalApplication sent with the job id.
                    CandidateResource candidateResource = response.body().candidateResource;
                    String token = Preferences.getString("el3_token");
                    ApplicantService applicantService = new ApplicantService(token);
                    ExternalApplication externalApplication = new ExternalApplication();

                    externalApplication.name = candidateResource.name;
                    externalApplication.email = candidateResource.email;
                    externalApplication.phone = candidateResource.phone;

                    // Only the analytics event depends on this result; the redirect runs either
                    // way.
                    applicantService.applyExternalJob(job.id, externalApplication, new Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.isSuccessful()) {
                                analytics.trackEventWithJobPropertiesUserID("Job Redirection Register Success", job, "el3_user_id");

                            } else {
                                analytics.trackEventWithJobPropertiesUserID("Job Redirection Register Fail", job, "el3_user_id");
                            }
                            redirectExternalJobLink();
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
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
            public void onFailure(@NonNull Call<Candidate> call, @NonNull Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(t);
                redirectExternalJobLink();
            }
        });
    }

    /**
     * Applies directly to the job through ApplicantService. If the constructor could not create
     * the dialog because the fragment had no activity, it is built here from mContext so the
     * confirm dialog can still be shown.
     */
    private void applyPMEJob() {
        if (prepareDialogs == null) {
            if (dialog == null) {
                dialog = new Dialog(mContext);
            }
            prepareDialogs = new PrepareDialogs(dialog, null);
        }

        PrepareDialogs.showProgressDialog(fragment.getContext());

        ApplicantService applicantService = new ApplicantService(Preferences.getString("el3_token"));
        applicantService.applyPMEJob(job.id, new Callback<SchedulingApplicant>() {
            @Override
            public void onResponse(@NonNull Call<SchedulingApplicant> call, @NonNull Response<SchedulingApplicant> response) {
                // On success the job is tracked, stored as applied and reported to the fragment
                // before the progress dialog closes and the next screen shows.
                if (response.isSuccessful()) {
                    analytics.trackEventWithJobProperties("Job Apply Success", "job_type", job);
                    analytics.trackEventUserWithJobId("SubmitApplication", job.id, Preferences.getCandidateFromPreferences().candidateResource.user_id);
                    analytics.sendAdjustEvent("Job Apply Success");
                    AppsFlyerAnalytics.submitApplicationEvent(job);

                    helper.insertApplyJob(job);
                    fragment.swipedApplicants();

                    PrepareDialogs.hideProgressDialog();

                    // isUber jobs refresh the list and open the partner URL in an external viewer
                    // instead of showing the apply confirmation.
                    if (isUber) {
                        fragment.refreshJobs();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(PartnersUrlProvider.uberUrl()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    } else {

                        prepareDialogs.applyConfirmDialog();
                        // Showing the dialog on a detached fragment is skipped, since the fragment
                        // may be gone by the time the request returns.
                        if (fragment.isAdded())
                            dialog.show();
                    }

                } else if (response.code() == 422 && response.errorBody() != null) {
                    try {
                        // A 422 with a body is passed to ErrorMessenger together with this job and
                        // prepareDialogs; its callback clears the whole job list and reloads it.
                        ErrorMessenger.Companion.showErrorMessage(mContext, response.errorBody().string(), job, prepareDialogs, value -> {
                            fragment.cleanAllJobList();
                            fragment.refreshJobs();
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other HTTP error closes the progress dialog and shows the default error
                    // toast, the same as a network failure below.
                    PrepareDialogs.hideProgressDialog();
                    Toast.makeText(mContext, R.string.default_error_message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SchedulingApplicant> call, @NonNull Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(t);
                PrepareDialogs.hideProgressDialog();
                Toast.makeText(mContext, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Entry point of every application, reached from a swipe-in, from the first-apply confirm
     * button or again after login stores the user id. isUber goes straight to applyPMEJob. A
     * profile not able to apply gets a completion dialog. Otherwise an active job is routed as
     * follows: an apply link goes to openExternalJobLink, scheduling goes to confirmScheduling or
     * to the knowledge test, a bridge job goes to the empregos dialog, login or
     * effectiveBridgeApplication, and anything else goes to the test or applyPMEJob. Example: an
     * active bridge job with the empregos dialog off and a stored user id ends in
     * effectiveBridgeApplication.
     */
    private void checkApplySwipe() {
        analytics.trackEventWithJobProperties("Job Start Application", "job_type", job);

        if (isUber) {
            applyPMEJob();
            return;
        }

        if (!Preferences.isAbleToApply()) {
            // One listener serves both dialog variants below and opens the additional-info chat
            // carrying this job.
            android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    Intent intent = new Intent(mContext, AdditionalInfoChatActivity.class);
                    intent.putExtra("job_britney", job);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            };
            // Scheduling jobs get the maybe-not-your-profile layout and other jobs the
            // tell-me-about-you layout; each has its own complete button id, which is why the
            // lookup differs.
            if (job.isScheduling()) {
                prepareDialogs.showMaybeNotYourProfileDialog();
                ((Button) dialog.findViewById(R.id.bt_complete_profile_maybe)).setOnClickListener(mOnClickListener);
                if (fragment.isAdded())
                    dialog.show();
            } else {
                prepareDialogs.tellMeAboutYouDialog();
                ((Button) dialog.findViewById(R.id.bt_complete_resume_dialog)).setOnClickListener(mOnClickListener);
                if (fragment.isAdded())
                    dialog.show();
            }


        } else {
            if (job.isActivated()) {
                if (job.hasApplyLink()) {
                    openExternalJobLink();
                } else if (job.isScheduling()) {
                    if (!job.hasTest()) {
                        confirmScheduling();
                    } else {
                        // The typeform layout is loaded before the knowledge test starts; showTest
                        // and showTypeformTest later attach the buttons to it.
                        prepareDialogs.schedulingTypeformDialog();
                        GlobalFunctions.knowledgeTest(fragment.getContext(), prepareDialogs, job, this);
                    }

                } else {
                    // The progress dialog opens before the bridge and PME branches;
                    // showEmpregosDialog and showLoginDialog close it again, and the request
                    // callbacks close it in the other cases.
                    PrepareDialogs.showProgressDialog(mContext);
                    if (job.isBridge()) {
                        if (Preferences.showEmpregosDialog()) {
                            fromEmpregosDialog = true;
                            showEmpregosDialog();
                        } else {
                            fromEmpregosDialog = false;

                            if (Preferences.getString("el3_user_id").isEmpty()) {
                                showLoginDialog();
                            } else {
                                effectiveBridgeApplication();
                            }
                        }

                    } else {
                        if (job.hasTest()) {
                            // The shared dialog is dismissed before the test starts, so no earlier
                            // step stays on screen over the test flow.
                            dialog.dismiss();
                            GlobalFunctions.knowledgeTest(fragment.getContext(), prepareDialogs, job, this);
                        } else {
                            applyPMEJob();
                        }
                    }

                }
            } else {
                // Inactive jobs only get a centered toast; nothing is recorded and the fragment is
                // not notified.
                Toast toast = Toast.makeText(mContext, R.string.job_unavailable, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Marks companies whose address must be hidden; the flag is only ever set to true, never
     * reset.
     */
    private void checkSpecialCompany() {
        if (job.company.id != null && SpecialCompanies.hideAddress(job.company.id)) {
            specialCompany = true;
        }
    }

    /**
     * Loads the scheduling confirm layout; the confirm button tells the fragment a scheduling
     * swipe happened and opens SchedulingActivity with the job. There is no cancel listener here,
     * so leaving relies on the layout's own behavior.
     */
    private void confirmScheduling() {
        prepareDialogs.schedulingConfirmDialog();
        Button btConfirm = dialog.findViewById(R.id.bt_scheduling_confirm);

        btConfirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                fragment.swipedScheduing();
                Intent intent = new Intent(mContext, SchedulingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("job_britney", job);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });

        if (fragment.isAdded())
            dialog.show();
    }

    /**
     * Converts using the system display density and truncates toward zero. At density 2.0, 16 dp
     * gives 32 px; at density 1.5, 3 dp gives 4.5, which becomes 4.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Applies through BridgeService using the stored user id. With no user id it shows the login
     * dialog instead, and the login chain later returns here through checkApplySwipe. The stored
     * id must parse as an int for Integer.parseInt to succeed.
     */
    private void effectiveBridgeApplication() {
        if (Preferences.getString("el3_user_id").isEmpty()) {
            showLoginDialog();
            return;
        }

        BridgeService bridgeService = new BridgeService();
        BridgeApplicantModel bridgeApplicantModel = new BridgeApplicantModel(Integer.parseInt(Preferences.getString("el3_user_id")), job.id);
        bridgeService.applyToJob(bridgeApplicantModel, new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    analytics.trackEventWithJobProperties("Job Apply Success", "job_type", job);
                    analytics.trackEventUserWithJobId("SubmitApplication", job.id, Preferences.getCandidateFromPreferences().candidateResource.user_id);
                    analytics.sendAdjustEvent("Job Apply Success");
                    // The fragment is told before the local record is written, and the progress
                    // dialog is closed between the two.
                    fragment.swipedApplicants();
                    PrepareDialogs.hideProgressDialog();

                    helper.insertApplyJob(job);

                    // When the application came from the empregos dialog, the confirmation is
                    // skipped because that dialog's button has already moved the user on.
                    if (!fromEmpregosDialog) {
                        try {
                            prepareDialogs.applyConfirmDialog();

                            if (fragment.isAdded())
                                dialog.show();

                        } catch (Exception e) {
                            // A failure while building or showing the confirm dialog is reported
                            // to Crashlytics instead of crashing, since the application has
                            // already succeeded.
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                } else {
                    PrepareDialogs.hideProgressDialog();
                    Toast.makeText(mContext, R.string.default_error_message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(t);
                PrepareDialogs.hideProgressDialog();
                Toast.makeText(mContext, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns the default display's width and height in pixels from its DisplayMetrics. Any
     * exception gives (0, 0), so callers have to treat zero as unknown.
     */
    public static Point getDisplaySize(WindowManager windowManager) {
        try {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
            return new Point(0, 0);
        }
    }

    /**
     * Formats R.string.distance with the km distance from Distance.getDistanceInKm for the job
     * coordinates. With no address it returns the literal "0" instead of a formatted distance.
     */
    private String getDistanceText() {
        return (job.address != null) ? mContext.getResources().getString(R.string.distance,
                (Distance.getDistanceInKm(mContext, job.address.coordinates.latitude,
                        job.address.coordinates.longitude))) : "0";
    }

    /**
     * Fades out only the overlays that are currently visible, then forces all five to GONE, so
     * calling it on a fresh card changes nothing visible.
     */
    private void hideAllConfirmation() {
        if (cvConfirmation.getVisibility() == android.view.View.VISIBLE) {
            cvConfirmation.startAnimation(fadeOutAnimation);
        }
        if (llConfirmationApply.getVisibility() == android.view.View.VISIBLE) {
            llConfirmationApply.startAnimation(fadeOutAnimation);
        }
        if (llConfirmationScheduling.getVisibility() == android.view.View.VISIBLE) {
            llConfirmationScheduling.startAnimation(fadeOutAnimation);
        }
        if (llConfirmationReject.getVisibility() == android.view.View.VISIBLE) {
            llConfirmationReject.startAnimation(fadeOutAnimation);
        }
        if (firstSwipeTutorial.getVisibility() == android.view.View.VISIBLE) {
            firstSwipeTutorial.startAnimation(fadeOutAnimation);
        }

        firstSwipeTutorial.setVisibility(android.view.View.GONE);
        cvConfirmation.setVisibility(android.view.View.GONE);
        llConfirmationApply.setVisibility(android.view.View.GONE);
        llConfirmationScheduling.setVisibility(android.view.View.GONE);
        llConfirmationReject.setVisibility(android.view.View.GONE);

    }

    /**
     * On success, stores the token and resource, then refreshes the stored candidate info. On
     * error, expects a JSON body with an "errors" key. A parse failure closes the progress dialog
     * and shows a default error.
     */
    private void loginSuccessRequest(@NonNull Response<AuthCandidate> response) {
        if (response.isSuccessful()) {
            AuthCandidate authCandidate = response.body();
            if (authCandidate != null) {
                Preferences.storeLoginCandidate(authCandidate.token, authCandidate.resource);
                Preferences.storeTokenRefresh(authCandidate.refresh);
            }
            storeCandidateInfoPreferences();
        } else {
            try {
                JSONObject objError = new JSONObject(response.errorBody().string());
                PrepareDialogs.hideProgressDialog();
                // The "errors" value is turned into a string and shown in a snackbar on the
                // fragment's view.
                SnackBarErrorMessagesProvider.showMessage(fragment.view, objError.get("errors").toString());
            } catch (Exception e) {
                e.printStackTrace();
                PrepareDialogs.hideProgressDialog();
                Toast.makeText(mContext, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Called by placeholderview once the views are bound; isUber chooses the alternate card and
     * every other job gets the full job card.
     */
    @Resolve
    private void onResolved() {
        Log.d("SWIPE-EVENT", "onResolved");

        if (isUber) {
            prepareUberCard();
        } else {
            prepareCardview();
        }
    }

    /**
     * The card snapped back without completing a swipe, so every overlay is cleared.
     */
    @SwipeCancelState
    private void onSwipeCancelState() {
        Log.d("SWIPE-EVENT", "onSwipeCancelState");
        hideAllConfirmation();
    }

    /**
     * A completed swipe-in. isUber skips the first-apply confirmation and the overlay and goes
     * straight to checkApplySwipe; btUber also calls this method directly.
     */
    @SwipeIn
    private void onSwipeIn() {
        Log.d("SWIPE-EVENT", "onSwipedIn");

        if (isUber) {
            checkApplySwipe();
        } else {
            prepareToApply();
        }
    }

    /**
     * Called while the card is dragged toward swipe-in, possibly many times in a row.
     */
    @SwipeInState
    private void onSwipeInState() {
        Log.d("SWIPE-EVENT", "onSwipeInState");
        swipeInAnimation();
    }

    /**
     * Called while the card is dragged toward swipe-out.
     */
    @SwipeOutState
    private void onSwipeOutState() {
        Log.d("SWIPE-EVENT", "onSwipeOutState");
        swipeOutAnimation();
    }

    /**
     * Records the dismissal for a completed swipe-out. Scheduling jobs always notify
     * swipedScheduing, but an isUber scheduling job is stored as applied rather than dismissed. A
     * non-scheduling isUber job is stored as applied and returns early, skipping updateJobsToShow.
     * Other jobs are dismissed at once, except the very first dismiss, which waits for the confirm
     * dialog.
     */
    @SwipeOut
    private void onSwipedOut() {
        Log.d("SWIPE-EVENT", "onSwipedOut");
        swipeOutConfirmation();
        // Marks that a swipe has happened, for the first-swipe tutorial state in Preferences.
        Preferences.setSwiped();

        if (job.isScheduling()) {
            fragment.swipedScheduing();

            if (isUber) {
                helper.insertApplyJob(job);
            } else {
                helper.insertDismissedJob(job);
            }
        } else {
            if (isUber) {
                helper.insertApplyJob(job);
                return;
            } else {
                // Only the first dismiss asks for confirmation; cancel reloads the list so the
                // card comes back, and confirm stores the dismissal and notifies the fragment.
                if (Preferences.isFirstDismissSwipe()) {
                    prepareDialogs.confirmDismissSwipeDialog();
                    Button btCancel = dialog.findViewById(R.id.bt_cancel_dismiss_swipe);
                    Button btConfirm = dialog.findViewById(R.id.bt_confirm_dismiss_swipe);

                    btCancel.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {
                            fragment.refreshJobs();
                            dialog.dismiss();
                        }
                    });

                    btConfirm.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {
                            helper.insertDismissedJob(job);
                            fragment.swipedApplicants();
                            dialog.dismiss();
                        }
                    });

                    if (fragment.isAdded())
                        dialog.show();

                    // The flag is set as soon as the dialog is requested, so the question is asked
                    // once even if the user never answers.
                    Preferences.setFirstDismissSwipe();

                } else {
                    fragment.swipedApplicants();
                    helper.insertDismissedJob(job);
                }
            }

        }

        // Runs for every path that reaches here, including the first-dismiss path whose outcome is
        // still pending in the dialog.
        fragment.updateJobsToShow(job);
    }

    /**
     * Shows a choice before leaving the app. Links containing the empregos.com substring get the
     * empregos layout and all others get the generic partner layout; the two have different button
     * ids but the same behavior. Opening dismisses the dialog and runs applyExternalJob, while
     * going back only logs the abandon event.
     */
    private void openExternalJobLink() {
        PrepareDialogs.hideProgressDialog();
        Button btOpenLink;
        Button btBackJobs;

        if (job != null && job.apply_link != null && job.apply_link.contains("empregos.com")) {
            prepareDialogs.empregosFlowDialog();
            btOpenLink = dialog.findViewById(R.id.bt_go_to_empregos);
            btBackJobs = dialog.findViewById(R.id.bt_empregos_back_jobs);
        } else {
            prepareDialogs.externalJobLinkDialog();
            btOpenLink = dialog.findViewById(R.id.bt_go_to_partner);
            btBackJobs = dialog.findViewById(R.id.bt_partner_back_jobs);

        }

        btOpenLink.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();
                applyExternalJob();
            }
        });

        btBackJobs.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();
                analytics.trackEventWithJobPropertiesUserID("Job Redirection Abandon", job, "el3_user_id");
            }
        });

        // The redirection-start event is tracked only when the dialog is actually shown.
        if (fragment.isAdded()) {
            dialog.show();
            analytics.trackEventWithJobPropertiesUserID("Job Redirection Start", job, "el3_user_id");
        }

    }

    /**
     * Shows "city - distance" in the location line. Special-company PME jobs hide the line
     * entirely, and a missing city hides it too; a special-company job that is not PME still shows
     * its city.
     */
    private void prepareAddress() {
        String city = (this.job.address != null && this.job.address.city != null) ?
                this.job.address.city : "";

        if (specialCompany) {
            if (job.isPME()) {
                tvLocationJobList.setVisibility(android.view.View.GONE);
                return;
            }
        }
        if (!city.isEmpty()) {
            tvLocationJobList.setText(city + " - " + getDistanceText());
        } else {
            tvLocationJobList.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Fills the regular card. checkSpecialCompany has to run before prepareCompanyName and
     * prepareAddress, which read specialCompany, and prepareLayoutColors runs before prepareMap,
     * which can hide the scheduling pill again for part-time jobs.
     */
    private void prepareCardview() {
        uberCard.setVisibility(android.view.View.GONE);
        cardJob.setVisibility(android.view.View.VISIBLE);

        checkSpecialCompany();
        hideAllConfirmation();

        if (this.job.address != null)
            prepareMap();

        prepareLayoutColors();

        prepareMap();
        prepareJobTitle();
        prepareJobDate();
        prepareCompanyName();
        prepareAddress();

        prepareSalaryText();
        prepareJobID();

        tvWorkHoursList.setText(JobController.Companion.getPeriod(this.mContext, this.job));

        prepareContract();

        prepareCardClick();

        prepareInfoPartTime();
    }

    /**
     * Special companies get a display name from SpecialCompanies.differentName. Names over 30
     * characters are cut to 30 and followed by "...", so a 35-character name becomes 33
     * characters, and an empty name hides the view. Both company and its name have to be non-null.
     */
    private void prepareCompanyName() {
        String companyName;
        if (specialCompany) {
            companyName = SpecialCompanies.differentName(this.job.company.id, this.job.company.name);
        } else {
            companyName = this.job.company.name;
        }
        if (companyName.length() > 30)
            companyName = companyName.substring(0, 30) + "...";

        if (!companyName.isEmpty()) {
            tvCompanyNameList.setText(companyName);
        } else {
            tvCompanyNameList.setVisibility(android.view.View.GONE);
        }

    }

    /**
     * A null contract shows the not-disclosed string; otherwise ELUtils.getContractString maps the
     * contract value to its label.
     */
    private void prepareContract() {
        if (this.job.contract != null) {
            tv_contract.setText(ELUtils.getContractString(this.job.contract));
        } else {
            tv_contract.setText(mContext.getString(R.string.contract_list_not_disclosed));
        }
    }

    /**
     * The info button and its listener exist only for part-time jobs, and the button is hidden
     * otherwise.
     */
    private void prepareInfoPartTime() {
        if (this.job.isPartTime()) {
            btn_info_parttime.setVisibility(android.view.View.VISIBLE);

            btn_info_parttime.setOnClickListener(view ->
                    GlobalFunctions.showPartTimeInfoDialog(mContext, prepareDialogs));
        } else {
            btn_info_parttime.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * A null or empty created_at hides the date; otherwise DateConverter.getDayMonthWithDate
     * formats it.
     */
    private void prepareJobDate() {
        if (this.job.created_at != null) {
            if (!this.job.created_at.isEmpty()) {
                String sDate = this.job.created_at;
                String date = DateConverter.getDayMonthWithDate(sDate);

                tvDate.setText(date);
            } else {
                tvDate.setVisibility(android.view.View.GONE);
            }
        } else {
            tvDate.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Shows the id in parentheses, such as "(123)"; with no id the view keeps its layout text.
     */
    private void prepareJobID() {
        if (this.job != null && this.job.id != null) {
            tvJobID.setText("(" + this.job.id + ")");
        }
    }

    /**
     * Titles over 30 characters are cut to 30 plus "...", the same rule as company names, and an
     * empty title hides the view. The title has to be non-null.
     */
    private void prepareJobTitle() {
        String jobName = this.job.title;
        if (!jobName.isEmpty()) {
            if (jobName.length() > 30) {
                jobName = jobName.substring(0, 30) + "...";
            }
            tvJobNameList.setText(jobName);
        } else {
            tvJobNameList.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Only scheduling jobs are restyled, with a grey card, white text and icons, and the
     * scheduling pill; every other job keeps the layout's default colors.
     */
    private void prepareLayoutColors() {
        if (this.job.isScheduling()) {
            cardJob.setCardBackgroundColor(mContext.getResources().getColor(R.color.grey_applicants_status));
            tvDate.setTextColor(mContext.getResources().getColor(R.color.grey_job_experience_time));
            tvJobNameList.setTextColor(mContext.getResources().getColor(R.color.white));
            tvCompanyNameList.setTextColor(mContext.getResources().getColor(R.color.white));
            tvLocationJobList.setTextColor(mContext.getResources().getColor(R.color.grey_job_experience_time));
            tvSalaryList.setTextColor(mContext.getResources().getColor(R.color.white));
            tvWorkHoursList.setTextColor(mContext.getResources().getColor(R.color.white));

            tv_contract.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_contract_label.setTextColor(mContext.getResources().getColor(R.color.white));

            ivSalary.setColorFilter(mContext.getResources().getColor(R.color.white));
            ivWorkHours.setColorFilter(mContext.getResources().getColor(R.color.white));
            tvSchedulingPill.setVisibility(android.view.View.VISIBLE);

        }
    }

    /**
     * Chooses the pin drawable by job type, with part-time taking precedence over scheduling and
     * scheduling over PME. The job's position selects the pin within each ImageBank set and
     * defaults to 0 when absent. The map image itself is loaded from MapProvider.getMapByJob for
     * every job.
     */
    private void prepareMap() {

        LatLng latlng = new LatLng(0.0, 0.0);
        if (this.job.address != null && this.job.address.coordinates != null) {
            latlng = new LatLng(this.job.address.coordinates.latitude,
                    this.job.address.coordinates.longitude);
        }

        // Criando pin da posicao
        int drawable_id_pin = 0;
        int id = (this.job.position != null) ? this.job.position : 0;

        if (this.job.isPartTime()) {
            drawable_id_pin = ImageBank.getPartTimePinImage(id);

            // A part-time job shows its own label and hides the scheduling pill even when it is
            // also a scheduling job.
            tvPartTimeLabel.setVisibility(android.view.View.VISIBLE);
            tvSchedulingPill.setVisibility(android.view.View.GONE);

        } else if (this.job.isScheduling()) {
            drawable_id_pin = ImageBank.getSchedulingPinImage(id);
        } else {
            drawable_id_pin = ImageBank.getPMEPinImage(id);
        }


        ImageProvider.loadImage(mContext, MapProvider.getMapByJob(this.job), this.rlMapJob);

        this.ivPin.setImageResource(drawable_id_pin);
    }

    /**
     * A null salary hides the whole salary row, and an empty or "0" salary shows the to-combine
     * text. A value made only of digits, commas and dots is wrapped in the currency format, hourly
     * for part-time jobs. Example: "1500" on a full-time job becomes coin_identifier formatted
     * with "1500", while free text is shown as is. Full-time results over 15 characters are cut to
     * 15 plus "...".
     */
    private void prepareSalaryText() {
        String salary = this.job.salary;
        if (salary != null) {
            if (!salary.isEmpty() && !job.salary.equals("0")) {
                if (salary.matches("^[0-9,.]+$")) {
                    if (this.job.isPartTime()) {
                        salary = ELApplication.getContext().getString(R.string.coin_identifier_hour, salary);
                    } else {
                        salary = ELApplication.getContext().getString(R.string.coin_identifier, salary);
                    }
                }
                if (!this.job.isPartTime()) {
                    if (salary.length() > 15) {
                        salary = salary.substring(0, 15) + "...";
                    }
                }

                tvSalaryList.setText(salary);
            } else {
                tvSalaryList.setText(R.string.to_combine);
            }
        } else {
            llSalary.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Shows the apply or scheduling overlay, then either asks for confirmation on the first
     * non-scheduling apply swipe or goes on to checkApplySwipe at once.
     */
    private void prepareToApply() {
        swipeInConfirmation();

        if (!job.isScheduling() && Preferences.isFirstApplySwipe()) {
            prepareDialogs.confirmApplySwipeDialog();
            Button btCancel = dialog.findViewById(R.id.bt_cancel_apply_swipe);
            Button btConfirm = dialog.findViewById(R.id.bt_confirm_apply_swipe);

            // Cancelling reloads the list so the swiped card comes back, and nothing is applied.
            btCancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    fragment.refreshJobs();
                    dialog.dismiss();
                }
            });

            btConfirm.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    dialog.dismiss();
                    checkApplySwipe();
                }
            });

            if (fragment.isAdded())
                dialog.show();

            // Set as soon as the dialog is requested, so the confirmation only ever appears once.
            Preferences.setFirstApplySwipe();

        } else {
            checkApplySwipe();
        }

        // Runs on both paths, after the application flow has been started.
        Preferences.setSwiped();

    }

    /**
     * Shows the alternate card and hides the regular one. Tapping the card opens JobDetailActivity
     * with return_to_tinder set to true, and the button calls onSwipeIn, which for isUber goes
     * through checkApplySwipe to applyPMEJob.
     */
    private void prepareUberCard() {
        uberCard.setVisibility(android.view.View.VISIBLE);
        cardJob.setVisibility(android.view.View.GONE);
        messageConfirmation.setText(R.string.register);

        uberCard.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                Intent intent = new Intent(mContext, JobDetailActivity.class);
                Bundle bundle = new Bundle();

                bundle.putSerializable("job_britney", job);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("return_to_tinder", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        btUber.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                onSwipeIn();
            }
        });
    }

    /**
     * The end point of every applyExternalJob branch. The job is stored as applied and the
     * fragment notified before the browser opens, so the job leaves the list whatever the
     * registration result was. apply_link has to be a non-null URI string.
     */
    private void redirectExternalJobLink() {
        helper.insertApplyJob(job);
        fragment.swipedApplicants();
        analytics.trackEventWithJobPropertiesUserID("Job Redirection Conclude", job, "el3_user_id");

        PrepareDialogs.hideProgressDialog();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(job.apply_link));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Both buttons lead to a bridge application. Opening applies and also starts the partner URL
     * built from the job position's name. Going back applies too, through the login dialog when no
     * user id is stored. fromEmpregosDialog was set to true before this runs, so no second
     * confirmation follows.
     */
    private void showEmpregosDialog() {
        PrepareDialogs.hideProgressDialog();
        prepareDialogs.empregosFlowDialog();

        Button btOpenLink = dialog.findViewById(R.id.bt_go_to_empregos);
        Button btBackJobs = dialog.findViewById(R.id.bt_empregos_back_jobs);

        btOpenLink.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();
                effectiveBridgeApplication();
                // The external URL is started through the fragment and only while it is added; the
                // bridge application above runs either way.
                if (fragment != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(PartnersUrlProvider.empregosUrl(ELUtils.getPositionName(job.position))));
                    if (fragment.isAdded())
                        fragment.startActivity(intent);
                }
            }
        });

        btBackJobs.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();

                if (Preferences.getString("el3_user_id").isEmpty()) {
                    showLoginDialog();
                } else {
                    effectiveBridgeApplication();
                }
            }
        });

        if (fragment.isAdded())
            dialog.show();
    }

    /**
     * Loads the login layout into the shared dialog and closes the progress dialog that
     * checkApplySwipe opened. On success, loginSuccessRequest stores the session,
     * storeCandidateInfoPreferences stores the user id and then calls checkApplySwipe again, which
     * can now reach effectiveBridgeApplication.
     */
    private void showLoginDialog() {
        prepareDialogs.requestLoginDialog();
        PrepareDialogs.hideProgressDialog();

        EditText etPhoneNumer = dialog.findViewById(R.id.et_phone_dialog);
        EditText etPassword = dialog.findViewById(R.id.et_password_dialog);
        final TextView btRequestLogin = dialog.findViewById(R.id.bt_request_login);

        btRequestLogin.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                PrepareDialogs.showProgressDialog(fragment.getContext());

                AuthService authService = new AuthService();
                // The phone number is passed through StringUtils.getStringWithoutSpecialChars
                // before it is sent; the password is sent as typed.
                LoginResource loginResource = new LoginResource(
                        StringUtils.getStringWithoutSpecialChars(etPhoneNumer.getText().toString()),
                        etPassword.getText().toString());

                authService.login(loginResource, new Callback<AuthCandidate>() {
                    @Override
                    public void onResponse(@NonNull Call<AuthCandidate> call, @NonNull Response<AuthCandidate> response) {
                        if (response.isSuccessful()) {
                            analytics.trackEventWithPropertyAndValue("Login Success", "login_type", "Facebook");
                        }

                        loginSuccessRequest(response);
                    }

                    @Override
                    public void onFailure(@NonNull Call<AuthCandidate> call, @NonNull Throwable t) {
                        FirebaseCrashlytics.getInstance().recordException(t);
                        PrepareDialogs.hideProgressDialog();
                        Toast.makeText(mContext, R.string.default_error_message, Toast.LENGTH_LONG).show();
                    }
                });
                // The dialog closes as soon as the request is sent; from then on only the progress
                // dialog shows until the callback runs.
                dialog.dismiss();
            }
        });

        if (fragment.isAdded())
            dialog.show();

    }

    /**
     * Reached through the showTest callback. Confirm notifies the fragment of a scheduling swipe,
     * stores the job on the fragment so the result handler knows which job the test was for, and
     * starts TestFormActivity for the TEST_FORM result. Both buttons dismiss the dialog.
     */
    private void showTypeformTest() {
        prepareDialogs.schedulingTypeformDialog();
        Button btConfirm = dialog.findViewById(R.id.bt_typeform_confirm);

        btConfirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // While the fragment is detached the test is not started, but the dialog is still
                // dismissed below.
                if (fragment.isAdded()) {
                    fragment.swipedScheduing();
                    Intent intent = new Intent(mContext, TestFormActivity.class);
                    intent.putExtra("job_britney", job);
                    fragment.job = job;
                    fragment.startActivityForResult(intent, RequestCodes.TEST_FORM);
                }
                dialog.dismiss();
            }
        });

        Button btExit = dialog.findViewById(R.id.bt_typeform_exit);
        btExit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();
            }
        });

        if (fragment.isAdded())
            dialog.show();

    }

    /**
     * Copies the candidate profile into Preferences after login, then re-enters checkApplySwipe. A
     * null body or resource returns without storing anything or retrying, and a failure is only
     * reported to Crashlytics.
     */
    private void storeCandidateInfoPreferences() {
        CandidateService candidateService = new CandidateService();
        candidateService.showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(@NonNull Call<Candidate> call, @NonNull Response<Candidate> response) {
                if (response.isSuccessful()) {
                    Candidate candidate = response.body();

                    if (candidate == null) return;

                    CandidateResource candidateResource = candidate.candidateResource;
                    if (candidateResource == null) return;

                    Preferences.addString("el3_user_id", candidateResource.user_id);
                    Preferences.addString("el3_candidate_origin", candidate.candidateResource.origin);

                    // document has to be non-null; an empty one marks the user as having no
                    // document.
                    if (candidateResource.document.isEmpty()) {
                        Preferences.setUserWithoutDocument();
                    } else {
                        Preferences.setUserHasDocument();
                    }

                    // Each interest's position and category are appended with a trailing comma to
                    // whatever is already stored. Starting from a stored value X, interests with
                    // positions 3 and 7 leave X followed by "3,7,".
                    for (InterestCandidate interest : candidateResource.interests) {
                        String position = Preferences.getString("el3_position");
                        String category = Preferences.getString("el3_category");

                        Preferences.addString("el3_position", position + interest.position + ",");
                        Preferences.addString("el3_category", category + interest.category + ",");
                    }

                    Preferences.addString("el3_name", candidateResource.name);

                    if (candidateResource.addressApplicant != null && candidateResource.addressApplicant != null &&
                            candidateResource.addressApplicant.coordinatesApplicant != null) {

                        // Coordinates are stored as strings, and only when the applicant address
                        // and its coordinates are both present.
                        Preferences.addString("el3_latitude", String.valueOf(candidateResource.addressApplicant.coordinatesApplicant.latitude));
                        Preferences.addString("el3_longitude", String.valueOf(candidateResource.addressApplicant.coordinatesApplicant.longitude));
                    }

                    analytics.login(candidate);

                    // Runs once the user id is stored, which the bridge application needs.
                    checkApplySwipe();
                }

            }

            @Override
            public void onFailure(@NonNull Call<Candidate> call, @NonNull Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Fades in the overlays for a swipe-in drag. Each fade starts only while the target is still
     * GONE, and swipeInConfirmation then makes it visible, so repeated state callbacks animate
     * once. Scheduling jobs use the scheduling overlay, a first swipe uses the tutorial, and other
     * jobs use the apply overlay.
     */
    private void swipeInAnimation() {

        if (job.isScheduling()) {
            if (llConfirmationScheduling.getVisibility() == android.view.View.GONE) {
                llConfirmationScheduling.startAnimation(fadeInAnimation);
            }
        } else if (Preferences.isFirstSwipe()) {
            if (firstSwipeTutorial.getVisibility() == android.view.View.GONE) {
                firstSwipeTutorial.startAnimation(fadeInAnimation);
            }
        } else {
            if (llConfirmationApply.getVisibility() == android.view.View.GONE) {
                llConfirmationApply.startAnimation(fadeInAnimation);
            }
        }
        // Outside the first swipe the background fades in and a reject overlay left from an
        // earlier opposite drag fades out.
        if (!Preferences.isFirstSwipe()) {
            if (cvConfirmation.getVisibility() == android.view.View.GONE) {
                cvConfirmation.startAnimation(fadeInAnimation);
            }
            if (llConfirmationReject.getVisibility() == android.view.View.VISIBLE) {
                llConfirmationReject.startAnimation(fadeOutAnimation);
            }
        }

        swipeInConfirmation();

    }

    /**
     * Sets the final visibilities for a swipe-in: reject hidden, the scheduling or apply overlay
     * shown, and either the tutorial or the background shown.
     */
    private void swipeInConfirmation() {

        llConfirmationReject.setVisibility(android.view.View.GONE);
        if (job.isScheduling()) {
            llConfirmationScheduling.setVisibility(android.view.View.VISIBLE);
        } else {
            llConfirmationApply.setVisibility(android.view.View.VISIBLE);
        }

        if (Preferences.isFirstSwipe()) {
            firstSwipeTutorial.setVisibility(android.view.View.VISIBLE);
        } else {
            cvConfirmation.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * The swipe-out counterpart of swipeInAnimation. On the first swipe only the tutorial fades
     * in; afterwards the apply and scheduling overlays fade out, and the background and reject
     * overlay fade in if they were still hidden.
     */
    private void swipeOutAnimation() {
        if (Preferences.isFirstSwipe()) {
            if (firstSwipeTutorial.getVisibility() == android.view.View.GONE) {
                firstSwipeTutorial.startAnimation(fadeInAnimation);
            }
        } else {
            if (llConfirmationApply.getVisibility() == android.view.View.VISIBLE) {
                llConfirmationApply.startAnimation(fadeOutAnimation);
            }

            if (llConfirmationScheduling.getVisibility() == android.view.View.VISIBLE) {
                llConfirmationScheduling.startAnimation(fadeOutAnimation);
            }

            if (cvConfirmation.getVisibility() == android.view.View.GONE) {
                cvConfirmation.startAnimation(fadeInAnimation);
            }

            if (llConfirmationReject.getVisibility() == android.view.View.GONE) {
                llConfirmationReject.startAnimation(fadeInAnimation);
            }

        }
        swipeOutConfirmation();
    }

    /**
     * Final visibilities for a swipe-out, also called from onSwipedOut so that the reject state
     * shows even without a prior drag callback.
     */
    private void swipeOutConfirmation() {
        llConfirmationApply.setVisibility(android.view.View.GONE);
        llConfirmationScheduling.setVisibility(android.view.View.GONE);
        llConfirmationReject.setVisibility(android.view.View.VISIBLE);

        if (Preferences.isFirstSwipe()) {
            firstSwipeTutorial.setVisibility(android.view.View.VISIBLE);
        } else {
            cvConfirmation.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Test-failure callback; once the already-made-the-test dialog's callback fires, this job is
     * removed from the list and the list is reloaded.
     */
    @Override
    public void dontPassTest() {

        prepareDialogs.alreadyMadeTheTest(fragment.getContext(), value -> {
            fragment.cleanJobList(job);
            fragment.refreshJobs();
        });
    }

    /**
     * Test-pass callback; the fragment carries out the application itself.
     */
    @Override
    public void passTest() {
        fragment.applyTo();
    }

    /**
     * Tapping the regular card opens JobDetailActivity with the job in a Serializable extra;
     * unlike the alternate card, it sets no return_to_tinder extra.
     */
    public void prepareCardClick() {
        cardJob.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(mContext, JobDetailActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("job_britney", job);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Callback from the knowledge-test flow asking this card to show the typeform step.
     */
    @Override
    public void showTest() {
        showTypeformTest();
    }
}
