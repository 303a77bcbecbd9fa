/*
 * Collects device and build facts for the activation report: language, screen size class, SIM and
 * network operator names, model, OS release and version values. isPad and the telephony calls read
 * the static context that init stores, so init must run before them or they throw
 * NullPointerException.
 */
package com.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evvelio.luck.treasure.BuildConfig;
import com.garrarel.tools.ToolsManager;

import java.util.Locale;

/**
 * The device's facts for the activation report. The start hands it the context through init.
 */
public class DeviceInfo {
    private static Context context;
    private static final DeviceInfo deviceInfoManager = new DeviceInfo();

    public static void init(Context ctx) {
        // Keeps the application context rather than the activity, so the static field does not
        // hold on to an activity.
        context = ctx.getApplicationContext();
    }

    public static DeviceInfo getDeviceInfoManager() {
        return deviceInfoManager;
    }

    /**
     * Reads the JVM default locale, not the context's configuration.
     */
    public String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Whether the screen is of the large or extra-large size class.
     */
    public static boolean isPad() {
        // Masks screenLayout down to its size bits. LARGE and XLARGE both compare at or above
        // LARGE, while small and normal screens give false.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getSimOperatorName() {
        return getTelephonyManager().getSimOperatorName();
    }

    public static String getNetworkOperatorName() {
        return getTelephonyManager().getNetworkOperatorName();
    }

    /**
     * The game's inner version, as the manifest's gameVersion gives it.
     */
    public static String getInner_Ver() {
        return ToolsManager.get_xml_string("gameVersion", "");
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
