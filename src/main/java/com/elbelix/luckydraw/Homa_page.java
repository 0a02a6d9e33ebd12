/*
 * Drives a live draw display made of a clock, eight digit images and a status indicator. onCreate
 * loads the latest result, and onResume starts a 500 ms tick that refreshes the clock and watches
 * two draw points each hour, at minute 00 and minute 30. At a draw point the indicator turns green
 * and a one-second loop shows random numbers for about a minute. At HH:01:01 or HH:31:01 the tick
 * fetches the real result. The status flag, shared by Timer and RESULT, separates waiting (true)
 * from drawing (false) and stops either step from firing twice.
 */
package com.elbelix.luckydraw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Homa_page extends AppCompatActivity {
    ImageView one, two, three, four, five, six, seven, eight;


    TextView time, login;
    Button search_result;
    String Time;
    Session session;
    Handler handler, sethandler;
    Calendar c;
    /**
     * Counts the random loop in milliseconds. It is reset to 1000 at each draw point, and the loop
     * stops once it reaches 60000.
     */
    int n = 1000;
    ImageView refresh, live;
    /**
     * Delays in milliseconds: random_timer spaces the random displays, and timer_thread spaces the
     * clock ticks.
     */
    int random_timer = 1000, timer_thread = 500;
    /**
     * Indexed directly by a digit from 0 to 9, so both arrays must keep ten drawables in digit
     * order.
     */
    Integer[] imageIDs = new Integer[]{R.drawable.d_a, R.drawable.du_b,
            R.drawable.du_c, R.drawable.du_d, R.drawable.du_e, R.drawable.du_f, R.drawable.du_g, R.drawable.du_h, R.drawable.du_i, R.drawable.du_j};
    Integer[] middleimageIDs = new Integer[]{R.drawable.d_a, R.drawable.du_b,
            R.drawable.du_c, R.drawable.du_d, R.drawable.du_e, R.drawable.du_f,
            R.drawable.du_g, R.drawable.du_h, R.drawable.du_i, R.drawable.du_j};
    /**
     * True while waiting for a draw point, and false from the start of a draw until RESULT runs.
     */
    boolean status = true;
    List<String> CustomData = new ArrayList<>();
    ImageView imageView1;
    LinearLayout margin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homa_page);
        ImageView imageView = findViewById(R.id.image1);
        android.view.animation.Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);
        imageView.startAnimation(animFadein);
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
        c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMMM-yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat(" HH:mm");
        Time = dateformat.format(c.getTime()) + "\n" + df2.format(c.getTime());
        session = new Session(Homa_page.this);

        Time.replace("\n", "T");
        time.setText(Time);


        search_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Homa_page.this, Search_Result.class);
                startActivity(i);
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomData.clear();
                CONNECTION();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Homa_page.this, Main_login.class);
                startActivity(i);

            }
        });
        // status starts true, so the indicator always shows the red dot when the screen opens.
        if (status) {

            Glide.with(Homa_page.this).load("efewf").thumbnail(Glide.with(Homa_page.this).load(R.drawable.red_dot)).fitCenter().into(live);
        } else {
            Glide.with(Homa_page.this).load("efewf").thumbnail(Glide.with(Homa_page.this).load(R.drawable.green)).fitCenter().into(live);

        }


        CONNECTION();


    }

    /**
     * Removing the earlier handler's callbacks first keeps repeated onResume calls from leaving
     * several tick loops running.
     */
    private void CHECKTIMER() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {


                Timer();
                // Re-posting the same Runnable makes the tick repeat every timer_thread ms until
                // its callbacks are removed.
                handler.postDelayed(this, timer_thread);
            }
        }, timer_thread);
    }

    private void RandomNumber() {
        // A new handler is made for each draw point; the loop ends itself once n reaches 60000.
        sethandler = new Handler();
        sethandler.postDelayed(new Runnable() {
            public void run() {
                // Starting from 1000, n goes 2000, 3000 and so on up to 60000, so SET runs 59
                // times, about 59 seconds at 1000 ms each.
                if (n < 60000) {
                    n = n + 1000;
                    SET();
                    sethandler.postDelayed(this, random_timer);
                }
            }
        }, random_timer);

    }

    private void RandomTimer() {
    }

    private void SET() {
        Random r = new Random();
        int high = 100000000;
        int low = 10000000;
        // nextInt(90000000) + 10000000 gives 10000000 to 99999999, always eight digits. The split
        // therefore yields the four two-digit strings SETDATA needs; 12345678 becomes "12", "34",
        // "56", "78".
        int result = r.nextInt(high - low) + low;
        String r1 = String.valueOf(result);
        String[] arrOfStr = splitToNChar(r1, 2);
        List<String> card_data_list = new ArrayList<>(Arrays.asList(arrOfStr));
        SETDATA(card_data_list);
    }

    private static String[] splitToNChar(String text, int size) {
        List<String> parts = new ArrayList<>();

        int length = text.length();
        // Steps by size, so the last part is shorter when the length is not a multiple of size;
        // "12345" with size 2 gives "12", "34", "5".
        for (int i = 0; i < length; i += size) {
            parts.add(text.substring(i, Math.min(length, i + size)));
        }
        return parts.toArray(new String[0]);
    }

    private void Timer() {
        c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMMM-yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Time = dateformat.format(c.getTime()) + "\n" + df2.format(c.getTime());

        Time.replace("\n", "T");
        time.setText(Time);
        String current_time = df2.format(c.getTime());
        String format = sdf.format(c.getTime());
        // The first two characters of HH:mm are the hour. For 14:07, hour_start is "14:00",
        // half_hour is "14:30", and the fetch moments are "14:01:01" and "14:31:01".
        String first = String.valueOf(current_time.charAt(0));
        String second = String.valueOf(current_time.charAt(1));
        String half_hour = first + second + ":30";
        String half_hour_fetch = first + second + ":31:01";
        String hour_start = first + second + ":00";
        String hour_fetch = first + second + ":01:01";
        // The hour start is stored in Session and read back for the comparison below.
        session.setTIME(hour_start);
        // The whole minute HH:00 or HH:30 matches, but status turns false on the first match, so
        // the random loop starts only once per draw point.
        if (status && (current_time.equals(session.getTime()) || current_time.equals(half_hour))) {

            n = 1000;
            Glide.with(Homa_page.this).load("efewf").thumbnail(Glide.with(Homa_page.this).load(R.drawable.green)).fitCenter().into(live);
            status = false;
            RandomNumber();


        }


        // Compares full seconds. With a 500 ms tick the target second is normally seen twice, and
        // RESULT setting status true blocks the second call.
        if (!status && (format.equals(hour_fetch) || format.equals(half_hour_fetch))) {
            RESULT();
        }

    }

    private void CONNECTION() {
        // When Validation.isOnline reports offline, the user is sent to the launcher home screen
        // with a toast and nothing is fetched.
        if (!Validation.isOnline(getApplicationContext())) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            Toast.makeText(Homa_page.this, "Check net connection!", Toast.LENGTH_SHORT).show();
        } else {
            RESULT();
        }
    }

    private void RESULT() {
        // The indicator goes back to the red dot because status returns to waiting here.
        Glide.with(Homa_page.this).load("efewf").thumbnail(Glide.with(Homa_page.this).load(R.drawable.red_dot)).fitCenter().into(live);

        // Formats the field c, which each Timer tick updates, with a literal T between date and
        // time. Before the first tick it holds the time from onCreate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String format = sdf.format(c.getTime());
        Log.v("time--", "time" + format);
        status = true;

        final ProgressDialog pb = new ProgressDialog(this);
        pb.setMessage("Please wait.....");
        pb.show();
        Retrofit retrofit = ApiClient.getClient();
        Apicall apiService = retrofit.create(Apicall.class);
        Call<LoginResponse> call = apiService.getEvents(format);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();


                pb.dismiss();
                if (loginResponse != null) {


                    if (!CustomData.equals("") || CustomData != null) {
                        // A null userdata list becomes empty, and only a list of exactly four
                        // strings is drawn; any other size shows "Data not found".
                        CustomData = loginResponse.getUserdata() != null ? loginResponse.getUserdata() : new ArrayList<String>();

                        if (CustomData.size() == 4) {
                            SETDATA(CustomData);
                        } else {
                            Toast.makeText(Homa_page.this, "Data not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                    pb.dismiss();
                } else {

                    Toast.makeText(Homa_page.this, "Data not found", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                pb.dismiss();

            }
        });


    }


    /**
     * Needs four strings, each starting with two digit characters; a non-digit throws
     * NumberFormatException. The screen order is reversed: the fourth string fills one and two,
     * and the first fills seven and eight. So ["12","34","56","78"] shows 7 8 5 6 3 4 1 2 from one
     * to eight.
     */
    private void SETDATA(List<String> customData) {
        String first = customData.get(0);
        String second = customData.get(1);
        String third = customData.get(2);
        String fourth = customData.get(3);
        String fourth1 = fourth.substring(0, 1);
        int fourth_first = Integer.parseInt(fourth1);
        Log.v("fourth", "fourth" + fourth_first);

        String fourth3 = fourth.substring(1, 2);
        int fourth_sec = Integer.parseInt(fourth3);


        String third1 = third.substring(0, 1);
        int third_first = Integer.parseInt(third1);

        String third2 = third.substring(1, 2);
        int third_sec = Integer.parseInt(third2);

        String second1 = second.substring(0, 1);
        int second_first = Integer.parseInt(second1);


        String second2 = second.substring(1, 2);
        int second_sec = Integer.parseInt(second2);

        String first1 = first.substring(0, 1);
        int first_first = Integer.parseInt(first1);

        String first2 = first.substring(1, 2);
        int first_sec = Integer.parseInt(first2);


        one.setImageResource(imageIDs[fourth_first]);
        two.setImageResource(imageIDs[fourth_sec]);
        // The middle positions use middleimageIDs and the outer ones use imageIDs; both arrays
        // hold the same drawables.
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
        CHECKTIMER();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick loop when the screen is destroyed, so it no longer updates this
        // activity's views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


}
