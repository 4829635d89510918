/*
 * getManager wraps an activity, request stores the names, and execute narrows them to dangerous
 * ones not yet granted. With none left, it posts true to the main looper. Otherwise it adds a
 * PermissionsFragment that asks in onCreate, removes itself on the result and passes that result
 * to the callback. request must come before execute; without it the list is empty and the answer
 * is true.
 */
package com.a602.game602sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime (dangerous) permissions that are not granted yet and calls back once, on the
 * main thread, with whether all of them were granted. Other permissions (normal, special such as
 * SYSTEM_ALERT_WINDOW, or unknown to the system) are not asked and do not block.
 */
public class PermissionsManager {

    private static final String TAG = "s602_permissions";
    private final Activity activity;
    private String[] permissions = new String[0];

    private PermissionsManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionsManager getManager(Activity activity) {
        return new PermissionsManager(activity);
    }

    public PermissionsManager request(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void execute(final PermissionsCallback callback) {
        List<String> ask = new ArrayList<>();
        for (String permission : permissions) {
            // The && order means checkSelfPermission is only consulted for dangerous permissions.
            if (isRuntime(permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ask.add(permission);
            }
        }
        if (ask.isEmpty()) {
            // Posted rather than called directly, so the callback always comes after execute
            // returns, as it does on the fragment path.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(true);
                }
            });
            return;
        }
        PermissionsFragment fragment = new PermissionsFragment();
        // Set before the commit, which runs later, so these fields are in place when the
        // fragment's onCreate reads them.
        fragment.permissions = ask.toArray(new String[0]);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private boolean isRuntime(String permission) {
        try {
            PermissionInfo info = activity.getPackageManager().getPermissionInfo(permission, 0);
            // The mask drops flag bits so only the base level is compared, letting a dangerous
            // permission with extra flags still match.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Headless fragment that gets the permission result for the activity. */
    public static class PermissionsFragment extends Fragment {
        private String[] permissions;
        private PermissionsCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A retained fragment keeps its fields across a configuration change, and onCreate
            // does not run again, so the request is not repeated.
            setRetainInstance(true);
            // Null when the system recreates the fragment itself, since these fields are not
            // saved; in that case nothing is asked.
            if (permissions != null) {
                requestPermissions(permissions, 602);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty grantResults, as when the request is interrupted, counts as not granted.
            boolean isAllGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                // Cleared before the call, so a second result reaching this fragment cannot call
                // back twice.
                PermissionsCallback c = callback;
                callback = null;
                c.onResult(isAllGranted);
            }
        }
    }
}
