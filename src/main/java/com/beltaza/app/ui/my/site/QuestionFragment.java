/*
 * Question tab of the comment screen: reuses the base spot-comment page with social type 12, and
 * re-declares onNotify with @Subscribe so Otto registers the handler on this class.
 */
package com.beltaza.app.ui.my.site;

import com.obvezo.appbase.eventbus.Notify;
import com.squareup.otto.Subscribe;

public class QuestionFragment extends BaseSpotCommentFragment {

    public static final String NAME = "提问" ;

    @Override
    public int getSocialType() {
        return 12;
    }

    @Override
    protected String getName() {
        return NAME;
    }

    @Override
    @Subscribe
    public void onNotify(Notify type) {
        super.onNotify(type);
    }
}
