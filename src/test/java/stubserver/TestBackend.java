package stubserver;

import java.io.IOException;

/**
 * The one stub server of this JVM, on a free loopback port. The package is kept out of
 * Robolectric's sandbox (see AppTestRunner), so every test sees this same instance; the app
 * reaches it through the langbor.baseUrl / langbor.publicKey settings.
 */
public final class TestBackend {

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("langbor.baseUrl", server.getBaseUrl());
            System.setProperty("langbor.publicKey", server.getPublicKey());
            System.setProperty("langbor.ipLookupUrl", server.getBaseUrl() + "stub/cityjson");
        }
        return server;
    }

    private TestBackend() {
    }
}
