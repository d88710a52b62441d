/* Stand-in for the app's own server (the API under /yellowpage_v3/..., not reachable from here): a
 * small server on 127.0.0.1, plain HTTP on port 80 and HTTPS on 443 as the app calls it, that computes
 * its answers from the request and keeps the user's lottery state in memory. A run points the app at
 * it with -Dtouchlife.host=127.0.0.1. */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private static final String HOST = "127.0.0.1";
    private static final String PASSWORD = "standin";
    private static final String API = "/yellowpage_v3/matrix_general";
    private static final String TREASURE_TABLE_PATH = API + "/idiom_master/treasure_config.json";
    /**
     * The treasure table the config points at: one weighted id.
     */
    private static final String TREASURE_TABLE = "[{\"id\":1007,\"probability\":100},{\"id\":1001,\"probability\":0}]";
    /**
     * Draws go round the wheel's prize codes in this order; a VIP draw skips 8 (no prize).
     */
    private static final int[] DRAW_ORDER = {10, 60, 30, 8, 20, 70, 40, 50};
    /**
     * The videos a user may watch a day; con tells the app when they are used up.
     */
    private static final int DAILY_VIDEOS = 2;
    /**
     * Pieces each piece prize code gives.
     */
    private static final Map<Integer, Float> PIECES = new HashMap<>();

    static {
        PIECES.put(10, 1f);
        PIECES.put(20, 2f);
        PIECES.put(30, 0.5f);
        PIECES.put(40, 0.2f);
        PIECES.put(50, 0.1f);
    }

    private interface Route {
        JsonElement answer(Map<String, String> query, JsonElement body);
    }

    private final Gson mGson = new Gson();
    private HttpServer mServer;
    private HttpsServer mTlsServer;
    private volatile boolean mFailing;
    private float mPieces;
    private int mDraws;
    /**
     * Videos watched each day: a draw with is_vip=1 is the app's word that one was watched.
     */
    private final Map<LocalDate, Integer> mVideos = new HashMap<>();
    private int mUsers;
    private final List<String> mUsagePosts = new CopyOnWriteArrayList<>();

    /**
     * Binds ports 80 and 443 on 127.0.0.1 and answers from then on; returns the host the app is to use.
     */
    public String start() throws IOException, GeneralSecurityException, InterruptedException {
        mServer = HttpServer.create(new InetSocketAddress(HOST, 80), 0);
        mTlsServer = HttpsServer.create(new InetSocketAddress(HOST, 443), 0);
        mTlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        route(API + "/pixel_paint/lottery", (query, body) -> query.containsKey("type") ? draw(query) : state());
        route(API + "/pixel_paint/lottery_win_info", (query, body) -> exchange(body));
        route(API + "/pixel_paint/price/award", (query, body) -> award(body.getAsJsonObject()));
        route(API + "/idiom_master/config", (query, body) -> treasureConfig());
        route(API + "/get_ots_time_config", (query, body) -> object("duration", 30));
        route("/yellowpage_v3/matrix_fate/module_show_status/get", (query, body) -> object("show", true));
        context(TREASURE_TABLE_PATH, exchange -> reply(exchange, mFailing ? 500 : 200, "application/json", TREASURE_TABLE));
        context("/auth/activate", exchange -> reply(exchange, 200, "application/json", activate()));
        context("/statistic/usage", exchange -> {
            mUsagePosts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, 200, "application/json", "{}");
        });
        AdRoutes.register(mServer);
        AdRoutes.register(mTlsServer);
        mServer.start();
        mTlsServer.start();
        return HOST;
    }

    /**
     * A certificate for 127.0.0.1 made for this run, which this JVM then trusts as the app trusts the
     * real server's.
     */
    private static SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        File store = File.createTempFile("standin", ".p12");
        store.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                "-keyalg", "RSA", "-dname", "CN=" + HOST, "-ext", "san=ip:" + HOST, "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", PASSWORD)
                .inheritIO().start().waitFor();
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes now, before Robolectric puts Conscrypt first among the providers.
        context.createSSLEngine();
        return context;
    }

    public void stop() {
        mServer.stop(0);
        mTlsServer.stop(0);
    }

    /**
     * The bodies of the usage posts received, oldest first.
     */
    public List<String> usagePosts() {
        return mUsagePosts;
    }

    /**
     * While failing, every API route answers HTTP 500.
     */
    public void setFailing(boolean failing) {
        mFailing = failing;
    }

    /**
     * Sets the user's pieces, e.g. to the ten an exchange takes.
     */
    public void setPieces(float pieces) {
        mPieces = pieces;
    }

    /**
     * Answers the route's result inside the envelope BaseResponse reads.
     */
    private void route(String path, Route route) {
        context(path, exchange -> {
            if (mFailing) {
                reply(exchange, 500, "application/json", "");
                return;
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isEmpty() ? null : JsonParser.parseString(text);
            JsonObject envelope = new JsonObject();
            envelope.addProperty("result_code", 2000);
            envelope.addProperty("err_msg", "");
            envelope.add("result", route.answer(query(exchange), body));
            reply(exchange, 200, "application/json", mGson.toJson(envelope));
        });
    }

    /**
     * The same handler on both ports.
     */
    private void context(String path, HttpHandler handler) {
        mServer.createContext(path, handler);
        mTlsServer.createContext(path, handler);
    }

    private JsonObject state() {
        JsonObject result = new JsonObject();
        result.addProperty("prize_count", mPieces);
        result.addProperty("win_count", mDraws);
        result.addProperty("con", mVideos.getOrDefault(LocalDate.now(), 0) >= DAILY_VIDEOS);
        return result;
    }

    /**
     * The next prize code in DRAW_ORDER; a piece prize adds its pieces and offers doubling.
     */
    private JsonObject draw(Map<String, String> query) {
        if ("1".equals(query.get("is_vip"))) {
            mVideos.merge(LocalDate.now(), 1, Integer::sum);
        }
        int prize = DRAW_ORDER[mDraws++ % DRAW_ORDER.length];
        if (prize == 8 && "1".equals(query.get("is_vip"))) {
            prize = DRAW_ORDER[mDraws++ % DRAW_ORDER.length];
        }
        JsonObject result = state();
        result.addProperty("prize", prize);
        result.addProperty("is_sup", PIECES.containsKey(prize) ? 1 : 0);
        if (PIECES.containsKey(prize)) {
            mPieces += PIECES.get(prize);
            result.addProperty("prize_count", mPieces);
        }
        return result;
    }

    /**
     * The app posts its form JSON as a JSON string; all four fields filled while the user holds ten
     * pieces is accepted and takes the ten pieces.
     */
    private JsonElement exchange(JsonElement body) {
        JsonObject form = JsonParser.parseString(body.getAsString()).getAsJsonObject();
        boolean ok = mPieces >= 10;
        for (String field : new String[]{"name", "phone", "addr", "identify_card"}) {
            ok &= form.has(field) && !form.get(field).getAsString().isEmpty();
        }
        if (ok) {
            mPieces -= 10;
        }
        return object("is_ok", ok);
    }

    /**
     * Doubling: the price code's pieces are added again when s_price is the first ten hex digits of
     * md5("pixel_paint_" + price).
     */
    private JsonElement award(JsonObject params) {
        String price = params.get("price").getAsString();
        boolean ok = "double_kill".equals(params.get("type").getAsString())
                && md5("pixel_paint_" + price).substring(0, 10).equalsIgnoreCase(params.get("s_price").getAsString())
                && PIECES.containsKey(Integer.valueOf(price));
        if (ok) {
            mPieces += PIECES.get(Integer.valueOf(price));
        }
        return object("is_ok", String.valueOf(ok));
    }

    /**
     * A new account for each activation: its token and user id.
     */
    private String activate() {
        JsonObject account = new JsonObject();
        account.addProperty("user_id", String.valueOf(++mUsers));
        account.addProperty("auth_token", UUID.randomUUID().toString());
        return mGson.toJson(account);
    }

    private JsonObject treasureConfig() {
        JsonObject result = new JsonObject();
        result.addProperty("version", 1);
        result.addProperty("json", "http://" + HOST + TREASURE_TABLE_PATH);
        return result;
    }

    private JsonElement object(String name, Object value) {
        return mGson.toJsonTree(Collections.singletonMap(name, value));
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
