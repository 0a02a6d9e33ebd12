/*
 * Gson wrapper for the CustomData list of YEAR entries that getYear, gethomelist and getlist
 * return.
 */
package com.elbelix.luckydraw.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YearResponse {
    /**
     * Stays null when the JSON has no CustomData, which hasEntries checks for.
     */
    @SerializedName("CustomData")
    private ArrayList<YEAR> userdata;

    public ArrayList<YEAR> getUserdata() {
        return userdata;
    }

    /** True when an answer holds at least one entry; an error status gives a null body. */
    public static boolean hasEntries(YearResponse response) {
        return response != null && response.userdata != null && !response.userdata.isEmpty();
    }
}
