/*
 * Lists the current month's results and lets the user delete one after a confirmation. onCreate
 * formats today's year, month and date and loads rows through Retrofit. The rows feed
 * DeleteResult_Adapter, whose delete icon calls back into onButtonClickListner. The clicked time
 * is normalized, joined with today's date and turned into a 24-hour timestamp. A confirm dialog
 * then posts the removal with Volley and reloads the list when a response arrives. The date field
 * set in onCreate is shared by every later conversion.
 */
package com.elbelix.luckydraw;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elbelix.luckydraw.rest.ApiClient;
import com.elbelix.luckydraw.rest.Apicall;
import com.elbelix.luckydraw.rest.YearResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Deletedata extends AppCompatActivity  implements DeleteResult_Adapter.customListener {
    ImageView back;
    RecyclerView recycview;
    TextView header;
    /**
     * Captured once in onCreate. Refresh reuses it, so every reload queries the month that was
     * current when the screen opened.
     */
    Date c;
    Session session;
    DeleteResult_Adapter deleteResultAdapter;
    LinearLayoutManager layoutManager;
    /**
     * time holds the normalized click time; date holds today as yyyy-MM-dd and is prefixed to
     * every parsed time.
     */
    String time,date;
    List<String> rows = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deletedata);
        header=findViewById(R.id.header);
        header.setText("Delete Result");
        recycview=findViewById(R.id.recyclerview);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Back();
            }
        });
        c=Calendar.getInstance().getTime();
        session=new Session(Deletedata.this);
        SimpleDateFormat dateformat  = new SimpleDateFormat("yyyy");
        SimpleDateFormat MM  = new SimpleDateFormat("MM");
        SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyy-MM-dd");
        String year=dateformat.format(c);
        String month=MM.format(c);
         date=dateFormat.format(c);
        Delete_Results(year,month);

    }
    private void Delete_Results(String year, String month){
        final ProgressDialog pb = new ProgressDialog(this);
        pb.setMessage("Please wait.....");
        pb.show();
        Retrofit retrofit=ApiClient.getClient();
        Apicall apiService=retrofit.create(Apicall.class);
        // getlist takes the month before the year.
        Call<YearResponse> call =apiService.getlist(month,year);
        call.enqueue(new Callback<YearResponse>() {
            @Override
            public void onResponse(Call<YearResponse> call, Response<YearResponse> response) {
                pb.dismiss();
                YearResponse yearResponse = response.body();
                // An error status gives a null body; that and an empty list show "no data" too.
                rows = YearResponse.hasEntries(yearResponse) ? yearResponse.getUserdata().get(0).getRows() : new ArrayList<String>();
                // Only the rows of the first userdata entry are shown. When there are none, the
                // list is hidden rather than cleared, so any previous adapter stays attached but
                // invisible.
                if(rows.size()!=0){
                    recycview.setVisibility(View.VISIBLE);
                    Setdata(rows);
                }
                else {
                    recycview.setVisibility(View.GONE);
                    Toast.makeText(Deletedata.this, "no data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<YearResponse> call, Throwable t) {
                // On a network failure only the progress dialog closes; the list and its
                // visibility stay as they were.
                pb.dismiss();
            }
        });
    }
    private void Setdata(List<String> rows) {
        // A new adapter is built on every load instead of updating the old one, so the listener
        // must be registered again each time, as the last line does.
        deleteResultAdapter = new DeleteResult_Adapter(Deletedata.this, rows);
        layoutManager = new LinearLayoutManager(Deletedata.this, LinearLayoutManager.VERTICAL, false);
        recycview.setLayoutManager(layoutManager);
        recycview.setHasFixedSize(true);
        recycview.setAdapter(deleteResultAdapter);
        deleteResultAdapter.notifyDataSetChanged();
        // Registering after setAdapter still works because the listener is read only when an icon
        // is clicked.
        deleteResultAdapter.setCustomButtonListner(Deletedata.this);


    }

    @Override
    public void onButtonClickListner(String time, String no) {

        // Turn "h PM" / "h AM" into "h:00 PM" / "h:00 AM" before parsing
        if(time.contains("PM")){
            // The two checks are independent, and a time with neither marker is dropped silently.
            // The replacement needs a space before the marker, so "5PM" passes through unchanged.
            this.time =time.replace(" PM",":00 PM").trim();
            Changeformat(this.time,no);

        }
        if(time.contains("AM")){
            this.time =time.replace(" AM",":00 AM").trim();
            Changeformat(this.time,no);

        }
    }
    /**
     * Joins today's date with ti, parses it with a 12-hour pattern that expects hours, minutes,
     * seconds and an AM/PM marker, and reformats it in 24-hour form; for example, "05:30:00 PM"
     * after the date becomes "17:30:00". Input that does not match raises ParseException, which is
     * only printed, so no dialog appears.
     */
    private void Changeformat(final String ti, String no){

        String dateTime =date+" "+ti;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
        Date result = null;
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           final String resultDateTime;

        try {
            result = df.parse(dateTime);
            resultDateTime=serverFormat.format(result);
            // Delete is reached only when parsing succeeds.
            Delete(resultDateTime,no);
        } catch (ParseException e) {
            e.printStackTrace();
        }





    }
    private void Delete(final String resultDateTime, final String no) {
      // Nothing is sent until the user taps Yes. setCancelable(false) stops back presses and
      // outside touches from closing the dialog, so the user must pick a button.
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
       setTitle("Delhi State");
        builder.setMessage("Do you want delete result ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SUMMIT(resultDateTime,no);

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.setTitle("Delhi State");
        alert.show();
    }
    private void SUMMIT(String resultDateTime, String no) {
        final ProgressDialog pb = new ProgressDialog(this);
        pb.setMessage("Please wait.....");
        pb.show();
        // The JSON body carries the 24-hour timestamp, the game code read from Session and the
        // row's number.
        Map<String, String> jsonparam = new HashMap<String, String>();
        jsonparam.put("ResultDateTime",resultDateTime);
        jsonparam.put("GameCode",session.getGameCode());
        jsonparam.put("ResultNumber",no);
        JsonObjectRequest jsonBodyObjectRequest = new JsonObjectRequest(ApiClient.baseUrl() + "remove_game_result", new JSONObject(jsonparam), new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response must contain a Message string. The message is shown and the
                    // list is then reloaded from the server; a missing key skips both.
                    String msg=response.getString("Message");
                    Toast.makeText(Deletedata.this, msg, Toast.LENGTH_SHORT).show();
                    Refresh();
                    pb.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.dismiss();
                VolleyLog.e("Error: ", error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String realm = "API_USERNAME";
                String password = "API_PASSWORD";
                String auth = "Basic "
                        + Base64.encodeToString((realm + ":" + password).getBytes(),
                        Base64.NO_WRAP);
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // A new request queue is created for each submission.
        Volley.newRequestQueue(this).add(jsonBodyObjectRequest);
    }
    /**
     * Uses the stored Date c rather than the current time, so it repeats the original month's
     * query.
     */
    private void Refresh(){
        SimpleDateFormat dateformat  = new SimpleDateFormat("yyyy");
        SimpleDateFormat MM  = new SimpleDateFormat("MM");

        String year=dateformat.format(c);
        String month=MM.format(c);

        Delete_Results(year,month);
    }
    private void Back() {
        Intent i = new Intent(this, Homepage.class);
        // CLEAR_TOP returns to an existing Homepage instance by removing the activities above it,
        // and finish also drops this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

}
