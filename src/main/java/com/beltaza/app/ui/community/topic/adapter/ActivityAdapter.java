/*
 * Binds each activity item into item_list_activities: its imageUrl is loaded into the icon with a
 * light grey ColorDrawable passed alongside, its name fills the title, and the remaining-time row
 * shows the text TopicActivityInfo.getActivityDesc builds from its activityInfo.
 */
package com.beltaza.app.ui.community.topic.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.beltaza.app.R;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.TopicActivityInfo;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class ActivityAdapter extends BaseRecyclerViewAdapter<SocialModel> {

    public ActivityAdapter(@NonNull List<SocialModel> data) {
        super(R.layout.item_list_activities, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SocialModel item) {
        ImageView icon = helper.getView(R.id.icon);
        ImageLoader.load(icon, new ColorDrawable(Color.parseColor("#e5e5e5")), item.imageUrl);

        helper.setText(R.id.title, item.name);
        helper.setText(R.id.remain_time, TopicActivityInfo.getActivityDesc(item.activityInfo));
    }

}
