/*
 * Immutable holder: every field is set once from the constructor arguments, and getRoot returns
 * the RelativeLayout root passed in.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of layout fragment_random that RandomFragment keeps, named after their ids.
 */
public final class RandomFragmentBinding {
    public final RelativeLayout rootView;
    public final FrameLayout adViewContainer;
    public final ToggleButton btnToggle;
    public final FrameLayout nativeAdViewContainer;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Arguments are stored without null checks, so each view must have been found before this is
     * built; a missing one fails only when used.
     */
    public RandomFragmentBinding(RelativeLayout rootView, FrameLayout adViewContainer, ToggleButton btnToggle,
            FrameLayout nativeAdViewContainer, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.btnToggle = btnToggle;
        this.nativeAdViewContainer = nativeAdViewContainer;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Returns the root exactly as passed to the constructor.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
