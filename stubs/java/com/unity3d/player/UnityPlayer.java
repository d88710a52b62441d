/* Stand-in for the Unity engine's UnityPlayer (not served by any registry): a plain view where the
 * game would draw, with the quit its error dialog's button calls. */
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private final Activity mActivity;

    /**
     * Only a plain view here; Unity's UnityPlayer starts the engine when it is built.
     */
    public UnityPlayer(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Quits the game: the hosting activity is finished.
     */
    public void e() {
        mActivity.finish();
    }
}
