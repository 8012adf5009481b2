/*
 * Presents one History passed in the intent. It shows the name as a heading, a banner image loaded
 * with Picasso, a formatted quote heading, the quote, the main text and a continuation text.
 * onCreate inflates, binds, sets the toolbar, reads the extra and fills the views, and the
 * favorite button swaps its icon to the 'on' drawable.
 */
package com.el.empregoligadobr.Activities.Tips;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.Models.History;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.squareup.picasso.Picasso;

public class HistoryChangingLifesActivity extends AppCompatActivity {

    History history;

    @BindView(R.id.tv_title_history)
    TextView titleHistory;

    @BindView(R.id.ib_favorite_history)
    ImageButton ibFavorite;

    @BindView(R.id.iv_image_history)
    ImageView imageHistory;

    @BindView(R.id.tv_title_quote_history)
    TextView titleQuoteHistory;

    @BindView(R.id.tv_quote_history)
    TextView quoteHistory;

    @BindView(R.id.tv_text_history)
    TextView textHistory;

    @BindView(R.id.tv_continue_text_history)
    TextView continueTextHistory;

    private void getExtras() {
        // Reads the 'history' extra, which prepareHistory assumes is present.
        history = (History) getIntent().getSerializableExtra("history");
    }

    private void prepareHistory() {
        // The progress dialog is shown and hidden within this one method, on the main thread.
        PrepareDialogs.showProgressDialog(this);

        titleHistory.setText(history.getName());
        // Picasso fetches the banner asynchronously and sets it on imageHistory when done, so the
        // image can appear after this method returns.
        Picasso.get().load(history.getBannerImage()).into(imageHistory);
        // meet_history is a format string, and the history's name fills its placeholder.
        titleQuoteHistory.setText(getResources().getString(R.string.meet_history, history.getName()));
        quoteHistory.setText(history.getQuote());
        textHistory.setText(history.getText());
        continueTextHistory.setText(history.getContinueText());
        PrepareDialogs.hideProgressDialog();
    }

    private void prepareLayoutItens() {
        prepareToolbar();
        // Must come before prepareHistory, which reads history.
        getExtras();
        prepareHistory();
    }

    private void prepareToolbar() {
        setTitle(R.string.changing_lifes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_changing_lifes);
        ButterKnife.bind(this);
        prepareLayoutItens();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on each tap of the favorite button and sets the 'on' icon, so repeated taps just set
     * the same icon again.
     */
    @OnClick(R.id.ib_favorite_history)
    public void setAsFavorite() {
        ibFavorite.setImageResource(R.drawable.ic_favorito_on);
    }
}
