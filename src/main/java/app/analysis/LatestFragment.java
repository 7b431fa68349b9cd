/*
 * Shows the latest lottery draw on screen: the main, bonus, powerball and strike numbers as
 * painted ball images, followed by three prize tables. loadData starts XmlDownloadTask on a worker
 * thread. The task parses the downloaded XML with LatestHandler and posts the list of draws to the
 * main-looper handler as message 1, or posts message 0 when nothing was parsed or anything threw.
 * The handler rebuilds the views from shared fields (binding, activity, inflater, container, ball
 * size and colours), so onAttach, onCreateView and onViewCreated must have run first.
 * onDestroyView and onDetach null binding and activity, and the handler checks both before
 * touching views. The fragment also sets up banner and native ads and asks for notification
 * permission.
 */
package app.analysis;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.URL;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import app.lottery.data.LatestData;
import app.lottery.data.LatestHandler;
import helpers.UpdateNativeAdTask;
import views.LatestBinding;
import listeners.RefreshListener;
import balls.BallImageProvider;

/**
 * Keeps its view, resource and ad state in public fields that the handler and the row builders
 * below share. The fragment itself is handed to RefreshListener, BannerAdUpdater,
 * UpdateNativeAdTask and PermissionDialogListener.
 */
public class LatestFragment
        extends androidx.fragment.app.Fragment {
    
    /**
     * The fully qualified class name, used as the log tag for every message here; onAttach also
     * prints it as a banner line.
     */
    public static final String TAG = LatestFragment.class.getName();
    /**
     * Copied from AppGlobals.debugEnabled when the instance is built, so later changes to the
     * global do not reach an existing fragment. It gates most logging, but download failures in
     * XmlDownloadTask are logged regardless.
     */
    public final boolean debug = AppGlobals.debugEnabled;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even though XmlDownloadTask
     * sends from a worker thread; that is what allows it to change views. what 1 carries a
     * List<LatestData> in obj, what 0 means no data, and any other code goes to the base class.
     * Whatever the code, the progress bar is hidden at the end.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Both obj and activity must be present. After onDetach, activity is null, so
                    // the draws are dropped, but control still reaches the progress-bar check
                    // after the switch.
                    if (message.obj != null && activity != null) {
                        // The unchecked cast holds because XmlDownloadTask only sets obj, to
                        // LatestHandler.draws, when it sends what 1.
                        @SuppressWarnings("unchecked") List<LatestData> draws = (List<LatestData>) message.obj;
                        if (!draws.isEmpty()) {
                            // Every pass clears and refills the same views, so when the list holds
                            // several draws, only the last one stays on screen.
                            for (LatestData drawResult : draws) {
                                // binding goes null in onDestroyView. Skipping with continue
                                // rather than throwing lets the handler finish normally once the
                                // view hierarchy is gone.
                                if (binding == null) {
                                    continue;
                                }
                                binding.tvDrawNo.setText(drawResult.drawNo);
                                binding.tvDrawDate.setText(drawResult.drawDate);
                                // Maps a ball number string to the drawable resource used as that
                                // ball's background image.
                                BallImageProvider imageProvider = BallImageProvider.getInstance();
                                // Cleared first so that a reload from onResume or a refresh
                                // replaces the row instead of stacking a second one under it.
                                binding.tlBallResult.removeAllViews();
                                // row of drawn balls
                                TableRow row1 = new TableRow(activity);
                                // With WRAP_CONTENT as height, the row is only as tall as its ball
                                // images.
                                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                                row1.setLayoutParams(layoutParams);
                                // The six main numbers go in order no1 to no6. addBallImage draws
                                // each one as a ballSize square image with its number painted on
                                // it.
                                String ball1 = drawResult.no1;
                                addBallImage(row1, ball1, imageProvider.getResourceId(ball1));
                                String ball2 = drawResult.no2;
                                addBallImage(row1, ball2, imageProvider.getResourceId(ball2));
                                String ball3 = drawResult.no3;
                                addBallImage(row1, ball3, imageProvider.getResourceId(ball3));
                                String ball4 = drawResult.no4;
                                addBallImage(row1, ball4, imageProvider.getResourceId(ball4));
                                String ball5 = drawResult.no5;
                                addBallImage(row1, ball5, imageProvider.getResourceId(ball5));
                                String ball6 = drawResult.no6;
                                addBallImage(row1, ball6, imageProvider.getResourceId(ball6));
                                // add the plus sign
                                TextView plusSign = (TextView) inflater.inflate(R.layout.label_medium, container, false);
                                plusSign.setText("+");
                                plusSign.setTypeface(Typeface.DEFAULT_BOLD);
                                plusSign.setTextColor(greyTextColor);
                                // Unlike the balls, the plus sign keeps its own wrapped size,
                                // centred between the sixth ball and the bonus ball.
                                TableRow.LayoutParams plusSignParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                plusSignParams.gravity = Gravity.CENTER;
                                plusSign.setLayoutParams(plusSignParams);
                                row1.addView(plusSign);
                                String bonusBall = drawResult.bonus;
                                addBallImage(row1, bonusBall, imageProvider.getResourceId(bonusBall));
                                // The row joins the table only after all seven balls and the plus
                                // sign are in it.
                                binding.tlBallResult.addView(row1);
                                // The powerball goes into the fixed ivPowerball view from the
                                // layout rather than into a new row, sized to the same ballSize
                                // square as the other balls.
                                TableRow.LayoutParams powerballParams = new TableRow.LayoutParams(ballSize, ballSize);
                                powerballParams.gravity = Gravity.CENTER;
                                int resourceId = imageProvider.getResourceId(drawResult.powerball);
                                // createBallDrawable is called directly here because there is no
                                // row for addBallImage to append to.
                                BitmapDrawable ballDrawable = createBallDrawable(drawResult.powerball, resourceId);
                                binding.ivPowerball.setAdjustViewBounds(true);
                                binding.ivPowerball.setImageDrawable(ballDrawable);
                                binding.ivPowerball.setLayoutParams(powerballParams);
                                // Strike Numbers
                                binding.tlStrikeResult.removeAllViews();
                                // The strike row holds four balls, strikeNo1 to strikeNo4, in that
                                // order.
                                TableRow row = new TableRow(activity);
                                TableLayout.LayoutParams strikeRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                strikeRowParams.gravity = Gravity.CENTER_HORIZONTAL;
                                row.setLayoutParams(strikeRowParams);
                                String strikeNo1 = drawResult.strikeNo1;
                                addBallImage(row, strikeNo1, imageProvider.getResourceId(strikeNo1));
                                String strikeNo2 = drawResult.strikeNo2;
                                addBallImage(row, strikeNo2, imageProvider.getResourceId(strikeNo2));
                                String strikeNo3 = drawResult.strikeNo3;
                                addBallImage(row, strikeNo3, imageProvider.getResourceId(strikeNo3));
                                String strikeNo4 = drawResult.strikeNo4;
                                addBallImage(row, strikeNo4, imageProvider.getResourceId(strikeNo4));
                                binding.tlStrikeResult.addView(row);
                                // Powerball prize table
                                TableLayout powerballPrizeTable = binding.powerballPrizeTable;
                                powerballPrizeTable.removeAllViews();
                                // Each prize table is cleared and rebuilt in the same order: a
                                // logo row spanning all three columns, a header row, then one row
                                // per division.
                                addLogoRow(powerballPrizeTable, R.drawable.logo_powerballloto);
                                String label_class = getString(R.string.lbl_class);
                                String label_winner = getString(R.string.lbl_winner);
                                String label_prize = getString(R.string.lbl_prize);
                                // Colour values are resolved against the application context, so
                                // they do not depend on activity being attached.
                                int headerColor = ContextCompat.getColor(app, R.color.PBPrizeHeaderColor);
                                addHeaderRow(label_class, label_winner, label_prize, powerballPrizeTable, headerColor);

                                String updated = drawResult.updated;
                                // An updated value of "0" marks a draw whose prizes are not yet
                                // known. The division labels are drawn with empty cells, and the
                                // 4th row carries the not-yet-available message across the winner
                                // and prize columns. Rows alternate altRowColor and
                                // backgroundColor, starting with altRowColor.
                                if (updated.equals("0")) {
                                    addPrizeRow(getString(R.string.lbl_1st), "", powerballPrizeTable, altRowColor, false);
                                    addPrizeRow(getString(R.string.lbl_2nd), "", powerballPrizeTable, backgroundColor, false);
                                    addPrizeRow(getString(R.string.lbl_3rd), "", powerballPrizeTable, altRowColor, false);
                                    addPrizeRow(getString(R.string.lbl_4th),  getString(R.string.msg_notyetavailable), powerballPrizeTable, backgroundColor, true);
                                    addPrizeRow(getString(R.string.lbl_5th), "", powerballPrizeTable, altRowColor, false);
                                    addPrizeRow(getString(R.string.lbl_6th), "", powerballPrizeTable, backgroundColor, false);
                                    addPrizeRow(getString(R.string.lbl_7th), "", powerballPrizeTable, altRowColor, false);
                                } else {
                                    // Each prize string is split on a literal pipe; Pattern.quote
                                    // is needed because a bare "|" regex matches the empty string
                                    // and would split between every character. addPrizeDivisionRow
                                    // draws the division only when exactly two fields come back,
                                    // so a malformed value leaves that row out instead of failing.
                                    String[] prizeWinners1st = drawResult.pbPrizeWinner1.split(Pattern.quote("|"));
                                    // The filled Powerball rows use the lbl_PB_* labels, while the
                                    // placeholder branch above uses the generic lbl_1st to
                                    // lbl_7th.
                                    addPrizeDivisionRow(getString(R.string.lbl_PB_1st), prizeWinners1st, powerballPrizeTable, altRowColor);
                                    String[] prizeWinners2nd = drawResult.pbPrizeWinner2.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_PB_2nd), prizeWinners2nd, powerballPrizeTable, backgroundColor);
                                    String[] prizeWinners3rd = drawResult.pbPrizeWinner3.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_PB_3rd), prizeWinners3rd, powerballPrizeTable, altRowColor);
                                    String[] prizeWinners4th = drawResult.pbPrizeWinner4.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_PB_4th), prizeWinners4th, powerballPrizeTable, backgroundColor);
                                    String[] prizeWinners5th = drawResult.pbPrizeWinner5.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_PB_5th), prizeWinners5th, powerballPrizeTable, altRowColor);
                                    String[] prizeWinners6th = drawResult.pbPrizeWinner6.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_PB_6th), prizeWinners6th, powerballPrizeTable, backgroundColor);
                                    String[] prizeWinners7th = drawResult.pbPrizeWinner7.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_PB_7th), prizeWinners7th, powerballPrizeTable, altRowColor);
                                }

                                // Lotto prize table
                                TableLayout lottoPrizeTable = binding.lottoPrizeTable;
                                lottoPrizeTable.removeAllViews();
                                addLogoRow(lottoPrizeTable, R.drawable.logo_lotto);

                                // The same three labels are read again. The Lotto header uses the
                                // same PBPrizeHeaderColor resource as the Powerball table.
                                label_class = getString(R.string.lbl_class);
                                label_winner = getString(R.string.lbl_winner);
                                label_prize = getString(R.string.lbl_prize);
                                headerColor = ContextCompat.getColor(app, R.color.PBPrizeHeaderColor);
                                addHeaderRow(label_class, label_winner, label_prize, lottoPrizeTable, headerColor);
                                updated = drawResult.updated;
                                // The test reads the same draw's updated field, so all three
                                // tables are either all placeholders or all filled together.
                                if (updated.equals("0")) {
                                    addPrizeRow(getString(R.string.lbl_1st), "", lottoPrizeTable, altRowColor, false);
                                    addPrizeRow(getString(R.string.lbl_2nd), "", lottoPrizeTable, backgroundColor, false);
                                    addPrizeRow(getString(R.string.lbl_3rd), "", lottoPrizeTable, altRowColor, false);
                                    addPrizeRow(getString(R.string.lbl_4th), getString(R.string.msg_notyetavailable), lottoPrizeTable, backgroundColor, true);
                                    addPrizeRow(getString(R.string.lbl_5th), "", lottoPrizeTable, altRowColor, false);
                                    addPrizeRow(getString(R.string.lbl_6th), "", lottoPrizeTable, backgroundColor, false);
                                    addPrizeRow(getString(R.string.lbl_7th), "", lottoPrizeTable, altRowColor, false);
                                } else {
                                    // Lotto divisions use the same pipe-separated two-field format
                                    // and the generic lbl_1st to lbl_7th labels in both branches.
                                    String[] prizeWinner1st = drawResult.lottoPrizeWinner1.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_1st), prizeWinner1st, lottoPrizeTable, altRowColor);
                                    String[] prizeWinner2nd = drawResult.lottoPrizeWinner2.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_2nd), prizeWinner2nd, lottoPrizeTable, backgroundColor);
                                    String[] prizeWinner3rd = drawResult.lottoPrizeWinner3.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_3rd), prizeWinner3rd, lottoPrizeTable, altRowColor);
                                    String[] prizeWinner4th = drawResult.lottoPrizeWinner4.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_4th), prizeWinner4th, lottoPrizeTable, backgroundColor);
                                    String[] prizeWinner5th = drawResult.lottoPrizeWinner5.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_5th), prizeWinner5th, lottoPrizeTable, altRowColor);
                                    String[] prizeWinner6th = drawResult.lottoPrizeWinner6.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_6th), prizeWinner6th, lottoPrizeTable, backgroundColor);
                                    String[] prizeWinner7th = drawResult.lottoPrizeWinner7.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_7th), prizeWinner7th, lottoPrizeTable, altRowColor);
                                }

                                // Strike prize table
                                TableLayout strikePrizeTable = binding.strikePrizeTable;
                                strikePrizeTable.removeAllViews();
                                addLogoRow(strikePrizeTable, R.drawable.logo_strike);

                                label_class = getString(R.string.lbl_class);
                                label_winner = getString(R.string.lbl_winner);
                                label_prize = getString(R.string.lbl_prize);
                                // Only the Strike table takes its header colour from
                                // StrikePrizeHeaderColor.
                                headerColor = ContextCompat.getColor(app, R.color.StrikePrizeHeaderColor);
                                addHeaderRow(label_class, label_winner, label_prize, strikePrizeTable, headerColor);
                                updated = drawResult.updated;
                                // Strike has four divisions, so its placeholder has four rows and
                                // the message sits in the 2nd row instead of the 4th.
                                if (updated.equals("0")) {
                                    addPrizeRow(getString(R.string.lbl_1st), "", strikePrizeTable, altRowColor, false);
                                    addPrizeRow(getString(R.string.lbl_2nd), getString(R.string.msg_notyetavailable), strikePrizeTable, backgroundColor, true);
                                    addPrizeRow(getString(R.string.lbl_3rd), "", strikePrizeTable, altRowColor, false);
                                    addPrizeRow(getString(R.string.lbl_4th), "", strikePrizeTable, backgroundColor, false);
                                } else {
                                    String[] prizeWinner1st = drawResult.strikePrizeWinner1.split(Pattern.quote("|"));
                                    // Filled Strike rows use the lbl_strike_* labels, one per
                                    // division from strikePrizeWinner1 to strikePrizeWinner4.
                                    addPrizeDivisionRow(getString(R.string.lbl_strike_1st), prizeWinner1st, strikePrizeTable, altRowColor);
                                    String[] prizeWinner2nd = drawResult.strikePrizeWinner2.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_strike_2nd), prizeWinner2nd, strikePrizeTable, backgroundColor);
                                    String[] prizeWinner3rd = drawResult.strikePrizeWinner3.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_strike_3rd), prizeWinner3rd, strikePrizeTable, altRowColor);
                                    String[] prizeWinner4th = drawResult.strikePrizeWinner4.split(Pattern.quote("|"));
                                    addPrizeDivisionRow(getString(R.string.lbl_strike_4th), prizeWinner4th, strikePrizeTable, backgroundColor);
                                }
                            }
                        }
                    }
                    break;
                // Sent by XmlDownloadTask when parsing yielded no draws or an exception was
                // caught. app.showMessage needs the activity, so nothing is shown once the
                // fragment is detached; the views already on screen are left as they were.
                case 0:
                    if (activity != null) {
                        app.showMessage(activity, noDataMessage);
                    }
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }

            // Runs after every message, so each finished download hides the spinner that loadData
            // made visible.
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Built in onCreateView only when every required view is found, and cleared in onDestroyView.
     * Code that reads it checks for null, because a download can finish after the view is gone.
     */
    public LatestBinding binding;
    /**
     * The helper whose timestamp onCreate stores and onResume checks to decide whether to reload.
     */
    public PrefsManager appSession;
    /**
     * inflater and container are saved in onCreateView and reused for the plus sign,
     * createHeaderCell and createTextCell, all of which inflate label_medium.
     */
    public LayoutInflater inflater;
    public ViewGroup container;
    public RelativeLayout rootView;
    /**
     * Set in onAttach and cleared in onDetach. It is the context for new rows, images and dialogs,
     * and the handler skips building while it is null.
     */
    public androidx.fragment.app.FragmentActivity activity;
    /**
     * Pixel values computed in onViewCreated. A negative ballFontSize makes createBallDrawable
     * derive the text size from the bitmap instead.
     */
    public int ballSize, ballFontSize;
    /**
     * Pixel margins read in onViewCreated: allMargin pads header cells vertically, and
     * midRowMargin surrounds each logo.
     */
    public int allMargin, midRowMargin;
    /**
     * Resolved once in onViewCreated. backgroundColor and altRowColor alternate the prize rows;
     * textColor is used for cells and greyTextColor for the plus sign.
     */
    public int backgroundColor, altRowColor, textColor, greyTextColor;
    /**
     * Replaced with a new AdView on each onViewCreated, paused and resumed with the fragment, and
     * destroyed in onDestroy.
     */
    public AdView adView;
    /**
     * The most recent download thread started by loadData; onDestroy interrupts it if it is still
     * alive.
     */
    public Thread loadThread;
    /**
     * Destroyed and cleared in onDestroy together with the banner.
     */
    public NativeAd nativeAd;
    /**
     * noDataMessage is shown for message 0; notificationPromptMessage fills the rationale dialog
     * in onViewCreated.
     */
    public String noDataMessage;
    public String notificationPromptMessage;
    /**
     * Application preferences from app.prefs, read for the banner and native ad unit ids.
     */
    public SharedPreferences prefs;
    public MyApp app;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay public and take no arguments.
     */
    public LatestFragment() {
        super();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debug) {
            Log.d(TAG, "onCreate");
        }

        // MyApp.instance must already be set when the fragment is created; it supplies
        // preferences, the colour context and showMessage.
        app = MyApp.instance;
        prefs = app.prefs;

        appSession = 
            PrefsManager.getInstance();
        // Stores a starting timestamp under slot 0. onResume later tests it with
        // appStartedOverMinutes(0) and stores it again whenever that test leads to a reload.
        appSession.saveTimestamp(0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (debug) {
            Log.d(TAG, "onCreateView");
        }

        // Inflated without attaching. The layout's root must be a RelativeLayout, because it is
        // cast to one for the binding and rootView.
        View view = inflater.inflate(R.layout.fragment_latest, container, false);

        // viewId always holds the id of the lookup just attempted. When one comes back null, the
        // exception at the end names exactly that id.
        int viewId = R.id.LottoprizeTable;
        TableLayout lottoPrizeTable = (TableLayout) view.findViewById(viewId);
        if (lottoPrizeTable != null) {
            viewId = R.id.PowerballprizeTable;
            TableLayout powerballPrizeTable = (TableLayout) view.findViewById(viewId);
            if (powerballPrizeTable != null) {
                viewId = R.id.StrikeprizeTable;
                TableLayout strikePrizeTable = (TableLayout) view.findViewById(viewId);
                if (strikePrizeTable != null) {
                    viewId = R.id.ad_view_container;
                    FrameLayout adViewContainer = (FrameLayout) view.findViewById(viewId);
                    if (adViewContainer != null) {
                        viewId = R.id.ivPowerball;
                        ImageView ivPowerball = (ImageView) view.findViewById(viewId);
                        if (ivPowerball != null) {
                            viewId = R.id.nativeAd_view_container;
                            FrameLayout nativeAdViewContainer = (FrameLayout) view.findViewById(viewId);
                            if (nativeAdViewContainer != null) {
                                viewId = R.id.progressBar;
                                ProgressBar progressBar = (ProgressBar) view.findViewById(viewId);
                                if (progressBar != null) {
                                    viewId = R.id.refreshLayout;
                                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(viewId);
                                    if (refreshLayout != null) {
                                        viewId = R.id.rowDraw2;
                                        TableRow rowDraw2 = (TableRow) view.findViewById(viewId);
                                        if (rowDraw2 != null) {
                                            viewId = R.id.rowDraw3;
                                            TableRow rowDraw3 = (TableRow) view.findViewById(viewId);
                                            if (rowDraw3 != null) {
                                                viewId = R.id.rowTitle;
                                                TableRow rowTitle = (TableRow) view.findViewById(viewId);
                                                if (rowTitle != null) {
                                                    viewId = R.id.scrollView1;
                                                    ScrollView scrollView = (ScrollView) view.findViewById(viewId);
                                                    if (scrollView != null) {
                                                        viewId = R.id.textView10;
                                                        TextView textView10 = (TextView) view.findViewById(viewId);
                                                        if (textView10 != null) {
                                                            viewId = R.id.textView11;
                                                            TextView textView11 = (TextView) view.findViewById(viewId);
                                                            if (textView11 != null) {
                                                                viewId = R.id.textView2;
                                                                TextView textView2 = (TextView) view.findViewById(viewId);
                                                                if (textView2 != null) {
                                                                    viewId = R.id.tlBallResult;
                                                                    TableLayout tlBallResult = (TableLayout) view.findViewById(viewId);
                                                                    if (tlBallResult != null) {
                                                                        viewId = R.id.tlStrikeResult;
                                                                        TableLayout tlStrikeResult = (TableLayout) view.findViewById(viewId);
                                                                        if (tlStrikeResult != null) {
                                                                            viewId = R.id.tvDrawDate;
                                                                            TextView tvDrawDate = (TextView) view.findViewById(viewId);
                                                                            if (tvDrawDate != null) {
                                                                                viewId = R.id.tvDrawNo;
                                                                                TextView tvDrawNo = (TextView) view.findViewById(viewId);
                                                                                if (tvDrawNo != null) {
                                                                                    viewId = R.id.tvNotices;
                                                                                    TextView tvNotices = (TextView) view.findViewById(viewId);
                                                                                    if (tvNotices != null) {
                                                                                        // Reached only when all twenty lookups returned a
                                                                                        // view; the binding keeps the root and the thirteen
                                                                                        // views used elsewhere.
                                                                                        binding = new LatestBinding((RelativeLayout) view, lottoPrizeTable, powerballPrizeTable, strikePrizeTable, adViewContainer, ivPowerball, nativeAdViewContainer, progressBar, refreshLayout, tlBallResult, tlStrikeResult, tvDrawDate, tvDrawNo, tvNotices);
                                                                                        rootView = (RelativeLayout) view;
                                                                                        // Kept for the inflations that happen after this
                                                                                        // method returns, in the handler and the cell
                                                                                        // builders.
                                                                                        this.container = container;
                                                                                        this.inflater = inflater;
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
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric viewId into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (debug) {
            Log.d(TAG, "onViewCreated");
        }

        ScreenHelper screenHelper = ScreenHelper.getInstance();
        if (binding != null) {
            // Pulling down on the refresh layout is handled by RefreshListener, which is given
            // this fragment.
            binding.refreshLayout.setOnRefreshListener(new RefreshListener(this));
            String appVersionInfo = app.getAppVersionInfo();
            // The disclaimer format string takes the version info as its single argument and is
            // shown as HTML in tvNotices.
            String disclaimer = String.format(getString(R.string.msg_disclaimer), appVersionInfo);
            ScreenHelper.setHtmlText(binding.tvNotices, disclaimer);
        }
        Resources resources = getResources();
        // getDimension returns pixels as a float, and the cast truncates them; for example, 12.75
        // becomes 12.
        allMargin = (int) resources.getDimension(R.dimen.AllMargin);
        midRowMargin = (int) getResources().getDimension(R.dimen.midRowMargin);
        backgroundColor = ContextCompat.getColor(app, R.color.backgroundColor);
        altRowColor = ContextCompat.getColor(app, R.color.altRowColor);
        textColor = ContextCompat.getColor(app, R.color.textColor);
        greyTextColor = ContextCompat.getColor(app, R.color.greyTextColor);
        noDataMessage = getString(R.string.msg_no_data_found);
        notificationPromptMessage = String.format(getString(R.string.notification_permission_prompt), getString(R.string.app_name));

        // The default scale factor from the integer resource is adjusted for the screen by
        // adjustForSize, and columnWidth then turns it into the pixel size used for every ball
        // image.
        int iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_Latest);
        int iBallSizeFactor = screenHelper.adjustForSize(iDefaultBallSizeFactor);
        ballSize = ScreenHelper.columnWidth(iBallSizeFactor);
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);
        if (debug) Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
        if (debug) Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
        if (debug) Log.d(TAG, "iBallSize:" + ballSize);

        SharedPreferences appPrefs = app.prefs;
        if (binding != null) {
            // Any earlier AdView is destroyed before the field is replaced, so its resources are
            // released and not merely dropped.
            if (adView != null) {
                adView.destroy();
            }
            adView = new AdView(activity);
            
            
            // The ad unit id comes from the preference keyed by the latest_id string, falling back
            // to the AdMob_latest_ID resource when it is unset.
            String sBannerID = prefs.getString(getString(R.string.latest_id), getString(R.string.AdMob_latest_ID));
            if (debug) Log.d(TAG, "sBannerID:latest_id:" + sBannerID);
            adView.setAdUnitId(sBannerID);
            // Posted to the container's queue, so BannerAdUpdater runs later on the UI thread
            // rather than inside onViewCreated.
            binding.adViewContainer.post(new BannerAdUpdater(this));
            // The native ad is requested only when the boolean preference "latest" is true; it
            // defaults to false when absent.
            boolean bNativeAds = appPrefs.getBoolean("latest", false);
            if (debug) Log.d(TAG, "nativeAdsSP:bLatest:" + bNativeAds);
            if (bNativeAds) {
                String sNativeLatestID = prefs.getString(getString(R.string.nativeLatest_id), getString(R.string.AdMob_native_latest_ID));
                binding.nativeAdViewContainer.post(new UpdateNativeAdTask(1, this, sNativeLatestID));
            }
        }

        // Called only after sizes, colours and messages are set, because the handler reads all of
        // them when the result arrives.
        loadData();

        boolean hasNotificationRights;
        
        int DEVICE_VERSION = Build.VERSION.SDK_INT;
        // NotificationManager.areNotificationsEnabled exists from API 24 (N), so older devices are
        // treated as allowed. A missing manager counts as not allowed.
        if (DEVICE_VERSION >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager) MyApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            hasNotificationRights = notificationManager != null && notificationManager.areNotificationsEnabled();
        } else {
            hasNotificationRights = true;
        }

        if (!hasNotificationRights) {
            if (debug) Log.d(TAG, "hasNotificationRights:false");
            // The POST_NOTIFICATIONS runtime permission exists only from API 33 (TIRAMISU). On API
            // 24 to 32 with notifications off, nothing is asked.
            if (DEVICE_VERSION >= Build.VERSION_CODES.TIRAMISU) {
                // True when the user has already denied the permission once. In that case an
                // explanation dialog is shown first, and the Yes button goes to
                // PermissionDialogListener.
                boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.POST_NOTIFICATIONS");

                if (shouldShowRationale) {
                    if (debug) Log.d(TAG, "Displaying notification permission rationale to provide additional context.");
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                        builder.setTitle(R.string.notification_prompt_title);
                        builder.setMessage(notificationPromptMessage);
                        builder.setIcon(R.drawable.ic_notification);
                        builder.setCancelable(true);
                
                        builder.setNegativeButton(getString(R.string.prompt_no), new DismissListener());
                        builder.setPositiveButton(getString(R.string.prompt_yes), new PermissionDialogListener(this));
                
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } catch (Exception ex) {
                        if (debug) Log.e(TAG, "Show Dialog: " + ex.getMessage());
                    }
                } else if (DEVICE_VERSION >= Build.VERSION_CODES.TIRAMISU) {
                    // Without a rationale, the system prompt is requested directly with request
                    // code 0; the answer goes to the activity's permission callback.
                    ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (debug) {
            Log.d(TAG, "onDestroy");
        }

        // A live worker is interrupted and the field cleared. Any message it still sends finds
        // binding already null, because onDestroyView runs before onDestroy.
        handler.removeCallbacks(loadThread);
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            loadThread = null;
        }
        // Both ads are destroyed and their fields nulled, so a later lifecycle call does not pause
        // or resume a destroyed ad.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (debug) {
            Log.d(TAG, "onDestroyView");
        }

        // The ad view's children and the container are emptied so nothing keeps the old hierarchy
        // alive; the AdView itself survives until onDestroy.
        if (adView != null) {
            adView.removeAllViews();
        }
        if (binding != null) {
            binding.adViewContainer.removeAllViews();
            // With binding null, the handler and loadData stop touching views that belong to the
            // destroyed hierarchy.
            binding = null;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (debug) {
            Log.d(TAG, "onDetach");
        }

        // Cleared so the handler's activity check stops any view building after detachment.
        activity = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (debug) {
            Log.d(TAG, "onPause");
        }

        if (adView != null) {
            // The banner is paused while the fragment is not in the foreground and resumed in
            // onResume.
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (debug) {
            Log.d(TAG, "onResume");
        }
        
        if (AppGlobals.tabPager != null) {
            // Swipe input on the shared tab pager is switched back on each time this fragment
            // resumes.
            AppGlobals.tabPager.setUserInputEnabled(true);
        }

        // When appStartedOverMinutes(0) reports true, the timestamp is stored again before
        // loadData, so the next check measures from this reload.
        if (appSession.appStartedOverMinutes(0)) {
            if (debug) Log.d(TAG, "appStartedOverHours:loadData");
            appSession.saveTimestamp(0);
            loadData();
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (debug) {
            Log.d(TAG, "===================" + TAG + "===================");
            Log.d(TAG, "onAttach");
        }

        // getActivity() is read once here and cached; all later code goes through the field.
        activity = getActivity();
    }

    /**
     * Builds one ballSize square ImageView whose drawable has the number painted on it, and
     * appends it to the given row. The caller adds the row to a table.
     */
    public final void addBallImage(TableRow tableRow, String number, int resourceId) {
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ballSize, ballSize);
        layoutParams.gravity = Gravity.CENTER;
        BitmapDrawable bitmapDrawable = createBallDrawable(number, resourceId);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(bitmapDrawable);
        tableRow.addView(imageView);
    }

    /**
     * Builds a centred header label that parses its text as HTML, with allMargin-style padding
     * above and below. On API 24 and later the text goes through HtmlText.fromHtml, and on older
     * devices through Html.fromHtml.
     */
    public final TextView createHeaderCell(float weight, int margin, String text) {
        TextView textView = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        CharSequence html_text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html_text = HtmlText.fromHtml(text);
        } else {
            html_text = Html.fromHtml(text);
        }
        textView.setText(html_text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        // Width 0 with a weight lets the row share its width by weight alone; the height is
        // WRAP_CONTENT.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, weight);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, margin, 0, margin);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Builds a prize-table cell. It is the same as createHeaderCell but has no margins. Rows pass
     * weights of 0.35, 0.3 and 0.35, which add up to 1, so the label, winner and prize columns
     * take 35%, 30% and 35% of the row.
     */
    public final TextView createTextCell(String text, float weight) {
        TextView textView = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        CharSequence html_text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html_text = HtmlText.fromHtml(text);
        } else {
            html_text = Html.fromHtml(text);
        }
        textView.setText(html_text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, weight);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Adds a row holding only the logo image. span 3 makes the logo cover all three columns of the
     * table.
     */
    public final void addLogoRow(TableLayout prizeTable, int iLogoID) {
        TableRow tableRow = new TableRow(activity);
        ViewGroup.MarginLayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        tableRow.setBackgroundColor(backgroundColor);
        tableRow.setLayoutParams(layoutParams);
        ImageView logoImageView = new ImageView(activity);
        logoImageView.setImageResource(iLogoID);
        TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        // midRowMargin on the left, top and bottom, and a fixed 1 pixel on the right.
        layoutParams2.setMargins(midRowMargin, midRowMargin, 1, midRowMargin);
        layoutParams2.span = 3;
        layoutParams2.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        logoImageView.setLayoutParams(layoutParams2);
        tableRow.addView(logoImageView);
        prizeTable.addView(tableRow);
    }

    /**
     * Adds one row of three header cells on headerColor, using the same 0.35, 0.3 and 0.35 weights
     * as the prize rows so the columns line up.
     */
    public final void addHeaderRow(String classLabel, String winnerLabel, String prizeLabel, TableLayout table, int headerColor) {
        TableRow tableRow = new TableRow(activity);
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tableRow.setBackgroundColor(headerColor);
        tableRow.setLayoutParams(layoutParams);
        TextView classCell = createHeaderCell(0.35f, allMargin, classLabel);
        tableRow.addView(classCell);
        TextView winnerCell = createHeaderCell(0.3f, allMargin, winnerLabel);
        tableRow.addView(winnerCell);
        TextView prizeCell = createHeaderCell(0.35f, allMargin, prizeLabel);
        tableRow.addView(prizeCell);
        table.addView(tableRow);
    }

    /**
     * Adds a division row with a literal text. With spanColumns true, the text gets one 0.65 cell
     * (0.3 + 0.35), which covers both the winner and prize columns. With spanColumns false, the
     * text sits in the 0.3 winner column and an empty 0.35 cell fills the prize column.
     */
    public final void addPrizeRow(String divisionLabel, String text, TableLayout table, int color, boolean spanColumns) {
  
        TableRow row = new TableRow(activity);
        row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        row.setBackgroundColor(color);
        TextView cell1 = createTextCell(divisionLabel, 0.35f);
        row.addView(cell1);
        TextView cell2;
        if (spanColumns) {
            cell2 = createTextCell(text, 0.65f);
            row.addView(cell2);
        } else {
            cell2 = createTextCell(text, 0.3f);
            row.addView(cell2);
            TextView cell3 = createTextCell("", 0.35f);
            row.addView(cell3);
        }
        
        table.addView(row);
    }

    /**
     * Adds a row only when fields holds exactly two entries; any other count adds nothing. For
     * example, "$1,000|3" splits into ["$1,000", "3"] and gives winners 3 and prize $1,000. A
     * value of "$1,000|" splits into ["$1,000"], because trailing empty strings are dropped, so no
     * row is added.
     */
    public final void addPrizeDivisionRow(String divisionLabel, String[] fields, TableLayout table, int color) {
        if (fields.length == 2) {
            TableRow row = new TableRow(activity);
            
            
            
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            row.setBackgroundColor(color);
            row.setLayoutParams(layoutParams);
            TextView labelCell = createTextCell(divisionLabel, 0.35f);
            // The order is swapped on purpose: the second field fills the winner column and the
            // first fills the prize column.
            TextView winnerCell = createTextCell(fields[1], 0.3f);
            TextView prizeCell = createTextCell(fields[0], 0.35f);
            
            
            
            
            
            row.addView(labelCell);
            row.addView(winnerCell);
            row.addView(prizeCell);
            table.addView(row);
        }
    }

    /**
     * Paints the number in bold black, centred on the ball image from resourceId, and returns the
     * result as a new drawable sized to the bitmap.
     */
    public final BitmapDrawable createBallDrawable(String number, int resourceId) {
        Resources resources = getResources();
        // decodeResource gives an immutable bitmap, and a Canvas can only draw on a mutable one.
        // The copy is therefore a mutable ARGB_8888 bitmap, leaving the decoded resource
        // untouched.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2.0f);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int fontSize = ballFontSize;
        // A negative configured size falls back to half the shorter side. For example, a 120 by
        // 100 bitmap gets a text size of 50.
        if (fontSize < 0) {
            fontSize = Math.min(width, height) / 2;
        }
        paint.setTextSize(fontSize);
        Canvas canvas = new Canvas(bitmap);
        float centerX = (width / 2.0f);
        // ascent is negative, so subtracting the mean of descent and ascent centres the glyphs
        // vertically, with 1 pixel added. For example, with height 100, ascent -37 and descent 10:
        // 50 - (-27 / 2) + 1 = 64.5.
        float baselineY = (height / 2.0f) - ((paint.descent() + paint.ascent()) / 2.0f) + 1.0f;
        canvas.drawText(number, centerX, baselineY, paint);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Called from onViewCreated and from onResume when the timestamp check fires. The downloaded
     * data reaches the screen only through the handler.
     */
    public final void loadData() {
        String httpUrl = "https://apps.example/android/nzlotto/xml/latest.xml";
        if (debug) Log.d(TAG, "sURL:" + httpUrl);
        // When AppGlobals.isReady is false, no download starts. A non-cancelable error dialog is
        // shown instead, and the progress bar is hidden again.
        if (AppGlobals.isReady) {
            if (binding != null) {
                // The spinner is shown before the thread starts; the handler hides it once any
                // message arrives.
                binding.progressBar.setVisibility(View.VISIBLE);
            }
            // Each call starts a fresh thread and overwrites loadThread, so onDestroy only knows
            // about the latest one.
            loadThread = new Thread(new XmlDownloadTask());
            loadThread.start();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(R.string.error_title);
                builder.setMessage(getString(R.string.err_no_internet));
                builder.setIcon(R.drawable.ic_error_icon);
                builder.setCancelable(false);
                // The dialog cannot be dismissed by back or outside touch, so the OK button and
                // its CancelDialogListener are the only way to close it.
                builder.setNegativeButton("OK", new CancelDialogListener());
                AlertDialog d = builder.create();
                d.show();
            } catch (Exception e) {
                if (debug) Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

   /**
    * Runs on the worker thread started by loadData and reports only through the enclosing
    * fragment's handler.
    */
   public final class XmlDownloadTask implements Runnable {
        @Override
        public final void run() {
            // The message is obtained before the try, so both the success path and the failure
            // path send exactly one message to the main-thread handler.
            Message msg = handler.obtainMessage();
            try {
                // The stream is opened through Firebase Performance's URL wrapper, so the request
                // is recorded by its network monitoring.
                InputSource in = new InputSource(FirebasePerfUrlConnection.openStream(new URL("https://apps.example/android/nzlotto/xml/latest.xml")));
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // Namespace-aware SAX parsing, with LatestHandler collecting the draws from the
                // parser's callbacks into its draws list.
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                LatestHandler latestHandler = new LatestHandler();
                xr.setContentHandler(latestHandler);
                xr.parse(in);
                // A null or empty draws list is reported as what 0, so the handler shows
                // noDataMessage instead of building tables.
                if (latestHandler.draws != null && !latestHandler.draws.isEmpty()) {
                    msg.what = 1;
                    msg.obj = latestHandler.draws;
                    if (debug) Log.d(TAG, "DownloadXMLTask:success");
                } else {
                    msg.what = 0;
                    if (debug) Log.d(TAG, "DownloadXMLTask:failed");
                }
                msg.sendToTarget();
            } catch (Exception e) {
                // Any exception, whether from the network, the parser or the handler, becomes what
                // 0. It is logged even when debug is off.
                msg.what = 0;
                msg.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + e);
            }
        }
    }
}
