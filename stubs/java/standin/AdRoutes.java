/* Stand-in for the ad control server and the Davinci ad server (not reachable from here): routes of
 * the stand-in server that compute their answers from the request. The control server gives every
 * positive tu placements that the ad SDK stand-ins fill (a tu ending in 999, the lottery prize
 * dialog's native slot, gets Davinci, Naga and GDT native placements; any other tu gets Toutiao and
 * Kuaishou reward videos) and a tu of 0 or below none. Davinci gives one ad for a request that names
 * a placement, none otherwise. */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AdRoutes {
    private static final Gson GSON = new Gson();

    public static void register(HttpServer server) {
        server.createContext("/ad/control", exchange -> StandInServer.reply(exchange, 200, "application/json", GSON.toJson(control(StandInServer.query(exchange)))));
        server.createContext("/ad/davinci", exchange -> StandInServer.reply(exchange, 200, "application/json", GSON.toJson(davinci(exchange, StandInServer.query(exchange)))));
        server.createContext("/ad/report", exchange -> StandInServer.reply(exchange, 200, "text/plain", "ok"));
        server.createContext("/ad/material", exchange -> {
            // the ad's picture: a plain 16:9 image
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.createContext("/ad/landing", exchange -> StandInServer.reply(exchange, 200, "text/html",
                "<html><body><h1>Davinci ad " + StandInServer.query(exchange).get("pid") + "</h1></body></html>"));
    }

    /**
     * ControlServerData: the placements of the tu (dataId) and their priority.
     */
    private static Map<String, Object> control(Map<String, String> query) {
        int tu = Integer.parseInt(query.get("tu"));
        List<Object> dataId = new ArrayList<>();
        List<Object> priority = new ArrayList<>();
        if (tu > 0 && tu % 1000 == 999) {
            dataId.add(dataId(1, "davinci_" + tu, "unified", null));
            dataId.add(dataId(118, "naga_" + tu, "unified", "naga_li_" + tu));
            dataId.add(dataId(101, "gdt_" + tu, "unified", null));
            priority.add(priority(1, "davinci_" + tu, null, "daltedex"));
            priority.add(priority(118, "naga_" + tu, "naga_li_" + tu, null));
            priority.add(priority(101, "gdt_" + tu, null, null));
        } else if (tu > 0) {
            for (Object[] p : new Object[][]{{107, "tt_reward_" + tu}, {109, "ks_reward_" + tu}}) {
                dataId.add(dataId((Integer) p[0], (String) p[1], "reward", null));
                priority.add(priority((Integer) p[0], (String) p[1], null, null));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tu", tu);
        data.put("expid", 1);
        data.put("ad_number", tu % 1000 == 999 ? 1 : 0);
        data.put("dataId", dataId);
        data.put("adPlatformPriority", priority);
        return data;
    }

    private static Map<String, Object> dataId(int platform, String placementId, String style, String liid) {
        Map<String, Object> map = new HashMap<>();
        map.put("adPlatformId", platform);
        map.put("placementId", placementId);
        map.put("style", style);
        if (liid != null) {
            map.put("liids", Collections.singletonList(liid));
        }
        return map;
    }

    private static Map<String, Object> priority(int platform, String placementId, String liid, String src) {
        Map<String, Object> map = new HashMap<>();
        map.put("adPlatformId", platform);
        map.put("placementId", placementId);
        map.put("liid", liid);
        map.put("src", src);
        return map;
    }

    /**
     * CommercialData: one ad whose click opens /ad/landing and whose reports go to /ad/report.
     */
    private static Map<String, Object> davinci(HttpExchange exchange, Map<String, String> query) {
        String pid = query.get("pid");
        List<Object> ads = new ArrayList<>();
        if (pid != null && !pid.isEmpty()) {
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String report = host + "/ad/report?pid=" + pid + "&s=" + query.get("s") + "&type=";
            Map<String, Object> ad = new HashMap<>();
            ad.put("title", "Davinci " + pid);
            ad.put("desc", "An ad of tu " + query.get("tu"));
            ad.put("brand", "daltedex");
            ad.put("source", "daltedex");
            ad.put("material", host + "/ad/material/" + pid + ".png");
            ad.put("clkUrl", host + "/ad/landing?pid=" + pid);
            ad.put("deepLinkAct", 0);
            ad.put("edUrls", Collections.singletonList(report + "ed"));
            ad.put("clkUrls", Collections.singletonList(report + "clk"));
            ads.add(ad);
        }
        return Collections.singletonMap("ads", ads);
    }
}
