package com.el.empregoligadobr.Models.Resources.Linnaeus;

import java.io.Serializable;

/**
 * An area of work (e.g. "Vendas") that groups positions.
 */
public class Category implements Serializable {

    private int id;
    private String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
