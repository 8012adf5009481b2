/*
 * Renders jobs as cards in a RecyclerView beside a map in JobMapFragment, with a separate Uber
 * card for jobs from that company. Binding goes through two shared fields, job and holder:
 * onBindViewHolder and onViewAttachedToWindow set both, then prepareLayoutItens runs the prepare
 * steps, which all read those fields, so a prepare method must not be called without setting them
 * first. When a card is attached to the window the adapter also asks the fragment to recenter the
 * map on its position. Card taps open JobDetailActivity with the job as a serializable extra; the
 * Uber button removes the job, records it through DatabaseHelper and opens the partner link.
 */
package com.el.empregoligadobr.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Fragments.Jobs.JobMapFragment;
import com.el.empregoligadobr.Activities.Jobs.JobDetailActivity;
import com.el.empregoligadobr.Controllers.JobController;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Providers.PartnersUrlProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Converters.DateConverter;
import com.el.empregoligadobr.Utils.Distance;
import com.el.empregoligadobr.Utils.ELUtils;
import com.el.empregoligadobr.Utils.SpecialCompanies;

import java.util.List;

public class JobsMapAdapter extends RecyclerView.Adapter {

    private List<Job> jobsList;
    private Context context;
    private JobMapFragment jobListFragment;
    /**
     * Taken from the list at construction; only removeItem changes it afterwards, so it does not
     * follow removals that the Uber button makes from jobsList.
     */
    public int jobListSize;
    private Job job;
    /**
     * Also set in onCreateViewHolder, but onBindViewHolder replaces it before any prepare step
     * runs.
     */
    private JobMapViewHolder holder;
    public int jobPosition;
    private DatabaseHelper helper;

    public JobsMapAdapter(List<Job> jobsList, Context context, JobMapFragment jobListFragment) {
        this.jobsList = jobsList;
        this.context = context;
        this.jobListSize = jobsList.size();
        this.helper = DatabaseHelper.getInstance(context);
        this.jobListFragment = jobListFragment;
    }

    /**
     * Formats the distance to the job's coordinates through the distance string resource;
     * prepareAddress calls it only when an address is present.
     */
    private String getDistanceText() {
        if (job.address != null) {
            return context.getResources().getString(
                    R.string.distance, Distance.getDistanceInKm(
                            context,
                            job.address.coordinates.latitude,
                            job.address.coordinates.longitude
                    )
            );
        } else return "0";
    }

    /**
     * Restores the regular card, which matters when a recycled holder last showed an Uber job.
     */
    private void hideUberCard() {
        holder.cardJob.setVisibility(View.VISIBLE);
        holder.uberCard.setVisibility(View.GONE);
    }

    private void prepareAddress() {
        // A missing address or city gives an empty name and hides the location line; otherwise the
        // line reads the city, " - ", then the distance text.
        String cityName = job.address != null && job.address.city != null ? job.address.city : "";
        if (!cityName.isEmpty()) {
            holder.tvLocationJobList.setVisibility(View.VISIBLE);
            holder.tvLocationJobList.setText(cityName + " - " + getDistanceText());
        } else {
            holder.tvLocationJobList.setVisibility(View.GONE);
        }
    }

    private void prepareCompanyName() {
        String companyName = "";
        if (job.company != null) {
            companyName = job.company.name != null ? job.company.name : "";
            // With an id present, SpecialCompanies.differentName decides the shown name and
            // replaces the plain name chosen above.
            if (job.company.id != null) {
                companyName = SpecialCompanies.differentName(job.company.id, job.company.name);
            }
        }

        if (!companyName.isEmpty()) {
            holder.tvCompanyNameList.setVisibility(View.VISIBLE);
            holder.tvCompanyNameList.setText(companyName);
        } else {
            holder.tvCompanyNameList.setVisibility(View.GONE);
        }
    }

    private void prepareContract() {
        if (job.contract != null) {
            holder.tv_contract.setText(ELUtils.getContractString(job.contract));
        } else {
            holder.tv_contract.setText(context.getString(R.string.contract_list_not_disclosed));
        }
    }

