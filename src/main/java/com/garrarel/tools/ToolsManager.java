/*
 * Bridges a Unity game to Android features: sharing text, opening other apps, web pages and the
 * clipboard, reading manifest meta-data as game configuration, and sending battery and
 * install/device reports back through Constants.CallUnityFunction. A single shared instance comes
 * from getToolsManager, and initToolsManager must run first because it stores the static
 * currentActivity that every method except shareToAPublisher and monitorBatteryState dereferences.
 * Results that Unity waits for, such as battery data, the activation report and the media-scan
 * outcome, are pushed asynchronously as JSON or pipe-separated strings instead of being returned.
 */
package com.garrarel.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.AdjustSDK.AdjustManager;
import com.android.LeoSDK.LeoSDKManager;
import com.evvelio.luck.treasure.Constants;
import com.evvelio.luck.treasure.WebViewActivity;
import com.utils.DeviceInfo;
import com.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsManager {
    /**
     * Static so that the static helpers openNewAPP, getGameConfig and get_xml_string can reach the
     * same activity that initToolsManager stored.
     */
    private static Activity currentActivity;
    /**
     * Volatile so the double-checked locking in getToolsManager never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile ToolsManager toolsManager = null;
    /**
     * Holds the last battery string built by the receiver in monitorBatteryState, in the form
     * "level|scale|status".
     */
    private static String batteryDataStr = "";
    private static String gadid = "";

    /**
     * Only set by ReportedActivateData, which always sets it to true before testing it.
     */
    public boolean isGetUnityGameNative = false;
    public String gameChannel = "";
    /**
     * The receiver and its ACTION_BATTERY_CHANGED filter are built in monitorBatteryState and kept
     * in public fields, but they are not registered in this class.
     */
    public BroadcastReceiver batteryLevelRcvr;
    public IntentFilter batteryLevelFilter;


    public static ToolsManager getToolsManager() {
        // The first null check skips the lock once the instance exists, and the second one inside
        // the lock stops two racing threads from each creating an instance.
        if (toolsManager == null) {
            synchronized (ToolsManager.class) {
                if (toolsManager == null) {
                    toolsManager = new ToolsManager();
                }

            }

        }
        return toolsManager;
    }

    public void initToolsManager(Activity activity) {
        // Stored before get_xml_string runs, since that call reads the manifest through
        // currentActivity.
        currentActivity = activity;
        monitorBatteryState();
        Constants.publisher = get_xml_string("publisher","");
    }



    /**
     * 分享到Whatsapp
     */
    public void shareToWhatsApp(String msg, String title) {
        Log.d("分享入口", "SAMPLEAPP分享------------");

        // The intent is started from the base context rather than the activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added below.
        if (Utils.isAppInstall(currentActivity.getBaseContext(), "com.whatsapp")) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, msg);
            i.setType("text/plain");
            i.setPackage("com.whatsapp");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.getBaseContext().startActivity(i);
        } else {
            Toast.makeText(currentActivity.getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }


    public void shareToFacebook(String msg, String title) {
        Log.d("分享入口", "SAMPLEAPP分享------------");

        if (Utils.isAppInstall(currentActivity.getBaseContext(), "com.facebook.katana")) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(Intent.EXTRA_TEXT, msg);
            i.setType("text/plain");
            i.setPackage("com.facebook.katana");
            try {
                currentActivity.getBaseContext().startActivity(i);

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("facebook_Share-", e.toString());
            }
        } else {
            Toast.makeText(currentActivity.getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }


    public void shareToAPublisher(String msg) {
        Log.d("分享入口", "A发行分享------------");
        // Hands the text to LeoSDKManager with the fixed second argument "tv" and does not touch
        // currentActivity.
        LeoSDKManager.getIronSourceManager().testShare(msg, "tv");
    }

    public static void openNewAPP(String packageName) {
        // If the package is not installed, nothing happens and no message is shown.
        if (Utils.isAppInstall(currentActivity.getBaseContext(), packageName)) {
            PackageManager packageManager = currentActivity.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);

            try {
                // If getLaunchIntentForPackage returned null, this call throws and the catch only
                // logs it.
                currentActivity.getBaseContext().startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("openNewAPP-", e.toString());
            }
        }
    }


    /**
     * The keys read with type "num" are integer meta-data turned into decimal strings, and the
     * rest are string meta-data. If a put fails, the JSON built up to that point is still
     * returned.
     */
    public static String getGameConfig() {
        JSONObject getGameConfigJson = new JSONObject();
        try {
            getGameConfigJson.put("channel", get_xml_string("channel", "num"));
            getGameConfigJson.put("gameVersion", get_xml_string("gameVersion", ""));
            getGameConfigJson.put("gameUrl", get_xml_string("gameUrl", ""));
            getGameConfigJson.put("gameDebug", get_xml_string("gameDebug", "num"));
            getGameConfigJson.put("appAdjustToken", get_xml_string("appAdjustToken", ""));
            getGameConfigJson.put("isMerge", get_xml_string("isMerge", "num"));
            getGameConfigJson.put("isUseGID", get_xml_string("isUseGID", "num"));
            getGameConfigJson.put("publisher", get_xml_string("publisher", ""));


            Log.d("getGameConfigJson-", getGameConfigJson.toString());

        } catch (Exception e) {
            Log.e("getGameConfig-error:", e.toString());
        }
        return getGameConfigJson.toString();
    }


    public void copy(String content) {
        ClipboardManager clipboardManager = (ClipboardManager) currentActivity.getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboardManager.setPrimaryClip(clipData);
        // The toast appears only when the clipboard reports that it now holds a clip.
        if (clipboardManager.hasPrimaryClip()) {
            Toast.makeText(currentActivity.getBaseContext(), "Content copied to clipboard", Toast.LENGTH_LONG).show();
        }
    }


    private void monitorBatteryState() {
        batteryLevelRcvr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int status = intent.getIntExtra("status", -1);
                int level = -1; // percentage, or -1 for unknown
                // The percentage is computed only when both extras are valid. For example,
                // rawlevel 45 and scale 50 give 45*100/50 = 90, and with status 2 the string sent
                // is "90|50|2". A missing scale gives "-1|-1|…".
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }
                batteryDataStr = "" + level + "|" + scale + "|" + status;
                Constants.CallUnityFunction(batteryDataStr, Constants.CallUnityBatteryManagerCallBack);

            }

        };

        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }


    /**
     * 客服入口
     */
    public void shareText(String msg, String title) {
        Log.d("客服入口", "SAMPLEAPP分享------------");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        // The chooser is started from the activity itself, so unlike the share methods above it
        // needs no new-task flag.
        intent = Intent.createChooser(intent, "share to：");
        currentActivity.startActivity(intent);
    }


    /**
     * 打开网页
     */
    public void openWebView(String url, int ScreenDirection, String WebviewTitleStr) {
        // The URL, orientation and title reach WebViewActivity through static Constants fields
        // rather than intent extras, so they must be set before the activity starts.
        Constants.UrlForWebView = url;
        Constants.ScreenDirection= ScreenDirection;
        // An empty title falls back to "FAQ".
        if(!WebviewTitleStr.equals("")){
            Constants.WebviewTitleStr = WebviewTitleStr;
        }else{
            Constants.WebviewTitleStr = "FAQ";
        }
        Intent intent = new Intent(currentActivity, WebViewActivity.class);
        currentActivity.startActivity(intent);
    }

    /**
     * 上报adjust激活参数
     */
    public void ReportedActivateData(String channel) {
        gameChannel = channel;
        isGetUnityGameNative = true;
        // The report goes out only if AdjustManager has already initialised. Otherwise only
        // gameChannel and the flag are recorded and nothing is sent from here.
        if (AdjustManager.getAdjustManager().isAdjustInit && isGetUnityGameNative) {
            ReportedActivateData_NEW(gameChannel);
            Log.d("上报adjust", "Unity上报");
        }
    }

    public void ReportedActivateData_NEW(String channel) {
        JSONObject report_json = new JSONObject();
        JSONObject device_json = new JSONObject();
        Context context = currentActivity.getBaseContext();
        Log.d("上报启动", "上报启动");
        // The collection runs on a new background thread, and its result reaches Unity only
        // through the callback. Any exception is logged, and then Unity receives no report.
        new Thread() {
            @Override
            public void run() {
                try {

                    // This local variable hides the static gadid field, so the field is not
                    // written here.
                    String gadid = AdjustManager.getAdjustManager().GetGAID_Native();
                    Log.d("gadid-", gadid);

                    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    // A null receiver registers nothing and returns the last sticky
                    // ACTION_BATTERY_CHANGED intent, which is read for the status and temperature extras.
                    Intent batteryStatus = context.registerReceiver(null, ifilter);
                    BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                    // The percentage comes from the BatteryManager capacity property, while the
                    // charging status and temperature come from the sticky broadcast intent.
                    int batteryPercent = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    int batteryCharging = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    int batteryTemperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

                    device_json.put("batteryCharging", batteryCharging);
                    device_json.put("batteryPercent", batteryPercent);
                    device_json.put("batteryTemperature", batteryTemperature);
                    // isTelephone is the inverse of DeviceInfo.isPad().
                    device_json.put("isTelephone", !DeviceInfo.isPad());
                    device_json.put("simOperatorName", DeviceInfo.getSimOperatorName());
                    device_json.put("networkOperatorName",DeviceInfo.getNetworkOperatorName());


                    report_json.put("channel", channel);
                    report_json.put("adActivateData", AdjustManager.getAdjustManager().GetAdjustActivateData());
                    report_json.put("pkg", currentActivity.getApplication().getPackageName());
                    report_json.put("gadid", gadid);
                    report_json.put("adid", AdjustManager.getAdjustManager().GetAdjustId());
                    report_json.put("ver", DeviceInfo.getInner_Ver());
                    report_json.put("verCode", DeviceInfo.getVersionCode());
                    report_json.put("verName", DeviceInfo.getVersionName());
                    report_json.put("lan", DeviceInfo.getDeviceInfoManager().getCurrentLanguage());
                    report_json.put("model", DeviceInfo.getDeviceModel());
                    report_json.put("osVer", "Android " + DeviceInfo.getDeviceAndroidVersion());
                    report_json.put("device", device_json);
                    // The report nests device_json under "device", next to the Adjust activation
                    // data, attribution and identifiers.
                    report_json.put("attribution", AdjustManager.getAdjustManager().GetAttributionData());

                    String dataStr = report_json.toString();
                    Log.d("dataStr", dataStr);
                    Constants.CallUnityFunction(dataStr, Constants.CallUnityReportedActivateData);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("异常", e.toString());
                }
            }
        }.start();


    }


    public static String get_xml_string(String key, String type) {
        String value = "";
        try {
            ApplicationInfo appInfo = currentActivity.getPackageManager()
                    .getApplicationInfo(currentActivity.getPackageName(), PackageManager.GET_META_DATA);

            // With type "num", Bundle.getInt returns 0 for an absent key, so the result is "0".
            // Any other type uses getString, which returns null for an absent key.
            if (type.equals("num")) {
                value = Integer.toString(appInfo.metaData.getInt(key));
            } else {
                value = appInfo.metaData.getString(key);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("getGameConfig", "异常" + key);
        }
        return value;
    }


    /**
     * 通知媒体库扫描指定图片文件，并把结果回调给Unity
     */
    public void savePng(String filePath) throws JSONException {
        JSONObject json = new JSONObject();
        try {
            Log.d("unity", "filePath = " + filePath);
            // Asks the media scanner to index the file through a broadcast. "true" means only that
            // the broadcast was sent, not that the scan has finished.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            currentActivity.sendBroadcast(intent);
            json.put("code", "true");
            Constants.CallUnityFunction(json.toString(), Constants.CallUnitySavePic);
            Log.d("finish", "----------------------finish-------------------------");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("异常", e.toString());
            // This put runs outside any try, which is why the method declares JSONException.
            json.put("code", "false");
            Constants.CallUnityFunction(json.toString(), Constants.CallUnitySavePic);
        }
    }

    /***
     * 获取当前国家
     * **/
    public String getCountryCode() {
        TelephonyManager manager = (TelephonyManager) currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = manager.getSimCountryIso();
        Log.d("getSimCountryIso()-->",countryCode);
        // When the SIM gives no country ISO, the country of the current locale configuration is
        // used instead.
        if (countryCode == null || countryCode.isEmpty()) {
             countryCode = currentActivity.getResources().getConfiguration().locale.getCountry();
             Log.d("getCountry()-->",countryCode);
        }
        return countryCode;
    }

    /***
     * 从渠道图片
     * **/
    public byte[] getDrawableWithChannel(String channelStr) throws IOException {
        // For example, channelStr "12" opens the asset "BgLogo/12.png". A missing asset makes open
        // throw an IOException, which propagates to the caller.
        String fileName = "BgLogo/" + channelStr + ".png";
        Log.d("fileName-->", fileName);
        try (InputStream in = currentActivity.getBaseContext().getAssets().open(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Copies the asset in 4 KB chunks until read returns -1, writing only the bytes
            // actually read on each pass. The try-with-resources closes the stream even if reading
            // fails.
            byte[] tmp = new byte[1024 * 4];
            while (true) {
                int numberReadOut = in.read(tmp);
                if (-1 == numberReadOut) {
                    break;
                }
                outputStream.write(tmp, 0, numberReadOut);
            }
            return outputStream.toByteArray();
        }
    }
}
