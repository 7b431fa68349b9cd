/*
 * Shows a table of past lottery draws, one row per draw: the draw number and date sit beside ball
 * images for six main numbers, a bonus, a powerball and four strike numbers. Creation reads the
 * sort order, weekday display and advanced-feature settings from preferences. onViewCreated
 * resolves colors and sizes, builds forty numbered ball bitmaps and then calls loadData. loadData
 * starts a DownloadTask thread that fetches and SAX-parses an XML history file and posts the
 * result to messageHandler, which rebuilds the table on the main thread. The handler reads
 * binding, activity, inflater and the cached colors, so the lifecycle callbacks must set these
 * before a download finishes, and it skips UI work once binding or activity is cleared.
 */
package app.analysis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.StringReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.gallatia.nzlotto.MyApp;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import app.lottery.data.HistoryData;
import app.lottery.data.HistoryHandler;

import balls.BallImageProvider;
import com.google.android.gms.ads.AdView;
import databinding.FragmentHistoryBinding;

public class HistoryFragment extends Fragment {

    /**
     * Log tag for all debug output here, taken from the fully qualified class name.
     */
    public static final String TAG = HistoryFragment.class.getName();

    /**
     * Holds the most recent thread started by loadData; each call replaces it, and onDestroy
     * interrupts it if it is still alive.
     */
    public Thread downloadThread;
    public MyApp app;
    public final boolean debug= AppGlobals.debugEnabled;

    public AdView adView;
    /**
     * Static, so the unlocked state is shared by every instance of this fragment; onCreate and
     * onResume set it from the acceptance flag and the timeout, and loadData uses it to choose the
     * larger history file.
     */
    public static boolean advancedEnabled = false;
    public PrefsManager adConsent;

    /**
     * Counter for alternating row shading, reset to 1 on each table rebuild; rows whose index is
     * even get altRowColor.
     */
    public int rowIndex;
    /**
     * Inflater and container captured in onCreateView and reused by the handler to inflate
     * label_small cells without attaching them.
     */
    public LayoutInflater inflater;
    public ViewGroup container;
    /**
     * Pixel edge of each ball image, computed in onViewCreated from the BallScaleFactor_History
     * integer through ScreenHelper.
     */
    public int ballSize;
    /**
     * Kept as a string because loadData appends it directly to the file name; it defaults to
     * "200".
     */
    public String bonusAmount;
    /**
     * Hours after which an accepted advanced feature lapses, read from advTimeoutHr with a default
     * of 24.
     */
    public long timeoutHours;

    public FragmentHistoryBinding binding;
    public RelativeLayout rootView;
    /**
     * Number-stamped ball images, filled in onViewCreated so that index n-1 holds the ball for
     * number n, for n from 1 to 40.
     */
    public final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();

    public int rowMargin;
    public int altRowColor;
    public int textColor;
    public int greyTextColor;
    public int lottoBallBackground;
    public int pbBallBackground;
    public int strikeBallBackground;
    public int ballFontSize;
    /**
     * Mirrors the advHistory preference; onResume re-reads it, and the advanced history is
     * considered only when it is true.
     */
    public boolean advancedHistory=false;
    public boolean sortedAscending=true; //ascending
    public boolean showWeekday=false;
    public SharedPreferences preferences;
    public FragmentActivity activity;
    public String noDataMessage;

