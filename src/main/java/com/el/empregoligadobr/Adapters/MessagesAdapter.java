/*
 * Lists messages in a RecyclerView and opens MessageDetailActivity for the one tapped.
 * onCreateViewHolder inflates list_message_item into a MessagesViewHolder. onBindViewHolder sets
 * the date, a shortened preview of the text and a read or unread look. It then attaches a click
 * listener that sends the whole Message to the detail screen in a Bundle.
 */
package com.el.empregoligadobr.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Profile.Messages.MessageDetailActivity;
import com.el.empregoligadobr.Models.Message;
import com.el.empregoligadobr.R;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter {

    private List<Message> messagesList;
    private Context context;

    public MessagesAdapter(List<Message> messagesList, Context context) {
        this.messagesList = messagesList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return messagesList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MessagesViewHolder viewHolder = (MessagesViewHolder) holder;

        Message message = messagesList.get(position);
        String text = message.getText();

        viewHolder.dateMessage.setText(message.getDate());

        // Previews are capped at 115 characters. A 200-character text shows its first 115 followed
        // by "...", 118 characters in all, while a text of exactly 115 is shown whole.
        if (text.length() > 115) {
            text = text.substring(0, 115) + "...";
        }

        viewHolder.textMessage.setText(text);

        // Both branches set the icon and the typeface, so a recycled holder never keeps the look
        // of the message it showed before.
        if (message.isRead()) {
            viewHolder.iconMessage.setImageResource(R.drawable.ic_msg_lida);
            viewHolder.textMessage.setTypeface(Typeface.DEFAULT);
        } else {
            viewHolder.iconMessage.setImageResource(R.drawable.ic_msg_nova);
            viewHolder.textMessage.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // A new listener is set on every bind, replacing the one from the holder's previous
        // position. It captures this position's Message.
        viewHolder.messageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messageDetailIntent = new Intent(context, MessageDetailActivity.class);
                Bundle messageDetailBundle = new Bundle();
                // The Message goes in as Serializable under "message_detail", so the detail screen
                // must read it back with that same key.
                messageDetailBundle.putSerializable("message_detail", message);
                messageDetailIntent.putExtras(messageDetailBundle);
                context.startActivity(messageDetailIntent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_message_item, parent, false);
        return new MessagesViewHolder(v);
    }

    class MessagesViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ll_message_item)
        LinearLayout messageItem;

        @BindView(R.id.tv_date_message_item)
        TextView dateMessage;

        @BindView(R.id.iv_icon_message_item)
        ImageView iconMessage;

        @BindView(R.id.tv_text_message_item)
        TextView textMessage;

        View view;

        public MessagesViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
