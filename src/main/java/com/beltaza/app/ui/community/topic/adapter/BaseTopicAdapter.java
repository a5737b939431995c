/*
 * Shared binding for topic rows in item_list_topic: icon, follow button, a title wrapped in hash
 * signs, the summary, and a popularity count whose number alone is coloured. The setRank hook adds
 * badges to the first three data rows, and subclasses override it to change or drop them.
 */
package com.beltaza.app.ui.community.topic.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.beltaza.app.R;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

public abstract class BaseTopicAdapter extends BaseRecyclerViewAdapter<SocialModel> {

    public BaseTopicAdapter(@NonNull List<SocialModel> data) {
        super(R.layout.item_list_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SocialModel item) {
        // The follow button is wired to the child-click listener on every bind. Its image offers
        // the opposite action, so a followed topic shows the unfollow selector.
        helper.setOnClickListener(R.id.follow, new OnItemChildClickListener());
        ImageView icon = helper.getView(R.id.icon);
        ImageLoader.load(icon, new ColorDrawable(Color.parseColor("#e5e5e5")), item.iconUrl);
        helper.setImageResource(R.id.follow, item.follow ? R.drawable.bg_selector_unfollow_topic : R.drawable.bg_selector_follow_topic);
        helper.setText(R.id.title, "#" + item.name + "#");
        helper.setText(R.id.desc, item.summary);
        // Colour bounds 0 and length minus 2 stop before the two-character suffix: popularity 128
        // gives a five-character string and bounds 0 and 3, so only 128 is coloured.
        String countValue = item.popularity + "热度";
        CharSequence countText = CommonUtils.getColoredString(mContext, countValue,
                0, countValue.length() - 2, R.color.main_color_normal);
        helper.setText(R.id.count, countText);

        setRank(helper);
    }

    /**
     * 设置排名
     */
    protected void setRank(BaseViewHolder helper) {
        // Layout position minus the header count gives the data index, so indexes 0 to 2 get
        // badges one to three. The default branch must hide the badge because recycled holders may
        // still show one.
        switch (helper.getLayoutPosition() - getHeaderViewsCount()) {
            case 0:
                helper.setVisible(R.id.icon_rank, true);
                helper.setImageResource(R.id.icon_rank, R.drawable.ic_ranking_1);
                break;
            case 1:
                helper.setVisible(R.id.icon_rank, true);
                helper.setImageResource(R.id.icon_rank, R.drawable.ic_ranking_2);
                break;
            case 2:
                helper.setVisible(R.id.icon_rank, true);
                helper.setImageResource(R.id.icon_rank, R.drawable.ic_ranking_3);
                break;
            default:
                helper.setVisible(R.id.icon_rank, false);
                break;
        }
    }
}
