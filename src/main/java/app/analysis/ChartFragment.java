package app.analysis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.ortiz.touchview.TouchImageView;

import databinding.ChartBinding;
import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;

// Shows the zoomable statistics chart image of one draw range tab, with a banner ad below it.
public class ChartFragment extends Fragment {
    /**
     * Tag used for every debug log line of this class, taken from the full class name.
     */
    public static final String TAG = ChartFragment.class.getName();
    public final boolean debug = AppGlobals.debugEnabled;
    public RelativeLayout rootLayout;
    public ChartBinding binding;
    public MyApp app;
    public SharedPreferences prefs;
    public ViewPager2 pager;
    public x2.h_2 adView;
    public FragmentActivity activity;
    public BitmapLoadCallback chartTarget;
    public String currentTab;

    public float currentZoom;
    // 屏幕宽度
    public int chartWidth;
    public float touchStartX;
    public float touchStartY;

    //new instance for Chart Fragment
    public static ChartFragment newInstance(String tab) {
        ChartFragment f = new ChartFragment();

        // Supply the tab as an argument.
        Bundle args = new Bundle();
        args.putString("tab", tab);
        f.a0(args);

        return f;
    }

    //1、onAttach(Context)：当Fragment和Activity建立关联时调用。
    @Override
    public final void A(Context ctx) {
        super.A(ctx);
        if (debug) {
            Log.d(TAG, "onAttach");
        }
        activity = n();
    }

