// Stand-in for com.diegodobelo.expandingview.ExpandingItem (expanding-view library, not served by any registry here).
package com.diegodobelo.expandingview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One row of an ExpandingList: a header (a round indicator, then the header views) and, under it,
 * sub items that a click on the header shows or hides.
 * <p>
 * Used as the root of an item layout, with two attributes of the app's namespace (the app
 * declares them as references in res/values/attrs.xml):
 * {@code app:item_layout} the header views (views written inside the ExpandingItem tag are taken
 * as header views too) and {@code app:sub_item_layout} the layout of one sub item, which
 * createSubItems inflates once per sub item.
 */
public class ExpandingItem extends LinearLayout {

    /**
     * Told each time a click on the header expands (true) or collapses (false) the item.
     */
    public interface OnItemStateChanged {
        void itemCollapseStateChanged(boolean expanded);
    }

    private final LinearLayout header;
    private final ImageView indicator;
    private final GradientDrawable indicatorBackground = new GradientDrawable();
    private final LinearLayout subItems;
    private int subItemLayout;
    private boolean expanded;
    private OnItemStateChanged stateChangedListener;

    public ExpandingItem(Context context) {
        this(context, null);
    }

    public ExpandingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int itemLayout = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("item_layout".equals(attrs.getAttributeName(i))) {
                    itemLayout = attrs.getAttributeResourceValue(i, 0);
                } else if ("sub_item_layout".equals(attrs.getAttributeName(i))) {
                    subItemLayout = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setOnClickListener(v -> toggleExpanded());

        int size = dp(36);
        indicator = new ImageView(context);
        indicator.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        indicatorBackground.setShape(GradientDrawable.OVAL);
        indicatorBackground.setColor(0);
        indicator.setBackground(indicatorBackground);
        indicator.setVisibility(GONE);
        LayoutParams indicatorParams = new LayoutParams(size, size);
        indicatorParams.setMarginStart(dp(8));
        indicatorParams.setMarginEnd(dp(8));
        header.addView(indicator, indicatorParams);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        subItems = new LinearLayout(context);
        subItems.setOrientation(VERTICAL);
        subItems.setVisibility(GONE);
        addView(subItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (itemLayout != 0) {
            LayoutInflater.from(context).inflate(itemLayout, header, true);
        }
    }

    /**
     * Moves the views written inside the tag into the header.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 2) {
            View child = getChildAt(2);
            removeViewAt(2);
            header.addView(child, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setIndicatorColorRes(int colorRes) {
        indicatorBackground.setColor(getResources().getColor(colorRes, getContext().getTheme()));
        indicator.setVisibility(VISIBLE);
    }

    public void setIndicatorIconRes(int iconRes) {
        indicator.setImageResource(iconRes);
        indicator.setVisibility(VISIBLE);
    }

    /**
     * Adds count sub items, each inflated from the item's sub_item_layout.
     */
    public void createSubItems(int count) {
        if (subItemLayout == 0) {
            throw new IllegalStateException("ExpandingItem has no app:sub_item_layout");
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            subItems.addView(inflater.inflate(subItemLayout, subItems, false));
        }
    }

    /**
     * The view of sub item index, in the order they were created; null past the last one.
     */
    public View getSubItemView(int index) {
        return subItems.getChildAt(index);
    }

    public void removeAllSubItems() {
        subItems.removeAllViews();
    }

    public void setStateChangedListener(OnItemStateChanged listener) {
        stateChangedListener = listener;
    }

    private void toggleExpanded() {
        expanded = !expanded;
        subItems.setVisibility(expanded ? VISIBLE : GONE);
        if (stateChangedListener != null) {
            stateChangedListener.itemCollapseStateChanged(expanded);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
