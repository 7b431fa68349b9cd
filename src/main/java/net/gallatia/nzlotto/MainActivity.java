/*
 * Sets up the app's main screen. onCreate applies the saved font style and ball size, registers a
 * network callback, re-creates the notification channel, and loads Firebase Remote Config defaults
 * parsed from an XML resource. It then builds the interstitial and rewarded ad helpers and links a
 * five-page ViewPager2 to a scrollable TabLayout. TAB_KEYS holds the key values stored in
 * AppGlobals.savedState; the refresh item turns the current key's index into the fragment tag "f"
 * plus that index, which FragmentStateAdapter gives by default to the page at that position.
 * onDestroy removes the network callback registered in onCreate, the menu offers an
 * advanced-features dialog, settings, privacy and rating actions, and leaving needs two back
 * presses.
 */
package net.gallatia.nzlotto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.analysis.AnalysisTabFragment;
import app.analysis.AppGlobals;
import app.analysis.AppHelper;
import app.analysis.ChartTabFragment;
import app.analysis.DialogClickListener;
import app.analysis.FontStyleUtils;
import app.analysis.HistoryFragment;
import app.analysis.InterstitialAds;
import app.analysis.LatestFragment;
import app.analysis.MainPagerAdapter;
import app.analysis.NetworkMonitor;
import app.analysis.PrefsManager;
import app.analysis.RandomFragment;
import app.analysis.RewardedAdDialogListener;
import app.analysis.RewardedAds;
import app.analysis.ScreenHelper;
import app.analysis.TabConfigurator;
import app.analysis.TabSelectedAdsListener;
import app.analysis.TaskRunnable;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends AppCompatActivity {
    /**
     * The fully qualified class name, used as the tag of every log line here.
     */
    public final String logTag = MainActivity.class.getName();
    /**
     * Copied once when the activity is constructed; every debug log below checks this copy.
     */
    public final boolean debugEnabled = AppGlobals.debugEnabled;

    /**
     * Set in onCreate to the shared Remote Config instance.
     */
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * The same SharedPreferences object as MyApp.instance.prefs. Its values can override the
     * remote ad counts, and it holds the advanced-history flag and the values shown in the
     * advanced dialog.
     */
    public SharedPreferences prefs;
    /**
     * The activity's content root, used as the Snackbar anchor on API 30 and above.
     */
    public View svContent;

    public InterstitialAds interstitialAds;
    public RewardedAds rewardedAds;
    /**
     * Registered in onCreate, because this registration is only allowed before the activity
     * starts. Results of SettingsActivity go to an AnalysisRefreshListener.
     */
    public ActivityResultLauncher<Intent> settingsLauncher;
    /**
     * Set by the first back press; while it is true, the next press goes to the default back
     * handling.
     */
    public boolean backPressedOnce = false;
    /**
     * Stays null if callback registration throws, so onDestroy only unregisters a callback that
     * was actually registered.
     */
    public NetworkMonitor networkMonitor;

    /**
     * The icon id array of Tabs.
     */
    public static final int[] TAB_ICON_IDS = {
            R.drawable.ic_latest,
            R.drawable.ic_history,
            R.drawable.ic_analysis,
            R.drawable.ic_chart,
            R.drawable.ic_random
    };
    /**
     * The title id array of Tabs.
     */
    public static final int[] TAB_TITLE_IDS = {
            R.string.tab_latest,
            R.string.tab_history,
            R.string.tab_analysis,
            R.string.tab_chart,
            R.string.tab_draw
    };

    /**
     * Tab keys in page order. A key's index forms the fragment tag that the refresh item looks up,
     * so reordering this array changes which page a key refreshes.
     */
    public static final String[] TAB_KEYS = {
            "LATEST",
            "HISTORY",
            "STAT",
            "CHART",
            "RANDOM"
    };

    /**
     * Builds the whole screen. Its steps run in a fixed order: the theme is set before inflation,
     * preferences are read before ad setup, and the adapter is set before the tab mediator is
     * attached.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // debug
        if (debugEnabled) {
            Log.d(logTag, "====================" + logTag + "====================");
        }
        
        svContent = findViewById(android.R.id.content);
        // Apply font style theme
        getTheme().applyStyle(FontStyleUtils.fontStyleResource(PrefsManager.getInstance().getFontStyle()), true);
        // The font style was applied to the theme just before this call so the inflated views use
        // it; applying it afterwards would not restyle views that already exist.
        setContentView(R.layout.activity_main);

        //Check prefs
        MyApp.instance.checkVersionAndLanguage(this, 0);

        // The monitor gets its own AppHelper built on the application context, not on this
        // activity.
        AppHelper appHelper = new AppHelper(MyApp.instance);
        NetworkMonitor nwm = new NetworkMonitor(appHelper);
        ConnectivityManager connMgr = (ConnectivityManager) MyApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Readiness starts false on every creation; if registration throws, the catch keeps it
        // false and networkMonitor stays null.
        AppGlobals.isReady = false;
        try {
            // From API 24 the callback follows the system default network; older releases instead
            // register for any network with internet capability.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connMgr.registerDefaultNetworkCallback(nwm);
            } else {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                connMgr.registerNetworkCallback(builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), nwm);
            }
            // Assigned only after registration succeeds, so onDestroy never unregisters a callback
            // that was never registered.
            networkMonitor = nwm;
        } catch (Exception e) {
            AppGlobals.isReady = false;
        }

        // Ball size
        String sBallSize = PrefsManager.getInstance().getBallSize();
        // The ball size goes to the ScreenHelper singleton before any tab fragment is created, so
        // the fragments read the chosen size.
        ScreenHelper.getInstance().setSizeMode(sBallSize);
        if (debugEnabled) {
            Log.e(logTag, "sBallSize:"+sBallSize);
        }

        if (debugEnabled){
            // Debug-only diagnostics: density, pixel size and dp size of the display, logged next
            // to the standard size and density buckets for comparison.
            int nDensityDpi = MyApp.instance.getResources().getDisplayMetrics().densityDpi;
            final float scale = MyApp.instance.getResources().getDisplayMetrics().density;
            final Display display = ((WindowManager) MyApp.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final Point scrPoint = new Point();

            display.getSize(scrPoint);
            float[] scrSize = MyApp.instance.getScreenSizeDp();

            Log.d(logTag, "RELEASE:" + Build.VERSION.RELEASE + " CODENAME:" + Build.VERSION.CODENAME + " API:" + Build.VERSION.SDK_INT);
            Log.d(logTag, "Density(DP): " + scale);

            Log.d(logTag, "Point(pixel): " + scrPoint.x + "x" + scrPoint.y);

            // scrSize comes from MyApp, with index 0 logged as width and index 1 as height in dp.
            Log.d(logTag, "Size(WxH)(small:320x426)(normal:320x470)(large:480x640)(xlarge:720x960)(dp): " + scrSize[0] + "dp x " + scrSize[1] + "dp");

            Log.d(logTag, "Density(DPI)(ldpi:120)(mdpi:160)(hdpi:240)(xhdpi:320)(xxhdpi:480)(xxxhdpi:640): " + nDensityDpi + "dpi");

        }

        if (debugEnabled){
            Log.d(logTag, "Creating the Channel again just in case the language has been changed");
        }

        // Notification channels exist only from API 26. Calling createNotificationChannel again
        // with an existing id updates its name, so a changed language shows up, while user-changed
        // settings of that channel are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.fcm_channel_name);
            // Create channel to show notifications.
            NotificationChannel fcmNotiChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            // The pattern runs as delay, vibrate, pause in milliseconds: wait 100, vibrate 100,
            // pause 200.
            fcmNotiChannel.setVibrationPattern(new long[]{100, 100, 200});
            fcmNotiChannel.enableVibration(true);
            fcmNotiChannel.setShowBadge(true);
            fcmNotiChannel.canShowBadge();

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(fcmNotiChannel);
        }

        // Shared with MyApp, so edits from other screens are visible here.
        this.prefs = MyApp.instance.prefs;

        // Firebase Remote Config
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Config settings: 0 while debugging, 3600 otherwise.
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setMinimumFetchIntervalInSeconds(debugEnabled ? 0L : 3600L);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Read the in-app default values from res/xml/remote_config_defaults.
        Context configContext = getApplicationContext();
        // Filled from entry elements that each hold a key child and a value child; all values stay
        // strings.
        HashMap<String, Object> defaults = new HashMap<>();
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xml = resources.getXml(R.xml.remote_config_defaults);
                String key = null;
                String value = null;
                String tagName = null;
                // Trace for entry with key k and value v: START_TAG key sets tagName, TEXT stores
                // k, END_TAG key clears tagName. The same happens for value, then END_TAG entry
                // puts k to v and resets both. Text outside a known tag is ignored because tagName
                // is null after every end tag.
                for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry missing its key or its value is skipped with a warning; a
                            // duplicate key overwrites the earlier value in the map.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Reset after every entry so a key or value cannot carry over into the
                            // next entry.
                            key = null;
                            value = null;
                        }
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        switch (tagName) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse error the map keeps the entries read so far, and those are still applied
            // below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        // Applied asynchronously with whatever the map holds, which may be empty if the resources
        // were missing.
        mFirebaseRemoteConfig.setDefaultsAsync(defaults);

        // A value stored in preferences takes precedence; the Remote Config string is used only
        // when no preference exists.
        String sInitCount = prefs.getString("initCount", mFirebaseRemoteConfig.getString("initCount"));
        String sMaxRequest = prefs.getString("interstitial_ads", mFirebaseRemoteConfig.getString("interstitial_ads"));

        if (debugEnabled){
            Log.e(logTag, "sInitCount:" + sInitCount);
        }

        if (debugEnabled){
            Log.e(logTag, "sMaxRequest:" + sMaxRequest);
        }

        // An empty value falls back to 10 requests and an initial count of 0. Both strings must be
        // decimal integer text by the parse below, as Integer.parseInt accepts nothing else.
        if (sMaxRequest.equals("")) {
            sMaxRequest = "10";
        }

        if (sInitCount.equals("")) {
            sInitCount = "0";
        }

        int nMaxRequest = Integer.parseInt(sMaxRequest);
        int nInitCount = Integer.parseInt(sInitCount);

        // Built from the two parsed counts, with the application context rather than this
        // activity.
        this.interstitialAds = InterstitialAds.getInstance(MyApp.instance, nMaxRequest, nInitCount);
        // Registered with this activity, so the listener is removed when the activity stops. A
        // completed fetch is handled by ConfigUpdateListener.
        this.mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new ConfigUpdateListener(this));
        this.rewardedAds = RewardedAds.getInstance(this);

        ViewPager2 viewPager2 = findViewById(R.id.view_pager);
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getLifecycle());
        // Keeps one page on each side of the current one alive.
        viewPager2.setOffscreenPageLimit(1);
        viewPager2.setAdapter(mainPagerAdapter);
        // Published globally so code outside this activity can reach the pager.
        AppGlobals.tabPager = viewPager2;

        // Double an int field of the RecyclerView inside the ViewPager2 (looked up by reflection)
        try {
            // Relies on private field names inside ViewPager2 and RecyclerView. If either field is
            // missing, the exception is ignored and the default slop stays. With a slop of 16 px,
            // a drag must now pass 32 px before paging starts.
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager2);
            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            Object touchSlop = touchSlopField.get(recyclerView);
            if (touchSlop != null) {
                touchSlopField.set(recyclerView, ((Integer) touchSlop).intValue() * 2);
            }
        } catch (Exception e) {
            // ignore
        }

        TabLayout tabLayout = findViewById(R.id.main_tabs);
        // Scrollable mode lets the five tabs keep their width instead of being squeezed to fit the
        // screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The adapter must already be set here, since attach throws IllegalStateException on a
        // pager without one. TabConfigurator supplies each tab's icon and title.
        new TabLayoutMediator(tabLayout, viewPager2, new TabConfigurator(this)).attach();
        // Tab selections also go to the interstitial ad helper.
        tabLayout.addOnTabSelectedListener(new TabSelectedAdsListener(this, interstitialAds));
        // Starts on the first key, matching the pager's initial page.
        AppGlobals.savedState = "LATEST";

        //render home
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Display option flags 2 (show home) and 1 (use logo)
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setLogo(R.drawable.actionbar_icon);
        }

        // Subscribes this device to the topic named in the string resource, so topic messages
        // reach it.
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.fcm_topic));

        // Lifecycle-bound registration has to
        // happen here, because registering after the activity has started throws.
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                                                            new AnalysisRefreshListener(this));

        // Sets the title from the app name resource.
        setTitle(this.getString(R.string.app_name));

    }

    /** Unregisters the network callback of onCreate, so a recreated activity's does not add to it. */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null when registration failed in onCreate; unregistering a callback that was never
        // registered would throw.
        if (networkMonitor != null) {
            ((ConnectivityManager) MyApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkMonitor);
        }
    }

    /**
     * Shows the first menu item only if the advHistory preference is on, the advanced features are
     * not yet accepted, and AppGlobals.menuVisible is true.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Stored globally so other code can change item visibility later.
        AppGlobals.optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        boolean bHistAdv = prefs.getBoolean("advHistory", false);
        if (bHistAdv) {
            if (debugEnabled){
                Log.d(logTag,"getUserAcceptedAdvancedFeatures:" + PrefsManager.getInstance().isAdvancedFeaturesAccepted());
            }

            menu.getItem(0).setVisible(!PrefsManager.getInstance().isAdvancedFeaturesAccepted());
        } else {
            menu.getItem(0).setVisible(false);
        }

        // menuVisible can still hide the item, whatever the prefs say.
        if (!AppGlobals.menuVisible) menu.getItem(0).setVisible(false);
        return true;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refreshes only the visible tab. For example, savedState "STAT" has index 2, so the tag
        // is "f2". A key not in TAB_KEYS gives index -1 and tag "f-1", which finds no fragment, so
        // nothing happens.
        if (item.getItemId() == R.id.action_refresh) {
            String sSavedState = AppGlobals.savedState;

            String fragTag = "f" + Arrays.asList(TAB_KEYS).indexOf(AppGlobals.savedState);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragTag);
            if (fragment != null) {
                // The key decides the fragment type, so each cast matches the page at that key's
                // index.
                switch (sSavedState) {
                    case "LATEST":  ((LatestFragment) fragment).loadData(); break;
                    case "RANDOM":  ((RandomFragment) fragment).resetBalls(); break;
                    case "STAT":  ((AnalysisTabFragment) fragment).refreshCurrentChild(); break;
                    case "CHART":  ((ChartTabFragment) fragment).refreshCurrentTab(); break;
                    case "HISTORY": ((HistoryFragment) fragment).loadData(); break;
                    default:  ((LatestFragment) fragment).loadData(); break;
                }
            }

            return true;
        }

        switch (id) {
            case R.id.action_advanced:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.activity_advanced, null);
                TextView tvRewardDesc = view.findViewById(R.id.tvRewardedDesc);

                // Defaults are 24 hours and a bonus of "200" when the preferences are missing.
                String sTimeOutHr = Long.toString(prefs.getLong("advTimeoutHr", 24));
                String sReward = prefs.getString("advBonus", "200");

                // The bonus and hour values are passed as the first and second arguments of the
                // prompt format.
                tvRewardDesc.setText(String.format(getString(R.string.hist_adv_prompt), sReward, sTimeOutHr));

                builder.setView(view);
                builder.setTitle(getString(R.string.hist_adv_title))
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton(getString(R.string.hist_adv_positive), new RewardedAdDialogListener(this))
                        .setNegativeButton(getString(R.string.hist_adv_negative), new DialogClickListener(1))
                        .show();
                break;
            case R.id.action_settings:
                // Started through the registered launcher so the settings result reaches
                // AnalysisRefreshListener.
                settingsLauncher.launch(new Intent(this, SettingsActivity.class));
                break;
            case R.id.action_privacy:
                String sAppName = MainActivity.this.getString(R.string.app_name);
                // The app name is appended as the app query parameter of the privacy page.
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.developer.example/android/privacy/privacypolicy.php?app=" + sAppName));
                startActivity(web);
                break;

            case R.id.action_rating:
                //マーケット接続
                try {
                    // The market scheme needs a store app; with none installed, startActivity
                    // throws ActivityNotFoundException.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    //マーケットアプリ自体が入っていない場合は例外が投げられるので
                    if (debugEnabled){
                        Log.d(logTag,"ActivityNotFoundException:"+anfe.getMessage());
                    }
                    String msg = getString(R.string.msg_playStoreNotInstalled);
                    // API 30 and above shows a Snackbar on the content root; older releases show a
                    // Toast through the application context.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                        Snackbar.make(svContent, msg, Snackbar.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApp.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        // Handled or not, every item reports itself as consumed.
        return true;
    }

    @Override
    public final void onBackPressed() {
        if (debugEnabled){
            Log.i(logTag, "onBackPressed--");
        }
        // A second press goes back; the first one shows a hint and arms the flag for 2 seconds.
        if (backPressedOnce) {
            // The second press within the window goes to the default back handling.
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.msg_backtwice), Toast.LENGTH_SHORT).show();
            // Posted on the main looper to run after 2000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(1, this), 2000);
        }
    }
}
