/*
 * Shows job offers both as markers on a Google map and as a horizontal, snapping list of cards,
 * and runs the actions for the card in focus: apply, schedule, dismiss, take a knowledge test, or
 * open a partner link. Setup runs only once Play services report success. After that,
 * prepareJobsList fetches pages from BritneyService, drops jobs the local database marks as
 * dismissed, and feeds the same static jobsList to the adapter and to prepareMap. recenterMap
 * records the focused card in the static itemPosition, and assignJob reads it into job before any
 * action. Each successful apply or dismiss removes that card and reloads from page 1.
 */
package com.el.empregoligadobr.Activities.Fragments.Jobs;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.el.empregoligadobr.Utils.PrepareDialogs.hideProgressDialog;
import static com.el.empregoligadobr.Utils.PrepareDialogs.showProgressDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.Services.ApplicantService;
import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.BridgeService;
import com.el.empregoligadobr.API.Services.BritneyService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Chat.AdditionalInfoChatActivity;
import com.el.empregoligadobr.Activities.Jobs.DismissedJobsActivity;
import com.el.empregoligadobr.Activities.Jobs.SchedulingActivity;
import com.el.empregoligadobr.Activities.Jobs.TestFormActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Adapters.JobsMapAdapter;
import com.el.empregoligadobr.Callbacks.KnowledgeTestCallBack;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Events.MessageEvent;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.BritneyJobs;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.ExternalApplication;
import com.el.empregoligadobr.Models.Resources.Applicant.SchedulingApplicant;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Models.Resources.Bridge.BridgeApplicantModel;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.InterestCandidate;
import com.el.empregoligadobr.Providers.PartnersUrlProvider;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Constants.JobDetailOrder;
import com.el.empregoligadobr.Utils.ELUtils;
import com.el.empregoligadobr.Utils.ErrorMessenger;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.ImageBank;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.RequestCodes;
import com.el.empregoligadobr.Utils.SpecialCompanies;
import com.el.empregoligadobr.Utils.StringUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The KnowledgeTestCallBack methods at the end receive the outcome of
 * GlobalFunctions.knowledgeTest, which scheduleJobClick and applyJobClick start with this fragment
 * as the callback.
 */
public class JobMapFragment extends JobsBaseFragment implements KnowledgeTestCallBack
{
    private GoogleApiAvailability googleAPI;

    /**
     * Page index sent to getJobs, starting at 1. It goes up when the list is scrolled to its end
     * or when a page holds only dismissed jobs. It goes back to 1 after a deletion or when the
     * search is widened, and it drops by one when a later page fails to load.
     */
    private int page = 1;
    /**
     * Lets one scroll-triggered request run at a time. The scroll listener clears it before asking
     * for the next page, and it becomes true again once a page is shown or the request fails.
     */
    private boolean canPaginate = true;

    private View view;
    private Context context;
    private Bundle bundle;
    private AppCompatActivity activity;

    private Dialog dialog;
    private PrepareDialogs prepareDialogs;

    /**
     * Set by the bridge branch of applyJobClick. effectiveBridgeApplication reads it on success to
     * choose between showing the confirmation dialog and reloading directly.
     */
    private boolean fromEmpregosDialog = false;

    /**
     * Static, so both map references are shared by every instance of the fragment. onDestroyView
     * sets them to null together with mapStarted.
     */
    static MapView mapView;
    private static GoogleMap googleMap;
    /**
     * Makes sure the MapView's onCreate and onResume are called only once per inflated view.
     */
    private boolean mapStarted = false;
    private static final String TAG_PLACES = "Places";

    @BindView(R.id.rv_jobs_map)
    RecyclerView recyclerViewJobs;
    @BindView(R.id.ll_out_of_date_services)
    LinearLayout outOfDateMessage;
    @BindView(R.id.content_map)
    FrameLayout contentMap;

    /**
     * Index of the card in focus, written by recenterMap. assignJob, isValidPosition and
     * deleteFromList all read it against jobsList, so it has to be compared with the list's
     * current size before any use.
     */
    private static int itemPosition;
    /**
     * Static list of jobs that are not dismissed. The same object goes to JobsMapAdapter and to
     * prepareMap, which is why cleanAllJobList and cleanJobList also change what the adapter
     * holds.
     */
    private static List<Job> jobsList = new ArrayList<>();
    /**
     * Status code from isGooglePlayServicesAvailable; only ConnectionResult.SUCCESS moves on to
     * the layout setup.
     */
    private int result;

    /**
     * Job picked by the last assignJob call. It stays set after the card is removed, so dialogs,
     * activity results and network callbacks can still use it.
     */
    private Job job = null;
    private JobsMapAdapter adapter;

    /**
     * Cleared at the start of each applyJobClick and set only when SpecialCompanies.isUber
     * matches. applyPMEJob reads it on success to open the partner URL instead of the confirmation
     * dialog.
     */
    private boolean isUber = false;

