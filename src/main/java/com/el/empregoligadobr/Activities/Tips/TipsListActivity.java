/*
 * Lists the tips for the category named in the "tip_type" extra and opens a detail screen for the
 * tapped tip. onCreate sets the layout and binds tipsList. getExtras then stores title, which
 * prepareToolbar and prepareListView both read. TipsProvider supplies the tips for that title.
 * Four category titles taken from string resources open CentralTipsDetailActivity, and any other
 * title opens TipDetailActivity. Either way the chosen Tip goes in the "tip" extra.
 */
package com.el.empregoligadobr.Activities.Tips;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Models.Tip;
import com.el.empregoligadobr.Providers.TipsProvider;
import com.el.empregoligadobr.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TipsListActivity extends AppCompatActivity {

    private String title;

    private List<Tip> tips;

    private void getExtras() {
        this.title = getIntent().getStringExtra("tip_type");

    }

    /**
     * Returns true when title equals one of the four category strings, for example the interview
     * tips string.
     */
    private boolean isCentralTips() {
        return this.title.equals(getResources().getString(R.string.searching_job_tips)) ||
                this.title.equals(getResources().getString(R.string.interview_tips)) ||
                this.title.equals(getResources().getString(R.string.career_tips)) ||
                this.title.equals(getResources().getString(R.string.labor_rights_tips));
    }

    private void prepareLayoutItens() {
        // getExtras must come first because the toolbar title and the provider lookup both use
        // title.
        getExtras();
        prepareToolbar();
        prepareListView();
    }

    @BindView(R.id.rv_tips_list)
    ListView tipsList;

    private void prepareListView() {

        TipsProvider provider = new TipsProvider();
        this.tips = new ArrayList<>();

        this.tips = provider.getTipsByTitle(this.title);

        // When the provider returns null, the list has no adapter and no click listener, so it
        // shows no rows.
        if (this.tips == null)
            return;
        // simple_list_item_1 shows each Tip as the text returned by its toString().
        ArrayAdapter<Tip> adapter = new ArrayAdapter<Tip>(this, android.R.layout.simple_list_item_1, this.tips);

        this.tipsList.setAdapter(adapter);
        this.tipsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category check runs on each click, against the title stored when the
                // activity was created.
                if (isCentralTips()) {
                    Intent intent = new Intent(TipsListActivity.this, CentralTipsDetailActivity.class);
                    // The cast needs Tip to be Serializable, or it throws ClassCastException.
                    intent.putExtra("tip", (Serializable) tips.get(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TipsListActivity.this, TipDetailActivity.class);
                    intent.putExtra("tip", (Serializable) tips.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    private void prepareToolbar() {

        setTitle(this.title);
        // Shows the up arrow, and onOptionsItemSelected handles its click as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tips_list);
        // Binding must come before prepareLayoutItens because prepareListView sets the adapter on
        // tipsList.
        ButterKnife.bind(this);
        prepareLayoutItens();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow closes this screen and returns to the one below it on the back stack.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
