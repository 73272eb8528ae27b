package com.renmevik.telcalite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.renmevik.telcalite.main.activity.MainActivity;
import com.renmevik.telcalite.sipcore.engine.SipProfile;
import com.renmevik.telcalite.sipcore.service.PjSipService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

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

    /** The settings ZemSettings reads, to preset them before the app starts. */
    public static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("zem_settings", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
        }
    }

    /** The first view of a type under root, for views that have no id. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
