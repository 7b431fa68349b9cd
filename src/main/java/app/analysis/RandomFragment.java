/*
 * Shows a random draw of seven numbered balls together with banner and native ads. onAttach() and
 * onCreate() cache the host activity, the app and its preferences, and onCreateView() checks the
 * layout and builds the binding. onViewCreated() wires the toggle and refresh listeners, starts
 * the ad loads, paints the numbers 1 to 40 onto ball bitmaps and shows a first draw through
 * resetBalls(). toggleAnimations() either cycles random ball frames on the seven ball views or
 * stops them and shows six distinct sorted numbers plus a distinct bonus. The drawable, view and
 * animation lists are shared by these methods, and the view-bound ones are emptied when the view
 * goes.
 */
package app.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.NativeAdLoadTask;
import balls.BallImageProvider;
import app.databinding.RandomFragmentBinding;
import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;

public class RandomFragment extends Fragment {
    public static final String TAG = RandomFragment.class.getName();
    /**
     * Ball animations; resetBalls() fills this list through addBallAnimations(), and it is cleared
     * together with the view.
     */
    public final ArrayList<AnimationDrawable> animations = new ArrayList<>();
    /**
     * One drawable per number: index n-1 holds the ball labeled n, for n from 1 to 40.
     */
    public final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();
    /**
     * Ball views collected by setupBallAnimation(); toggleAnimations() clears their images before
     * it shows a result.
     */
    public final ArrayList<ImageView> ballViews = new ArrayList<>();
    public ViewGroup container;
    public MyApp app;
    public AdView bannerAd;
    public NativeAd nativeAd;
    /**
     * Pixel text size for the ball labels, set in onViewCreated().
     */
    public int ballFontSize;
    /**
     * Side length in pixels of each ball view, set in onViewCreated() and applied when a result is
     * shown.
     */
    public int ballSize;
    /**
     * Root of the current view; the ball views are looked up from it.
     */
    public RelativeLayout rootLayout;
    public RandomFragmentBinding binding;
    public final boolean debug = AppGlobals.debugEnabled;
    public FragmentActivity activity;
    public SharedPreferences prefs;
    /**
     * True while the toggle has the animations running; resetBalls() unchecks the toggle when this
     * is set.
     */
    public boolean running = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // app and prefs are set here because onViewCreated() reads the ad IDs from prefs.
        super.onCreate(savedInstanceState);
        if (debug) {
            Log.d(TAG, "onCreate");
        }
        this.app = MyApp.instance;
        this.prefs = this.app.prefs;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.debug) {
            Log.d(TAG, "onCreateView");
        }
        // Not attached to container here; the returned view is added by the fragment framework.
        View rootView = layoutInflater.inflate(R.layout.fragment_random, container, false);
        // viewId always holds the ID being checked, so the exception names the first missing view.
        int viewId = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) rootView.findViewById(R.id.ad_view_container);
        if (adViewContainer != null) {
            viewId = R.id.btnToggle;
            ToggleButton toggleButton = (ToggleButton) rootView.findViewById(R.id.btnToggle);
            if (toggleButton != null) {
                viewId = R.id.imDrawBall1;
                if (rootView.findViewById(R.id.imDrawBall1) != null) {
                    viewId = R.id.imDrawBall2;
                    if (rootView.findViewById(R.id.imDrawBall2) != null) {
                        viewId = R.id.imDrawBall3;
                        if (rootView.findViewById(R.id.imDrawBall3) != null) {
                            viewId = R.id.imDrawBall4;
                            if (rootView.findViewById(R.id.imDrawBall4) != null) {
                                viewId = R.id.imDrawBall5;
                                if (rootView.findViewById(R.id.imDrawBall5) != null) {
                                    viewId = R.id.imDrawBall6;
                                    if (rootView.findViewById(R.id.imDrawBall6) != null) {
                                        viewId = R.id.imDrawBall7;
                                        if (rootView.findViewById(R.id.imDrawBall7) != null) {
                                            viewId = R.id.lblRandomTitle;
                                            if (rootView.findViewById(R.id.lblRandomTitle) != null) {
                                                viewId = R.id.nativeAd_view_container;
                                                FrameLayout nativeAdViewContainer = (FrameLayout) rootView.findViewById(R.id.nativeAd_view_container);
                                                if (nativeAdViewContainer != null) {
                                                    viewId = R.id.refreshLayout;
                                                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
                                                    if (swipeRefreshLayout != null) {
                                                        viewId = R.id.scrollView1;
                                                        if (rootView.findViewById(R.id.scrollView1) != null) {
                                                            viewId = R.id.tableRow3;
                                                            if (rootView.findViewById(R.id.tableRow3) != null) {
                                                                viewId = R.id.textView2;
                                                                if (rootView.findViewById(R.id.textView2) != null) {
                                                                    viewId = R.id.tvNotices;
                                                                    if (rootView.findViewById(R.id.tvNotices) != null) {
                                                                        // Reached only once every listed view exists. The
                                                                        // binding keeps the root, both ad containers, the
                                                                        // toggle and the refresh layout, and the other views
                                                                        // are only checked for presence.
                                                                        this.binding = new RandomFragmentBinding(
                                                                                (RelativeLayout) rootView,
                                                                                adViewContainer,
                                                                                toggleButton,
                                                                                nativeAdViewContainer,
                                                                                swipeRefreshLayout);
                                                                        this.rootLayout = (RelativeLayout) rootView;
                                                                        this.container = container;
                                                                        return rootView;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName() puts the full resource name of the first missing view into the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.debug) {
            Log.d(TAG, "onDestroy");
        }
        // Ads are released here rather than in onDestroyView(), so the banner object outlives a destroyed view
        // until the fragment itself goes.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
            // Set to null after destroy, so onPause() and onResume() skip a released banner.
            this.bannerAd = null;
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
        if (this.rootLayout != null) {
            this.rootLayout = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.debug) {
            Log.d(TAG, "onDestroyView");
        }
        // Containers are emptied so the ad views leave the old hierarchy. binding becomes null,
        // which resetBalls() and onViewCreated() check.
        if (this.bannerAd != null) {
            this.bannerAd.removeAllViews();
        }
        if (this.binding != null) {
            this.binding.adViewContainer.removeAllViews();
            this.binding.nativeAdViewContainer.removeAllViews();
            this.binding = null;
        }
        // The ball views and their animations belong to the old view and go with it.
        this.ballViews.clear();
        this.animations.clear();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (this.debug) {
            Log.d(TAG, "onDetach");
        }
        // toggleAnimations() reads the package name from this activity, so a draw must not be
        // shown after detach.
        this.activity = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.debug) {
            Log.d(TAG, "onPause");
        }
        if (this.bannerAd != null) {
            this.bannerAd.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.debug) {
            Log.d(TAG, "onResume");
        }
        // Turns pager swipes back on when the fragment resumes, undoing any lock that
        // PagerTouchListener left in place.
        if (AppGlobals.tabPager != null) {
            AppGlobals.tabPager.setUserInputEnabled(true);
        }
        if (this.bannerAd != null) {
            this.bannerAd.resume();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (this.debug) {
            Log.d(TAG, "onViewCreated");
        }
        if (this.binding != null) {
            this.binding.refreshLayout.setOnRefreshListener(new RefreshListener(this));
            // Unchecked before its listener is set, so this reset does not reach
            // CheckChangeListener.
            this.binding.btnToggle.setChecked(false);
            this.binding.btnToggle.setOnCheckedChangeListener(new CheckChangeListener(this));
        }
        int defaultSize = this.getResources().getInteger(R.integer.BallScaleFactor_Draw);
        int ballSizeFactor = ScreenHelper.getInstance().adjustForSize(defaultSize);
        // Derived through ScreenHelper from the BallScaleFactor_Draw integer; toggleAnimations()
        // uses it as the width and height of each ball view.
        this.ballSize = ScreenHelper.columnWidth(ballSizeFactor);
        this.ballFontSize =
                (int) this.getResources().getDimension(R.dimen.BallFontSize);
        if (this.debug) {
            Log.d(TAG, "iDefaultBallSizeFactor" + defaultSize);
        }
        if (this.debug) {
            Log.d(TAG, "iBallSizeFactor:" + ballSizeFactor);
        }
        if (this.debug) {
            Log.d(TAG, "iBallSize:" + this.ballSize);
        }
        if (this.binding != null) {
            if (this.bannerAd != null) {
                // A banner kept from an earlier view is destroyed before it is replaced.
                this.bannerAd.destroy();
            }
            // Uses the host set in onAttach(), so this must run after attach.
            this.bannerAd = new AdView(this.activity);
            // The ad unit ID comes from preferences under the key named by random_id, with
            // AdMob_latest_ID as the default.
            String sBannerID = this.prefs.getString(this.getString(R.string.random_id),
                    this.getString(R.string.AdMob_latest_ID));
            if (this.debug) {
                Log.e(TAG, "sBannerID:random_id:" + sBannerID);
            }
            this.bannerAd.setAdUnitId(sBannerID);
            // Posted to the container's queue, so the load in AdLoadTask runs on the UI thread
            // after the current pass.
            this.binding.adViewContainer.post(new AdLoadTask(this));
            boolean bDraw = this.app.prefs.getBoolean(
                    "draw", false);
            if (this.debug) {
                Log.d(TAG, "nativeAdsSP:bDraw:" + bDraw);
            }
            // The native ad loads only when the "draw" preference is true; it is false by default.
            if (bDraw) {
                String randomNativeID = this.prefs.getString(this.getString(R.string.nativeRandom_id),
                this.getString(R.string.AdMob_native_latest_ID));
                this.binding.nativeAdViewContainer.post(new NativeAdLoadTask(1, this, randomNativeID));
            }
        }
        // Emptied so that a recreated view does not append a second set of 40, which would break
        // the rule that the index equals the number minus one.
        if (!this.ballDrawables.isEmpty()) {
            this.ballDrawables.clear();
        }
        BallImageProvider ballImageProvider = BallImageProvider.getInstance();
        for (int i = 1; i <= 40; i++) {
            // The format string has no specifiers, so format returns "00" plus i unchanged.
            // Cutting off as many characters as i has digits then pads to two digits: 7 gives
            // "007" and then "07", and 23 gives "0023" and then "23".
            String ballStr = String.format("00".concat(String.valueOf(i)), "%s", new Object[0])
                    .substring(Integer.toString(i).length());
            int resId = ballImageProvider.getResourceId(ballStr);
            // copy(ARGB_8888, true) gives a mutable bitmap, which the Canvas below needs in order
            // to draw on it.
            Bitmap bitmap =
                    BitmapFactory.decodeResource(this.getResources(), resId)
                            .copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(1.0f);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int fontSize = this.ballFontSize;
            // A negative dimension falls back to half the smaller side, so a 120x100 bitmap gets
            // size 50.
            if (fontSize < 0) {
                fontSize = Math.min(width, height) / 2;
            }
            paint.setTextSize(fontSize);
            Canvas canvas = new Canvas(bitmap);
            float textY = height / 2.0f;
            float descent = paint.descent();
            float ascent = paint.ascent();
            // Ascent is negative, so subtracting the mean of descent and ascent centers the glyphs
            // on the middle, then one pixel is added: height 100, ascent -20 and descent 5 give 50
            // + 7.5 + 1 = 58.5.
            canvas.drawText(ballStr, width / 2.0f, textY - (descent + ascent) / 2.0f + 1.0f, paint);
            this.ballDrawables.add(new BitmapDrawable(this.getResources(), bitmap));
        }
        // Must come after the loop, since a draw picks its drawables by number from ballDrawables.
        this.resetBalls();
    }

    /**
     * With start true, it builds seven looping animations into animationList and starts them. With
     * false, it stops every animation in the list, clears each collected ball view, then draws the
     * numbers and shows them.
     */
    public final void toggleAnimations(boolean start, ArrayList<AnimationDrawable> animationList) {
        if (start) {
            if (this.debug) {
                Log.d(TAG, "start clicked");
            }
            this.addBallAnimations(animationList);
            for (AnimationDrawable animation: animationList) {
                animation.start();
            }
            this.running = true;
        } else {
            this.running = false;
            if (this.debug) {
                Log.d(TAG, "stop clicked");
            }
            for (AnimationDrawable animation : animationList) {
                animation.stop();
            }
            ImageView viewBall;
            Iterator viewIt = this.ballViews.iterator();
            while (viewIt.hasNext()) {
                viewBall = (ImageView) viewIt.next();
                viewBall.setImageDrawable(null);
                viewBall.setImageResource(0);
                // Clearing the background removes the animation, so only the chosen drawable shows
                // afterwards.
                viewBall.setBackground(null);
            }
            Random randomGenerator = new Random();
            ArrayList<Integer> ballList = new ArrayList<>();
            // Six distinct numbers from 1 to 40: nextInt(40) gives 0 to 39, and a repeated number
            // is drawn again.
            for (int i = 0; i < 6; i++) {
                Integer randomInt;
                do {
                    randomInt = randomGenerator.nextInt(40) + 1;
                } while (ballList.contains(randomInt));
                ballList.add(randomInt);
            }
            // Sorted before the bonus is added, so the bonus stays seventh and lands in
            // imDrawBall7.
            Collections.sort(ballList);
            Integer bonusInt;
            Random bonusRandomGenerator = new Random();
            do {
                bonusInt = bonusRandomGenerator.nextInt(40) + 1;
            } while (ballList.contains(bonusInt));
            ballList.add(bonusInt);

            int iBallSpacing = (int)
                    this.getResources().getDimension(R.dimen.BallSpacing);
            // Every ball view gets the same square of ballSize pixels with the BallSpacing margin
            // on both sides.
            TableRow.LayoutParams
                    layoutParams = new TableRow.LayoutParams(ballSize, ballSize);
            layoutParams.setMargins(iBallSpacing, 0, iBallSpacing, 0);
            Iterator ballListIterator = ballList.iterator();
            // id counts from 1 to 7 along the list, and each view is found by the name
            // "imDrawBall" + id. Ball 23 uses ballDrawables index 22, which was painted with "23".
            for (Integer id = 1; ballListIterator.hasNext(); ++id) {
                Integer ball = (Integer) ballListIterator.next();
                int ballDrawID = getResources().getIdentifier(
                        "imDrawBall" + id, "id", this.activity.getPackageName());
                ImageView imageView = (ImageView) this.rootLayout.findViewById(ballDrawID);
                imageView.setImageDrawable(ballDrawables.get(ball - 1));
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(layoutParams);
            }
            if (this.debug) {
                Log.d(TAG, "ballList:" + ballList);
            }
        }
    }

    /**
     * Clears the view's image and gives it a background animation of three random ball frames at
     * 100 ms each, and frames may repeat. It then adds the view to ballViews and returns the
     * animation, set to loop.
     */
    public final AnimationDrawable setupBallAnimation(int id) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        ImageView ballView = this.rootLayout.findViewById(id);
        ballView.setImageDrawable(null);
        ballView.setImageResource(0);
        for (int i = 0; i < 3; i++) {
            // nextInt(40) + 1 - 1 is an index from 0 to 39.
            animationDrawable.addFrame(ballDrawables.get(new Random().nextInt(40) + 1 - 1), 100);
        }
        ballView.setBackground(animationDrawable);
        ballViews.add(ballView);
        // Read back from the view so that the drawable returned is the one now set as its
        // background.
        AnimationDrawable animation = (AnimationDrawable) ballView.getBackground();
        animation.setOneShot(false);
        return animation;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (this.debug) {
            Log.d(TAG, "====================" + TAG + "====================");
        }
        if (this.debug) {
            Log.d(TAG, "onAttach");
        }
        // Cached for the AdView in onViewCreated() and for the identifier lookup in
        // toggleAnimations().
        this.activity = this.getActivity();
    }

    /**
     * Appends one animation per ball view, in order from 1 to 7; each call also adds the seven
     * views to ballViews.
     */
    public final void addBallAnimations(ArrayList<AnimationDrawable> animationList) {
        animationList.add(setupBallAnimation(R.id.imDrawBall1));
        animationList.add(setupBallAnimation(R.id.imDrawBall2));
        animationList.add(setupBallAnimation(R.id.imDrawBall3));
        animationList.add(setupBallAnimation(R.id.imDrawBall4));
        animationList.add(setupBallAnimation(R.id.imDrawBall5));
        animationList.add(setupBallAnimation(R.id.imDrawBall6));
        animationList.add(setupBallAnimation(R.id.imDrawBall7));
    }

    /**
     * Needs a view, so it returns early after onDestroyView(). If a draw is running, it unchecks the toggle
     * first. It then builds the animations and stops them at once, which shows a fresh draw.
     */
    public final void resetBalls() {
        if (binding == null) {
            return;
        }
        if (running) {
            binding.btnToggle.setChecked(false);
            running = false;
        }

        addBallAnimations(animations);
        toggleAnimations(false, animations);
    }
}
