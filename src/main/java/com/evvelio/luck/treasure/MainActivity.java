/*
 * Starts the plug-in when the launcher is created. It sets up ToolsManager, hands DeviceInfo the
 * context, starts attribution with the manifest's token and registers a battery listener, and
 * onDestroy removes that listener.
 */
package com.evvelio.luck.treasure;

import android.app.Activity;
import android.os.Bundle;

import com.android.AdjustSDK.AdjustManager;
import com.garrarel.tools.ToolsManager;
import com.utils.DeviceInfo;

/**
 * The launcher; it stands where the game's Unity activity stands and starts the plug-in.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolsManager toolsManager = ToolsManager.getToolsManager();
        toolsManager.initToolsManager(this);
        DeviceInfo.init(this);
        AdjustManager.getAdjustManager().init(this, ToolsManager.get_xml_string("appAdjustToken", ""));
        // The receiver registered here is the one onDestroy unregisters, so both calls must reach
        // the same ToolsManager instance.
        registerReceiver(toolsManager.batteryLevelRcvr, toolsManager.batteryLevelFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(ToolsManager.getToolsManager().batteryLevelRcvr);
        super.onDestroy();
    }
}
