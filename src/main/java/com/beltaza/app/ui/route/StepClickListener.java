/*
 * Opens the step for one selected plug. The plug's index in mSelectedPlugList picks the entry in
 * mStepInfoList, so both lists must stay in the same order.
 */
package com.beltaza.app.ui.route;

import android.view.View;

class StepClickListener implements View.OnClickListener {

    final NavigationPlugSelectFragment fragment;
    final SelectedPlug selectedPlug;

    StepClickListener(NavigationPlugSelectFragment fragment, SelectedPlug selectedPlug) {
        this.fragment = fragment;
        this.selectedPlug = selectedPlug;
    }

    @Override
    public void onClick(View v) {
        fragment.gotoStep(fragment.mStepInfoList.get(fragment.mSelectedPlugList.indexOf(selectedPlug)));
    }
}
