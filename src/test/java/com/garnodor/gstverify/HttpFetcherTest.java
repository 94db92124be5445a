/*
 * Runs HttpFetcher against a JDK HttpServer on a loopback port. It checks that fetch returns the
 * body line by line, each line ending in a newline, and returns null for a path the server does
 * not serve and for an address that is not a URL.
 */
package com.garnodor.gstverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {

    @Test
    public void fetchesBodyOrNull() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/record", exchange -> {
            byte[] body = "first\nsecond".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpFetcher fetcher = new HttpFetcher();
            assertEquals("first\nsecond\n", fetcher.fetch(base + "/record"));
            // No context is registered for /missing, so the JDK server answers it with 404.
            assertNull(fetcher.fetch(base + "/missing"));
            assertNull(fetcher.fetch("not a url"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
