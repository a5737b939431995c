/*
 * Configures the shared spot comment screen with social type 11 and its own title. It re-declares
 * onNotify with @Subscribe so the Otto bus finds the handler on this class.
 */
package com.beltaza.app.ui.my.site;

import com.obvezo.appbase.eventbus.Notify;
import com.squareup.otto.Subscribe;

public class CommentFragment extends BaseSpotCommentFragment {
    public final static String NAME = "点评";
    public final static int REQUEST_CODE_POS = 220;

    @Override
    public int getSocialType() {
        return 11;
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
