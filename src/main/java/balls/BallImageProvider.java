/*
 * A stateless, lazily created singleton: getResourceId parses the number and picks one of four
 * drawables by range.
 */
package balls;

import net.gallatia.nzlotto.R;

/**
 * Process-wide singleton that gives the blank ball image for a ball number. The image changes
 * with the decade: 1-10, 11-20, 21-30 and 31-40. "7" and "07" are the same ball.
 */
public final class BallImageProvider {
    public static BallImageProvider instance;

    public static BallImageProvider getInstance() {
        if (instance == null) {
            instance = new BallImageProvider();
        }
        return instance;
    }

    public int getResourceId(String no) {
        // parseInt throws NumberFormatException for null, empty or non-numeric text.
        int ball = Integer.parseInt(no);
        // Values 10 and below, including 0 and negatives, get ball_1; anything above 30, even past
        // 40, gets ball_4.
        if (ball <= 10) {
            return R.drawable.ball_1;
        } else if (ball <= 20) {
            return R.drawable.ball_2;
        } else if (ball <= 30) {
            return R.drawable.ball_3;
        }
        return R.drawable.ball_4;
    }
}
