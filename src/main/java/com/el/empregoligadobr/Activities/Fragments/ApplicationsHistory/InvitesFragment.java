/*
 * Lists job invites under a header line that counts them, or shows an empty-state panel when there
 * are none. The host passes the list in through setInvitesList before the view is created.
 * onCreateView reads the list once and picks either the populated branch or the empty branch, and
 * nothing updates the screen if the list changes later. It reuses the fragment_test layout that
 * the other history tabs use.
 */
package com.el.empregoligadobr.Activities.Fragments.ApplicationsHistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Fragments.BaseFragment;
import com.el.empregoligadobr.Adapters.ApplicationsHistory.InvitesAdapter;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.R;

import java.util.List;

public class InvitesFragment extends BaseFragment {

    @BindView(R.id.tv_invite_message)
    TextView inviteMessage;

    @BindView(R.id.ll_invites_empty)
    LinearLayout emptyInvites;

    @BindView(R.id.test)
    RecyclerView recyclerView;

    private List<Job> invitesList;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_test, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        if (invitesList != null && invitesList.size() > 0){

            // The count is passed twice: once to choose the plural form and once as the format
            // argument. With 3 invites, the plural rule for 3 is chosen and the number 3 is
            // inserted into it.
            inviteMessage.setText(getResources().getQuantityString(R.plurals.invites_message, invitesList.size(), invitesList.size()));
            inviteMessage.setVisibility(View.VISIBLE);

            RecyclerView.Adapter adapter = new InvitesAdapter(invitesList, getContext());
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

        } else {

            // The header is hidden here too, since it has no count to show.
            inviteMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyInvites.setVisibility(View.VISIBLE);

        }

        return view;

    }

    public void setInvitesList(List<Job> invitesList){

        this.invitesList = invitesList;

    }

}
