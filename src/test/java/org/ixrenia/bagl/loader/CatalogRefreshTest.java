/*
 * Tests that connectivity broadcasts refresh the saved catalog from a local HTTP server bound to
 * the port and path of promo_feed_url. The first request returns a one-app catalog and later
 * requests return status 500. The counter records how many requests arrived, so the test can tell
 * whether a download was tried.
 */
package org.ixrenia.bagl.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CatalogRefreshTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    /** Serves the catalog at promo_feed_url: one app first, then server errors. */
    private void serve() throws Exception {
        URL feed = new URL(context.getString(R.string.promo_feed_url));
        server = HttpServer.create(new InetSocketAddress("localhost", feed.getPort()), 0);
        server.createContext(feed.getPath(), exchange -> {
            byte[] body = ("[{\"id\":\"served\",\"title\":\"Served\",\"description\":\"\",\"icon\":\"\"}]").getBytes();
            // The status depends on the request count, but the same body is sent every time.
            exchange.sendResponseHeaders(requests.incrementAndGet() == 1 ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String firstTitle() {
        return AppRepository.getApps(context).get(0).getTitle();
    }

    @Test
    public void connectivityBroadcastRefreshesCatalogWhileConnected() throws Exception {
        serve();
        // An empty anonymous subclass is enough to call onReceive directly.
        NetworkChangeReceiver receiver = new NetworkChangeReceiver() {
        };
        Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Before any refresh the bundled catalog is read, and its first title is Block Puzzle.
        assertEquals("Block Puzzle", firstTitle());
        receiver.onReceive(context, broadcast);
        // The download runs on its own thread, so the test polls until the saved catalog shows the
        // served app.
        Waiting.until(() -> firstTitle().equals("Served"));

        // A failed download keeps the saved catalog.
        receiver.onReceive(context, broadcast);
        Waiting.until(() -> requests.get() == 2);
        // The pause gives the failing download time to finish, so the next check sees its outcome.
        Thread.sleep(300);
        assertEquals("Served", firstTitle());

        // With no active network the receiver must not download, so the request count stays at
        // two.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        receiver.onReceive(context, broadcast);
        Thread.sleep(300);
        assertEquals(2, requests.get());
    }
}
