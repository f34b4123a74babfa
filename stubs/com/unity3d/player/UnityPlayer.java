// Stand-in for the Unity engine's UnityPlayer: only the current activity and the messages that Java sends
// to the game's scripts, which it logs under the tag "Unity" as the scripts would receive them.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
