/*
 * Splash screen that plays a zoom animation on the logo, waits three seconds on a background
 * thread, then opens one of three home screens chosen by the exact display size in pixels and
 * closes itself.
 */
package com.elbelix.luckydraw;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize can report an area smaller than the physical screen because system bars may be
        // excluded, so the sizes compared below must match that reported value.
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        ImageView iv = findViewById(R.id.image);
        Animation an = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in);

        iv.startAnimation(an);


        // Sleeping on a separate thread keeps the UI thread free, so the animation keeps running
        // during the wait.
        Thread mythread = new Thread() {
            public void run() {

                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                } finally {
                    // The finally block runs even if the sleep is interrupted, so navigation still
                    // happens. Sizes must match exactly: 1080×2130 opens Homa_page_new, while
                    // 1080×2140 falls to Homa_page.
                    if (width == 720 && height == 1184) {
                        Intent in = new Intent(MainActivity.this, Home_two.class);
                        startActivity(in);
                        // Each branch finishes the splash, so back does not return to it.
                        MainActivity.this.finish();

                    } else if (width == 1080 && height == 2130) {
                        Log.v("data", "Data" + width);
                        Log.v("data", "Data" + height);
                        Intent in = new Intent(MainActivity.this, Homa_page_new.class);
                        startActivity(in);
                        MainActivity.this.finish();
                    } else {
                        Intent in = new Intent(MainActivity.this, Homa_page.class);
                        startActivity(in);
                        MainActivity.this.finish();
                    }

                }
            }

        };

        mythread.start();
    }
}
