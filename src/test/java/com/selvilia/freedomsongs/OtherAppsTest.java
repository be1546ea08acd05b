/*
 * Robolectric tests of the other-apps promotion in ContentActivity. A local HTTP server serves the
 * stub list, AppConfig.URL_OTHER_APPS_JSON is pointed at it, and the activity's Volley request
 * fills the static ContentActivity.listApps. Each opening of a post counts up the static
 * openCount. The tests check that the dialog shows on the twelfth opening and opens the store
 * page, and that a refused connection leaves the list null while the post still shows.
 */
package com.selvilia.freedomsongs;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.selvilia.freedomstories";
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        Screens.database();
        // openCount is static and outlives each test, so it is reset to 0 here.
        ReflectionHelpers.setStaticField(ContentActivity.class, "openCount", 0);
        // The URL is a mutable static too; it is saved here and restored in tearDown.
        url = AppConfig.URL_OTHER_APPS_JSON;
    }

    @After
    public void tearDown() {
        AppConfig.URL_OTHER_APPS_JSON = url;
        if (server != null) {
            server.stop(0);
        }
    }

    /** Lets Volley's threads answer and its delivery run on the main looper */
    private static void waitForVolley(boolean untilListed) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; with untilListed the loop stops as soon
        // as listApps is set, and without it the loop always waits the full time.
        for (int i = 0; i < 100 && !(untilListed && ContentActivity.listApps != null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listedAppIsPromotedOnTheTwelfthOpening() throws Exception {
        final byte[] apps = Files.readAllBytes(Paths.get("stubs", "other_apps.json"));
        // Port 0 lets the system pick a free port, which is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/other_apps.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, apps.length);
                OutputStream body = exchange.getResponseBody();
                body.write(apps);
                body.close();
            }
        });
        server.start();
        AppConfig.URL_OTHER_APPS_JSON = "http://localhost:" + server.getAddress().getPort() + "/other_apps.json";

        Screens.post(1);
        waitForVolley(true);
        assertEquals(2, ContentActivity.listApps.size());
        // Two apps are listed, and the second is the one promoted later.
        assertEquals("com.selvilia.freedomstories", ContentActivity.listApps.get(1).getAppId());
        for (int opening = 2; opening <= 11; opening++) {
            Screens.post(opening);
        }
        // Openings 1 to 11 show no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE));
        ContentActivity content = Screens.post(1);
        // Registers an activity for the store page intent so that the Yes click can resolve it.
        Shadows.shadowOf(content.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Freedom Stories", Screens.text(dialog.findViewById(android.R.id.content), R.id.tvTitle));

        dialog.findViewById(R.id.btnYes).performClick();
        assertEquals(STORE_PAGE, Shadows.shadowOf(content).getNextStartedActivity().getDataString());
        // Yes starts the store page and closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void serverThatDoesNotAnswerLeavesTheListUnset() throws Exception {
        // Binding port 0 and then closing it yields a port where nothing listens, so the request
        // is refused.
        ServerSocket closed = new ServerSocket(0);
        AppConfig.URL_OTHER_APPS_JSON = "http://localhost:" + closed.getLocalPort() + "/other_apps.json";
        closed.close();

        ContentActivity content = Screens.post(1);
        waitForVolley(false);
        assertNull(ContentActivity.listApps);
        assertEquals("Oh Freedom", Screens.text(content, R.id.tv_title));
    }
}
