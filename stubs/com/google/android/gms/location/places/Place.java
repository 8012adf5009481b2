// Stand-in for com.google.android.gms.location.places.Place (old Places SDK, not served by any registry here).
package com.google.android.gms.location.places;

/**
 * A place picked by the user.
 */
public interface Place {
    CharSequence getName();
}
