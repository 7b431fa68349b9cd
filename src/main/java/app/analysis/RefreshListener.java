/*
 * On a swipe-to-refresh gesture, resets the fragment's balls and then turns the refresh spinner
 * off at once instead of waiting for other work.
 */
package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {
    public final RandomFragment fragment;

    public RefreshListener(final RandomFragment randomFragment) {
        fragment = randomFragment;
    }

    @Override
    public void onRefresh() {
        fragment.resetBalls();
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
