/*
 * Binds each AccountUser into an item_list_fans row for the user-picking lists. It hides the
 * follow control, loads the avatar and nickname, and fills the car_flag strip with up to four flag
 * icons. The base adapter calls convert for each row it shows, using the layout passed to its
 * constructor.
 */
package com.beltaza.app.ui.community.post;

import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.UserFlag;
import com.beltaza.app.ui.view.roundimage.RoundedImageView;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * 提供 @好友 界面适配器
 *
 */

public class HelpAdapter extends BaseRecyclerViewAdapter<AccountUser> {
    public HelpAdapter(@NonNull List<AccountUser> data) {
        super(R.layout.item_list_fans, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountUser item) {
        // Rows here only pick a user, so the shared row's follow control is hidden on every row.
        holder.setVisible(R.id.follow, false);

        RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.icon);
        ImageLoader.load(imageView, R.drawable.ic_head_default, item.getImage());
        holder.setText(R.id.username, item.getNickname());

        // 根据车型图片显示车标数量
        LinearLayout mCarFlagLayout = (LinearLayout) holder.getView(R.id.car_flag);
        // Rows are recycled, so flags left from a previously bound user must be removed first, or
        // icons would pile up across binds.
        mCarFlagLayout.removeAllViews();
        List<UserFlag> userFlags = item.getUserFlag();
        if (userFlags != null && userFlags.size() > 0) {
            for (int i = 0; i < userFlags.size(); i++) {
                // At most four flags are shown. With six flags, indices 0–3 are added and the loop
                // stops at i == 4.
                if (i == 4) {
                    break;
                }
                // The icon is inflated without attaching so it takes its layout params from the
                // strip, and then it is added explicitly.
                LinearLayout imageViews = (LinearLayout) mLayoutInflater.inflate(R.layout.item_dynamic_user_brand_image, mCarFlagLayout, false);
                ImageView imageView1 = (ImageView) imageViews.findViewById(R.id.item_image);
                mCarFlagLayout.addView(imageViews);
                ImageLoader.load(imageView1, R.drawable.ic_head_default, userFlags.get(i).getIcon());
            }
        }
    }
}
