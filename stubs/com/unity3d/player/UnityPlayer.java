/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is not here). Only the message call the
 * bridge makes is kept: it prints the message that the game object would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = "UnitySendMessage " + obj + "." + method + "(" + msg + ")";
        Log.i("UnityPlayer", line);
        System.out.println(line);
    }
}
