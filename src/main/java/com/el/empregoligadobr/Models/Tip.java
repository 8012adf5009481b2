package com.el.empregoligadobr.Models;

import java.io.Serializable;

/**
 * A tip: a title and its text. Travels between the tips screens under the "tip" extra.
 */
public class Tip implements Serializable {

    private String title;
    private String text;

    public Tip(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is what a plain list row shows.
     */
    @Override
    public String toString() {
        return title;
    }
}
