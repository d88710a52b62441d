package com.daltedex.smartdialer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.model.ModelManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @BeforeClass
    public static void startServer() {
        standin.TestServer.start();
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
}
