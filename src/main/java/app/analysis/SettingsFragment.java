/*
 * Shows the preferences screen and, once any preference changes, finishes the host activity with
 * RESULT_OK and a "PrefChanged" extra set to true. The context and activity are captured on
 * attach. The change listener is registered on the package's "_preferences" SharedPreferences when
 * the screen is built and unregistered in onStop.
 */
package app.analysis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import net.gallatia.nzlotto.R;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = SettingsFragment.class.getName();
    public static final boolean DEBUG = AppGlobals.debugEnabled;

    public Context appContext;
    public SharedPreferences sharedPrefs;
    public androidx.fragment.app.FragmentActivity activity;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
        activity = getActivity();
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflate the preferences XML and attach it as the shown screen
        setPreferencesFromResource(R.xml.preferences, rootKey);

        // Package name plus "_preferences" in private mode is the default file the preference
        // library writes to, so edits made on this screen reach the listener.
        sharedPrefs = appContext.getSharedPreferences(
                appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Registration here is paired with the unregister in onStop.
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);
        if (DEBUG) Log.d(TAG, "onCreatePreferences");
    }

    @Override
    public final void onStop() {
        super.onStop();
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // After onDetach clears activity, changes are ignored.
        if (activity == null) return;
        Intent data = new Intent();
        data.putExtra("PrefChanged", true);
        // A single change is enough to close the screen.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        if (DEBUG) Log.d(TAG, "onSharedPreferenceChanged");
    }


}
