/*
 * Orders Position objects by their name with String.compareTo, which is case-sensitive.
 */
package com.el.empregoligadobr.Utils.Comparators

import com.el.empregoligadobr.Models.Resources.Linnaeus.Position
import java.util.Comparator

class SortPositionByName : Comparator<Position> {
    override fun compare(p1: Position, p2: Position): Int {
        return p1.name.compareTo(p2.name)
    }
}
