package com.daltedex.smartdialer.commercial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.daltedex.smartdialer.AppStart;
import com.daltedex.smartdialer.FirstLaunchTest;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_archer.R;
import com.unity.a_2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.TestServer;

/**
 * The game's reward ad from the game screen: RewardAdPresenter through AdManager, the control server,
 * the platforms and the stand-in ad, to the message the game gets.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdPresenterTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void gameRewardAdSendsSuccess() throws Exception {
        gameScreen().startRewardAd(1001);
        // Waits for the success call carrying the same id, 1001.
        FirstLaunchTest.await(() -> a_2.MESSAGES.contains("GameMain.AdResultSuccess_A2U(1001)"));
    }

    /** The control server gives tu 0 no placements; without a network nothing is asked at all. */
    @Test
    public void noAdSendsFailedAndNoNetworkToasts() throws Exception {
        TPDTabActivity game = gameScreen();
        game.startRewardAd(0);
        // tu 0 has no placements, so the failure comes back with 0.
        FirstLaunchTest.await(() -> a_2.MESSAGES.contains("GameMain.AdResultFailed_A2U(0)"));

        // With no active network, startRewardAd shows a toast and returns before any request.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int sent = a_2.MESSAGES.size();
        game.startRewardAd(1002);
        ShadowLooper.idleMainLooper();
        assertEquals(game.getString(R.string.no_internet_hint), ShadowToast.getTextOfLatestToast());
        // Nothing was sent to the game.
        assertEquals(sent, a_2.MESSAGES.size());
    }

    /** The app from its start, past consent where it is asked, to the game screen. */
    private static TPDTabActivity gameScreen() throws Exception {
        Activity activity = AppStart.follow(Robolectric.buildActivity(TPDStartupActivity.class).setup().get());
        // A first start stops at the landing page, where R.id.btn agrees. A start after consent
        // reaches the tab activity directly.
        if (!(activity instanceof TPDTabActivity)) {
            activity.findViewById(R.id.btn).performClick();
            activity = AppStart.follow(activity);
        }
        return (TPDTabActivity) activity;
    }
}
