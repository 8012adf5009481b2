// Stand-in for com.mindorks.placeholderview.annotations.Layout (PlaceHolderView 0.x, not served by any registry here).
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Layout resource that SwipePlaceHolderView inflates for a card (resolver) class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    int value();
}
