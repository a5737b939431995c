/*
 * Binds each AccountUser to one row of a fans list by setting the nickname, avatar, user flag
 * icons and the follow button state. The follow button and progress bar swap visibility while the
 * user's follow request is posting. Both are hidden on the row that equals the current account
 * user. The follow button's selected state mirrors isFollowed, and its click goes to a new
 * OnItemChildClickListener from the base adapter.
 */
package com.beltaza.app.ui.community.topic.fans;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvezo.appbase.post.PostStatus;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class TopicFansAdapter extends BaseRecyclerViewAdapter<AccountUser> {

    public TopicFansAdapter(@NonNull List<AccountUser> data) {
        super(R.layout.item_list_fans, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountUser item) {
        helper.setText(R.id.username, item.getNickname());

        ImageView photo = (ImageView) helper.getView(R.id.icon);
        String head = item.getImage();
        // An empty or null image string shows the default head directly without calling
        // ImageLoader; otherwise that same default drawable is passed to ImageLoader along with
        // the URL.
        if (!TextUtils.isEmpty(head)) {
            ImageLoader.load(photo, R.drawable.ic_head_default, head);
        } else {
            photo.setImageResource(R.drawable.ic_head_default);
        }

        LinearLayout carLayout = (LinearLayout) helper.getView(R.id.car_flag);
        UserInfoView.setUserCarIcon(item.getUserFlag(), carLayout, mContext);

        // Both branches set both views explicitly because rows are rebound on reuse, so a recycled
        // view never keeps the previous item's state.
        if (item.getPostStatus() == PostStatus.POSTING) {
            helper.setVisible(R.id.follow, false);
            helper.setVisible(R.id.progressBar, true);
        } else {
            helper.setVisible(R.id.follow, true);
            helper.setVisible(R.id.progressBar, false);
        }

        // This runs after the posting check, so it overrides it: the current account's own row
        // hides both views even while posting.
        if (item.equals(App.getAccountUser())) {
            helper.setVisible(R.id.follow, false);
            helper.setVisible(R.id.progressBar, false);
        }

        // This is set on every bind so that a recycled row shows this item's follow state.
        helper.getView(R.id.follow).setSelected(item.isFollowed());
        helper.setOnClickListener(R.id.follow, new BaseRecyclerViewAdapter.OnItemChildClickListener());
    }
}
