/*
 * Address search screen with live suggestions. Each edit in the action-bar search box restarts a
 * 500 ms timer. When the timer fires, the typed text and the latitude and longitude saved in
 * Preferences go to the autocomplete helper. The helper reports back through done, which hides the
 * loading card and lists the results. The timer field is shared by the listener and onDestroy, so
 * only the latest pending lookup survives.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.el.empregoligadobr.Adapters.KadePlacesAdapter;
import com.el.empregoligadobr.Adapters.KadePlacesAutocomplete;
import com.el.empregoligadobr.Callbacks.KadeCallBack;
import com.el.empregoligadobr.Models.Resources.Kade.KadeResults;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Preferences;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AutoCompleteAddressActivity extends AppCompatActivity implements KadeCallBack {

    RecyclerView suggestionList;
    KadePlacesAutocomplete placesAutocomplete;
    /**
     * Debounce window in milliseconds: a lookup starts only after the text has stayed unchanged
     * this long.
     */
    private final long DELAY = 500;
    private Timer timer = new Timer();
    CardView loadingCardView;

    /**
     * Runs when the helper returns results. A fresh adapter is built on each call, so later
     * results replace the whole suggestion list rather than being added to it.
     */
    @Override
    public void done(ArrayList<KadeResults> results) {
        loadingCardView.setVisibility(View.GONE);
        KadePlacesAdapter kadePlacesAdapter = new KadePlacesAdapter(results, this);
        suggestionList.setAdapter(kadePlacesAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_complete_address);

        suggestionList = findViewById(R.id.suggestion_list);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        suggestionList.setLayoutManager(horizontalLayoutManagaer);
        // The helper gets this activity as its callback, which is how results reach done.
        placesAutocomplete = new KadePlacesAutocomplete(this);
        loadingCardView = findViewById(R.id.loading_cardview);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Get the SearchView and set the searchable configuration
        getMenuInflater().inflate(R.menu.search_view, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint("Endereço");
        searchView.setIconified(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Prefills the box with a query passed by the caller (the search box sends its text as a
        // CharSequence). The text listener is attached below, so this prefill does not itself
        // start a lookup.
        CharSequence searchPlace = getIntent().getCharSequenceExtra("search_place");
        if (searchPlace != null) {
            searchView.setQuery(searchPlace, false);
        }

        // Both methods return false, so SearchView still performs its default handling after them.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus from the box; the lookup was already scheduled by
                // the text changes.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String s) {
                // Trace for typing "Rua" quickly: each of the three changes shows the loading
                // card, cancels the previous timer and schedules a new one. Only the lookup for
                // "Rua" runs, 500 ms after the last key. A cancelled Timer cannot take new tasks,
                // so a new one is created each time.
                loadingCardView.setVisibility(View.VISIBLE);
                timer.cancel();
                timer = null;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's background thread, not the UI thread. The
                        // coordinates are read when the timer fires, so the latest saved position
                        // is used.
                        String lat = Preferences.getString("el3_latitude");
                        String lon = Preferences.getString("el3_longitude");
                        placesAutocomplete.autocomplete(s, lat, lon);
                    }
                }, DELAY);

                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            ComponentName componentName = getComponentName();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
            searchView.setIconifiedByDefault(false);
            searchView.setIconified(false);
        }


        return super.onCreateOptionsMenu(menu);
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

    @Override
    protected void onDestroy() {
        // Cancelling here discards a pending lookup so it cannot fire after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

}
