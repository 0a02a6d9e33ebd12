/*
 * Keeps a date-and-time clock on screen, runs a one-minute random digit shuffle at each :00 and
 * :30 minute, and then fetches four two-digit values from the server and shows them as eight digit
 * images. CHECKTIMER posts Timer every 500 ms. Timer starts the shuffle through RandomNumber and
 * SET, and calls RESULT at :01:01 or :31:01. RESULT also runs at creation and on refresh, through
 * CONNECTION. Timer and RESULT coordinate through the status flag and the shared Calendar c, and
 * both paint results through SETDATA. The other buttons open the search and login screens.
 */
package com.elbelix.luckydraw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class Homa_page_new extends AppCompatActivity {

    /**
     * one to eight are the digit slots that SETDATA fills. live is the indicator that Glide sets
     * to red_dot in onCreate and RESULT, and to green while a shuffle runs.
     */
    ImageView one, two, three, four, five, six, seven, eight, imageView1,live,refresh;
    Button search_result;
    Handler handler, sethandler;
    Calendar c;

    LinearLayout margin;

    /**
     * Reset to 1000 when a shuffle starts and raised by 1000 on each random_timer (1000 ms) step;
     * the shuffle stops once it reaches 60000.
     */
    int n = 1000;
    int random_timer = 1000;
    String Time;
    TextView time;
    Session session;
    int timer_thread = 500;
    TextView login;

    /**
     * Indexed by one decimal digit, so positions 0 to 9 map each digit to a drawable. SETDATA uses
     * this array for slots one, two, five and six, and middleimageIDs for three, four, seven and
     * eight.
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
     * True while waiting for the next :00 or :30 minute. Timer sets it false when a shuffle
     * starts, and RESULT sets it true again.
     */
    boolean status = true;
    /**
     * Replaced by the list from each successful response; the refresh button clears it before
     * fetching again.
     */
    List<String> CustomData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homa_page_new);
        Animation a= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in);
        ImageView name=findViewById(R.id.image1);
        name.startAnimation(a);
        search_result = findViewById(R.id.search_result);
        live = findViewById(R.id.live);

        margin = findViewById(R.id.margin);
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
        // RESULT formats this Calendar if it runs, through CONNECTION below, before the first
        // Timer tick.
        c = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMMM-yyyy");

        // The leading space only affects this first display; Timer rewrites the text without it on
        // its first tick, 500 ms after onResume.
        SimpleDateFormat timeFormat = new SimpleDateFormat(" HH:mm");

        Time = dateFormat.format(c.getTime()) + '\n' + timeFormat.format(c.getTime());

        session = new Session(Homa_page_new.this);
        Time.replace("\n", "T");
        time.setText(Time);

        search_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Homa_page_new.this, Search_Result.class);
                startActivity(i);
            }
        });

        // Goes through CONNECTION, so an offline device gets the same home-screen redirect as at
        // startup.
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
                Intent i = new Intent(Homa_page_new.this, Main_login.class);
                startActivity(i);
            }
        });

        // status still holds its initial true here, so live starts with the red_dot thumbnail.
        if (status) {
            Glide.with(this)
                    .load("efewf")
                    .thumbnail(Glide.with(this).load(R.drawable.red_dot))
            .fitCenter()
                    .into(live);
        }
        else {
            Glide.with(this)
                    .load("efewf")
                    .thumbnail(Glide.with(this).load(R.drawable.green))
                    .fitCenter()
                    .into(live);}


        // Fetches once at creation, so the slots show server values before any scheduled shuffle.
        CONNECTION();
    }

    private void RandomTimer() {

    }

    /**
     * each run reschedules itself, so Timer fires every timer_thread (500) ms until the next resume
     * replaces the loop or the screen is destroyed
     */
    private void CHECKTIMER() {

        // Clearing the old handler first stops a repeated onResume from leaving two loops that
        // each call Timer every 500 ms.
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
     * Worked count: n starts at 1000, and each step raises it to 2000, 3000 and so on up to 60000,
     * calling SET each time. That gives 59 random frames over about 59 s. The run that finds n
     * already at 60000 neither calls SET nor reposts, which ends the loop.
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
        // Math.random() * 9E07 lies in [0, 9e7), so rand is always 10000000 to 99999999 and always
        // has eight digits. For example, 12345678 splits into "12", "34", "56" and "78", and
        // SETDATA puts "78" in slots one and two and "12" in seven and eight.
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
     * Runs on each 500 ms tick of the CHECKTIMER loop. It redraws the clock text, then checks the
     * two schedule points: start a shuffle, and fetch the result.
     */
    private void Timer() {

        // Stored in the field because RESULT formats this same instant as its query time.
        c = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMMM-yyyy");

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat secondFormat = new SimpleDateFormat("HH:mm:ss");

        Time = dateFormat.format(c.getTime()) + '\n' + timeFormat.format(c.getTime());
        Time.replace("\n", "T");
        time.setText(Time);
        String current_time = timeFormat.format(c.getTime());
        String second = secondFormat.format(c.getTime());

        // hour is the two-digit hour, so hour_start and half_hour are the :00 and :30 minutes of
        // this hour, and hour_fetch and half_hour_fetch fall one minute and one second after each
        String hour = String.valueOf(current_time.charAt(0)) + String.valueOf(current_time.charAt(1));
        // Example: at 14:37, hour is "14", which gives "14:30", "14:31:01", "14:00" and
        // "14:01:01".
        String half_hour = hour + ":30";
        String half_hour_fetch = hour + ":31:01";
        String hour_start = hour + ":00";
        String hour_fetch = hour + ":01:01";

        // Stored on every tick; the :00 test below compares against what session returns, not
        // against hour_start directly.
        session.setTIME(hour_start);
        // compared at minute precision, so this holds for the whole :00 and :30 minute; status
        // lets only its first tick start a shuffle
        if (status && (current_time.equals(session.getTime()) || current_time.equals(half_hour))) {
            // Back to 1000 so that RandomNumber runs its full 59 steps again.
            n = 1000;
            Glide.with(this)
                    .load("efewf")
                    .thumbnail(Glide.with(this).load(R.drawable.green))
                    .fitCenter()
                    .into(live);
            status = false;
            RandomNumber();
        }
        // compared to the second; two 500 ms ticks land inside that second and the first fetches,
        // about one minute after the shuffle starts, as it runs out
        if (!status && (second.equals(hour_fetch) || second.equals(half_hour_fetch))) {

            RESULT();

        }


    }

    /**
     * When Validation.isOnline reports no connection, the user is sent to the home screen
     * (ACTION_MAIN with CATEGORY_HOME, in a new task) and a toast is shown, and nothing is
     * fetched. Otherwise RESULT runs.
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
     * Sets live to red_dot, sends the time held in c to Apicall.getEvents, and passes a four-entry
     * reply to SETDATA; any other reply only shows a toast.
     */
    private void RESULT() {


        Glide.with(this)
                .load("efewf")
                .thumbnail(Glide.with(this).load(R.drawable.red_dot))
                .fitCenter()
                .into(live);

        // A tick at 14:01:01 is sent as the date followed by "T14:01:01".
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        String format = dateFormat.format(c.getTime());

        Log.v("time--", "time" + format);
        // Set before the request is sent, so the second 500 ms tick in the same fetch second fails
        // the !status test and does not fetch again.
        status = true;
        // Dismissed in both onResponse and onFailure, so the dialog closes whatever the outcome.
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
                        // A null userdata becomes an empty list, which fails the size check below
                        // and leads to the toast.
                        CustomData = loginResponse.getUserdata() != null ? loginResponse.getUserdata() : new ArrayList<String>();
                        // SETDATA reads indices 0 to 3, so exactly four entries are required.
                        if (CustomData.size() == 4) {
                            SETDATA(CustomData);
                        } else
                            Toast.makeText(Homa_page_new.this, "Data not found", Toast.LENGTH_SHORT).show();
                    }
                    pb.dismiss();
                } else
                    Toast.makeText(Homa_page_new.this, "Data not found", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onFailure(retrofit2.Call<LoginResponse> call, Throwable t) {
                // On failure only the dialog closes; the slots keep their last images and status
                // stays true.
                pb.dismiss();

            }
        });

    }

    /**
     * Each entry needs at least two characters whose first two are decimal digits; otherwise
     * substring or Integer.parseInt throws. Entries are placed in reverse: the fourth goes to one
     * and two, and the first to seven and eight.
     */
    private void SETDATA(List<String> CustomData) {
        String FIRST = CustomData.get(0);
        String SECOND = CustomData.get(1);
        String THIRD = CustomData.get(2);
        String FOURTH = CustomData.get(3);

        int fourth_first = Integer.parseInt(FOURTH.substring(0, 1));
        Log.v("fourth","fourth"+fourth_first);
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
        // Starting the loop here rather than in onCreate restarts it each time the screen comes
        // back to the foreground.
        CHECKTIMER();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending Timer runnable, which would otherwise keep touching this activity's
        // views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
