/*
 * Shows each History as a rounded image button in a RecyclerView and opens a detail screen for it
 * on tap. onCreateViewHolder inflates a row whose button is filled by ButterKnife.
 * onBindViewHolder loads the image with Picasso and attaches a click listener that logs an
 * analytics event with the history's name, then starts HistoryChangingLifesActivity with the
 * History as the "history" extra.
 */
package com.el.empregoligadobr.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Tips.HistoryChangingLifesActivity;
import com.el.empregoligadobr.Models.History;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.Analytics;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HistoriesAdapter extends RecyclerView.Adapter {

    private List<History> historiesList;
    private Context context;
    private Analytics analytics;

    public HistoriesAdapter(List<History> historiesList, Context context) {
        this.historiesList = historiesList;
        this.context = context;
        analytics = new Analytics(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_histories_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HistoryViewHolder historyHolder = (HistoryViewHolder) holder;

        // Held in a final local so the click listener opens the history of this binding; rebinding
        // the holder replaces the listener.
        final History history = historiesList.get(position);

        Picasso.get().load(history.getRoundedImage()).into(historyHolder.historyImage);

        historyHolder.historyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics
                analytics.trackEventWithPropertyAndValue("Mudamos vidas detail", "history_info", history.getName());

                Intent intent = new Intent(context, HistoryChangingLifesActivity.class);
                // Passing the object as an extra requires History to be Serializable or
                // Parcelable.
                intent.putExtra("history", history);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historiesList.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ib_history)
        ImageButton historyImage;

        View itemView;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            // Fills historyImage from the row, so the row layout must contain ib_history.
            ButterKnife.bind(this, itemView);
        }
    }
}
