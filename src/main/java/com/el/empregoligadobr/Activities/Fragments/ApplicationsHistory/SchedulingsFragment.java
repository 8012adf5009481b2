/*
 * Shows the scheduling history as a list of jobs, or an empty-state panel when there is none. When
 * a scheduling-detail screen returns cancelled, it tells a linked ApplicantsFragment to reload its
 * history. The host sets the list and the ApplicantsFragment through the two setters, and the list
 * must be set before onCreateView, which reads it once. The adapter is given a reference to this
 * fragment along with the list and the context.
 */
package com.el.empregoligadobr.Activities.Fragments.ApplicationsHistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Fragments.ApplicantsFragment;
import com.el.empregoligadobr.Activities.Fragments.BaseFragment;
import com.el.empregoligadobr.Adapters.ApplicationsHistory.SchedulingsHistoryAdapter;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.RequestCodes;

import java.util.List;

public class SchedulingsFragment extends BaseFragment {

    @BindView(R.id.ll_scheduling_empty)
    LinearLayout emptySchedulings;

    @BindView(R.id.test)
    RecyclerView recyclerView;

    private List<Job> schedulingsList = null;
    /**
     * Optional; while it is unset, a cancelled scheduling-detail result triggers no reload.
     */
    private ApplicantsFragment applicantsFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only this request code combined with RESULT_CANCELED triggers the reload; any other code
        // or result, including RESULT_OK, is ignored.
        if (requestCode == RequestCodes.SCHEDULING_DETAIL && resultCode == Activity.RESULT_CANCELED){

            if (applicantsFragment != null)
                applicantsFragment.reloadHistory();

        }

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_test, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Null and empty lists both fall through to the empty panel, and in that case the layout
        // manager is never set.
        if (schedulingsList != null && schedulingsList.size() > 0){

            RecyclerView.Adapter adapter = new SchedulingsHistoryAdapter(schedulingsList, getContext(), this);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

        } else {

            recyclerView.setVisibility(View.GONE);
            emptySchedulings.setVisibility(View.VISIBLE);

        }


        return view;

    }

    public void setApplicantsFragment(ApplicantsFragment applicantsFragment){

        this.applicantsFragment = applicantsFragment;

    }

    /**
     * Takes effect only if called before onCreateView, because the list is not re-read afterwards.
     */
    public void setSchedulingsList(List<Job> schedulingsList){

        this.schedulingsList = schedulingsList;

    }

}
