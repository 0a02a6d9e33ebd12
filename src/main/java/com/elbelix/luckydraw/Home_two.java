/*
 * Shows a live clock, then at every :00 and :30 minute shuffles eight digit images with random
 * numbers for about a minute, and afterwards fetches four two-digit values from the server to
 * display. A 500 ms loop from CHECKTIMER drives Timer. Timer starts the shuffle with RandomNumber
 * and SET, and calls RESULT one minute and one second later. RESULT also runs on creation and on
 * refresh, through CONNECTION. The status flag and the Calendar c are shared by Timer and RESULT,
 * and SETDATA paints both random and fetched values. Two buttons open the search and login
 * screens.
 */
package com.elbelix.luckydraw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.elbelix.luckydraw.rest.ApiClient;
import com.elbelix.luckydraw.rest.Apicall;
import com.elbelix.luckydraw.rest.LoginResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class Home_two extends AppCompatActivity {

    /**
     * SETDATA fills one to eight with digit drawables. Glide switches live between red_dot, set at
     * start and in RESULT, and green, set while shuffling.
     */
    ImageView one, two, three, four, five, six, seven, eight, imageView1, live, refresh;
    Button search_result;
    Handler handler, sethandler;
    Calendar c;
    LinearLayout secondmargin;
    /**
     * Shuffle counter: Timer resets it to 1000, and each 1000 ms step of RandomNumber adds 1000
     * until it reaches 60000.
     */
    int n = 1000;
    int random_timer = 1000;
    String Time;
    TextView time;
    Session session;
    int timer_thread = 500;
    TextView login;
    LinearLayout margin;

    /**
     * Each array maps a digit 0 to 9 to its drawable by index. imageIDs serves slots one, two,
     * five and six, and middleimageIDs serves three, four, seven and eight.
     */
    Integer[] imageIDs = {
            R.drawable.d_a,
            R.drawable.du_b,
            R.drawable.du_c,
            R.drawable.du_d,
            R.drawable.du_e,
            R.drawable.du_f,
            R.drawable.du_g,
            R.drawable.du_h,
            R.drawable.du_i,
            R.drawable.du_j
    };
    Integer[] middleimageIDs = {
            R.drawable.d_a,
            R.drawable.du_b,
            R.drawable.du_c,
            R.drawable.du_d,
            R.drawable.du_e,
            R.drawable.du_f,
            R.drawable.du_g,
            R.drawable.du_h,
            R.drawable.du_i,
            R.drawable.du_j
    };
    /**
     * true means armed for the next :00 or :30 minute. Timer clears it when a shuffle starts, and
     * RESULT sets it again.
     */
    boolean status = true;
    /**
     * Each successful response replaces this list; refresh empties it before fetching again.
     */
    List<String> CustomData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_two);
        search_result = findViewById(R.id.search_result);
        live = findViewById(R.id.live);

        margin = findViewById(R.id.margin);
        secondmargin = findViewById(R.id.secondmargin);
        imageView1 = findViewById(R.id.imageView1);
        one = findViewById(R.id.one);
        two = findViewById(R.id.two);
        three = findViewById(R.id.three);
        four = findViewById(R.id.four);
        five = findViewById(R.id.five);
        time = findViewById(R.id.time);
        six = findViewById(R.id.six);
        seven = findViewById(R.id.seven);
        eight = findViewById(R.id.eight);
        login = findViewById(R.id.login);
        refresh = findViewById(R.id.refresh);
        // Also read by RESULT when CONNECTION fetches below, before Timer has run.
        c = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMMM-yyyy");

        // The space before HH only appears in this first text; Timer's first tick redraws it with
        // "HH:mm".
        SimpleDateFormat timeFormat = new SimpleDateFormat(" HH:mm");

        Time = dateFormat.format(c.getTime()) + '\n' + timeFormat.format(c.getTime());

        session = new Session(Home_two.this);
        Time.replace("\n", "T");
        time.setText(Time);

        search_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_two.this, Search_Result.class);
                startActivity(i);
            }
        });

        // Refetches through CONNECTION, so an offline device still gets the home-screen redirect.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomData.clear();
                CONNECTION();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_two.this, Main_login.class);
                startActivity(i);
            }
        });

        // status is still true from its initializer at this point, so live starts as red_dot.
        if (status) {
            Glide.with(this)
                    .load("efewf")
                    .thumbnail(Glide.with(this).load(R.drawable.red_dot))
                    .fitCenter()
                    .into(live);
        } else {
            Glide.with(this)
                    .load("efewf")
                    .thumbnail(Glide.with(this).load(R.drawable.green))
                    .fitCenter()
                    .into(live);
        }


        // Initial fetch, so values are on screen before the first scheduled shuffle.
        CONNECTION();
    }

    private void MARGIN() {
        secondmargin = new LinearLayout(this);
        secondmargin.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 0, 0, 250);
        secondmargin.setLayoutParams(params);
    }

    private void RandomTimer() {

    }

    /**
     * the runnable posts itself again each time, giving a Timer call every timer_thread (500) ms;
     * a new loop replaces the last one
     */
    private void CHECKTIMER() {

        // Removing the earlier callbacks first means repeated onResume calls never leave more than
        // one Timer loop running.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Timer();
                handler.postDelayed(this, timer_thread);
            }
        }, timer_thread);
    }

    /**
     * Trace: with n at 1000, the steps set it to 2000, 3000 and so on up to 60000, each calling
     * SET, which makes 59 frames about a second apart. The next run sees n equal to 60000 and
     * neither calls SET nor reposts, so the loop ends.
     */
    private void RandomNumber() {
        sethandler = new Handler();
        sethandler.postDelayed(new Runnable() {
            public void run() {
                if (n < 60000) {
                    n += 1000;
                    SET();
                    sethandler.postDelayed(this, random_timer);
                }
            }
        }, random_timer);
    }

    private void SET() {

        // random eight-digit number, shown as four two-digit pairs
        int rand = (int) (Math.random() * 9E07) + 10000000;
        // rand comes from (int) (Math.random() * 9E07) + 10000000, so it always falls between
        // 10000000 and 99999999 and has eight digits. For example, 40512399 yields "40", "51",
        // "23" and "99", which means four pairs for SETDATA.
        String text = "" + rand;

        int n = 2;
        List<String> texts = new ArrayList<>();

        for (int i = 0; i < text.length(); i += n) {
            texts.add(text.substring(i, Math.min(text.length(), i + n)));

        }

        SETDATA(texts);

    }

    private static String[] splitToNChar(String text, int size) {
        List<String> parts = new ArrayList<>();

        int length = text.length();
        for (int i = 0; i < length; i += size) {
            parts.add(text.substring(i, Math.min(length, i + size)));
        }
        return parts.toArray(new String[0]);
    }

    /**
     * Runs on each tick of the 500 ms loop. It updates the clock text, then tests for the shuffle
     * start and for the fetch point.
     */
    private void Timer() {

        // Kept in the field so that RESULT queries with this same instant.
        c = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMMM-yyyy");

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat secondFormat = new SimpleDateFormat("HH:mm:ss");

        Time = dateFormat.format(c.getTime()) + '\n' + timeFormat.format(c.getTime());
        Time.replace("\n", "T");
        time.setText(Time);
        String current_time = timeFormat.format(c.getTime());
        String second = secondFormat.format(c.getTime());

        // hour is taken from "HH:mm", so hour_start and half_hour mark :00 and :30, and hour_fetch
        // and half_hour_fetch mark one minute and one second after each
        String hour = String.valueOf(current_time.charAt(0)) + String.valueOf(current_time.charAt(1));
        // At 09:12 the hour is "09", which yields "09:30", "09:31:01", "09:00" and "09:01:01".
        String half_hour = hour + ":30";
        String half_hour_fetch = hour + ":31:01";
        String hour_start = hour + ":00";
        String hour_fetch = hour + ":01:01";

        // Written every tick; the :00 test compares current_time with the value session returns.
        session.setTIME(hour_start);
        // minute precision, so this matches throughout the :00 and :30 minute; status lets only
        // its first tick start a shuffle
        if (status && (current_time.equals(session.getTime()) || current_time.equals(half_hour))) {
            // Reset so that RandomNumber counts its full 59 steps from the start.
            n = 1000;
            Glide.with(this)
                    .load("efewf")
                    .thumbnail(Glide.with(this).load(R.drawable.green))
                    .fitCenter()
                    .into(live);
            status = false;
            RandomNumber();
        }
        // second precision; two of the 500 ms ticks fall inside that second and the first fetches
        // the result, as the minute of shuffling ends
        if (!status && (second.equals(hour_fetch) || second.equals(half_hour_fetch))) {

            RESULT();

        }


    }

    /**
     * If Validation.isOnline returns false, this launches the home screen (ACTION_MAIN with
     * CATEGORY_HOME, in a new task), shows a toast, and skips the fetch. Otherwise it calls
     * RESULT.
     */
    private void CONNECTION() {

        if (!Validation.isOnline(getApplicationContext())) {
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(setIntent);

            Toast.makeText(this, "Check net connection!", Toast.LENGTH_SHORT).show();
        } else
            RESULT();
    }

    /**
     * Sets live to red_dot, requests Apicall.getEvents for the time in c, and shows a four-entry
     * reply through SETDATA; any other reply gives a "Data not found" toast.
     */
    private void RESULT() {


        Glide.with(this)
                .load("efewf")
                .thumbnail(Glide.with(this).load(R.drawable.red_dot))
                .fitCenter()
                .into(live);

        // A tick at 09:31:01 is sent as the date, then "T09:31:01".
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        String format = dateFormat.format(c.getTime());

        // Re-armed before the request is sent, so the second tick inside the fetch second fails
        // the !status test and does not fetch again.
        status = true;
        // The dialog is dismissed in both onResponse and onFailure.
        final ProgressDialog pb = new ProgressDialog(this);
        pb.setMessage("Please wait.....");
        pb.show();
        Apicall apiService = ApiClient.getClient().create(Apicall.class);
        retrofit2.Call<LoginResponse> call = apiService.getEvents(format);
        call.enqueue(new Callback<LoginResponse>() {


            @Override
            public void onResponse(retrofit2.Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                pb.dismiss();
                if (loginResponse != null) {
                    if (!CustomData.equals("") || CustomData != null) {
                        // When userdata is null, the empty list takes the size-check branch and
                        // shows the toast.
                        CustomData = loginResponse.getUserdata() != null ? loginResponse.getUserdata() : new ArrayList<String>();
                        // Exactly four entries are needed because SETDATA reads indices 0 to 3.
                        if (CustomData.size() == 4) {
                            SETDATA(CustomData);
                        } else
                            Toast.makeText(Home_two.this, "Data not found", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(Home_two.this, "Data not found", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onFailure(retrofit2.Call<LoginResponse> call, Throwable t) {
                // Only closes the dialog; the previous images stay and status remains true.
                pb.dismiss();

            }
        });

    }

    /**
     * Every entry needs at least two leading decimal digits, or substring or Integer.parseInt
     * throws. The list is shown back to front: entry 3 fills one and two, and entry 0 fills seven
     * and eight.
     */
    private void SETDATA(List<String> CustomData) {
        String FIRST = CustomData.get(0);
        String SECOND = CustomData.get(1);
        String THIRD = CustomData.get(2);
        String FOURTH = CustomData.get(3);

        int fourth_first = Integer.parseInt(FOURTH.substring(0, 1));

        int fourth_sec = Integer.parseInt(FOURTH.substring(1, 2));

        int third_first = Integer.parseInt(THIRD.substring(0, 1));

        int third_sec = Integer.parseInt(THIRD.substring(1, 2));

        int second_first = Integer.parseInt(SECOND.substring(0, 1));
        int second_sec = Integer.parseInt(SECOND.substring(1, 2));

        int first_first = Integer.parseInt(FIRST.substring(0, 1));
        int first_sec = Integer.parseInt(FIRST.substring(1, 2));
        one.setImageResource(imageIDs[fourth_first]);
        two.setImageResource(imageIDs[fourth_sec]);
        three.setImageResource(middleimageIDs[third_first]);
        four.setImageResource(middleimageIDs[third_sec]);
        five.setImageResource(imageIDs[second_first]);
        six.setImageResource(imageIDs[second_sec]);
        seven.setImageResource(middleimageIDs[first_first]);
        eight.setImageResource(middleimageIDs[first_sec]);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting here means the loop restarts whenever the activity returns to the foreground.
        CHECKTIMER();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending Timer runnable so it stops updating this activity's views after
        // destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
