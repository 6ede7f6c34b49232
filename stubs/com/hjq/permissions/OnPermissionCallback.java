// Stand-in for XXPermissions (com.hjq.permissions), which is not served: the answer to a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The permissions now granted; allGranted when that is every one asked for.
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * The permissions refused; doNotAskAgain when one of them can no longer be asked for. Does
     * nothing unless overridden.
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
