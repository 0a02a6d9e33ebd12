package com.elbelix.luckydraw.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YearResponse {
    @SerializedName("CustomData")
    private ArrayList<YEAR> userdata;

    public ArrayList<YEAR> getUserdata() {
        return userdata;
    }
}
