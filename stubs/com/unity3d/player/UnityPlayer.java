// Stand-in for the Unity engine, not rebuilt here: each message sent to Unity goes to the Android
// log, tag "Unity", so that a run can read what Unity received.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + " " + message);
    }
}
