/*
 * Shows open and unopen counts for 40 numbered balls. onViewCreated draws a numbered bitmap for
 * each ball, starts the banner ad and calls loadData, which starts a background DownloadTask. That
 * task fetches an XML document, parses it into StatData rows with StatHandler, and posts the rows
 * to uiHandler on the main thread as message 1, or message 0 when nothing usable came back. The
 * handler lays the rows out in a table, seven balls per row with their counts beneath, and shows
 * the averages. The lifecycle callbacks pause, resume and destroy the ad, drop the binding when
 * the view goes, and interrupt a running download.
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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import balls.BallImageProvider;
import app.databinding.HotCoolBinding;
import app.lottery.data.StatData;
import app.lottery.data.StatHandler;

public class HotCoolFragment extends androidx.fragment.app.Fragment {
    public final boolean debug = AppGlobals.debugEnabled;
    public static final String TAG = HotCoolFragment.class.getName();
    /**
     * Static, so it is shared by every instance; onViewCreated fills it from a string resource and
     * the handler shows it on message 0.
     */
    public static String noDataMessage;
    public ViewGroup container;
    public LayoutInflater inflater;
    /**
     * Read in onViewCreated. Red fills highlighted open labels, blue fills highlighted unopen
     * labels, and blue is also the text colour of every label that is not highlighted.
     */
    public int blueColor, redColor;
    public androidx.fragment.app.FragmentActivity hostActivity;
    /**
     * Worker started by loadData; onDestroy interrupts it if it is still running.
     */
    public Thread downloadThread;
    /**
     * Created in onViewCreated. It is destroyed before being replaced and again in onDestroy.
     */
    public com.google.android.gms.ads.AdView adView;
    public BallImageProvider resolver;
    /**
     * Index n - 1 holds the bitmap for ball n (1 to 40) with its number drawn on it; the handler
     * looks balls up by the parsed ballNo, so a ballNo outside 1..40 throws
     * IndexOutOfBoundsException.
     */
    public final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<BitmapDrawable>();
    /**
     * Pixel margin above and below each ball cell, read from a dimension resource.
     */
    public int rowMargin;
    /**
     * Filled round border drawn behind balls whose unopen count is "0".
     */
    public Drawable borderDrawable;
    public ScreenHelper screenHelper;
    /**
     * Text size for the numbers drawn on the balls; a negative value makes the size come from each
     * bitmap.
     */
    public int fontSize;
    /**
     * Pixel width and height of every ball view, worked out from the screen in onViewCreated.
     */
    public int ballSize;
    public MyApp app;
    public SharedPreferences prefs;
    public RelativeLayout rootLayout;

    /**
     * Non-null only between onCreateView and onDestroyView. Handler messages and posted runnables
     * can arrive after the view is gone, so every UI step checks it first.
     */
    public HotCoolBinding binding;

    /**
     * Bound to the main looper, so the worker thread hands its results here and does not touch
     * views itself. what 0 shows the no-data message, what 1 carries a List<StatData> in obj and
     * rebuilds the table, and any message ends by hiding the progress bar while a binding exists.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (hostActivity != null)
                        app.showMessage(hostActivity, noDataMessage);
                    break;
                case 1:
                    // With no activity attached the table is not built, because each view needs
                    // hostActivity as its context; the progress bar is still hidden below.
                    if (null == msg.obj || null == hostActivity) {
                        break;
                    }
                    // The cast depends on DownloadTask putting only a List<StatData> into obj.
                    final List<StatData> xmlData = (List<StatData>) msg.obj;
                    //handle the data
                    if (binding != null && !xmlData.isEmpty()) {
                        binding.statTable.setStretchAllColumns(true);
                        // Clears the previous table, so a refresh replaces the rows instead of
                        // appending to them.
                        binding.statTable.removeAllViews();
                        // Sized for the 40 balls; index i follows the order of the parsed items.
                        final double openStat[] = new double[40];
                        final double unopenStat[] = new double[40];

                        // Integer running sums of the open and unopen counts, divided after the
                        // loop.
                        int aveOpen = 0, aveUnopen = 0;
                        double maxHeight = 0;
                        //prepare Ball icon
                        int i = 0;
                        // Placeholder rows only; the first item (i = 0) replaces them before any
                        // cell is added.
                        TableRow ballRow = new TableRow(hostActivity);
                        TableRow valueRow = new TableRow(hostActivity);
                        // Items 0 to 6 fill the first ball row and value row, item 7 starts the
                        // second pair, and so on.
                        for (StatData item : xmlData) {

                            // Seven balls per row; a row is added to the table with its first cell
                            if (i % 7 == 0) {
                                ballRow = new TableRow(hostActivity);
                                valueRow = new TableRow(hostActivity);
                            }

                            // ballNo "7" picks index 6, the drawable numbered 07.
                            BitmapDrawable ballDrawable = ballDrawables.get(Integer.parseInt(item.ballNo) - 1);
                            final String unopen = item.unopen;

                            //Cell Layout
                            final TableRow.LayoutParams cellLayoutParam = new TableRow.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            final LinearLayout cellLayout = new LinearLayout(hostActivity);
                            // Horizontal margin of 1 pixel keeps neighbouring cells apart, and
                            // rowMargin spaces the rows.
                            cellLayoutParam.setMargins(1, rowMargin, 1, rowMargin);
                            cellLayout.setLayoutParams(cellLayoutParam);
                            cellLayout.setGravity(Gravity.CENTER);

                            //BallView
                            final TableRow.LayoutParams ballParams =
                                    new TableRow.LayoutParams(ballSize, ballSize);
                            ballParams.gravity = Gravity.CENTER;
                            ballParams.setMargins(0, rowMargin, 0, rowMargin);

                            final ImageView ballView = new ImageView(hostActivity);
                            ballView.setImageDrawable(ballDrawable);
                            ballView.setAdjustViewBounds(true);
                            ballView.setLayoutParams(ballParams);

                            // A zero unopen count gets the filled round border behind the ball.
                            if (unopen.equalsIgnoreCase("0"))
                                cellLayout.setBackground(borderDrawable);

                            cellLayout.addView(ballView);
                            ballRow.addView(cellLayout);

                            final LinearLayout valueLayout = new LinearLayout(hostActivity);
                            valueLayout.setOrientation(LinearLayout.HORIZONTAL);

                            // The open label is highlighted in red when hotOpen equals "Yes",
                            // ignoring case; the unopen label below uses blue and hotUnopen in the
                            // same way.
                            final TextView openTextView = createLabel(item.open, redColor,
                                    item.hotOpen.equalsIgnoreCase("Yes"));

                            final TextView unopenTextView = createLabel(item.unopen, blueColor,
                                    item.hotUnopen.equalsIgnoreCase("Yes"));

                            valueLayout.addView(openTextView);
                            valueLayout.addView(unopenTextView);
                            valueRow.addView(valueLayout);

                            // Cells added in later passes go into rows that are already in the
                            // table, so nothing more is added when a row fills up, and a last row
                            // with fewer than seven balls is still shown.
                            if (i % 7 == 0) {
                                binding.statTable.addView(ballRow);
                                binding.statTable.addView(valueRow);
                            }
                            // Counts are parsed as doubles here and as ints for the sums below;
                            // text that does not parse throws NumberFormatException out of
                            // handleMessage.
                            openStat[i] = Double.parseDouble(item.open);
                            unopenStat[i] = Double.parseDouble(item.unopen);
                            if (unopenStat[i] > maxHeight) {
                                maxHeight = unopenStat[i];
                            }
                            if (openStat[i] > maxHeight) {
                                maxHeight = openStat[i];
                            }
                            i++;

                            aveOpen += Integer.parseInt(item.open);
                            aveUnopen += Integer.parseInt(item.unopen);
                        }

                        //AVERAGE
                        aveOpen /= 40;
                        // Integer division by a fixed 40, not by the number of rows: sums of 1234
                        // and 987 give averages of 30 and 24.
                        aveUnopen /= 40;

                        // The resource format string takes the integer average, and the result is
                        // passed to screenHelper.setHtmlText.
                        screenHelper.setHtmlText(binding.tvAvgOpen, String.format(getString(R.string.stat_avgopen), aveOpen));
                        screenHelper.setHtmlText(binding.tvAvgUnopen, String.format(getString(R.string.stat_avgunopen), aveUnopen));
                    }
                    break;
                default:
                    // Codes other than 0 and 1 go to Handler's default handling, and the progress
                    // bar is still hidden afterwards.
                    super.handleMessage(msg);
            }
            if (binding != null)
                binding.progressBar.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debug) Log.d(TAG, "onCreate");
        // onResume and onViewCreated read app and prefs, so both are set here first.
        app = MyApp.instance;
        prefs = app.prefs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (debug) Log.d(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_analysis_hotcool, container, false);
        // Look up every view of the layout; the first one missing is reported by its id
        int missingId = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) root.findViewById(R.id.ad_view_container);
        if (adViewContainer != null) {
            missingId = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
            if (progressBar != null) {
                missingId = R.id.refreshLayout;
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root.findViewById(
                        R.id.refreshLayout);
                if (refreshLayout != null) {
                    missingId = R.id.statTable;
                    TableLayout statTable = (TableLayout) root.findViewById(R.id.statTable);
                    if (statTable != null) {
                        missingId = R.id.stattmpTable;
                        LinearLayout stattmpTable = (LinearLayout) root.findViewById(
                                R.id.stattmpTable);
                        if (stattmpTable != null) {
                            missingId = R.id.tvAvgOpen;
                            TextView tvAvgOpen = (TextView) root.findViewById(R.id.tvAvgOpen);
                            if (tvAvgOpen != null) {
                                missingId = R.id.tvAvgUnopen;
                                TextView tvAvgUnopen = (TextView) root.findViewById(R.id.tvAvgUnopen);
                                if (tvAvgUnopen != null) {
                                    // The root is cast to RelativeLayout, so the layout's root
                                    // element must be one.
                                    RelativeLayout layout = (RelativeLayout) root;
                                    binding = new HotCoolBinding(layout, adViewContainer, progressBar,
                                            refreshLayout, statTable, stattmpTable, tvAvgOpen, tvAvgUnopen);
                                    rootLayout = layout;
                                    // Kept for createLabel, which inflates each label later
                                    // against this container.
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
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debug) Log.d(TAG, "onDestroy");
        // The banner is destroyed here, when the fragment itself goes; onDestroyView only takes it
        // out of its container.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // removeCallbacks drops any pending post of the thread object. A live worker is
        // interrupted and its reference dropped, and a result it still sends is ignored by the
        // handler once hostActivity or binding is null.
        if (downloadThread != null) {
            uiHandler.removeCallbacks(downloadThread);
            if (downloadThread.isAlive()) {
                downloadThread.interrupt();
                downloadThread = null;
            }
            if (debug) Log.d(TAG, "downloadXMLThread.interrupt()");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debug) Log.d(TAG, "onDestroyView");
        //Remove banner AD from container(FrameLayout)
        if (binding != null) {
            // Emptying the container takes the banner out of the dying view hierarchy, and a null
            // binding makes the handler and the posted ad runnable skip view work from now on.
            binding.adViewContainer.removeAllViews();
            binding = null;
        }
        if (rootLayout != null) {
            rootLayout = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (debug) Log.d(TAG, "onDetach");
        // A null hostActivity tells the handler to ignore later results.
        this.hostActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (debug) Log.d(TAG, "onPause");
        // Paired with resume in onResume, so the banner is paused whenever the fragment is not in
        // the foreground.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (debug) Log.d(TAG, "onResume");
        // With the advHistory preference on, the first item of the shared options menu is shown
        // only while the advanced features have not been accepted.
        if (prefs.getBoolean("advHistory", false)) {
            Menu mnuOptions = AppGlobals.optionsMenu;
            // The shared menu may not exist yet, so the step is skipped while it is null.
            if (mnuOptions != null) {
                MenuItem advMenuItem = mnuOptions.getItem(0);
                advMenuItem.setVisible(!PrefsManager.getInstance().isAdvancedFeaturesAccepted());
            }
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        if (debug) Log.d(TAG, "onViewCreated");

        if (binding != null) {
            binding.statTable.setStretchAllColumns(true);
            // A pull-down gesture on the refresh layout is handed to SwipeRefreshListener with
            // this fragment.
            binding.refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        }

        // getDimension returns pixels as a float, and the cast drops the fraction.
        rowMargin = (int) getResources()
                .getDimension(net.gallatia.nzlotto.R.dimen.midRowMargin);
        redColor = ContextCompat.getColor(app, net.gallatia.nzlotto.R.color.redTextColor);
        blueColor = ContextCompat.getColor(app, net.gallatia.nzlotto.R.color.blueTextColor);
        noDataMessage = getString(R.string.msg_no_data_found);
        borderDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.round_border_filled, null);

        // Ball size comes from an integer resource factor that screenHelper adjusts for the screen
        // and then turns into a pixel width, used for both sides of the ball.
        final int iDefaultBallSizeFactor = getResources().getInteger(net.gallatia.nzlotto.R.integer.BallScaleFactor_HotCool);
        final int iBallSizeFactor;
        screenHelper = ScreenHelper.getInstance();

        //resize the number ball
        iBallSizeFactor = screenHelper.adjustForSize(iDefaultBallSizeFactor);
        ballSize = screenHelper.columnWidth(iBallSizeFactor);
        fontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

        if (debug) Log.d(TAG, "iDefaultBallSizeFactor" + iDefaultBallSizeFactor);
        if (debug) Log.d(TAG, "iBallSizeFactor:" + iBallSizeFactor);
        if (debug) Log.d(TAG, "iBallSize:" + ballSize);

        //prepare ADs
        if (binding != null) {
            // Any previous adView gets destroy() before a new one replaces it, so one survives per
            // created view.
            if (adView != null) {
                adView.destroy();
            }
            // hostActivity, set in onAttach, is the AdView's context.
            adView = new com.google.android.gms.ads.AdView(hostActivity);
            // The ad unit id is read from prefs under the key named by the analysis_id string,
            // falling back to the AdMob_latest_ID resource.
            final String sBannerID =
                    prefs.getString(getString(R.string.analysis_id),
                            getString(R.string.AdMob_latest_ID));
            if (debug) Log.d(TAG, "sBannerID:history_id:" + sBannerID);
            adView.setAdUnitId(sBannerID);
            // Posted, so sizing and loading run on a later main-thread turn; the binding check
            // inside skips the work if the view was destroyed in between.
            binding.adViewContainer.post(() -> {
                if (binding != null) {
                    adView.setAdSize(app.getAdSize());
                    adView.loadAd(new AdRequest.Builder().build());
                    binding.adViewContainer.removeAllViews();
                    binding.adViewContainer.addView(adView);
                }
            });
        }

        //prepare ball images
        resolver = BallImageProvider.getInstance();

        // This runs each time a view is created; without clearing, the list would grow past 40 and
        // the loop's get(i - 1) would draw on the previous set's bitmaps.
        if (!ballDrawables.isEmpty())
            ballDrawables.clear();

        //hardcoded 40 balls
        for (int i = 1; i <= 40; i++) {
            // Pads to two digits: i = 7 gives "007", and dropping one character leaves "07"; i =
            // 23 gives "0023", and dropping two leaves "23".
            String ballText = "00" + i;
            ballText = ballText.substring(Integer.toString(i).length());
            final int imgResource = resolver.getResourceId(ballText);
            // BitmapFactory returns an immutable bitmap, so a mutable ARGB_8888 copy is made for
            // the Canvas below to draw on.
            ballDrawables.add(new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(), imgResource)
                            .copy(Bitmap.Config.ARGB_8888, true)));
            //handle number on ball drawing
            final Bitmap ballBitmap = ballDrawables.get(i - 1).getBitmap();
            Paint balltextPaint = new Paint();
            balltextPaint.setColor(Color.BLACK);
            balltextPaint.setAntiAlias(true);
            balltextPaint.setFakeBoldText(true);
            balltextPaint.setStyle(Paint.Style.FILL);
            balltextPaint.setTypeface(Typeface.DEFAULT_BOLD);
            balltextPaint.setTextAlign(Paint.Align.CENTER);
            balltextPaint.setStrokeWidth(0);

            int width = ballBitmap.getWidth();
            int height = ballBitmap.getHeight();
            // A negative fontSize falls back to half of the bitmap's smaller side, so a 120 by 100
            // bitmap gets text size 50.
            int textSize = fontSize < 0 ?
                    Math.min(ballBitmap.getWidth(), ballBitmap.getHeight()) / 2 : fontSize;
            balltextPaint.setTextSize(textSize);

            //Center the text vertically
            final Canvas cvBall = new Canvas(ballBitmap);
            // ascent is negative and descent positive, so their mean is the offset from the
            // baseline to the text's middle. With ascent -40 and descent 10 the balance is -15,
            // and the baseline goes to height / 2 + 15, plus one pixel.
            float balance = (balltextPaint.descent() + balltextPaint.ascent()) / 2;
            cvBall.drawText(ballText, width / 2f, height / 2f - balance + 1, balltextPaint);
        }

        // Started only after all 40 drawables exist, because the handler looks them up as soon as
        // data arrives.
        this.loadData();
    }

    public TextView createLabel(String text, int colorFill, boolean highlight) {
        // Needs inflater and container from onCreateView. The container only supplies layout
        // params, and the label is not attached to it.
        TextView label = (TextView) inflater.inflate(R.layout.label_small, container, false);
        // Width 0 with weight 0.5 splits the value cell evenly between the open and unopen labels.
        LinearLayout.LayoutParams labelLayoutParam = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        labelLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        label.setLayoutParams(labelLayoutParam);
        label.setText(text);
        // Blue text is the default, and highlight replaces it with white on colorFill.
        label.setTextColor(blueColor);
        if (highlight) {
            label.setBackgroundColor(colorFill);
            label.setTextColor(Color.WHITE);
        }
        label.setGravity(Gravity.CENTER);
        return label;
    }

    public void loadData() {
        // Only logged here; DownloadTask builds its URL from its own literal, so the two must
        // change together.
        final String sURL = "https://downloads.example/android/nzlotto/xml/hotcool_100.xml";
        if (debug) Log.d(TAG, "sURL:" + sURL);

        // AppGlobals.isReady gates the download; when it is false an error dialog is shown
        // instead.
        if (AppGlobals.isReady) {
            //prepare the progressBar
            if (binding != null)
                binding.progressBar.setVisibility(View.VISIBLE);
            // A new thread is made on each call, and the previous reference is overwritten, not
            // stopped.
            downloadThread = new Thread(new DownloadTask());
            downloadThread.start();
        } else {

            // Any exception while building or showing the dialog is logged instead of propagated,
            // and the progress bar is hidden either way.
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);

                alertDialog.setTitle(R.string.error_title);

                alertDialog.setMessage(getString(R.string.err_no_internet));

                alertDialog.setIcon(R.drawable.ic_error_icon);
                // Not cancelable, so the dialog closes only through its button.
                alertDialog.setCancelable(false);

                alertDialog.setNegativeButton("OK", new AlertDismissListener());

                // Showing Alert Message
                alertDialog.create().show();
            } catch (Exception e) {
                Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
            if (binding != null)
                binding.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (debug) Log.d(TAG, "===================" + TAG + "===================");
        if (debug) Log.d(TAG, "onAttach");
        // hostActivity is the context for the table views, the dialog and the AdView.
        this.hostActivity = getActivity();
    }

    /**
     * Runs on the worker thread: it downloads and parses the XML, then reports to uiHandler with
     * what 1 and the rows, or with what 0.
     */
    public final class DownloadTask implements Runnable {

        @Override
        public void run() {
            // Taken from uiHandler up front, so both the success path and the failure path reply
            // to the same target.
            final Message done = uiHandler.obtainMessage();

            try {
                final URL url = new URL("https://downloads.example/android/nzlotto/xml/hotcool_100.xml");

                // Set up the SAX document handler and parse the document
                final InputSource urlSource = new InputSource(FirebasePerfUrlConnection.openStream(url));
                final SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                // Namespace awareness is on, so the content handler receives namespace-resolved
                // element names.
                saxFactory.setNamespaceAware(true);
                final SAXParser saxParser = saxFactory.newSAXParser();
                final XMLReader xr = saxParser.getXMLReader();
                // Refuse external entities; parsers without these features are left as they are
                try {
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                }
                final StatHandler statHandler = new StatHandler();

                xr.setContentHandler(statHandler);

                xr.parse(urlSource);

                // The rows list is read only after parse has returned, once StatHandler has seen
                // the whole document.
                List<StatData> streamList = statHandler.rows;

                // A null or empty list becomes what 0, the no-data message; otherwise what 1
                // carries the list in obj.
                if (streamList == null || streamList.isEmpty()) {
                    done.what = 0;
                    if (debug) Log.d(TAG, "DownloadXMLTask:failed");
                } else {
                    done.what = 1;
                    done.obj = streamList;
                    if (debug) Log.d(TAG, "DownloadXMLTask:success");
                }

                done.sendToTarget();
            } catch (Exception e) {
                // Any failure, such as a network or parse error, is reported as what 0, so the UI
                // shows the no-data message and hides the progress bar.
                done.what = 0;
                done.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + e);
            }
        }
    }
}
