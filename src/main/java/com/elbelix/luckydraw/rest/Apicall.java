/*
 * Declares the Retrofit GET endpoints the screens call, each resolved against ApiClient's base
 * address, with month and year sent as query strings.
 */
package com.elbelix.luckydraw.rest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The paths have no leading slash, so Retrofit appends them to the base path instead of replacing
 * that path.
 */
public interface Apicall {

    /** Every year that has results, oldest first, each with its months from January. */
    @GET("getYear")
    Call<YearResponse> getYear();

    /** One entry: the month's grid (TotalDays, Columns, Rows). */
    @GET("gethomelist")
    Call<YearResponse> gethomelist(@Query("month") String month, @Query("year") String year);

    /** One entry whose Rows are today's results of that month, "hh:mm AM/PM,NN". */
    @GET("getlist")
    Call<YearResponse> getlist(@Query("month") String month, @Query("year") String year);

    /** The four latest numbers at or before time (yyyy-MM-dd'T'HH:mm:ss). */
    @GET("getEvents")
    Call<LoginResponse> getEvents(@Query("time") String time);
}
