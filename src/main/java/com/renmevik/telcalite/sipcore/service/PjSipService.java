/*
 * Service that starts the SIP engine when it is created and stays running. It also offers a static
 * Handler so other code can ask for registration to be redone after the settings change.
 */
package com.renmevik.telcalite.sipcore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.renmevik.telcalite.sipcore.engine.SipProfile;

/**
 * Keeps the SIP engine running. Message 101 on handler registers the account again with the
 * settings as they are now.
 */
public class PjSipService extends Service {

    public static final int MSG_RECONNECT = 101;
    /**
     * Null until onCreate runs; other code must post MSG_RECONNECT only after the service exists.
     */
    public static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The Handler is made in onCreate on the main thread, so reRegister runs there;
                // other message codes are consumed without any action.
                if (msg.what == MSG_RECONNECT) SipProfile.getInstance().reRegister(PjSipService.this);
                return true;
            }
        });
        SipProfile.getInstance().start(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills the process.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
