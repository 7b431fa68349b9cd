/*
 * Shows, for numbers 1 to 40 in four groups of ten, a per-number count downloaded as XML and
 * marked hot or cool. startDownload starts a DownloadTask thread that parses the feed into a
 * StatData list and sends it as a Message to ResultHandler, which runs on the main looper. The
 * handler clears and rebuilds the four tables: five ball cells per row, made by addBallCell and
 * createBallDrawable, plus a summary row per group with its range and summed count. The colours,
 * sizes, inflater and binding come from lifecycle callbacks and are shared with the handler. The
 * handler checks activity and binding, so results that arrive after detach or after the view is
 * destroyed draw nothing. Each onViewCreated and each swipe-to-refresh starts a new download, and
 * an ad view is created per view and follows the pause, resume and destroy callbacks.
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
import android.graphics.drawable.Drawable;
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

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import balls.BallImageProvider;
import app.lottery.data.StatData;
import app.lottery.data.StatHandler;
import databinding.FragmentAnalysisNumberBinding;

/**
 * Lifecycle order matters: onCreate sets prefs and app, onCreateView sets binding, inflater and
 * container, and onViewCreated sets colours and sizes and starts the first download. The handler
 * depends on all three.
 */
public class NumberAnalysisFragment extends Fragment {
    public static final String TAG = NumberAnalysisFragment.class.getName();
    /**
     * Static, so it is shared by every instance of this fragment and holds whatever the last
     * onViewCreated loaded. The handler shows it when a download yields no rows.
     */
    public static String noDataMessage;
    /**
     * Kept from onCreateView only as the parent for inflating label_small with attachToRoot false.
     * It supplies layout params and never receives the labels.
     */
    public ViewGroup container;
    public LayoutInflater inflater;
    public MyApp app;
    public SharedPreferences prefs;
    public FragmentAnalysisNumberBinding binding;
    public RelativeLayout rootLayout;
    /**
     * Holds the thread from the latest startDownload call. Each call replaces the reference, and
     * onDestroy only looks at the one held here.
     */
    public Thread downloadThread;
    public androidx.fragment.app.FragmentActivity activity;
    public final boolean debug = AppGlobals.debugEnabled;
    /**
     * Exact, zero-padded labels that StatData.ballNo is matched against. A ball given as "7" or
     * "41" matches no group and is skipped in both drawing and totals.
     */
    public final String[][] numberGroups = {
            {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10"},
            {"11", "12", "13", "14", "15", "16", "17", "18", "19", "20"},
            {"21", "22", "23", "24", "25", "26", "27", "28", "29", "30"},
            {"31", "32", "33", "34", "35", "36", "37", "38", "39", "40"}
    };
    /**
     * Resolved in onViewCreated. addBallCell and the result handler read them, so those must not
     * run before onViewCreated.
     */
    public int redColor, blueColor, textColor, greyColor, rowMargin, ballSize, ballFontSize;
    /**
     * One Drawable instance, set as the background of every cool-unopened cell's image row.
     */
    public Drawable roundBorderDrawable;
    public com.google.android.gms.ads.AdView adView;
    /**
     * Created with the main looper, so messages sent from the download thread are handled on the
     * UI thread, where views may be touched.
     */
    public final ResultHandler handler = new ResultHandler();
    /**
     * Summed open counts per group, indexed like numberGroups. They are zeroed at the start of
     * each non-empty result and read when the summary rows are built.
     */
    public final int[] groupTotals = {0, 0, 0, 0};

    /**
     * Releases the ad view and stops a live download thread. A message already sent can still
     * arrive later; the handler's activity and binding checks cover that.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (debug) Log.d(TAG, "onDestroy");
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (downloadThread != null) {
            handler.removeCallbacks(downloadThread);
            if (downloadThread.isAlive()) {
                downloadThread.interrupt();
                // The reference is cleared only when the thread was still alive. A finished thread
                // stays referenced.
                downloadThread = null;
            }
            if (debug) Log.d(TAG, "downloadXMLThread.interrupt()");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (debug) Log.d(TAG, "onDetach");
        // Clearing this is what makes the handler drop results and failure messages that arrive
        // after detach.
        activity = null;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (debug) Log.d(TAG, "===================" + TAG + "===================");
        if (debug) Log.d(TAG, "onAttach");
        this.activity = getActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debug) Log.d(TAG, "onCreate");
        app = MyApp.instance;
        // prefs must be set here because onResume reads it.
        prefs = app.prefs;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        if (debug) Log.d(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_analysis_number, container, false);
        // Bind the layout's views; a missing one ends in the exception below
        int id = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) view.findViewById(R.id.ad_view_container);
        if (adViewContainer != null) {
            id = R.id.layout_range1;
            if ((LinearLayout) view.findViewById(R.id.layout_range1) != null) {
                id = R.id.layout_range2;
                if ((LinearLayout) view.findViewById(R.id.layout_range2) != null) {
                    id = R.id.layout_range3;
                    if ((LinearLayout) view.findViewById(R.id.layout_range3) != null) {
                        id = R.id.layout_range4;
                        if ((LinearLayout) view.findViewById(R.id.layout_range4) != null) {
                            id = R.id.progressBar;
                            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                            if (progressBar != null) {
                                id = R.id.range1Table;
                                TableLayout range1Table = (TableLayout) view.findViewById(R.id.range1Table);
                                if (range1Table != null) {
                                    id = R.id.range2Table;
                                    TableLayout range2Table = (TableLayout) view.findViewById(R.id.range2Table);
                                    if (range2Table != null) {
                                        id = R.id.range3Table;
                                        TableLayout range3Table = (TableLayout) view.findViewById(R.id.range3Table);
                                        if (range3Table != null) {
                                            id = R.id.range4Table;
                                            TableLayout range4Table = (TableLayout) view.findViewById(R.id.range4Table);
                                            if (range4Table != null) {
                                                id = R.id.refreshLayout;
                                                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
                                                if (refreshLayout != null) {
                                                    // The root must be a RelativeLayout; any other root
                                                    // type fails this cast with ClassCastException.
                                                    binding = new FragmentAnalysisNumberBinding(rootLayout = (RelativeLayout) view,
                                                            adViewContainer, progressBar, range1Table, range2Table, range3Table,
                                                            range4Table, refreshLayout);
                                                    rootLayout = (RelativeLayout) view;
                                                    this.container = container;
                                                    this.inflater = inflater;
                                                    return rootLayout;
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
        // Reached only when a lookup above returned null. getResourceName turns the ID into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (debug) Log.d(TAG, "onDestroyView");
        if (binding != null) {
            // Detaches the ad view from the container before the binding goes. The AdView object
            // itself lives on until onDestroy or the next onViewCreated destroys it.
            binding.adViewContainer.removeAllViews();
            binding = null;
        }
        if (rootLayout != null) rootLayout = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (debug) Log.d(TAG, "onPause");
        if (adView != null) adView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (debug) Log.d(TAG, "onResume");
        // The menu item is touched only when advHistory is set and the menu exists. It is visible
        // exactly when PrefsManager reports the advanced features not accepted.
        if (prefs.getBoolean("advHistory", false) && AppGlobals.optionsMenu != null) {
            // getItem(0) assumes the options menu has at least one item; an empty menu throws
            // here.
            AppGlobals.optionsMenu.getItem(0).setVisible(!PrefsManager.getInstance().isAdvancedFeaturesAccepted());
        }
        if (adView != null) adView.resume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (debug) Log.d(TAG, "onViewCreated");
        // Refreshing is turned off at once, so the swipe spinner stops and progressBar shows the
        // download state instead.
        if (binding != null) binding.refreshLayout.setOnRefreshListener(() -> {
            startDownload();
            binding.refreshLayout.setRefreshing(false);
        });
        // getDimension returns pixels as a float; the cast truncates, for example 3.75 to 3.
        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);
        noDataMessage = getString(R.string.msg_no_data_found);
        redColor = ContextCompat.getColor(app, R.color.redTextColor);
        blueColor = ContextCompat.getColor(app, R.color.blueTextColor);
        greyColor = ContextCompat.getColor(app, R.color.analysisGrey);
        textColor = ContextCompat.getColor(app, R.color.textColor);
        roundBorderDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.round_border_filled, null);
        // The ball size comes from an integer resource factor that ScreenHelper adjusts for the
        // screen and then turns into a column width in pixels. addBallCell uses that width as a
        // square image size, and the summary row uses half of it.
        int iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_HotCool);
        int iBallSizeFactor = ScreenHelper.getInstance().adjustForSize(iDefaultBallSizeFactor);
        ballSize = ScreenHelper.columnWidth(iBallSizeFactor);
        // Pixel font size for the numbers painted on balls. createBallDrawable falls back to a
        // size derived from the bitmap only when this is negative.
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);
        if (debug) Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
        if (debug) Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
        if (debug) Log.d(TAG, "iBallSize:" + ballSize);
        if (binding != null) {
            // Any earlier ad view is destroyed before a new one is made, so at most one is held
            // per fragment.
            if (adView != null) adView.destroy();
            adView = new com.google.android.gms.ads.AdView(activity);
            // The ad unit ID is read from prefs under a key taken from a string resource, and
            // defaults to another string resource.
            String sBannerID = prefs.getString(getString(R.string.analysis_id), getString(R.string.AdMob_latest_ID));
            if (debug) Log.d(TAG, "sBannerID:history_id:" + sBannerID);
            adView.setAdUnitId(sBannerID);
            // Posted to the container, so TaskRunnable runs later on the UI thread rather than
            // inside onViewCreated.
            binding.adViewContainer.post(new TaskRunnable(0, this));
        }
        // Runs on every onViewCreated, so each new view triggers a fresh download.
        startDownload();
    }

    /**
     * Builds one cell and appends it to row: an inner two-row table with the numbered ball image
     * on top and the count label below. Runs on the UI thread, because it creates views. The
     * Boolean flags are unboxed, so a null flag throws NullPointerException; the handler always
     * passes results of equals, which are never null.
     */
    public final void addBallCell(TableRow row, String ball, String openCount, Boolean hotOpen, Boolean coolOpen, Boolean coolUnopen) {
        TableLayout innerTable = new TableLayout(activity);
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 1);
        TableRow imageRow = new TableRow(activity);
        imageRow.setLayoutParams(params);
        imageRow.setGravity(Gravity.CENTER);

        // Cool-unopened balls get the rounded border behind their image only; the count label row
        // is unaffected.
        if (coolUnopen) imageRow.setBackground(roundBorderDrawable);

        // BallImageProvider picks the ball background by the label. createBallDrawable then paints
        // the label text over a copy of it.
        int imageSource = BallImageProvider.getInstance().getResourceId(ball);
        TableRow.LayoutParams imageParams = new TableRow.LayoutParams(ballSize, ballSize);
        imageParams.gravity = Gravity.CENTER;
        imageParams.setMargins(0, rowMargin, 0, rowMargin);

        BitmapDrawable bitmapDrawable = createBallDrawable(ball, imageSource);

        ImageView ballImage = new ImageView(activity);
        ballImage.setImageDrawable(bitmapDrawable);
        ballImage.setAdjustViewBounds(true);
        ballImage.setLayoutParams(imageParams);
        imageRow.addView(ballImage);
        innerTable.addView(imageRow);

        TableRow innerRow = new TableRow(activity);
        innerRow.setLayoutParams(params);
        TextView textView = (TextView) inflater.inflate(R.layout.label_small, container, false);
        // Width 0 with weight 1 lets the label stretch across the inner table's full column width.
        TableRow.LayoutParams labelParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        labelParams.setMargins(1, 0, 1, 1);
        textView.setLayoutParams(labelParams);
        textView.setText(openCount);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        // If both hotOpen and coolOpen are true, blue wins, because it is set second and replaces
        // the red background.
        if (hotOpen) {
            innerRow.setBackgroundColor(redColor);
            textView.setTextColor(Color.WHITE);
        }
        if (coolOpen) {
            innerRow.setBackgroundColor(blueColor);
            textView.setTextColor(Color.WHITE);
        }
        innerRow.addView(textView);
        innerTable.addView(innerRow);
        row.addView(innerTable);
    }

