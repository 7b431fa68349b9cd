package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener
        implements SwipeRefreshLayout.f_2 {
    public final RandomFragment fragment;

    public RefreshListener(final RandomFragment randomFragment) {
        fragment = randomFragment;
    }

    @Override
    public void b() {
        fragment.resetBalls();
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
