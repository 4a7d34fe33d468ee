package start;

import org.junit.rules.ExternalResource;

import localserver.LocalServer;

/** Runs the local server on its port around each test. */
public class LocalServerRule extends ExternalResource {
    private LocalServer server;

    @Override
    protected void before() throws Throwable {
        server = LocalServer.start(LocalServer.PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
