/*
 * Launches the splash with no time limit and rebuilds the screen it picks from the same Intent.
 * Then it waits until all eight digits show or a toast appears, and prints the time text, the
 * digits and the toast on one line each.
 */
package com.elbelix.luckydraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: the launcher activity under Robolectric, then the screen the splash
 * opens, and prints what that screen shows. Not a test (the default test run leaves it out); run it
 * as the README says, with luckydraw.server pointing at a running results server.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("Server: " + System.getProperty("luckydraw.server", "(the app's own)"));
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = null;
        // Unlike SplashTest there is no round limit, so this waits as long as the splash takes to
        // start its next screen.
        while (next == null) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Loads the launched class by name; asSubclass throws ClassCastException if it is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing next gives the screen the splash's Intent with any extras it set.
        Activity live = Robolectric.buildActivity(screen, next).setup().get();
        // Stops once every digit image shows a known digit or any toast has been shown. Otherwise
        // await fails with "timed out" after about 10 s.
        StandIn.await(() -> !StandIn.digits(live).contains("_") || StandIn.toast() != null);
        System.out.println("Splash opened: " + screen.getSimpleName());
        // Newlines in the time text become spaces, so the output stays on one line.
        System.out.println("Time: " + ((TextView) live.findViewById(R.id.time)).getText().toString().replace('\n', ' '));
        System.out.println("Digits: " + StandIn.digits(live) + " (one to eight; _ where none shows)");
        System.out.println("Toast: " + StandIn.toast());
    }
}
