// Stand-in for com.mindorks.placeholderview.SwipeDecor (PlaceHolderView 0.x, not served by any registry here).
package com.mindorks.placeholderview;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Size and look of the cards of a SwipePlaceHolderView. Sizes and distances are in pixels.
 */
public class SwipeDecor {

    int viewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    int viewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    int viewGravity = Gravity.CENTER;
    int paddingTop;
    float relativeScale;
    int swipeDistToDisplayMsg = 50;

    public SwipeDecor setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        return this;
    }

    public SwipeDecor setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        return this;
    }

    public SwipeDecor setViewGravity(int viewGravity) {
        this.viewGravity = viewGravity;
        return this;
    }

    /**
     * Vertical step between stacked cards: a card n places below the top one is moved down n
     * times this.
     */
    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    /**
     * Shrink per stack level: a card n places below the top one is drawn at 1 - n * scale.
     */
    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    /**
     * Horizontal drag past which the card's @SwipeInState / @SwipeOutState method is called.
     */
    public SwipeDecor setSwipeDistToDisplayMsg(int swipeDistToDisplayMsg) {
        this.swipeDistToDisplayMsg = swipeDistToDisplayMsg;
        return this;
    }
}
