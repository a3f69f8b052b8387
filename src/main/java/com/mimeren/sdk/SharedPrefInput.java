package com.mimeren.sdk;

/**
 * Renaming either value loses flags already stored on devices.
 */
public class SharedPrefInput {

    // Shared preferences file name
    public static final String DEVICE_SETTING = "BMDS";

    // IS_ACTIVATED attribute in BMDS
    public static final String IS_ACTIVATED = "IS_ACTIVATED";

}
