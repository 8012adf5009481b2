/*
 * Shows Kade place suggestions in a RecyclerView list and hands the chosen one back to the
 * launching Activity. onCreateViewHolder inflates list_suggestion_item into a
 * SuggestionViewHolder. onBindViewHolder fills its text as "neighborhood, city - state". Tapping a
 * row returns that text as the Activity's result and closes the Activity.
 */
package com.el.empregoligadobr.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.Models.Resources.Kade.KadeResults;
import com.el.empregoligadobr.R;

import java.util.List;

public class KadePlacesAdapter extends RecyclerView.Adapter {

    private List<KadeResults> suggestionList;
    private Context context;

    public KadePlacesAdapter(List<KadeResults> suggestionList, Context context) {
        this.suggestionList = suggestionList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return suggestionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
        KadeResults suggestion = suggestionList.get(position);
        // Example: neighborhood Centro, city Curitiba and state PR give "Centro, Curitiba - PR". A
        // null field is printed as "null".
        viewHolder.tv_neighborhood_city_country.setText(String.format("%s, %s - %s", suggestion.neighborhood, suggestion.city, suggestion.state));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_suggestion_item, parent, false);
        return new SuggestionViewHolder(v);

    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_neighborhood_city_country)
        TextView tv_neighborhood_city_country;

        View view;

        @OnClick(R.id.suggestion_item)
        public void clickSuggestionItem() {
            // Only an Activity context can return a result, so with any other context the tap does
            // nothing. The isFinishing check stops a later tap from setting the result again once
            // finish has been requested.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    Intent intent = new Intent();
                    // The extra holds the row's displayed text, not the KadeResults object, so the
                    // receiver gets the formatted string.
                    intent.putExtra("search_place", tv_neighborhood_city_country.getText());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }

        public SuggestionViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
