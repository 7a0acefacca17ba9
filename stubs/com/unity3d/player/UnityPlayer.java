// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer); the engine is not rebuilt.
// It keeps the current activity and shows each UnitySendMessage, which is what the game's scripts
// would receive, on standard output and in a list.
package com.unity3d.player;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    public static void UnitySendMessage(String object, String method, String message) {
        String line = "UnitySendMessage " + object + "." + method + " " + message;
        synchronized (messages) {
            messages.add(method + " " + message);
        }
        System.out.println(line);
    }

    /**
     * Always true and the event goes nowhere, unlike Unity, which passes it to the engine.
     */
    public boolean injectEvent(KeyEvent event) {
        return true;
    }
}