    /**
     * Runs on the main looper, so view changes driven by DownloadTask results happen on the UI
     * thread. A what of 0 reports no data, a what of 1 carries the parsed draw list in obj, and
     * any other code goes to the default handling. The progress bar is hidden after every message,
     * whichever branch ran.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(activity!=null)
                        MyApp.showMessage(activity, noDataMessage);
                    break;
                case 1:
                    // Both checks matter because a download may finish after onDetach cleared
                    // activity or onDestroyView cleared binding; the result is then dropped, and
                    // the guarded progress-bar step at the end still runs.
                    if ((msg.obj != null) && (activity != null)) {
                        final List<HistoryData> historyNodes = (List<HistoryData>) msg.obj;
                        if (binding != null) {
                            // The table is cleared before rebuilding, so a refresh replaces the
                            // rows instead of appending a second copy.
                            rowIndex = 1;
                            binding.historyTable.removeAllViews();
                            binding.lblHistoryTitle.setText(String.format(getString(net.gallatia.nzlotto.R.string.lblHistoryOrder),
                                    historyNodes.size()));
                            // The list is reversed in place, and only when the descending
                            // preference is set; the parsed order is treated as ascending.
                            if (!sortedAscending)
                                Collections.reverse(historyNodes); //Descending
                            for (HistoryData draw : historyNodes) {

                                TableLayout tl = binding.historyTable;
                                TableRow row = new TableRow(activity);
                                // With rowIndex starting at 1, the first draw gets the default
                                // background, the second gets altRowColor, the third the default
                                // again, and so on.
                                if (rowIndex % 2 == 0)
                                    row.setBackgroundColor(altRowColor);
                                rowIndex++;
                                TableLayout.LayoutParams tlM = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                tlM.setMargins(0, 2, 0, 2);
                                row.setLayoutParams(tlM);
                                // A width of 0 with weight 0.25, against the center cell's 0.75,
                                // gives the date one quarter of the row width and the balls three
                                // quarters.
                                TableRow.LayoutParams trpm = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
                                trpm.gravity = Gravity.CENTER;
                                TextView dateLabel = (TextView) inflater.inflate(net.gallatia.nzlotto.R.layout.label_small, container, false);

                                String drawDate = draw.drawDate;
                                // The date is parsed as yyyy-MM-dd and then filled into
                                // tvDrawDateWithWeekDay together with the locale's short day name.
                                // If parsing throws or returns null, the plain date is kept, so a
                                // malformed date only loses the weekday.
                                if (showWeekday) {
                                    // Append the short weekday name to the draw date
                                    String withWeekDay;
                                    try {
                                        Calendar calendar = Calendar.getInstance();
                                        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(draw.drawDate);
                                        if (date != null) {
                                            calendar.setTime(date);
                                            String weekDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                                            withWeekDay = String.format(app.getString(net.gallatia.nzlotto.R.string.tvDrawDateWithWeekDay),
                                                    drawDate, weekDay);
                                        } else {
                                            withWeekDay = drawDate;
                                        }
                                    } catch (ParseException e) {
                                        if (app.debug)
                                            Log.e(app.tag, "drawDate: " + e.getMessage());
                                        withWeekDay = drawDate;
                                    }
                                    if (!withWeekDay.equals(""))
                                        drawDate = withWeekDay;
                                }
                                // hist_draw is formatted with the draw number first and the date,
                                // possibly extended with the weekday, second.
                                dateLabel.setText(String.format(getResources().getString(net.gallatia.nzlotto.R.string.hist_draw),
                                        draw.drawNo,
                                        drawDate));
                                dateLabel.setGravity(Gravity.CENTER);
                                dateLabel.setLayoutParams(trpm);
                                dateLabel.setTextColor(textColor); //Normal Text
                                row.addView(dateLabel);

                                LinearLayout centerCell = new LinearLayout(activity);
                                TableRow.LayoutParams ccpm = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.75f);
                                ccpm.gravity = Gravity.CENTER;
                                centerCell.setOrientation(LinearLayout.VERTICAL);
                                centerCell.setLayoutParams(ccpm);

                                centerCell.setBackgroundColor(Color.GREEN);

                                // The center cell stacks two parts vertically. ballsTable holds
                                // one row with the six main numbers, a plus sign and the bonus;
                                // powerballRow holds the powerball beside the strike numbers.
                                TableLayout ballsTable = new TableLayout(activity);
                                TableRow.LayoutParams btlM = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                btlM.gravity = Gravity.CENTER;
                                ballsTable.setLayoutParams(btlM);
                                ballsTable.setStretchAllColumns(true);
                                ballsTable.setGravity(Gravity.CENTER);
                                ballsTable.setBackgroundColor(lottoBallBackground);
                                TableRow mainRow = new TableRow(activity);
                                TableRow.LayoutParams mainRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                mainRow.setLayoutParams(mainRowParams);

                                // Each draw field must be a number string from 1 to 40, and
                                // parseInt of it minus one indexes ballDrawables, so "7" picks
                                // index 6. A non-numeric value or one outside that range throws
                                // here, on the main thread.
                                addBall(mainRow, ballSize, ballDrawables.get(Integer.parseInt(draw.no1) - 1));
                                addBall(mainRow, ballSize, ballDrawables.get(Integer.parseInt(draw.no2) - 1));
                                addBall(mainRow, ballSize, ballDrawables.get(Integer.parseInt(draw.no3) - 1));
                                addBall(mainRow, ballSize, ballDrawables.get(Integer.parseInt(draw.no4) - 1));
                                addBall(mainRow, ballSize, ballDrawables.get(Integer.parseInt(draw.no5) - 1));
                                addBall(mainRow, ballSize, ballDrawables.get(Integer.parseInt(draw.no6) - 1));

                                TextView plusLabel = (TextView) inflater.inflate(net.gallatia.nzlotto.R.layout.label_small, container, false);
                                TableRow.LayoutParams trpm0 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                trpm0.gravity = Gravity.CENTER_VERTICAL;
                                plusLabel.setText("+");

                                plusLabel.setGravity(Gravity.CENTER);
                                plusLabel.setTextColor(greyTextColor);
                                plusLabel.setTypeface(Typeface.DEFAULT_BOLD);
                                plusLabel.setLayoutParams(trpm0);
                                mainRow.addView(plusLabel);
                                // The bonus uses the same 1-to-40 image set as the main numbers
                                // and is placed after the grey bold plus label.
                                addBall(mainRow, ballSize, ballDrawables.get(Integer.parseInt(draw.bonus) - 1));
                                ballsTable.addView(mainRow);
                                LinearLayout powerballRow = new LinearLayout(activity);
                                powerballRow.setBackgroundColor(pbBallBackground);
                                powerballRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                powerballRow.setOrientation(LinearLayout.HORIZONTAL);


                                // The image has a fixed ballSize width, and the strike table has
                                // width 0 with weight 0.8. The space left over after the image is
                                // therefore shared 1 to 4 between the powerball image and the
                                // strike table.
                                LinearLayout.LayoutParams imm = new LinearLayout.LayoutParams(ballSize,
                                        ballSize, 0.2f);
                                imm.gravity = Gravity.CENTER;

                                ImageView ivPB = new ImageView(activity);
                                ivPB.setImageDrawable(ballDrawables.get(Integer.parseInt(draw.powerball) - 1));
                                ivPB.setAdjustViewBounds(true);
                                ivPB.setLayoutParams(imm);

                                powerballRow.addView(ivPB);
                                //============Strike Numbers




                                TableLayout smallBallsTable = new TableLayout(activity);
                                // Strike numbers go in their own stretched single-row table, so
                                // the four balls spread evenly across their share of the row.
                                smallBallsTable.setStretchAllColumns(true);
                                smallBallsTable.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f));
                                TableRow strikeRow = new TableRow(activity);
                                TableRow.LayoutParams strikeRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                strikeRow.setLayoutParams(strikeRowParams);
                                strikeRow.setBackgroundColor(strikeBallBackground);
                                addBall(strikeRow, ballSize, ballDrawables.get(Integer.parseInt(draw.strikeNo1) - 1));
                                addBall(strikeRow, ballSize, ballDrawables.get(Integer.parseInt(draw.strikeNo2) - 1));
                                addBall(strikeRow, ballSize, ballDrawables.get(Integer.parseInt(draw.strikeNo3) - 1));
                                addBall(strikeRow, ballSize, ballDrawables.get(Integer.parseInt(draw.strikeNo4) - 1));

                                smallBallsTable.addView(strikeRow);

                                powerballRow.addView(smallBallsTable);
                                //============End of Strike Numbers
                                centerCell.addView(ballsTable);
                                centerCell.addView(powerballRow);

                                row.addView(centerCell);
                                tl.addView(row);

                            }
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
            if (binding != null)
                binding.progressBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Reads settings once per creation. saveTimestamp(1) marks the start of the one-minute window
     * that onResume checks before reloading. The sort and weekday flags come from the
     * <package>_preferences file, the name used for the app's default shared preferences, while
     * the advanced settings come from app.prefs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(debug) Log.d(TAG, "onCreate");
        this.app = MyApp.instance;
        this.preferences=this.app.prefs;
        this.adConsent = PrefsManager.getInstance();
        this.adConsent.saveTimestamp(1);
        sortedAscending= this.app.getSharedPreferences(this.app.getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("SORTED_BY_ASCENDING", true);
        showWeekday= this.app.getSharedPreferences(this.app.getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("SHOW_WEEKDAY", true);
        if(debug){
            Log.d(TAG, "bSortedAscending:" + sortedAscending);
            Log.d(TAG, "bShowWeekDay" + showWeekday);
        }

        bonusAmount=this.preferences.getString("advBonus","200");
        advancedHistory = this.preferences.getBoolean("advHistory",false);
        timeoutHours= this.preferences.getLong("advTimeoutHr",24L);

        // advancedEnabled is only ever turned on here, never off. It becomes true when the user
        // has accepted and fewer than timeoutHours have passed; otherwise it keeps whatever value
        // the static field already had.
        if(PrefsManager.getInstance().isAdvancedFeaturesAccepted()){
            if(!PrefsManager.getInstance().wasAdvancedFeaturesEnabledLongerThanHours((timeoutHours))){
                advancedEnabled = true;
            }
        }

    }

    /**
     * Binds views by hand, looking up each required view in turn. id is updated before each
     * lookup, so if a view is missing the thrown exception names that view's resource. scrollView1
     * must exist but is not kept. On success the inflater and container are saved for the handler,
     * and the options menu is enabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        if (debug) {
            Log.d(TAG, "onCreateView");
        }
        View view = inflater.inflate(net.gallatia.nzlotto.R.layout.fragment_history, container, false);
        int id = net.gallatia.nzlotto.R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) view.findViewById(id);
        if (adViewContainer != null) {
            id = net.gallatia.nzlotto.R.id.historyTable;
            TableLayout historyTable = (TableLayout) view.findViewById(id);
            if (historyTable != null) {
                id = net.gallatia.nzlotto.R.id.lblHistoryTitle;
                TextView lblHistoryTitle = (TextView) view.findViewById(id);
                if (lblHistoryTitle != null) {
                    id = net.gallatia.nzlotto.R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) view.findViewById(id);
                    if (progressBar != null) {
                        id = net.gallatia.nzlotto.R.id.refreshLayout;
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(id);
                        if (refreshLayout != null) {
                            id = net.gallatia.nzlotto.R.id.scrollView1;
                            if (view.findViewById(id) != null) {
                                binding = new FragmentHistoryBinding((RelativeLayout) view, adViewContainer,
                                        historyTable, lblHistoryTitle, progressBar, refreshLayout);
                                rootView = (RelativeLayout) view;
                                this.inflater=inflater;
                                this.container=container;
                                // Turn on this fragment's options menu
                                setHasOptionsMenu(true);
                                return rootView;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

    }

    /**
     * Destroys the banner and interrupts the download thread if it is still running. A result that
     * arrives later is still guarded by the handler's binding and activity checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debug) {
            Log.d(TAG, "onDestroy");
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (downloadThread != null){
            messageHandler.removeCallbacks(downloadThread);
            if(downloadThread.isAlive()){
                downloadThread.interrupt();
                downloadThread = null;
            }

            if (debug) {
                Log.d(TAG, "downloadXMLThread.interrupt()");
            }
        }
        if(rootView!=null)
            rootView = null;
    }

    /**
     * Nulling binding here is what makes the handler skip table building and progress updates for
     * downloads that complete after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debug) {
            Log.d(TAG, "onDestroyView");
        }


        if (adView != null) {
            adView.removeAllViews();
        }
        if(binding!=null){
            binding.historyTable.removeAllViews();
            binding.adViewContainer.removeAllViews();
            binding=null;
        }

    }

    /**
     * Clearing activity makes the handler drop later results, because it requires a non-null
     * activity before building rows.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (debug) {
            Log.d(TAG, "onDetach");
        }
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (debug) {
            Log.d(TAG, "onPause");
        }
        if(adView!=null) adView.pause();
    }

    /**
     * Re-evaluates the advanced history each time the fragment resumes, acting only when
     * advHistory is set, a rewarded ad is loaded and the user has accepted. Past timeoutHours it
     * withdraws acceptance, clears advancedEnabled, reloads the basic file and shows the first
     * options-menu item. Within the window it enables the feature, reloads and hides that item,
     * but only if the feature was not already enabled, so repeated resumes do not reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (debug) {
            Log.d(TAG, "onResume");
        }

        advancedHistory = this.preferences.getBoolean("advHistory",false);
        if(debug)
            Log.d(TAG, "ToggleAdvancedFeatures:bRCAdvancedFeatures:" + advancedHistory);
        // RewardedAds.getInstance receives the activity cached in onAttach, which runs before
        // onResume.
        boolean bRewardedAdsLoaded = RewardedAds.getInstance(activity).sAdLoaded;
        if(debug)
            Log.d(TAG, "ToggleAdvancedFeatures:bRewardedAdsLoaded:" + bRewardedAdsLoaded);

        if(debug)
            Log.d(TAG, "ToggleAdvancedFeatures:isAdvancedFeaturesEnabled:" + advancedEnabled);

        boolean bUserAcceptedAdvancedFeatures = PrefsManager.getInstance().isAdvancedFeaturesAccepted();
        if(debug)
            Log.d(TAG, "ToggleAdvancedFeatures:bUserAcceptedAdvancedFeatures:" + bUserAcceptedAdvancedFeatures);

        if (advancedHistory) { //if RC = true
            if (bRewardedAdsLoaded) {
                if (bUserAcceptedAdvancedFeatures) {
                    if(debug)
                        Log.d(TAG, "ToggleAdvancedFeatures:longerHour:" +
                                PrefsManager.getInstance().wasAdvancedFeaturesEnabledLongerThanHours(timeoutHours));

                    if (PrefsManager.getInstance().wasAdvancedFeaturesEnabledLongerThanHours((timeoutHours))) {
                        if(debug)
                            Log.d(TAG, "ToggleAdvancedFeatures:timeOuted");

                        PrefsManager.getInstance().setAdvancedFeaturesAccepted(false);
                        advancedEnabled = false;


                        loadData();
                        if(AppGlobals.optionsMenu!=null)
                            AppGlobals.optionsMenu.getItem(0).setVisible(true);
                    } else {
                        if (!advancedEnabled) {
                            advancedEnabled = true;
                            loadData();
                            if(AppGlobals.optionsMenu!=null)
                                AppGlobals.optionsMenu.getItem(0).setVisible(false);
                        }
                    }
                } else {
                    if(debug)
                        Log.d(TAG, "ToggleAdvancedFeatures:User not accepted yet");
                }
            }
            else{
                if(debug)
                    Log.d(TAG, "ToggleAdvancedFeatures:Rewarded Ads not loaded yet");
            }
        }

        // Reloads on resume only if more than a minute has passed since the last mark, then
        // restarts the clock. The first mark is set in onCreate.
        if(adConsent.appStartedOverMinutes(1)){
            if(debug)
                Log.d(TAG, "appStartedOverMinutes:loadData");
            adConsent.saveTimestamp(1);

            loadData();
        }

        // The banner is resumed last, pairing with the pause in onPause.
        if(adView!=null) adView.resume();
    }

    /**
     * Prepares everything the handler needs before the first load: swipe-to-refresh, colors and
     * text, ball size, the banner and the forty ball images. loadData is called last, so even a
     * fast download finds all of these ready.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        if(debug) Log.d(TAG,"onViewCreated");
        if (binding!=null) {


            binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                    // The swipe spinner is stopped at once because progress is shown by the
                    // separate progressBar, which loadData and the handler manage.
                    binding.refreshLayout.setRefreshing(false);
                }
            });
        }


        rowMargin = (int) getResources().getDimension(net.gallatia.nzlotto.R.dimen.rowMargin);
        altRowColor = ContextCompat.getColor(app, net.gallatia.nzlotto.R.color.altRowColor);
        textColor = ContextCompat.getColor(app, net.gallatia.nzlotto.R.color.textColor);
        greyTextColor = ContextCompat.getColor(app, net.gallatia.nzlotto.R.color.greyTextColor);
        lottoBallBackground = ContextCompat.getColor(app, net.gallatia.nzlotto.R.color.LottoBallBackground);
        pbBallBackground = ContextCompat.getColor(app, net.gallatia.nzlotto.R.color.PBBallBackground);
        strikeBallBackground = ContextCompat.getColor(app, net.gallatia.nzlotto.R.color.StrikeBallBackground);
        noDataMessage=getString(net.gallatia.nzlotto.R.string.msg_no_data_found);
        // The resource scale factor is adjusted for the screen and then turned into a pixel width
        // by ScreenHelper.columnWidth.
        int iBallSizeFactor = getResources().getInteger(net.gallatia.nzlotto.R.integer.BallScaleFactor_History);
        iBallSizeFactor= ScreenHelper.getInstance().adjustForSize(iBallSizeFactor);
        ballSize = ScreenHelper.columnWidth(iBallSizeFactor);
        ballFontSize = (int) getResources().getDimension(net.gallatia.nzlotto.R.dimen.BallFontSize);
        if(debug) Log.d(TAG, "iDefaultBallSizeFactor" + getResources().getInteger(net.gallatia.nzlotto.R.integer.BallScaleFactor_History));
        if(debug) Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
        if(debug) Log.d(TAG, "iBallSize:" + ballSize);

        if (binding != null) {
            if (adView != null)
                adView.destroy();
            adView = new AdView(activity);
            // The banner unit id is read from preferences under the history_id key, falling back
            // to the AdMob_latest_ID string.
            String sBannerID=preferences.getString(getString(net.gallatia.nzlotto.R.string.history_id), getString(net.gallatia.nzlotto.R.string.AdMob_latest_ID)); //Default if not set
            if(debug)  Log.d(TAG, "sBannerID:history_id:" + sBannerID);
            adView.setAdUnitId(sBannerID);
            AdBannerRunnable adBannerRunnable = new AdBannerRunnable(this);
            // Loading is handed to AdBannerRunnable through the container's post, so it runs on
            // the UI thread after this method returns.
            binding.adViewContainer.post(adBannerRunnable);
        }



        final BallImageProvider ballImageProvider = BallImageProvider.getInstance();
        // Builds one image per lottery number from 1 to 40. The ball bitmap for each label is
        // decoded, copied to a mutable ARGB_8888 bitmap so a Canvas can draw on it, and stamped
        // with the label in bold black.
        for (int i = 1; i<= 40 ; i++) {
            // Pads to two digits by dropping as many leading characters as i has digits: for 7,
            // "007" minus one character is "07"; for 12, "0012" minus two is "12".
            String label =("00" + i).substring(Integer.toString(i).length());
            int drawableId=ballImageProvider.getResourceId(label);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(2f);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int size =ballFontSize;
            // A negative font dimension falls back to half the smaller bitmap edge, so a 120 by
            // 100 bitmap gets text size 50.
            if(size<0)
                size = Math.min(width, height)/2;
            paint.setTextSize(size);
            Canvas canvas = new Canvas(bitmap);

            // x and y coordination position
            float x = width / 2.0f;
            float y = height / 2.0f;

            x -= 0.5f;
            // Center the text vertically
            float offset = (paint.descent() + paint.ascent()) / 2;
            // ascent is negative and descent positive, so their mean is usually negative, and
            // subtracting it moves the baseline down. With ascent -30 and descent 8, offset is
            // -11, and a 100-pixel-high bitmap draws at y 61.
            y -= offset;

            canvas.drawText(label, x, y, paint);
            // Appended in loop order, so the image for number i lands at index i-1 on the first
            // pass.
            ballDrawables.add(new BitmapDrawable(getResources(), bitmap));
        }


        loadData();


    }

    /**
     * Builds the file name from the base URL: history100.xml normally, or history plus bonusAmount
     * (history200.xml by default) while advancedEnabled is true. When AppGlobals.isReady is false
     * no thread starts; an error dialog is shown instead and the progress bar is hidden.
     */
    public void loadData(){
        String url = "https://apps.lottoapp.example/android/nzlotto/xml/history";
        String d="100"; //no advanced feature

        if (advancedEnabled)
            d=bonusAmount;

        url += d + ".xml";


        if(debug) Log.d(TAG, "sURL:" + url);

        if(AppGlobals.isReady){
            if (binding!=null) binding.progressBar.setVisibility(View.VISIBLE);

            // Each call starts a fresh thread and overwrites the reference, so a refresh during a
            // running download lets both finish, and whichever message arrives last sets the
            // table.
            this.downloadThread= new Thread(new DownloadTask(url));
            this.downloadThread.start();
        } else {
            // Any exception while building or showing the dialog, for example with activity not
            // set, is only logged.
            try {
                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                adb.setTitle(net.gallatia.nzlotto.R.string.error_title);
                adb.setMessage(getString(net.gallatia.nzlotto.R.string.err_no_internet));
                adb.setIcon(net.gallatia.nzlotto.R.drawable.ic_error_icon);
                adb.setCancelable(false);
                adb.setNegativeButton("OK", new DismissClickListener());
                adb.create().show();
            } catch (Exception ex) {
                if(debug) Log.e(TAG,"Show Dialog: "+ex.getMessage());
            }
            if (binding!=null) binding.progressBar.setVisibility(View.INVISIBLE);
        }

    }


    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (debug) {
            Log.d(TAG, "===================" + TAG + "===================");
        }
        if (debug) {
            Log.d(TAG, "onAttach");
        }
        // The host activity is cached for building views and dialogs; onDetach clears it.
        activity = getActivity();
    }

    /**
     * Adds one centered square image cell, with rowMargin above and below, to the given row. The
     * ballSize parameter shadows the field, so the caller decides the size.
     */
    public void addBall(TableRow row, int ballSize, BitmapDrawable drawable) {
        TableRow.LayoutParams imm = new TableRow.LayoutParams(ballSize, ballSize);
        imm.gravity = Gravity.CENTER;
        imm.setMargins(0, rowMargin, 0, rowMargin);
        ImageView iv = new ImageView(activity);
        iv.setImageDrawable(drawable);
        iv.setAdjustViewBounds(true);
        iv.setLayoutParams(imm);
        row.addView(iv);
    }

    //============================================================================

    public final class DownloadTask implements Runnable {

        public final String url;

        public DownloadTask(String url) {
            this.url=url;
        }

        /**
         * Runs on the worker thread. It opens the URL through Firebase Performance's instrumented
         * stream, SAX-parses it with HistoryHandler and reports back through messageHandler. A
         * non-empty draw list is sent as what 1 with the list in obj. An empty or null list, or
         * any exception during fetch or parse, is sent as what 0, so both success and failure post
         * a message that hides the progress bar.
         */
        @Override
        public void run() {
            // obtainMessage ties the message to messageHandler, so sendToTarget delivers it on the
            // main looper.
            Message msg = messageHandler.obtainMessage();
            try {
                URL usableURL = new URL(url);
                InputSource is = new InputSource(FirebasePerfUrlConnection.openStream(usableURL));
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // Never load external entities
                xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                HistoryHandler historyHandler = new HistoryHandler();
                xr.setContentHandler(historyHandler);
                xr.parse(is);
                // HistoryHandler collects draws during parsing, and its draws list is read only
                // after parse returns.
                ArrayList<HistoryData> histData = historyHandler.draws;
                if (histData != null && !histData.isEmpty()) {
                    msg.what = 1;
                    msg.obj = histData;
                    if(debug) Log.d(TAG, "DownloadXMLTask:success");
                } else {
                    msg.what = 0;
                    if(debug) Log.d(TAG, "DownloadXMLTask:failed");
                }
                msg.sendToTarget();
            } catch (Exception e) {
                msg.what = 0;
                msg.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + e);
            }
        }
    }
}
