/*
 * Paces interstitial ads by counting tab selections in the manager's requestCount. Below
 * maxRequest the count is raised; at or above it the static interstitial is shown and the count
 * restarts at 1. If no ad is loaded, it first asks for one with InterstitialAds.sApp.
 */
package app.analysis;

import android.app.Activity;
import android.util.Log;

import com.google.android.material.tabs.TabLayout;

/**
 * On each tab selection, may show an interstitial and records the tab's tag as
 * AppGlobals.savedState.
 */
public final class TabSelectedAdsListener implements TabLayout.OnTabSelectedListener {

    public final String TAG = TabSelectedAdsListener.class.getName();
    public final boolean DEBUG = AppGlobals.debugEnabled;
    public final Activity activity;
    public final InterstitialAds adsManager;

    public TabSelectedAdsListener(Activity activity, InterstitialAds interstitialAds) {
        this.activity = activity;
        adsManager = interstitialAds;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (!adsManager.isAdLoaded) {
            if (InterstitialAds.DEBUG) Log.d("f9.f1", "Ads not loaded try to reload ads again");
            adsManager.loadAd(InterstitialAds.sApp);
        }
        // isAdLoaded is checked again after the load request; while it stays false, neither
        // counting nor showing happens on this selection.
        if (adsManager.isAdLoaded) {
            // Show the ad only every maxRequest tab selections
            int requestCount = adsManager.requestCount;
            // With maxRequest 3, starting from 1 the count becomes 2, then 3, and the third
            // selection shows the ad and resets the count to 1.
            if (requestCount >= adsManager.maxRequest) {
                if (adsManager.isAdLoaded) {
                    InterstitialAds.sInterstitialAd.show(activity);
                    adsManager.requestCount = 1;
                } else if (InterstitialAds.DEBUG) {
                    Log.d("f9.f1", "Ads not ready");
                }
            } else {
                adsManager.requestCount = requestCount + 1;
            }
            if (InterstitialAds.DEBUG) {
                Log.d("f9.f1", "myInterstitialAd: maxRequest: " + adsManager.maxRequest
                        + " | mRequest: " + adsManager.requestCount);
            }
        }

        ScreenHelper.getInstance();
        AppGlobals.savedState = (String) tab.getTag();
        if (DEBUG) Log.d(TAG, "onTabSelected:" + tab.getTag());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Nothing to do
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        // Nothing to do
    }

}
