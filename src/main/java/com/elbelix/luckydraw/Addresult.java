/*
 * Screen for entering one draw result. On submit it checks that both fields are filled, joins the
 * date captured in onCreate with the typed time plus ":00", and posts that with the session's game
 * code as a JSON body to add_game_result through Volley. A progress dialog stays up until either
 * listener dismisses it. Success toasts the server's Message field; failure is only logged. The
 * back button returns to Homepage.
 */
package com.elbelix.luckydraw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elbelix.luckydraw.rest.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a result of the session's game at today's date and the given draw time.
 */
public class Addresult extends AppCompatActivity {
    ImageView back;
    TextView header;
    EditText time, no;
    Button submit;
    Session session;
    /**
     * Today's date as yyyy-MM-dd, set once in onCreate; the submit listener is registered before
     * it is set, but it only reads it on a click, after onCreate has finished.
     */
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresult);
        header = findViewById(R.id.header);
        header.setText("Add Result");
        time = findViewById(R.id.time);
        no = findViewById(R.id.no);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Back();
            }
        });
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Validation()) {
                    // Seconds are always appended, so the time field must hold only hours and
                    // minutes: a typed "10:30" is sent as "<date> 10:30:00".
                    SUMMIT(date + " " + time.getText().toString() + ":00", no.getText().toString());
                }
            }
        });
        // Must exist before SUMMIT runs, because SUMMIT reads the game code from it.
        session = new Session(Addresult.this);
        date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    private boolean Validation() {
        // Only emptiness is checked; the time and the number are passed on exactly as typed.
        if (time.getText().length() == 0 || no.getText().length() == 0) {
            Toast.makeText(this, "Please fill time and result", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void SUMMIT(String resultDateTime, String no) {
        // Shown before the request is queued; both listeners dismiss it, so it closes whichever
        // way the request ends.
        final ProgressDialog pb = new ProgressDialog(this);
        pb.setMessage("Please wait.....");
        pb.show();
        Map<String, String> jsonparam = new HashMap<String, String>();
        jsonparam.put("ResultDateTime", resultDateTime);
        jsonparam.put("GameCode", session.getGameCode());
        jsonparam.put("ResultNumber", no);
        // With a non-null JSON body Volley sends a POST; the reply must parse as a JSON object or
        // the error listener runs.
        JsonObjectRequest jsonBodyObjectRequest = new JsonObjectRequest(ApiClient.baseUrl() + "add_game_result", new JSONObject(jsonparam), new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb.dismiss();
                try {
                    // A reply without Message throws JSONException, which is only printed, so no
                    // toast appears although the dialog has already closed.
                    Toast.makeText(Addresult.this, response.getString("Message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.dismiss();
                // No toast on failure; the user only sees the dialog close.
                VolleyLog.e("Error: ", error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries Basic authentication: user name and password joined by a
                // colon and Base64-encoded, with NO_WRAP keeping the header value on one line.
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

        // A new request queue is created on each submit.
        Volley.newRequestQueue(this).add(jsonBodyObjectRequest);
    }

    private void Back() {
        Intent i = new Intent(this, Homepage.class);
        // CLEAR_TOP finishes any activities above an existing Homepage in the task, and finish()
        // then removes this screen as well.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
}
