// Stand-in for com.mindorks.placeholderview.annotations.swipe.SwipeCancelState (PlaceHolderView 0.x, not served by any registry here).
package com.mindorks.placeholderview.annotations.swipe;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No-arg method called when a drag comes back under the message distance or is let go short of a swipe.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SwipeCancelState {}
