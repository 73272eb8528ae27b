package com.renmevik.telcalite.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the UI listeners that screens register while visible, so the SIP engine can reach them.
 */
public class Application extends android.app.Application {

    private static Application instance;
    private final HashMap<Class<?>, List<Object>> uiListeners = new HashMap<>();

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public synchronized <T> void addUIListener(Class<T> type, T listener) {
        List<Object> listeners = uiListeners.get(type);
        if (listeners == null) {
            listeners = new ArrayList<>();
            uiListeners.put(type, listeners);
        }
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized <T> void removeUIListener(Class<T> type, T listener) {
        List<Object> listeners = uiListeners.get(type);
        if (listeners != null) listeners.remove(listener);
    }

    /**
     * The listeners of one type registered now; a copy, so a listener may remove itself meanwhile.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getUIListeners(Class<T> type) {
        List<Object> listeners = uiListeners.get(type);
        return listeners == null ? new ArrayList<T>() : new ArrayList<T>((List<T>) listeners);
    }
}
