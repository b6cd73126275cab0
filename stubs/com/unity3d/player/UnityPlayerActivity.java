// Stand-in for the Unity engine's activity: a bare Activity, as the engine is not rebuilt here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
