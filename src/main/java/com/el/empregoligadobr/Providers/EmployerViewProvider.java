package com.el.empregoligadobr.Providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.el.empregoligadobr.Models.Resources.Candidate.EmploymentCandidate;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.ELUtils;
import com.el.empregoligadobr.Utils.ImageBank;

/**
 * One profile row for a past or current job, in the layout of the interest rows: area icon,
 * company, area and period. Its remove button calls the listener given.
 */
public class EmployerViewProvider {

    public static View getView(Context context, EmploymentCandidate employment, View.OnClickListener removeListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_interest_profile_item, null);
        ImageView icon = view.findViewById(R.id.iv_interest_icon);
        TextView company = view.findViewById(R.id.tv_interest_title);
        TextView area = view.findViewById(R.id.tv_interest_area);
        TextView period = view.findViewById(R.id.tv_interest_experience);
        ImageButton remove = view.findViewById(R.id.iv_close_interest);

        int category = employment.getCategory() != null ? employment.getCategory() : 0;
        icon.setImageResource(ImageBank.getAreaIconForJobsList(category));
        company.setText(employment.getCompanyName());
        // Category 0 is the local "others" choice of the area picker.
        area.setText(category != 0 ? ELUtils.getCategoryNameUsingWSCategoryOrPositionID(category) : context.getString(R.string.others));
        period.setText(getPeriodText(context, employment));
        view.findViewById(R.id.iv_edit_interest).setVisibility(View.GONE);
        remove.setContentDescription(context.getString(R.string.remove_employment));
        remove.setOnClickListener(removeListener);
        return view;
    }

    /**
     * "Desde 03/2019 (atual)" for the current job, "03/2019 a 05/2021" otherwise; a missing date
     * leaves its part empty.
     */
    private static String getPeriodText(Context context, EmploymentCandidate employment) {
        String start = monthAndYear(employment.getStartDate());
        if (employment.isWorking()) {
            return context.getString(R.string.employment_period_current, start);
        }
        return context.getString(R.string.employment_period, start, monthAndYear(employment.getEndDate()));
    }

    /**
     * "2019-03-15" gives "03/2019".
     */
    private static String monthAndYear(String date) {
        if (date == null) return "";
        String[] parts = date.split("-");
        return parts.length >= 2 ? parts[1] + "/" + parts[0] : date;
    }
}
