/* Stand-in for the Unity engine's player activity (not served by any registry): init() puts a plain
 * UnityPlayer view into mRootView where the game would be. */
package com.unity;

import android.app.Activity;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    protected ViewGroup mRootView;

    /**
     * The subclass sets mRootView first; the player fills it.
     */
    protected void init() {
        mRootView.addView(new UnityPlayer(this), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
