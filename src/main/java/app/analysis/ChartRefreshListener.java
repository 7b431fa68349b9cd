package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Reloads the chart on a pull, then stops the refresh spinner, which nothing else stops.
 */
public final class ChartRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChartFragment fragment;

    public ChartRefreshListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadChart();
        if (fragment.binding != null) {
            fragment.binding.refreshLayout.setRefreshing(false);
        }
    }
}
