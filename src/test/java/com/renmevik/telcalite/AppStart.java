package com.renmevik.telcalite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.renmevik.telcalite.main.activity.MainActivity;
import com.renmevik.telcalite.sipcore.engine.SipProfile;
import com.renmevik.telcalite.sipcore.service.PjSipService;

import org.robolectric.Robolectric;

/**
 * Starts the app as Android would: MainActivity from the launcher, then the service it started.
 */
public class AppStart {

    public static MainActivity start() throws Exception {
        // SipProfile is a process-wide singleton; each test starts a new process's worth of state.
        java.lang.reflect.Field instance = SipProfile.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(PjSipService.class, started).create().startCommand(0, 1);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
