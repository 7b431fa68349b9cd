package app.analysis;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Turns pager swiping off while the chart image is zoomed in, so drags pan the image instead of
 * changing pages.
 */
public final class ZoomTouchListener implements View.OnTouchListener {
   public final ChartFragment owner;

   public ZoomTouchListener(ChartFragment owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      ChartFragment fragment = this.owner;
      boolean atMinZoom = false;
      int action = event.getAction();
      View parent = fragment.rootLayout;

      // Walk up to the enclosing ViewPager2
      do {
         parent = (View)parent.getParent();
      } while(parent != null && !(parent instanceof ViewPager2));

      ViewPager2 pager = null;
      // With no ViewPager2 ancestor, or with more than one pointer, the event is consumed and the
      // input state is left unchanged.
      if (parent != null) {
         pager = (ViewPager2)parent;
      }

      fragment.pager = pager;
      boolean result = true;
      if (pager != null && event.getPointerCount() <= 1) {
         float zoom = fragment.binding.imgStatChart.getCurrentZoom();
         fragment.currentZoom = zoom;
         // Any action other than ACTION_DOWN, ACTION_UP and ACTION_MOVE returns true and leaves the
         // input state as it was.
         if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
               if (action != MotionEvent.ACTION_MOVE) {
                  return result;
               }

               // Swiping is only allowed while the image is at its minimum zoom
               // minZoom holds the minimum zoom set in BitmapLoadCallback. This is an exact
               // float comparison.
               if (zoom == fragment.minZoom) {
                  atMinZoom = true;
               }

               fragment.pager.setUserInputEnabled(atMinZoom);
            } else {
               fragment.pager.setUserInputEnabled(true);
               // AppGlobals.tabPager must be set before the first ACTION_UP.
               AppGlobals.tabPager.setUserInputEnabled(true);
               if (fragment.debug) {
                  Log.d(ChartFragment.TAG, "fZoom:" + fragment.currentZoom);
               }
            }

            return false;
         }

         // Returns false so the image still receives the gesture that starts here.
         fragment.pager.setUserInputEnabled(false);
         result = false;
      }

      return result;
   }
}
