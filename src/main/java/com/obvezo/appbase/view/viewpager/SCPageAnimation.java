/*
 * Base for a page transform bound to a page index, applied per view and position.
 */
package com.obvezo.appbase.view.viewpager;

import android.view.View;

public abstract class SCPageAnimation {

    public int mPage;
    
    public SCPageAnimation(int page) {
        mPage = page;
    }
    
    public abstract void applyTransformation(View page, float position);

}
