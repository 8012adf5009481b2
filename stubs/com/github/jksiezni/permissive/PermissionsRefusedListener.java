// Stand-in for com.github.jksiezni.permissive.PermissionsRefusedListener (Permissive library, not served by any registry here).
package com.github.jksiezni.permissive;

/**
 * Told which permissions of a Permissive.Request were refused.
 */
public interface PermissionsRefusedListener {
    void onPermissionsRefused(String[] permissions);
}
