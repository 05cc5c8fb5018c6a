/*
 * Checks AutoClickBlocker, which holds back actions until a real click is recorded whenever
 * auto-click protection is on. Protection can be switched on by an
 * AutoClickProtectionConfigurationParcel or by the config behind a SafeBrowsingReport. The first
 * test covers the gate and checks that blocked URLs land in the report. The second starts a local
 * JDK HttpServer and checks that signalBlockedAction sends a GET to each non-empty reporting URL,
 * with the navigation URL encoded into {NAVIGATION_URL}.
 */
package com.google.android.gms.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.internal.request.AutoClickProtectionConfigurationParcel;
import com.google.android.gms.ads.internal.safebrowsing.SafeBrowsingConfigParcel;
import com.google.android.gms.ads.internal.safebrowsing.SafeBrowsingReport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoClickBlockerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void blocksUntilClickWhenProtectionIsOn() {
        // With neither a report nor a configuration, protection is off and actions are allowed.
        assertTrue(new AutoClickBlocker(context, null, null).shouldAllowAction());
        SafeBrowsingConfigParcel safeBrowsingConfig = new SafeBrowsingConfigParcel();
        SafeBrowsingReport report = new SafeBrowsingReport(safeBrowsingConfig);
        // A report whose config leaves protection off still allows actions.
        assertTrue(new AutoClickBlocker(context, report, null).shouldAllowAction());

        AutoClickProtectionConfigurationParcel configuration = new AutoClickProtectionConfigurationParcel();
        configuration.enableProtection = true;
        configuration.reportingUrls = Collections.singletonList("http://reports.example/?u={NAVIGATION_URL}");
        AutoClickBlocker blocker = new AutoClickBlocker(context, null, configuration);
        // With protection on, actions are blocked until recordClick, then allowed.
        assertFalse(blocker.shouldAllowAction());
        blocker.recordClick();
        assertTrue(blocker.shouldAllowAction());

        // the safe-browsing config turns it on too, and its report takes the blocked URL
        safeBrowsingConfig.autoClickProtectionEnabled = true;
        blocker = new AutoClickBlocker(context, report, null);
        assertFalse(blocker.shouldAllowAction());
        blocker.signalBlockedAction("http://land.example/a?b=c");
        // A null URL is recorded as "", so the report keeps one resource entry per blocked action.
        blocker.signalBlockedAction(null);
        assertEquals(Arrays.asList("http://land.example/a?b=c", ""), report.resources);
    }

    @Test
    public void blockedActionPingsEachReportingUrl() throws Exception {
        final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
        // Port 0 lets the OS choose a free port; it is read back below to build the reporting
        // URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                // Status 204 with length -1 sends no body, so each ping completes at once.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            AutoClickProtectionConfigurationParcel configuration = new AutoClickProtectionConfigurationParcel();
            configuration.enableProtection = true;
            // The empty entry yields no request, and "/two" has no placeholder so it is requested
            // as written: two requests are expected, not three.
            configuration.reportingUrls = Arrays.asList(base + "/one?u={NAVIGATION_URL}", "", base + "/two");
            // The space is encoded as %20 rather than "+". The full URL becomes
            // "http%3A%2F%2Fland.example%2Fa%3Fb%3Dc%20d".
            new AutoClickBlocker(context, null, configuration).signalBlockedAction("http://land.example/a?b=c d");

            // The pings arrive asynchronously and in either order, so each poll waits up to 10 s
            // and the pair is ordered by path before comparing.
            String first = requests.poll(10, TimeUnit.SECONDS);
            String second = requests.poll(10, TimeUnit.SECONDS);
            assertEquals(
                    Arrays.asList("GET /one?u=http%3A%2F%2Fland.example%2Fa%3Fb%3Dc%20d", "GET /two"),
                    first.startsWith("GET /one") ? Arrays.asList(first, second) : Arrays.asList(second, first));
        } finally {
            // Stopped in finally so the port is released even when an assert fails.
            server.stop(0);
        }
    }
}
