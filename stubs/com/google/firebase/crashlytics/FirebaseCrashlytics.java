// Stand-in for Firebase Crashlytics: keeps the custom keys; no report is ever sent.
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private final Map<String, String> customKeys = new HashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /**
     * Ignored here; the real call turns crash collection on or off.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
