// Stand-in for the publisher's SDK, which can't be had here: testShare only logs what it was
// handed, under the tag "LeoSDKManager".
package com.android.LeoSDK;

import android.util.Log;

public class LeoSDKManager {
    private static final LeoSDKManager leoSDKManager = new LeoSDKManager();

    public static LeoSDKManager getIronSourceManager() {
        return leoSDKManager;
    }

    public void testShare(String msg, String type) {
        Log.d("LeoSDKManager", "testShare " + type + ": " + msg);
    }
}
