/*
 * Builds the tips screen. onCreateView binds the layout, and prepareLayoutItens fills the tips row
 * and starts an asynchronous fetch of tips content. A successful fetch picks the histories for the
 * device country, fills the histories row, and installs a scroll listener that slides the
 * favorites button out while scrolling down and back in when scrolling up or at the bottom. A 504
 * response or a socket timeout swaps the scroll view for a timeout panel, whose refresh button
 * repeats the fetch.
 */
package com.el.empregoligadobr.Activities.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.Services.FirebaseStorageService;
import com.el.empregoligadobr.Activities.Tips.CentralTipsDetailActivity;
import com.el.empregoligadobr.Activities.Tips.FavoritesListActivity;
import com.el.empregoligadobr.Activities.Tips.TipsListActivity;
import com.el.empregoligadobr.Adapters.HistoriesAdapter;
import com.el.empregoligadobr.Adapters.TipsAdapter;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.ContentLanguage;
import com.el.empregoligadobr.Models.History;
import com.el.empregoligadobr.Models.Tip;
import com.el.empregoligadobr.Models.TipsContent;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.Analytics;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.PrepareDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipsFragment extends Fragment {

    private View view;
    /**
     * Wrapped by prepareDialogs, which onFailure hands to the network error handler; both are
     * created in prepareDialogItens.
     */
    private Dialog dialog;
    /**
     * Created before loadTips runs, because the fetch callbacks and the click handlers track
     * events with it.
     */
    private Analytics analytics;
    private PrepareDialogs prepareDialogs;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation fadeOutAnimation;
    /**
     * Offset seen by the previous scroll event. It starts at 0, and is set to -1 when the bottom
     * is reached so that the next event counts as a reset.
     */
    private int lastScrollY = 0;
    /**
     * Kept so onDestroyView can remove the listener; it stays null until the first successful
     * load.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    @BindView(R.id.ll_timeout)
    LinearLayout containerTimeout;

    @BindView(R.id.sv_scroll_tips)
    ScrollView scrollView;

    @BindView(R.id.ll_content_all_tips)
    LinearLayout llContentAll;

    @BindView(R.id.rv_tips)
    RecyclerView tipsList;

    @BindView(R.id.rv_changing_lifes)
    RecyclerView historiesList;

    @BindView(R.id.ll_show_favorites)
    LinearLayout llShowFavorites;

    public TipsFragment() {
        // Required empty public constructor
    }

    /**
     * The progress dialog shown here is hidden again on every path of both callbacks.
     */
    private void loadTips() {
        PrepareDialogs.showProgressDialog(getContext());
        new FirebaseStorageService().getTipsContent(new Callback<TipsContent>() {
            @Override
            public void onResponse(Call<TipsContent> call, Response<TipsContent> response) {

                if (response.isSuccessful()) {

                    PrepareDialogs.hideProgressDialog();

                    // Used when the locale lookup below throws, so the Brazilian content is the
                    // default.
                    String country = "br";

                    try {
                        // getCountry gives the locale's region code, such as "MX" for es-MX; the
                        // comparisons below ignore case.
                        country = ELApplication.getContext().getResources().getConfiguration().locale.getCountry();
                    } catch (Exception e) {

                    }

                    TipsContent content = response.body();

                    // A null body or a missing language list leaves the histories row, the
                    // animations and the scroll listener unset.
                    if (content != null && content.getContentLanguages() != null) {

                        List<History> histories = new ArrayList<>();

                        // Only the country "mx" selects the "mx" entry; any other country, such as
                        // "US", selects "br". The loop never breaks, so if several entries match,
                        // the last one wins, and if none match, the empty list stays.
                        for (ContentLanguage contentLanguage : content.getContentLanguages()) {

                            if (country.equalsIgnoreCase("mx")) {
                                if (contentLanguage.getLanguage().equalsIgnoreCase("mx")) {
                                    histories = contentLanguage.getHistories();
                                }
                            } else {
                                if (contentLanguage.getLanguage().equalsIgnoreCase("br")) {
                                    histories = contentLanguage.getHistories();
                                }
                            }
                        }

                        // The animations must be loaded before the listener is attached, because
                        // the listener starts them.
                        prepareHistoriesList(histories);
                        prepareAnimations();
                        prepareScrollView();
                    }

                } else {
                    PrepareDialogs.hideProgressDialog();

                    // Only a 504 switches to the timeout panel; any other failing code just hides
                    // the dialog.
                    if (response.code() == 504) {
                        containerTimeout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);

                        analytics.trackEventWithPropertyAndValue("Timeout", "action", "Tips");
                    }
                }
            }

            @Override
            public void onFailure(Call<TipsContent> call, Throwable e) {

                // Only the app message "socket_timout", compared with exactly this spelling, shows
                // the timeout panel; handleNetworkException still runs for every failure.
                ErrorBundle bundle = ErrorBundle.adapt(e);
                PrepareDialogs.hideProgressDialog();

                if (bundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    scrollView.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);

                    analytics.trackEventWithPropertyAndValue("Timeout", "action", "Tips");
                }

                GlobalFunctions.handleNetworkException(getContext(), prepareDialogs, e);
            }
        });
    }

    /**
     * Both slides start at once and last 200 ms, and their listeners drive the button's
     * visibility.
     */
    private void prepareAnimations() {

        slideInAnimation = AnimationUtils.loadAnimation(ELApplication.getContext(), R.anim.slide_in_up);
        slideOutAnimation = AnimationUtils.loadAnimation(ELApplication.getContext(), R.anim.slide_out_down);
        fadeOutAnimation = AnimationUtils.loadAnimation(ELApplication.getContext(), android.R.anim.fade_out);

        slideInAnimation.setStartOffset(0);
        slideInAnimation.setDuration(200);

        slideOutAnimation.setStartOffset(0);
        slideOutAnimation.setDuration(200);

        fadeOutAnimation.setDuration(200);

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llShowFavorites.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once cleared, getAnimation no longer returns the slide, which the scroll
                // listener checks.
                llShowFavorites.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The button turns GONE only when the slide ends, so while it slides out it is
                // still VISIBLE and cannot be slid in again.
                llShowFavorites.setVisibility(View.GONE);
                llShowFavorites.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void prepareDialogItens() {
        dialog = new Dialog(getContext());
        prepareDialogs = new PrepareDialogs(dialog, null);
    }

    private void prepareHistoriesList(List<History> histories) {

        HistoriesAdapter historiesAdapter = new HistoriesAdapter(histories, getContext());
        historiesList.setAdapter(historiesAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        historiesList.setLayoutManager(linearLayoutManager);
    }

    /**
     * The tips row is filled right away, while the fetch is still running.
     */
    private void prepareLayoutItens() {
        analytics = new Analytics(getContext());
        loadTips();
        prepareTipsList();
    }

    private void prepareScrollView() {
        ViewTreeObserver scrollViewTreeObserver = scrollView.getViewTreeObserver();

        if (scrollViewTreeObserver == null) return;

        scrollViewTreeObserver.addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

            public void onScrollChanged() {

                int scrollY = scrollView.getScrollY();

                // Hides the button only on a downward move that starts above 0, for example 120 to
                // 180. Moves from 0 or from the -1 reset don't count, and the getAnimation check
                // stops a running slide-out from restarting.
                if (lastScrollY < scrollY &&
                        lastScrollY > 0 &&
                        llShowFavorites.getVisibility() == View.VISIBLE &&
                        llShowFavorites.getAnimation() != slideOutAnimation) {
                    // Scrolling down: slide the favorites button out
                    llShowFavorites.startAnimation(slideOutAnimation);
                }
                // Shows the button on any move that is not downward, for example 180 to 150, or
                // after the -1 reset, but only once it is fully GONE.
                if ((lastScrollY >= scrollY || scrollY < 0 || lastScrollY < 0) && (llShowFavorites.getVisibility() == View.GONE)) {
                    // Scrolling up or reset: slide the favorites button back in
                    llShowFavorites.startAnimation(slideInAnimation);
                }

                lastScrollY = scrollY;

                // At the bottom the button returns. For example, with content 2000 px tall,
                // scrollY 1400 and a 600 px view, 1400 + 600 reaches 2000. The -1 then keeps the
                // next event from hiding the button.
                if (llContentAll.getMeasuredHeight() <= scrollY + scrollView.getHeight()) {

                    if (llShowFavorites.getVisibility() == View.GONE) {
                        llShowFavorites.startAnimation(slideInAnimation);
                    }

                    lastScrollY = -1;
                }
            }
        });
    }

    /**
     * A single fixed Tip, which does not depend on the fetched content.
     */
    private void prepareTipsList() {

        List<Tip> tipsOfTheDay = new ArrayList<>();

        tipsOfTheDay.add(new Tip("Titulo", "Descricao"));

        TipsAdapter tipsAdapter = new TipsAdapter(tipsOfTheDay, getContext());
        tipsList.setAdapter(tipsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tipsList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_tips, container, false);
        // Binding must come before prepareLayoutItens, which reads the bound views.
        ButterKnife.bind(this, view);

        getActivity().setTitle(R.string.navigation_tips);

        prepareLayoutItens();

        prepareDialogItens();

        return view;
    }

    @OnClick(R.id.ll_show_favorites)
    public void showFavoritesList() {
        Intent intent = new Intent(getContext(), FavoritesListActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Shows the scroll view again before refetching; another timeout brings the panel back.
     */
    @OnClick(R.id.bt_timeout_refresh)
    public void reloadTips() {
        containerTimeout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        loadTips();
    }

    /**
     * Each card needs a TextView tagged "tip_area". Its displayed text, not an id, becomes both
     * the "tip_type" extra and the tracked category.
     */
    @OnClick({R.id.cv_searching_job, R.id.cv_interview, R.id.cv_career, R.id.cv_labor_rights})
    public void showSearchingJobTips(CardView cardView) {
        TextView textView = cardView.findViewWithTag("tip_area");
        Intent intent = new Intent(getContext(), TipsListActivity.class);
        intent.putExtra("tip_type", textView.getText());
        analytics.trackEventWithPropertyAndValue("Central de dicas", "category_tips", textView.getText().toString());
        getContext().startActivity(intent);
    }

    /**
     * Each area row needs a child tagged "tip_area". Its text becomes the title of a new Tip with
     * an empty description, sent as the "tip" extra.
     */
    @OnClick({R.id.area_01, R.id.area_02, R.id.area_03, R.id.area_04, R.id.area_05,
            R.id.area_06, R.id.area_07, R.id.area_08, R.id.area_09, R.id.area_10, R.id.area_11})
    public void showAreaTip(LinearLayout linearLayout) {
        TextView textView = linearLayout.findViewWithTag("tip_area");
        Intent intent = new Intent(getContext(), CentralTipsDetailActivity.class);
        Tip tip = new Tip(textView.getText().toString(), "");
        intent.putExtra("tip", tip);
        analytics.trackEventWithPropertyAndValue("Dicas por \u00e1rea", "area", textView.getText().toString());
        getContext().startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (scrollListener != null) {
            // The scroll view is already detached here, so the listener is removed from the
            // window's observer, where it was added.
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollListener = null;
        }
        super.onDestroyView();
    }
}
