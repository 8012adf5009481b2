// Stand-in for com.github.bassaer.chatmessageview.views.MessageView (ChatMessageView library, not served by any registry here).
package com.github.bassaer.chatmessageview.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.bassaer.chatmessageview.models.Message;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A scrolling column of chat messages: the other party's on the left, the user's on the right.
 * A text message is a rounded bubble; a CUSTOM message is its layout, inflated inside this view
 * (with this view's context, so findViewById on the MessageView finds its views and its
 * android:onClick methods resolve on the activity). Colours and margins apply to the messages
 * set after them.
 */
public class MessageView extends ScrollView {

    private final LinearLayout column;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private int rightBubbleColor = Color.rgb(0x21, 0x96, 0xF3);
    private int leftBubbleColor = Color.rgb(0xE0, 0xE0, 0xE0);
    private int rightMessageTextColor = Color.WHITE;
    private int leftMessageTextColor = Color.BLACK;
    private int usernameTextColor = Color.GRAY;
    private int sendTimeTextColor = Color.GRAY;
    private int messageMarginTop;
    private int messageMarginBottom;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(8);
        column.setPadding(padding, padding, padding, padding);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds message at the bottom of the list.
     */
    public void setMessage(Message message) {
        boolean right = message.isRight();
        int gravity = right ? Gravity.END : Gravity.START;

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(gravity);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = messageMarginTop;
        rowParams.bottomMargin = messageMarginBottom;

        if (message.isUsernameVisible() && message.getUser() != null) {
            TextView username = new TextView(getContext());
            username.setText(message.getUser().getName());
            username.setTextColor(usernameTextColor);
            username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            row.addView(username);
        }

        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(gravity | Gravity.BOTTOM);
        View content = message.getType() == Message.Type.CUSTOM
                ? LayoutInflater.from(getContext()).inflate(message.getCustomLayout(), line, false)
                : bubble(message);
        ImageView icon = null;
        if (message.isIconVisible() && message.getUser() != null && message.getUser().getIcon() != null) {
            icon = new ImageView(getContext());
            icon.setImageBitmap(message.getUser().getIcon());
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(36), dp(36));
            iconParams.setMarginStart(dp(4));
            iconParams.setMarginEnd(dp(4));
            icon.setLayoutParams(iconParams);
        }
        if (icon != null && !right) {
            line.addView(icon);
        }
        line.addView(content);
        if (icon != null && right) {
            line.addView(icon);
        }
        row.addView(line, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView time = new TextView(getContext());
        time.setText(timeFormat.format(message.getSendTime().getTime()));
        time.setTextColor(sendTimeTextColor);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        row.addView(time);

        column.addView(row, rowParams);
    }

    private TextView bubble(Message message) {
        boolean right = message.isRight();
        TextView text = new TextView(getContext());
        text.setText(message.getMessageText());
        text.setTextColor(right ? rightMessageTextColor : leftMessageTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setPadding(dp(12), dp(8), dp(12), dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setColor(right ? rightBubbleColor : leftBubbleColor);
        text.setBackground(background);
        text.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 4);
        return text;
    }

    /**
     * Scrolls to the last message once the new rows are laid out.
     */
    public void scrollToEnd() {
        post(() -> scrollTo(0, Math.max(0, column.getHeight() - getHeight())));
    }

    public void setRightBubbleColor(int color) {
        rightBubbleColor = color;
    }

    public void setLeftBubbleColor(int color) {
        leftBubbleColor = color;
    }

    public void setRightMessageTextColor(int color) {
        rightMessageTextColor = color;
    }

    public void setLeftMessageTextColor(int color) {
        leftMessageTextColor = color;
    }

    public void setUsernameTextColor(int color) {
        usernameTextColor = color;
    }

    public void setSendTimeTextColor(int color) {
        sendTimeTextColor = color;
    }

    /**
     * Space above each message, in pixels.
     */
    public void setMessageMarginTop(int margin) {
        messageMarginTop = margin;
    }

    /**
     * Space below each message, in pixels.
     */
    public void setMessageMarginBottom(int margin) {
        messageMarginBottom = margin;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
