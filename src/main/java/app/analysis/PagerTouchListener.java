/*
 * Decides, for each touch on a RecyclerView, whether the shared tab pager in AppGlobals.tabPager
 * may take swipes, by switching its user input on or off, and it never claims the touch itself. A
 * press records the start point and locks the pager, and a release unlocks it. A move compares the
 * vertical and horizontal distance from that start point. For a horizontal move, it uses the
 * direction and AppGlobals.lastTag, which TabSelectListener sets, to choose whether the pager
 * stays locked.
 */
package app.analysis;

import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class PagerTouchListener implements RecyclerView.OnItemTouchListener {
    public final AnalysisTabFragment fragment;
    /**
     * Start of the current gesture in view pixels, truncated to int; set back to 0 on release.
     */
    public int startX;
    public int startY;

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent event) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public PagerTouchListener(AnalysisTabFragment analysisTabFragment) {
        this.fragment = analysisTabFragment;
        this.startX = 0;
        this.startY = 0;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        // True when the finger is now left of where it went down.
        boolean isLeftShift;
        if (AppGlobals.tabPager != null) {
            // Any other action leaves the pager state as it is.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.startX = (int) event.getX();
                    this.startY = (int) event.getY();
                    if (this.fragment.debug) {
                        Log.d(AnalysisTabFragment.TAG, "ACTION_DOWN:" + this.startX);
                    }
                    // The pager is locked from the first touch, so it cannot begin a swipe before
                    // the move has been classified.
                    AppGlobals.tabPager.setUserInputEnabled(false);
                    break;
                case MotionEvent.ACTION_UP:
                    this.startX = 0;
                    this.startY = 0;
                    if (this.fragment.debug) {
                        Log.d(AnalysisTabFragment.TAG, "ACTION_UP");
                    }
                    AppGlobals.tabPager.setUserInputEnabled(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.fragment.debug) {
                        Log.d(AnalysisTabFragment.TAG, "ACTION_MOVE");
                    }
                    isLeftShift = event.getX() < this.startX;
                    if (AppGlobals.tabPager != null) {
                        if (Math.abs(this.startY - event.getY())
                                - Math.abs(this.startX - event.getX()) > 0.0f) {
                            if (this.fragment.debug) {
                                Log.d(AnalysisTabFragment.TAG, "isScrollingUpOrDown");
                            }
                        } else {
                            // Tabs mapped to 0..2 keep the pager locked; any other result hands the swipe to the pager
                            int targetIndex = 3;
                            if (isLeftShift) {
                                switch (AppGlobals.lastTag) {
                                    case "HotCold":
                                        targetIndex = 0;
                                        break;
                                    case "Numbers":
                                        targetIndex = 2;
                                        break;
                                    case "OddEven":
                                        targetIndex = 1;
                                        break;
                                    case "Combinations":
                                        break;
                                    default:
                                        targetIndex = -1;
                                        break;
                                }
                            } else {
                                switch (AppGlobals.lastTag) {
                                    case "HotCold":
                                        break;
                                    case "Numbers":
                                        targetIndex = 2;
                                        break;
                                    case "OddEven":
                                        targetIndex = 0;
                                        break;
                                    case "Combinations":
                                        targetIndex = 1;
                                        break;
                                    default:
                                        targetIndex = -1;
                                        break;
                                }
                            }
                            // Tracing the switches: a left move with "Combinations" keeps 3 and
                            // frees the pager, a right move with "HotCold" also keeps 3, a left
                            // move with "HotCold" gives 0 and stays locked, and an unlisted tag
                            // gives -1, which frees the pager.
                            if (targetIndex != 0 && targetIndex != 1 && targetIndex != 2) {
                                AppGlobals.tabPager.setUserInputEnabled(true);
                                // This break leaves the outer switch, so the lock below is
                                // skipped.
                                break;
                            }
                        }
                        AppGlobals.tabPager.setUserInputEnabled(false);
                    }
                    break;
            }
        }
        // Returning false leaves every event with the RecyclerView; the listener only changes
        // whether the pager reacts.
        return false;
    }
}
