/*
 * Shows one month of results as a grid, chosen through a year spinner and a month spinner, both
 * filled from the same year listing on the server. onCreate wires the listeners and calls RESULT,
 * whose answer fills the year spinner and selects its last entry. Choosing a year runs Months,
 * which fetches the listing again and gives that year's months to the month spinner. Choosing a
 * month runs Rows, which fetches the month's data; Setdata then flattens the column headers and
 * every row into list and installs a new RowAdapter and a horizontal grid whose span count is the
 * month's totalDays.
 */
package com.elbelix.luckydraw;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.luckydraw.rest.ApiClient;
import com.elbelix.luckydraw.rest.Apicall;
import com.elbelix.luckydraw.rest.YEAR;
import com.elbelix.luckydraw.rest.YearResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search_Result extends AppCompatActivity {
    ImageView back;
    RecyclerView recycview;
    Spinner year,month;
    String Year,Month,Concat;
    /**
     * Flattened cells of the month on screen; RowAdapter holds this same list object.
     */
    List<String> list = new ArrayList<>();
    /**
     * Comma-separated rows of the current month; Setdata inserts the header row at index 0.
     */
    List<String> rows =new ArrayList<>();
    List<String> Columns =new ArrayList<>();
    private final Handler timeout = new Handler();
    List<String>Yearlist = new ArrayList<>();
    /**
     * Zero until the month spinner is filled for the first time; see setmonthlist.
     */
    int z=0;
    /**
     * Header count and grid span count for the current month, parsed from totalDays in Rows.
     */
    int totalDay;
    RowAdapter rowAdapter;
    private GridLayoutManager lLayout;
    ProgressDialog pb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__result);
        getSupportActionBar().hide();
        back=findViewById(R.id.back);
        year = findViewById(R.id.year);
        month= findViewById(R.id.month);
        recycview=findViewById(R.id.recyclerview);
        pb = new ProgressDialog(this);
        pb.setIndeterminate(true);
        pb.setCanceledOnTouchOutside(false);
        pb.setMessage("Please wait.....");
        pb.show();
        // A one-shot timer closes the dialog after 3000 ms, whatever state the requests are in;
        // cancelling the timer inside its own task ends the timer's thread.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                pb.dismiss();
                t.cancel();
            }
        }, 3000);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each year choice fetches the listing again to find that year's months.
                Year = year.getSelectedItem().toString();
                Months(Year);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // list backs the current adapter; it is emptied before each month's fetch, and
                // again by Setdata in case an earlier month's answer came in between.
                list.clear();
                Year = year.getSelectedItem().toString();
                Month = month.getSelectedItem().toString();
                // Sends the 1-based spinner position as the month number, so the third entry asks
                // for "3"; Month keeps the spinner text for the first header cell.
                Rows(Year,(i + 1));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts the chain; both spinners stay empty until this answer arrives.
        RESULT();
    }
    private void RESULT() {
        Apicall getResponse = ApiClient.getClient().create(Apicall.class);
        Call<YearResponse> call = getResponse.getYear();
        call.enqueue(new Callback<YearResponse>() {
            @Override
            public void onResponse(Call<YearResponse> call, Response<YearResponse> response) {
                YearResponse yearResponse = response.body();
                Log.v("loginResponse","loginResponse"+yearResponse);
                if (yearResponse != null) {
                    // Any exception while filling the year spinner is caught and dropped, which
                    // leaves the spinners empty.
                    try {
                        setlist(yearResponse.getUserdata());
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            public void onFailure(Call<YearResponse> call, Throwable t) {
                Log.v("loginResponse","loginResponse"+t.getMessage());
            }
        });

    }
    private void Rows(String year, int i) {
        Apicall getResponse = ApiClient.getClient().create(Apicall.class);
        Call<YearResponse> call = getResponse.gethomelist(String.valueOf(i),year );
        call.enqueue(new Callback<YearResponse>() {
            @Override
            public void onResponse(Call<YearResponse> call, Response<YearResponse> response) {
                rows.clear();
                YearResponse yearResponse = response.body();
                // An error status gives a null body, shown like a month without rows.
                if (!YearResponse.hasEntries(yearResponse)) {
                    recycview.setVisibility(View.GONE);
                    Toast.makeText(Search_Result.this, "no data", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-numeric totalDays throws NumberFormatException.
                String totaldays = yearResponse.getUserdata().get(0).getTotalDays();
                totalDay=Integer.parseInt(totaldays);
                rows = yearResponse.getUserdata().get(0).getRows();
                // Only the first entry of userdata is read; an empty rows list hides the grid, the
                // same as a missing body.
                if (rows.size() != 0) {
                    recycview.setVisibility(View.VISIBLE);
                    Setdata(yearResponse.getUserdata());
                } else {
                    recycview.setVisibility(View.GONE);
                    Toast.makeText(Search_Result.this, "no data", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<YearResponse> call, Throwable t) {
            }
        });

    }

    public String getSelectedItemsAsString() {
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.toString();
    }

    /**
     * Builds the header row from the first entry's columns, with the first column replaced by the
     * month name, and puts a comma after every value: columns [x, 1, 2] in March give
     * "March,1,2,". Java's split drops trailing empty strings, so that row yields three cells,
     * while empty cells in the middle of a row stay.
     */
    private void Setdata(ArrayList<YEAR> userdata) {
        Columns =userdata.get(0).getColumns();
        StringBuilder builder = new StringBuilder();
        // Throws IndexOutOfBoundsException if the column list is empty; Month is the spinner text
        // stored before Rows was called.
        Columns.set(0,Month);
        for ( int i = 0; i < Columns.size(); i++) {
            builder.append(Columns.get(i)+",");
        }
        rows.add(0,String.valueOf(builder));
        list.clear();
        for ( int i = 0; i < rows.size(); i++) {
            String row=rows.get(i);
            String[]listSet ;
            listSet= row.split(",");
            for ( int x = 0; x < listSet.length; x++) {
               if (listSet !=null){
                   String cell=listSet[x];
                   list.add(cell);}
            }
        }
        // A new adapter and layout manager are made for each month because the span count follows
        // that month's totalDays; GridLayoutManager rejects a span count below 1, so totalDays
        // must be at least 1.
        rowAdapter = new RowAdapter(this,list,totalDay);
        lLayout=new GridLayoutManager(this,totalDay);
        recycview.setLayoutManager(lLayout);
        // In horizontal orientation the span count is the number of rows and items fill each
        // column top to bottom, so when each row has totalDay cells, the header row makes up the
        // first column.
        lLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycview.setAdapter(rowAdapter);

    }

    /**
     * Fetches the whole year listing again rather than keeping the answer to RESULT; year is the
     * value chosen when the request was made.
     */
    private void Months(String year) {
        Apicall getResponse = ApiClient.getClient().create(Apicall.class);
        Call<YearResponse> call = getResponse.getYear();
        call.enqueue(new Callback<YearResponse>() {
            @Override
            public void onResponse(Call<YearResponse> call, Response<YearResponse> response) {
                YearResponse yearResponse = response.body();
                if (yearResponse != null) {
                    setMonth(yearResponse.getUserdata(),year);
                }
            }

            @Override
            public void onFailure(Call<YearResponse> call, Throwable t) {

            }
        });

    }

    private void setMonth(ArrayList<YEAR> userdata,String year) {
        for(int i=0;i<userdata.size();i++){

            // Every listing entry whose year matches replaces the month spinner's adapter, so if a
            // year appears twice the last match wins.
            if(year.equals(userdata.get(i).getYear())){
                setmonthlist((userdata.get(i).getMonths()),year);
            }

        }

    }

    private void setmonthlist(ArrayList<String> months, String year) {
        ArrayAdapter adapter1 = new ArrayAdapter(Search_Result.this, R.layout.spinner_item, months);
        adapter1.setDropDownViewResource(R.layout.spinner_item);
        month.setAdapter(adapter1);
        // Only the first filling jumps to the last month; z is then 1, so later year changes do
        // not move the month selection here.
        if(z==0){
            month.setSelection(months.size()-1);
            z++;
        }
    }

    /**
     * Appends to Yearlist without clearing it, so calling this twice would list each year twice.
     */
    private void setlist(ArrayList<YEAR> userdata) {
        for(int i=0;i<userdata.size();i++){
            Yearlist.add(userdata.get(i).getYear());
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, Yearlist);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(adapter);
        year.setSelection(Yearlist.size()-1);
    }
}
