/*
 * Shows how often number pairs occur, from an XML feed, with each pair drawn as two numbered ball
 * images. onViewCreated computes sizes and colours, sets up the banner ad, paints forty ball
 * drawables and calls loadData, which starts a DownloadTask thread when AppGlobals.isReady is set
 * and shows an error dialog otherwise. DownloadTask parses the feed with CombHandler and sends the
 * list to ResultHandler on the main looper, which rebuilds the table. binding lives from
 * onCreateView to onDestroyView and activity from onAttach to onDetach, so the handler checks both
 * before touching views.
 */
package app.analysis;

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

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import app.lottery.data.CombData;
import app.lottery.data.CombHandler;
import balls.BallImageProvider;
import databinding.AnalysisCombinationBinding;

public class AnalysisCombinationFragment extends androidx.fragment.app.Fragment {

    public static final String TAG = AnalysisCombinationFragment.class.getName();
    /**
     * Read from AppGlobals when the fragment is constructed; it gates the Log.d calls in this
     * class, while Log.e calls always run.
     */
    public final boolean debugEnabled = AppGlobals.debugEnabled;
    public RelativeLayout rootLayout;
    public androidx.fragment.app.FragmentActivity activity;
    /**
     * Saved in onCreateView; createCell reuses this container and the inflater below, so cells can
     * only be built after onCreateView.
     */
    public ViewGroup container;
    public LayoutInflater inflater;

    public MyApp app;
    public SharedPreferences prefs;
    /**
     * The most recently started download thread; onDestroy interrupts it if it is still alive.
     */
    public Thread downloadThread;
    public com.google.android.gms.ads.AdView adView;
    public AnalysisCombinationBinding binding;
    /**
     * Index n-1 holds the drawable for ball n, for n from 1 to 40. It is rebuilt in onViewCreated
     * before loadData runs, and the handler looks balls up by number, so pair numbers must stay
     * within 1 to 40.
     */
    public final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();
    /**
     * Pixel sizes from dimension resources, truncated to int in onViewCreated; used for row
     * padding, cell margins and the padding around each pair.
     */
    public int rowMargin;
    public int midRowMargin;
    /**
     * Static, so it is shared by every instance. It is set in onViewCreated before loadData runs,
     * so it holds a value by the time a result arrives.
     */
    public static String noResultsMessage;

    /**
     * Width and height in pixels of each ball image, derived in onViewCreated from the
     * BallScaleFactor_History integer through ScreenHelper.
     */
    public int ballSize;
    /**
     * Text size painted on each ball; a negative value makes onViewCreated fall back to half the
     * bitmap's shorter side.
     */
    public int ballFontSize;
    /**
     * Colour ints resolved in onViewCreated; the handler uses analysisGrey for the header row and
     * alternates backgroundColor and altRowColor on data rows.
     */
    public int textColor;
    public int backgroundColor;
    public int altRowColor;
    public int analysisGrey;


    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even though DownloadTask
     * sends its message from a background thread.
     */
    public final AnalysisCombinationFragment.ResultHandler handler =
            new AnalysisCombinationFragment.ResultHandler(Looper.getMainLooper());

