/*
 * Binds followed topics like BaseTopicAdapter, but setRank is overridden so the rank badge is
 * always hidden.
 */
package com.beltaza.app.ui.community.topic.adapter;

import android.support.annotation.NonNull;

import com.beltaza.app.R;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class FollowedTopicAdapter extends BaseTopicAdapter {

    public FollowedTopicAdapter(@NonNull List<SocialModel> data) {
        super(data);
    }

    @Override
    protected void setRank(BaseViewHolder helper) {
        helper.setVisible(R.id.icon_rank, false);
    }
}
