/*
 * equals checks for null, then defers to each subclass's isEqualTo, which equals never hands a
 * null.
 */
package com.el.empregoligadobr.Models;

abstract public class AbstractModel {

    abstract protected boolean isEqualTo(Object object);

    @Override
    public boolean equals(Object object) {

        return object != null && this.isEqualTo(object);
    }
}
