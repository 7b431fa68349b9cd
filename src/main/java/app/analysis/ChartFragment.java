/*
 * Displays one chart image inside a pager tab. newInstance passes in the tab key as a fragment
 * argument. onCreateView binds the four required child views into a ChartBinding, or throws naming
 * the first one that is missing. onViewCreated wires pull-to-refresh, a zoom touch listener and a
 * banner ad, then calls loadChart, which builds a language-specific image URL from the tab key and
 * the "lang" preference and has Picasso fetch it, bypassing every cache, into a BitmapLoadCallback
 * target. The lifecycle callbacks create and clear the shared binding, adView and chartTarget
 * fields, so each view step checks binding for null.
 */
package app.analysis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

import databinding.ChartBinding;
import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;

// Shows the zoomable statistics chart image of one draw range tab, with a banner ad below it.
public class ChartFragment extends Fragment {
    public static final String TAG = ChartFragment.class.getName();
    public final boolean debug = AppGlobals.debugEnabled;
    public RelativeLayout rootLayout;
    public ChartBinding binding;
    public MyApp app;
    public SharedPreferences prefs;
    public ViewPager2 pager;
    public AdView adView;
    public FragmentActivity activity;
    /**
     * Holds the latest Picasso target so that onDestroy can run its failure path and cancel its
     * request.
     */
    public BitmapLoadCallback chartTarget;
    /**
     * Tab key from the "tab" argument, such as "10", which is pasted into the chart file name;
     * loadChart sets it to "10" if it is still null.
     */
    public String currentTab;

    /**
     * Zoom level read from the chart view in onViewCreated.
     */
    public float currentZoom;
    // 屏幕宽度
    public int chartWidth;
    public float minZoom;
    public float maxZoom;

    //new instance for Chart Fragment
    public static ChartFragment newInstance(String tab) {
        ChartFragment fragment = new ChartFragment();

        // Supply the tab as an argument.
        Bundle args = new Bundle();
        // Read back under the same "tab" key in onCreate.
        args.putString("tab", tab);
        fragment.setArguments(args);

        return fragment;
    }

