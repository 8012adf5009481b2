/*
 * Swipe card bound by the PlaceHolderView library to the cardview_video_presentation layout, whose
 * button opens IntroVideoRecordActivity. The library calls the @Resolve method once the view is
 * bound, which wires the button, and calls the @SwipeIn and @SwipeOut methods when the card is
 * swiped away. Both store the current time in milliseconds under the same preference key, and
 * swiping out also calls Preferences.setSwiped().
 */
package com.el.empregoligadobr.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.el.empregoligadobr.Activities.Profile.Camera.IntroVideoRecordActivity;
import com.el.empregoligadobr.Database.DatabaseHelper;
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

@Layout(R.layout.cardview_video_presentation)
public class VideoPresentationCard {


    private Context mContext;
    private SwipePlaceHolderView mSwipeView;
    private Analytics analytics;
    private JobListFragment fragment;
    private DatabaseHelper helper;
    private Dialog dialog;
    private PrepareDialogs prepareDialogs;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    @View(R.id.bt_open_test)
    private TextView bt_open_test;


    public VideoPresentationCard(JobListFragment fragment, Context context, SwipePlaceHolderView swipeView, Analytics analytics) {
        mContext = context;
        mSwipeView = swipeView;
        this.analytics = analytics;
        this.fragment = fragment;
        this.helper = DatabaseHelper.getInstance(context);

        // The dialog and its PrepareDialogs are created only when the fragment is attached to an
        // activity; otherwise both stay null.
        if(fragment.getActivity() != null){
            dialog = new Dialog(fragment.getActivity());
            prepareDialogs = new PrepareDialogs(dialog,null);
        }

        fadeInAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);

    }


    @Resolve
    private void onResolved() {
        // Runs after the library has bound bt_open_test, so the field is set by this point.
        this.bt_open_test.setOnClickListener((v)->{
            Intent videoIntroductionIntent = new Intent(mContext.getApplicationContext(), IntroVideoRecordActivity.class);
            // Starting an activity from the application context, which is not an Activity,
            // requires FLAG_ACTIVITY_NEW_TASK.
            videoIntroductionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.getApplicationContext().startActivity(videoIntroductionIntent);
        });
    }

    @SwipeIn
    private void onSwipeIn(){
        // Stores the current epoch time in milliseconds; swipe-in and swipe-out write the same
        // key, so it holds whichever happened last.
        Preferences.addLong("el3_last_showing_video_presentation_card", Calendar.getInstance().getTime().getTime());
    }

    @SwipeOut
    private void onSwipedOut(){
        Preferences.addLong("el3_last_showing_video_presentation_card", Calendar.getInstance().getTime().getTime());
        Preferences.setSwiped();
    }

    @SwipeCancelState
    private void onSwipeCancelState() {

    }

    @SwipeInState private void onSwipeInState() {
    }

    @SwipeOutState
    private void onSwipeOutState(){

    }

}
