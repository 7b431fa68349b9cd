/*
 * On a swipe-refresh, starts the fragment's loadData and immediately clears the refresh spinner
 * instead of waiting for loading to finish.
 */
package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HotCoolFragment fragment;
    public SwipeRefreshListener(HotCoolFragment fragment) { this.fragment = fragment; }
    @Override
    public void onRefresh() {
        fragment.loadData();
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
