/*
 * Shows the user's application history as three tabs (invites, schedulings and applications),
 * reloaded from the network each time the fragment resumes. prepareHistoryList shows a progress
 * dialog and requests the history. A successful reply, or any error other than a 504, goes to
 * setupViewPager, which builds the adapter, orders the tabs, sets the main screen's badge and
 * draws custom tab headers. A 504 or a socket timeout instead swaps the pager container for a
 * timeout panel whose refresh button fetches again. setMainActivity must be called before a reply
 * arrives, and the views bound in onCreateView must exist by then.
 */
package com.el.empregoligadobr.Activities.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.Services.BritneyService;
import com.el.empregoligadobr.Activities.Fragments.ApplicationsHistory.ApplicationsFragment;
import com.el.empregoligadobr.Activities.Fragments.ApplicationsHistory.InvitesFragment;
import com.el.empregoligadobr.Activities.Fragments.ApplicationsHistory.SchedulingsFragment;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Adapters.ApplicationsHistory.HistoryTabsAdapter;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.BritneyHistory;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplicantsFragment extends BaseFragment {

    @BindView(R.id.rl_container_all_applications)
    RelativeLayout containerAllApplications;

    @BindView(R.id.ll_timeout)
    LinearLayout containerTimeout;

    @BindView(R.id.viewpager)
    ViewPager viewPager ;

    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    private MainActivity mainActivity;

    private PrepareDialogs prepareDialogs = null;
    private Dialog dialog = null;
    private Context context = null;

    private View view;

    /**
     * Kept so each rebuild can remove the previous listener before adding a new one, since
     * setupViewPager runs on every resume and refresh.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Text colors for the selected tab (white) and the other tabs (black), resolved once in
     * onCreateView.
     */
    private int whiteColor;

    private int blackColor;

    /**
     * Replaces the header of the tab at position with a custom view showing title and count. The
     * count is hidden when below 1, so only a tab given a positive count shows a number. Only the
     * title is colored here; updateTabLayout also colors the count. The tab must already exist,
     * which setupWithViewPager ensures.
     */
    private void generateCustomInviteTab(int counter, int idTitle, int position, boolean isActive) {
        View tabCustom = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);

        TextView tvTitle = tabCustom.findViewById(R.id.tv_title);
        TextView tvCount = tabCustom.findViewById(R.id.tv_count);
        tvTitle.setText(idTitle);
        tvCount.setText(counter+"");

        if (isActive) {
            tvTitle.setTextColor(whiteColor);
        } else {
            tvTitle.setTextColor(blackColor);
        }

        if (counter < 1) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
        }

        tabLayout.getTabAt(position).setCustomView(tabCustom);
    }

    private void setupViewPager(BritneyHistory list, ViewPager viewPager) {

        // A reply may arrive after the fragment is detached, when the child fragment manager and
        // resources are not usable, so nothing is built then.
        if (! isAdded()) {
            return;
        }

        HistoryTabsAdapter adapter = new HistoryTabsAdapter(getChildFragmentManager());
        // Stays empty when list is null, so a failed load is treated as having no invites.
        List<Job> invitesList = new ArrayList<>();

        SchedulingsFragment schedulings = new SchedulingsFragment();
        ApplicationsFragment applications = new ApplicationsFragment();
        InvitesFragment invites = new InvitesFragment();

        if (list != null) {
            invitesList = list.invites;
            schedulings.setApplicantsFragment(this);
            schedulings.setSchedulingsList(list.schedulings);
            applications.setApplicationsList(list.applications);
            invites.setInvitesList(list.invites);
        } else {
            schedulings.setSchedulingsList(null);
            applications.setApplicationsList(null);
            invites.setInvitesList(null);
        }

        // Invites go first only when there are any. For example, 2 invites give Invites,
        // Schedulings, Applications, while 0 invites give Schedulings, Applications, Invites.
        if (invitesList.size() > 0) {
            adapter.addFragment(invites, context.getResources().getString(R.string.tab_invites));
            adapter.addFragment(schedulings, context.getResources().getString(R.string.tab_schedulings));
            adapter.addFragment(applications, context.getResources().getString(R.string.tab_applications));
        } else {
            adapter.addFragment(schedulings, context.getResources().getString(R.string.tab_schedulings));
            adapter.addFragment(applications, context.getResources().getString(R.string.tab_applications));
            adapter.addFragment(invites, context.getResources().getString(R.string.tab_invites));
        }

        // The main screen's badge mirrors the invite count, which is 0 when loading failed.
        mainActivity.setBadge(invitesList.size());

        viewPager.setAdapter(adapter);
        // With three pages, this keeps every page alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);

        // Without removing the old listener first, each reload would stack another one.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Recolors all three headers so only the selected position is white; positions beyond
            // 2 are ignored, matching the three pages added.
            @Override
            public void onPageSelected(int position) {

                switch (position) {
                    case 0:
                        updateTabLayout(0, true);
                        updateTabLayout(1, false);
                        updateTabLayout(2, false);
                        break;
                    case 1:
                        updateTabLayout(0, false);
                        updateTabLayout(1, true);
                        updateTabLayout(2, false);
                        break;
                    case 2:
                        updateTabLayout(0, false);
                        updateTabLayout(1, false);
                        updateTabLayout(2, true);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // setupWithViewPager recreates the tabs from the adapter's titles, so the custom headers
        // must be applied after it.
        tabLayout.setupWithViewPager(viewPager);

        // The first tab starts selected and white. Only the invites tab, when it is first, gets a
        // count: with 2 invites its header shows 2, while schedulings and applications pass 0 and
        // hide theirs.
        if (invitesList.size() > 0) {
            generateCustomInviteTab(invitesList.size(), R.string.tab_invites, 0, true);
            generateCustomInviteTab(0, R.string.tab_schedulings, 1, false);
            generateCustomInviteTab(0, R.string.tab_applications, 2, false);
        } else {
            generateCustomInviteTab(0, R.string.tab_schedulings, 0, true);
            generateCustomInviteTab(0, R.string.tab_applications, 1, false);
            generateCustomInviteTab(0, R.string.tab_invites, 2, false);
        }



        // Closes the progress dialog opened in prepareHistoryList once the tabs are built.
        PrepareDialogs.hideProgressDialog();

    }

    /**
     * Needs the custom view that generateCustomInviteTab put on that tab, or getCustomView gives
     * nothing to recolor; both title and count are colored.
     */
    private void updateTabLayout(int position, boolean isActive) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        View custom = tab.getCustomView();
        TextView tvTitle = custom.findViewById(R.id.tv_title);
        TextView tvCount = custom.findViewById(R.id.tv_count);

        if (isActive) {
            tvTitle.setTextColor(whiteColor);
            tvCount.setTextColor(whiteColor);
        } else {
            tvTitle.setTextColor(blackColor);
            tvCount.setTextColor(blackColor);
        }

        tab.setCustomView(custom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_applicants, container, false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, view);
        // Saved for resource lookups in the network callbacks; prepareHistoryList falls back to
        // the application context if it is still null.
        context = getContext();
        getActivity().setTitle(R.string.navigation_applicants);

        // The dialog handed to the network error handler exists only when a context is available;
        // otherwise prepareDialogs stays null.
        if (context != null) {
            dialog = new Dialog(context);
            prepareDialogs = new PrepareDialogs(dialog, null);
        }

        blackColor = getContext().getResources().getColor(R.color.black_icon_navigation);
        whiteColor = getContext().getResources().getColor(R.color.white);

        return view;
    }

    @Override
    public void onResume() {
        // The history is fetched again on every resume, not only when the fragment is created.
        prepareHistoryList();
        super.onResume();
    }

    public void prepareHistoryList() {
        if (context == null){
            context = ELApplication.getContext();
        }

        // Hidden again in setupViewPager or in the timeout and failure branches of the callback.
        PrepareDialogs.showProgressDialog(context);

        BritneyService britneyService = new BritneyService();
        britneyService.getApplicationHistory(new Callback<BritneyHistory>() {

            @Override
            public void onResponse(Call<BritneyHistory> call, Response<BritneyHistory> response) {
                    if(response.isSuccessful()) {
                        BritneyHistory list = response.body();
                        setupViewPager(list, viewPager);
                    } else if (response.code() == 504) {
                        PrepareDialogs.hideProgressDialog();
                        containerAllApplications.setVisibility(View.GONE);
                        containerTimeout.setVisibility(View.VISIBLE);

                        // analytics is the instance BaseFragment creates in onCreate.
                        analytics.trackEventWithPropertyAndValue("Timeout","action", "Applications history");
                    } else {
                        setupViewPager(null, viewPager);
                    }
            }

            @Override
            public void onFailure(Call<BritneyHistory> call, Throwable t) {
                // The adapted error's app message, compared ignoring case, decides between the
                // timeout panel and empty tabs; the network error handler then runs in both cases.
                ErrorBundle bundle = ErrorBundle.adapt(t);

                PrepareDialogs.hideProgressDialog();

                if (bundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    containerAllApplications.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);

                    analytics.trackEventWithPropertyAndValue("Timeout","action", "Applications history");
                } else {
                    setupViewPager(null, viewPager);
                }

                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        });

    }

    /**
     * Delegates to the MainActivity set through setMainActivity.
     */
    public void reloadHistory() {
        mainActivity.goToApplicationsHistory();
    }

    /**
     * Refresh button on the timeout panel: restores the tab container and fetches again.
     */
    @OnClick(R.id.bt_timeout_refresh)
    public void reloadApplications() {
        containerTimeout.setVisibility(View.GONE);
        containerAllApplications.setVisibility(View.VISIBLE);
        prepareHistoryList();
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
