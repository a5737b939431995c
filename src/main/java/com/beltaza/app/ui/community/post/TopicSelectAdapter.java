/*
 * Binds each SocialModel into a list_item_topics row: title, summary, a popularity count whose
 * number is coloured, and an icon loaded from its URL with a default image.
 */
package com.beltaza.app.ui.community.post;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.beltaza.app.R;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class TopicSelectAdapter extends BaseRecyclerViewAdapter<SocialModel> {

    public TopicSelectAdapter(@NonNull List<SocialModel> data) {
        super(R.layout.list_item_topics, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SocialModel item) {
        holder.setText(R.id.title, item.name);
        holder.setText(R.id.desc, item.summary);

        // For popularity 128 the text is "128" plus the two-character suffix, 5 characters in all,
        // and the range 0 to 3 colours only the digits.
        String count = String.valueOf(item.popularity);
        count = count + "热度";
        holder.setText(R.id.count, CommonUtils.getColoredString(mContext, count, 0, count.length() - 2, R.color.main_color_normal));

        ImageView iconView = (ImageView) holder.convertView.findViewById(R.id.icon);
        ImageLoader.load(iconView, R.drawable.ic_default_image, item.iconUrl);
    }
}
