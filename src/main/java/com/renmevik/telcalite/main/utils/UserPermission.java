/*
 * Checks runtime permissions and asks for the microphone permission.
 */
package com.renmevik.telcalite.main.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public class UserPermission {

    /**
     * The request code that onRequestPermissionsResult gets back for the audio request.
     */
    public static final int REQUEST_AUDIO = 1;

    /**
     * Gives true only when every listed permission is granted; an empty array gives true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * The answer comes back later to the activity's onRequestPermissionsResult, carrying
     * REQUEST_AUDIO.
     */
    public static void getAudioPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
    }
}
