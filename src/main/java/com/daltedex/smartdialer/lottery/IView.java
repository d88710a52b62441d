/*
 * Host contract: returns a view manager for a tag and starts the reward video.
 */
package com.daltedex.smartdialer.lottery;

import com.daltedex.smartdialer.lottery.viewmanager.AbsViewManager;

public interface IView {
    AbsViewManager getPresenter(String tag);
    void showWatchVideo();
}
