/*
 * Shows a single Message received through the launching intent, putting its date and text into two
 * text views under a titled toolbar with an up arrow. onCreate sets the layout, binds the views,
 * then runs toolbar setup, extra reading and text filling in that order.
 */
package com.el.empregoligadobr.Activities.Profile.Messages;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Models.Message;
import com.el.empregoligadobr.R;

public class MessageDetailActivity extends BaseActivity {

    private Message message;

    @BindView(R.id.tv_date_message_detail)
    TextView dateText;

    @BindView(R.id.tv_text_message_detail)
    TextView textMessage;

    /**
     * Leaves message unchanged when the intent has no extras or no 'message_detail' entry.
     */
    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            if(extras.getSerializable("message_detail") != null){
                message = (Message) extras.getSerializable("message_detail");
            }
        }
    }

    private void prepareLayoutItens() {
        prepareToolbar();
        getExtras();
        prepareMessage();
    }

    /**
     * Requires getExtras to have set message; otherwise both getters are called on null.
     */
    private void prepareMessage() {
        dateText.setText(message.getDate());
        textMessage.setText(message.getText());
    }

    private void prepareToolbar() {
        setTitle(R.string.messages_fragment_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        prepareLayoutItens();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in prepareToolbar arrives as android.R.id.home and simply closes
        // this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
