package com.raltavan.test;

import com.raltavan.server.StubServer;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend stand-in on port server.port (default 18080, the port of api_base_url) for a
 * test class: {@code @ClassRule public static StubServerRule server = new StubServerRule();}
 */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer();
        server.start(Integer.getInteger("server.port", 18080));
    }

    @Override
    protected void after() {
        server.stop();
    }
}
