// Stand-in for com.github.bassaer.chatmessageview.models.Message (ChatMessageView library, not served by any registry here).
package com.github.bassaer.chatmessageview.models;

import java.util.Calendar;

/**
 * One chat message: a text bubble, or (Type.CUSTOM) a layout that MessageView inflates in its
 * place. Right messages are the user's, left ones the other party's. Built with Message.Builder;
 * the send time is the time of build().
 */
public class Message {

    public enum Type {
        TEXT,
        CUSTOM
    }

    private User user;
    private boolean rightMessage;
    private boolean iconVisible = true;
    private boolean usernameVisible = true;
    private String messageText;
    private Type type = Type.TEXT;
    private int customLayout;
    private Calendar sendTime;

    private Message() {
    }

    public User getUser() {
        return user;
    }

    public boolean isRight() {
        return rightMessage;
    }

    public boolean isIconVisible() {
        return iconVisible;
    }

    public boolean isUsernameVisible() {
        return usernameVisible;
    }

    public String getMessageText() {
        return messageText;
    }

    public Type getType() {
        return type;
    }

    public int getCustomLayout() {
        return customLayout;
    }

    public Calendar getSendTime() {
        return sendTime;
    }

    public static class Builder {

        private final Message message = new Message();

        public Builder setUser(User user) {
            message.user = user;
            return this;
        }

        public Builder setRightMessage(boolean rightMessage) {
            message.rightMessage = rightMessage;
            return this;
        }

        public Builder hideIcon(boolean hide) {
            message.iconVisible = !hide;
            return this;
        }

        public Builder setMessageText(String messageText) {
            message.messageText = messageText;
            return this;
        }

        public Builder setUsernameVisibility(boolean visible) {
            message.usernameVisible = visible;
            return this;
        }

        public Builder setType(Type type) {
            message.type = type;
            return this;
        }

        /**
         * Layout shown in place of the bubble when the type is CUSTOM.
         */
        public Builder setCustomLayout(int layoutRes) {
            message.customLayout = layoutRes;
            return this;
        }

        public Message build() {
            message.sendTime = Calendar.getInstance();
            return message;
        }
    }
}
