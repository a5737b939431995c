package com.beltaza.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvezo.view.NoScrollerGridView;

/**
 * Grid of service entries inside a row of the services list: as tall as all its rows, it does not
 * scroll by itself (NoScrollerGridView).
 */
public class ServiceGridView extends NoScrollerGridView {

    public ServiceGridView(Context context) {
        super(context);
    }

    public ServiceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
