/*
 * Connects the swipe gesture on LatestFragment's refresh layout to a reload of that fragment.
 */
package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.LatestFragment;

public class RefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {
    public final LatestFragment fragment;

    public RefreshListener(final LatestFragment latestFragment) {
        fragment = latestFragment;
    }

    @Override
    public void onRefresh() {
        // Reloads the latest draw; the progress bar shows while it downloads.
        fragment.loadData();
        // The swipe spinner is hidden straight away, so only one indicator is visible during the
        // reload.
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
