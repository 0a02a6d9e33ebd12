/*
 * Gson model for the getEvents answer, holding its CustomData array of number strings.
 */
package com.elbelix.luckydraw.rest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponse {
    /** The four latest numbers, newest first. */
    @SerializedName("CustomData")
    private List<String> userdata;

    public List<String> getUserdata() {
        return userdata;
    }
}
