// Stand-in for com.mindorks.placeholderview.SwipeViewBuilder (PlaceHolderView 0.x, not served by any registry here).
package com.mindorks.placeholderview;

/**
 * Settings of a SwipePlaceHolderView, from SwipePlaceHolderView.getBuilder(). Each setter
 * applies at once: the cards on screen are laid out again.
 */
public class SwipeViewBuilder {

    private final SwipePlaceHolderView view;

    SwipeViewBuilder(SwipePlaceHolderView view) {
        this.view = view;
    }

    /**
     * How many cards of the stack are inflated and shown at once (the top one and those under it).
     */
    public SwipeViewBuilder setDisplayViewCount(int displayViewCount) {
        view.displayViewCount = displayViewCount;
        view.showCards();
        return this;
    }

    /**
     * A drag counts as a swipe once it moves more than the view's height divided by this.
     */
    public SwipeViewBuilder setHeightSwipeDistFactor(int factor) {
        view.heightSwipeDistFactor = factor;
        return this;
    }

    /**
     * A drag counts as a swipe once it moves more than the view's width divided by this.
     */
    public SwipeViewBuilder setWidthSwipeDistFactor(int factor) {
        view.widthSwipeDistFactor = factor;
        return this;
    }

    public SwipeViewBuilder setSwipeDecor(SwipeDecor decor) {
        view.decor = decor;
        view.showCards();
        return this;
    }
}
