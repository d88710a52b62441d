package standin;

/**
 * The stand-in server for a test JVM. A test class calls {@link #start()} from its @BeforeClass, so
 * that the server runs before the app reads its server setting.
 */
public final class TestServer {
    /**
     * One server for the whole JVM, shared by every test class.
     */
    private static final StandInServer SERVER = new StandInServer();

    static {
        try {
            // Runs once, on the first start() call, so the host property is set before any app
            // code reads it.
            System.setProperty("touchlife.host", SERVER.start());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private TestServer() {
    }

    public static StandInServer start() {
        return SERVER;
    }
}