    private void prepareJobDate() {
        // Null and empty dates both hide the date; any other value is reformatted by
        // DateConverter.
        if (job.created_at != null){
            if (!job.created_at.isEmpty() ) {
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(DateConverter.getDayMonthWithDate(job.created_at));
            } else {
                holder.tvDate.setVisibility(View.GONE);
            }
        } else {
            holder.tvDate.setVisibility(View.GONE);
        }
    }

    private void prepareJobTitle() {
        String jobName = job.title != null ? job.title : "";
        if (!jobName.isEmpty()) {
            holder.tvJobNameList.setVisibility(View.VISIBLE);
            holder.tvJobNameList.setText(jobName);
        } else {
            holder.tvJobNameList.setVisibility(View.GONE);
        }
    }

    /**
     * Every view's color is set in both branches so a recycled card never keeps the other style:
     * scheduling jobs get a grey card with white text and icons and a visible pill, others a white
     * card with darker text. The pill uses INVISIBLE rather than GONE, so it keeps its space.
     */
    private void prepareLayoutColors() {
        if (job.isScheduling()) {
            holder.cardJob.setCardBackgroundColor(context.getResources().getColor(R.color.grey_applicants_status));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.grey_job_experience_time));
            holder.tvJobNameList.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvCompanyNameList.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvLocationJobList.setTextColor(context.getResources().getColor(R.color.grey_job_experience_time));
            holder.tvSalaryList.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvWorkHoursList.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_contract.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_contract_label.setTextColor(context.getResources().getColor(R.color.white));
            holder.ivSalary.setColorFilter(context.getResources().getColor(R.color.white));
            holder.ivWorkHours.setColorFilter(context.getResources().getColor(R.color.white));
            holder.tvSchedulingPill.setVisibility(View.VISIBLE);
        } else {
            holder.cardJob.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.tvJobNameList.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.tvCompanyNameList.setTextColor(context.getResources().getColor(R.color.grey_font));
            holder.tvLocationJobList.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.tvSalaryList.setTextColor(context.getResources().getColor(R.color.grey_font));
            holder.tvWorkHoursList.setTextColor(context.getResources().getColor(R.color.grey_font));
            holder.tv_contract.setTextColor(context.getResources().getColor(R.color.grey_font));
            holder.tv_contract_label.setTextColor(context.getResources().getColor(R.color.grey_font));
            holder.ivSalary.setColorFilter(context.getResources().getColor(R.color.black));
            holder.ivWorkHours.setColorFilter(context.getResources().getColor(R.color.black));
            holder.tvSchedulingPill.setVisibility(View.INVISIBLE);
        }
    }

    private void prepareLayoutItens() {
        // Colors run first and prepareUberCard last, since the Uber step hides the scheduling pill
        // that the color step may have shown.
        prepareLayoutColors();
        prepareJobTitle();
        prepareJobDate();
        prepareCompanyName();
        prepareAddress();
        prepareSalaryText();
        // Set on every bind, so the hours row is never hidden here.
        holder.tvWorkHoursList.setText(JobController.Companion.getPeriod(context, job));
        prepareContract();
        prepareCardClick();
        prepareUberCard();
    }

    /**
     * A null salary hides the whole row, and an empty salary or "0" shows the to_combine string. A
     * value made only of digits, commas and dots is wrapped by the coin_identifier format. Any
     * text over 15 characters keeps its first 15 plus "...", so a 20-character description shows
     * as 18 characters.
     */
    private void prepareSalaryText() {
        if (job.salary != null) {
            holder.llSalary.setVisibility(View.VISIBLE);
            if (!job.salary.isEmpty() && !job.salary.equals("0")) {
                String text = job.salary;

                // "1.500,00" matches; "1500 a 2000" does not, because of its spaces and letter.
                if (text.matches("^[0-9,.]+$")) {
                    text = context.getString(R.string.coin_identifier, job.salary);
                }

                // Truncation runs after the currency format, so a long formatted amount is cut
                // too.
                if (text.length() > 15) {
                    text = text.substring(0, 15) + "...";
                }

                holder.tvSalaryList.setText(text);
            } else {
                holder.tvSalaryList.setText(R.string.to_combine);
            }
        } else {
            holder.llSalary.setVisibility(View.GONE);
        }
    }

    private void prepareUberCard() {
        // Only jobs with a company id are checked with SpecialCompanies.isUber; every other case
        // falls back to the regular card.
        if (job.company != null && job.company.id != null) {
            if (SpecialCompanies.isUber(job.company.id)) {
                holder.cardJob.setVisibility(View.GONE);
                holder.uberCard.setVisibility(View.VISIBLE);
                holder.tvSchedulingPill.setVisibility(View.INVISIBLE);
                // Copied to a final local so both listeners act on this binding's job, not on
                // whatever the shared field holds at tap time.
                final Job boundJob = job;

                holder.uberButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The job leaves the list and is stored as applied before the browser
                        // opens; notifyDataSetChanged redraws every card so the removed one
                        // disappears.
                        jobsList.remove(boundJob);
                        helper.insertApplyJob(boundJob);
                        notifyDataSetChanged();
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(PartnersUrlProvider.uberUrl()));
                        // NEW_TASK lets the start work when context is not an Activity.
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(webIntent);
                    }
                });

                holder.uberCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, JobDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("job_britney", boundJob);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else {
                hideUberCard();
            }
        } else {
            hideUberCard();
        }
    }

    @Override
    public int getItemCount() {
        return jobsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sets the shared fields that every prepare step reads.
        this.holder = (JobMapViewHolder) holder;

        job = jobsList.get(position);

        prepareLayoutItens();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_map_job_item, parent, false);

        holder = new JobMapViewHolder(view);

        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // A card entering the window is prepared again from its current adapter position and the
        // map is recentered on it. If the holder has no position, getAdapterPosition returns -1,
        // the list lookup throws, and the catch logs it, so preparation and recentering are
        // skipped.
        try {
            jobPosition = holder.getAdapterPosition();
            job = jobsList.get(jobPosition);
            this.holder = (JobMapViewHolder) holder;
            prepareLayoutItens();
            jobListFragment.recenterMap(jobPosition); // Recenter the map on the attached job
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so the base class is told of the attach even when preparation throws.
        super.onViewAttachedToWindow(holder);
    }

    /**
     * The listener keeps the job the card was prepared with, so it opens that card's job.
     */
    public void prepareCardClick() {
        final Job boundJob = job;
        holder.cardJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JobDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("job_britney", boundJob);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Only lowers the jobListSize counter; jobsList and the displayed cards are left unchanged.
     */
    public void removeItem() {
        jobListSize--;
    }

    class JobMapViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        @BindView(R.id.cv_map_uber)
        CardView uberCard;

        @BindView(R.id.cv_map_job)
        CardView cardJob;

        @BindView(R.id.tv_job_name_list)
        TextView tvJobNameList;

        @BindView(R.id.tv_company_name_list)
        TextView tvCompanyNameList;

        @BindView(R.id.tv_location_job_list)
        TextView tvLocationJobList;

        @BindView(R.id.tv_salary_list)
        TextView tvSalaryList;

        @BindView(R.id.tv_work_hours_list)
        TextView tvWorkHoursList;

        @BindView(R.id.tv_contract)
        TextView tv_contract;

        @BindView(R.id.tv_contract_label)
        TextView tv_contract_label;

        @BindView(R.id.ll_salary_jobcard)
        LinearLayout llSalary;

        @BindView(R.id.ll_work_hours_jobcard)
        LinearLayout llWorkHours;

        @BindView(R.id.tv_date_job)
        TextView tvDate;

        @BindView(R.id.iv_salary)
        ImageView ivSalary;

        @BindView(R.id.iv_work_hours)
        ImageView ivWorkHours;

        @BindView(R.id.tv_scheduling_pill)
        TextView tvSchedulingPill;

        @BindView(R.id.bt_uber_button)
        Button uberButton;

        public JobMapViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
