/*
 * Pairs a Spot with a checked flag so it can serve as a Checkable item. equals and hashCode depend
 * only on the wrapped Spot, so two wrappers of equal spots are equal whatever their checked state,
 * and setPlug changes an instance's hash.
 */
package com.beltaza.app.ui.route;

import android.widget.Checkable;

import com.beltaza.app.bean.Spot;

public class SelectedPlug implements Checkable {
    private Spot mSpot;

    /**
     * Every instance starts unchecked.
     */
    private boolean mChecked = false;

    public SelectedPlug(Spot plug) {
        mSpot = plug;
    }

    public Spot getPlug() {
        return mSpot;
    }

    public void setPlug(Spot plug) {
        mSpot = plug;
    }

    @Override
    public int hashCode() {
        // A null spot hashes to 0, matching equals, which treats two null spots as equal.
        return mSpot != null ? mSpot.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SelectedPlug that = (SelectedPlug) o;

        if (mSpot != null ? !mSpot.equals(that.mSpot) : that.mSpot != null) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    @Override
    public void toggle() {
        mChecked = !mChecked;
    }
}
