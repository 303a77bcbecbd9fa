/*
 * Drives each ToolsManager call and checks its visible effects under Robolectric: messages logged
 * for the game, started activities, toasts, broadcasts and the clipboard. start builds
 * MainActivity anew for every test, so the plug-in is set up and the battery receiver registered
 * before any call is made. Installed packages, telephony values and launcher filters are set
 * through Robolectric shadows before the call under test. Messages for the game are read through
 * MainActivityTest.lastUnityMessage.
 */
package com.garrarel.tools;

import static com.evvelio.luck.treasure.MainActivityTest.lastUnityMessage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.evvelio.luck.treasure.MainActivity;
import com.evvelio.luck.treasure.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Each ToolsManager call as the game makes it, after MainActivity has started the plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsManagerTest {
    /**
     * Prefix of every logged message: the Unity object name plus the dot that UnityPlayer puts
     * before the method.
     */
    private static final String UNITY = "ToolsManager.";

    private Application app;
    private MainActivity activity;
    private ToolsManager tools;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // setup drives the activity from create through resume, so onCreate has already set up
        // ToolsManager and registered the battery receiver.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tools = ToolsManager.getToolsManager();
    }

    private ShadowPackageManager packages() {
        return shadowOf(app.getPackageManager());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow package manager, so lookups such as getPackageInfo
        // find it.
        packages().installPackage(info);
    }

    private TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void batteryStatusReachesUnity() {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 30).putExtra("scale", 60).putExtra("status", 2));
        // A level of 30 on a scale of 60 is 50 percent. The message carries percent, scale and
        // status, separated by bars.
        assertEquals(UNITY + "CallUnityBatteryManagerCallBack(50|60|2)", lastUnityMessage());

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("scale", 60).putExtra("status", 2));
        // Without a level extra the percent is reported as -1, while scale and status still pass
        // through.
        assertEquals(UNITY + "CallUnityBatteryManagerCallBack(-1|60|2)", lastUnityMessage());
    }

    /**
     * Runs the share twice. Before the install it expects only the toast and no started activity.
     * After the install it expects a plain-text send aimed at that package and carrying the
     * message.
     */
    private void assertSharesTo(String packageName, String toast, Runnable share) {
        share.run();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Reading the next started activity also removes it from the shadow's queue, so the later
        // check sees only the new intent.
        assertNull(shadowOf(app).getNextStartedActivity());

        install(packageName);
        share.run();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(packageName, sent.getPackage());
        assertEquals("join me", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareToWhatsAppNeedsTheApp() {
        assertSharesTo("com.whatsapp", "Whatsapp have not been installed.",
                () -> tools.shareToWhatsApp("join me", "title"));
    }

    @Test
    public void shareToFacebookNeedsTheApp() {
        assertSharesTo("com.facebook.katana", "Facebook have not been installed.",
                () -> tools.shareToFacebook("join me", "title"));
    }

    @Test
    public void shareToAPublisherHandsMsgToPublisherSdk() {
        // Only the logged call is checked: type tv with the message as given.
        tools.shareToAPublisher("join me");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LeoSDKManager");
        assertEquals("testShare tv: join me", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void openNewAPPStartsOnlyAnInstalledLauncher() {
        ToolsManager.openNewAPP("com.example.absent");
        // An absent package starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        install("com.example.nolauncher");
        ToolsManager.openNewAPP("com.example.nolauncher");
        // A package that is installed but has no MAIN/LAUNCHER activity also starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        install("com.example.game");
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        // The activity plus a MAIN and LAUNCHER filter make it a launcher entry that the package
        // manager can resolve.
        packages().addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages().addIntentFilterForActivity(main, launcher);
        ToolsManager.openNewAPP("com.example.game");
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void getGameConfigHoldsTheManifestMetaData() throws Exception {
        // getGameConfig returns a JSON string of the manifest's meta-data, and every value,
        // numeric ones included, is read here as a string.
        JSONObject config = new JSONObject(ToolsManager.getGameConfig());
        assertEquals("200002", config.getString("channel"));
        assertEquals("1.2.9", config.getString("gameVersion"));
        assertEquals("https://example.com/game/", config.getString("gameUrl"));
        assertEquals("0", config.getString("gameDebug"));
        assertEquals("plainadjusttoken", config.getString("appAdjustToken"));
        assertEquals("0", config.getString("isMerge"));
        assertEquals("1", config.getString("isUseGID"));
        assertEquals("leo", config.getString("publisher"));
    }

    @Test
    public void copyPutsContentOnTheClipboard() {
        tools.copy("CODE-42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Content copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareTextStartsAChooser() {
        tools.shareText("join me", "title");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("join me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Opens a FAQ page in portrait and builds WebViewActivity from the started intent, so the
     * activity reads what openWebView left in Constants.
     */
    private WebViewActivity openWebView(String title) {
        tools.openWebView("https://example.com/faq", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, title);
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    @Test
    public void openWebViewShowsUrlWithTitleAndOrientation() {
        WebViewActivity web = openWebView("Help");
        assertEquals("Help", web.getTitle().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        WebView view = (WebView) shadowOf(web).getContentView();
        assertEquals("https://example.com/faq", shadowOf(view).getLastLoadedUrl());

        // The test expects an empty title to be shown as FAQ.
        assertEquals("FAQ", openWebView("").getTitle().toString());
    }

    @Test
    public void reportedActivateDataSendsTheReport() throws Exception {
        shadowOf(telephony(app)).setSimOperatorName("SimCo");
        shadowOf(telephony(app)).setNetworkOperatorName("NetCo");
        // The broadcast is sticky, so the battery status and temperature stay available after
        // delivery, and the report below is expected to carry 2 and 310.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("status", 2).putExtra("temperature", 310));
        // Delivers the broadcast before the report is requested.
        shadowOf(Looper.getMainLooper()).idle();

        tools.ReportedActivateData("googleplay");
        String message = null;
        // The report may arrive later, so this polls every 100 ms, for about 10 seconds at most,
        // until a message naming ReportedActivateData appears.
        for (int i = 0; i < 100 && (message == null || !message.contains("ReportedActivateData")); i++) {
            Thread.sleep(100);
            message = lastUnityMessage();
        }
        assertTrue(message, message.startsWith(UNITY + "CallUnityReportedActivateData("));
        // Strips everything up to the first parenthesis and the closing one, leaving only the JSON
        // argument.
        JSONObject report = new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
        // The report carries the channel passed in, not the manifest's 200002.
        assertEquals("googleplay", report.getString("channel"));
        assertEquals("com.ingame.ss.share", report.getString("pkg"));
        assertEquals("1.2.9", report.getString("ver"));
        assertEquals(1, report.getInt("verCode"));
        assertEquals("1.2.9", report.getString("verName"));
        assertEquals("en", report.getString("lan"));
        assertEquals("robolectric", report.getString("model"));
        assertEquals("Android 15", report.getString("osVer"));
        JSONObject device = report.getJSONObject("device");
        assertEquals(2, device.getInt("batteryCharging"));
        assertEquals(310, device.getInt("batteryTemperature"));
        assertEquals("SimCo", device.getString("simOperatorName"));
        assertEquals("NetCo", device.getString("networkOperatorName"));
    }

    @Test
    public void savePngAsksForAScanAndTellsUnity() throws Exception {
        tools.savePng("/sdcard/Pictures/shot.png");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file:///sdcard/Pictures/shot.png"), scan.getData());
        // Unity then receives code true as a JSON string value, not a boolean.
        assertEquals(UNITY + "CallUnitySavePic({\"code\":\"true\"})", lastUnityMessage());
    }

    @Test
    public void getCountryCodeTakesTheSimThenTheLocale() {
        shadowOf(telephony(activity)).setSimCountryIso("br");
        // A non-empty SIM country is returned as set, lower case included.
        assertEquals("br", tools.getCountryCode());

        shadowOf(telephony(activity)).setSimCountryIso("");
        // With an empty SIM country the test expects the default locale's country, which is US
        // under Robolectric.
        assertEquals("US", tools.getCountryCode());
    }

    @Test
    public void getDrawableWithChannelReadsTheShippedLogo() throws Exception {
        // The bytes must match the shipped asset for that channel exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/BgLogo/200002.png")),
                tools.getDrawableWithChannel("200002"));
        // An unknown channel has no asset, and the call lets the IOException through.
        assertThrows(IOException.class, () -> tools.getDrawableWithChannel("999"));
    }
}
