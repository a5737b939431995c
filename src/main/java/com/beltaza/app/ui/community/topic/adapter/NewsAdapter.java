/*
 * Binds news items into item_list_news: the item's iconUrl is loaded into the icon with a light
 * grey ColorDrawable, and the name and summary become title and description. Unlike the topic
 * adapters, it sets no click listener or rank.
 */
package com.beltaza.app.ui.community.topic.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.beltaza.app.R;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class NewsAdapter extends BaseRecyclerViewAdapter<SocialModel> {

    public NewsAdapter(@NonNull List<SocialModel> data) {
        super(R.layout.item_list_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SocialModel item) {
        ImageView icon = helper.getView(R.id.icon);
        ImageLoader.load(icon, new ColorDrawable(Color.parseColor("#e5e5e5")), item.iconUrl);

        helper.setText(R.id.title, item.name);
        helper.setText(R.id.desc, item.summary);
    }

}
