// Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it only logs what the
// game would receive, under the tag "UnityPlayer".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String msg) {
        Log.d("UnityPlayer", gameObject + "." + method + "(" + msg + ")");
    }
}
