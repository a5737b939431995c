/*
 * Uses BaseTopicAdapter's binding unchanged, so the first three data rows show rank badges.
 */
package com.beltaza.app.ui.community.topic.adapter;

import android.support.annotation.NonNull;

import com.beltaza.app.bean.SocialModel;

import java.util.List;

public class HotTopicAdapter extends BaseTopicAdapter {

    public HotTopicAdapter(@NonNull List<SocialModel> data) {
        super(data);
    }

}
