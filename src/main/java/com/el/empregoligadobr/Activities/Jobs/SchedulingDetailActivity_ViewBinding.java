/*
 * Connects SchedulingDetailActivity's @BindView fields and @OnClick methods to views in the
 * inflated layout, in the pattern of ButterKnife binding classes. The constructor looks up each id
 * with required lookups, which fail when an id is missing or has the wrong type. It assigns the
 * fields directly on the target and attaches debouncing click listeners that call the target's
 * handlers. The four clickable views are kept so unbind can detach their listeners; unbind clears
 * every field and can run only once.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class SchedulingDetailActivity_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and cleared by unbind; null marks the bindings as already released.
     */
    private SchedulingDetailActivity target;

    /**
     * The clickable views, kept only so unbind can remove their listeners.
     */
    private View cancelSchedulingView;
    private View changeDateSchedulingView;
    private View getThereView;
    private View talkToElView;

    @UiThread
    public SchedulingDetailActivity_ViewBinding(SchedulingDetailActivity target)
    {
        // Uses the window's decor view as the root, so the layout must already be the content
        // view, which onCreate sets before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SchedulingDetailActivity_ViewBinding(final SchedulingDetailActivity target, View source)
    {
        this.target = target;

        // Reused for each clickable view while its field and listener are set up.
        View view;
        target.mapView = Utils.findRequiredViewAsType(source, R.id.iv_map_scheduling_detail, "field 'mapView'", ImageView.class);
        target.pin = Utils.findRequiredViewAsType(source, R.id.iv_pin_scheduling_detail, "field 'pin'", ImageView.class);
        target.jobName = Utils.findRequiredViewAsType(source, R.id.tv_job_name_scheduling_detail, "field 'jobName'", TextView.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name_scheduling_detail, "field 'companyName'", TextView.class);
        target.interviewAddress = Utils.findRequiredViewAsType(source, R.id.tv_interview_address_detail, "field 'interviewAddress'", TextView.class);
        target.workAddress = Utils.findRequiredViewAsType(source, R.id.tv_work_address_detail, "field 'workAddress'", TextView.class);
        target.ll_address_job_interview = Utils.findRequiredViewAsType(source, R.id.ll_address_job_interview, "field 'll_address_job_interview'", LinearLayout.class);
        target.dateDayInterview = Utils.findRequiredViewAsType(source, R.id.tv_date_day_detail, "field 'dateDayInterview'", TextView.class);
        target.dateMonthInterview = Utils.findRequiredViewAsType(source, R.id.tv_date_month_detail, "field 'dateMonthInterview'", TextView.class);
        target.dateWeekdayInterview = Utils.findRequiredViewAsType(source, R.id.tv_date_weekday_detail, "field 'dateWeekdayInterview'", TextView.class);
        target.dateDiffInterview = Utils.findRequiredViewAsType(source, R.id.tv_date_difference_detail, "field 'dateDiffInterview'", TextView.class);
        target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
        target.tv_reference = Utils.findRequiredViewAsType(source, R.id.tv_reference, "field 'tv_reference'", TextView.class);
        target.dateTimeInterview = Utils.findRequiredViewAsType(source, R.id.tv_date_hour_detail, "field 'dateTimeInterview'", TextView.class);

        // One lookup serves both the btCancel field and the cancelScheduling click handler.
        view = Utils.findRequiredView(source, R.id.bt_cancel_scheduling, "field 'btCancel' and method 'cancelScheduling'");
        target.btCancel = Utils.castView(view, R.id.bt_cancel_scheduling, "field 'btCancel'", Button.class);
        cancelSchedulingView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens the cancel
        // dialog once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.cancelScheduling();
            }
        });

        // Same field-plus-handler pattern for the change-date button, which leads to
        // changeDateScheduling.
        view = Utils.findRequiredView(source, R.id.bt_change_date_scheduling, "field 'btScheduling' and method 'changeDateScheduling'");
        target.btScheduling = Utils.castView(view, R.id.bt_change_date_scheduling, "field 'btScheduling'", Button.class);
        changeDateSchedulingView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.changeDateScheduling();
            }
        });

        target.interviewCancelled = Utils.findRequiredViewAsType(source, R.id.tv_interview_cancelled_detail, "field 'interviewCancelled'", TextView.class);

        view = Utils.findRequiredView(source, R.id.bt_get_there, "field 'bt_get_there' and method 'showRoutes'");
        target.bt_get_there = Utils.castView(view, R.id.bt_get_there, "field 'bt_get_there'", Button.class);
        getThereView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // The clicked view is cast to TextView for showRoutes; a Button is a TextView, so
                // the cast holds for bt_get_there.
                target.showRoutes(Utils.castParam(p0, "doClick", 0, "showRoutes", 0, TextView.class));
            }
        });

        // These views have fields but no click handlers here; the activity sets their listeners
        // itself where needed.
        target.interview_address_block = Utils.findRequiredViewAsType(source, R.id.interview_address_block, "field 'interview_address_block'", LinearLayout.class);
        target.interview_video_link_block = Utils.findRequiredViewAsType(source, R.id.interview_video_link_block, "field 'interview_video_link_block'", LinearLayout.class);
        target.bt_access_video_link = Utils.findRequiredViewAsType(source, R.id.bt_access_video_link, "field 'bt_access_video_link'", Button.class);
        target.tv_link_label = Utils.findRequiredViewAsType(source, R.id.tv_link_label, "field 'tv_link_label'", TextView.class);
        target.tv_parttime_label = Utils.findRequiredViewAsType(source, R.id.tv_parttime_label, "field 'tv_parttime_label'", TextView.class);
        target.btn_info_parttime = Utils.findRequiredViewAsType(source, R.id.btn_info_parttime, "field 'btn_info_parttime'", ImageView.class);
        // bt_talk_to_el has no field, only the goToFAQ handler.
        view = Utils.findRequiredView(source, R.id.bt_talk_to_el, "method 'goToFAQ'");
        talkToElView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.goToFAQ();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SchedulingDetailActivity target = this.target;
        // A second call throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the layout's views.
        target.mapView = null;
        target.pin = null;
        target.jobName = null;
        target.companyName = null;
        target.interviewAddress = null;
        target.workAddress = null;
        target.ll_address_job_interview = null;
        target.dateDayInterview = null;
        target.dateMonthInterview = null;
        target.dateWeekdayInterview = null;
        target.dateDiffInterview = null;
        target.tv_contact = null;
        target.tv_reference = null;
        target.dateTimeInterview = null;
        target.btCancel = null;
        target.btScheduling = null;
        target.interviewCancelled = null;
        target.bt_get_there = null;

        target.interview_address_block = null;
        target.interview_video_link_block = null;
        target.bt_access_video_link = null;
        target.tv_link_label = null;
        target.tv_parttime_label = null;
        target.btn_info_parttime = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference target.
        cancelSchedulingView.setOnClickListener(null);
        cancelSchedulingView = null;
        changeDateSchedulingView.setOnClickListener(null);
        changeDateSchedulingView = null;
        getThereView.setOnClickListener(null);
        getThereView = null;
        talkToElView.setOnClickListener(null);
        talkToElView = null;
    }
}
