/*
 * Colours an activity's status bar and sets its icon shade through the window's decor view.
 */
package com.daltedex.dialer.base.ui;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Colours the status bar; darkIcons asks for dark icons on a light colour.
     */
    public static void changeStatusBarV1(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // The current flags are read first so that only the light-status-bar bit changes and other
        // system UI flags survive.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
