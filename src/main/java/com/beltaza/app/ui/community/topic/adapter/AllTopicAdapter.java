/*
 * Uses BaseTopicAdapter's binding unchanged, including rank badges on the first three data rows.
 */
package com.beltaza.app.ui.community.topic.adapter;

import android.support.annotation.NonNull;

import com.beltaza.app.bean.SocialModel;

import java.util.List;

public class AllTopicAdapter extends BaseTopicAdapter {

    public AllTopicAdapter(@NonNull List<SocialModel> data) {
        super(data);
    }

}
