/*
 * Gson model for one CustomData entry, shared by getYear and the grid endpoints. Each answer fills
 * only the fields it carries, and the others stay null.
 */
package com.elbelix.luckydraw.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YEAR {
    @SerializedName("Year")
    private String year;
    @SerializedName("Months")
    private ArrayList<String> months;
    @SerializedName("TotalDays")
    private String totalDays;
    /**
     * Columns and Rows arrive as plain strings; their format depends on the endpoint that filled
     * them.
     */
    @SerializedName("Columns")
    private ArrayList<String> columns;
    @SerializedName("Rows")
    private ArrayList<String> rows;

    public String getYear() {
        return year;
    }

    public ArrayList<String> getMonths() {
        return months;
    }

    public String getTotalDays() {
        return totalDays;
    }

    public ArrayList<String> getColumns() {
        return columns;
    }

    public ArrayList<String> getRows() {
        return rows;
    }
}
