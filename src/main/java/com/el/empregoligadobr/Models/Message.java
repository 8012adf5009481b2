package com.el.empregoligadobr.Models;

import java.io.Serializable;

/**
 * A message to the candidate: its date, its text and whether it was read. Travels under the
 * "message_detail" extra.
 */
public class Message implements Serializable {

    private String date;
    private boolean read;
    private String text;

    public Message(String date, boolean read, String text) {
        this.date = date;
        this.read = read;
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public boolean isRead() {
        return read;
    }
}
