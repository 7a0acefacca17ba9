// Stand-in for the Unity engine's activity (com.unity3d.player.UnityPlayerActivity); the engine is
// not rebuilt. It makes the player in onCreate and sets UnityPlayer.currentActivity, as Unity does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity, sets no content view for the player.
        mUnityPlayer = new UnityPlayer(this);
    }
}
