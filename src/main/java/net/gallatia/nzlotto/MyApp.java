/*
 * Application subclass that, on process start, checks whether the build is debuggable, records
 * device and build details as Crashlytics custom keys, and turns Crashlytics collection on only
 * for non-debuggable builds. It also opens shared preferences, starts Mobile Ads with fixed test
 * device IDs, and creates an AppOpenManager when the "openAds" preference is true. The other
 * methods are screen, locale and version helpers, several of which onCreate feeds into the crash
 * keys. getEncodedAppInfo combines getAppVersionInfo and getDeviceName into one URL-encoded
 * string. checkVersionAndLanguage switches the locale from the stored selection and writes the
 * matching short code back to prefs.
 */
package net.gallatia.nzlotto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.analysis.AppGlobals;
import app.analysis.AppInitTask;
import app.analysis.BuildInfo;
import app.analysis.PrefsManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyApp extends Application {

    public static boolean debugMode = false;

    public final String className = MyApp.class.getName();

    /**
     * Opened in onCreate under the name "NZLottoSharedPrefs" and null until then;
     * checkVersionAndLanguage and the openAds check both read it.
     */
    public SharedPreferences prefs;
    public PrefsManager manager;

    public String tag;
    public boolean debug = false;

    /**
     * Set at the start of onCreate, so it is null until the application object has been created.
     */
    public static MyApp instance;

    /**
     * Converts the default display's pixel width to dp for the adaptive banner; for example 1080
     * px at density 3.0 gives 360 dp, and the int cast drops any fraction.
     */
    public final AdSize getAdSize() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns {width, height} in dp by dividing the display's pixel size by the resource density;
     * for example 1080 x 2340 px at density 2.75 gives about 392.7 x 850.9.
     */
    public final float[] getScreenSizeDp() {
        float sDensity = getResources().getDisplayMetrics().density;
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float screenW = outMetrics.widthPixels / sDensity;
        float screenH = outMetrics.heightPixels / sDensity;
        float[] sizeMatrix = new float[2];
        sizeMatrix[0] = screenW;
        sizeMatrix[1] = screenH;
        return sizeMatrix;
    }

    /**
     * The value comes from the screenLayout string resource, so it follows whichever resource
     * variant the device configuration selects; a null result falls back to "unknown".
     */
    public final String getScreenLayout() {
        String sScreenLayout = getString(R.string.screenLayout);

        if (debug) {
            Log.d(className, "sScreenLayout:" + sScreenLayout);
        }
        return sScreenLayout == null ? "unknown" : sScreenLayout;
    }

    /**
     * Works on Locale.toString(): Chinese becomes "tw" or "cn", anything containing "ja" becomes
     * "jp", and anything else is its first two letters lowercased, so "en_US" gives "en".
     */
    public final String getLanguage() {
        Locale currentLocale = Locale.getDefault();
        String lang;
        String sLang = currentLocale.toString();
        if (sLang.contains("zh")) {
            // With a script tag such as "zh_TW_#Hant", the last four characters decide the result:
            // "Hant" gives "tw", and "Hans" or any other script gives "cn".
            if (sLang.contains("#")) {
                if (sLang.substring(sLang.length() - 4).equalsIgnoreCase("hant")) {
                    lang = "tw";
                } else {
                    lang = "cn";
                }
            } else {
                // Without a script tag, only the exact string "zh_CN" gives "cn"; "zh_TW", "zh_HK"
                // and bare "zh" all give "tw".
                if (sLang.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
                    lang = "cn";
                } else {
                    lang ="tw";
                }
            }
        } else if (sLang.contains("ja")) {
            lang = "jp";
        } else {
            lang = sLang.toLowerCase().substring(0, 2);
        }

        if (debug) {
            Log.d(className, "rtnLanguage:sLang:" + lang);
        }

        return lang;
    }

    /**
     * Builds "(versionName)(BuildInfo.label)". In debuggable builds it adds "(D)", the screen
     * layout and the API level. Any exception while reading the package info yields "FCM" instead.
     */
    public final String getAppVersionInfo() {
        String sInfo = null;
        try {
            PackageManager packageManager = getPackageManager();
            // getPackageInfo(String, int) – 要取得資訊的 package name、取得的資訊
            // 要取得 version number，所以 flags 參數的值設為 0
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            if (debug) {
                sInfo = "(" + info.versionName + ")(" + BuildInfo.label + ")(D)(" +
                        getScreenLayout() + ")(API" +
                        Build.VERSION.SDK_INT +
                        ")";
            } else {
                sInfo = "(" + info.versionName + ")(" + BuildInfo.label + ")";
            }
        } catch (Exception ex) {
            if (debug) {
                Log.d(className, "Exception:" + ex.getMessage());
            }
            sInfo = "FCM";
        }
        return sInfo;
    }

    @SuppressLint("NewApi") @SuppressWarnings("deprecation")
    public final int getScreenWidth() {
        // From API 30 the width is the current window bounds minus the left and right system bar
        // insets, and the insets are subtracted even while the bars are hidden; for example 2400
        // px bounds with 48 px insets on each side gives 2304. Older versions return the default
        // display's pixel width with no insets removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            final WindowMetrics metrics = wm.getCurrentWindowMetrics();
            final WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            int insetsWidth = insets.right + insets.left;

            Rect bounds = metrics.getBounds();
            return bounds.width() - insetsWidth;
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(outMetrics);

            return outMetrics.widthPixels;
        }
    }

    /**
     * Joins the package name, the literal "FCM", the version info and the device name with colons,
     * then URL-encodes the result as UTF-8. Colons become %3A, parentheses become %28 and %29, and
     * spaces become +. If the encoding fails, the result is "FCM".
     */
    public final String getEncodedAppInfo() {
        String appPackageName = getPackageName();
        String s = appPackageName + ":FCM:" + getAppVersionInfo() + ":" + getDeviceName();
        String encodedStr;
        try {
            encodedStr = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedStr = "FCM";
        }
        return encodedStr;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // debug and AppGlobals.debugEnabled are set here, so anything that reads them before this
        // point sees the previous value.
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // SettingsActivity copies this flag when it is constructed, which happens after this line
        // has run.
        AppGlobals.debugEnabled = debug;
        if (debug) {
            Log.d(className, "===================" + className + "===================");
            Log.d(className, "onCreate");
        }

        int sDensityDpi = getResources().getDisplayMetrics().densityDpi;
        float sDensity = getResources().getDisplayMetrics().density;
        WindowManager mgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disp = mgr.getDefaultDisplay();
        Point outP = new Point();
        disp.getSize(outP);

        float[] sDpiMatrix = getScreenSizeDp();
        String sScreenLayout = getScreenLayout();

        // Every entry becomes a Crashlytics custom key attached to later crash reports. Because
        // debug is already set, the "APP version" entry includes the debug details.
        HashMap<String, String> deviceInfo = new HashMap<>();
        String apiLevel = Integer.toString(Build.VERSION.SDK_INT);

        deviceInfo.put("OS",apiLevel );
        deviceInfo.put("Density dpi", Integer.toString(sDensityDpi));
        deviceInfo.put("Density", Float.toString(sDensity));
        deviceInfo.put("Language", getLanguage());
        deviceInfo.put("Device", getDeviceName());
        deviceInfo.put("Profile", sScreenLayout);
        deviceInfo.put("APP version", getAppVersionInfo());
        deviceInfo.put("Debug", Boolean.toString(debug));
        // Raw display size in pixels from Display.getSize, written as "x:y"; the dp entry below
        // uses getScreenSizeDp instead.
        deviceInfo.put("ScreenSize (pt)", outP.x + ":" + outP.y);
        deviceInfo.put("ScreenSize (dp)", sDpiMatrix[0] + ":" + sDpiMatrix[1]);
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            FirebaseCrashlytics.getInstance().setCustomKey(entry.getKey(), entry.getValue());
        }
        // Crash reports are sent only from non-debuggable builds; debuggable builds switch
        // collection off explicitly.
        if (!debug) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        }
        prefs = getSharedPreferences("NZLottoSharedPrefs", Context.MODE_PRIVATE);
        manager = PrefsManager.getInstance();
        FirebaseApp.initializeApp(this);

        // AppInitTask is the listener called when Mobile Ads finishes initialising.
        MobileAds.initialize(this, new AppInitTask());

        // The test device IDs are set after MobileAds.initialize. Ad requests made after this call
        // carry the configuration.
        List<String> testDeviceList = Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB",
                "37AEF74ABB1A574DB4B44985BC488E6A",
                "1C9DFBD6E9135D94D147F33465D3C51C",
                "03563220F9B987DA184113C01542831D");

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceList)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Defaults to false, so app-open ads stay off until true is stored under "openAds"; the
        // AppOpenManager created below is not kept in a field.
        boolean bWithOpenAds = prefs.getBoolean("openAds", false);

        if (debug) {
            Log.d(className, "bWithOpenAds:" + bWithOpenAds);
        }
        if (bWithOpenAds) {
            new AppOpenManager(this);
        }
    }

    /**
     * Applies LANG_SELECTED of the settings ("zh_CN", "zh_TW", "ja", "en_US", ...) as the locale
     * of the activity and the application, so later getString calls use it, and stores the
     * resulting getLanguage() code ("cn", "tw", "jp", "en", ...) under "lang" in prefs.
     */
    @SuppressWarnings("deprecation")
    public final void checkVersionAndLanguage(Activity activity, int mode) {
        // For example, "zh_TW" splits into a language and a country, giving Locale("zh", "TW"),
        // which getLanguage later maps to "tw"; a value without "_", such as "ja", becomes a
        // language-only locale.
        String[] selected = PrefsManager.getPrefs().getString("LANG_SELECTED", "").split("_");
        Locale locale = selected.length > 1 ? new Locale(selected[0], selected[1]) : new Locale(selected[0]);
        Locale.setDefault(locale);
        // Both the activity's and the application's resources are updated, because each holds its
        // own Configuration object.
        for (Resources resources : new Resources[]{activity.getResources(), getResources()}) {
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        prefs.edit().putString("lang", getLanguage()).apply();
    }

    /**
     * Does nothing for a null, finishing or destroyed activity. From API 30 it shows a short
     * Snackbar on the content view; on older versions it shows a short Toast.
     */
    public static void showMessage(FragmentActivity activity, String message) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            View contentView = activity.findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else {
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Omits the manufacturer when the model already starts with it, using a case-sensitive match.
     * For example, "HTC" with "HTC One" gives "HTC ONE", while "samsung" with "SM-G991B" gives
     * "SAMSUNG SM-G991B".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model.toUpperCase();
        } else {
            return (manufacturer.toUpperCase()  + " " + model);
        }
    }


}
