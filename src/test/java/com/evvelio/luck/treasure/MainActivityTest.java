/*
 * Launches MainActivity under Robolectric and checks two things: that the manifest's publisher is
 * read, and that a battery broadcast reaches the game as a logged UnitySendMessage call.
 */
package com.evvelio.luck.treasure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** What the game has received so far, from the UnityPlayer stand-in's log. */
    public static String lastUnityMessage() {
        // Runs queued main-looper work first, so a broadcast delivered through the looper has
        // logged its message before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void launchReadsPublisherAndSendsBatteryToUnity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("leo", Constants.publisher);

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 45).putExtra("scale", 50));
        // A level of 45 on a scale of 50 gives 90 percent, and the absent status shows as -1.
        assertEquals("ToolsManager.CallUnityBatteryManagerCallBack(90|50|-1)", lastUnityMessage());
    }
}
