/*
 * Runnable whose job is chosen by type. Type 0 treats target as a NumberAnalysisFragment and,
 * while its binding exists, loads its banner ad into the ad container. Any other type treats
 * target as a MainActivity and clears its backPressedOnce flag.
 */
package app.analysis;

import net.gallatia.nzlotto.MainActivity;

public class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunnable(final int type, final Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                NumberAnalysisFragment fragment = (NumberAnalysisFragment) target;
                if (fragment.binding != null) {
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    fragment.adView.setAdSize(fragment.app.getAdSize());
                    fragment.adView.loadAd(adRequest);
                    fragment.binding.adViewContainer.removeAllViews();
                    fragment.binding.adViewContainer.addView(fragment.adView);
                }
            }
            break;
            default: {
                // The cast throws ClassCastException when target is not a MainActivity, so each
                // type must be paired with the right target.
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.backPressedOnce = false;
            }
            break;
        }
    }
}
