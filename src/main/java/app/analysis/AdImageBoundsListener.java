/*
 * Turns on adjustViewBounds for every ImageView added to a watched view group, so added images
 * keep their aspect ratio. Removals are ignored.
 */
package app.analysis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class AdImageBoundsListener implements ViewGroup.OnHierarchyChangeListener
{
    @Override
    public final void onChildViewAdded(View parent, View child)
    {
        if (child instanceof ImageView) ((ImageView) child).setAdjustViewBounds(true);
    }
    @Override
    public final void onChildViewRemoved(View parent, View child)
    {}
}
