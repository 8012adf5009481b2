// Stand-in for com.github.jksiezni.permissive.Permissive (Permissive library, not served by any registry here).
package com.github.jksiezni.permissive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runtime permissions through the Android permission API.
 */
public final class Permissive {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private Permissive() {
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for permissions. When all are already granted, the granted listener is called at once.
     * Otherwise the system asks the user (ActivityCompat.requestPermissions, through the
     * activity's result registry) and the answer calls the granted listener if every permission
     * was granted, else the refused listener with the refused ones.
     */
    public static class Request {

        private final String[] permissions;
        private PermissionsGrantedListener grantedListener;
        private PermissionsRefusedListener refusedListener;

        public Request(String... permissions) {
            this.permissions = permissions;
        }

        public Request whenPermissionsGranted(PermissionsGrantedListener listener) {
            grantedListener = listener;
            return this;
        }

        public Request whenPermissionsRefused(PermissionsRefusedListener listener) {
            refusedListener = listener;
            return this;
        }

        /**
         * activity must be an androidx ComponentActivity (every AppCompatActivity is).
         */
        public void execute(Activity activity) {
            if (allGranted(activity)) {
                granted();
                return;
            }
            ComponentActivity host = (ComponentActivity) activity;
            AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            launcher.set(host.getActivityResultRegistry().register(
                    "permissive_" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher.get().unregister();
                        onResult(activity, result);
                    }));
            launcher.get().launch(permissions);
        }

        private void onResult(Activity activity, Map<String, Boolean> result) {
            List<String> refused = new ArrayList<>();
            for (String permission : permissions) {
                if (!Boolean.TRUE.equals(result.get(permission)) && !checkPermission(activity, permission)) {
                    refused.add(permission);
                }
            }
            if (refused.isEmpty()) {
                granted();
            } else if (refusedListener != null) {
                refusedListener.onPermissionsRefused(refused.toArray(new String[0]));
            }
        }

        private boolean allGranted(Context context) {
            for (String permission : permissions) {
                if (!checkPermission(context, permission)) {
                    return false;
                }
            }
            return true;
        }

        private void granted() {
            if (grantedListener != null) {
                grantedListener.onPermissionsGranted(permissions);
            }
        }
    }
}