    //1、onAttach(Context)：当Fragment和Activity建立关联时调用。
    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (debug) {
            Log.d(TAG, "onAttach");
        }
        // Used as the context for the AdView and the error dialog; onDetach sets it back to null.
        activity = getActivity();
    }

    //2、onCreate(Bundle)：当创建Fragment时调用。
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app and prefs must be set here, because onResume, onViewCreated and loadChart read them
        // without null checks.
        app = MyApp.instance;
        prefs = app.prefs;
        BaseBundle extras = getArguments();
        if (extras != null) {
            // Without arguments currentTab stays null until loadChart gives it a default.
            currentTab = extras.getString("tab");
        }
        if (debug) {
            Log.d(TAG, "===================" + TAG + "(" + currentTab + ")===================");
            Log.d(TAG, "onCreate");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (debug) {
            Log.d(TAG, "onCreateView");
        }
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_chart, parent, false);

        // Bind the child views; the id of the first missing one is reported below
        int missingId = R.id.ad_view_container;
        FrameLayout adViewContainer = view.findViewById(R.id.ad_view_container);
        if (adViewContainer != null) {
            missingId = R.id.imgStatChart;
            TouchImageView imgStatChart = view.findViewById(R.id.imgStatChart);
            if (imgStatChart != null) {
                missingId = R.id.progressBar;
                ProgressBar progressBar = view.findViewById(R.id.progressBar);
                if (progressBar != null) {
                    missingId = R.id.refreshLayout;
                    SwipeRefreshLayout refreshLayout = view.findViewById(
                            R.id.refreshLayout);
                    if (refreshLayout != null) {
                        // Only when all four lookups succeed is a binding built and the view
                        // returned.
                        binding = new ChartBinding(view, adViewContainer, imgStatChart, progressBar, refreshLayout);
                        rootLayout = view;
                        return rootLayout;
                    }
                }
            }
        }
        // missingId still holds the id of the lookup that failed; for example, a layout without a
        // progress bar reports the name of R.id.progressBar.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (debug) {
            Log.d(TAG, "onDestroyView");
        }
        // The ad view is only emptied here, because the fragment can outlive its view; it is
        // destroyed in onDestroy.
        if (adView != null) {
            adView.removeAllViews();
        }
        // After this binding is null, so later loadChart or onViewCreated calls skip all view work until the
        // view is inflated again.
        if (binding != null) {
            binding.adViewContainer.removeAllViews();
            binding.imgStatChart.setImageDrawable(null);
            // Both the drawable and the resource are cleared, so the chart view keeps no image
            // once its view is gone.
            binding.imgStatChart.setImageResource(0);
            binding.imgStatChart.setBackground(null);
            binding = null;
        }
        if (rootLayout != null) {
            rootLayout = null;

        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (debug) {
            Log.d(TAG, "onDetach");
        }
        activity = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (debug) {
            Log.d(TAG, "onDestroy");
        }
        // The ad is released and cleared so a later onViewCreated call starts from a new instance.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (chartTarget != null) {

            if (debug) {
                Log.d(TAG, currentTab + ":mPicassoBackgroundTarget is NOT NULL");
            }
            // The target's failure path runs with null arguments, since there is no exception, and
            // Picasso then drops any request still pending for it.
            chartTarget.onBitmapFailed(null, null);
            Picasso.get().cancelRequest(chartTarget);// 取消该目标的请求

        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (debug) {
            Log.d(TAG, "onPause");
        }
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (debug) {
            Log.d(TAG, "onResume");
        }
        // Only when the "advHistory" preference is on, the first options menu item stays visible
        // until the advanced features have been accepted.
        if (prefs.getBoolean("advHistory", false)) {
            Menu optionsMenu = AppGlobals.optionsMenu;
            if (optionsMenu != null) {
                optionsMenu.getItem(0).setVisible(!PrefsManager.getInstance().isAdvancedFeaturesAccepted());
            }
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (debug) {
            Log.d(TAG, "onViewCreated");
        }
        chartWidth = app.getScreenWidth();

        if (binding != null) {
            // A pull reloads the chart and stops the refresh spinner at once, while the progress
            // bar tracks the download; the inner null check covers a refresh arriving after the
            // view is destroyed.
            binding.refreshLayout.setOnRefreshListener(() -> {
                loadChart();
                if (binding != null) {
                    binding.refreshLayout.setRefreshing(false);
                }
            });

            currentZoom = binding.imgStatChart.getCurrentZoom();
            binding.imgStatChart.setOnTouchListener(new ZoomTouchListener(this));
        }

        if (binding != null) {

            // An ad left from an earlier view is destroyed before a new one replaces it, since
            // onDestroyView only empties it.
            if (adView != null) {
                adView.destroy();
            }
            adView = new AdView(activity);
            // The charts_id preference holds the ad unit id, and the AdMob_latest_ID string is the
            // fallback.
            String sBannerID = prefs.getString(getString(R.string.charts_id), getString(R.string.AdMob_latest_ID));
            if (debug) {
                Log.d(TAG, "sBannerID:charts_id:" + sBannerID);
            }
            adView.setAdUnitId(sBannerID);
            // Sizing and loading are posted to run later from the message queue, and the binding
            // check skips them if the view was destroyed in between.
            binding.adViewContainer.post(() -> {
                if (binding != null) {
                    adView.setAdSize(app.getAdSize());
                    adView.loadAd(new AdRequest.Builder().build());
                    binding.adViewContainer.removeAllViews();
                    binding.adViewContainer.addView(adView);
                }
            });
        }

        // loadChart also runs when binding is null, but then it only builds the URL or shows the
        // error dialog.
        loadChart();
    }

    public final void loadChart() {
        // When AppGlobals.isReady is false, the no-internet dialog is shown instead of loading.
        if (AppGlobals.isReady) {
            if (currentTab == null) {
                currentTab = "10";
            }
            // Only these three codes have their own chart files, and any other code, including the
            // default "es", falls back to EN; for example, lang "tw" with tab "40" gives
            // chart40_TW.png, while "fr" gives chart40_EN.png.
            String[] chartLanguages = {"CN", "TW", "EN"};
            // Upper-casing makes the match against the array case-insensitive.
            String sLang = app.prefs.getString("lang", "es").toUpperCase(); //Spanish by default
            if (debug) {
                Log.d(TAG, "sLang:" + sLang);
            }
            String sURL = Arrays.asList(chartLanguages).contains(sLang) ?
                    "https://apps.chartsource.example/android/nzlotto/xml/chart" + currentTab + "_" + sLang + ".png" :
                    "https://apps.chartsource.example/android/nzlotto/xml/chart" + currentTab + "_EN.png";
            if (debug) {
                DebugUrlLog(sURL);
            }
            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
                // A new target is made for each load and replaces the earlier reference, which onDestroy
                // later releases.
                chartTarget = new BitmapLoadCallback(this);
                // With a width of zero or less the progress bar is shown, but no request starts.
                if (chartWidth > 0) {
                    if (debug) {
                        Log.d(TAG, "chart needs resize");
                    }
                    // Load the chart without any cache into the chart target
                    Picasso.get().load(sURL).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(chartTarget);
                }
            }
        } else {
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
            try {
                // Any exception while building or showing the dialog, such as getString failing on
                // a detached fragment, is caught and logged only in debug builds.
                AlertDialog.Builder chartDialog = new AlertDialog.Builder(activity);
                chartDialog.setTitle(R.string.error_title);
                chartDialog.setMessage(getString(R.string.err_no_internet));
                chartDialog.setIcon(R.drawable.ic_error_icon);
                chartDialog.setCancelable(false);
                chartDialog.setNegativeButton("OK", new DismissListener2());
                chartDialog.create().show();
            } catch (Exception e) {
                if (debug) {
                    Log.e(TAG, "Show Dialog: " + e.getMessage());
                }
            }
        }
    }

    private void DebugUrlLog(String sURL) {
        Log.d(TAG, "sURL:" + sURL);
    }

}
