/*
 * Callbacks for when a lottery panel starts, given a view, and when it stops.
 */
package com.daltedex.smartdialer.lottery.panel;

import android.view.View;

public interface LotteryPanelStateListener {
    void onPanelStateStart(View view);

    void onPanelStateStop();
}
