/*
 * Shows the at-me dynamic list by reusing the base dynamic-content fragment with type code 4.
 * After the base view setup it turns off comment clicks in the adapter, and on each lazy load it
 * also removes the notification posted with tag "atMe" and id 10000.
 */
package com.beltaza.app.ui.my.message.center;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.beltaza.app.ui.community.dynamic.category.BaseDynamicContentFragment;

public class AtMeFragment extends BaseDynamicContentFragment {

    @Override
    protected int getType() {
        return 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        mAdapter.setCommentClickable(false);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationManager.cancel removes only the notification that matches both this tag and
        // this id.
        manager.cancel("atMe", 10000);
    }
}
