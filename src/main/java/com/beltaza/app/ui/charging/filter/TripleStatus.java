/*
 * Checkable with an extra enabled flag, so one item carries both states.
 */
package com.beltaza.app.ui.charging.filter;

import android.widget.Checkable;

public interface TripleStatus extends Checkable {

    boolean isEnabled();

    void setEnabled(boolean enable);
}
