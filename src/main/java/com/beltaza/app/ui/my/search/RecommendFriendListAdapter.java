/*
 * RecyclerView adapter for a list of AccountUser rows with an optional trailing load-more row. The
 * item count and the view type both ask mMore.canShow, so when it returns true the last position
 * becomes the load-more holder and every earlier one a user row. Each user row shows an avatar,
 * name, certify icon and a description chosen by the adapter's type. Tapping the message button
 * opens a chat with that user, and tapping the row opens that user's page; when share data is
 * present, both paths pass it along.
 */
package com.beltaza.app.ui.my.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.ui.my.followandfans.MyFriendsFragment;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.utils.Formatter;

import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RecommendFriendListAdapter extends BaseRecyclerAdapter<AccountUser, RecyclerView.ViewHolder> {
    private static final int DATA = 2;
    private static final int GET_MORE = 4;

    /**
     * Selects how setData fills the description: types 1 and 2 share one branch, type 3 has
     * another, and any other value just clears the text.
     */
    private final int type;
    private final UserChatMessage.Media shareData;
    private final BaseFragment fragment;

    public RecommendFriendListAdapter(Activity activity, BaseFragment fragment, UserChatMessage.Media shareData, List<AccountUser> mData, EndlessScrollListener.IMore mMore,int type) {
        super(activity, mData, mMore);
        this.type = type;
        this.fragment = fragment;
        this.shareData = shareData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_search_friend, parent, false));
                break;
            case GET_MORE:
                // The more holder is built around the same mMore that decides whether this row
                // exists.
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case DATA:
                setData((DataHolder) holder, getItem(position));
                break;
            case GET_MORE:
                updateStatus(holder);
                break;
        }
    }

    private void setData(DataHolder holder, final AccountUser item) {
        // The image is center-cropped and then cut to a circle, and the default head drawable
        // shows while it loads.
        Glide.with(mActivity).load(item.getImage())
                .bitmapTransform(new CenterCrop(mActivity), new CropCircleTransformation(mActivity))
                .placeholder(R.drawable.ic_head_default).into(holder.mIcon);
        holder.mName.setText(item.getNickname());
        switch (type) {
            case 1:
            case 2:
                // The text is cleared and the view shown first because holders are recycled. The
                // view is then hidden again when there is no date or no reason text.
                holder.mDescription.setText("");
                holder.mDescription.setVisibility(View.VISIBLE);
                // Either a zero date or an empty reason hides the line. Otherwise the date is
                // multiplied by 1000 into milliseconds, so 1500 becomes 1500000, then formatted,
                // with the reason appended directly after it.
                if (item.getReasonDate() == 0 || TextUtils.isEmpty(item.getReasonContent())) {
                    holder.mDescription.setVisibility(View.GONE);
                } else {
                    // reason date is in seconds
                    holder.mDescription.setText(Formatter.formatTime(new Date(item.getReasonDate() * 1000L)) + item.getReasonContent());
                }
                break;
            case 3:
                holder.mDescription.setText("");
                // Type 3 shows the reason text alone, with no date.
                if (!TextUtils.isEmpty(item.getReasonContent())) {
                    holder.mDescription.setVisibility(View.VISIBLE);
                    holder.mDescription.setText(item.getReasonContent());
                } else {
                    holder.mDescription.setVisibility(View.GONE);
                }
                break;
            default:
                holder.mDescription.setText("");
                break;
        }

        UserInfoView.setUserCertifyIcon(item,holder.mUserCertifyIcon);

        // The message button is hidden on the signed-in user's own row. With no login, its
        // visibility is not touched here.
        if (App.isLogin()) {
            if (App.getAccountUser().equals(item)) {
                holder.mMessage.setVisibility(View.GONE);
            } else {
                holder.mMessage.setVisibility(View.VISIBLE);
            }
        }
        holder.mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time, so a row equal to the account user never opens a
                // chat, even if its button is shown.
                if (!item.equals(App.getAccountUser())) {
                    Bundle bundle = new Bundle();
                    if (shareData != null) {
                        bundle.putSerializable("chatShareData", shareData);
                    }
                    UserChatSession data = new UserChatSession();
                    data.setTargetUser(item);
                    bundle.putSerializable("chatData", data);
                    Activities.startActivity(mActivity, ChatFragment.class, bundle);
                    // With share data, the current activity closes with RESULT_OK right after
                    // starting the chat, so the share flow ends in the chat screen.
                    if (shareData != null) {
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareData != null) {
                    UserPageFragment.startUserFragment(fragment, item,shareData);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", item);
                    bundle.putString("action", MyFriendsFragment.class.getSimpleName());
                    Activities.startActivity(mActivity, UserPageFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 10 users with canShow true give 11 items, and position 10 is the load-more
        // row.
        int more = mMore.canShow() ? 1 : 0;
        return super.getItemCount() + more;
    }

    @Override
    public AccountUser getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        boolean more = mMore.canShow();
        // getItemCount already counts the extra row, so the last index is the more row only while
        // canShow is true.
        if (more && position == getItemCount() - 1) {
            return GET_MORE;
        } else {
            return DATA;
        }
    }

    /**
     * Binds its fields in the constructor, once per inflated row, so setData can use them
     * directly.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.eid)
        TextView mDescription;
        @Bind(R.id.message)
        View mMessage;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
