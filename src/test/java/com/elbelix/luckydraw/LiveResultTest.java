/*
 * Robolectric tests for the live screens in StandIn.LIVE_SCREENS, which show the server's four
 * latest numbers as eight digits. The server is seeded with four results and one far in the
 * future; getEvents only returns numbers at or before now, so the future one never shows. The
 * tests cover refresh, too few or missing numbers, no network and the two navigation buttons.
 */
package com.elbelix.luckydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class LiveResultTest {
    ResultsServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(StandIn.USER,
                "result | DS01 | 2026-01-01 10:00 | 12",
                "result | DS01 | 2026-01-01 10:30 | 34",
                "result | DS01 | 2026-01-02 10:00 | 56",
                "result | DS01 | 2026-01-02 10:30 | 78",
                "result | DS01 | 2099-01-01 10:00 | 99");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachLayoutShowsTheFourLatestNumbersAsDigits() throws Exception {
        for (Class<? extends Activity> screen : StandIn.LIVE_SCREENS) {
            Activity live = Robolectric.buildActivity(screen).setup().get();
            // newest first from the server, the first number on the last two images
            StandIn.await(() -> StandIn.digits(live).equals("12345678"));
        }
    }

    @Test
    public void refreshShowsAResultAddedSince() throws Exception {
        Activity live = Robolectric.buildActivity(Homa_page.class).setup().get();
        StandIn.await(() -> StandIn.digits(live).equals("12345678"));
        // A result later than every past one makes the four latest 90, 78, 56, 34, shown as
        // "34567890".
        server.results.add(new ResultsServer.Result("DS01", LocalDateTime.of(2026, 2, 1, 10, 0), "90"));
        live.findViewById(R.id.refresh).performClick();
        StandIn.await(() -> StandIn.digits(live).equals("34567890"));
    }

    @Test
    public void fewerThanFourResultsToastsDataNotFound() throws Exception {
        // Clearing indices 1 to 3 leaves 12 and the future 99, so only one number lies at or
        // before now.
        server.results.subList(1, 4).clear();
        Activity live = Robolectric.buildActivity(Home_two.class).setup().get();
        StandIn.await(() -> "Data not found".equals(StandIn.toast()));
        // With no numbers shown, all eight digits stay as underscores.
        assertEquals("________", StandIn.digits(live));
    }

    @Test
    public void answerWithoutNumbersToastsDataNotFound() throws Exception {
        // Port 0 lets the system pick a free port. Every path answers 200 with the two-byte body
        // "{}", so CustomData is absent and getUserdata returns null.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        bare.start();
        System.setProperty("luckydraw.server", "http://127.0.0.1:" + bare.getAddress().getPort() + "/");
        try {
            for (Class<? extends Activity> screen : StandIn.LIVE_SCREENS) {
                // Toasts are cleared before each screen and before each refresh, so each await
                // only sees a toast raised by that step.
                ShadowToast.reset();
                Activity live = Robolectric.buildActivity(screen).setup().get();
                StandIn.await(() -> "Data not found".equals(StandIn.toast()));
                ShadowToast.reset();
                live.findViewById(R.id.refresh).performClick();
                StandIn.await(() -> "Data not found".equals(StandIn.toast()));
            }
        } finally {
            // Stopped with no delay, even when an assertion fails.
            bare.stop(0);
        }
    }

    @Test
    public void offlineSendsTheLauncherHome() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes Validation.isOnline return false.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity live = Robolectric.buildActivity(Homa_page_new.class).setup().get();
        Intent home = shadowOf(live).getNextStartedActivity();
        // Offline, the screen starts the launcher home instead of loading numbers.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("Check net connection!", StandIn.toast());
    }

    @Test
    public void buttonsOpenSearchResultAndLogin() {
        Activity live = Robolectric.buildActivity(Homa_page.class).setup().get();
        live.findViewById(R.id.search_result).performClick();
        assertEquals(Search_Result.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        live.findViewById(R.id.login).performClick();
        assertEquals(Main_login.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
