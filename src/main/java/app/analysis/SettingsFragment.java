package app.analysis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import net.gallatia.nzlotto.R;

/**
 * Shows R.xml.preferences, and closes the host activity with a result on any preference change.
 */
public class SettingsFragment extends androidx.preference.b_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = SettingsFragment.class.getName();
    public static final boolean DEBUG = AppGlobals.debugEnabled;

    public Context appContext;
    public SharedPreferences sharedPrefs;
    public androidx.fragment.app.q_2 activity;

    @Override
    public final void A(Context context) {
        super.A(context);
        appContext = context;
        activity = n();
    }

    @Override
    public final void c0(String rootKey) {
        // Inflate the preferences XML and attach it as the shown screen
        androidx.preference.e_2 manager = k0;
        // k0 must already be set, or this throws.
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = X();
        manager.e = true;
        c1.f_2 inflater = new c1.f_2(context, manager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.preferences);
        PreferenceGroup root;
        // The parser is closed even if inflating throws.
        try {
            root = inflater.c(parser);
        } finally {
            parser.close();
        }
        PreferenceScreen screen = (PreferenceScreen) root;
        Preference preference = screen;
        preference.r(manager);
        SharedPreferences.Editor editor = manager.d;
        if (editor != null) {
            editor.apply();
        }
        manager.e = false;
        // A non-null rootKey must name a PreferenceScreen inside the inflated tree, or this
        // throws.
        if (rootKey != null) {
            preference = screen.E(rootKey);
            if (!(preference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(androidx.recyclerview.widget.b_2.b("Preference object with key ",
                        rootKey, " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen targetScreen = (PreferenceScreen) preference;
        androidx.preference.e_2 currentManager = k0;
        PreferenceGroup previousScreen = currentManager.g;
        boolean screenChanged;
        // Only an actual screen change calls u on the old one and replaces g.
        if (targetScreen != previousScreen) {
            if (previousScreen != null) {
                previousScreen.u();
            }
            currentManager.g = targetScreen;
            screenChanged = true;
        } else {
            screenChanged = false;
        }
        if (screenChanged && targetScreen != null) {
            m0 = true;
            // Posts message 1 at most once while one is still queued.
            if (n0 && !p0.hasMessages(1)) {
                p0.obtainMessage(1).sendToTarget();
            }
        }

        sharedPrefs = appContext.getSharedPreferences(
                appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Registration here is paired with the unregister in L.
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);
        if (DEBUG) Log.d(TAG, "onCreatePreferences");
    }

    @Override
    public final void L() {
        super.L();
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void F() {
        T = true;
        activity = null;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // After F clears activity, changes are ignored.
        if (activity == null) return;
        Intent data = new Intent();
        data.putExtra("PrefChanged", true);
        // Any key change finishes the activity with RESULT_OK and PrefChanged=true.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        if (DEBUG) Log.d(TAG, "onSharedPreferenceChanged");
    }


}
