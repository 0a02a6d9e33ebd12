/*
 * Login screen for the results app. If the session already holds a non-empty game code, it goes
 * straight to Homepage. Otherwise a tap on login checks that both fields are filled, then posts
 * the credentials as JSON with Volley under a Basic Authorization header. A response with a
 * non-empty CustomData array stores game name, serial number and game code in Session and opens
 * Homepage; otherwise the server's Message is shown as a toast.
 */
package com.elbelix.luckydraw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_login extends AppCompatActivity {
    Button login;
    EditText username;
    EditText password;
    TextInputLayout floatingUsernameLabel;
    TextInputLayout floatingPasswordLabel;
    Session session;
    List<String> CustomData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        getSupportActionBar().hide();
        ImageView iv = findViewById(R.id.image1);
        Animation an = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in);

        iv.startAnimation(an);
        session = new Session(this);
        floatingUsernameLabel =  findViewById(R.id.username_text_input_layout);
        floatingPasswordLabel =  findViewById(R.id.password_text_input_layout);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validation()) {
                    RESULT();
                }
            }
        });

        // Runs after the views and listener are set up, so finishing here simply skips the form.
        // Session.getGameCode must not return null, since equals is called on its result.
        checkSession();

    }

    private void checkSession() {
        String gamecode = session.getGameCode();
        if (!gamecode.equals("")) {
            Intent intent = new Intent(Main_login.this, Homepage.class);
            Main_login.this.startActivity(intent);
            Main_login.this.finish();
        }
    }

    private void RESULT() {
        String user = username.getText().toString();
        String pass = password.getText().toString();
        // The base address comes from the luckydraw.server system property when it is set,
        // otherwise from the built-in default. It must end with a slash because the path is
        // appended directly.
        String url = System.getProperty("luckydraw.server", "https://results-portal.example/") + "api/dal567drs/v_1.0.0/AuthenticateUser";
        final ProgressDialog pb = new ProgressDialog(this);
        pb.setMessage("Please wait.....");
        pb.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserName", user);
        params.put("Password", pass);
        // A fixed mobile number and UserType "0" are sent with every login, alongside the typed
        // values.
        params.put("MobileNumber", "5550100000");
        params.put("UserType", "0");
        // With a non-null JSON body and no method given, Volley sends this request as a POST.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(url, new JSONObject(params),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            //Parsing json array response
                            pb.dismiss();
                            // Message is read first; if it or CustomData is missing, the
                            // JSONException is caught below with the dialog already dismissed and
                            // no toast shown.
                            String status = response.getString("Message");
                            JSONArray CustomArray = response.getJSONArray("CustomData");
                            if (CustomArray != null && CustomArray.length() > 0) {
                                // loop through each json object
                                for (int i = 0; i < CustomArray.length(); i++) {
                                    // Each entry overwrites the same session keys, so with two
                                    // entries the second entry's game name, serial number and game
                                    // code are kept.
                                    JSONObject CustomData = CustomArray.getJSONObject(i);
                                    String GameName = CustomData.getString("GameName");
                                    session.setGAMENAME(GameName);
                                    String SrNo = CustomData.getString("SrNo");
                                    session.setSRNO(SrNo);
                                    String GameCode = CustomData.getString("GameCode");
                                    session.setGAMECODE(GameCode);
                                }

                                Intent intent = new Intent(Main_login.this, Homepage.class);
                                // Field text is read again here, after the response, rather than
                                // reusing user and pass from before the request.
                                intent.putExtra("user", username.getText().toString());
                                intent.putExtra("password", password.getText().toString());
                                Main_login.this.startActivity(intent);
                                Main_login.this.finish();
                            } else {
                                pb.dismiss();
                                // An empty CustomData array is treated as a failed login, and the
                                // server's Message is shown to the user.
                                Toast.makeText(Main_login.this, status, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.dismiss();
                // Network and HTTP errors are only logged; the user sees the dialog close with no
                // message.
                VolleyLog.e("Error: ", error.getMessage());

            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userCredentials = "YOUR_API_USER";
                String number = "5550100000";
                String password = "YOUR_API_PASSWORD";
                // Three parts joined by colons, encoded with NO_WRAP so the Base64 value contains
                // no line break inside the header. getBytes uses the platform default charset.
                String credentials = userCredentials + ":" + number + ":" + password;
                String d = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Basic " + d);
                return headers;
            }
        };
        // Each login tap creates a new request queue.
        Volley.newRequestQueue(this).add(jsonObjRequest);
    }

    /**
     * Checks length only, so whitespace-only input passes. Username is checked before password,
     * and either empty field shows the same toast and returns false.
     */
    private boolean Validation() {
        String userid = username.getText().toString();
        String password1 = password.getText().toString();

        if (userid.length() == 0) {
            Toast.makeText(this, "Please fill credentials", Toast.LENGTH_SHORT).show();
            return false;
        } else if (password1.length() == 0) {
            Toast.makeText(this, "Please fill credentials", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
