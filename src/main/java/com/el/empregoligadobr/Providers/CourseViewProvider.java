package com.el.empregoligadobr.Providers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.el.empregoligadobr.Activities.Profile.CoursesActivity;
import com.el.empregoligadobr.Models.Resources.Candidate.CourseCandidate;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.ImageBank;

/**
 * One profile row for a course, in the layout of the interest rows: area icon, name, institution
 * and whether it is running or when it ended. Its remove button calls the listener given; its edit
 * button opens the course in CoursesActivity.
 */
public class CourseViewProvider {

    public static View getView(Context context, CourseCandidate course, View.OnClickListener removeListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_interest_profile_item, null);
        ImageView icon = view.findViewById(R.id.iv_interest_icon);
        TextView name = view.findViewById(R.id.tv_interest_title);
        TextView institution = view.findViewById(R.id.tv_interest_area);
        TextView period = view.findViewById(R.id.tv_interest_experience);
        ImageButton remove = view.findViewById(R.id.iv_close_interest);

        icon.setImageResource(ImageBank.getAreaIconForJobsList(course.getCategory() != null ? course.getCategory() : 0));
        name.setText(course.getImprovedName());
        institution.setText(course.getInstitution());
        period.setText(course.dateText());
        ImageButton edit = view.findViewById(R.id.iv_edit_interest);
        edit.setContentDescription(context.getString(R.string.update_course));
        edit.setOnClickListener(v -> context.startActivity(new Intent(context, CoursesActivity.class).putExtra("course", course)));
        remove.setContentDescription(context.getString(R.string.remove_course));
        remove.setOnClickListener(removeListener);
        return view;
    }
}
