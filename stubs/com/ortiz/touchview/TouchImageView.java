// Stands in for com.ortiz.touchview.TouchImageView (the zoomable ImageView library), which is not served here.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView whose image can be pinch-zoomed between a minimum and a maximum zoom and panned
 * while it is larger than the view. Zoom 1 shows the image at its natural size; a new image starts
 * at zoom 1 (clamped to the limits) at the top-left corner.
 */
public class TouchImageView extends ImageView {
    private Matrix imageMatrix;
    private ScaleGestureDetector scaleDetector;
    private OnTouchListener userTouchListener;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float currentZoom = 1f;
    private float transX;
    private float transY;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageMatrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(currentZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    transX += event.getX() - lastX;
                    transY += event.getY() - lastY;
                    applyMatrix();
                }
                // After a pointer goes up, the drag goes on from the pointer that stays down.
                int keep = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                // The app's listener sees every event after the gesture handling; its answer is not used.
                if (userTouchListener != null) {
                    userTouchListener.onTouch(view, event);
                }
                return true;
            }
        });
    }

    /** Keeps the listener to be called after this view's own gesture handling. */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called from ImageView's constructor, before this class has set itself up.
        if (imageMatrix != null) {
            currentZoom = clamp(1f);
            transX = 0f;
            transY = 0f;
            applyMatrix();
        }
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float min) {
        minZoom = min;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    /** Sets the zoom at once, clamped to the limits, with the image's centre in the view's centre. */
    public void setZoom(float scale) {
        currentZoom = clamp(scale);
        setScrollPosition(0.5f, 0.5f);
    }

    /**
     * Keeps the zoom and brings the image point at the given fractions of its width and height to
     * the view's centre, as far as the image's edges allow; (0, 0) shows the top-left corner.
     */
    public void setScrollPosition(float focusX, float focusY) {
        transX = viewWidth() / 2f - focusX * imageWidth();
        transY = viewHeight() / 2f - focusY * imageHeight();
        applyMatrix();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return canPan(direction, transX, viewWidth(), imageWidth());
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return canPan(direction, transY, viewHeight(), imageHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    private void zoomAround(float scale, float focusX, float focusY) {
        float zoom = clamp(scale);
        float ratio = zoom / currentZoom;
        transX = focusX - (focusX - transX) * ratio;
        transY = focusY - (focusY - transY) * ratio;
        currentZoom = zoom;
        applyMatrix();
    }

    // Returns the limit itself at either bound, so a zoom at the bound equals getMinZoom() or getMaxZoom() exactly.
    private float clamp(float scale) {
        if (scale <= minZoom) {
            return minZoom;
        }
        return scale >= maxZoom ? maxZoom : scale;
    }

    private void applyMatrix() {
        transX = fitTranslation(transX, viewWidth(), imageWidth());
        transY = fitTranslation(transY, viewHeight(), imageHeight());
        imageMatrix.setScale(currentZoom, currentZoom);
        imageMatrix.postTranslate(transX, transY);
        setImageMatrix(imageMatrix);
    }

    // An image smaller than the view is centred on that axis; a larger one may not leave a gap at either edge.
    private static float fitTranslation(float trans, float view, float content) {
        if (content <= view) {
            return (view - content) / 2f;
        }
        return Math.min(0f, Math.max(view - content, trans));
    }

    private static boolean canPan(int direction, float trans, float view, float content) {
        if (content <= view) {
            return false;
        }
        return direction < 0 ? trans < 0f : trans > view - content;
    }

    private float viewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float viewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float imageWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0f : Math.max(0, drawable.getIntrinsicWidth()) * currentZoom;
    }

    private float imageHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0f : Math.max(0, drawable.getIntrinsicHeight()) * currentZoom;
    }
}
