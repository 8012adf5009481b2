/*
 * Shows a favorites list in a vertical RecyclerView, below a toolbar titled with show_favorites
 * and an up arrow. The list is built in memory on every onCreate from eleven Tip objects. It is
 * handed to TipsAdapter with this activity as the context.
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
import com.el.empregoligadobr.R;

import java.util.ArrayList;
import java.util.List;

public class FavoritesListActivity extends AppCompatActivity {

    @BindView(R.id.rv_favorites)
    RecyclerView favoritesList;

    /**
     * All eleven entries carry the same literal title and text, so the list shows eleven identical
     * rows.
     */
    private void prepareFavoritesList() {
        List<Tip> tips = new ArrayList<>();
        tips.add(new Tip("titulo","texto"));
        tips.add(new Tip("titulo","texto"));
        tips.add(new Tip("titulo","texto"));
        tips.add(new Tip("titulo","texto"));
        tips.add(new Tip("titulo","texto"));
        tips.add(new Tip("titulo","texto"));
        tips.add(new Tip("titulo","texto"));
        tips.add(new Tip("titulo","texto"));
        tips.add(new Tip("titulo","texto"));
        tips.add(new Tip("titulo","texto"));
        tips.add(new Tip("titulo","texto"));

        // TipsAdapter gets the list and this activity, and the layout manager set next places the
        // rows top to bottom.
        favoritesList.setAdapter(new TipsAdapter(tips, this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        favoritesList.setLayoutManager(layoutManager);
    }

    private void prepareLayoutItens() {
        prepareToolbar();
        prepareFavoritesList();
    }

    private void prepareToolbar() {
        setTitle(R.string.show_favorites);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites_list);
        // Binding comes after setContentView so favoritesList can be found.
        ButterKnife.bind(this);
        prepareLayoutItens();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the activity; other items are passed up to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
