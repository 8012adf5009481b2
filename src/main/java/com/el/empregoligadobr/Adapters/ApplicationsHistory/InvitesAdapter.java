/*
 * Shows interview invitations as cards in a RecyclerView, one per Job in the list.
 * onBindViewHolder fills the map, pin, title, company, address, interview date, an id label and a
 * part-time info button, then derives a countdown text from the days left until the interview.
 * Clicking the card or its scheduling button opens SchedulingActivity with the job when the job is
 * active; otherwise it shows a centered toast.
 */
package com.el.empregoligadobr.Adapters.ApplicationsHistory;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Jobs.SchedulingActivity;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Britney.JobMap;
import com.el.empregoligadobr.Providers.ImageProvider;
import com.el.empregoligadobr.Providers.MapProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.PrepareDialogs;

import java.util.List;

public class InvitesAdapter extends RecyclerView.Adapter {

    private List<Job> jobs;
    private Context context;

    public InvitesAdapter(List<Job> jobs, Context context) {
        this.jobs = jobs;
        this.context = context;
        // Stable ids are the positions returned by getItemId.
        setHasStableIds(true);
    }

    /**
     * Uses the JobMap's plain pin image, where the application history list uses the application
     * pin.
     */
    private void prepareMap(Job job, ImageView mapImage, ImageView pin) {
        JobMap map = job.getMap();
        ImageProvider.loadImage(context, MapProvider.getMapByJob(job), mapImage);
        pin.setImageResource(map.getPinImage());
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        InvitesViewHolder holder = (InvitesViewHolder) viewHolder;
        final Job job = jobs.get(i);

        // For jobs without an address, the map image and pin are overwritten so a reused card does
        // not keep another job's map.
        if(job.address != null)
            prepareMap(job, holder.mapImage, holder.pinImage);
        else {
            ImageProvider.loadImage(context, null, holder.mapImage);
            holder.pinImage.setImageDrawable(null);
        }
        holder.jobTitle.setText(job.title);
        holder.companyName.setText(job.getCompanyName());
        holder.companyAddress.setText(job.getCompanyAddress());
        holder.interviewDate.setText(job.getInterviewDateText());
        // Shows job_id, not id; the click handler below overwrites id, not job_id.
        holder.tv_job_id.setText("(" + job.job_id + ")");

        // Each click makes a fresh Dialog for the part-time info; for other jobs the button is
        // just hidden.
        if( job.isPartTime() ) {
            holder.btn_info_parttime.setVisibility(View.VISIBLE);
            holder.btn_info_parttime.setOnClickListener( v -> {
                Dialog dialog = new Dialog(context);
                PrepareDialogs prepareDialogs = new PrepareDialogs(dialog, null);
                GlobalFunctions.showPartTimeInfoDialog(context, prepareDialogs);
            });
        } else holder.btn_info_parttime.setVisibility(View.GONE);

        // Visibility and the hour text are reset first because holders are reused. Negative days
        // hide the countdown and 0 shows the today string. A positive count, for example 3,
        // selects the interview_difference plural for 3 with 3 as its argument and also shows the
        // interview hour; for today the hour stays empty.
        int interviewDiff = job.getDaysToInterview();
        holder.interviewDiff.setVisibility(View.VISIBLE);
        holder.interviewTime.setText("");
        if(interviewDiff < 0) {
            holder.interviewDiff.setVisibility(View.GONE);
        } else if(interviewDiff == 0){
            holder.interviewDiff.setText(context.getResources().getString(R.string.today));
        } else {
            holder.interviewDiff.setText(context.getResources().getQuantityString(R.plurals.interview_difference, interviewDiff, interviewDiff));
            holder.interviewTime.setText(job.getInterviewHour());
        }

        // Built on each binding, so it captures this row's job.
        View.OnClickListener listener = v -> {
                if( job.isActivated() ) {
                    Intent intent = new Intent(context, SchedulingActivity.class);
                    // Overwrites the listed Job's id with the interview's job id before the job is
                    // passed as the job_britney extra with is_invite set to true, so the same
                    // object in the adapter's list keeps the new id afterwards.
                    job.id = job.getInterview().getJobId();
                    intent.putExtra("job_britney", job);
                    intent.putExtra("is_invite", true);
                    context.startActivity(intent);
                } else {
                    // Inactive jobs do not open scheduling; a long toast is shown centered on
                    // screen instead.
                    Toast toast = Toast.makeText(context, R.string.job_unavailable, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
        };

        holder.card.setOnClickListener(listener);
        holder.inviteScheduling.setOnClickListener(listener);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // A null parent drops the root's layout parameters, so full width and wrap-content height
        // are set here.
        View row = LayoutInflater.from(context).inflate(R.layout.list_invite_card, null);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new InvitesViewHolder(row);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class InvitesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cardview_invite) CardView card;
        @BindView(R.id.iv_invite_map) ImageView mapImage;
        @BindView(R.id.iv_invite_pin) ImageView pinImage;
        @BindView(R.id.tv_invite_title) TextView jobTitle;
        @BindView(R.id.tv_invite_company) TextView companyName;
        @BindView(R.id.tv_invite_address) TextView companyAddress;
        @BindView(R.id.tv_invite_interview_date) TextView interviewDate;
        @BindView(R.id.tv_invite_interview_diff) TextView interviewDiff;
        @BindView(R.id.tv_invite_time) TextView interviewTime;
        @BindView(R.id.bt_invite_scheduling) Button inviteScheduling;
        @BindView(R.id.tv_job_id) TextView tv_job_id;
        @BindView(R.id.btn_info_parttime) ImageView btn_info_parttime;

        /**
         * ButterKnife.bind fills the annotated fields; they are null until it returns.
         */
        public InvitesViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
