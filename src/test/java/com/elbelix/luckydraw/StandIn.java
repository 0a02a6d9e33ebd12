/*
 * Shared helpers for the tests and Start. start runs a ResultsServer on a free port and sets the
 * luckydraw.server property to its URL. await drives the main looper until a condition holds.
 * toast and digits read back what a screen shows, and Start waits on those two values.
 */
package com.elbelix.luckydraw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import stubs.ResultsServer;

/** Test helpers: the results server stand-in with a test's own data, and waiting on the app. */
final class StandIn {
    /**
     * A data line in the format the ResultsServer constructor splits on "|": user name, password,
     * game name, SrNo and game code. Tests pass it to start so that login works and add accepts
     * results for its game code.
     */
    static final String USER = "user | operator | draw2026 | Delhi State | 7 | DS01";
    /** The live result screen's three layouts. */
    static final List<Class<? extends Activity>> LIVE_SCREENS = List.of(Homa_page.class, Homa_page_new.class, Home_two.class);

    /** Starts the stand-in on a free port with these data lines and points the app at it. */
    static ResultsServer start(String... lines) throws IOException {
        ResultsServer server = new ResultsServer(0, Arrays.asList(lines));
        System.setProperty("luckydraw.server", server.url());
        return server;
    }

    /** Runs what is due on the main looper until done holds, for 10 s at the most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit. Each round first idles the main looper, so work
        // posted to the main thread runs before done is checked.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the final sleep, so a condition that became true during that sleep
        // still passes and does not fail as timed out.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Robolectric's record of the latest toast. This is null while no toast has been shown, which
     * Start's wait relies on.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The eight digit images one … eight of a live result screen, as the digits they show. */
    static String digits(Activity screen) {
        int[] views = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight};
        // The index in this array is the digit, so d_a counts as 0, du_b as 1 and du_j as 9.
        int[] images = {R.drawable.d_a, R.drawable.du_b, R.drawable.du_c, R.drawable.du_d, R.drawable.du_e,
                R.drawable.du_f, R.drawable.du_g, R.drawable.du_h, R.drawable.du_i, R.drawable.du_j};
        StringBuilder shown = new StringBuilder();
        for (int view : views) {
            ImageView image = screen.findViewById(view);
            // A view with no drawable gets id 0. That id is not in images, so it shows as "_", as
            // does any image not made from one of these ten resources.
            int id = image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
            // Example: if only the first view shows du_c, indexOf gives 2, and the result is
            // "2_______".
            int digit = Arrays.stream(images).boxed().toList().indexOf(id);
            shown.append(digit < 0 ? "_" : String.valueOf(digit));
        }
        return shown.toString();
    }
}
