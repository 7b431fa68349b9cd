package app.analysis;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import databinding.ChartBinding;

/**
 * Shows a loaded chart fitted to the chart width, and keeps the bitmap so that a later failure can
 * recycle it.
 */
public final class BitmapLoadCallback implements Target {
   public final ChartFragment owner;
   public Bitmap bitmap;

   public BitmapLoadCallback(ChartFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
      if (this.owner.debug) {
         Log.d(ChartFragment.TAG, this.owner.currentTab + ":onBitmapFailed");
      }

      ChartBinding binding = this.owner.binding;
      if (binding != null) {
         // The loading view is hidden on this path and after a successful load.
         binding.progressBar.setVisibility(View.INVISIBLE);
      }

      Bitmap current = this.bitmap;
      // Only a held bitmap that is not already recycled is recycled, and the reference is then
      // cleared.
      if (current != null && !current.isRecycled()) {
         this.bitmap.recycle();
         this.bitmap = null;
      }

   }

   @Override
   public final void onBitmapLoaded(Bitmap loaded, Picasso.LoadedFrom from) {
      if (this.owner.debug) {
         Log.d(ChartFragment.TAG, this.owner.currentTab + ":onBitmapLoaded");
      }

      // A null or recycled bitmap is ignored, and the loading view stays visible.
      if (loaded != null && !loaded.isRecycled()) {
         this.bitmap = loaded;
         // If the binding is gone, the bitmap is kept in the field but not shown.
         if (this.owner.binding != null) {
            int imageWidth = loaded.getWidth();
            if (this.owner.debug) {
               Log.d(ChartFragment.TAG, "iScreenWidth:" + this.owner.chartWidth + " imgWidth:" + imageWidth);
            }

            // Fit the image to the screen width; allow zooming in up to 3x
            // For example, a chart width of 1080 and an image width of 2160 give a minimum zoom of
            // 0.5, and the maximum is fixed at 3. ZoomTouchListener compares the current zoom with
            // minZoom.
            this.owner.minZoom = (float)this.owner.chartWidth / (float)imageWidth;
            this.owner.maxZoom = 3.0F;
            if (this.owner.debug) {
               Log.d(ChartFragment.TAG, "zoomFactor:" + this.owner.minZoom);
            }

            this.owner.binding.imgStatChart.setImageBitmap(loaded);
            this.owner.binding.imgStatChart.setMinZoom(this.owner.minZoom);
            this.owner.binding.imgStatChart.setMaxZoom(this.owner.maxZoom);
            if (this.owner.debug) {
               Log.d(ChartFragment.TAG, "minZoomValue:" + this.owner.binding.imgStatChart.getMinZoom());
            }

            if (this.owner.debug) {
               Log.d(ChartFragment.TAG, "maxZoomValue:" + this.owner.binding.imgStatChart.getMaxZoom());
            }

            // Starting at the minimum zoom shows the full image width, and swiping stays enabled.
            this.owner.binding.imgStatChart.setZoom(this.owner.minZoom);
            this.owner.binding.imgStatChart.setScrollPosition(0.0F, 0.0F);
            this.owner.binding.progressBar.setVisibility(View.INVISIBLE);
         }
      } else {
         if (this.owner.debug) {
            Log.d(ChartFragment.TAG, this.owner.currentTab + ":Bitmap is NULL");
         }

      }
   }

   @Override
   public final void onPrepareLoad(Drawable placeHolderDrawable) {
      // Nothing to do: loadChart already shows the loading view.
   }
}
