// Stand-in for com.github.bassaer.chatmessageview.models.User (ChatMessageView library, not served by any registry here).
package com.github.bassaer.chatmessageview.models;

import android.graphics.Bitmap;

/**
 * Author of chat messages: an id, a name and an icon (may be null).
 */
public class User {

    private final int id;
    private final String name;
    private final Bitmap icon;

    public User(int id, String name, Bitmap icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
