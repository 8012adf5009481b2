/*
 * Shows jobs with scheduled interviews as cards in a RecyclerView. onCreateViewHolder inflates the
 * card, and the holder binds its views and records their default text colours. onBindViewHolder
 * fills a card from the Job at that position and picks one of three interview states: cancelled,
 * closed or upcoming. Because holders are reused, every visibility, text and colour that a state
 * changes is reset on each bind. Tapping a card opens the scheduling detail activity through the
 * fragment, so the result comes back there.
 */
package com.el.empregoligadobr.Adapters.ApplicationsHistory;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Fragments.ApplicationsHistory.SchedulingsFragment;
import com.el.empregoligadobr.Activities.Jobs.SchedulingDetailActivity;
import com.el.empregoligadobr.Models.Resources.Applicant.AddressApplicant;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Britney.JobMap;
import com.el.empregoligadobr.Providers.ImageProvider;
import com.el.empregoligadobr.Providers.MapProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.Analytics;
import com.el.empregoligadobr.Utils.Converters.DateConverter;
import com.el.empregoligadobr.Utils.Converters.ScheduleConverter;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.RequestCodes;

import java.util.List;

public class SchedulingsHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Job> jobs;
    private SchedulingsFragment schedulingsFragment;
    private Analytics analytics;

    /**
     * Stable ids are turned on here, and getItemId supplies the position as each item's id.
     */
    public SchedulingsHistoryAdapter(List<Job> jobs, Context context, SchedulingsFragment schedulingsFragment) {
        this.jobs = jobs;
        this.context = context;
        this.schedulingsFragment = schedulingsFragment;
        this.analytics = new Analytics(context);
        this.setHasStableIds(true);
    }

    /**
     * Paints the title and date red, puts the cancelled label in place of the date, and hides the
     * day difference and time; the upcoming branch of onBindViewHolder reverses each of these
     * changes.
     */
    private void applyCancelledLayout(SchedulingViewHolder holder) {
        holder.jobTitle.setTextColor(context.getResources().getColor(R.color.red_normal_el));
        holder.interviewDate.setTextColor(context.getResources().getColor(R.color.red_normal_el));
        holder.interviewDate.setText(context.getResources().getString(R.string.cancelled_scheduling));
        holder.interviewDiff.setVisibility(View.GONE);
        holder.interviewTime.setVisibility(View.GONE);
    }

    /**
     * Same changes as the cancelled layout, but with the black title colour and the closed label.
     */
    private void applyClosedLayout(SchedulingViewHolder holder) {
        holder.jobTitle.setTextColor(context.getResources().getColor(R.color.interest_title_black));
        holder.interviewDate.setTextColor(context.getResources().getColor(R.color.interest_title_black));
        holder.interviewDate.setText(context.getResources().getString(R.string.closed_scheduling));
        holder.interviewDiff.setVisibility(View.GONE);
        holder.interviewTime.setVisibility(View.GONE);
    }

    /**
     * Loads the map picture built from the job into mapImage and sets the pin drawable from the
     * job's JobMap; it is called only when the job has an address.
     */
    private void prepareMap(Job job, ImageView mapImage, ImageView pinImage) {
        JobMap jobMap = job.getMap();
        ImageProvider.loadImage(context, MapProvider.getMapByJob(job), mapImage);

        pinImage.setImageResource(jobMap.getPinImage());
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SchedulingViewHolder schedulingViewHolder = (SchedulingViewHolder) holder;
        Job currentJob = jobs.get(position);

        // Without an address, the map is loaded with null and the pin is cleared, so a reused card
        // does not keep the map of an earlier job.
        if (currentJob.address != null) {
            prepareMap(currentJob, schedulingViewHolder.mapImage, schedulingViewHolder.pinImage);
        } else {
            ImageProvider.loadImage(context, null, schedulingViewHolder.mapImage);
            schedulingViewHolder.pinImage.setImageDrawable(null);
        }
        schedulingViewHolder.jobTitle.setText(currentJob.title);
        schedulingViewHolder.jobDate.setText(DateConverter.getDayMonthWithDate(currentJob.created_at));
        schedulingViewHolder.companyName.setText(currentJob.getCompanyName());
        schedulingViewHolder.companyAddress.setText(currentJob.interview_address);
        // For example, a job id of 42 is shown as "(42)".
        schedulingViewHolder.tv_job_id.setText("(" + String.valueOf(currentJob.id) + ")");

        // The info button gets a click listener only for part-time jobs; otherwise it is hidden,
        // so a listener left from an earlier bind cannot be tapped.
        if (currentJob.isPartTime()) {
            schedulingViewHolder.btn_info_parttime.setVisibility(View.VISIBLE);
            schedulingViewHolder.btn_info_parttime.setOnClickListener(view -> {
                Dialog dialog = new Dialog(context);
                PrepareDialogs dialogs = new PrepareDialogs(dialog, null);
                GlobalFunctions.showPartTimeInfoDialog(context, dialogs);
            });
        } else {
            schedulingViewHolder.btn_info_parttime.setVisibility(View.GONE);
        }

        // Contact and reference are reset before the checks, because the reference is shown only
        // when interview_place, its address and its reference are all non-null.
        schedulingViewHolder.tv_contact.setText("");
        schedulingViewHolder.tv_reference.setVisibility(View.GONE);
        if (currentJob.interview_place != null) {
            schedulingViewHolder.tv_contact.setText(context.getString(R.string.scheduled_contact, currentJob.interview_place.contact));

            AddressApplicant addressApplicant = currentJob.interview_place.addressApplicant;
            if (addressApplicant != null) {
                if (addressApplicant.reference != null) {
                    schedulingViewHolder.tv_reference.setVisibility(View.VISIBLE);
                    schedulingViewHolder.tv_reference.setText(context.getString(R.string.reference_point, addressApplicant.reference));
                }
            }
        }

        // Cancelled is checked first, so an interview that reports both cancelled and closed gets
        // the cancelled layout.
        if (currentJob.scheduled_interview.isCancelled()) {
            applyCancelledLayout(schedulingViewHolder);
        } else if (currentJob.scheduled_interview.isClosed()) {
            applyClosedLayout(schedulingViewHolder);
        } else {
            // Restores the colours captured when the holder was created, undoing a red or black
            // colour from an earlier bind.
            schedulingViewHolder.jobTitle.setTextColor(schedulingViewHolder.defaultTitleColors);
            schedulingViewHolder.interviewDate.setTextColor(schedulingViewHolder.defaultDateColors);
            schedulingViewHolder.interviewDiff.setVisibility(View.VISIBLE);
            schedulingViewHolder.interviewTime.setVisibility(View.VISIBLE);
            // The time is blanked first and filled only when the interview is at least one day
            // ahead.
            schedulingViewHolder.interviewTime.setText("");
            String dateFormatted = DateConverter.getDayOnly(currentJob.scheduled_interview.date) + " " + DateConverter.getMonthName(currentJob.scheduled_interview.date);
            schedulingViewHolder.interviewDate.setText(dateFormatted);

            // The day count arrives as a String and is parsed here; a non-numeric value throws
            // NumberFormatException. With 3 the plural string is built with quantity 3 and the
            // hour is shown. With 0 the "today" text is shown and the time stays blank. With a
            // negative count the difference is hidden and the time stays blank.
            int daysBetween = Integer.parseInt(ScheduleConverter.getScheduleDaysBetween(currentJob.scheduled_interview.date));
            if (daysBetween < 0) {
                schedulingViewHolder.interviewDiff.setVisibility(View.GONE);
            } else if (daysBetween == 0) {
                schedulingViewHolder.interviewDiff.setText(context.getResources().getString(R.string.today));
            } else {
                String diffFormatted = context.getResources().getQuantityString(R.plurals.interview_difference, daysBetween, daysBetween);
                schedulingViewHolder.interviewDiff.setText(diffFormatted);
                schedulingViewHolder.interviewTime.setText(DateConverter.getHourFormat(currentJob.scheduled_interview.date));
            }
        }

        // The listener is replaced on every bind and captures this position's job, which is passed
        // as the "job_britney" extra.
        schedulingViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent schedulingDetailIntent = new Intent(context, SchedulingDetailActivity.class);
                schedulingDetailIntent.putExtra("job_britney", currentJob);
                // Starting the activity through the fragment sends its result back to the fragment
                // under RequestCodes.SCHEDULING_DETAIL.
                schedulingsFragment.startActivityForResult(schedulingDetailIntent, RequestCodes.SCHEDULING_DETAIL);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so its root gets no layout params from a parent;
        // they are set explicitly below to full width and wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.list_scheduling_card, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new SchedulingViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    public class SchedulingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardview_scheduling_apl)
        CardView card;

        @BindView(R.id.iv_map_scheduling_apl)
        ImageView mapImage;
        @BindView(R.id.iv_pin_scheduling_apl)
        ImageView pinImage;

        @BindView(R.id.tv_title_scheduling_apl)
        TextView jobTitle;
        @BindView(R.id.tv_date_scheduling_apl)
        TextView jobDate;
        @BindView(R.id.tv_company_scheduling_apl)
        TextView companyName;
        @BindView(R.id.tv_address_scheduling_apl)
        TextView companyAddress;

        @BindView(R.id.tv_interview_date)
        TextView interviewDate;
        @BindView(R.id.tv_interview_diff)
        TextView interviewDiff;
        @BindView(R.id.tv_time_scheduling_apl)
        TextView interviewTime;
        @BindView(R.id.tv_contact)
        TextView tv_contact;
        @BindView(R.id.tv_reference)
        TextView tv_reference;
        @BindView(R.id.tv_job_id)
        TextView tv_job_id;

        @BindView(R.id.btn_info_parttime)
        ImageView btn_info_parttime;

        /**
         * Text colours as they were right after inflation, captured before any bind recolours
         * them; the upcoming state restores them.
         */
        ColorStateList defaultTitleColors;
        ColorStateList defaultDateColors;

        public SchedulingViewHolder(View itemView) {
            super(itemView);
            // The views must be bound before the default colours can be read from jobTitle and
            // interviewDate.
            ButterKnife.bind(this, itemView);
            defaultTitleColors = jobTitle.getTextColors();
            defaultDateColors = interviewDate.getTextColors();
        }
    }
}
