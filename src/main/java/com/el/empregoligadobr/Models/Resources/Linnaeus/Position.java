/*
 * Holds a position's id and name with the Category object it belongs to. Fields are set only in
 * the constructor.
 */
package com.el.empregoligadobr.Models.Resources.Linnaeus;

import java.io.Serializable;

/**
 * A position (e.g. "Vendedor") and the category it belongs to.
 */
public class Position implements Serializable {

    private int id;
    private String name;
    private Category category;

    /**
     * The category is stored as given; nothing checks it for null.
     */
    public Position(int id, String name, Category category) {
        this.id = id;
        this.name = name;
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
