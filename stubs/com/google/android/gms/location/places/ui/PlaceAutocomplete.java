// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete (old Places SDK, not served by any registry here).
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

/**
 * Reads the answer of a place picker from its result Intent. The picker puts the place's name in
 * EXTRA_PLACE ("search_place", the extra the app's own address picker returns) and, when it
 * finishes with RESULT_ERROR, the Status in EXTRA_STATUS.
 */
public final class PlaceAutocomplete {

    public static final int RESULT_ERROR = 2;
    public static final String EXTRA_PLACE = "search_place";
    public static final String EXTRA_STATUS = "status";

    private PlaceAutocomplete() {
    }

    /**
     * The picked place, or null when the intent holds none.
     */
    public static Place getPlace(Context context, Intent intent) {
        final CharSequence name = intent == null ? null : intent.getCharSequenceExtra(EXTRA_PLACE);
        if (name == null) {
            return null;
        }
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public String toString() {
                return name.toString();
            }
        };
    }

    /**
     * The status of the picker, or null when the intent holds none.
     */
    public static Status getStatus(Context context, Intent intent) {
        return intent == null ? null : intent.getParcelableExtra(EXTRA_STATUS);
    }
}
