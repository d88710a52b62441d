package com.daltedex.smartdialer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;
import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = TestServer.start();
    }

    @Test
    public void imageIsDownloadedOnceAndReadBackSampled() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        ModelManager.initialize(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
        try {
            assertTrue(NetworkLocalImageUtil.saveNetworkImageToLocalIfNotExist(url));
            assertFalse(NetworkLocalImageUtil.saveNetworkImageToLocalIfNotExist(url));
        } finally {
            server.stop(0);
        }
        assertEquals(1, hits.get());

        Bitmap bitmap = NetworkLocalImageUtil.readFile(
                NetworkLocalImageUtil.getLocalImageAbsPathPreDownloadFromNetwork(url), 100f);
        // The smaller side (200) over 100 gives a sample size of 2.
        assertEquals(200, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    @Test
    public void eventIsValidInsideItsHoursOnceTheIntervalHasPassed() {
        PrefUtil.setKey(IntervalUtil.getKey("k"), "0##24##60000");
        assertTrue(IntervalUtil.isTimeValid("k"));
        IntervalUtil.setTime("k");
        assertFalse(IntervalUtil.isTimeValid("k"));
        PrefUtil.setKey(IntervalUtil.LAST_RUN_TIME + "k", System.currentTimeMillis() - 60001);
        assertTrue(IntervalUtil.isTimeValid("k"));
        // An empty window (start == end) lets no hour through.
        PrefUtil.setKey(IntervalUtil.getKey("k"), "5##5##0");
        assertFalse(IntervalUtil.isTimeValid("k"));
    }

    /** The record reaches the server sealed: a key under the app's 1024-bit RSA key, and AES data. */
    @Test
    public void baiduUsageIsPostedSealed() throws Exception {
        SecretUsageUtil.recordBaiduUsage("http://127.0.0.1/land", 5, "sid_42", "uuid_42", 1);
        StatRecorder.realTimeSend();
        JsonObject sealed = null;
        String post = "";
        for (int i = 0; i < 100 && sealed == null; i++) {
            Thread.sleep(50);
            for (String each : sServer.usagePosts()) {
                for (JsonElement item : JsonParser.parseString(each).getAsJsonArray()) {
                    if ("usage_ad_general_ad_data".equals(item.getAsJsonObject().get("path").getAsString())) {
                        sealed = item.getAsJsonObject().getAsJsonObject("value");
                        post = each;
                    }
                }
            }
        }
        assertEquals(128, Base64.decode(sealed.get("key").getAsString(), Base64.URL_SAFE).length);
        byte[] data = Base64.decode(sealed.get("data").getAsString(), Base64.URL_SAFE);
        assertEquals(0, data.length % 16);
        String text = new String(data, StandardCharsets.ISO_8859_1);
        for (String input : new String[]{"land_url", "127.0.0.1/land", "sid_42", "uuid_42"}) {
            assertFalse(input, text.contains(input) || post.contains(input));
        }
    }
}
