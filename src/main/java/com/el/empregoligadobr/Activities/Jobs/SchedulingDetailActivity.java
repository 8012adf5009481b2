/*
 * Shows the details of one scheduled job interview, or of an interview invite, from a Job passed
 * in the intent, and lets the user cancel it, ask for a new date, get a transit route or open a
 * video link. onCreate binds the views, then prepareLayoutItens fills them in a fixed order. The
 * extras come first because every later step reads job. The date step runs before the video-link
 * step because, for invites, it builds the scheduled_interview that the link checks read.
 * Cancelling goes through a shared confirmation Dialog and an ApplicantService call; rescheduling
 * starts SchedulingActivity, and this screen closes when that returns RESULT_OK.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.Services.ApplicantService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Models.BritneyScheduledInterview;
import com.el.empregoligadobr.Models.Resources.Applicant.AddressApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.InterviewPlaceApplicant;
import com.el.empregoligadobr.Models.Resources.Britney.InterviewInvite;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Britney.JobMap;
import com.el.empregoligadobr.Providers.ImageProvider;
import com.el.empregoligadobr.Providers.MapProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Converters.DateConverter;
import com.el.empregoligadobr.Utils.Converters.ScheduleConverter;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.RequestCodes;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchedulingDetailActivity extends BaseActivity
{
    /**
     * Same object as this; kept so the anonymous click and network callbacks can pass the activity
     * as a Context.
     */
    private Context context;
    private PrepareDialogs prepareDialogs;
    /**
     * A single Dialog shared with prepareDialogs: PrepareDialogs is built around it, and
     * cancelScheduling later finds the confirmation buttons inside it.
     */
    private Dialog dialog;
    /**
     * Read from the "job_britney" extra; every prepare step dereferences it, so the extra must be
     * present when the screen opens.
     */
    private Job job;

    @BindView(R.id.iv_map_scheduling_detail) ImageView mapView;
    @BindView(R.id.iv_pin_scheduling_detail) ImageView pin;
    @BindView(R.id.tv_job_name_scheduling_detail) TextView jobName;
    @BindView(R.id.tv_company_name_scheduling_detail) TextView companyName;
    @BindView(R.id.tv_work_address_detail) TextView workAddress;
    @BindView(R.id.ll_address_job_interview) LinearLayout ll_address_job_interview;
    @BindView(R.id.tv_date_day_detail) TextView dateDayInterview;
    @BindView(R.id.tv_date_month_detail) TextView dateMonthInterview;
    @BindView(R.id.tv_date_weekday_detail) TextView dateWeekdayInterview;
    @BindView(R.id.tv_date_difference_detail) TextView dateDiffInterview;
    @BindView(R.id.tv_contact) TextView tv_contact;
    @BindView(R.id.tv_reference) TextView tv_reference;
    @BindView(R.id.tv_date_hour_detail) TextView dateTimeInterview;
    @BindView(R.id.bt_cancel_scheduling) Button btCancel;
    @BindView(R.id.bt_change_date_scheduling) Button btScheduling;
    @BindView(R.id.tv_interview_cancelled_detail) TextView interviewCancelled;
    @BindView(R.id.tv_interview_address_detail) TextView interviewAddress;
    @BindView(R.id.bt_get_there) Button bt_get_there;


    @BindView(R.id.interview_address_block) LinearLayout interview_address_block;
    @BindView(R.id.interview_video_link_block) LinearLayout interview_video_link_block;
    @BindView(R.id.bt_access_video_link) Button bt_access_video_link;
    @BindView(R.id.tv_link_label) TextView tv_link_label;

    @BindView(R.id.tv_parttime_label) TextView tv_parttime_label;
    @BindView(R.id.btn_info_parttime) ImageView btn_info_parttime;

    /**
     * True when the screen was opened for an invite ("is_invite" extra, default false); then back
     * and up go to MainActivity, the cancel and change-date buttons are hidden and the video link
     * is taken from the invite.
     */
    private boolean isInvite;

    /**
     * Root view inflated in onCreate and set as the content view.
     */
    private View view;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful reschedule started by changeDateScheduling closes this screen; a
        // cancelled one leaves it showing the old date.
        if(requestCode == RequestCodes.RESCHEDULING && resultCode == RESULT_OK)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_scheduling_detail, null);
        setContentView(view);

        // Binding must come before prepareLayoutItens, which writes to every bound view.
        ButterKnife.bind(this);

        prepareLayoutItens();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up from an invite restarts the app at MainActivity instead of going back to the
                // screen that opened it.
                if(isInvite)
                    goHome();
                else
                    finish();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Avoid return to the app like an invite:
    @Override
    public void onBackPressed()
    {
        if(isInvite)
            goHome();
        else
            super.onBackPressed();
    }

    /**
     * Runs each setup step once; getExtras must be first because job and isInvite are read by all
     * the others.
     */
    private void prepareLayoutItens()
    {
        context = this;
        dialog = new Dialog(this);
        prepareDialogs = new PrepareDialogs(dialog,null);

        getExtras();
        prepareToolbar();

        // Without a job address, the map image, the pin and the part-time label are left as the
        // layout defines them.
        if(job.address != null)
            prepareMap();

        prepareTexts();
        // Must run before prepareVideoLinkInterview: for invites it replaces
        // job.scheduled_interview, which the link checks and the 30-minute window read.
        prepareInterviewDate();
        prepareVideoLinkInterview();
        prepareInfoPartTime();
    }

    private void getExtras()
    {
        job = (Job) getIntent().getSerializableExtra("job_britney");
        isInvite = getIntent().getBooleanExtra("is_invite", false);
    }

    private void prepareToolbar()
    {
        setTitle(getResources().getString(R.string.scheduling_activity_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void prepareMap()
    {
        JobMap map = job.getMap();

        ImageProvider.loadImage(this, MapProvider.getMapByJob(job), mapView);
        pin.setImageResource(map.getPinImage());

        if(job.isPartTime())
            tv_parttime_label.setVisibility(View.VISIBLE);
        else
            tv_parttime_label.setVisibility(View.GONE);
    }

    private void prepareTexts()
    {
        jobName.setText(job.title);
        companyName.setText(job.getCompanyName());

        // Contact and reference point are filled only when the job has an interview place; the
        // reference line is only ever made visible here, never hidden.
        InterviewPlaceApplicant placeApplicant = job.interview_place;
        if(placeApplicant != null)
        {
            tv_contact.setText(getString(R.string.scheduled_contact, placeApplicant.contact));

            AddressApplicant address = job.interview_place.addressApplicant;
            if(address != null && address.reference != null)
            {
                tv_reference.setVisibility(View.VISIBLE);
                tv_reference.setText(getString(R.string.reference_point, address.reference));
            }
        }

        // The route button appears only when there is an interview address to route to.
        if(job.interview_address != null)
        {
            bt_get_there.setVisibility(View.VISIBLE);
            interviewAddress.setText(job.interview_address);
        }
        else
            bt_get_there.setVisibility(View.GONE);

        if(job.address != null)
        {
            ll_address_job_interview.setVisibility(View.VISIBLE);
            workAddress.setText(job.address.full_address);
        }
        else
            ll_address_job_interview.setVisibility(View.GONE);
    }

    private void prepareInterviewDate()
    {
        // For invites the scheduled interview is built from the invite first, so the date lines
        // below read the invite's date.
        if(isInvite)
            generateInviteInterview();

        dateDayInterview.setText(DateConverter.getDayOnly(job.scheduled_interview.date));
        dateMonthInterview.setText(DateConverter.getMonthName(job.scheduled_interview.date));
        dateWeekdayInterview.setText(DateConverter.getScheduleDayOfWeek(job.scheduled_interview.date));
        dateTimeInterview.setText(DateConverter.getHourFormat(job.scheduled_interview.date));

        BritneyScheduledInterview scheduling = job.scheduled_interview;
        // Cancelled keeps the notice's layout text; closed reuses the same notice with the
        // closed-scheduling text in black. Both hide the cancel and change-date buttons.
        if(scheduling.isCancelled())
        {
            btCancel.setVisibility(View.GONE);
            btScheduling.setVisibility(View.GONE);
            interviewCancelled.setVisibility(View.VISIBLE);
        }
        else if(scheduling.isClosed())
        {
            btCancel.setVisibility(View.GONE);
            btScheduling.setVisibility(View.GONE);
            interviewCancelled.setVisibility(View.VISIBLE);
            interviewCancelled.setText(getResources().getString(R.string.closed_scheduling));
            interviewCancelled.setTextColor(getResources().getColor(R.color.interest_title_black));
        }

        // Número de dias de diferença, desde hoje:
        int differenceInterview = Integer.parseInt(ScheduleConverter.getScheduleDaysBetween(scheduling.date));

        // A past interview (a negative day count) hides the countdown and both action buttons,
        // whatever its state.
        if(differenceInterview < 0)
        {
            dateDiffInterview.setVisibility(View.GONE);
            btCancel.setVisibility(View.GONE);
            btScheduling.setVisibility(View.GONE);
        }

        // Example: 0 shows the "today" text; 3 picks the plural form for 3 and formats 3 into it.
        // The text is set even when the view was hidden above.
        if (differenceInterview == 0)
            dateDiffInterview.setText(getResources().getString(R.string.today));
        else
            dateDiffInterview.setText(getResources().getQuantityString(R.plurals.interview_difference, differenceInterview, differenceInterview));
    }

    private void generateInviteInterview() // Cria um ScheduleInterview apartir de um JobInvite
    {
        InterviewInvite interview = job.getInterview();

        // No scheduling_id or link is set here, so for invites the link comes from the invite and
        // the change-date and cancel buttons are hidden.
        BritneyScheduledInterview scheduling = new BritneyScheduledInterview();
        scheduling.date = interview.getDate();
        scheduling.state = "scheduled";

        // Replaces any scheduled_interview the job already carried, so the date display and the
        // link checks use the invite's date.
        job.scheduled_interview = scheduling;

        btScheduling.setVisibility(View.GONE);
        btCancel.setVisibility(View.GONE);
    }

    private void prepareVideoLinkInterview() {
        // Null unless the invite or the scheduling is a virtual interview that is neither closed
        // nor cancelled; in that case the address block stays as in the layout.
        String virtualInterviewLink = getVirtualInterviewLink();

        if (virtualInterviewLink != null) {
            interview_address_block.setVisibility(View.GONE);
            interview_video_link_block.setVisibility(View.VISIBLE);

            // The link and its button stay visible until 30 minutes after the start time; see
            // isLateLessThan.
            if (isLateLessThan(30)) {
                tv_link_label.setText(virtualInterviewLink);
                bt_access_video_link.setVisibility(View.VISIBLE);
            } else {
                tv_link_label.setVisibility(View.GONE);
                bt_access_video_link.setVisibility(View.GONE);
            }

            // The listener is attached even when the button is hidden; the lambda captures the
            // link string chosen above.
            bt_access_video_link.setOnClickListener(view -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(virtualInterviewLink)));
            });
        }
    }

    private String getVirtualInterviewLink() {
        // The invite's link wins; the scheduling's own link is used only when the invite check
        // fails.
        if (isInviteVideoLinkAble()) {
            return job.getInterview().getLink();
        } else if (isVideoLinkAble()) {
            return job.scheduled_interview.link;
        } else {
            return null;
        }
    }

    private boolean isInviteVideoLinkAble() {
        // Requires an invite whose interview place kind is "virtual" in any letter case, and a
        // scheduling that is neither closed nor cancelled; it reads job.scheduled_interview, so
        // generateInviteInterview must have run first.
        if (isInvite && job != null && job.getInterview() != null
                && job.getInterview().getInterview_place().kind != null
                && job.getInterview().getInterview_place().kind.
                equalsIgnoreCase("virtual") && !job.scheduled_interview.isClosed()
                && !job.scheduled_interview.isCancelled()) {
            return true;
        }

        return false;
    }

    private boolean isVideoLinkAble() {
        // The same test made on the job's own interview_place, which serves schedulings that are
        // not invites.
        return job != null
                && job.interview_place != null
                && job.interview_place.kind != null
                && job.interview_place.kind.equalsIgnoreCase("virtual")
                && !job.scheduled_interview.isClosed()
                && !job.scheduled_interview.isCancelled();
    }

    /**
     * True while the current time is less than the given minutes past the interview start,
     * including any time before the start.
     */
    private boolean isLateLessThan(int minutes) {
        Calendar calendarInterviewDate = DateConverter.convertStringToCalendar(job.scheduled_interview.date);
        Calendar calendarCurrentDate = Calendar.getInstance();

        // Milliseconds elapsed since the interview start; negative before the interview.
        long diff = calendarCurrentDate.getTime().getTime() - calendarInterviewDate.getTime().getTime();

        // Example with 30: the limit is 1,800,000 ms. Start 10:00 and now 10:20 gives 1,200,000,
        // so true; now 10:45 gives 2,700,000, so false. minutes*60*1000 is int arithmetic and
        // stays in range only up to 35,791 minutes.
        return diff < (minutes * 60 * 1000);
    }

    private void prepareInfoPartTime()
    {
        // The info button logs an analytics event and then opens the part-time dialog through the
        // shared prepareDialogs.
        if(job.isPartTime())
        {
            btn_info_parttime.setVisibility(View.VISIBLE);
            btn_info_parttime.setOnClickListener(view ->
            {
                analytics.trackEvent("Part-Time Open Dialog");
                prepareDialogs.partTimeInfoDialog(this);
            });
        }
        else
            btn_info_parttime.setVisibility(View.GONE);
    }

    private void goHome()
    {
        // finishAffinity closes this activity and those below it in the task, so the new
        // MainActivity is what remains.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    @OnClick(R.id.bt_get_there)
    public void showRoutes(TextView textView)
    {
        // Only bt_get_there is bound to this method; the route goes to the interview address in
        // transit mode.
        switch (textView.getId())
        {
            case R.id.bt_get_there:
                GlobalFunctions.startMapRouteWithTrasitMode(this, job.interview_address);
                break;
        }
    }

    @OnClick(R.id.bt_cancel_scheduling)
    public void cancelScheduling()
    {
        // This call prepares the shared dialog, and the two buttons below are looked up inside it,
        // so it must run first.
        prepareDialogs.avoidCancelSchedulingDialog();

        Button dismissDialog = dialog.findViewById(R.id.bt_dismiss_dialog);
        Button bt_cancel = dialog.findViewById(R.id.bt_cancel_scheduling_dialog);

        dismissDialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                // The progress dialog stays up while the request runs; a network failure goes with
                // prepareDialogs to handleNetworkException.
                PrepareDialogs.showProgressDialog(context);

                // The service is authorized with the token stored under "el3_token", and the
                // request names the current scheduled interview's scheduling_id.
                ApplicantService applicantService = new ApplicantService(Preferences.getString("el3_token"));
                applicantService.cancelScheduling(job.scheduled_interview.scheduling_id, new Callback<Void>()
                {
                    @Override
                    public void onFailure(Call<Void> call, Throwable t)
                    {
                        GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response)
                    {
                        // Only a success closes the screen; other responses leave it open and
                        // say that the cancellation failed.
                        if (response.isSuccessful())
                        {
                            analytics.trackEventWithJobProperties("Interview cancelled", "job_type", job);

                            Intent data = new Intent();
                            // On success the caller gets RESULT_CANCELED with an empty Intent, and
                            // then the screen closes.
                            setResult(RESULT_CANCELED, data);
                            finish();
                        }
                        else
                        {
                            PrepareDialogs.hideProgressDialog();
                            Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        // The dialog is shown only after both of its buttons have listeners.
        showDialog(dialog);
    }

    @OnClick(R.id.bt_change_date_scheduling)
    public void changeDateScheduling()
    {
        // Passes the job, a "job_britney_without_token" flag set to true and the current
        // scheduling_id; the RESCHEDULING code lets onActivityResult close this screen on success.
        Intent it = new Intent(this, SchedulingActivity.class);
        it.putExtra("job_britney", job);
        it.putExtra("job_britney_without_token", true);
        it.putExtra("scheduling_id", job.scheduled_interview.scheduling_id);

        startActivityForResult(it, RequestCodes.RESCHEDULING);
    }

    @OnClick(R.id.bt_talk_to_el)
    public void goToFAQ()
    {
        GlobalFunctions.openHelp(this);
    }
}
