/*
 * Tells whether a package is installed by looking it up in the package manager.
 */
package com.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * Whether the package is installed on this device.
     */
    public static boolean isAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
