/*
 * Binds each topic banner into an item_list_topic_banner row showing its title between # marks and
 * its image.
 */
package com.beltaza.app.ui.community.dynamic.category;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.beltaza.app.R;
import com.beltaza.app.bean.Banner;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class TopicBannerAdapter extends BaseRecyclerViewAdapter<Banner> {

    public TopicBannerAdapter (@NonNull List<Banner> data) {
        super(R.layout.item_list_topic_banner, data);
    }

    @Override
    protected void convert (BaseViewHolder holder, Banner item) {
        // A title Sale shows as #Sale#.
        holder.setText(R.id.title, "#" + item.getTitle() + "#");
        ImageView imageView = (ImageView) holder.getView(R.id.icon);
        // A flat light-grey ColorDrawable is handed to ImageLoader together with item.image.
        ImageLoader.load(imageView, new ColorDrawable(Color.parseColor("#d6d6d6")), item.image);
    }
}
