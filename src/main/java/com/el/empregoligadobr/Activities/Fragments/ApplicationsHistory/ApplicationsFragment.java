/*
 * Shows the user's job applications as a vertical list, or an empty-state panel when there are
 * none. The host must hand over the list through setApplicationsList before the view is built,
 * because onCreateView reads the field only once and nothing redraws the list afterwards. The list
 * and the empty panel come from the fragment_test layout and are bound through ButterKnife.
 */
package com.el.empregoligadobr.Activities.Fragments.ApplicationsHistory;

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

import com.el.empregoligadobr.Activities.Fragments.BaseFragment;
import com.el.empregoligadobr.Adapters.ApplicationsHistory.ApplicationsHistoryAdapter;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.R;

import java.util.List;

public class ApplicationsFragment extends BaseFragment {

    @BindView(R.id.ll_applications_empty)
    LinearLayout emptyApplications;

    @BindView(R.id.test)
    RecyclerView recyclerView;

    /**
     * Null until setApplicationsList runs; a null list and an empty list are treated alike, and
     * both lead to the empty panel.
     */
    private List<Job> applicationsList;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_test, container, false);
        ButterKnife.bind(this, view);

        // Keeps up to 20 off-screen rows cached, so scrolling back to them does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        if (applicationsList != null && applicationsList.size() > 0){

            RecyclerView.Adapter adapter = new ApplicationsHistoryAdapter(applicationsList, getContext());
            // Must come before setAdapter, since RecyclerView refuses to change stable-id mode
            // once an adapter has observers.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

        } else {

            recyclerView.setVisibility(View.GONE);
            emptyApplications.setVisibility(View.VISIBLE);

        }

        return view;

    }

    public void setApplicationsList(List<Job> applicationsList){

        this.applicationsList = applicationsList;

    }

}
