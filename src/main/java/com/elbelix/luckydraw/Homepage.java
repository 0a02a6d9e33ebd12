/*
 * Shows a month's result grid, picked through year and month spinners, with a navigation drawer
 * for adding results, deleting results and logging out. Loading runs as a chain of asynchronous
 * calls. RESULT fetches the year list, fills the year spinner and selects the last year; that
 * selection calls Months, which fetches the year list again and fills the month spinner for the
 * matching year; a month selection calls Rows, whose response Setdata turns into one flat list of
 * cells for a horizontal grid. The fields rows, list, Columns and totalDay hold the latest month's
 * data and are overwritten on each load.
 */
package com.elbelix.luckydraw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.luckydraw.rest.ApiClient;
import com.elbelix.luckydraw.rest.Apicall;
import com.elbelix.luckydraw.rest.YEAR;
import com.elbelix.luckydraw.rest.YearResponse;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Homepage extends AppCompatActivity {
    Spinner year, month;
    ProgressDialog pb;
    RecyclerView recycview;
    HomepageAdapter rowAdapter;
    private final Handler timeout = new Handler();
    private GridLayoutManager lLayout;
    private NavigationView nv;
    private DrawerLayout dl;
    private ActionBarDrawerToggle t;
    ImageView back;
    /**
     * Comma-separated row lines of the current month. Rows replaces this with the response's own
     * list, and Setdata then inserts the header line at index 0.
     */
    List<String> rows = new ArrayList<>();
    String Year;
    String Month;
    /**
     * Stays 0 until the first month adapter is set, so only the first load jumps the month spinner
     * to its last entry.
     */
    int z = 0;
    Session session;
    List<String> Columns = new ArrayList<>();
    /**
     * TotalDays of the current month, used both as the adapter's header count and as the grid's
     * span count.
     */
    int totalDay;
    String Concat;
    /**
     * Years in response order; setlist only appends to it.
     */
    List<String> Yearlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        session = new Session(this);
        year = findViewById(R.id.year);
        month = findViewById(R.id.month);
        recycview = findViewById(R.id.recyclerview);
        dl = findViewById(R.id.draw);
        // The toggle links the drawer to the action bar's home button, and syncState makes the
        // indicator match the drawer's current open or closed state.
        t = new ActionBarDrawerToggle(this, dl, R.string.Open, R.string.Close);
        t.setDrawerIndicatorEnabled(true);
        dl.addDrawerListener(t);
        t.syncState();
        // Needs a theme that provides an action bar, since getSupportActionBar is used without a
        // null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nv = findViewById(R.id.nv);
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                // Add result opens on top of this screen, so back returns here; logout and delete
                // start the next screen and then finish this one.
                if (id == R.id.addresult) {
                    Intent intent = new Intent(Homepage.this, Addresult.class);
                    startActivity(intent);
                } else if (id == R.id.logout) {
                    session.logout();
                    Intent intent = new Intent(Homepage.this, Homa_page.class);
                    Homepage.this.startActivity(intent);
                    Homepage.this.finish();
                } else if (id == R.id.deletresult) {
                    Intent intent = new Intent(Homepage.this, Deletedata.class);
                    Homepage.this.startActivity(intent);
                    Homepage.this.finish();
                }

                // Returns true for every item, even one matching none of the ids, so each tap
                // counts as handled.
                return true;

            }

        });
        pb = new ProgressDialog(this);
        pb.setIndeterminate(true);
        pb.setCanceledOnTouchOutside(false);
        pb.setMessage("Please wait.....");
        // The dialog is closed either by the timer below or by the first Rows response, whichever
        // comes first; a second dismiss has no further effect.
        pb.show();
        // This local Timer shadows the drawer-toggle field t inside onCreate, and the task cancels
        // this timer, not the toggle.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
                       public void run() {
                           pb.dismiss(); // close the dialog once the timer fires
                           t.cancel(); // also stop the timer thread
                       }
                   },
                3000);

        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selected item's text rather than its position, because setMonth
                // matches the year by string.
                Year = year.getSelectedItem().toString();
                Months(Year);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Empties list at once to keep the previous month's cells out of the new grid.
                list.clear();
                Year = year.getSelectedItem().toString();
                Month = month.getSelectedItem().toString();
                // Spinner positions are zero-based, so position 0 sends month 1 and position 2
                // sends month 3.
                Rows(Year, position + 1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Runs once per creation and starts the whole year, month and grid chain.
        RESULT();


    }

    /**
     * A null body or a failed call leaves the year spinner empty and the chain stops there. Any
     * exception thrown while filling the spinner is dropped.
     */
    private void RESULT() {
        ApiClient
                .getClient()
                .create(Apicall.class)
                .getYear()
                .enqueue(new Callback<YearResponse>() {
                    @Override
                    public void onResponse(Call<YearResponse> call, Response<YearResponse> response) {
                        YearResponse yearResponse = response.body();
                        if (yearResponse != null) {
                            try {
                                setlist(yearResponse.getUserdata());
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<YearResponse> call, Throwable t) {

                    }
                });
    }


    /**
     * Only the first userdata entry is read. Its TotalDays becomes the grid's span count. A null
     * body or one without entries returns with rows already cleared.
     */
    private void Rows(String Year, int Months) {
        ApiClient
                .getClient()
                .create(Apicall.class)
                .gethomelist(String.valueOf(Months), Year)
                .enqueue(new Callback<YearResponse>() {
                    @Override
                    public void onResponse(Call<YearResponse> call, Response<YearResponse> response) {
                        // Covers the case where grid data arrives before the three-second timer
                        // fires.
                        pb.dismiss();
                        rows.clear();
                        YearResponse yearResponse = response.body();
                        if (!YearResponse.hasEntries(yearResponse)) {
                            return;
                        }
                        String totaldays = yearResponse.getUserdata().get(0).getTotalDays();
                        // TotalDays arrives as text; a value that is not a plain integer makes
                        // parseInt throw here.
                        totalDay = Integer.parseInt(totaldays);
                        // rows now refers to the response's own list, so Setdata's header insert
                        // changes that list.
                        rows = yearResponse.getUserdata().get(0).getRows();
                        // An empty row list hides the grid and shows a short toast, leaving the
                        // old adapter attached but out of sight.
                        if (rows.size() != 0) {
                            recycview.setVisibility(View.VISIBLE);
                            Setdata(yearResponse.getUserdata());
                        } else {
                            recycview.setVisibility(View.GONE);
                            Toast.makeText(Homepage.this, "no data", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<YearResponse> call, Throwable t) {
                        // A failed request only closes the dialog; the grid keeps whatever it
                        // showed before.
                        pb.dismiss();
                    }
                });
    }

    /**
     * Flattened cells of the grid on screen. The same instance is handed to HomepageAdapter, so
     * clearing or filling it here changes the adapter's data directly.
     */
    List<String> list = new ArrayList<>();

    /**
     * Builds the header line from the first entry's columns, puts it before the data rows, then
     * splits every line into single cells in row order.
     */
    private void Setdata(ArrayList<YEAR> userdata) {

        // Columns refers to the response list, and set(0) below needs it to have at least one
        // entry.
        Columns = userdata.get(0).getColumns();
        StringBuilder sb = new StringBuilder();
        // the header row starts with the selected month name
        Columns.set(0, Month);
        for (int i = 0; i < Columns.size(); i++) {
            // Every column, including the last, is followed by a comma. For Month "March" and
            // columns [x, 1, 2], this gives "March,1,2,".
            sb.append(Columns.get(i) + ",");
        }
        rows.add(0, String.valueOf(sb));
        // flatten every row into single grid cells, in place of any earlier month's answer
        list.clear();
        for (int k = 0; k < rows.size(); k++) {
            // split drops trailing empty strings, so the trailing comma adds no empty cell:
            // "March,1,2," becomes [March, 1, 2]. An empty field in the middle, as in "a,,b",
            // still becomes an empty cell.
            String newData[] = rows.get(k).split(",");
            for (int i = 0; i < newData.length; i++) {
                if (newData != null) {
                    String cell = newData[i];
                    list.add(cell);
                }
            }
        }


        // Each load builds a new adapter and layout manager instead of updating the old ones.
        rowAdapter = new HomepageAdapter(Homepage.this, list, totalDay);
        // In HORIZONTAL orientation the span count is the number of grid rows, and cells fill top
        // to bottom before moving right. With totalDay 3 and 9 cells, positions 0 to 2 form the
        // first column, which the adapter styles as the header.
        lLayout = new GridLayoutManager(Homepage.this, totalDay);
        recycview.setLayoutManager(lLayout);
        lLayout.setOrientation(GridLayoutManager.HORIZONTAL);
        recycview.setAdapter(rowAdapter);
        rowAdapter.setCustomButtonListner(Homepage.this);

    }

    /**
     * Fetches the full year list again to find that year's months. A failed call or null body
     * leaves the month spinner as it was.
     */
    private void Months(String Year) {

        ApiClient
                .getClient()
                .create(Apicall.class)
                .getYear()
                .enqueue(new Callback<YearResponse>() {
                    @Override
                    public void onResponse(Call<YearResponse> call, Response<YearResponse> response) {
                        YearResponse yearResponse = response.body();
                        if (yearResponse != null) {
                            setMonth(yearResponse.getUserdata(), Year);
                        }
                    }

                    @Override
                    public void onFailure(Call<YearResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Each entry whose year string equals Year replaces the month adapter, so the last match wins;
     * with no match the spinner is left unchanged.
     */
    private void setMonth(ArrayList<YEAR> userdata, String Year) {
        for (int i = 0; i < userdata.size(); i++) {

            if (Year.equals(userdata.get(i).getYear())) {
                setmonthlist(userdata.get(i).getMonths(), Year);
            }
        }
    }

    private void setmonthlist(ArrayList<String> months, String Year) {
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item, months);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        // Setting a new adapter makes the spinner report a selection, which runs the month
        // listener and so loads a grid.
        month.setAdapter(adapter);
        if (z == 0) {
            // Selects the last month on the first load only; with 5 months this is position 4.
            month.setSelection(months.size() - 1);
            z = z + 1;
        }
    }

    /**
     * Called once, from RESULT's response. Yearlist is appended to, not cleared.
     */
    private void setlist(ArrayList<YEAR> userdata) {
        for (int i = 0; i < userdata.size(); i++) {
            Yearlist.add(userdata.get(i).getYear());
        }
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item, Yearlist);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(adapter);
        // Preselects the last year, which fires the year listener and so Months. With three years
        // this is index 2.
        year.setSelection(Yearlist.size() - 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle handles the home button press by opening or closing the drawer; other items
        // go to the default handling.
        if (t.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of using the default back handling.
        Homepage.this.finish();
    }
}