    //2、onCreate(Bundle)：当创建Fragment时调用。
    @Override
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        app = MyApp.instance;
        prefs = app.prefs;
        // Without arguments currentTab stays null here, and loadChart then falls back to tab "10".
        BaseBundle extras = v;
        if (extras != null) {
            currentTab = extras.getString("tab");
        }
        if (debug) {
            Log.d(TAG, "===================" + TAG + "(" + currentTab + ")===================");
            Log.d(TAG, "onCreate");
        }
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (debug) {
            Log.d(TAG, "onCreateView");
        }
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_chart, parent, false);

        // Bind the child views; the id of the first missing one is reported below
        int missingId = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) androidx.lifecycle.g0.e(view, R.id.ad_view_container);
        if (adViewContainer != null) {
            missingId = R.id.imgStatChart;
            TouchImageView imgStatChart = (TouchImageView) androidx.lifecycle.g0.e(view, R.id.imgStatChart);
            if (imgStatChart != null) {
                missingId = R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) androidx.lifecycle.g0.e(view, R.id.progressBar);
                if (progressBar != null) {
                    missingId = R.id.refreshLayout;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.lifecycle.g0.e(view,
                            R.id.refreshLayout);
                    if (refreshLayout != null) {
                        // Views are kept only when all four exist, so binding is either complete
                        // or null.
                        binding = new ChartBinding(view, adViewContainer, imgStatChart, progressBar, refreshLayout);
                        rootLayout = view;
                        return rootLayout;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void E() {
        super.E();
        if (debug) {
            Log.d(TAG, "onDestroyView");
        }
        if (adView != null) {
            adView.removeAllViews();
        }
        // After this binding is null, so later loadChart or M calls skip all view work until the
        // view is inflated again.
        if (binding != null) {
            binding.adViewContainer.removeAllViews();
            binding.imgStatChart.setImageDrawable(null);
            binding.imgStatChart.setImageResource(0);
            binding.imgStatChart.setBackground(null);
            binding = null;
        }
        if (rootLayout != null) {
            rootLayout = null;

        }
    }

    @Override
    public final void F() {
        super.F();
        if (debug) {
            Log.d(TAG, "onDetach");
        }
        activity = null;
    }

    @Override
    public final void D() {
        super.D();
        if (debug) {
            Log.d(TAG, "onDestroy");
        }
        // The ad is released and cleared so a later M call starts from a new instance.
        if (adView != null) {
            adView.a();
            adView = null;
        }
        // The target is released and its request is handed to the image loader to cancel, so no
        // result is delivered to this fragment after destruction.
        if (chartTarget != null) {

            if (debug) {
                Log.d(TAG, currentTab + ":mPicassoBackgroundTarget is NOT NULL");
            }
            chartTarget.a();
            j8.r_2 picasso = j8.r_2.d();
            if (chartTarget == null) {
                throw new IllegalArgumentException("target cannot be null.");
            }
            picasso.a(chartTarget);// 取消该目标的请求

        }
    }

    @Override
    public final void H() {
        super.H();
        if (debug) {
            Log.d(TAG, "onPause");
        }
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    public final void I() {
        super.I();
        if (debug) {
            Log.d(TAG, "onResume");
        }
        // Only when "advHistory" is on: the first menu item is shown while advanced features are
        // not yet accepted, and hidden once they are.
        if (prefs.getBoolean("advHistory", false)) {
            Menu optionsMenu = AppGlobals.optionsMenu;
            if (optionsMenu != null) {
                optionsMenu.getItem(0).setVisible(!PrefsManager.getInstance().isAdvancedFeaturesAccepted());
            }
        }
        if (adView != null) {
            adView.d();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void M(Bundle bundle) {
        if (debug) {
            Log.d(TAG, "onViewCreated");
        }
        // loadChart builds no request while this width is 0 or less.
        chartWidth = app.getScreenWidth();

        if (binding != null) {
            binding.refreshLayout.setOnRefreshListener(new t2.k_2(this));

            currentZoom = binding.imgStatChart.getCurrentZoom();
            binding.imgStatChart.setOnTouchListener(new ZoomTouchListener(this));
        }

        if (binding != null) {

            // Any earlier ad instance is released before it is replaced, so two are never live at
            // once.
            if (adView != null) {
                adView.a();
            }
            adView = new x2.h_2(activity);
            // The preference key is itself a string resource. The AdMob_latest_ID resource is the
            // fallback when nothing is stored.
            String sBannerID = prefs.getString(w(R.string.charts_id), w(R.string.AdMob_latest_ID));
            if (debug) {
                c0.l_2.e("sBannerID:charts_id:", sBannerID, TAG);
            }
            adView.setAdUnitId(sBannerID);
            binding.adViewContainer.post(new g5.a_2(3, this));
        }

        loadChart();
    }

    public final void loadChart() {
        // When not ready, no URL is built and an error dialog is shown instead.
        if (AppGlobals.isReady) {
            if (currentTab == null) {
                currentTab = "10";
            }
            String[] chartLanguages = {"CN", "TW", "EN"};
            // A missing "lang" gives "ES", which has no chart of its own and so uses the English
            // one.
            String sLang = app.prefs.getString("lang", "es").toUpperCase(); //Spanish by default
            if (debug) {
                c0.l_2.e("sLang:", sLang, TAG);
            }
            // Only CN, TW and EN have their own charts. Tab "20" with "tw" gives chart20_TW.png,
            // while "de" gives chart20_EN.png.
            String sURL = androidx.activity.j_2.d(sLang, chartLanguages) ?
                    "https://apps.chartsource.example/android/nzlotto/xml/chart" + currentTab + "_" + sLang + ".png" :
                    "https://apps.chartsource.example/android/nzlotto/xml/chart" + currentTab + "_EN.png";
            if (debug) {
                DebugUrlLog(sURL);
            }
            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
                // A new target is made for each load and replaces the earlier reference, which D
                // later releases.
                chartTarget = new BitmapLoadCallback(this);
                if (chartWidth > 0) {
                    if (debug) {
                        Log.d(TAG, "chart needs resize");
                    }
                    // Build the image request for the chart URL
                    j8.r_2 picasso = j8.r_2.d();
                    j8.u_2 request;
                    if (sURL == null) {
                        request = new j8.u_2(picasso, null);
                    } else {
                        if (sURL.trim().length() == 0) {
                            throw new IllegalArgumentException("Path must not be empty.");
                        }
                        request = new j8.u_2(picasso, Uri.parse(sURL));
                    }

                    // Network policy flags
                    int[] extraNetworkPolicies = {2};
                    // Both policy sets always hold bit 1 plus the mapped value of policy 2. A
                    // policy of 0 is rejected.
                    request.d |= 1;
                    for (int policy : extraNetworkPolicies) {
                        if (policy == 0) {
                            throw new IllegalArgumentException("Network policy cannot be null.");
                        }
                        request.d = d9.f_2.a(policy) | request.d;
                    }

                    // Memory policy flags
                    int[] extraMemoryPolicies = {2};
                    request.c |= 1;
                    for (int policy : extraMemoryPolicies) {
                        if (policy == 0) {
                            throw new IllegalArgumentException("Memory policy cannot be null.");
                        }
                        request.c = j8.o_2.a(policy) | request.c;
                    }

                    // Load the request into the chart target
                    BitmapLoadCallback target = chartTarget;
                    // The start time is passed into the built request.
                    long started = System.nanoTime();
                    j8.d0_2.a();
                    if (target == null) {
                        throw new IllegalArgumentException("Target must not be null.");
                    }
                    j8.t_2.a_2 data = request.b;
                    // A request without a URI and without the second data value loads nothing.
                    if (data.a == null && data.b == 0) {
                        // nothing to load: only drop an earlier request for the target
                        request.a.a(target);
                    } else {
                        j8.t_2 built = request.a(started);
                        String key = j8.d0_2.b(built);
                        // Bit 1 of c is always set above, so this cache lookup is skipped for
                        // chart requests and the image always goes through a new action.
                        if ((request.c & 1) == 0) {
                            Bitmap cached = request.a.e(key);
                            if (cached != null) {
                                request.a.a(target);
                                target.b(cached);
                                return;
                            }
                        }
                        j8.a0_2 action = new j8.a0_2(request.a, target, built, request.c, request.d, key);
                        request.a.c(action);
                    }
                }
            }
        } else {
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
            // Any failure while building or showing the dialog is only logged in debug builds and
            // otherwise ignored.
            try {
                AlertDialog.Builder chartDialog = new AlertDialog.Builder(activity);
                chartDialog.setTitle(R.string.error_title);
                chartDialog.setMessage(w(R.string.err_no_internet));
                chartDialog.setIcon(R.drawable.ic_error_icon);
                // Not cancelable, so the OK button is the only way to close it.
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
        c0.l_2.e("sURL:", sURL, TAG);
    }

}
