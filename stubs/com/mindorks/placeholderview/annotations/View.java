// Stand-in for com.mindorks.placeholderview.annotations.View (PlaceHolderView 0.x, not served by any registry here).
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Id of the view, in the card's layout, that SwipePlaceHolderView puts in this field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface View {
    int value();
}
