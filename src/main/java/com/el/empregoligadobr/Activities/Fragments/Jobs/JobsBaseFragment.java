/*
 * Base for the job screens: it builds a search box with place, area and position fields that
 * slides down from the toolbar, and from it opens the filtered job search with the chosen address,
 * position and category. prepareSearchBox must run on the inflated view before the menu, the
 * listeners or onActivityResult touch the box, because it binds every view they use. The place
 * comes back from the autocomplete screen through onActivityResult, and taps on area or position
 * open the interests screen. The class also reads search coordinates from Preferences or GPS, and
 * it uses a static count to choose between the scheduling button and the apply button.
 */
package com.el.empregoligadobr.Activities.Fragments.Jobs;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.el.empregoligadobr.Activities.Fragments.BaseFragment;
import com.el.empregoligadobr.Activities.Jobs.AutoCompleteAddressActivity;
import com.el.empregoligadobr.Activities.Jobs.FilterJobsActivity;
import com.el.empregoligadobr.Activities.Profile.InterestsActivity;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.GPSTracker;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.RequestCodes;

public class JobsBaseFragment extends BaseFragment
{
    /**
     * These are static, so every instance of this fragment and of its subclasses shares them;
     * checkButtons reads schedulingListSize.
     */
    public static int schedulingPositions = 1;
    public static int schedulingListSize = 0;
    public static int applicantListSize = 0;

    //Variáveis para o OnCreateOptionsMenu
    public LinearLayout boxFilter;
    public AutoCompleteTextView etPlace;
    public EditText etArea;
    public EditText etPosition;
    public LinearLayout removeFilters;
    public Button btFilters;

    //Variáveis para listar Vagas
    public Job job;
    public String area;
    public String interest;
    public String categories = null;
    public String positions = null;
    /**
     * After prepareParametersToSearchJobs these hold the text of a coordinate, or null when it
     * came out as "0.0".
     */
    public String latitude = null;
    public String longitude = null;
    /**
     * Sent as extras by goToSearchJobs and reset to null by clearSearchFields.
     */
    public Integer position = null;
    public Integer category = null;

    //Nova Official Search (Botoes)
    public LinearLayout llScheduling;
    public LinearLayout llApplicant;

    /**
     * Built by prepareAnimations; the slide-out lasts 1 ms on its first run and 500 ms after that.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Set only through setAddressSearch with the text returned by the autocomplete screen.
     */
    private String addressSearch;

    /**
     * Kept from onAttach because the listeners build intents and load resources with it long after
     * setup.
     */
    private Context context;

