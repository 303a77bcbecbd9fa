package com.evvelio.luck.treasure;

import com.unity3d.player.UnityPlayer;

public class Constants {
    // The game's Unity object that receives every callback
    public static final String UnityGameObject = "ToolsManager";

    // Unity method names
    public static final String CallUnityBatteryManagerCallBack = "CallUnityBatteryManagerCallBack";
    public static final String CallUnityReportedActivateData = "CallUnityReportedActivateData";
    public static final String CallUnitySavePic = "CallUnitySavePic";

    // Read from the manifest's meta-data by ToolsManager.initToolsManager
    public static String publisher = "";

    // Set by ToolsManager.openWebView and read by WebViewActivity
    public static String UrlForWebView = "";
    public static int ScreenDirection = 0;
    public static String WebviewTitleStr = "";

    /**
     * Sends msg to the game's Unity object, calling its method.
     */
    public static void CallUnityFunction(String msg, String method) {
        UnityPlayer.UnitySendMessage(UnityGameObject, method, msg);
    }
}