    /**
     * Runs on downloadThread. It parses the feed and sends one message to handler: what 1 with the
     * parsed list, or what 0 when the list is null or empty or any exception is thrown.
     */
    public final class DownloadTask implements Runnable {
        @Override
        public void run() {
            // obtainMessage sets handler as the target, so sendToTarget below delivers to
            // ResultHandler.
            Message msg = handler.obtainMessage();
            try {
                URL url = new URL("https://data.example/android/nzlotto/xml/comb2.xml");
                // The stream is opened through the Firebase Performance wrapper, so the request is
                // measured by that library.
                InputSource is = new InputSource(FirebasePerfUrlConnection.openStream(url));
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // Do not resolve external entities from the downloaded document
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                CombHandler myHandler = new CombHandler();
                xr.setContentHandler(myHandler);
                xr.parse(is);
                // After parse returns, CombHandler's combs list holds the parsed entries; the
                // handler turns each into one table row.
                ArrayList<CombData> items = myHandler.combs;
                // A null or empty list is reported like a failure, so the user sees the no-results
                // message instead of an empty table.
                if (items != null && !items.isEmpty()) {
                    msg.what = 1;
                    msg.obj = items;
                    if (debugEnabled) {
                        Log.d(TAG, "DownloadXMLTask:success");
                    }
                } else {
                    msg.what = 0;
                    if (debugEnabled) {
                        Log.d(TAG, "DownloadXMLTask:failed");
                    }
                }
                msg.sendToTarget();

            } catch (Exception e) {
                msg.what = 0;
                msg.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + e.getMessage());
            }
        }
    }

    /**
     * what 0 shows noResultsMessage; what 1 rebuilds the combination table from the list in
     * msg.obj; any other code goes to the base Handler.
     */
    private final class ResultHandler extends Handler {
        ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TableRow tableRow;
            CombData combData;
            switch (msg.what) {
                case 0:
                    // activity is null after onDetach runs, so no message is shown then.
                    if (activity != null) {
                        app.showMessage(activity, noResultsMessage);
                    }
                    break;
                case 1:
                    // A null activity means the fragment is detached, so nothing is built; the
                    // list cast is unchecked and relies on DownloadTask putting an ArrayList of
                    // CombData in obj.
                    if (msg.obj != null && activity != null) {
                        List<CombData> combs = (List<CombData>) msg.obj;
                        // binding is null after onDestroyView, so a result arriving then is
                        // dropped without touching views.
                        if (binding == null) return;
                        // Clearing first makes a refresh replace the earlier rows rather than
                        // append to them.
                        binding.combinationTable.removeAllViews();
                        tableRow = new TableRow(activity);
                        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT);
                        rowParams.gravity = Gravity.CENTER;
                        tableRow.setLayoutParams(rowParams);
                        tableRow.setBackgroundColor(analysisGrey);
                        // Header weights 0.25 and 0.75 match the frequency cell and the nested
                        // pair table in each data row, so the columns line up.
                        tableRow.addView(createCell(getString(R.string.lblFreqTitle), 0.25f));
                        tableRow.addView(createCell(getString(R.string.lblPairTitle), 0.75f));
                        binding.combinationTable.addView(tableRow);
                        int rowIndex = 0;
                        for (Iterator<CombData> it = combs.iterator(); it.hasNext(); rowIndex++) {
                            combData = it.next();
                            tableRow = new TableRow(activity);
                            TableLayout.LayoutParams rowParams2;
                            // Both branches build the same params and differ only in colour: rows
                            // 0, 2, 4 get backgroundColor and rows 1, 3 get altRowColor.
                            if (rowIndex % 2 == 0) {
                                rowParams2 = new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.MATCH_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT);
                                rowParams2.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                                tableRow.setBackgroundColor(backgroundColor);
                            } else {
                                rowParams2 = new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.MATCH_PARENT,
                                        TableLayout.LayoutParams.WRAP_CONTENT);
                                rowParams2.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                                tableRow.setBackgroundColor(altRowColor);
                            }
                            tableRow.setPadding(1, rowMargin, 0, rowMargin);
                            tableRow.setLayoutParams(rowParams2);
                            TextView freqCell = createCell(combData.freq, 0.25f);
                            tableRow.addView(freqCell);
                            // pairs and curDraw are parallel '#'-separated lists: entry j of pairs
                            // is two numbers joined by '|', and entry j of curDraw is "0" when
                            // that pair was not drawn. curDraw must have at least as many entries
                            // as pairs.
                            String[] pairsList = combData.pairs.split("#");
                            String[] drawsList = combData.curDraw.split("#");
                            // The pairs sit in a nested table that takes the remaining 0.75 of the
                            // row width.
                            TableLayout pairTableLayout = new TableLayout(activity);
                            TableRow.LayoutParams pairTableParams = new TableRow.LayoutParams(0,
                                    TableRow.LayoutParams.WRAP_CONTENT, 0.75f);
                            pairTableParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            pairTableLayout.setLayoutParams(pairTableParams);
                            TableRow subRow = new TableRow(activity);
                            for (int j = 0; j < pairsList.length; j++) {
                                // Starts a new sub-row before every third pair after the first, so
                                // three pairs fit per line; 7 pairs give lines of 3, 3 and 1.
                                if (j % 3 == 0 && j != 0) {
                                    pairTableLayout.addView(subRow);
                                    subRow = new TableRow(activity);
                                }
                                // A pair not drawn gets the grey border; any other curDraw value
                                // gets the filled border.
                                boolean bDrawn = !drawsList[j].equals("0");
                                // The limit of 2 splits "12|34" into exactly two parts; an entry
                                // without '|' yields one part and the check below then adds a
                                // framed box with no balls.
                                String[] numbers = pairsList[j].split("\\|", 2);
                                LinearLayout linearLayout = new LinearLayout(activity);
                                TableRow.LayoutParams ballRowParams = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT);
                                ballRowParams.setMargins(1, 1, 1, 1);
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout.setLayoutParams(ballRowParams);
                                if (!bDrawn) {
                                    linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.grey_border, null));
                                } else {
                                    linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_border_filled, null));
                                }
                                linearLayout.setPadding(midRowMargin, 1, midRowMargin, 1);
                                if (numbers.length == 2) {
                                    for (String number : numbers) {
                                        ImageView img = new ImageView(activity);
                                        // Ball number n maps to index n-1, so "7" takes
                                        // ballDrawables.get(6); parseInt throws on a non-numeric
                                        // entry.
                                        img.setImageDrawable(ballDrawables.get(Integer.parseInt(number) - 1));
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ballSize, ballSize);
                                        params.setMargins(1, rowMargin, 1, rowMargin);
                                        params.gravity = Gravity.CENTER_VERTICAL;
                                        img.setLayoutParams(params);
                                        img.setAdjustViewBounds(true);
                                        linearLayout.addView(img);
                                    }
                                }
                                subRow.addView(linearLayout);
                            }
                            // The loop only adds a sub-row when it starts the next one, so the
                            // final sub-row is added here; with 7 pairs it holds the seventh.
                            pairTableLayout.addView(subRow);
                            tableRow.addView(pairTableLayout);
                            binding.combinationTable.addView(tableRow);
                        }
                        // After the loop rowIndex equals the number of data rows, so 12
                        // combinations put 12 into the title.
                        binding.lblCombinationTitle.setText(String.format(getString(R.string.CombinationAnalysisTitle), rowIndex));
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
            // Runs after every handled message, success or failure, except when binding was null
            // in case 1, where the earlier return skips it.
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the app object and its prefs. onViewCreated needs prefs for the banner id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debugEnabled) {
            Log.d(TAG, "onCreate");
        }
        app = MyApp.instance;
        prefs = app.prefs;
    }

    /**
     * Inflates the layout and checks for five required child views. id holds the last id looked
     * up, so the exception names the view that is missing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        if (debugEnabled) {
            Log.d(TAG, "onCreateView");
        }
        View view = inflater.inflate(R.layout.fragment_analysis_combination, container, false);
        int id = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) view.findViewById(id);
        if (adViewContainer != null) {
            id = R.id.combinationTable;
            TableLayout combinationTable = (TableLayout) view.findViewById(id);
            if (combinationTable != null) {
                id = R.id.lblCombinationTitle;
                TextView lblCombinationTitle = (TextView) view.findViewById(id);
                if (lblCombinationTitle != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) view.findViewById(id);
                    if (progressBar != null) {
                        id = R.id.refreshLayout;
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(id);
                        if (refreshLayout != null) {
                            // The layout root must be a RelativeLayout, since both the binding and
                            // rootLayout cast it; the binding is built only when all five views
                            // exist.
                            this.binding = new AnalysisCombinationBinding((RelativeLayout) view, adViewContainer, combinationTable, lblCombinationTitle, progressBar, refreshLayout);
                            rootLayout = (RelativeLayout) view;
                            this.container = container;
                            this.inflater = inflater;
                            return rootLayout;
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; id then still holds the id of the view that was
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Releases adView and interrupts a running download. A message that is already queued is
     * still delivered, and the handler checks binding and activity for that case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debugEnabled) {
            Log.d(TAG, "onDestroy");
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (downloadThread != null) {
            handler.removeCallbacks(downloadThread);
            if (downloadThread.isAlive()) {
                downloadThread.interrupt();
                downloadThread = null;
            }
            if (debugEnabled) {
                Log.d(TAG, "downloadXMLThread.interrupt()");
            }
        }
        if (rootLayout != null) {
            rootLayout = null;
        }
    }

    // Clear view references
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debugEnabled) {
            Log.d(TAG, "onDestroyView");
        }
        if (adView != null) {
            adView.removeAllViews();
        }
        if (binding != null) {
            // Takes adView out of the old container; adView itself is kept and only destroyed in
            // onDestroy or when onViewCreated replaces it.
            binding.adViewContainer.removeAllViews();
            binding = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (debugEnabled) {
            Log.d(TAG, "onDetach");
        }
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (debugEnabled) {
            Log.d(TAG, "onPause");
        }
        // adView is null until onViewCreated creates it and again after onDestroy, hence the check
        // here and in onResume.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (debugEnabled) {
            Log.d(TAG, "onResume");
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int iDefaultBallSizeFactor;
        int iBallSizeFactor;
        if (debugEnabled) {
            Log.d(TAG, "onViewCreated");
        }
        if (binding != null) {
            // setRefreshing(false) runs right after loadData starts the thread, so the swipe
            // spinner stops at once and progressBar shows the download instead.
            binding.refreshLayout.setOnRefreshListener(() -> {
                loadData();
                binding.refreshLayout.setRefreshing(false);
            });
        }

        // getDimension returns pixels as a float; the cast truncates, so 7.8 becomes 7.
        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);
        midRowMargin = (int) getResources().getDimension(R.dimen.midRowMargin);
        // Set before loadData is called at the end of this method, so a failure message always has
        // text to show.
        noResultsMessage = getString(R.string.msg_no_data_found);
        textColor = ContextCompat.getColor(app, R.color.textColor);
        backgroundColor = ContextCompat.getColor(app, R.color.backgroundColor);
        altRowColor = ContextCompat.getColor(app, R.color.altRowColor);
        analysisGrey = ContextCompat.getColor(app, R.color.analysisGrey);
        // Get the ball size and layout size
        iDefaultBallSizeFactor = getResources().getInteger(R.integer.BallScaleFactor_History);
        iBallSizeFactor = ScreenHelper.getInstance().adjustForSize(iDefaultBallSizeFactor);
        ballSize = ScreenHelper.columnWidth(iBallSizeFactor);
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

        if (debugEnabled) {
            Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
        }
        if (debugEnabled) {
            Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
        }
        if (debugEnabled) {
            Log.d(TAG, "iBallSize:" + ballSize);
        }
        if (binding != null) {
            // When the view is recreated the previous AdView is destroyed before a new one
            // replaces the reference.
            if (adView != null) {
                adView.destroy();
            }
            adView = new com.google.android.gms.ads.AdView(activity);
            // The banner id is read from prefs under the analysis_id key, falling back to the
            // AdMob_latest_ID string.
            String sBannerID = prefs.getString(getString(R.string.analysis_id), getString(R.string.AdMob_latest_ID));
            if (debugEnabled) {
                Log.d(TAG, "sBannerID:FragmentAnalysisCombination:" + sBannerID);
            }
            adView.setAdUnitId(sBannerID);
            // Posting defers sizing and loading until the container has been laid out; the
            // runnable checks binding because onDestroyView may have cleared it first.
            binding.adViewContainer.post(() -> {
                if (binding != null) {
                    adView.setAdSize(app.getAdSize());
                    adView.loadAd(new AdRequest.Builder().build());
                    binding.adViewContainer.removeAllViews();
                    binding.adViewContainer.addView(adView);
                }
            });
        }

        // Build the numbered ball drawables
        int firstBall = 1;
        int lastBall = 40;
        BallImageProvider imageProvider = BallImageProvider.getInstance();
        // Clearing keeps exactly 40 entries, so index n-1 still matches ball n when the view is
        // recreated.
        if (!ballDrawables.isEmpty()) {
            ballDrawables.clear();
        }

        for (int ballNumber = firstBall; ballNumber <= lastBall; ballNumber++) {
            // Pads to two digits: for 7, "007".substring(1) gives "07"; for 23,
            // "0023".substring(2) gives "23". The same label picks the image and is painted on it.
            String label = ("00" + ballNumber).substring(Integer.toString(ballNumber).length());
            int resId = imageProvider.getResourceId(label);
            // The copy is mutable and ARGB_8888 because the Canvas below draws into it; a decoded
            // resource bitmap is not mutable.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId).copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true); // Antialiasing
            paint.setFakeBoldText(true); // Bold
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(2);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int textSize = ballFontSize;
            // Fallback for a negative size: a 96 by 80 bitmap gives a text size of 40.
            if (textSize < 0) {
                textSize = Math.min(width, height) / 2;
            }
            paint.setTextSize(textSize);
            Canvas canvas = new Canvas(bitmap);
            float x = ((float) width) / 2;
            // ascent is negative, so this centres the text vertically: height 100, ascent -30,
            // descent 8 gives a baseline at 50 + 11 = 61.
            float ylocation = (((float) height) / 2) - ((paint.descent() + paint.ascent()) / 2);
            canvas.drawText(label, x, ylocation, paint);
            ballDrawables.add(new BitmapDrawable(getResources(), bitmap));
        }
        // Called last because the handler reads ballDrawables, the sizes and the colours set
        // above.
        loadData();
    }

    public void loadData() {
        if (debugEnabled) {
            Log.d(TAG, "sURL:https://data.example/android/nzlotto/xml/comb2.xml");
        }
        // When isReady is false no thread starts and an error dialog is shown instead.
        if (AppGlobals.isReady) {
            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
            // Each call replaces this reference, so onDestroy only sees the latest thread.
            downloadThread = new Thread(new AnalysisCombinationFragment.DownloadTask());
            downloadThread.start();
        } else {
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
            // activity may be null after onDetach; any exception from building or showing the
            // dialog is only logged.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.error_title);
                builder.setMessage(getString(R.string.err_no_internet));
                builder.setIcon(R.drawable.ic_error_icon);
                builder.setCancelable(false);
                builder.setNegativeButton("OK", new OkDialogListener());
                builder.create().show();
            } catch (Exception ex) {
                Log.e(TAG, "Show Dialog: " + ex.getMessage());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (debugEnabled) {
            Log.d(TAG, "===================" + TAG + "===================");
        }
        if (debugEnabled) {
            Log.d(TAG, "onAttach");
        }
        // This is cleared in onDetach, so the handler and the dialog code must handle a null
        // activity.
        this.activity = getActivity();
    }

    /**
     * Width 0 with a weight lets the row share its width by weight. The cell is inflated with the
     * inflater and container saved in onCreateView, so this works only after onCreateView has run.
     */
    public TextView createCell(String text, float weight) {
        TextView view = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        view.setTypeface(Typeface.DEFAULT_BOLD);

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT,
                weight
        );
        params.setMargins(1, rowMargin, 1, rowMargin);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        return view;
    }
}