    private void clearSearchFields(){
        // The filters go with the fields, so a later search doesn't send one the box no longer
        // shows.
        this.addressSearch = null;
        this.position = null;
        this.category = null;
        this.etPlace.setText("");
        this.etArea.setText("");
        this.etPosition.setText("");

        // setText("") above has already run the watchers with a count of 0; this check hides the
        // buttons again whenever area and position are both empty, whatever the place field holds.
        if(etArea.getText().length() == 0 && etPosition.getText().length() == 0){
            removeFilters.setVisibility(View.INVISIBLE);
            btFilters.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener goToInterestScreen(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InterestsActivity.class);
                intent.putExtra("isSearch", true);
                // Only request code 1 is handled here, so the INTERESTS result goes straight to
                // the superclass in onActivityResult.
                startActivityForResult(intent, RequestCodes.INTERESTS);
            }
        };
    }

    private void prepareAnimations(){
        this.slideInAnimation = AnimationUtils.loadAnimation(ELApplication.getContext(), R.anim.slide_in_down);
        this.slideOutAnimation = AnimationUtils.loadAnimation(ELApplication.getContext(), R.anim.slide_out_up);
        this.slideInAnimation.setStartOffset(0);
        this.slideInAnimation.setDuration(500);
        this.slideOutAnimation.setStartOffset(0);
        // A 1 ms slide-out lets the first call below hide the box almost at once; its end listener
        // then sets 500 ms for later closes.
        this.slideOutAnimation.setDuration(1);

        this.slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // The box may be GONE or INVISIBLE when the slide-in starts, so it is made visible
                // before the first frame.
                boxFilter.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                boxFilter.clearAnimation();
            }
        });

        this.slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // GONE, not INVISIBLE, so the next prepareBox sees GONE and slides the box back
                // in.
                boxFilter.setVisibility(View.GONE);
                boxFilter.clearAnimation();
                slideOutAnimation.setDuration(500);
            }
        });

        // Plays the short slide-out once, so its end listener sets the box to GONE and lengthens
        // every later slide-out.
        boxFilter.startAnimation(this.slideOutAnimation);
    }

    private void prepareAutocomplete(){
        etPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, AutoCompleteAddressActivity.class);
                // The request code 1 here is the one onActivityResult checks for the
                // "search_place" extra.
                i.putExtra("search_place", etPlace.getText());
                startActivityForResult(i, 1);

                Toast toast = Toast.makeText(context, getString(R.string.select_after_address), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private void prepareBox(){
        // Toggle: GONE slides the box in; VISIBLE or INVISIBLE slides it out.
        if (this.boxFilter.getVisibility() == View.GONE){
            this.boxFilter.startAnimation(this.slideInAnimation);
        }
        else{
            this.boxFilter.startAnimation(this.slideOutAnimation);
        }
    }

    private void prepareEditTexts(){
        // Each field gets its own icon, tinted by the watcher to show whether it holds text.
        setTextWatcher(this.etPlace, R.drawable.ic_local);
        setTextWatcher(this.etArea, R.drawable.ic_area_filtro);
        setTextWatcher(this.etPosition, R.drawable.ic_cargo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; the address is taken whenever request code 1 comes back
        // carrying the extra.
        if(requestCode == 1 && data != null){
            if (data.hasExtra("search_place"))
                this.setAddressSearch(data.getStringExtra("search_place"));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_jobs, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener hideRemoveFiltersButton(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchFields();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        getFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);

        // Only the search item is consumed, and it toggles the box; every other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.search_menu:
                this.prepareBox();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void prepareButtons(View view){
        // Either view can be null when the layout lacks the id, which is why the show methods
        // check for null.
        this.llScheduling = view.findViewById(R.id.ll_scheduling_button);
        this.llApplicant = view.findViewById(R.id.ll_apply_button);
    }

    public void prepareLatLong(){
        this.latitude = Preferences.getString("el3_latitude");
        this.longitude = Preferences.getString("el3_longitude");
    }

    public void prepareParametersToSearchJobs(){
        this.categories = Preferences.getString("el3_category");
        this.positions = Preferences.getString("el3_position");

        // Without a stored location, fall back to the current GPS position
        if ((Preferences.getString("el3_latitude").isEmpty() && Preferences.getString("el3_longitude").isEmpty()))
        {
            GPSTracker gpsTracker = new GPSTracker(ELApplication.getContext());
            // String.valueOf turns a 0.0 coordinate into "0.0", which the checks below change to
            // null.
            this.latitude = String.valueOf(gpsTracker.getLatitude());
            this.longitude = String.valueOf(gpsTracker.getLongitude());
            gpsTracker.stopUsingGPS();
        }else{
            this.latitude = Preferences.getString("el3_latitude");
            this.longitude = Preferences.getString("el3_longitude");
        }

        // Only the exact text "0.0" is cleared, and each coordinate is checked on its own, so one
        // can end up null while the other keeps its value.
        if(this.latitude.equals("0.0")){
            latitude = null;
        }
        if(this.longitude.equals("0.0")){
            longitude = null;
        }
    }

    public void prepareSearchBox(View view){
        this.boxFilter = view.findViewById(R.id.ll_box_filter);
        this.etPlace = view.findViewById(R.id.et_place);
        this.etArea = view.findViewById(R.id.et_area);
        this.etPosition = view.findViewById(R.id.et_position);
        this.removeFilters = view.findViewById(R.id.ll_remove_filters);
        this.btFilters = view.findViewById(R.id.bt_filters);
        ImageButton ibClose = view.findViewById(R.id.iv_close_filters);
        TextView tvCloseLabel = view.findViewById(R.id.tv_close_filters);

        // The watchers are added before any text is set, and the animations need boxFilter bound
        // above.
        this.prepareEditTexts();
        this.prepareAnimations();
        this.prepareAutocomplete();

        // Both fields open the same interests screen with "isSearch" set.
        this.etArea.setOnClickListener(this.goToInterestScreen());
        this.etPosition.setOnClickListener(this.goToInterestScreen());

        this.removeFilters.setOnClickListener(this.hideRemoveFiltersButton());
        this.btFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search is started before the fields (and their filters) are cleared.
                analytics.trackEvent("Search");
                goToSearchJobs();
                clearSearchFields();

                // Closes the box; after the first run this slide-out takes 500 ms.
                boxFilter.startAnimation(slideOutAnimation);
            }
        });

        // The close icon and label share this listener, which toggles through prepareBox, so they
        // slide the box in when it is GONE.
        View.OnClickListener onClickListenerCloseFilters = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareBox();
            }
        };

        ibClose.setOnClickListener(onClickListenerCloseFilters);
        tvCloseLabel.setOnClickListener(onClickListenerCloseFilters);

        // The search button starts hidden and appears through the text watchers once a field gets
        // text.
        this.btFilters.setVisibility(View.GONE);
        this.boxFilter.setVisibility(View.INVISIBLE);
    }

    public void goToSearchJobs(){
        Intent intent = new Intent(this.context, FilterJobsActivity.class);
        // The Integer arguments match the Serializable overload of putExtra, so a null position or
        // category goes in as null and is never unboxed.
        intent.putExtra("address", this.addressSearch);
        intent.putExtra("position", this.position);
        intent.putExtra("category", this.category);
        startActivity(intent);
    }

    private void setTextWatcher(final EditText et, final int drawable){
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon is loaded and wrapped again on every change, so the tint is applied to
                // a new drawable each time.
                Drawable filter = DrawableCompat.wrap(context.getResources().getDrawable(drawable));
                // count is the number of characters just inserted, not the length: deleting the
                // "c" of "abc" gives 0, so the icon turns gray and the buttons hide, and
                // afterTextChanged then shows the buttons again because "ab" remains.
                if(count > 0){
                    DrawableCompat.setTint(filter, context.getResources().getColor(R.color.completion_resume_grey));
                    DrawableCompat.setTintMode(filter, PorterDuff.Mode.SRC_IN);
                    et.setCompoundDrawablesWithIntrinsicBounds(filter, null, null, null);

                    // The buttons are shared by all three fields, so the field changed last
                    // decides their state even when another field still holds text.
                    removeFilters.setVisibility(View.VISIBLE);
                    btFilters.setVisibility(View.VISIBLE);
                } else{
                    DrawableCompat.setTint(filter, context.getResources().getColor(R.color.chat_gray));
                    DrawableCompat.setTintMode(filter, PorterDuff.Mode.SRC_IN);
                    et.setCompoundDrawablesWithIntrinsicBounds(filter, null, null, null);

                    removeFilters.setVisibility(View.INVISIBLE);
                    btFilters.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restores the buttons after a deletion that leaves text, since onTextChanged hid
                // them for a count of 0.
                if(!et.getText().toString().isEmpty()){
                    removeFilters.setVisibility(View.VISIBLE);
                    btFilters.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showApplicantButton(){
        // Guarded because prepareButtons may not have run or found the view.
        if(this.llScheduling != null)
            this.llScheduling.setVisibility(View.GONE);
        if(this.llApplicant != null)
            this.llApplicant.setVisibility(View.VISIBLE);
    }

    private void showSchedulingButton(){
        if(this.llApplicant != null)
            this.llApplicant.setVisibility(View.GONE);
        if(this.llScheduling != null)
            this.llScheduling.setVisibility(View.VISIBLE);
    }

    public void checkButtons(){
        // The scheduling button wins whenever the shared static count is above zero, and the apply
        // button shows otherwise.
        if(this.schedulingListSize > 0){
            this.showSchedulingButton();
        }
        else{
            this.showApplicantButton();
        }
    }

    public void checkMapsButtons(boolean map){
        // true shows the scheduling button, false shows the apply button.
        if(map == true){
            this.showSchedulingButton();
        }
        else{
            this.showApplicantButton();
        }
    }

    public void setAddressSearch(String addressSearch){
        this.addressSearch = addressSearch;
        // setText runs the place watcher, so a non-empty address also shows the remove and search
        // buttons.
        this.etPlace.setText(addressSearch);
    }
}
