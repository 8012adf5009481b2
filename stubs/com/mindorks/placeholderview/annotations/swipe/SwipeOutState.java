// Stand-in for com.mindorks.placeholderview.annotations.swipe.SwipeOutState (PlaceHolderView 0.x, not served by any registry here).
package com.mindorks.placeholderview.annotations.swipe;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No-arg method called when a drag of the card to the left passes the message distance.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SwipeOutState {}
