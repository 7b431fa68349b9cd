/*
 * Screen helpers: a lazily created singleton whose sizeMode, set through setSizeMode, shifts an
 * integer by one step in adjustForSize, plus static utilities that put HTML into a TextView and
 * compute a ball width from the display width and the BallSpacing dimension. DEBUG is copied from
 * AppGlobals once, in the static block, and only gates a log line.
 */
package app.analysis;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;

/**
 * Process-wide singleton that carries the current sizeMode.
 */
public final class ScreenHelper {
   public static final String TAG = PrefsManager.class.getName();
   public static final boolean DEBUG;
   public static ScreenHelper instance;
   public String sizeMode;

   public static ScreenHelper getInstance() {
      // Created on the first call; later calls return the same object.
      if (instance == null) {
         instance = new ScreenHelper();
         if (DEBUG) {
            Log.d(TAG, "Create new instance");
         }
      }

      return instance;
   }

   public void setSizeMode(String sizeMode) {
      this.sizeMode = sizeMode;
   }

   public static void setHtmlText(TextView view, String html) {
      Spanned text;
      // API 24 and later take the two-argument path; older versions use the single-argument
      // Html.fromHtml.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         text = HtmlText.fromHtml(html);
      } else {
         text = Html.fromHtml(html);
      }

      view.setText(text);
   }

   // Width of one ball when the given number of balls share the screen width
   public static int columnWidth(int count) {
      int spacing = (int)MyApp.instance.getResources().getDimension(R.dimen.BallSpacing);
      // The display is read on every call, so a rotation shows in the next result.
      Display display = ((WindowManager)MyApp.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      int screenWidth = size.x;
      // For example, a width of 1080, spacing of 10 and count of 5 give 1080 - 60 = 1020, and 1020
      // / 6 = 170. Integer division truncates, and the divisor is count + 1, not count.
      int available = screenWidth - (count + 1) * spacing;
      // count must not be -1, which makes the divisor 0 and throws ArithmeticException; when the
      // total spacing exceeds the width the result is negative.
      return available / (count + 1);
   }

   /**
    * "large" lowers the value by 1 and "small" raises it by 1; any other mode leaves it unchanged.
    * sizeMode must be non-null because hashCode is called on it.
    */
   public final int adjustForSize(int value) {
      String mode = this.sizeMode;
      // -1 means no change, and it stays -1 for any mode other than the two matched below.
      byte choice = -1;
      int hash = mode.hashCode();
      if (hash != 102742843) {
         // Each hash test is followed by equals, so only the exact strings match.
         if (hash == 109548807 && mode.equals("small")) {
            choice = 1;
         }
      } else if (mode.equals("large")) {
         choice = 0;
      }

      // For example, adjustForSize(14) gives 13 in "large", 15 in "small" and 14 in "normal".
      switch(choice) {
      case 0:
         value += -1;
         break;
      case 1:
         value += 1;
         break;
      }

      return value;
   }

   static {
      // Runs on first use of the class, so AppGlobals.debugEnabled must be set by then for the log
      // line to appear.
      DEBUG = AppGlobals.debugEnabled;
   }
}
