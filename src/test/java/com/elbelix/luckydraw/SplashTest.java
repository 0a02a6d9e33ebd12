/*
 * Checks that the launcher activity opens a different home screen for each display size. Each test
 * starts MainActivity through nextScreen and compares the class of the activity it launches:
 * Homa_page by default, Home_two at w720dp-h1184dp and Homa_page_new at w1080dp-h2130dp.
 */
package com.elbelix.luckydraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private String nextScreen() throws InterruptedException {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = null;
        // Polls every 100 ms for at most 100 rounds, about 10 s, so the test still sees a start
        // that comes only after setup() has returned.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void defaultDisplayOpensHomaPage() throws Exception {
        assertEquals(Homa_page.class.getName(), nextScreen());
    }

    @Test
    @Config(qualifiers = "w720dp-h1184dp-mdpi")
    public void display720x1184OpensHomeTwo() throws Exception {
        assertEquals(Home_two.class.getName(), nextScreen());
    }

    @Test
    @Config(qualifiers = "w1080dp-h2130dp-mdpi")
    public void display1080x2130OpensHomaPageNew() throws Exception {
        assertEquals(Homa_page_new.class.getName(), nextScreen());
    }
}
