/*
 * Immutable holder for one screen's views: each is stored once by the constructor and getRoot
 * returns the RelativeLayout root.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ortiz.touchview.TouchImageView;

/**
 * Views of layout fragment_chart, found by ChartFragment.
 */
public final class ChartBinding {
    public final RelativeLayout rootView;
    public final FrameLayout adViewContainer;
    /**
     * TouchImageView is the library's zoomable ImageView, so panning and pinch-zoom are handled by
     * the view itself.
     */
    public final TouchImageView imgStatChart;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * No null checks; the caller must pass every view.
     */
    public ChartBinding(RelativeLayout rootView, FrameLayout adViewContainer, TouchImageView imgStatChart,
                        ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.imgStatChart = imgStatChart;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
