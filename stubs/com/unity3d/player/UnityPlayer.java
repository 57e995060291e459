// Stand-in for the Unity engine's UnityPlayer: only the game's activity, which Unity sets and the
// plug-in reads. In the game, Unity brings the real class; the plug-in jar leaves this one out.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
