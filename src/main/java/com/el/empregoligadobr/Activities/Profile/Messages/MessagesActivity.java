/*
 * Lists six messages built from string resources in a vertical RecyclerView, below a titled
 * toolbar with an up arrow. onCreate inflates the layout, binds the list view, then prepares the
 * toolbar and the list. MessagesAdapter receives the list, with this activity as its context.
 */
package com.el.empregoligadobr.Activities.Profile.Messages;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Adapters.MessagesAdapter;
import com.el.empregoligadobr.Models.Message;
import com.el.empregoligadobr.R;

import java.util.ArrayList;
import java.util.List;

public class MessagesActivity extends BaseActivity {

    @BindView(R.id.rv_messages_list)
    RecyclerView rvMessages;

    private void prepareLayoutItens() {
        prepareToolbar();
        prepareMessages();
    }

    /**
     * Dates and texts come from the paired message_date_NN and message_text_NN resources. The
     * boolean is false for the first three entries and true for the last three, and insertion
     * order is display order.
     */
    private void prepareMessages() {
        List<Message> messages = new ArrayList<>();
        messages.add(new Message(getResources().getString(R.string.message_date_01), false, getResources().getString(R.string.message_text_01)));
        messages.add(new Message(getResources().getString(R.string.message_date_02), false, getResources().getString(R.string.message_text_02)));
        messages.add(new Message(getResources().getString(R.string.message_date_03), false, getResources().getString(R.string.message_text_03)));
        messages.add(new Message(getResources().getString(R.string.message_date_04), true, getResources().getString(R.string.message_text_04)));
        messages.add(new Message(getResources().getString(R.string.message_date_05), true, getResources().getString(R.string.message_text_05)));
        messages.add(new Message(getResources().getString(R.string.message_date_06), true, getResources().getString(R.string.message_text_06)));

        rvMessages.setAdapter(new MessagesAdapter(messages, this));
        // Vertical with reverseLayout false, so entry 01 sits at the top of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMessages.setLayoutManager(layoutManager);
    }

    private void prepareToolbar() {
        setTitle(R.string.messages_fragment_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        // Must come after setContentView so rvMessages can be found in the inflated layout.
        ButterKnife.bind(this);
        prepareLayoutItens();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen; any other item goes to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
