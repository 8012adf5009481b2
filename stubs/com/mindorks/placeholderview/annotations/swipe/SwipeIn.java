// Stand-in for com.mindorks.placeholderview.annotations.swipe.SwipeIn (PlaceHolderView 0.x, not served by any registry here).
package com.mindorks.placeholderview.annotations.swipe;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No-arg method called when the card is swiped in (to the right, or doSwipe(true)).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SwipeIn {}
