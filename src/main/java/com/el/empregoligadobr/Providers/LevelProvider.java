package com.el.empregoligadobr.Providers;

import com.el.empregoligadobr.ELApplication;

/**
 * Texts of the app's string resources, in the current language, for code that has no Context of
 * its own at hand.
 */
public class LevelProvider {

    public static String getString(int resId) {
        return ELApplication.getContext().getString(resId);
    }
}
