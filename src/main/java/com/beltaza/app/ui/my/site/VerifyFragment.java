/*
 * Sets up the base spot comment fragment as the verification tab, with social type 13 and the name
 * 验证. onNotify carries @Subscribe here so Otto delivers Notify events to this class, which passes
 * them to the base handler.
 */
package com.beltaza.app.ui.my.site;

import com.obvezo.appbase.eventbus.Notify;
import com.squareup.otto.Subscribe;

/**
 * "验证
 */
public class VerifyFragment extends BaseSpotCommentFragment {
    public static final String NAME = "验证";

    @Subscribe
    @Override
    public void onNotify(Notify type) {
        super.onNotify(type);
    }

    @Override
    public int getSocialType() {
        return 13;
    }

    @Override
    protected String getName() {
        return NAME;
    }
}
