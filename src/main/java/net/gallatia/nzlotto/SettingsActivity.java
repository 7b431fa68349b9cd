/*
 * Settings screen that hosts a SettingsFragment in the settings_container layout and passes it an
 * arguments bundle in which "bPreferenceChanged" starts as false. The action bar shows an up
 * arrow. Pressing it sets RESULT_CANCELED before going back, so a caller waiting for a result sees
 * a cancel from that path.
 */
package net.gallatia.nzlotto;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analysis.SettingsFragment;
import app.analysis.AppGlobals;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Copied once, when the activity is constructed, from AppGlobals.debugEnabled; MyApp.onCreate
     * sets that flag before any activity is created.
     */
    public final boolean debug = AppGlobals.debugEnabled;
    public final String className = SettingsActivity.class.getName();


    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean("bPreferenceChanged", false);

        final SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(settingsBundle);

        setContentView(R.layout.activity_settings);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The mask limits the change to the DISPLAY_HOME_AS_UP bit, so other display options
            // keep their values.
            actionBar.setDisplayOptions(
                    ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        }

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.settings_container, settingsFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (debug) {
            Log.d(className, "onOptionsItemSelected()");
        }

        switch (item.getItemId()){
            case android.R.id.home:
                if (debug) {
                    Log.d(className, "home:clicked");
                }
                // The result is set before onBackPressed, so it is already in place when the
                // activity finishes.
                setResult(Activity.RESULT_CANCELED);
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
