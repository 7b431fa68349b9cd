/*
 * Watches touches on the chart pager's inner RecyclerView and switches swiping on or off for
 * AppGlobals.tabPager, never intercepting events itself. A down or a mostly vertical move locks
 * the pager, and a horizontal move unlocks it only toward a side the saved tab allows. Lifting the
 * finger unlocks it.
 */
package app.analysis;

import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class TouchScrollListener implements RecyclerView.OnItemTouchListener {

    /**
     * Start of the current gesture in pixels, truncated to int; reset to 0 on ACTION_UP.
     */
    public int originX = 0;
    public int originY = 0;

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Nothing to do
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {

        boolean isScrollingRight;

        if (AppGlobals.tabPager == null) return false;

        switch (event.getAction()) {

            // A down event falls through to the tail and locks the pager until a move or up
            // decides otherwise.
            case MotionEvent.ACTION_DOWN:
                originX = (int) event.getX();
                originY = (int) event.getY();
                if (ChartTabFragment.DEBUG) Log.d(ChartTabFragment.TAG, "ACTION_DOWN:" + originX);
                break;

            case MotionEvent.ACTION_MOVE:
                if (ChartTabFragment.DEBUG) Log.d(ChartTabFragment.TAG, "lastX:" + originX);
                // True when the finger is left of its start, e.g. from x=300 to x=250.
                isScrollingRight = event.getX() < originX;
                if (AppGlobals.tabPager == null) return false;

                // Mostly vertical drags, e.g. dy 40 against dx 10, keep the pager locked through
                // the tail.
                if ((Math.abs(originY - event.getY()) - Math.abs(originX - event.getX())) > 0) {
                    if (ChartTabFragment.DEBUG) Log.d(ChartTabFragment.TAG, "isScrollingUpOrDown");

                } else if (isScrollingRight) {
                    if (ChartTabFragment.DEBUG) Log.d(ChartTabFragment.TAG, "ACTION_MOVE:isScrollingRight:" + AppGlobals.savedTag);
                    // Only tab "100" or a tag outside the four unlocks this direction; "10", "20"
                    // and "40" fall to the tail and stay locked.
                    if (!AppGlobals.savedTag.equals("10") && !AppGlobals.savedTag.equals("20") && !AppGlobals.savedTag.equals("40")) {
                        if (!AppGlobals.savedTag.equals("100") && ChartTabFragment.DEBUG) Log.d(ChartTabFragment.TAG, "not match:" + AppGlobals.savedTag);
                        AppGlobals.tabPager.setUserInputEnabled(true);
                        return false;
                    }
                } else {
                    if (ChartTabFragment.DEBUG) Log.d(ChartTabFragment.TAG, "ACTION_MOVE:isScrollingLeft:" + AppGlobals.savedTag);
                    // Mirror of the case above: only tab "10" or an unknown tag unlocks this
                    // direction.
                    if (!AppGlobals.savedTag.equals("100") && !AppGlobals.savedTag.equals("40") && !AppGlobals.savedTag.equals("20")) {
                        if (!AppGlobals.savedTag.equals("10") && ChartTabFragment.DEBUG) Log.d(ChartTabFragment.TAG, "not match:" + AppGlobals.savedTag);
                        AppGlobals.tabPager.setUserInputEnabled(true);
                        return false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                originX = 0;
                originY = 0;
                AppGlobals.tabPager.setUserInputEnabled(true);
                return false;

            default:
                return false;
        }
        AppGlobals.tabPager.setUserInputEnabled(false);
        return false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Nothing to do
    }

}
