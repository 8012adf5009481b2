// Stand-in for com.diegodobelo.expandingview.ExpandingList (expanding-view library, not served by any registry here).
package com.diegodobelo.expandingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list of ExpandingItems. It does not scroll by itself: put it in a ScrollView.
 */
public class ExpandingList extends LinearLayout {

    public ExpandingList(Context context) {
        this(context, null);
    }

    public ExpandingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Inflates layoutRes, whose root must be an ExpandingItem, adds it at the end of the list and
     * returns it.
     */
    public ExpandingItem createNewItem(int layoutRes) {
        View root = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        if (!(root instanceof ExpandingItem)) {
            throw new IllegalArgumentException("The root of layout " + getResources().getResourceName(layoutRes)
                    + " must be " + ExpandingItem.class.getName());
        }
        addView(root);
        return (ExpandingItem) root;
    }
}
