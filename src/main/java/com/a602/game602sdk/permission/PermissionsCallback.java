/*
 * Receives PermissionsManager's result: true when nothing needed asking or every asked permission
 * was granted.
 */
package com.a602.game602sdk.permission;

public interface PermissionsCallback {
    void onResult(boolean isAllGranted);
}
