/*
 * Reads and writes the app's settings in one private SharedPreferences file. Getters read the
 * stored values, and setters only queue changes on an editor until save() commits them. A value
 * that has been set is therefore not returned by its getter until save() runs.
 */
package com.renmevik.telcalite.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. Setters collect changes; save() writes them.
 */
public class ZemSettings {

    /**
     * The tests open this same file name to preset settings before the app starts.
     */
    private static final String PREFS_NAME = "zem_settings";
    private static final String KEY_VIBRATION = "vibration_on";
    private static final String KEY_SOUND = "sound_on";
    private static final String KEY_LAST_DIALED = "last_dialed_number";
    private static final String KEY_SIP_IP = "sip_ip";
    private static final String KEY_HEADER = "header";
    private static final String KEY_FOOTER = "footer";
    /**
     * Only a getter uses this key here; the value must already be in the preferences file.
     */
    private static final String KEY_CONFIG_URL = "config_url";
    /** The operator configuration server; by default the stand-in on this machine. */
    private static final String DEFAULT_CONFIG_URL = "http://localhost:8000/config.json";

    private final SharedPreferences preferences;
    /**
     * One editor per instance: changes made on one ZemSettings are not seen by another instance
     * until save().
     */
    private final SharedPreferences.Editor editor;

    public ZemSettings(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void save() {
        // commit writes to disk at once, on the calling thread.
        editor.commit();
    }

    public boolean getIsVibrationOn() {
        // Defaults: vibration off, sound on, and an empty string for each text setting.
        return preferences.getBoolean(KEY_VIBRATION, false);
    }

    public boolean getIsSoundOn() {
        return preferences.getBoolean(KEY_SOUND, true);
    }

    public String getLastDialedNumber() {
        return preferences.getString(KEY_LAST_DIALED, "");
    }

    public void setLastDialedNumber(String number) {
        editor.putString(KEY_LAST_DIALED, number);
    }

    public String get_SipIp() {
        return preferences.getString(KEY_SIP_IP, "");
    }

    public void set_SipIp(String sipIp) {
        editor.putString(KEY_SIP_IP, sipIp);
    }

    public String getHeader() {
        return preferences.getString(KEY_HEADER, "");
    }

    public void setHeader(String header) {
        editor.putString(KEY_HEADER, header);
    }

    public String getFooter() {
        return preferences.getString(KEY_FOOTER, "");
    }

    public void setFooter(String footer) {
        editor.putString(KEY_FOOTER, footer);
    }

    /**
     * Falls back to DEFAULT_CONFIG_URL when no URL has been stored.
     */
    public String getConfigUrl() {
        return preferences.getString(KEY_CONFIG_URL, DEFAULT_CONFIG_URL);
    }
}
