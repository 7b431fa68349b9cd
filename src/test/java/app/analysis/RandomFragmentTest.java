/*
 * Robolectric tests for the random-draw tab and for the ads on the tabs. assertDraw() reads the
 * seven ball views back into numbers through ballDrawables and checks that they form a valid draw,
 * while clearBalls() wipes them so a redraw can be detected. The main test runs the toggle spin,
 * pull-to-refresh and a detach/attach cycle, which checks that the fragment's stored ball views
 * belong to the rebuilt layout. The ad test waits for one banner in each tab's container and a
 * native ad with the headline "Test ad" on the latest and draw tabs.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

import net.gallatia.nzlotto.AppTestBase;
import net.gallatia.nzlotto.MainActivity;
import net.gallatia.nzlotto.R;

import org.junit.Test;

public class RandomFragmentTest extends AppTestBase {

    /**
     * The first six ids are the main balls and the seventh is the bonus ball.
     */
    static final int[] BALLS = {R.id.imDrawBall1, R.id.imDrawBall2, R.id.imDrawBall3, R.id.imDrawBall4,
            R.id.imDrawBall5, R.id.imDrawBall6, R.id.imDrawBall7};

    /** Asserts the seven ball views show six distinct sorted numbers of 1..40 and a distinct bonus. */
    static void assertDraw(RandomFragment f) {
        List<Integer> drawn = new ArrayList<>();
        for (int id : BALLS) {
            ImageView ball = f.rootLayout.findViewById(id);
            // A finished draw shows its ball as the image drawable with no background left over
            // from the spin animation.
            assertNull(ball.getBackground());
            // Ball number is the drawable's position in ballDrawables plus one; an unknown
            // drawable gives 0 and fails the range check below.
            drawn.add(f.ballDrawables.indexOf(ball.getDrawable()) + 1);
        }
        for (int i = 0; i < 7; i++) {
            // indexOf(n) == i holds only at the first occurrence, so a repeat fails: for [3, 8,
            // 15, 22, 30, 40, 8] the bonus at index 6 finds 8 at index 1.
            assertTrue(drawn.toString(), drawn.get(i) >= 1 && drawn.get(i) <= 40 && drawn.indexOf(drawn.get(i)) == i);
            // Skipping i = 0 and i = 6 checks that the six main numbers rise strictly while the
            // bonus may have any value.
            assertTrue(drawn.toString(), i == 0 || i == 6 || drawn.get(i - 1) < drawn.get(i));
        }
    }

    static void clearBalls(RandomFragment f) {
        for (int id : BALLS) {
            ((ImageView) f.rootLayout.findViewById(id)).setImageDrawable(null);
        }
    }

    @Test
    public void drawsSpinsAndRedrawsOnToggleOffAndPull() throws Exception {
        MainActivity activity = launch(true).get();
        RandomFragment f = (RandomFragment) showTab(activity, 4);
        assertDraw(f);

        // Turning the toggle on replaces every ball's picture with a running three-frame spin of
        // 100 ms per frame.
        f.binding.btnToggle.performClick();
        for (int id : BALLS) {
            ImageView ball = f.rootLayout.findViewById(id);
            AnimationDrawable spin = (AnimationDrawable) ball.getBackground();
            assertNull(ball.getDrawable());
            assertEquals(3, spin.getNumberOfFrames());
            assertEquals(100, spin.getDuration(0));
            assertTrue(spin.isRunning());
        }
        // Turning the toggle off stops the spin and shows a new valid draw.
        f.binding.btnToggle.performClick();
        assertDraw(f);

        // With the balls cleared first, assertDraw after the pull proves the refresh drew again,
        // since a null drawable reads as 0 and fails.
        clearBalls(f);
        LatestFragmentTest.pull(f.binding.refreshLayout);
        assertDraw(f);

        // Its view rebuilt, it keeps no ball view of the old one.
        activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        // commitNow runs the detach and attach at once, so the view is destroyed and recreated
        // before the checks below.
        activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertDraw(f);
        for (ImageView ball : f.ballViews) {
            // Each stored ball view must be the view with its id in the current root layout, not
            // one left over from the destroyed layout.
            assertSame(ball, f.rootLayout.findViewById(ball.getId()));
        }
    }

    @Test
    public void bannerOnEachTabAndNativeAdsOnLatestAndDraw() {
        MainActivity activity = launch(true).get();
        LatestFragment latest = LatestFragmentTest.latest(activity);
        assertAd(latest.binding.adViewContainer);
        assertNative(latest.binding.nativeAdViewContainer);
        assertAd(((HistoryFragment) showTab(activity, 1)).binding.adViewContainer);
        RandomFragment draw = (RandomFragment) showTab(activity, 4);
        assertAd(draw.binding.adViewContainer);
        assertNative(draw.binding.nativeAdViewContainer);
    }

    static void assertAd(FrameLayout container) {
        // Ads are added after their load completes, so the container is polled until it holds
        // exactly one child.
        waitFor(() -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    static void assertNative(FrameLayout container) {
        waitFor(() -> container.getChildCount() == 1);
        NativeAdView ad = (NativeAdView) container.getChildAt(0);
        // The headline text "Test ad" shows the native ad's views were filled in.
        assertEquals("Test ad", ((TextView) ad.getHeadlineView()).getText().toString());
    }
}
