/*
 * Shows the jobs the user has applied to as cards in a RecyclerView, each with a map, pin, title,
 * date, company, city with distance, an id label, a part-time info button and a three-step
 * progress track (sent, analysis, ended). onCreateViewHolder inflates a card, and its holder
 * records the track's default look. onBindViewHolder fills the texts, computes whole days since
 * the job's created_at and passes them to setApplicationStatus, which restores the defaults with
 * resetStatus and then lights one step. All rows share one Dialog and one PrepareDialogs built in
 * the constructor; a step's click listener fills that dialog and shows it.
 */
package com.el.empregoligadobr.Adapters.ApplicationsHistory;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Models.Resources.Britney.CoordinatesBritney;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Britney.JobMap;
import com.el.empregoligadobr.Providers.ImageProvider;
import com.el.empregoligadobr.Providers.MapProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Converters.DateConverter;
import com.el.empregoligadobr.Utils.Distance;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.PrepareDialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApplicationsHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, read by position in getItemCount and onBindViewHolder.
     */
    private List<Job> jobs;
    private Context context;
    private PrepareDialogs prepareDialogs;
    private Dialog dialog;

    public ApplicationsHistoryAdapter(List<Job> jobs, Context context) {
        this.jobs = jobs;
        this.context = context;
        // One Dialog for all rows: each step listener asks prepareDialogs to fill it with that
        // step's content just before showing it.
        this.dialog = new Dialog(context);
        this.prepareDialogs = new PrepareDialogs(dialog, null);
        setHasStableIds(true);
    }

    /**
     * Returns "0" when the job has no address; otherwise fills the R.string.distance format with
     * Distance.getDistanceInKm for the address coordinates.
     */
    private String getDistanceText(Job job) {
        if(job.address == null)
            return "0";
        Resources resources = context.getResources();
        CoordinatesBritney coordinates = job.address.coordinates;
        return resources.getString(R.string.distance, Distance.getDistanceInKm(context, coordinates.latitude, coordinates.longitude));
    }

    /**
     * Loads the job's map picture through ImageProvider and sets the pin to the JobMap's
     * application pin image, whereas InvitesAdapter uses the plain pin image.
     */
    private void prepareMap(Job job, ImageView mapImage, ImageView pin) {
        JobMap map = job.getMap();
        ImageProvider.loadImage(context, MapProvider.getMapByJob(job), mapImage);
        pin.setImageResource(map.getApplicationPinImage());
    }

    /**
     * Marks the analysis step as reached: green ball, status text color, check and doubt icons
     * shown, and one shared listener on all four views that fills the dialog with the analysis
     * content and shows it.
     */
    private void setAnalysisStatus(final ApplicationsViewHolder holder) {

        holder.analysisBall.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
        holder.analysisText.setTextColor(context.getResources().getColor(R.color.grey_applicants_status));
        holder.checkAnalysis.setVisibility(View.VISIBLE);
        holder.doubtAnalysis.setVisibility(View.VISIBLE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(prepareDialogs != null && dialog != null) {
                    prepareDialogs.applicationAnalysisDialog();
                    dialog.show();
                }
            }
        };

        holder.checkAnalysis.setOnClickListener(listener);
        holder.analysisText.setOnClickListener(listener);
        holder.analysisBall.setOnClickListener(listener);
        holder.doubtAnalysis.setOnClickListener(listener);
    }

    /**
     * Picks one step from whole days since application: under 2 is sent, 2 to 14 is analysis, and
     * 15 or more is ended. For example, 1 gives sent, 7 gives analysis and 15 gives ended; a
     * negative value, from a creation day after today, also gives sent.
     */
    private void setApplicationStatus(long daysSinceAppication, ApplicationsViewHolder holder) {
        // The reset must come first because holders are reused: a card that last showed a green
        // ended step would otherwise keep it, along with its click listeners, next to the new
        // step.
        resetStatus(holder);
        if(daysSinceAppication < 2) {
            setSentStatus(holder);
        } else if(daysSinceAppication >= 2 && daysSinceAppication < 15) {
            setAnalysisStatus(holder);
        } else {
            setEndedStatus(holder);
        }
    }

    /**
     * Puts all three steps back to grey balls and applies the text colors and the check and doubt
     * visibilities captured from the send step when the holder was created. It also removes every
     * step listener, so only the step set afterwards reacts to clicks.
     */
    private void resetStatus(ApplicationsViewHolder holder) {
        for (View ball : new View[]{holder.sendBall, holder.analysisBall, holder.endedBall}) {
            ball.setBackground(context.getResources().getDrawable(R.drawable.circle_grey));
            ball.setOnClickListener(null);
        }
        for (TextView text : new TextView[]{holder.sendText, holder.analysisText, holder.endedText}) {
            text.setTextColor(holder.stepTextColors);
            text.setOnClickListener(null);
        }
        for (View check : new View[]{holder.checkSend, holder.checkAnalysis, holder.checkEnded}) {
            check.setVisibility(holder.checkVisibility);
            check.setOnClickListener(null);
        }
        for (View doubt : new View[]{holder.doubtSend, holder.doubtAnalysis, holder.doubtEnded}) {
            doubt.setVisibility(holder.doubtVisibility);
            doubt.setOnClickListener(null);
        }
    }

    /**
     * Same pattern as setAnalysisStatus, applied to the ended step's views and filling the dialog
     * with the ended content.
     */
    private void setEndedStatus(final ApplicationsViewHolder holder) {

        holder.endedBall.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
        holder.endedText.setTextColor(context.getResources().getColor(R.color.grey_applicants_status));
        holder.checkEnded.setVisibility(View.VISIBLE);
        holder.doubtEnded.setVisibility(View.VISIBLE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(prepareDialogs != null && dialog != null) {
                    prepareDialogs.applicationEndedDialog();
                    dialog.show();
                }
            }
        };

        holder.checkEnded.setOnClickListener(listener);
        holder.endedText.setOnClickListener(listener);
        holder.endedBall.setOnClickListener(listener);
        holder.doubtEnded.setOnClickListener(listener);

    }

    /**
     * Same pattern as setAnalysisStatus, applied to the send step's views and filling the dialog
     * with the sent content.
     */
    private void setSentStatus(final ApplicationsViewHolder holder) {
        holder.sendBall.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
        holder.sendText.setTextColor(context.getResources().getColor(R.color.grey_applicants_status));
        holder.checkSend.setVisibility(View.VISIBLE);
        holder.doubtSend.setVisibility(View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(prepareDialogs != null && dialog != null) {
                    prepareDialogs.applicationSentDialog();
                    dialog.show();
                }
            }
        };
        holder.checkSend.setOnClickListener(listener);
        holder.sendBall.setOnClickListener(listener);
        holder.sendText.setOnClickListener(listener);
        holder.doubtSend.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only ApplicationsViewHolder instances.
        ApplicationsViewHolder holder = (ApplicationsViewHolder) viewHolder;
        Job job = jobs.get(i);

        holder.title.setText(job.title);
        holder.date.setText(DateConverter.getDayMonthWithDate(job.created_at));
        holder.company.setText(job.getCompanyName());
        // Map, pin and distance are set only when the job has an address. Otherwise these views
        // are cleared.
        if(job.address != null) {
            prepareMap(job, holder.mapImage, holder.pin);
            // The distance text is the city, a dash, and the formatted distance label.
            holder.distance.setText(job.address.city + " - " + getDistanceText(job));
        } else {
            ImageProvider.loadImage(context, null, holder.mapImage);
            holder.pin.setImageDrawable(null);
            holder.distance.setText("");
        }
        // Shows the job's id field in parentheses, whereas InvitesAdapter shows job_id.
        holder.tv_job_id.setText("(" + job.id + ")");

        // Each click builds its own Dialog and PrepareDialogs rather than using the shared ones,
        // so the part-time info does not overwrite a step dialog's content. For other jobs the
        // button is only hidden; a listener from an earlier binding stays attached, but it cannot
        // be clicked while the view is GONE.
        if( job.isPartTime() ) {
            holder.btn_info_parttime.setVisibility(View.VISIBLE);
            holder.btn_info_parttime.setOnClickListener( c -> {
                Dialog dialog = new Dialog(context);
                PrepareDialogs prepareDialogs = new PrepareDialogs(dialog, null);
                GlobalFunctions.showPartTimeInfoDialog(context, prepareDialogs);
            });
        } else holder.btn_info_parttime.setVisibility(View.GONE);

        // Truncates created_at to a calendar day. DateConverter's day/month/year text is parsed
        // back with this dd/MM/yyyy pattern in the default time zone, giving local midnight of
        // that day; text in any other form throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date today = new Date();
        Date fromJobRequest = null;
        try {
            fromJobRequest = format.parse(DateConverter.getDayMonthYearWithDate(job.created_at));
            long difference = today.getTime() - fromJobRequest.getTime();
            // DAYS.convert truncates, so only whole days since that midnight count. Created
            // yesterday and now 10:00 gives 34 hours, which is 1 day (sent); created two days ago
            // gives 58 hours, which is 2 days (analysis).
            long daysSinceAppication =  TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
            setApplicationStatus(daysSinceAppication, holder);
        } catch (ParseException e) {
            // On a parse failure, only the analysis and ended balls are recolored; resetStatus is
            // not run, so the other step views keep their state from the previous binding.
            holder.analysisBall.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
            holder.endedBall.setBackground(context.getResources().getDrawable(R.drawable.circle_grey));

            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout root's parameters, so full width and
        // wrap-content height are set explicitly.
        View row = LayoutInflater.from(context).inflate(R.layout.list_application_card, null);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ApplicationsViewHolder(row);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, which is what setHasStableIds in the constructor relies
        // on.
        return position;
    }

    /**
     * The bound fields are filled by ButterKnife through
     * ApplicationsHistoryAdapter$ApplicationsViewHolder_ViewBinding.
     */
    public class ApplicationsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_map_card_item) ImageView mapImage;
        @BindView(R.id.iv_pin_card_item) ImageView pin;
        @BindView(R.id.tv_title_card_item) TextView title;
        @BindView(R.id.tv_date_card_item) TextView date;
        @BindView(R.id.tv_company_card_item) TextView company;
        @BindView(R.id.tv_distance_card_item) TextView distance;
        @BindView(R.id.send_ball) View sendBall;
        @BindView(R.id.tv_send_text) TextView sendText;
        @BindView(R.id.iv_check_send) ImageView checkSend;
        @BindView(R.id.ib_doubt_send) ImageButton doubtSend;
        @BindView(R.id.analysis_ball) View analysisBall;
        @BindView(R.id.tv_analysis_text) TextView analysisText;
        @BindView(R.id.iv_check_analysis) ImageView checkAnalysis;
        @BindView(R.id.ib_doubt_analysis) ImageButton doubtAnalysis;
        @BindView(R.id.ended_ball) View endedBall;
        @BindView(R.id.tv_ended_text) TextView endedText;
        @BindView(R.id.iv_check_ended) ImageView checkEnded;
        @BindView(R.id.ib_doubt_ended) ImageButton doubtEnded;
        @BindView(R.id.tv_job_id) TextView tv_job_id;
        @BindView(R.id.btn_info_parttime) ImageView btn_info_parttime;
        /**
         * Defaults read from the send step; resetStatus applies them to all three steps each time
         * a card is rebound.
         */
        ColorStateList stepTextColors;
        int checkVisibility;
        int doubtVisibility;

        public ApplicationsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // These reads must come after ButterKnife.bind fills sendText, checkSend and
            // doubtSend, and before any status is applied, so the recorded values are the layout's
            // own.
            stepTextColors = sendText.getTextColors();
            checkVisibility = checkSend.getVisibility();
            doubtVisibility = doubtSend.getVisibility();
        }
    }
}
