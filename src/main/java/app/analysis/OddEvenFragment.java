/*
 * Shows the odd/even analysis page. An XML feed is downloaded on a background thread and parsed
 * into OddEvenData rows, which are handed to a main-looper Handler that rebuilds the table. Each
 * combination becomes a row of labelled odd and even ball images followed by four statistic rows.
 * onAttach stores the activity, onCreateView binds the required views, and onViewCreated reads
 * sizes and colours, sets up the banner and starts the first fetch; pull-to-refresh fetches again.
 * View fields are cleared in onDestroyView and the activity in onDetach, so every UI step checks
 * them for null first.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import balls.BallImageProvider;
import app.lottery.data.OddEvenData;
import app.lottery.data.OddEvenHandler;
import databinding.OddEvenLayoutBinding;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.URL;
import java.util.List;

import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class OddEvenFragment extends Fragment
{
	/**
	 * App Debugging
	 */
	public static final   String  LOG_TAG=OddEvenFragment.class.getName();
	public                MyApp   app;
	/**
	 * Pixel width and height of each ball image, computed in onViewCreated from a screen-adjusted
	 * scale factor.
	 */
	public                int     ballSize;
	public                int     curBallColor;
	public                int     backgroundColor;
	public                int     textColor;
	public                int     rowMargin;
	/**
	 * Ball label size in pixels. A negative value makes createBallDrawable use half the bitmap's
	 * smaller side.
	 */
	public                int     ballFontSize;
	/**
	 * Latest download thread. Each fetch replaces it without waiting for the previous one.
	 */
	public                Thread  xmlThread;
	/**
	 * Static, so shared by all instances. It is set in onViewCreated before the first fetch can
	 * post a message.
	 */
	public   static       String  noDataMessage;
	public                SharedPreferences prefs;
	public                int     analysisGrey;
	/**
	 * Non-null only between onCreateView and onDestroyView.
	 */
	public                OddEvenLayoutBinding binding;
	public    BallImageProvider ballImageProvider;
	/**
	 * Set in onAttach and cleared in onDetach. It serves as the Context for every view and dialog
	 * built here.
	 */
	public FragmentActivity activity;
	public RelativeLayout rootLayout;
	/**
	 * The container and inflater are kept from onCreateView so createLabel can inflate labels
	 * later.
	 */
	public ViewGroup container;
	public LayoutInflater inflater;
	public com.google.android.gms.ads.AdView adView;
	public final boolean debug=AppGlobals.debugEnabled;
	//Thread handler
	public final Handler handler=new Handler(Looper.getMainLooper())
	{
		@Override
		public final void handleMessage(Message msg)
		{
			// what 0 means no data or a failed download; what 1 carries a non-empty
			// List<OddEvenData> in obj.
			switch(msg.what)
			{
				case 0:
					if(activity!=null) app.showMessage(activity, noDataMessage);
					break;
				case 1:
					// If the view was torn down while downloading, or the list is empty, the table
					// is left as it is.
					if(msg.obj!=null&&activity!=null&&binding!=null&&!((List)msg.obj).isEmpty())
					{
						binding.oddevenTable.removeAllViews();
						for(OddEvenData data:(List<OddEvenData>)msg.obj)
						{
							// A lastOccur of "0" marks the most recent combination. Its ball row
							// gets curBallColor; the others get analysisGrey.
							boolean isLatestRow=data.lastOccur.equals("0");
							TableLayout table=binding.oddevenTable;
							final String drawString=data.comb;
							//Data row.
							TableRow tableRow=new TableRow(activity);
							TableRow.LayoutParams rowParams;
							ImageView ballIv;
							//Odd balls
							final String[] oddEvens=drawString.split("\\|",2);
							if(Integer.parseInt(oddEvens[0])>0)
							{
								final String oddKey="01";
								// The resource id is looked up once per row, but
								// createBallDrawable still decodes and draws a new bitmap for
								// every ball.
								int oddBallRes=ballImageProvider.getResourceId(oddKey);
								for(int i=0; i<Integer.parseInt(oddEvens[0]); i++)
								{
									rowParams=new TableRow.LayoutParams(ballSize, ballSize);
									rowParams.gravity=Gravity.CENTER;
									rowParams.setMargins(0, rowMargin, 0, rowMargin);
									ballIv=new ImageView(activity);
									ballIv.setImageDrawable(createBallDrawable(getString(R.string.oddShortForm), oddBallRes));
									ballIv.setAdjustViewBounds(true);
									ballIv.setLayoutParams(rowParams);
									tableRow.addView(ballIv);
								}
							}
							//Even balls
							if(Integer.parseInt(oddEvens[1])>0)
							{
								final String ballKey="11";
								int evenBallRes=ballImageProvider.getResourceId(ballKey);
								for(int i=0; i<Integer.parseInt(oddEvens[1]); i++)
								{
									rowParams=new TableRow.LayoutParams(ballSize, ballSize);
									rowParams.gravity=Gravity.CENTER;
									rowParams.setMargins(0, rowMargin, 0, rowMargin);
									ballIv=new ImageView(activity);
									ballIv.setImageDrawable(createBallDrawable(getString(R.string.evenShortForm), evenBallRes));
									ballIv.setLayoutParams(rowParams);
									ballIv.setAdjustViewBounds(true);
									tableRow.addView(ballIv);
								}
							}
							tableRow.setBackgroundColor(isLatestRow?curBallColor:analysisGrey);
							TableRow.LayoutParams dateRowParams=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 0);
							dateRowParams.setMargins(1, rowMargin, 5, rowMargin);
							tableRow.setLayoutParams(dateRowParams);
							table.addView(tableRow);
							// Four statistic rows follow each ball row in the same table, so each
							// combination takes five table rows.
							addStatRow(binding.oddevenTable, getString(R.string.lblOddEvenDrawProp), data.statProp);
							addStatRow(binding.oddevenTable, getString(R.string.lblOddEvenDrawFreq), data.statDraws);
							addStatRow(binding.oddevenTable, getString(R.string.lblOddEvenDrawActualFreq), data.actualDraws);
							addStatRow(binding.oddevenTable, getString(R.string.lblOddEvenLastOccur), data.lastOccur);
						} //for loop...
					}
					break;
				// Other message codes go to the base Handler. The progress bar is still hidden
				// after any message.
				default:
					super.handleMessage(msg);
			}
			//Hide progress bar
			if(binding!=null) binding.progressBar.setVisibility(View.INVISIBLE);
		}//handleMessage
	};//Handler

	public OddEvenFragment(){}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(debug) Log.d(LOG_TAG, "onCreate");
        app=MyApp.instance;
        prefs=app.prefs;
	}// Fragment onCreate method.

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(debug) Log.d(LOG_TAG, "onCreateView");
		View rootView=inflater.inflate(R.layout.fragment_analysis_oddeven, container, false);
		// Look up the required views; report the first one that is missing
		int missingId=R.id.ad_view_container;
		FrameLayout adViewContainer=(FrameLayout)rootView.findViewById(R.id.ad_view_container);
		if(adViewContainer!=null)
		{
			// missingId is advanced before each lookup, so a failed lookup already names its view.
			// For example, a missing progress bar reports R.id.progressBar.
			missingId=R.id.oddevenTable;
			TableLayout oddevenTable=(TableLayout)rootView.findViewById(R.id.oddevenTable);
			if(oddevenTable!=null)
			{
				missingId=R.id.progressBar;
				ProgressBar progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
				if(progressBar!=null)
				{
					missingId=R.id.refreshLayout;
					SwipeRefreshLayout refreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.refreshLayout);
					if(refreshLayout!=null)
					{
						// The layout root must be a RelativeLayout, or this cast throws.
						RelativeLayout root=(RelativeLayout)rootView;
						binding=new OddEvenLayoutBinding(root, adViewContainer, oddevenTable, progressBar, refreshLayout);
						rootLayout=root;
						// Save the container and inflater for later use
						this.container=container;
						this.inflater=inflater;
						return rootLayout;
					}
				}
			}
		}
		// Reached only when a lookup returned null. The message carries the resource name of that
		// id.
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
	}//On Create View method.

 	// Draw the label onto the ball image
    public final BitmapDrawable createBallDrawable(String number, int imageResource)
	{
		// original image.
		Bitmap bmp=BitmapFactory.decodeResource(getResources(), imageResource);
		// mutable copy to draw on
		bmp=bmp.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint=new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
		// In auto mode, a 120x100 bitmap gets text size 50, half the smaller side by integer
		// division.
		int width=bmp.getWidth();
        int height=bmp.getHeight();
		// set fontSize
		if(ballFontSize<0)paint.setTextSize(Math.min(width, height)/2);
		else paint.setTextSize(ballFontSize);
		Canvas canvas=new Canvas(bmp);
		// ascent is negative and descent positive, so subtracting their average lowers the
		// baseline until the glyphs sit centred, and 1px more is added. For example, height 100,
		// ascent -40 and descent 10 give y = 50 + 15 + 1 = 66.
		float y=(height/2.0f)-((paint.descent()+paint.ascent())/2)+1.0f;
		canvas.drawText(number, (width/2.0f), y, paint); //number at (X, Y)
		// Create bitmap
		return new BitmapDrawable(getResources(), bmp);
	}

	// Destroy banner ads and stop the download thread
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		if(debug) Log.d(LOG_TAG, "onDestroy");
		//remove banner ads.
		if(adView!=null)
		{
			adView.destroy();
			adView=null;
		}
		//download xml thread.
		if(xmlThread!=null)
		{
			handler.removeCallbacks(xmlThread);
			//thread still alive.
			if(xmlThread.isAlive())
			{
				//Interrupt Thread
				xmlThread.interrupt();
				// An interrupted thread may still finish and post its result. The handler checks
				// activity and binding before touching any view.
				xmlThread=null;
			}
			if(debug) Log.d(LOG_TAG, "downloadXMLThread.interrupt()");
		} //Download thread != null.
	}//On Destroy method.

	// Destroy views
	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		if(debug) Log.d(LOG_TAG, "onDestroyView");
		if(binding!=null)
		{
			// Detaches the banner before the binding is dropped. The AdView object itself lives on
			// until onDestroy.
			binding.adViewContainer.removeAllViews();
			binding=null;
		}
		if(rootLayout!=null)
		{
			rootLayout=null;
		}
	}//On Destroy View method.

	@Override
	public final void onDetach()
	{
		super.onDetach();
		if(debug) Log.d(LOG_TAG, "onDetach");
		// From here on, handler messages skip their UI work because activity is null.
		activity=null;
	} //onDetach

	//Pause ads
	@Override
	public final void onPause()
	{
		super.onPause();
		if(debug) Log.d(LOG_TAG, "onPause");
		//Pause banner ads
		if(adView!=null) adView.pause();
	} //On Pause

	//Update menu item, resume ads
	@Override
	public final void onResume()
	{
		super.onResume();
		if(debug) Log.d(LOG_TAG, "onResume");
		// With the advHistory preference on, the first options menu item is shown until advanced
		// features are accepted and hidden afterwards.
		if(prefs.getBoolean("advHistory", false))
		{
			if(AppGlobals.optionsMenu!=null)
			{
				AppGlobals.optionsMenu.getItem(0).setVisible(!PrefsManager.getInstance().isAdvancedFeaturesAccepted());
			} //!=null
		}//if
		//Resume banner ads
		if(adView!=null) adView.resume();
	} //Fragment onResume method

	// Sets up the view once it has been created
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		if(debug) Log.d(LOG_TAG, "onViewCreated");
		//Set SwipeRefresh listener.
		if(binding!=null) binding.refreshLayout.setOnRefreshListener(() -> {
			fetchDraws();
			// The swipe indicator is cleared at once; the progress bar shown by fetchDraws tracks
			// the download instead.
			binding.refreshLayout.setRefreshing(false);
		});
		// Get UI resources
		noDataMessage=getString(R.string.msg_no_data_found);
		// getDimension returns pixels as a float, truncated here to int.
		rowMargin=(int)getResources().getDimension(R.dimen.rowMargin);
		textColor=ContextCompat.getColor(app, R.color.textColor);
		curBallColor=ContextCompat.getColor(app, R.color.curBallColor);
		backgroundColor=ContextCompat.getColor(app, R.color.backgroundColor);
		//背景
		analysisGrey=ContextCompat.getColor(app, R.color.analysisGrey);
		//BALL SIZE
		int iDefaultBallSizeFactor=getResources().getInteger(R.integer.BallScaleFactor_OddEven);
		// The layout's scale factor is first adjusted for screen size, then turned into a pixel
		// size by ScreenHelper.columnWidth.
		int iBallSizeFactor=ScreenHelper.getInstance().adjustForSize(iDefaultBallSizeFactor);
		ballSize=ScreenHelper.columnWidth(iBallSizeFactor);
		// set font size, negative=auto;
		ballFontSize=(int)getResources().getDimension(R.dimen.BallFontSize);
		if(debug) Log.d(LOG_TAG, "iDefaultBallSizeFactor"+iDefaultBallSizeFactor);
		if(debug) Log.d(LOG_TAG, "iBallSizeFactor:"+iBallSizeFactor);
		if(debug) Log.d(LOG_TAG, "iBallSize:"+ballSize);
		//Load ball image provider.
		ballImageProvider=BallImageProvider.getInstance();
		//Create ADS View
		if(binding!=null)
		{
			// An AdView left from an earlier view of this fragment is destroyed before a new one
			// replaces it.
			if(adView!=null) adView.destroy();
			adView=new com.google.android.gms.ads.AdView(activity);
			// The ad unit id is read from prefs under the analysis_id string key, with
			// AdMob_latest_ID as the default.
			String sBannerID=prefs.getString(getString(R.string.analysis_id), getString(R.string.AdMob_latest_ID));
			if(debug) Log.d(LOG_TAG, "sBannerID:history_id:"+sBannerID);
			adView.setAdUnitId(sBannerID);
			// Sizing and loading wait for a post to the container. binding is rechecked inside
			// because the view can be destroyed before the post runs.
			binding.adViewContainer.post(() -> {
				if(binding!=null)
				{
					adView.setAdSize(app.getAdSize());
					adView.loadAd(new AdRequest.Builder().build());
					binding.adViewContainer.removeAllViews();
					binding.adViewContainer.addView(adView);
				}
			});
		}//if
		// A fetch runs on every view creation, so returning to this page reloads the table.
		fetchDraws();
	}

	public final void fetchDraws()
	{
		String sURL="https://apps.lotto-feed.example/android/nzlotto/xml/oddeven_100.xml";
		if(debug) Log.d(LOG_TAG, "sURL:"+sURL);
		// Downloads only when AppGlobals.isReady is set. Otherwise an OK-only error dialog is
		// shown and the progress bar is hidden.
		if(AppGlobals.isReady)
		{
			if(binding!=null) binding.progressBar.setVisibility(View.VISIBLE);
			// Each call starts its own thread, so overlapping refreshes each post a result. The
			// message handled last leaves its rows in the table, since each one clears the table
			// first.
			xmlThread=new Thread(new DownloadXmlTask());
			xmlThread.start();
		}
		else  //no network
		{
			// Any exception while building or showing the dialog, such as one caused by a null
			// activity after onDetach, is only logged, and only in debug builds.
			try
			{
				AlertDialog.Builder alertDialog=new AlertDialog.Builder(activity);
				alertDialog.setTitle(R.string.error_title);
				alertDialog.setMessage(getString(R.string.err_no_internet));
				alertDialog.setIcon(R.drawable.ic_error_icon);
				alertDialog.setCancelable(false);
				alertDialog.setNegativeButton("OK", new DialogClickListener(0));
				alertDialog.create().show();
			}
			catch(Exception e)
			{
				if(debug) Log.e(LOG_TAG, "Show Dialog: "+e.getMessage());
			}
			if(binding!=null) binding.progressBar.setVisibility(View.INVISIBLE);
		}//else
	} //show draws

	// ==========================================
	//DownloadXmlTask helper class.
	public final class DownloadXmlTask implements Runnable
	{
		@Override
		public final void run()
		{
			// Download XML from server
			Message message=handler.obtainMessage();
			// The message is obtained before the try, so the success, empty and exception paths
			// all send exactly one message.
			try
			{
				URL url=new URL("https://apps.lotto-feed.example/android/nzlotto/xml/oddeven_100.xml");
				// The stream is opened through Firebase Performance's URL wrapper so the request
				// is traced, and the SAX parser then reads from it directly.
				InputSource is=new InputSource(FirebasePerfUrlConnection.openStream(url));
				javax.xml.parsers.SAXParserFactory spf=javax.xml.parsers.SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				XMLReader xr=spf.newSAXParser().getXMLReader();
				OddEvenHandler xmlHandler=new OddEvenHandler();
				xr.setContentHandler(xmlHandler);
				xr.parse(is);
				// rows is filled by OddEvenHandler during parse. A null or empty result is
				// reported as no data.
				List<OddEvenData> resultList=xmlHandler.rows;
				if(resultList!=null&&!resultList.isEmpty())
				{
					message.what=1;
					// Set results to message
					message.obj=resultList;
					if(debug) Log.d(LOG_TAG, "DownloadXMLTask:success");
				}
				else
				{
					message.what=0;
					if(debug) Log.d(LOG_TAG, "DownloadXMLTask:failed");
				}
				// Send message to parent
				message.sendToTarget();
			}
			catch(Exception e)
			{
				// Any network or parse exception posts what 0, so the user sees the no-data
				// message. The error is logged even when debug is off.
				message.what=0;
				message.sendToTarget();
				Log.e(LOG_TAG, "DownloadXMLTask:"+e);
			}
			//EXIT
		}
	}// end Runnable

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		if(debug) Log.d(LOG_TAG, "===================" +LOG_TAG+ "===================");
		if(debug) Log.d(LOG_TAG, "onAttach");
		//Create reference to the main activity object.
		activity=getActivity();
	}

	//Add in the table into TableRow
	public final void addStatRow(TableLayout table, String fieldName, String fieldContent)
	{
		// The label cell spans 3 columns and the value cell 2. A value of "-1" is replaced by the
		// never-drawn text.
		TableRow tableRow=new TableRow(activity);
		//Table Layout Parameter
		TableLayout.LayoutParams rowLayoutParams=new TableLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 1);
		//Set Left field
		tableRow.addView(createLabel(fieldName, 3));
		//Set Right field.
		if(fieldContent.equals("-1"))
		{ //Never drawn
			tableRow.addView(createLabel(getString(R.string.OddEvenNeverDraw), 2));
		}
		else
		{
			tableRow.addView(createLabel(fieldContent, 2));
		}
		tableRow.setLayoutParams(rowLayoutParams);
		table.addView(tableRow);
	}

	//Create label for left field or right field
	public final TextView createLabel(String content, int iSpan)
	{
		// Needs onCreateView to have run, since inflater and container are set there. The label is
		// inflated with the container for layout params but not attached to it.
		TextView textView=(TextView)inflater.inflate(R.layout.label_small, container, false);
		textView.setText(content);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(textColor);
		textView.setTypeface(Typeface.DEFAULT);
		textView.setBackgroundColor(backgroundColor);
		//LayoutParams
		TableRow.LayoutParams textParams=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT, 1);
		textParams.setMargins(1, rowMargin, 1, rowMargin);
		// A span is set only for positive values; the callers here always pass 3 or 2.
		if(iSpan>0) textParams.span=iSpan;
		textView.setLayoutParams(textParams);
		return textView;
	} // new TextView Method

} //Odd Even Fragment Class
