/*
 * Gathers the latest-draw screen's views into final fields that a fourteen-argument constructor
 * fills once. It holds no logic and lets the fragment update the result tables, prize tables,
 * notices and ad slots without repeated lookups.
 */
package views;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of layout fragment_latest that LatestFragment keeps, named after their ids.
 */
public final class LatestBinding {
    public final RelativeLayout rootView;
    public final TableLayout lottoPrizeTable;
    public final TableLayout powerballPrizeTable;
    public final TableLayout strikePrizeTable;
    /**
     * One of two ad slots; nativeAdViewContainer below is the native ad container to which
     * UpdateNativeAdTask is posted.
     */
    public final FrameLayout adViewContainer;
    public final ImageView ivPowerball;
    public final FrameLayout nativeAdViewContainer;
    public final ProgressBar progressBar;
    /**
     * RefreshListener turns this layout's spinner off right after it starts a reload.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final TableLayout tlBallResult;
    public final TableLayout tlStrikeResult;
    public final TextView tvDrawDate;
    public final TextView tvDrawNo;
    public final TextView tvNotices;

    /**
     * Arguments follow the field order. Many share a type, so swapping two TableLayouts or
     * TextViews still compiles but binds the wrong view.
     */
    public LatestBinding(RelativeLayout rootView, TableLayout lottoPrizeTable, TableLayout powerballPrizeTable,
            TableLayout strikePrizeTable, FrameLayout adViewContainer, ImageView ivPowerball,
            FrameLayout nativeAdViewContainer, ProgressBar progressBar, SwipeRefreshLayout refreshLayout,
            TableLayout tlBallResult, TableLayout tlStrikeResult, TextView tvDrawDate, TextView tvDrawNo,
            TextView tvNotices) {
        this.rootView = rootView;
        this.lottoPrizeTable = lottoPrizeTable;
        this.powerballPrizeTable = powerballPrizeTable;
        this.strikePrizeTable = strikePrizeTable;
        this.adViewContainer = adViewContainer;
        this.ivPowerball = ivPowerball;
        this.nativeAdViewContainer = nativeAdViewContainer;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.tlBallResult = tlBallResult;
        this.tlStrikeResult = tlStrikeResult;
        this.tvDrawDate = tvDrawDate;
        this.tvDrawNo = tvDrawNo;
        this.tvNotices = tvNotices;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
