/*
 * Reads and writes one boolean activation flag in a private SharedPreferences file, by default the
 * one named by SharedPrefInput.DEVICE_SETTING.
 */
package com.mimeren.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class VarController {

    private Context context;
    private String prefsName;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    public VarController(Context context) {
        this.context = context;
        this.prefsName = SharedPrefInput.DEVICE_SETTING;
    }

    public VarController(Context context, String targetSharedPrefInput) {
        this.context = context;
        this.prefsName = targetSharedPrefInput;
    }

    public void insertIsActivatedPref(boolean isActivated) {
        // Preferences are fetched again on each call, so prefsName is the only state the methods
        // depend on; commit writes synchronously.
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean(SharedPrefInput.IS_ACTIVATED, isActivated);
        editor.commit();
    }

    public boolean readIsActivatedPref() {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // Returns false when the key was never written.
        return prefs.getBoolean(SharedPrefInput.IS_ACTIVATED, false);
    }

}
