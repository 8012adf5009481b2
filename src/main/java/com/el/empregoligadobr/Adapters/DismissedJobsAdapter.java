/*
 * Feeds a RecyclerView with dismissed jobs, styling each card by whether the job is a scheduling
 * job, and lets the user open a job's detail or apply to it again. Tapping a card, or Apply on a
 * non-bridge job, fetches the job detail from BritneyService and opens JobDetailActivity only if
 * that job is still activated. A bridge application needs a stored el3_user_id; without one, a
 * login dialog runs AuthService login, then CandidateService caches the candidate in Preferences
 * and re-enters applyToJob. The chosen job, one shared Dialog and the PrepareDialogs built around
 * it live in fields that these asynchronous callbacks read. A successful bridge application moves
 * the job from the dismissed table to the applied table and removes it from the list.
 */
package com.el.empregoligadobr.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.BridgeService;
import com.el.empregoligadobr.API.Services.BritneyService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Chat.AdditionalInfoChatActivity;
import com.el.empregoligadobr.Activities.Jobs.DismissedJobsActivity;
import com.el.empregoligadobr.Activities.Jobs.JobDetailActivity;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Events.MessageEvent;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.BritneyJobDetail;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Applicant.CoordinatesApplicant;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Models.Resources.Bridge.BridgeApplicantModel;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.InterestCandidate;
import com.el.empregoligadobr.Providers.ImageProvider;
import com.el.empregoligadobr.Providers.MapProvider;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.Analytics;
import com.el.empregoligadobr.Utils.Constants.JobDetailOrder;
import com.el.empregoligadobr.Utils.Constants.JobOrder;
import com.el.empregoligadobr.Utils.Converters.DateConverter;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.ImageBank;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.SpecialCompanies;
import com.el.empregoligadobr.Utils.StringUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DismissedJobsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The single Dialog instance handed to prepareDialogs; the tell-me-about-you, login and
     * apply-confirmation dialogs all appear in it, so the findViewById lookups below search
     * whatever layout the latest prepareDialogs call placed there.
     */
    private Dialog dialog;
    /**
     * Holds the most recently inflated item view; loginSuccessRequest uses it as the anchor for
     * its error snackbar.
     */
    private View view;
    /**
     * Replaced on every bind; each card keeps the listener that was current when it was bound.
     */
    private View.OnClickListener listener;
    private PrepareDialogs prepareDialogs;
    private DatabaseHelper helper;
    /**
     * Stays null when the adapter is built with a context that is not a DismissedJobsActivity, and
     * every use below checks for that.
     */
    private DismissedJobsActivity dismissedJobsActivity;
    private Analytics analytics;
    private List<Job> jobsList;
    /**
     * The job of the application in progress, stored by applyToJob so the login, candidate and
     * bridge callbacks can act on it later; starting another application overwrites it.
     */
    private Job job;

    public DismissedJobsAdapter(List<Job> jobsList,
                                Context context,
                                Analytics analytics) {
        this.analytics = analytics;
        this.jobsList = jobsList;
        this.context = context;
        dialog = new Dialog(context);
        prepareDialogs = new PrepareDialogs(dialog, null);
        helper = DatabaseHelper.getInstance(context);

        // A failed cast throws ClassCastException, which is swallowed here so the adapter still
        // works with other contexts.
        try {
            dismissedJobsActivity = (DismissedJobsActivity) context;
        } catch (Exception e) {
        }
    }

    /**
     * Its annotated fields are filled by ButterKnife.bind in the constructor and must not be used
     * before that call.
     */
    class DismissedJobViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.cv_dismissed_job)
        CardView cardView;
        @BindView(R.id.iv_map_dismissed)
        ImageView map;
        @BindView(R.id.iv_pin_dismissed)
        ImageView pin;
        @BindView(R.id.tv_title_dismissed)
        TextView title;
        @BindView(R.id.tv_date_dismissed)
        TextView date;
        @BindView(R.id.tv_company_dismissed)
        TextView company;
        @BindView(R.id.tv_city_distance_dismissed)
        TextView cityDistance;
        @BindView(R.id.bt_scheduling_dismissed)
        Button schedullingButton;
        @BindView(R.id.bt_applicant_dismissed)
        Button applicantButton;
        @BindView(R.id.btn_info_parttime)
        ImageView btn_info_parttime;

        public DismissedJobViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the view is
        // also kept in the view field.
        view = LayoutInflater.from(context).inflate(R.layout.list_dismissed_job_item, parent, false);
        return new DismissedJobViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DismissedJobViewHolder.
        DismissedJobViewHolder dismissedJobViewHolder = (DismissedJobViewHolder) holder;
        Job job = jobsList.get(position);

        // The lambda captures the local job, so each card opens its own job even though the
        // listener field is shared.
        listener = view -> seeJobDetail(job);

        dismissedJobViewHolder.title.setText(job.title);
        dismissedJobViewHolder.date.setText(DateConverter.getDayMonthWithDate(job.created_at));
        dismissedJobViewHolder.company.setText(job.company.name);
        // Both branches set the map and the city, so a recycled holder never shows the previous
        // job's map or city.
        if (job.address != null) {
            ImageProvider.loadImage(context, MapProvider.getMapByJob(job), dismissedJobViewHolder.map);
            dismissedJobViewHolder.cityDistance.setText(job.address.city);
        } else {
            ImageProvider.loadImage(context, null, dismissedJobViewHolder.map);
            dismissedJobViewHolder.cityDistance.setText("");
        }
        if (job.isPartTime()) {
            dismissedJobViewHolder.btn_info_parttime.setVisibility(View.VISIBLE);
            dismissedJobViewHolder.btn_info_parttime.setOnClickListener(view -> {
                final Dialog dialog = new Dialog(context);
                PrepareDialogs prepareDialogs = new PrepareDialogs(dialog, null);
                GlobalFunctions.showPartTimeInfoDialog(context, prepareDialogs);
            });
        } else {
            dismissedJobViewHolder.btn_info_parttime.setVisibility(View.GONE);
        }

        // When the company has an id, the plain name set above is replaced by
        // SpecialCompanies.differentName.
        if (job.company.id != null) {
            dismissedJobViewHolder.company.setText(SpecialCompanies.differentName(job.company.id, job.company.name));
        }

        // Each branch sets every colour, pin, button visibility and listener the other one
        // changes, because a recycled card would otherwise keep the previous job's style.
        if (job.isScheduling()) {
            dismissedJobViewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.completion_resume_grey));
            dismissedJobViewHolder.title.setTextColor(context.getResources().getColor(R.color.white));
            dismissedJobViewHolder.company.setTextColor(context.getResources().getColor(R.color.white));
            dismissedJobViewHolder.cityDistance.setTextColor(context.getResources().getColor(R.color.white));
            changePinColor(dismissedJobViewHolder, job, ImageBank.getSchedulingPinImage(job.position));
            dismissedJobViewHolder.applicantButton.setVisibility(View.GONE);
            dismissedJobViewHolder.schedullingButton.setVisibility(View.VISIBLE);
            // The scheduling button opens the detail screen straight away with run_test and
            // must_load set, skipping the BritneyService fetch that a card tap does.
            dismissedJobViewHolder.schedullingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    analytics.trackEventWithJobProperties("Job Start Application", "job_type", job);
                    Intent intent = new Intent(context, JobDetailActivity.class);
                    intent.putExtra("job_britney", job);
                    intent.putExtra("run_test", true);
                    intent.putExtra("must_load", true);
                    context.startActivity(intent);
                }
            });
        } else {
            dismissedJobViewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            dismissedJobViewHolder.title.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            dismissedJobViewHolder.company.setTextColor(context.getResources().getColor(R.color.grey_font));
            dismissedJobViewHolder.cityDistance.setTextColor(context.getResources().getColor(R.color.light_grey));
            changePinColor(dismissedJobViewHolder, job, ImageBank.getPMEPinImage(job.position));
            dismissedJobViewHolder.schedullingButton.setVisibility(View.GONE);
            dismissedJobViewHolder.applicantButton.setVisibility(View.VISIBLE);
            dismissedJobViewHolder.applicantButton.setOnClickListener(view -> applyToJob(job));
        }

        dismissedJobViewHolder.cardView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return jobsList.size();
    }

    private void seeJobDetail(Job job) {

        PrepareDialogs.showProgressDialog(context);

        // Bridge jobs are fetched under the bridge category, every other order under applicant.
        String category = job.order == JobOrder.BRIDGE ? "bridge" : "applicant";

        BritneyService bs = new BritneyService();
        bs.getJobDetail(category, job.id, new Callback<BritneyJobDetail>() {
            @Override
            public void onResponse(Call<BritneyJobDetail> call, Response<BritneyJobDetail> response) {
                PrepareDialogs.hideProgressDialog();
                // Only an activated job opens the detail screen; a deactivated one shows a centred
                // job_unavailable toast instead.
                if (response.isSuccessful()) {
                    Job jobBritneyDetail = response.body().job;
                    if (jobBritneyDetail.isActivated()) {
                        Intent intent = new Intent(context, JobDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("job_britney", jobBritneyDetail);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Toast toast = Toast.makeText(context, R.string.job_unavailable, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    PrepareDialogs.hideProgressDialog();
                }

                // Checked apart from isSuccessful, so a 412 shows the job_denied dialog while
                // other failed codes only hide the progress dialog.
                if (response.code() == 412) {
                    prepareDialogs.showDefaultInfoDialog(context,
                            context.getString(R.string.oh_no),
                            context.getString(R.string.job_denied));
                }


            }

            @Override
            public void onFailure(Call<BritneyJobDetail> call, Throwable t) {
                // Network failures go to the shared handler, which receives the adapter's
                // prepareDialogs.
                PrepareDialogs.hideProgressDialog();
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        });
    }

    private void changePinColor(DismissedJobViewHolder dismissedJobViewHolder, Job job, int color) {
        // Part-time jobs always get the part-time pin, and the passed colour resource is used only
        // for other jobs.
        if (job.isPartTime()) {
            dismissedJobViewHolder.pin.setImageResource(ImageBank.getPartTimePinImage(job.position));
        } else {
            dismissedJobViewHolder.pin.setImageResource(color);
        }

    }

    private void applyToJob(Job job) {
        // Stored before any check so that the asynchronous steps which follow all apply to this
        // job.
        this.job = job;
        analytics.trackEventWithJobProperties("Job Start Application", "job_type", job);
        // A candidate not yet able to apply gets the complete-resume dialog, and the method
        // returns before any progress dialog is shown.
        if (!Preferences.isAbleToApply()) {
            prepareDialogs.tellMeAboutYouDialog();
            Button bt_complete_resume = dialog.findViewById(R.id.bt_complete_resume_dialog);
            // The resume chat receives the job, so it knows which application it came from.
            bt_complete_resume.setOnClickListener(v -> {
                Intent intent = new Intent(context, AdditionalInfoChatActivity.class);
                intent.putExtra("job_britney", job);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
            dialog.show();
            return;
        }

        // From here the progress dialog stays up until showLoginDialog or one of the request
        // callbacks hides it.
        PrepareDialogs.showProgressDialog(context);

        if (job.isBridge()) {
            // Bridge applications need a stored el3_user_id; otherwise the candidate logs in
            // first.
            if (Preferences.getString("el3_user_id").isEmpty()) {
                showLoginDialog();
            } else {
                effectiveBridgeApplication();
            }
        } else {
            // Non-bridge jobs are not applied here; they go through the detail fetch like a card
            // tap.
            seeJobDetail(job);
        }
    }

    private void showLoginDialog() {
        prepareDialogs.requestLoginDialog();
        // The progress dialog shown by applyToJob is hidden because the login dialog now waits for
        // input.
        PrepareDialogs.hideProgressDialog();
        EditText phone = dialog.findViewById(R.id.et_phone_dialog);
        EditText password = dialog.findViewById(R.id.et_password_dialog);
        TextView login = dialog.findViewById(R.id.bt_request_login);
        login.setOnClickListener(view -> {
            // The dialog is dismissed right after the request is queued, so the result is reported
            // only through loginSuccessRequest and the progress dialog shown here.
            PrepareDialogs.showProgressDialog(context);
            AuthService authService = new AuthService();
            LoginResource loginResource = new LoginResource(
                    StringUtils.getStringWithoutSpecialChars(phone.getText().toString()),
                    password.getText().toString()
            );
            authService.login(loginResource, new Callback<AuthCandidate>() {
                @Override
                public void onResponse(Call<AuthCandidate> call, Response<AuthCandidate> response) {
                    if (response.isSuccessful()){
                        analytics.trackEventWithPropertyAndValue("Login Success", "login_type", "Facebook");
                    }
                    loginSuccessRequest(response);
                }

                @Override
                public void onFailure(Call<AuthCandidate> call, Throwable t) {
                    GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                }
            });
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * On success the token, resource and refresh token are stored when a body exists, then the
     * candidate is loaded even if the body was null; the progress dialog stays up for that next
     * request.
     */
    private void loginSuccessRequest(Response<AuthCandidate> response) {
        if (response.isSuccessful()) {
            AuthCandidate authCandidate = response.body();
            if (authCandidate != null) {
                Preferences.storeLoginCandidate(authCandidate.token, authCandidate.resource);
                Preferences.storeTokenRefresh(authCandidate.refresh);
            }
            storeCandidateInfoPreferences();
        } else {
            try {
                // The error body is read as JSON and its errors value is shown in a snackbar; if
                // reading or parsing fails, a default error toast appears instead.
                JSONObject error = new JSONObject(response.errorBody().string());
                PrepareDialogs.hideProgressDialog();
                SnackBarErrorMessagesProvider.showMessage(view, error.get("errors").toString());
            } catch (IOException e) {
                e.printStackTrace();
                PrepareDialogs.hideProgressDialog();
                Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                PrepareDialogs.hideProgressDialog();
                Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Caches the logged-in candidate in Preferences and then re-enters applyToJob with the stored
     * job, which now finds el3_user_id and goes on to effectiveBridgeApplication.
     */
    private void storeCandidateInfoPreferences() {
        CandidateService service = new CandidateService();
        service.showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                if (response.isSuccessful()) {
                    Candidate candidate = response.body();
                    // With no candidate data nothing is stored and applyToJob runs again at once.
                    if (candidate == null || candidate.candidateResource == null) {
                        applyToJob(job);
                        return;
                    }

                    CandidateResource resource = candidate.candidateResource;
                    Preferences.addString("el3_user_id", resource.user_id);
                    Preferences.addString("el3_candidate_origin", candidate.candidateResource.origin);


                    // Records whether the candidate has a document, based on whether
                    // resource.document is empty.
                    if (resource.document.isEmpty()) {
                        Preferences.setUserWithoutDocument();
                    } else {
                        Preferences.setUserHasDocument();
                    }

                    // Each interest is appended with a trailing comma to the stored strings; for
                    // example, if el3_position holds "2," and an interest has position 5, it
                    // becomes "2,5,".
                    for (InterestCandidate interest : resource.interests) {
                        String positions = Preferences.getString("el3_position");
                        String categories = Preferences.getString("el3_category");
                        Preferences.addString("el3_position", positions + interest.position + ",");
                        Preferences.addString("el3_category", categories + interest.category + ",");
                    }

                    Preferences.addString("el3_name", resource.name);

                    if (resource.addressApplicant != null) {
                        if (resource.addressApplicant != null) {

                            CoordinatesApplicant coordinates = resource.addressApplicant.coordinatesApplicant;
                            if (coordinates != null) {
                                Preferences.addString("el3_latitude", String.valueOf(coordinates.latitude));
                                Preferences.addString("el3_longitude", String.valueOf(coordinates.longitude));
                            }
                        }
                    }
                    analytics.login(candidate);
                }
                // Runs after both successful and unsuccessful responses, so the application always
                // resumes; only onFailure stops the chain.
                applyToJob(job);
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        });
    }

    private void effectiveBridgeApplication() {

        // Checks again because the user id may still be missing when this is reached.
        if (Preferences.getString("el3_user_id").isEmpty()) {
            showLoginDialog();
            return;
        }

        BridgeService bridgeService = new BridgeService();
        // el3_user_id must hold a decimal integer, or parseInt throws NumberFormatException.
        BridgeApplicantModel bridgeApplicantModel = new BridgeApplicantModel(Integer.parseInt(Preferences.getString("el3_user_id")), job.id);
        bridgeService.applyToJob(bridgeApplicantModel, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    analytics.trackEventWithJobProperties("Job Apply Success", "job_type", job);
                    analytics.trackEventUserWithJobId("SubmitApplication", job.id, Preferences.getCandidateFromPreferences().candidateResource.user_id);
                    analytics.sendAdjustEvent("Job Apply Success");
                    // Posted sticky so that a subscriber registering later still receives the
                    // SWIPED_APPLICANTS event.
                    EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.SWIPED_APPLICANTS));
                    prepareDialogs.applyConfirmDialog();
                    PrepareDialogs.hideProgressDialog();
                    // The job is recorded as applied and removed from the dismissed table before
                    // the in-memory list, so the reload triggered by refresh matches the database.
                    helper.insertApplyJob(job);
                    helper.deleteDismissedJob(job);
                    // Removes by object; the job field is the same instance that was taken from
                    // jobsList in onBindViewHolder.
                    jobsList.remove(job);
                    refresh();

                    // If showing the confirmation dialog throws, the exception is recorded with
                    // Crashlytics instead of propagating.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.recordException(e);
                    }
                } else {
                    // The progress dialog is hidden for every unsuccessful code; only a 422 also
                    // shows a snackbar.
                    PrepareDialogs.hideProgressDialog();

                    //422 - when Candidate applied to the same job
                    if (response.code() == 422 && dismissedJobsActivity != null) {
                        SnackBarErrorMessagesProvider.showMessage(dismissedJobsActivity.view, "apply_same_job");
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                PrepareDialogs.hideProgressDialog();

                // A network failure shows both the shared network error handling and an apply_job
                // snackbar when the activity is known.
                if (dismissedJobsActivity != null) {
                    SnackBarErrorMessagesProvider.showMessage(dismissedJobsActivity.view, "apply_job");
                }
            }
        });
    }

    /**
     * Redraws the current list and then asks the host activity, when there is one, to reload its
     * dismissed jobs.
     */
    private void refresh() {
        notifyDataSetChanged();
        if (dismissedJobsActivity != null) {
            dismissedJobsActivity.prepareDismissedJobs();
        }
    }

}
