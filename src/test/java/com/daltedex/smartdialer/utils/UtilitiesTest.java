/*
 * Exercises helpers that use the network: the NetworkLocalImageUtil image cache, which downloads
 * once and reads back sampled, the logging of the ad duration request, connection reuse in
 * AdHttpService, the hour window and interval in IntervalUtil, and the sealed usage record sent
 * through StatRecorder. Some tests run their own JDK HttpServer on a free port to count hits or
 * record client ports; the others use the shared test server started once for the class.
 * ModelManager is initialized before image-cache calls.
 */
package com.daltedex.smartdialer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.FirstLaunchTest;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.retrofit.AdHttpService;
import com.daltedex.smartdialer.retrofit.NetHandler;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import standin.StandInServer;
import standin.TestServer;

/** Native graphics, so that bytes that are no image decode to no bitmap, as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilitiesTest {
    /**
     * Read only by baiduUsageIsPostedSealed, which collects its usage posts.
     */
    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = TestServer.start();
    }

    @Test
    public void imageIsDownloadedOnceAndReadBackSampled() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 400 by 200 PNG encoded in memory, served byte for byte below.
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back through getAddress; a backlog of 0
        // uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", exchange -> {
            // Counts requests, so the assertion after the saves shows the second save did not
            // fetch again.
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
            // The first save downloads and returns true; the second finds the cached file and
            // returns false.
            assertFalse(NetworkLocalImageUtil.saveNetworkImageToLocalIfNotExist(url));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
        assertEquals(1, hits.get());

        Bitmap bitmap = NetworkLocalImageUtil.readFile(
                NetworkLocalImageUtil.getLocalImageAbsPathPreDownloadFromNetwork(url), 100f);
        // The smaller side (200) over 100 gives a sample size of 2.
        assertEquals(200, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    /** A URL whose Base64 holds a '/' is cached as one file in the image folder. */
    @Test
    public void imageWithAQueryIsCached() {
        ModelManager.initialize(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/ad/material/12.png?w=160";
        assertTrue(NetworkLocalImageUtil.saveNetworkImageToLocalIfNotExist(url));
        String path = NetworkLocalImageUtil.getLocalImageAbsPathPreDownloadFromNetwork(url);
        // The test server answers this image URL with an image 160 pixels wide, read back
        // unsampled.
        assertEquals(160, NetworkLocalImageUtil.readFile(path).getWidth());
    }

    /** A download that is no image leaves no file behind that would stop the next download. */
    @Test
    public void undecodableDownloadLeavesNoFile() {
        ModelManager.initialize(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/ad/landing?pid=1";
        // The landing URL does not return an image, so the save fails and must leave no file
        // behind.
        assertFalse(NetworkLocalImageUtil.saveNetworkImageToLocalIfNotExist(url));
        assertFalse(new File(NetworkLocalImageUtil.getLocalImageAbsPathPreDownloadFromNetwork(url)).exists());
    }

    /** The ad duration's request carries the auth token; the client's log holds none of it. */
    @Test
    public void adDurationRequestLogsNoToken() {
        // Copy-on-write because the client can log from its own threads while the test reads the
        // list.
        List<String> logged = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The java.util.logging logger named after OkHttpClient's class; the handler sees each
        // record logged to it until it is removed.
        Logger logger = Logger.getLogger(OkHttpClient.class.getName());
        logger.addHandler(handler);
        // The token the request sends; the last assertion checks that this value never appears in
        // a logged message.
        PrefEssentialUtil.setKey("seattle_tp_cookie", "auth_token=tok_42");
        try {
            // toBlocking().first() waits for the first result; the server's duration of 30 shows
            // the request succeeded.
            assertEquals(30, NetHandler.getInst().fetchAdDuration().toBlocking().first().result.get("duration").getAsInt());
        } finally {
            logger.removeHandler(handler);
        }
        // Passing the log as the message prints everything logged if the token is found.
        assertFalse(logged.toString(), logged.toString().contains("tok_42"));
    }

    /** Each monitor call gives its connection back, so the next call goes over the same one. */
    @Test
    public void monitorCallsShareOneConnection() throws Exception {
        // Client ports of the requests: the same port twice means the same TCP connection.
        List<Integer> ports = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m", exchange -> {
            ports.add(exchange.getRemoteAddress().getPort());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/m";
        try {
            AdHttpService.getInstance().monitor(url);
            FirstLaunchTest.await(() -> ports.size() == 1);
            // Gives the first call time to finish before the second call starts.
            Thread.sleep(300);
            AdHttpService.getInstance().monitor(url);
            FirstLaunchTest.await(() -> ports.size() == 2);
        } finally {
            server.stop(0);
        }
        assertEquals(ports.get(0), ports.get(1));
    }

    @Test
    public void eventIsValidInsideItsHoursOnceTheIntervalHasPassed() {
        // Hours 0 to 24 and an interval of 60000 ms: valid before any run, invalid right after
        // setTime, and valid again once the last run is set 60001 ms back, just past the interval.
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
        // Polls up to 100 times, 50 ms apart, for a post holding this path; if none arrives,
        // sealed stays null and the next line fails.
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
        // 128 bytes is the block length of a 1024-bit RSA key, so key holds one RSA ciphertext.
        assertEquals(128, Base64.decode(sealed.get("key").getAsString(), Base64.URL_SAFE).length);
        byte[] data = Base64.decode(sealed.get("data").getAsString(), Base64.URL_SAFE);
        // A whole number of 16-byte AES blocks.
        assertEquals(0, data.length % 16);
        // ISO-8859-1 maps each byte to one character, so the contains checks below compare raw
        // bytes.
        String text = new String(data, StandardCharsets.ISO_8859_1);
        // No input value, nor the field name land_url, may appear in the decoded data or anywhere
        // in the raw post.
        for (String input : new String[]{"land_url", "127.0.0.1/land", "sid_42", "uuid_42"}) {
            assertFalse(input, text.contains(input) || post.contains(input));
        }
    }
}
