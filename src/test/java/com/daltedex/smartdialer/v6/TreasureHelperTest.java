package com.daltedex.smartdialer.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltedex.smartdialer.TPApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.StandInServer;
import standin.TestServer;

/**
 * The game's treasure roll against the stand-in server. One test, since the helper's file dir is
 * fixed at its first use and each Robolectric test gets a new data dir.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureHelperTest {
    /**
     * The ids the built-in table can give.
     */
    private static final Set<Integer> BUILT_IN = new HashSet<>(
            Arrays.asList(1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008));
    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = TestServer.start();
    }

    @Test
    public void rollUsesTheRefreshedTableElseTheBuiltInOne() throws Exception {
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        TPDTabActivity game = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        File table = new File(TPApplication.getAppContext().getDir("config", Context.MODE_PRIVATE),
                "treasure_config.json");

        // Server failing, only an error page cached: the built-in table, which is not the served one.
        Files.write(table.toPath(), "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8));
        sServer.setFailing(true);
        game.refreshTreasureConfig();
        // Gives the failed refresh time to end before rolling.
        Thread.sleep(1000);
        Set<Integer> rolled = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            rolled.add(game.rollTreasure());
        }
        assertTrue(rolled.toString(), BUILT_IN.containsAll(rolled));
        // The served table gives only 1007. An all-1007 result would mean it was used after all.
        assertNotEquals(new HashSet<>(Arrays.asList(1007)), rolled);
        // Deleted so that a length above 0 below means the download has written the file.
        table.delete();

        // The served table weighs only 1007.
        sServer.setFailing(false);
        game.refreshTreasureConfig();
        // Waits up to 100 × 50 ms = 5 s for the download.
        for (int i = 0; i < 100 && table.length() == 0; i++) {
            Thread.sleep(50);
        }
        // Extra time for the write to finish and the table to be read again.
        Thread.sleep(200);
        for (int i = 0; i < 20; i++) {
            assertEquals(1007, game.rollTreasure());
        }

        // A table answered with an error status is no download.
        sServer.setFailing(true);
        // A private method. Its arguments are the url, the target dir and the file name.
        Method download = TreasureHelper.class.getDeclaredMethod("downloadFileSync", String.class, String.class, String.class);
        download.setAccessible(true);
        assertFalse((Boolean) download.invoke(new TreasureHelper(),
                "http://127.0.0.1/yellowpage_v3/matrix_general/idiom_master/treasure_config.json",
                table.getParent(), table.getName()));
    }
}