    /**
     * Assigned in prepareLayoutItens, so it stays null until Play services have passed the check.
     */
    private DatabaseHelper helper;
    private BritneyService service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_job_map, container, false);
        ButterKnife.bind(this, view);

        activity = (AppCompatActivity) getActivity();
        // Kept so that prepareMap can later pass it to mapView.onCreate.
        bundle = savedInstanceState;
        service = new BritneyService();
        context = getContext();

        // PagerSnapHelper.attachToRecyclerView throws if a fling listener is already set, so any
        // old one is removed first.
        recyclerViewJobs.setOnFlingListener(null);
        // jobsList is static, so each new view starts with an empty list rather than keeping the
        // jobs of an earlier instance.
        jobsList = new ArrayList<>();

        // Initialises the Maps SDK, which BitmapDescriptorFactory needs before prepareMap builds
        // the marker icons.
        MapsInitializer.initialize(getActivity());
        prepareSearchBox(view);

        // The map, dialogs, database helper and first job request are all set up only when this
        // check succeeds.
        checkPlayServicesAvailable();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Status status;
        switch (requestCode)
        {
            // The test screen started by showTypeformTest reports back here. RESULT_OK continues
            // with applyTo. RESULT_CANCELED records the job as applied, removes its card and shows
            // the failure dialog.
            case RequestCodes.TEST_FORM:
                if (resultCode == RESULT_OK)
                {
                    applyTo();
                }
                else if (resultCode == RESULT_CANCELED)
                {
                    helper.insertApplyJob(job);
                    deleteFromList();

                    boolean testMade = false;
                    // testMade is true only when the returned intent has an "error_type" extra; a
                    // null intent leaves it false.
                    if(data!=null)
                    {
                        if(data.hasExtra("error_type"))
                        {
                            testMade = true;
                        }
                    }

                    prepareDialogs.showTestFailureDialog(getContext(), testMade
                    ,   (dialog1, which)
                            -> dialog.dismiss());
                }
                break;
            // data must be non-null here, and area must hold at least one character for the
            // capitalisation to work: "sALES" becomes "Sales".
            case RequestCodes.INTERESTS: //On user return from the filters
                if (resultCode == RESULT_OK)
                {
                    interest = data.getStringExtra("insterested_selected");
                    area = data.getStringExtra("area_selected");

                    // Both extras are read as serializable values and cast to Integer.
                    position = (Integer) data.getSerializableExtra("position");
                    category = (Integer) data.getSerializableExtra("category");

                    String areaPrepareUpper = area.substring(0, 1).toUpperCase() + area.substring(1).toLowerCase();
                    area = areaPrepareUpper;
                    etArea.setText(areaPrepareUpper);
                    etPosition.setText(interest);
                }
                break;
            case RequestCodes.REQUEST_UPDATE_SERVICES:
                // The Play services error dialog in checkPlayServicesAvailable was opened with
                // this request code, so coming back from it runs the availability check again.
                checkPlayServicesAvailable();
                break;
            case RequestCodes.AUTOCOMPLETE_REQUEST_CODE:
                if (resultCode == RESULT_OK)
                {
                    // Get the user selection from the intent.
                    Place place = PlaceAutocomplete.getPlace(context, data);

                    Log.i(TAG_PLACES, "Place: " + place.getName());
                    // Only the place's name is passed on to the address search, not its
                    // coordinates.
                    setAddressSearch(place.getName().toString());
                }
                else if (resultCode == PlaceAutocomplete.RESULT_ERROR)
                {
                    status = PlaceAutocomplete.getStatus(context, data);
                    // TODO: Handle the error.
                    Log.i(TAG_PLACES, status.getStatusMessage());
                }
                else if (resultCode == RESULT_CANCELED)
                {
                    // The user canceled the operation.
                    Log.i(TAG_PLACES, "Autocomplete canceled");
                }
                break;
        }
        // The search box's address picker (request 1) is handled there.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    private void checkPlayServicesAvailable()
    {
        googleAPI = GoogleApiAvailability.getInstance();
        result = googleAPI.isGooglePlayServicesAvailable(getContext());

        // When the error cannot be resolved by the user, no dialog appears and the layout setup
        // does not run.
        if (result != ConnectionResult.SUCCESS)
        {
            // Request code 3 checks the services again on return
            if (googleAPI.isUserResolvableError(result))
            {
                // The dialog's result comes back to onActivityResult under
                // REQUEST_UPDATE_SERVICES, which calls this method again.
                googleAPI.getErrorDialog(getActivity(), result, RequestCodes.REQUEST_UPDATE_SERVICES).show();
            }
        }
        else
        {
            prepareLayoutItens();
        }
    }

    /**
     * Must run before any action or callback that uses dialog, prepareDialogs, helper or mapView,
     * because this is where they are assigned.
     */
    private void prepareLayoutItens()
    {
        mapView = view.findViewById(R.id.mapView);
        // This one Dialog is reused by every PrepareDialogs call. After each call the code looks
        // up its buttons again with dialog.findViewById, since every call can load different
        // content.
        dialog = new Dialog(getContext());
        prepareDialogs = new PrepareDialogs(dialog, null);
        helper = DatabaseHelper.getInstance(getContext());

        outOfDateMessage.setVisibility(View.GONE);
        contentMap.setVisibility(View.VISIBLE);

        prepareParametersToSearchJobs();
        prepareButtons(view);

        // The progress dialog is closed later by the job request's callbacks or by improveSearch.
        showProgressDialog(getContext());
        prepareJobsList();
    }

    @OnClick(R.id.bt_try_to_reconnect)
    public void requestUpdateService()
    {
        checkPlayServicesAvailable();
    }

    private void prepareJobsList()
    {
        // Uses the inherited latitude, longitude, categories and positions filters. A successful
        // page ends in one of three ways: its jobs are shown, the next page is fetched because
        // every job on this one was dismissed, or improveSearch widens the filters. An
        // unsuccessful response changes nothing here.
        service.getJobs(latitude
            ,   longitude
            ,   categories
            ,   positions
            ,   page
            ,   new Callback<BritneyJobs>()
                {
                    @Override
                    public void onFailure(@NonNull Call<BritneyJobs> call
                    ,   @NonNull Throwable t)
                    {
                        //TODO - Tratar
                        FirebaseCrashlytics.getInstance().recordException(t);
                        hideProgressDialog();
                        // Undoes the page increment made by the scroll listener, so the next
                        // scroll asks for the same page again. Page 1 stays at 1.
                        if(page > 1)
                            --page;
                        canPaginate = true;
                    }

                    @Override
                    public void onResponse(@NonNull Call<BritneyJobs> call
                    ,   @NonNull Response<BritneyJobs> response)
                    {
                        if(response.isSuccessful())
                        {
                            BritneyJobs jobs = response.body();
                            List<Job> workaroundListInsertDatabase = new ArrayList<>();
                            if(jobs.jobs!= null && jobs.jobs.size() >0)
                            {
                                for(Job job: jobs.jobs)
                                {
                                    // Jobs the user dismissed earlier are skipped, so a page can
                                    // end up empty even though the server returned jobs.
                                    if(!helper.checkJobDismissed(job))
                                    {
                                        workaroundListInsertDatabase.add(job);
                                    }
                                }

                                // Example with pages = 3: at page 2, any job that is not dismissed
                                // is shown. At page 4, reached by scrolling, the pages >= page
                                // test fails, the next test fails too, and improveSearch widens
                                // the search.
                                if(workaroundListInsertDatabase.size()>0 && jobs.pages >= page)
                                {
                                    // Page 1 starts the list afresh, also when it is asked for again.
                                    if(page == 1)
                                    {
                                        jobsList.clear();
                                        // The inherited counters describe only the jobs loaded
                                        // since page 1. They must be reset together with the list,
                                        // or the applicantListSize % 4 test in applyJobClick would
                                        // count removed cards.
                                        schedulingListSize = 0;
                                        schedulingPositions = 0;
                                        applicantListSize = 0;
                                    }
                                    jobsList.addAll(workaroundListInsertDatabase);

                                    if(page == 1)
                                    {
                                        // Page 1 builds a new adapter and scroll listener. Later
                                        // pages only notify the existing adapter, because the list
                                        // it holds was extended in place.
                                        prepareRecyclerView();
                                    }
                                    else
                                    {
                                        if(adapter != null)
                                            adapter.notifyDataSetChanged();
                                    }

                                    // prepareMap clears the map and redraws markers for the whole
                                    // list, not just the new page.
                                    prepareMap(jobsList);

                                    // This loop walks only the page that just arrived, and calls
                                    // checkButtons once per job.
                                    for(Job job: workaroundListInsertDatabase)
                                    {
                                        // Scheduling jobs add to both scheduling counters and
                                        // every other job adds to applicantListSize. For example,
                                        // a page with 2 scheduling jobs and 3 others adds 2 and 3
                                        // on top of the earlier totals.
                                        if(job.isScheduling())
                                        {
                                            schedulingListSize++;
                                            schedulingPositions++;
                                        }
                                        else
                                        {
                                            applicantListSize++;
                                        }

                                        checkButtons();
                                    }

                                    canPaginate = true;
                                    hideProgressDialog();
                                }
                                else if(jobs.pages > page)
                                {
                                    // Every job on this page was dismissed and more pages exist,
                                    // so the next page is fetched at once without showing
                                    // anything.
                                    ++page;
                                    prepareJobsList();
                                }
                                else
                                {
                                    improveSearch();
                                }
                            }
                            else
                            {
                                improveSearch();
                            }
                        }
                    }
                }
        );
    }

    private void prepareRecyclerView()
    {
        // Removes the previous scroll listener, so reloading page 1 several times does not stack
        // paging listeners.
        recyclerViewJobs.clearOnScrollListeners();
        adapter = new JobsMapAdapter(jobsList
            ,   getContext()
            ,   this);

        recyclerViewJobs.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager
            = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

        // Makes the list settle on one card per fling, like a pager.
        SnapHelper snapHelper = new PagerSnapHelper();

        recyclerViewJobs.setLayoutManager(layoutManager);
        // Needed again before attachToRecyclerView, which throws if a fling listener is still set
        // from an earlier call.
        recyclerViewJobs.setOnFlingListener(null);

        snapHelper.attachToRecyclerView(recyclerViewJobs);

        recyclerViewJobs.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Only a scroll towards later cards can trigger paging; scrolling back never loads
                // anything.
                if (dx > 0)
                {
                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();

                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

                    int firstVisibleItemPos = llm.findFirstVisibleItemPosition();

                    // Example: 2 children visible, first visible at index 8, 10 items in total. 2
                    // + 8 >= 10, so the end has been reached and page + 1 is requested.
                    if (visibleItemCount + firstVisibleItemPos >= totalItemCount)
                    {
                        if (canPaginate)
                        {
                            // Cleared before the request so that further scroll events during
                            // loading do not start duplicate requests.
                            canPaginate = false;
                            page += 1;
                            prepareJobsList();
                        }
                    }
                }
            }
        });
    }

    private void prepareMap(List<Job> jobsList)
    {
        // Fixed starting point for the first camera move on page 1; recenterMap then moves to the
        // first card.
        LatLng myPosition = new LatLng(-23.5554722,-46.691476);
        // mapView is null when Play services never passed or after onDestroyView; then nothing is
        // drawn.
        if(mapView == null)
            return;
        // The MapView lifecycle calls run only once per view. Later loads reuse the same map and
        // redraw its markers.
        if(!mapStarted)
        {
            mapStarted = true;
            mapView.onCreate(bundle);
            mapView.onResume();
        }
        // The map arrives asynchronously, so page is read when the callback runs, not when this
        // method is called.
        mapView.getMapAsync(googleMap ->
        {
            JobMapFragment.googleMap = googleMap;
            // Camera, map type and toolbar are set only for page 1, so loading later pages does
            // not move the user's view.
            if(page == 1)
            {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 16));
                JobMapFragment.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                JobMapFragment.googleMap.getUiSettings().setMapToolbarEnabled(false);
            }

            // Clearing first lets a reload after a deletion drop the removed job's marker, since
            // every marker is added again from the list.
            googleMap.clear();
            for(Job job: jobsList)
            {
                // A job without an address or coordinates gets no marker but still has its card in
                // the list.
                if(job.address != null)
                {
                    if(job.address.coordinates != null)
                    {
                        LatLng latLng = new LatLng(job.address.coordinates.latitude
                        ,   job.address.coordinates.longitude);

                        MarkerOptions markerOptions = new MarkerOptions().position(latLng);

                        //TODO - Apply specific on scheduling
                        if (job.isScheduling())
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(ImageBank.getSchedulingPinImage(job.position)));
                        else
                        {
                            if(job.company.id != null)
                            {
                                // For these companies a new MarkerOptions replaces the one built
                                // above, so the marker sits at a fixed coordinate with a logo icon
                                // instead of at the job's own coordinates.
                                if(SpecialCompanies.isUber(job.company.id))
                                {
                                    LatLng uberLocation = new LatLng(-23.5554722,-46.6914814);
                                    markerOptions = new MarkerOptions().position(uberLocation);
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.logo_uber_01));
                                }
                                else
                                {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(ImageBank.getPMEPinImage(job.position)));
                                }
                            }
                            else
                            {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(ImageBank.getPMEPinImage(job.position)));
                            }
                        }

                        googleMap.addMarker(markerOptions);
                    }
                }
            }

            if(page == 1)
                recenterMap(0);
        });
    }

    /**
     * Moves the camera to the job at position and stores position as the focused card. Example:
     * position 5 in a list of 3. get throws and the exception is swallowed, so the camera goes to
     * the center stored in Preferences, the map buttons stay as they are, and itemPosition still
     * becomes 5.
     */
    public void recenterMap(int position)
    {
        LatLng myPosition = new LatLng(Preferences.getLatitudeSPCenter(),
            Preferences.getLongitudeSPCenter());

        Job selectedJob = null;

        try
        {
            // Any out-of-range index ends up here, leaving selectedJob null and the stored default
            // center in place.
            selectedJob = jobsList.get(position);
        }catch (Exception ignored){}
        if(selectedJob!=null)
        {
            if (selectedJob.address != null)
            {
                if (selectedJob.address.coordinates != null)
                {
                    myPosition = new LatLng(selectedJob.address.coordinates.latitude,
                        selectedJob.address.coordinates.longitude);
                }
            }
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(myPosition, 16);
        mapView.getMapAsync(googleMap -> googleMap.animateCamera(cameraUpdate));
        if (selectedJob != null)
            checkMapsButtons(selectedJob.isScheduling());
        // itemPosition is static, so writing it through this sets it for every instance.
        this.itemPosition = position;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.bt_schedule_job)
    public void scheduleJobClick()
    {
        // Stops when no job has ever been assigned. An invalid position keeps the job from the
        // previous assignment.
        if(!assignJob()) return;

        // A job with its own apply link always goes through the external flow, even if it is also
        // a scheduling job.
        if (job.hasApplyLink())
        {
            openExternalJobLink();
        }
        else
        {
            if(isAbleToApply())
            {
                if (!job.hasTest())
                {
                    // The card is removed before the dialog opens, but the job field still holds
                    // the job, so the intent below can carry it.
                    deleteFromList();

                    prepareDialogs.schedulingConfirmDialog();
                    Button buttonSchedulingConfirm = dialog.findViewById(R.id.bt_scheduling_confirm);
                    //Open the scheduling screen
                    buttonSchedulingConfirm.setOnClickListener(view ->
                    {
                        Intent intent = new Intent(getContext(), SchedulingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("job_britney", job);
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    });

                    showDialog(dialog);
                }
                else
                {
                    // Jobs with a test go through knowledgeTest; the result comes back through
                    // showTest, passTest or dontPassTest.
                    GlobalFunctions.knowledgeTest(context, prepareDialogs, job,JobMapFragment.this);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.bt_apply_job)
    public void applyJobClick()
    {
        if(!assignJob()) return;
        analytics.trackEventWithJobProperties("Job Start Application", "job_type", job);
        // Reset on every click so that a flag left from an earlier job does not change how
        // applyPMEJob ends.
        isUber = false;
        if(job.company!= null
        &&  job.company.id != null)
        {
            if(SpecialCompanies.isUber(job.company.id))
            {
                isUber = true;
                // These companies skip the activation, link, profile and test checks and go
                // straight to applyPMEJob.
                applyPMEJob();
                return;
            }
        }

        if(job.isActivated())
        {
            if (job.hasApplyLink())
            {
                openExternalJobLink();
            }
            else
            {
                if(isAbleToApply())
                {
                    // The progress dialog is shown before the branch; each path below closes it in
                    // its own dialog or callback.
                    showProgressDialog(getContext());

                    if(job.isBridge())
                    {
                        // applicantListSize counts the non-scheduling jobs loaded since page 1.
                        // When it is 0, 4, 8 and so on, the partner dialog comes first; values
                        // such as 1, 2, 3 or 5 apply directly.
                        if (applicantListSize % 4 == 0)
                        {
                            fromEmpregosDialog = true;
                            showEmpregosDialog();
                        }
                        else
                        {
                            fromEmpregosDialog = false;
                            String id = Preferences.getString("el3_user_id");
                            // Without a stored user id the login dialog appears. After a
                            // successful login, storeCandidateInfoPreferences calls applyJobClick
                            // again.
                            if (id.isEmpty())
                            {
                                showLoginDialog();
                            }
                            else
                            {
                                effectiveBridgeApplication();
                            }
                        }
                    }
                    else
                    {
                        if(job.hasTest())
                        {
                            GlobalFunctions.knowledgeTest(context, prepareDialogs, job, JobMapFragment.this);
                        }
                        else
                        {
                            applyPMEJob();
                        }
                    }
                }
            }
        }
        else
        {
            Toast toast = Toast.makeText(context, R.string.job_unavailable, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    private void openExternalJobLink()
    {
        hideProgressDialog();
        Button btGoToPartner; Button btPartnerBackJobs;
        // Picks the dialog by a domain string in the apply link. A null job or link gets the
        // generic partner dialog. Each layout has its own button IDs, so the lookups must match
        // the dialog that was just prepared.
        if (job != null && job.apply_link != null && job.apply_link.contains("empregos.com"))
        {
            prepareDialogs.empregosFlowDialog();

            btGoToPartner = dialog.findViewById(R.id.bt_go_to_empregos);
            btPartnerBackJobs = dialog.findViewById(R.id.bt_empregos_back_jobs);
        }
        else
        {
            prepareDialogs.externalJobLinkDialog();

            btGoToPartner = dialog.findViewById(R.id.bt_go_to_partner);
            btPartnerBackJobs = dialog.findViewById(R.id.bt_partner_back_jobs);
        }

        //Go to partner
        btGoToPartner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Registers the external application first; redirectExternalJobLink opens the link
                // whatever the outcome.
                applyExternalJob();
            }
        });

        //Go back to job list
        btPartnerBackJobs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // The back button only closes the dialog and records the abandon event; the job
                // stays in the list.
                analytics.trackEventWithJobPropertiesUserID("Job Redirection Abandon"
                    , job
                    , "el3_user_id");
            }
        });

        dialog.show();
        analytics.trackEventWithJobPropertiesUserID("Job Redirection Start"
            , job
            , "el3_user_id");
    }

    private void effectiveBridgeApplication()
    {
        // Checked again here because showEmpregosDialog calls this directly, without the check in
        // applyJobClick.
        String id = Preferences.getString("el3_user_id");
        if(id.isEmpty())
        {
            showLoginDialog();
        }
        else
        {
            BridgeService service = new BridgeService();
            BridgeApplicantModel resource
                = new BridgeApplicantModel(Integer.parseInt(Preferences.getString("el3_user_id")),job.id);

            service.applyToJob(resource, new Callback<Void>()
            {
                @Override
                public void onFailure(@NonNull Call<Void> call
                    , @NonNull Throwable t)
                {
                    FirebaseCrashlytics.getInstance().recordException(t);
                    hideProgressDialog();
                    Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(@NonNull Call<Void> call
                    , @NonNull Response<Void> response)
                {
                    if(response.isSuccessful())
                    {
                        analytics.trackEventWithJobProperties("Job Apply Success", "job_type", job);
                        String candidateId = Preferences.getCandidateFromPreferences().candidateResource.user_id;
                        analytics.trackEventUserWithJobId("SubmitApplication", job.id, candidateId);
                        analytics.sendAdjustEvent("Job Apply Success");

                        if(isValidPosition())
                            helper.insertApplyJob(jobsList.get(itemPosition));
                        deleteFromList();

                        hideProgressDialog();

                        // In the partner dialog path the progress dialog was already closed and a
                        // browser may be opening, so the list reloads without a confirmation
                        // dialog.
                        if(!fromEmpregosDialog)
                        {
                            prepareDialogs.applyConfirmDialogMap();
                            Button buttonApplyConfirm = dialog.findViewById(R.id.bt_apply_confirm);
                            buttonApplyConfirm.setOnClickListener(v ->
                            {
                                // Runs a further page reload, on top of the one already started by
                                // deleteFromList.
                                prepareJobsList();
                                try
                                {
                                    dialog.dismiss();
                                }
                                catch (Exception e)
                                {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            });
                            showDialog(dialog);
                        }
                        else
                        {
                            prepareJobsList();
                        }
                    }
                }
            });
        }
    }

    private void showTypeformTest()
    {
        prepareDialogs.schedulingTypeformDialog();
        Button buttonTypeformConfirm = dialog.findViewById(R.id.bt_typeform_confirm);
        buttonTypeformConfirm.setOnClickListener(v ->
        {
            // A sticky MessageEvent is posted before the test screen starts, so a subscriber can
            // still receive it after being created.
            EventBus.getDefault().postSticky(new MessageEvent(JobDetailOrder.SWIPED_SCHEDUING));
            Intent intent = new Intent(getActivity(), TestFormActivity.class);
            intent.putExtra("job_britney", job);
            intent.putExtra("typeform_test", job.getMainTest());
            // Started for a result so that onActivityResult gets TEST_FORM with the outcome.
            startActivityForResult(intent, RequestCodes.TEST_FORM);
            dialog.dismiss();
        });

        Button buttonTypeformExit = dialog.findViewById(R.id.bt_typeform_exit);
        buttonTypeformExit.setOnClickListener(v -> dialog.dismiss());

        showDialog(dialog);
    }

    /**
     * Both buttons close the dialog and go on to the bridge application. "Go to partner" also
     * opens the partner site.
     */
    private void showEmpregosDialog()
    {
        hideProgressDialog();

        prepareDialogs.empregosFlowDialog();

        Button btGoToPartner = dialog.findViewById(R.id.bt_go_to_empregos);
        Button btPartnerBackJobs = dialog.findViewById(R.id.bt_empregos_back_jobs);

        //Go to partner
        btGoToPartner.setOnClickListener(v ->
        {
            dialog.dismiss();
            // The bridge application is sent before the browser opens, so it goes ahead even if
            // the user does not come back from the partner site.
            effectiveBridgeApplication();

            // The partner URL is built from the name of the job's position.
            String url = PartnersUrlProvider.empregosUrl(ELUtils.getPositionName(job.position));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });

        //Go back to job list
        btPartnerBackJobs.setOnClickListener(view ->
        {
            dialog.dismiss();
            effectiveBridgeApplication();
        });

        showDialog(dialog);
    }

    private boolean isAbleToApply()
    {
        // Returns false and shows the profile dialog when Preferences say the user cannot apply
        // yet; every caller stops there. The dialog's button opens the extra-info chat with the
        // job but does not close the dialog.
        if(!(Preferences.isAbleToApply()))
        {
            prepareDialogs.tellMeAboutYouDialog();
            Button buttonCompleteProfile = dialog.findViewById(R.id.bt_complete_resume_dialog);
            buttonCompleteProfile.setOnClickListener(v ->
            {
                Intent intent = new Intent(activity, AdditionalInfoChatActivity.class);
                intent.putExtra("job_britney", job);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            });

            showDialog(dialog);

            return false;
        }

        return true;
    }

    private void showLoginDialog()
    {
        prepareDialogs.requestLoginDialog();
        hideProgressDialog();
        final EditText phoneEditText = dialog.findViewById(R.id.et_phone_dialog);
        final EditText passwordEditText = dialog.findViewById(R.id.et_password_dialog);
        TextView tvRequestLogin = dialog.findViewById(R.id.bt_request_login);
        tvRequestLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showProgressDialog(getActivity());
                AuthService authService = new AuthService();
                LoginResource loginResource
                    = new LoginResource(StringUtils.getStringWithoutSpecialChars(phoneEditText.getText().toString())
                    , passwordEditText.getText().toString());

                authService.login(loginResource, new Callback<AuthCandidate>()
                {
                    @Override
                    public void onFailure(@NonNull Call<AuthCandidate> call
                        , @NonNull Throwable t)
                    {
                        FirebaseCrashlytics.getInstance().recordException(t);
                        hideProgressDialog();
                        Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<AuthCandidate> call
                        , @NonNull Response<AuthCandidate> response)
                    {
                        if(response.isSuccessful())
                            analytics.trackEventWithPropertyAndValue("Login Success", "login_type", "Facebook");
                        // Called for both success and error responses; loginSuccessRequest handles
                        // each case.
                        loginSuccessRequest(response);
                    }
                });

                // The login dialog closes as soon as the request is sent, before any response
                // arrives.
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.bt_dismiss_job)
    public void dismissJobClick()
    {
        if(!assignJob()) return;

        if(isValidPosition())
        {
            if(job.company!= null
            &&  job.company.id != null
            &&  SpecialCompanies.isUber(job.company.id))
            {
                // For these companies the job is also stored as applied, on top of being
                // dismissed.
                helper.insertApplyJob(job);
            }

            // Stored as dismissed, so the reload started by deleteFromList filters it out of every
            // later page.
            helper.insertDismissedJob(jobsList.get(itemPosition));
        }

        deleteFromList();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.bt_rejected_jobs)
    public void dismissedJobs()
    {
        Intent intent = new Intent(activity, DismissedJobsActivity.class);
        analytics.trackEvent("Dispensados click");
        activity.startActivity(intent);
    }

    /**
     * Every outcome, network failure, error response or success, ends in redirectExternalJobLink,
     * so the user always reaches the partner link. Only the analytics event differs.
     */
    private void applyExternalJob()
    {
        showProgressDialog(context);
        CandidateService service = new CandidateService();
        service.showCandidate(new Callback<Candidate>()
        {
            @Override
            public void onFailure(@NonNull Call<Candidate> call
                ,   @NonNull Throwable t)
            {
                FirebaseCrashlytics.getInstance().recordException(t);
                redirectExternalJobLink();
            }

            @Override
            public void onResponse(@NonNull Call<Candidate> call
                                ,   @NonNull Response<Candidate> response)
            {
                if(response.isSuccessful())
                {
                    CandidateResource candidate = response.body().candidateResource;

                    // The candidate's name, email and phone are sent with the stored token to
                    // register the external application.
                    ApplicantService service = new ApplicantService(Preferences.getString("el3_token"));
                    ExternalApplication resource = new ExternalApplication();
                    resource.name = candidate.name;
                    resource.email = candidate.email;
                    resource.phone = candidate.phone;
                    service.applyExternalJob(job.id, resource, new Callback<Void>()
                    {
                        @Override
                        public void onFailure(@NonNull Call<Void> call
                            , @NonNull Throwable t)
                        {
                            FirebaseCrashlytics.getInstance().recordException(t);
                            analytics.trackEventWithJobPropertiesUserID("Job Redirection Register Fail"
                            ,   job
                            ,   "el3_user_id");
                            redirectExternalJobLink();
                        }

                        @Override
                        public void onResponse(@NonNull Call<Void> call
                                            ,   @NonNull Response<Void> response)
                        {
                            if(response.isSuccessful())
                            {
                                analytics.trackEventWithJobPropertiesUserID("Job Redirection Register Success"
                                ,   job
                                    ,   "el3_user_id");
                                redirectExternalJobLink();
                            }
                            else
                            {
                                analytics.trackEventWithJobPropertiesUserID("Job Redirection Register Fail"
                                ,   job
                                    ,   "el3_user_id");
                                redirectExternalJobLink();
                            }
                        }
                    });
                }
                else
                {
                    redirectExternalJobLink();
                }
            }
        });
    }

    private void redirectExternalJobLink()
    {
        // The job is stored as applied locally before the link opens, whether or not the server
        // registration succeeded.
        helper.insertApplyJob(job);
        analytics.trackEventWithJobPropertiesUserID("Job Redirection Conclude"
        ,   job
        ,   "el3_user_id");
        PrepareDialogs.hideProgressDialog();
        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
        urlIntent.setData(Uri.parse(job.apply_link));
        // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from a Context rather than
        // from the fragment.
        urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(urlIntent);
    }

    private void loginSuccessRequest(Response<AuthCandidate> response)
    {
        if (response.isSuccessful())
        {
            AuthCandidate candidate = response.body();
            if(candidate != null)
            {
                // A successful login saves the token and the refresh token, then loads the
                // candidate profile, which finishes by calling applyJobClick again.
                Preferences.storeLoginCandidate(candidate.token, candidate.resource);
                Preferences.storeTokenRefresh(candidate.refresh);
            }

            storeCandidateInfoPreferences();
        }
        else
        {

            try
            {
                // The error body is expected to be a JSON object with an "errors" field. A parse
                // or read failure closes the progress dialog and shows a default error.
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                hideProgressDialog();
                // The value of the "errors" field is shown as text in a snackbar on this
                // fragment's view.
                SnackBarErrorMessagesProvider.showMessage(view, jObjError.get("errors").toString());
            }
            catch (IOException e)
            {
                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
            } catch (JSONException e)
            {
                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void storeCandidateInfoPreferences()
    {
        CandidateService service = new CandidateService();
        service.showCandidate(new Callback<Candidate>()
        {
            @Override
            public void onFailure(@NonNull Call<Candidate> call
                ,   @NonNull Throwable t)
            {
                FirebaseCrashlytics.getInstance().recordException(t);
                hideProgressDialog();
                Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(@NonNull Call<Candidate> call
                ,   @NonNull Response<Candidate> response)
            {
                if(response.isSuccessful())
                {
                    Candidate candidate = response.body();
                    // A missing body or resource ends the flow quietly. The progress dialog shown
                    // by the login button stays open, and the application does not go on.
                    if(candidate == null) return;
                    CandidateResource candidateResource = candidate.candidateResource;
                    if(candidateResource == null) return;

                    Preferences.addString("el3_user_id", candidateResource.user_id);
                    Preferences.addString("el3_candidate_origin", candidate.candidateResource.origin);

                    // An empty document string marks the user as having no document; any other
                    // value marks the opposite.
                    if(candidateResource.document.isEmpty())
                    {
                        Preferences.setUserWithoutDocument();
                    }
                    else
                    {
                        Preferences.setUserHasDocument();
                    }

                    // Interests are appended as comma-terminated values after whatever is stored
                    // already. Example: a stored "3," plus interests with positions 7 and 9 gives
                    // "3,7,9,".
                    for(InterestCandidate interest: candidateResource.interests)
                    {
                        String thisPosition = Preferences.getString("el3_position");
                        String thisCategory = Preferences.getString("el3_category");

                        Preferences.addString("el3_position",
                            thisPosition + String.valueOf(interest.position) + ",");
                        Preferences.addString("el3_category",
                            thisCategory + String.valueOf(interest.category) + ",");
                    }

                    Preferences.addString("el3_name", candidateResource.name);

                    // Coordinates are stored only when the applicant address and its coordinates
                    // are both present; otherwise the old values stay.
                    if (candidateResource.addressApplicant != null &&
                        candidateResource.addressApplicant != null &&
                        candidateResource.addressApplicant.coordinatesApplicant != null)
                    {
                        Preferences.addString("el3_latitude", String.valueOf(candidateResource.addressApplicant.coordinatesApplicant.latitude));
                        Preferences.addString("el3_longitude", String.valueOf(candidateResource.addressApplicant.coordinatesApplicant.longitude));
                    }

                    analytics.login(candidate);

                    // This runs once el3_user_id and the other preferences are written.
                    applyJobClick();
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.bt_go_filters)
    public void exitJobsMap()
    {
        analytics.trackEvent("Cards click");
        // Replaces this fragment in the R.id.content container with the list view, using fades
        // both ways.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
            android.R.anim.fade_in, android.R.anim.fade_out);
        JobListFragment jobListFragment = new JobListFragment();
        jobListFragment.setMainActivity((MainActivity) getActivity());
        transaction.replace(R.id.content, jobListFragment);
        transaction.commit();
    }

    /**
     * Continues after a passed test, from onActivityResult with RESULT_OK or from passTest.
     * Scheduling jobs go to SchedulingActivity with test_success set; all others are applied to at
     * once.
     */
    private void applyTo()
    {
        if(job!=null)
        {
            if (job.isScheduling())
            {
                Intent intent = new Intent(getContext(), SchedulingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("job_britney", job);
                intent.putExtra("test_success", true);
                startActivity(intent);
            } //Apply directly to PME Job
            else
            {
                applyPMEJob();
            }
        }
        else
        {
            FirebaseCrashlytics.getInstance().log("Apply to job error: Job is null");
            Toast toast = Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    private void applyPMEJob()
    {
        // Uses the stored token to apply the current job. isUber, set in applyJobClick, decides
        // how a successful application ends.
        ApplicantService service = new ApplicantService(Preferences.getString("el3_token"));

        service.applyPMEJob(job.id, new Callback<SchedulingApplicant>()
        {
            @Override
            public void onFailure(@NonNull Call<SchedulingApplicant> call
                ,   @NonNull Throwable t)
            {
                FirebaseCrashlytics.getInstance().recordException(t);
                hideProgressDialog();
                Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(@NonNull Call<SchedulingApplicant> call
                ,   @NonNull Response<SchedulingApplicant> response)
            {
                if(response.isSuccessful())
                {
                    analytics.trackEventWithJobProperties("Job Apply Success", "job_type", job);
                    String candidateId = Preferences.getCandidateFromPreferences().candidateResource.user_id;
                    analytics.trackEventUserWithJobId("SubmitApplication", job.id, candidateId);
                    analytics.sendAdjustEvent("Job Apply Success");

                    // The job is recorded as applied before the card is removed, for the same
                    // index-shift reason as in effectiveBridgeApplication.
                    if (isValidPosition())
                        helper.insertApplyJob(jobsList.get(itemPosition));
                    deleteFromList();
                    hideProgressDialog();
                    if (isUber)
                    {
                        deleteFromList();
                        String url = PartnersUrlProvider.uberUrl();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                    else
                    {
                        prepareDialogs.applyConfirmDialogMap();
                        Button buttonApplyConfirm = dialog.findViewById(R.id.bt_apply_confirm);
                        buttonApplyConfirm.setOnClickListener(v ->
                        {
                            prepareJobsList();
                            dialog.dismiss();
                        });
                        showDialog(dialog);
                    }
                }
                else if(response.code() == 422)
                {
                    if(response.errorBody() != null)
                    {
                        try
                        {
                            ErrorMessenger.Companion.showErrorMessage(context
                                ,   response.errorBody().string()
                                ,   job
                                ,   prepareDialogs
                                ,   view -> {
                                    cleanAllJobList();
                                    prepareJobsList();
                                });
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    hideProgressDialog();
                    Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void showTest()
    {
        // Called from knowledgeTest when the test should be shown; it opens the test dialog.
        showTypeformTest();
    }

    @Override
    public void passTest()
    {
        // A test that was already passed skips the form and applies right away.
        applyTo();
    }

    @Override
    public void dontPassTest()
    {
        // A test that was already failed only shows a dialog; the job stays in the list.
        prepareDialogs.alreadyMadeTheTest(context, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for the host activity to call this fragment's options menu methods.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the static map references and mapStarted makes the next view go through the
        // MapView lifecycle calls again in prepareMap.
        mapView = null;
        googleMap = null;
        mapStarted = false;
    }

    /**
     * Changes the shared list without notifying the adapter. Callers need to reload or notify
     * afterwards, as the 422 handler does by calling prepareJobsList.
     */
    public void cleanAllJobList()
    {
        jobsList.clear();
    }
    public void cleanJobList(Job item)
    {
        jobsList.remove(item);
    }

    /**
     * Takes the focused card when itemPosition is valid and otherwise keeps the previous job. It
     * returns false only while job is still null, and logs that case.
     */
    private boolean assignJob()
    {
        if(isValidPosition())
        {
            job = jobsList.get(itemPosition);
        }

        if(job == null)
        {
            FirebaseCrashlytics.getInstance().log("Apply to job error: Job is null");
            return false;
        }

        return true;
    }

    /**
     * Example: with 3 jobs, itemPosition 2 is valid and 3 is not; an empty list is never valid.
     */
    private boolean isValidPosition()
    {
        return (jobsList.size() > 0
                &&   itemPosition < jobsList.size());
    }

    /**
     * Does nothing without an adapter or a valid position. Otherwise it removes the current card
     * and asks the server for the first page again, which rebuilds the list.
     */
    private void deleteFromList()
    {
        if(adapter != null)
        {
            if(isValidPosition())
            {
                // itemPosition is not changed, so the next card moves into the focused slot and
                // becomes the target of the next action.
                jobsList.remove(itemPosition);
                adapter.removeItem();
                adapter.notifyDataSetChanged();
                // Reloading from page 1 clears the list and counters again, so the local removal
                // above only bridges the gap until the response arrives.
                page = 1;
                prepareJobsList();
            }
        }
    }

    /**
     * Widens the search one filter at a time, positions first and then categories, restarting from
     * page 1 each time. If both are already null, there is nothing left to widen: the search
     * stops and the progress dialog closes.
     */
    private void improveSearch()
    {
        // Example: positions "x" and categories "y". The first call clears positions and reloads.
        // If that still finds nothing, categories are cleared next. A third call only closes the
        // progress dialog.
        if(positions != null)
        {
            positions = null;
            page = 1;
        }
        else if(categories != null)
        {
            categories = null;
            page = 1;
        }
        else
        {
            hideProgressDialog();
            return;
        }
        prepareJobsList();
    }
}
