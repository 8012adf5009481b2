/*
 * Gson target for the positions answer, where an outer object wraps the list under "positions".
 */
package com.el.empregoligadobr.Models.Resources.Linnaeus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every position, read from {"collection":{"positions":[...]}}.
 */
public class PositionCollection {

    /**
     * Null when the JSON has no "collection" key.
     */
    public Collection collection;

    public static class Collection {
        @SerializedName("positions")
        public List<Position> positionList;
    }
}
