// Stand-in for the wrapper around the Adjust attribution service, an ad service that is not
// rebuilt here: init marks it initialised, and every value it would report is empty.
package com.android.AdjustSDK;

import android.content.Context;
import android.util.Log;

public class AdjustManager {
    private static final AdjustManager adjustManager = new AdjustManager();

    public boolean isAdjustInit = false;

    public static AdjustManager getAdjustManager() {
        return adjustManager;
    }

    public void init(Context context, String appToken) {
        Log.d("AdjustManager", "init " + appToken);
        isAdjustInit = true;
    }

    public String GetGAID_Native() {
        return "";
    }

    public String GetAdjustActivateData() {
        return "";
    }

    public String GetAdjustId() {
        return "";
    }

    public String GetAttributionData() {
        return "";
    }
}
