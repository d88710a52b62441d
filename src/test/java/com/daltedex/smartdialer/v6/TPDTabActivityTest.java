package com.daltedex.smartdialer.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.FirstLaunchTest;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.lottery.LotteryActivity;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.game.matrix_archer.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;
import standin.TestServer;

/** The game's calls on TPDTabActivity, run on the game screen reached past the consent. */
@RunWith(RobolectricTestRunner.class)
public class TPDTabActivityTest {
    /**
     * Kept so that the record test can read the usage posts the server received.
     */
    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = TestServer.start();
    }

    /**
     * Consent must come before the activity is built, and the idle runs what acceptance posted
     * first.
     */
    private static TPDTabActivity gameScreen() {
        UserPrivacyManager.getInstance().onUserPrivacyAccept();   // what the landing page's agree does
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(TPDTabActivity.class).setup().get();
    }

    @Test
    public void progressCallsFeedThePreferences() {
        TPDTabActivity game = gameScreen();
        // The maximum and today's pass count both ignore a level at or below the best so far:
        // after 3, 2 and 5 the maximum is 5 and the count is 2.
        game.gameLevelPass(3);
        game.gameLevelPass(2);   // an old level changes nothing
        game.gameLevelPass(5);
        assertEquals(5, PrefUtil.getKeyInt("max_game_level", 0));
        assertEquals(2, PrefUtil.getKeyInt("game_level_count_"
                + DateAndTimeUtil.getDate(System.currentTimeMillis()), 0));

        game.heroGot(7);
        assertEquals(7, PrefUtil.getKeyInt("game_hero_count", 0));

        game.addExchangeCount(2);   // a missing count starts at 1
        assertEquals(3, PrefUtil.getKeyInt("have_exchange_count", 0));
        // The second call adds to the stored 3, giving 6, so the base of 1 applies only when the
        // key is missing.
        game.addExchangeCount(3);
        assertEquals(6, PrefUtil.getKeyInt("have_exchange_count", 0));
    }

    @Test
    public void recordCallsReachTheRecorder() throws Exception {
        TPDTabActivity game = gameScreen();
        // The dash-separated argument is expected as path, key and value, so this should arrive
        // under path game_path with stage set to boss.
        game.record("game_path-stage-boss");
        game.record("short-path");   // fewer than three parts: ignored
        // Each key/value pair in statMapList is expected as one field of the value sent under the
        // given path.
        game.recordJsonMapData("{\"path\":\"game_json\",\"statMapList\":"
                + "[{\"key\":\"x\",\"value\":\"1\"},{\"key\":\"y\",\"value\":\"2\"}]}");
        // The send runs off the test thread, so the loop below polls the server.
        StatRecorder.realTimeSend();

        Map<String, JsonObject> sent = new HashMap<>();
        // Polls every 50 ms for at most about 5 s until the JSON stat arrives. Each stat is stored
        // under its path and under type/path, so the resume stat can be looked up by its type.
        for (int i = 0; i < 100 && !sent.containsKey("game_json"); i++) {
            Thread.sleep(50);
            for (String post : sServer.usagePosts()) {
                for (JsonElement item : JsonParser.parseString(post).getAsJsonArray()) {
                    JsonObject stat = item.getAsJsonObject();
                    sent.put(stat.get("path").getAsString(), stat.getAsJsonObject("value"));
                    sent.put(stat.get("type").getAsString() + "/" + stat.get("path").getAsString(),
                            stat.getAsJsonObject("value"));
                }
            }
        }
        assertEquals("boss", sent.get("game_path").get("stage").getAsString());
        assertEquals("1", sent.get("game_json").get("x").getAsString());
        assertEquals("2", sent.get("game_json").get("y").getAsString());
        // "short-path" has two parts, so no stat may appear under "short".
        assertFalse(sent.containsKey("short"));
        // The screen's resume, filed under the active type by its own path.
        assertEquals(TPDTabActivity.class.getName(),
                sent.get(StatConst.USAGE_TYPE + "/eden_path_active_in").get("page_name").getAsString());
    }

    @Test
    public void queriesAndMovesAnswerTheGame() throws Exception {
        TPDTabActivity game = gameScreen();
        FirstLaunchTest.await(() -> game.getToken().matches("[0-9a-f-]{36}"));   // the server's, by Activator
        FirstLaunchTest.await(game::isAdOpen);
        // The configured value comes back for a known parameter, and the given default for a
        // missing one.
        assertEquals("1", game.getEzValue("div_archer", "div_param", "0"));   // EZ_DIV_VALUE_CONFIG.txt
        assertEquals("0", game.getEzValue("div_archer", "missing_param", "0"));

        // openUrl is expected to open BrowserActivity, with the URL in EXTRA_URL.
        game.openUrl("http://127.0.0.1/page");
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", browser.getStringExtra(BrowserActivity.EXTRA_URL));
        game.gotoLottery();
        assertEquals(LotteryActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.findViewById(R.id.lottery).performClick();
        assertEquals(LotteryActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // finishActivity moves the task to the back instead of finishing the activity. The idle
        // lets any posted step run before the check.
        game.finishActivity();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(game).isTaskMovedToBack());
        assertFalse(game.isFinishing());
    }

    @Test
    public void firstFocusStartsTServiceTwoSecondsLater() {
        TPDTabActivity game = gameScreen();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clearing first drops the services that setup started, so the next started service is the
        // one that focus triggers.
        app.clearStartedServices();
        game.onWindowFocusChanged(true);   // what the window manager calls when the game shows
        // No service has started at 1900 ms, and TService has started by 2000 ms, so the delay
        // after the first focus is 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, app.getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(TService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }
}