    /**
     * Called on the UI thread from onViewCreated and from the refresh listener. Each call with
     * isReady true starts a new thread without stopping an earlier one, so overlapping downloads
     * can each deliver a result. Every non-empty result clears and redraws the tables, so the last
     * one to arrive is what shows.
     */
    public final void startDownload() {
        // This string is only logged. DownloadTask opens its own identical literal, so the two
        // must be changed together.
        String url = "https://lotto.example/android/nzlotto/xml/hotcool_100.xml";
        if (debug) Log.d(TAG, "sURL:" + url);

        // When AppGlobals.isReady is false, no thread is started. An error dialog is shown and the
        // progress bar stays hidden.
        if (AppGlobals.isReady) {
            if (binding != null) binding.progressBar.setVisibility(View.VISIBLE);
            downloadThread = new Thread(new DownloadTask());
            downloadThread.start();
        } else {
            // Any exception while building or showing the dialog, for example with activity null
            // after detach, is logged here and not rethrown.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.error_title);
                builder.setMessage(getString(R.string.err_no_internet));
                builder.setIcon(R.drawable.ic_error_icon);
                builder.setCancelable(false);
                builder.setNegativeButton("OK", new DismissListener());
                builder.create().show();
            } catch (Exception e) {
                Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
            if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs off the UI thread and touches no views. It reports only through a message to handler:
     * what 1 with the row list after a parse that yields rows, and what 0 when the list is null or
     * empty or when any exception occurs.
     */
    public final class DownloadTask implements Runnable {
        @Override
        public final void run() {
            // Obtained before the try, so the catch block can send the same message with what 0.
            Message message = handler.obtainMessage();
            try {
                URL url = new URL("https://lotto.example/android/nzlotto/xml/hotcool_100.xml");
                // Create a new SAXParserFactory
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // Namespace awareness changes which names StatHandler receives in its element
                // callbacks.
                spf.setNamespaceAware(true);
                // Now lets determine what parser to use
                SAXParser sp = spf.newSAXParser();
                // And get one of our own
                XMLReader myXR = sp.getXMLReader();
                // And create a StatHandler
                StatHandler sh = new StatHandler();
                // Set the XMLRreader that content handler to the StatHandler
                myXR.setContentHandler(sh);
                // Fetch input stream
                InputStream myin = FirebasePerfUrlConnection.openStream(url);
                // Create a new InputSource from the input stream
                InputSource isr = new InputSource(myin);
                // Parse the input source
                myXR.parse(isr);
                // Now get the parsed rows from the StatHandler
                ArrayList<StatData> result = sh.rows;
                // A feed that parses but contains no rows counts as a failure, the same as a
                // network or parse error.
                if (result == null || result.isEmpty()) {
                    message.what = 0;
                    if (debug) Log.d(TAG, "DownloadXMLTask:failed");
                } else {
                    message.what = 1;
                    message.obj = result;
                    if (debug) Log.d(TAG, "DownloadXMLTask:success");
                }
                message.sendToTarget();
            } catch (Exception e) {
                message.what = 0;
                message.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + e);
            }
        }
    }

    /**
     * Builds the tables only when activity and binding both still exist. Every handled message
     * ends by hiding the progress bar, if a view is present.
     */
    private final class ResultHandler extends Handler {
        public ResultHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressLint("SetTextI18n")
        @Override
        public final void handleMessage(Message message) {
            // Code 0 means failure and shows noDataMessage. Code 1 carries the parsed list in obj.
            // Any other code goes to the base Handler.
            int what = message.what;
            if (what == 0) {
                // activity is null after onDetach, and results that arrive then are dropped without
                // showing anything.
                if (activity != null) app.showMessage(activity, noDataMessage);
            } else if (what == 1) {
                Object payload = message.obj;
                if (payload != null && activity != null) {
                    @SuppressWarnings("unchecked")
                    List<StatData> results = (List<StatData>) payload;
                    // binding is null after onDestroyView, so a result arriving after the view is
                    // gone draws nothing.
                    if (binding != null) {
                        // An empty list leaves the tables as the last result drew them; only the
                        // progress bar is hidden below.
                        if (!results.isEmpty()) {
                            for (int i = 0; i < 4; i++) groupTotals[i] = 0;
                            // Four grey summary rows. Each is added first to its table, so the
                            // range and total line sits above the ball rows, and it is filled in
                            // after all balls are counted.
                            ArrayList<TableRow> rows = new ArrayList<>();
                            TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                            for (int i = 0; i < 4; i++) {
                                rows.add(new TableRow(activity));
                                rows.get(i).setBackgroundColor(greyColor);
                            }

                            binding.range1Table.setStretchAllColumns(true);
                            binding.range2Table.setStretchAllColumns(true);
                            binding.range3Table.setStretchAllColumns(true);
                            binding.range4Table.setStretchAllColumns(true);

                            // The ball row currently being filled for each group. A full row is
                            // added to its table and replaced by a fresh one.
                            TableRow row1 = new TableRow(activity);
                            row1.setLayoutParams(params);
                            TableRow row2 = new TableRow(activity);
                            row2.setLayoutParams(params);
                            TableRow row3 = new TableRow(activity);
                            row3.setLayoutParams(params);
                            TableRow row4 = new TableRow(activity);
                            row4.setLayoutParams(params);
                            // Clears the previous render, so a repeat download replaces the tables
                            // instead of appending to them.
                            binding.range1Table.removeAllViews();
                            binding.range2Table.removeAllViews();
                            binding.range3Table.removeAllViews();
                            binding.range4Table.removeAllViews();
                            binding.range1Table.addView(rows.get(0));
                            binding.range2Table.addView(rows.get(1));
                            binding.range3Table.addView(rows.get(2));
                            binding.range4Table.addView(rows.get(3));
                            // Number of balls placed so far in each group, used to break rows
                            // every five cells.
                            int cr1 = 0, cr2 = 0, cr3 = 0, cr4 = 0;
                            for (StatData item : results) {
                                String ball = item.ballNo;
                                // open must be a decimal integer string; anything else throws
                                // NumberFormatException here on the UI thread.
                                int openCount = Integer.parseInt(item.open);
                                // A flag is true only for exactly "Yes"; "yes" or "Y" counts as
                                // false.
                                Boolean hotOpen = item.hotOpen.equals("Yes");
                                Boolean coolOpen = item.coolOpen.equals("Yes");
                                Boolean coolUnopen = item.coolUnopen.equals("Yes");
                                // Groups are tested in order with a linear scan of each ten-label
                                // list. Within a group, cells appear in the order the results
                                // arrive.
                                if (Arrays.asList(numberGroups[0]).contains(ball)) {
                                    groupTotals[0] += openCount;
                                    addBallCell(row1, ball, Integer.toString(openCount), hotOpen, coolOpen, coolUnopen);
                                    // A row is added after every fifth cell. With 7 balls in a
                                    // group, one row of 5 is added here and the partial row of 2
                                    // is added at the end.
                                    if ((++cr1 % 5) == 0) {
                                        binding.range1Table.addView(row1);
                                        row1 = new TableRow(activity);
                                        row1.setLayoutParams(params);
                                    }
                                } else if (Arrays.asList(numberGroups[1]).contains(ball)) {
                                    groupTotals[1] += openCount;
                                    addBallCell(row2, ball, Integer.toString(openCount), hotOpen, coolOpen, coolUnopen);
                                    if ((++cr2 % 5) == 0) {
                                        binding.range2Table.addView(row2);
                                        row2 = new TableRow(activity);
                                        row2.setLayoutParams(params);
                                    }
                                } else if (Arrays.asList(numberGroups[2]).contains(ball)) {
                                    groupTotals[2] += openCount;
                                    addBallCell(row3, ball, Integer.toString(openCount), hotOpen, coolOpen, coolUnopen);
                                    if ((++cr3 % 5) == 0) {
                                        binding.range3Table.addView(row3);
                                        row3 = new TableRow(activity);
                                        row3.setLayoutParams(params);
                                    }
                                } else if (Arrays.asList(numberGroups[3]).contains(ball)) {
                                    groupTotals[3] += openCount;
                                    addBallCell(row4, ball, Integer.toString(openCount), hotOpen, coolOpen, coolUnopen);
                                    if ((++cr4 % 5) == 0) {
                                        binding.range4Table.addView(row4);
                                        row4 = new TableRow(activity);
                                        row4.setLayoutParams(params);
                                    }
                                }
                            }
                            // Fills each summary row. For i = 2 the range is 21 to 30, and the
                            // total is groupTotals[2].
                            for (int i = 0; i < 4; i++) {
                                TableRow row = rows.get(i);
                                int startNumber = i * 10 + 1;
                                int endNumber = (i + 1) * 10;
                                int total = groupTotals[i];
                                // Integer division: a ballSize of 75 gives 37-pixel range balls.
                                int subBallSize = ballSize / 2;
                                // 加入"投注號碼分佈區"
                                LinearLayout linearLayout = new LinearLayout(activity);
                                TableRow.LayoutParams linearLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                linearLayoutParams.setMargins(rowMargin, rowMargin * 2, 1, rowMargin * 2);
                                // Spans five columns, matching the five ball cells per row below
                                // it.
                                linearLayoutParams.span = 5;
                                linearLayout.setLayoutParams(linearLayoutParams);
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                                // 6. 加入 subtitle
                                TextView subTitle = (TextView) inflater.inflate(R.layout.label_small, container, false);
                                LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                subTitleParams.setMargins(rowMargin, 0, rowMargin, 0);
                                subTitleParams.gravity = Gravity.CENTER;
                                subTitle.setLayoutParams(subTitleParams);
                                subTitle.setGravity(Gravity.CENTER);
                                subTitle.setText(getResources().getString(R.string.NumberAnalysisSubtitle));
                                subTitle.setTextColor(textColor);
                                subTitle.setTypeface(Typeface.DEFAULT_BOLD);
                                linearLayout.addView(subTitle);


                                // 7. 加入圖片
                                ImageView startBall = new ImageView(activity);

                                // Left-pads to two digits by dropping as many leading characters
                                // as the number has digits. For 1, "001" minus 1 character gives
                                // "01"; for 21, "0021" minus 2 characters gives "21". Correct only
                                // for 1 to 99.
                                String startLabel = ("00" + startNumber).substring(Integer.toString(startNumber).length());
                                // The background for label "01" is used for both range balls of
                                // every group, whatever the group's own balls look like.
                                int imageSource = BallImageProvider.getInstance().getResourceId("01");
                                BitmapDrawable startDrawable = createBallDrawable(startLabel, imageSource);
                                startBall.setImageDrawable(startDrawable);

                                LinearLayout.LayoutParams startBallParams = new LinearLayout.LayoutParams(subBallSize, subBallSize);
                                startBallParams.gravity = Gravity.CENTER;
                                startBall.setLayoutParams(startBallParams);
                                linearLayout.addView(startBall);
                                // 7a. 加入subtitle
                                TextView dashTextView = (TextView) inflater.inflate(R.layout.label_small, container, false);
                                LinearLayout.LayoutParams dashTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                dashTextParams.setMargins(rowMargin, 0, rowMargin, 0);
                                dashTextParams.gravity = Gravity.CENTER;
                                dashTextView.setLayoutParams(dashTextParams);
                                dashTextView.setGravity(Gravity.CENTER);
                                dashTextView.setText("-");
                                dashTextView.setTextColor(textColor);
                                dashTextView.setTypeface(Typeface.DEFAULT_BOLD);
                                linearLayout.addView(dashTextView);
                                // 7b. 加入圖片
                                ImageView endBall = new ImageView(activity);
                                // For endNumber 10, "0010" minus 2 characters gives "10".
                                String endLabel = ("00" + endNumber).substring(Integer.toString(endNumber).length());
                                BitmapDrawable endDrawable = createBallDrawable(endLabel, imageSource);

                                endBall.setImageDrawable(endDrawable);
                                LinearLayout.LayoutParams endBallParams = new LinearLayout.LayoutParams(subBallSize, subBallSize);
                                endBallParams.gravity = Gravity.CENTER;
                                endBall.setLayoutParams(endBallParams);
                                linearLayout.addView(endBall);
                                // 8. 加入subtitle
                                TextView subTitle2 = (TextView) inflater.inflate(R.layout.label_small, container, false);
                                LinearLayout.LayoutParams subTitleParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // The larger left margin, five times rowMargin, separates the
                                // range from the total caption.
                                subTitleParams2.setMargins(rowMargin * 5, 0, rowMargin, 0);
                                subTitleParams2.gravity = Gravity.CENTER;
                                subTitle2.setLayoutParams(subTitleParams2);
                                subTitle2.setGravity(Gravity.CENTER);
                                subTitle2.setText(getResources().getString(R.string.NumberAnalysisTotalDrawinZone));
                                subTitle2.setTextColor(textColor);
                                subTitle2.setTypeface(Typeface.DEFAULT_BOLD);
                                linearLayout.addView(subTitle2);

                                // 8. 加入subtitle
                                TextView subTitle3 = (TextView) inflater.inflate(R.layout.label_small, container, false);
                                LinearLayout.LayoutParams subTitleParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                subTitleParams3.setMargins(rowMargin * 2, 0, rowMargin * 3, 0);
                                subTitleParams3.gravity = Gravity.CENTER;
                                subTitle3.setLayoutParams(subTitleParams3);
                                subTitle3.setGravity(Gravity.CENTER);
                                subTitle3.setTextColor(textColor);
                                subTitle3.setTypeface(Typeface.DEFAULT_BOLD);
                                // The sum of open counts for balls in this group, as gathered in
                                // the loop above.
                                subTitle3.setText(String.valueOf(total));
                                linearLayout.addView(subTitle3);

                                // 加入linearlayout
                                row.addView(linearLayout);
                            }

                            // The last row of each group is appended after the summary and any
                            // full rows. It is empty when the group had an exact multiple of five
                            // balls, and it is still added.
                            binding.range1Table.addView(row1);
                            binding.range2Table.addView(row2);
                            binding.range3Table.addView(row3);
                            binding.range4Table.addView(row4);
                        }
                    }
                }
            } else {
                // Codes other than 0 and 1 fall through to the default Handler behaviour.
                super.handleMessage(message);
            }
            // Runs after every code, failures included, so the bar hides whether or not anything
            // was drawn.
            if (binding != null)
                binding.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns a copy of the ball image with the number text centred on it. decodeResource gives an
     * immutable bitmap, and Canvas needs a mutable one, so it is copied as ARGB_8888.
     * imageResource must decode to a bitmap; a null decode throws NullPointerException at copy.
     */
    public final BitmapDrawable createBallDrawable(String number, int imageResource) {
        Bitmap bitmapResult = BitmapFactory.decodeResource(getResources(), imageResource).copy(Bitmap.Config.ARGB_8888, true);

        Paint shaderPaint = new Paint();
        shaderPaint.setColor(Color.BLACK);
        shaderPaint.setAntiAlias(true);
        shaderPaint.setFakeBoldText(true);
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setTypeface(Typeface.DEFAULT_BOLD);
        shaderPaint.setTextAlign(Paint.Align.CENTER);
        shaderPaint.setStrokeWidth(2);

        int width = bitmapResult.getWidth();
        int height = bitmapResult.getHeight();
        // A negative ballFontSize falls back to half the smaller bitmap side; for a 120 by 100
        // bitmap that is 50. Otherwise ballFontSize pixels are used as is.
        shaderPaint.setTextSize(this.ballFontSize < 0 ? Math.min(width, height) / 2 : this.ballFontSize);

        Canvas shaderCanvas = new Canvas(bitmapResult);
        float text_x = width / 2f;
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down to centre the glyphs. For height 100, ascent -30 and descent 8: 50 - (-22
        // / 2) = 61.
        float text_y = height / 2f - (shaderPaint.ascent() + shaderPaint.descent()) / 2;
        shaderCanvas.drawText(number, text_x, text_y, shaderPaint);
        // Passing Resources gives the drawable the display density, so it scales the same way as
        // resource drawables.
        return new BitmapDrawable(getResources(), bitmapResult);
    }
}
