/*
 * Lists the jobs the user dismissed, as read from the local database. When there are none, it
 * shows an empty-state panel with a button back to the main job list. The list is rebuilt in
 * onResume, so it reflects changes made on other screens each time the activity returns to the
 * foreground.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Adapters.DismissedJobsAdapter;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.R;

import java.util.List;

public class DismissedJobsActivity extends BaseActivity {

    @BindView(R.id.rv_dismissed_jobs) RecyclerView rvDismissedJobs;
    @BindView(R.id.ll_empty_dismissed_jobs) LinearLayout llEmptyDismissedJobs;
    public View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand and set as content before ButterKnife.bind. This order
        // matters because the binding looks the views up in the window's decor view and fails on
        // any that are missing.
        view = LayoutInflater.from(DismissedJobsActivity.this).inflate(R.layout.activity_dismissed_jobs, null);
        setContentView(view);
        ButterKnife.bind(this);
        final JobListFragment jobListFragment = (JobListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.ll_content_job_list);

        setTitle(R.string.dismissed_jobs_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        this.prepareDismissedJobs();
        super.onResume();
    }

    public void prepareDismissedJobs() {
        List<Job> dismissedJobs = DatabaseHelper.getInstance(this).getDismissedJobs();

        // With one or more jobs, the empty panel is hidden and a new adapter and layout manager
        // are installed each time. With zero jobs, only the visibility of the two views is
        // swapped, and any earlier adapter stays attached but hidden.
        if (dismissedJobs.size() > 0) {
            llEmptyDismissedJobs.setVisibility(View.GONE);
            DismissedJobsAdapter jobDAdapter = new DismissedJobsAdapter(dismissedJobs,
                    this,
                    analytics);
            rvDismissedJobs.setAdapter(jobDAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL,
                    false);

            rvDismissedJobs.setLayoutManager(linearLayoutManager);
            rvDismissedJobs.setVisibility(View.VISIBLE);
        } else {
            llEmptyDismissedJobs.setVisibility(View.VISIBLE);
            rvDismissedJobs.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.bt_dismissed_see_jobs)
    public void goToJobs(){
        Intent jobs = new Intent(this, MainActivity.class);
        startActivity(jobs);
        finish();
    }

}
