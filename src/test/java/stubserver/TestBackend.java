package stubserver;

import java.io.IOException;

/**
 * The stub server of this JVM, on a free loopback port, new for each test. The package is kept
 * out of Robolectric's sandbox (see AppTestRunner), so a test and the app see the same instance;
 * the app reaches it through the langbor.baseUrl / langbor.publicKey settings.
 */
public final class TestBackend {

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = started(0);
            System.setProperty("langbor.baseUrl", server.getBaseUrl());
            System.setProperty("langbor.ipLookupUrl", server.getBaseUrl() + "stub/cityjson");
        }
        return server;
    }

    /**
     * A new server, holding nothing yet, in place of the last one on its port (the app keeps its
     * base URL), so that no test sees the users, balances and lists of another. User ids and relay
     * numbers go on from the last one's, as the IM stand-in keeps its caches for the process.
     */
    public static synchronized void fresh() {
        StubServer last = server();
        int port = last.getPort();
        last.stop();
        server = started(port);
        server.accounts.lastUserId = last.accounts.lastUserId;
        server.lastSeq = last.lastSeq;
    }

    /** A server started on the port (0: a free one), its key handed to the app. */
    private static StubServer started(int port) {
        try {
            StubServer started = new StubServer().start(port);
            System.setProperty("langbor.publicKey", started.getPublicKey());
            return started;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestBackend() {
    }
}
