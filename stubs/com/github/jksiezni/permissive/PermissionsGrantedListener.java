// Stand-in for com.github.jksiezni.permissive.PermissionsGrantedListener (Permissive library, not served by any registry here).
package com.github.jksiezni.permissive;

/**
 * Told that every permission of a Permissive.Request is granted.
 */
public interface PermissionsGrantedListener {
    void onPermissionsGranted(String[] permissions) throws SecurityException;
}
