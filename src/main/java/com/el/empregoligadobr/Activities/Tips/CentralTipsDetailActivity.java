/*
 * Shows every tip whose title matches the Tip passed in the intent, as a vertical RecyclerView
 * under a toolbar titled with that tip's title. The tip read by getExtras feeds both the toolbar
 * title and the TipsProvider lookup, so it is read first.
 */
package com.el.empregoligadobr.Activities.Tips;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Adapters.TipsAdapter;
import com.el.empregoligadobr.Models.Tip;
import com.el.empregoligadobr.Providers.TipsProvider;
import com.el.empregoligadobr.R;

import java.util.List;

public class CentralTipsDetailActivity extends AppCompatActivity {

    Tip tip;

    @BindView(R.id.rv_central_tips_detail)
    RecyclerView recyclerView;

    private void getExtras() {
        // Reads the 'tip' extra; if the extra is missing, tip stays null and the following steps
        // call methods on null.
        tip = (Tip) getIntent().getSerializableExtra("tip");
    }

    private void prepareLayoutItens() {
        // Must run before prepareToolbar and prepareTipContent, both of which call tip.getTitle().
        getExtras();
        prepareToolbar();
        prepareTipContent();
    }

    private void prepareTipContent() {
        TipsProvider tipsProvider = new TipsProvider();
        // A new TipsProvider is created on each call and queried by the received tip's title, and
        // the resulting list goes straight to TipsAdapter.
        List<Tip> tips = tipsProvider.getTipsByTitle(tip.getTitle());
        recyclerView.setAdapter(new TipsAdapter(tips, this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void prepareToolbar() {
        setTitle(tip.getTitle());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_central_tips_detail);
        ButterKnife.bind(this);
        prepareLayoutItens();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
