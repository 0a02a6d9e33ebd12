/*
 * Keeps four strings under the keys SrNo, GameName, GameCode and time in the private shared
 * preferences file LoginData, so they outlive the screen that sets them. Each setter commits one
 * key, and each getter returns an empty string when its key has never been written.
 */
package com.elbelix.luckydraw;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    SharedPreferences sharedPreferences;
    Context context;

    /**
     * The key names are public constants, so other classes can refer to the same entries.
     */
    public static final String SrNo = "SrNo";
    public static final String GameName = "GameName";
    public static final String GameCode = "GameCode";
    public static final String time = "time";
    // Shared preferences file name
    private static final String PREF_NAME = "LoginData";

    public Session(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Main_login is used here only as a Context, so this does the same as the Context constructor.
     */
    public Session(Main_login main_login) {
        this.context = main_login;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    public String getSrNo() {
        return sharedPreferences.getString(SrNo, "");
    }

    public void setSRNO(String srno) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SrNo, srno);
        // commit writes the change synchronously before returning, and its boolean result is
        // ignored; the other setters do the same.
        editor.commit();
    }
    public String getGameName() {
        return sharedPreferences.getString(GameName, "");
    }

    public void setGAMENAME(String GameNAME) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GameName, GameNAME);
        editor.commit();
    }

    public String getGameCode() {
        return sharedPreferences.getString(GameCode, "");
    }

    public void setGAMECODE(String GameCODE) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GameCode, GameCODE);
        editor.commit();
    }

    public String getTime() {
        return sharedPreferences.getString(time, "");
    }

    public void setTIME(String TIME) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(time, TIME);
        editor.commit();
    }

    /**
     * Clears every key in LoginData, not only the four above.
     */
    public void logout() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        editor.apply();
    }
}
