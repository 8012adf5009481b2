package com.el.empregoligadobr.Utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transition of the tutorial: the page leaving shrinks and fades while the next one grows
 * in. Position is -1 for the page just off to the left, 0 for the page in view and 1 to the right.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
            return;
        }
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float verticalMargin = page.getHeight() * (1 - scaleFactor) / 2;
        float horizontalMargin = page.getWidth() * (1 - scaleFactor) / 2;
        // Pulls the shrunk page back towards the centre so the gap between pages stays small.
        if (position < 0) {
            page.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
