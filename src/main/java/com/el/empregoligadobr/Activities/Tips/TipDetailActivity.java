/*
 * Displays a single Tip from the intent, with its title and text in two text views under a toolbar
 * titled central_tips with an up arrow. A tap bound to ib_favorite swaps that button's icon to the
 * 'on' drawable.
 */
package com.el.empregoligadobr.Activities.Tips;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.Models.Tip;
import com.el.empregoligadobr.R;

public class TipDetailActivity extends AppCompatActivity {

    Tip tip;

    @BindView(R.id.tv_tip_detail_title)
    TextView tipTitle;

    @BindView(R.id.tv_tip_detail_text)
    TextView tipText;

    private void getExtras() {
        // Reads the 'tip' extra, which prepareTipContent assumes is set.
        tip = (Tip) getIntent().getSerializableExtra("tip");
    }

    private void prepareLayoutItens() {
        // Runs first so prepareTipContent has a tip to show.
        getExtras();
        prepareToolbar();
        prepareTipContent();
    }

    private void prepareTipContent() {
        tipTitle.setText(tip.getTitle());
        tipText.setText(tip.getText());
    }

    private void prepareToolbar() {
        setTitle(R.string.central_tips);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_detail);
        ButterKnife.bind(this);
        prepareLayoutItens();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The tapped view is passed in as the ImageButton, so no field is needed for it.
     */
    @OnClick(R.id.ib_favorite)
    public void setAsFavorite(ImageButton ibFavorite) {
        ibFavorite.setImageResource(R.drawable.ic_favorito_on);
    }
}
