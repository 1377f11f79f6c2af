/*
 * Stand-in for the Unity engine's player: the game's current activity, and the messages sent to
 * the game's objects, logged under the tag "Unity" as "object.method(message)".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs here; Unity calls the named method on that game object.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
