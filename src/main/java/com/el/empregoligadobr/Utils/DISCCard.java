package com.el.empregoligadobr.Utils;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.el.empregoligadobr.Activities.DISC.DISCActivity;
import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.Analytics;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;

import java.util.Calendar;

/**
 * Swipe card inviting the candidate to take the DISC profile test. Its view comes from
 * cardview_disc. Swiping it away either way stores when it was last shown, which JobListFragment
 * reads to show it again only a week later.
 */
@Layout(R.layout.cardview_disc)
public class DISCCard {

    private Context mContext;
    private Analytics analytics;

    @View(R.id.bt_open_test)
    private TextView bt_open_test;

    /**
     * The fragment and the swipe view are those of the deck the card goes into, as for the other
     * cards; this card needs neither.
     */
    public DISCCard(JobListFragment fragment, Context context, SwipePlaceHolderView swipeView, Analytics analytics) {
        mContext = context;
        this.analytics = analytics;
    }

    /**
     * Runs once the card's view is bound, so bt_open_test is set by then.
     */
    @Resolve
    private void onResolved() {
        analytics.trackEvent("Disc card list");
        this.bt_open_test.setOnClickListener((v) -> {
            analytics.trackEvent("Disc card click");
            Intent discIntent = new Intent(mContext.getApplicationContext(), DISCActivity.class);
            // Started from the application context, which is not an Activity.
            discIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.getApplicationContext().startActivity(discIntent);
        });
    }

    @SwipeIn
    private void onSwipeIn() {
        Preferences.addLong("el3_last_showing_disc_card", Calendar.getInstance().getTimeInMillis());
    }

    @SwipeOut
    private void onSwipedOut() {
        Preferences.addLong("el3_last_showing_disc_card", Calendar.getInstance().getTimeInMillis());
        Preferences.setSwiped();
    }

    @SwipeCancelState
    private void onSwipeCancelState() {
    }

    @SwipeInState
    private void onSwipeInState() {
    }

    @SwipeOutState
    private void onSwipeOutState() {
    }
}
