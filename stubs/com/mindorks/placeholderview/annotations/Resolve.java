// Stand-in for com.mindorks.placeholderview.annotations.Resolve (PlaceHolderView 0.x, not served by any registry here).
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No-arg method called once the card's view is inflated and its @View fields are set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Resolve {}
