/*
 * Activity that, after base creation, sets its window to match the parent in both width and
 * height.
 */
package com.obvezo.appbase.app;

import android.os.Bundle;
import android.view.ViewGroup;

public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
