package com.renmevik.telcalite.main.utils;

/**
 * Values handed between screens.
 */
public class StaticVars {
    /** A number the call log hands to the dial pad; the dial pad clears it once shown. */
    public static String carryNum = "";
}
