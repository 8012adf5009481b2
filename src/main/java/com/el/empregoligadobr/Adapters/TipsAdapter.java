/*
 * Lists tips in a RecyclerView and opens TipDetailActivity for the tip whose button is tapped.
 * onCreateViewHolder inflates list_tips_item into a TipsViewHolder, and the favorite button starts
 * hidden there. onBindViewHolder sets the title and a preview of the text and attaches the
 * button's click listener.
 */
package com.el.empregoligadobr.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.Activities.Tips.TipDetailActivity;
import com.el.empregoligadobr.Models.Tip;
import com.el.empregoligadobr.R;

import java.util.List;

public class TipsAdapter extends RecyclerView.Adapter {

    private List<Tip> tipsList;
    private Context context;

    public TipsAdapter(List<Tip> tipsList, Context context) {
        this.tipsList = tipsList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tipsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TipsViewHolder viewHolder = (TipsViewHolder) holder;

        Tip tip = tipsList.get(position);
        String text = tip.getText();

        // Previews are capped at 150 characters. For example, a 400-character tip shows its first
        // 150 plus "...", 153 characters in all.
        if (text.length() > 150) {
            text = text.substring(0, 150) + "...";
        }

        viewHolder.tipTitle.setText(tip.getTitle());
        viewHolder.tipText.setText(text);

        // The listener is replaced on each bind. It captures the Tip for this position, which is
        // passed whole in the "tip" extra.
        viewHolder.tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showTipIntent = new Intent(context, TipDetailActivity.class);
                showTipIntent.putExtra("tip", tip);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context.
                showTipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(showTipIntent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_tips_item, parent, false);
        return new TipsViewHolder(v);

    }

    class TipsViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_title_tip)
        TextView tipTitle;

        @BindView(R.id.tv_text_tip)
        TextView tipText;

        @BindView(R.id.bt_show_tip)
        Button tipButton;

        @BindView(R.id.ib_favorite)
        ImageButton ibFavorite;

        @OnClick(R.id.ib_favorite)
        public void setAsFavorite() {
            ibFavorite.setImageResource(R.drawable.ic_favorito_on);
        }

        View view;

        public TipsViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);

            ibFavorite.setVisibility(View.GONE);
        }
    }

}
