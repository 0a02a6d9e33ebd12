/*
 * Drives the live screens through a half-hour draw by shifting the default time zone so that local
 * time reads a chosen minute and second, while the main looper is advanced by hand. The
 * indicator's colour is checked by rendering its drawable. The test also counts the screen's
 * pending runnables on the main queue to prove that exactly one clock tick runs, that a shuffle
 * joins it at a draw and then ends, and that pause, resume and destroy neither duplicate nor leave
 * behind a tick.
 */
package com.elbelix.luckydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.ResultsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawCycleTest {
    /**
     * Captured when the test instance is created, before any change, so restore can put it back.
     */
    final TimeZone zone = TimeZone.getDefault();
    ResultsServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(StandIn.USER,
                "result | DS01 | 2026-01-01 10:00 | 12",
                "result | DS01 | 2026-01-01 10:30 | 34",
                "result | DS01 | 2026-01-02 10:00 | 56",
                "result | DS01 | 2026-01-02 10:30 | 78");
    }

    @After
    public void restore() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /** Moves local time, through the default time zone, so that it now reads hh:minute:second.200. */
    static void clockAt(int minute, int second) {
        long now = Instant.now().toEpochMilli();
        // Milliseconds since UTC midnight, truncated to the start of the current hour: at
        // 13:47:05.900 this gives 46,800,000, which is 13:00.
        long hour = Math.floorMod(now, 86_400_000L) / 3_600_000L * 3_600_000L;
        long target = hour + (minute * 60L + second) * 1000L + 200;
        // The raw offset is the target minus the real time of day, so local time equals UTC plus
        // the offset, which is the target. For clockAt(29, 0) at 13:47:05.900 the offset is
        // -1,085,700 ms and local time reads 13:29:00.200. An offset under a day fits in an int.
        TimeZone.setDefault(new SimpleTimeZone((int) (target - Math.floorMod(now, 86_400_000L)), "draw"));
    }

    static void tick(long millis) {
        // Runs every main-looper message that falls due within the next millis, advancing the
        // looper's clock by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int indicator(Activity screen) {
        Drawable shown = ((ImageView) screen.findViewById(R.id.live)).getDrawable();
        if (shown == null) {
            // No drawable yet returns 0, which matches neither colour the tests expect.
            return 0;
        }
        // Drawing into a 4x4 bitmap and reading the centre pixel gives the colour whatever the
        // drawable's own size.
        Bitmap pixel = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, 4, 4);
        shown.draw(new Canvas(pixel));
        return pixel.getPixel(2, 2);
    }

    /** The screen's own runnables waiting on the main looper: its clock tick and any shuffle. */
    static int queued(Activity screen) throws ReflectiveOperationException {
        // mMessages is the head of the queue's linked list of pending messages and next links each
        // message to the one after it; both are private, hence the reflection.
        Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int count = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            // Counts only runnables whose class is declared inside the screen's class, so
            // framework messages are ignored.
            count += m.getCallback() != null && m.getCallback().getClass().getEnclosingClass() == screen.getClass() ? 1 : 0;
        }
        return count;
    }

    @Test
    public void halfHourShufflesOnGreenThenFetchesOnRed() throws Exception {
        for (Class<? extends Activity> screen : StandIn.LIVE_SCREENS) {
            clockAt(29, 0);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity live = controller.get();
            // At :29 no draw is due: the fetched digits are shown and the indicator is red.
            StandIn.await(() -> StandIn.digits(live).equals("12345678") && indicator(live) == Color.rgb(220, 0, 0));

            clockAt(30, 10);
            // Just past :30 the draw starts: the indicator turns green, and each later second
            // shows new digits.
            tick(500);
            StandIn.await(() -> indicator(live) == Color.rgb(0, 200, 0));
            tick(1000);
            String shuffled = StandIn.digits(live);
            assertNotEquals("12345678", shuffled);
            tick(1000);
            assertNotEquals(shuffled, StandIn.digits(live));
            // Two screen runnables, the clock tick and a single shuffle, rather than one shuffle
            // per tick.
            assertEquals("one shuffle", 2, queued(live));

            // the shuffle runs out within its minute (here at a time of no draw), leaving the clock
            // tick alone, then hh:31:01 fetches
            clockAt(40, 0);
            tick(60_000);
            assertEquals(1, queued(live));
            clockAt(31, 1);
            tick(500);
            StandIn.await(() -> StandIn.digits(live).equals("12345678") && indicator(live) == Color.rgb(220, 0, 0));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void resumingKeepsOneClockAndClosingStopsIt() throws Exception {
        for (Class<? extends Activity> screen : StandIn.LIVE_SCREENS) {
            clockAt(10, 0); // no draw minute, so no shuffle joins the clock tick
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity live = controller.get();
            // Repeated resumes must not start a second clock.
            controller.pause().resume().pause().resume();
            assertEquals(1, queued(live));
            controller.pause().stop().destroy();
            // Destroying the screen leaves none of its runnables queued.
            assertEquals(0, queued(live));
        }
    }
}
