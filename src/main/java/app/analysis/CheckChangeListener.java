/*
 * Passes each checked-state change of a compound button to the fragment's toggleAnimations, with
 * the new state and the fragment's animations field; the button itself is not used.
 */
package app.analysis;

import android.widget.CompoundButton;

public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final RandomFragment fragment;

    public CheckChangeListener(final RandomFragment randomFragment) {
        fragment = randomFragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        fragment.toggleAnimations(isChecked, fragment.animations);
    }
}
