/*
 * Searches jobs by the address, category and position passed in the starting intent, and shows
 * them in a paged list. searchJobs resolves coordinates and asks BritneyService for the current
 * page. Its callback keeps only the jobs that pass clearJobs and appends them to jobsList. Page
 * one installs the adapter and a scroll listener. Reaching the bottom of the list increments page
 * and calls searchJobs again, while canPaginate blocks a second request during one in flight.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.API.Services.BritneyService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.el.empregoligadobr.Adapters.DismissedJobsAdapter;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Models.BritneyJobs;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Constants.JobOrder;
import com.el.empregoligadobr.Utils.GPSTracker;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterJobsActivity extends BaseActivity {

    @BindView(R.id.ll_empty_results) LinearLayout emptyResults;
    @BindView(R.id.rv_results) RecyclerView recyclerView;

    private DismissedJobsAdapter adapter;
    /**
     * The filters are boxed Integers so that null can mean the caller sent none.
     */
    private Integer position = null;
    private Integer category = null;
    private String address = null;
    private String latitude = null;
    private String longitude = null;
    private String categoriesSearch = null;
    private String positionSearch = null;
    /**
     * Pages are counted from 1. onFailure steps back one page so the same page is retried on the
     * next scroll.
     */
    private int page = 1;
    /**
     * Cleared when a next-page request is triggered and set again when a response or failure is
     * handled, so scrolling cannot start overlapping requests.
     */
    private boolean canPaginate = true;
    private List<Job> jobsList = new ArrayList<>();
    private DatabaseHelper helper;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(FilterJobsActivity.this).inflate(R.layout.activity_filter_jobs, null);
        setContentView(view);
        ButterKnife.bind(this);
        this.prepareLayoutItens();
    }

    /**
     * Keeps a job only when its order is JobOrder.BRIDGE and the database has not marked it
     * dismissed. For example, of four jobs where one has another order and one is dismissed, two
     * remain. An empty input gives an empty list.
     */
    private List<Job> clearJobs(List<Job> jobs) {
        List<Job> list = new ArrayList<>();

        for (Job job : jobs) {
            if (job.order == JobOrder.BRIDGE && !helper.checkJobDismissed(job)) {
                list.add(job);
            }
        }

        return list;
    }

    private void getExtras() {
        this.address = this.getIntent().getStringExtra("address");
        // getSerializableExtra returns null when the key is absent, which leaves that filter null.
        this.category = (Integer) this.getIntent().getSerializableExtra("category");
        this.position = (Integer) this.getIntent().getSerializableExtra("position");
    }

    private boolean hasCategoryAndPosition() {
        return this.category != null && this.position != null;
    }

    private void hideEmptyMessage() {
        emptyResults.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        PrepareDialogs.hideProgressDialog();
    }

    /**
     * Coordinates come from geocoding the typed address when one is given. Otherwise they come
     * from the saved candidate location for logged-in users, and failing that from a one-off GPS
     * reading.
     */
    private void prepareLatLng() {
        if (this.address != null && !this.address.isEmpty()) {
            Geocoder coder = new Geocoder(this);
            List<Address> adrs = null;

            try {
                // Asks for at most one match. If the geocoder finds none or throws IOException,
                // latitude and longitude keep their previous values, which are null on the first
                // search.
                adrs = coder.getFromLocationName(this.address, 1);
                if (adrs != null && !adrs.isEmpty()) {
                    Address addr = adrs.get(0);
                    latitude = String.valueOf(addr.getLatitude());
                    longitude = String.valueOf(addr.getLongitude());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (Preferences.isCandidateLoggedIn()) {
                latitude = String.valueOf(Preferences.getLatitude());
                longitude = String.valueOf(Preferences.getLongitude());
            } else {
                GPSTracker gpsTracker = new GPSTracker(this);
                latitude = String.valueOf(gpsTracker.getLatitude());
                longitude = String.valueOf(gpsTracker.getLongitude());
                // The tracker is stopped right after reading, so GPS is not left running.
                gpsTracker.stopUsingGPS();
            }
        }
    }

    private void prepareLayoutItens() {
        // Both hideEmptyMessage and showEmptyMessage close the progress dialog opened here.
        PrepareDialogs.showProgressDialog(this);

        this.helper = DatabaseHelper.getInstance(this);
        this.getExtras();
        this.prepareToolbar();
        this.searchJobs();
    }

    private void preparePositionAndCategory() {
        if (this.category != null) {
            this.categoriesSearch = String.valueOf(this.category);
        }

        if (this.position != null) {
            this.positionSearch = String.valueOf(this.position);
        }
    }

    private void prepareToolbar() {
        setTitle(R.string.search_results);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void searchJobs() {
        // With no address and not both filters, no request is made. An empty address string still
        // counts as given; prepareLatLng then falls back to the stored or GPS location.
        if (this.address == null && !this.hasCategoryAndPosition()) {
            this.showEmptyMessage();
        } else {
            final Context context = this;
            BritneyService britneyService = new BritneyService();

            this.preparePositionAndCategory();
            // Runs on every page request, so the address is geocoded again for each page.
            this.prepareLatLng();
            britneyService.getJobs(latitude,
                    longitude,
                    categoriesSearch,
                    positionSearch,
                    page,
                    new Callback<BritneyJobs>() {
                @Override
                public void onResponse(Call<BritneyJobs> call, Response<BritneyJobs> response) {
                    if (response.isSuccessful()) {
                        final BritneyJobs britneyJobs = response.body();
                        final List<Job> jobsList = britneyJobs.jobs;
                        // Filtering happens per page. A page whose jobs are all dismissed or of
                        // another order yields nothing, even if the server returned results.
                        final List<Job> filteredJobs = clearJobs(jobsList);
                        if (filteredJobs.size() > 0) {
                            FilterJobsActivity.this.jobsList.addAll(filteredJobs);

                            // Results are shown only while page is within the page count the
                            // server reports. For example, with pages equal to 3, page 2 passes.
                            if (britneyJobs.pages >= page) {
                                if (page == 1) {
                                    final JobListFragment jobListFragment = (JobListFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.ll_content_job_list);

                                    // The adapter receives jobsList, the same list object later
                                    // pages are appended to, and notifyDataSetChanged below
                                    // redraws it.
                                    adapter = new DismissedJobsAdapter(FilterJobsActivity.this.jobsList,
                                            context,
                                            analytics);

                                    recyclerView.setAdapter(adapter);
                                    LinearLayoutManager manager = new LinearLayoutManager(context,
                                            LinearLayoutManager.VERTICAL,
                                            false);

                                    recyclerView.setLayoutManager(manager);
                                    recyclerView.setHasFixedSize(true);
                                    recyclerView.addOnScrollListener(
                                            new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrolled(RecyclerView recyclerView,
                                                               int dx,
                                                               int dy) {

                                            // Only downward scrolls (dy > 0) are checked. Trace: 5
                                            // visible rows with the first at position 15 gives 20,
                                            // which meets a total of 20. The next page then loads
                                            // if the server reported more pages than the current
                                            // one.
                                            if (dy > 0) {
                                                int visibleItemCount = recyclerView.getChildCount();
                                                int totalItemCount = manager.getItemCount();
                                                int pastVisibleItems =
                                                        ((LinearLayoutManager) recyclerView.getLayoutManager())
                                                                .findFirstVisibleItemPosition();

                                                if ((visibleItemCount + pastVisibleItems)
                                                        >= totalItemCount) {
                                                    if (canPaginate) {
                                                        // Cleared before the page check, so with no further
                                                        // page canPaginate stays false and later scrolls do
                                                        // nothing.
                                                        canPaginate = false;
                                                        if (britneyJobs.pages > page) {
                                                            page ++;
                                                            searchJobs();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    hideEmptyMessage();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }

                                canPaginate = true;
                            }
                        } else if (page > 1) {
                            canPaginate = true;
                        } else {
                            FilterJobsActivity.this.showEmptyMessage();
                        }
                    } else {
                        FilterJobsActivity.this.showEmptyMessage();
                    }
                }

                @Override
                public void onFailure(Call<BritneyJobs> call, Throwable t) {
                    if (page > 1) {
                        page--;
                        canPaginate = true;
                    } else {
                        FilterJobsActivity.this.showEmptyMessage();
                    }
                    // A failed first call shows the empty state; every failure is reported to
                    // Crashlytics.
                    FirebaseCrashlytics.getInstance().recordException(t);
                }
            });
        }
    }

    private void showEmptyMessage() {
        emptyResults.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        PrepareDialogs.hideProgressDialog();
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

}
