package com.beltaza.app.ui.my.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.utils.Formatter;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyMessageAdapter extends BaseRecyclerAdapter<UserChatSession, RecyclerView.ViewHolder> {

    private static final int STUB_DATA = 0;
    private static final int STUB_MORE = 1;

    private MyMessageFragment mFragment;

    public MyMessageAdapter(Activity activity, MyMessageFragment fragment, List<UserChatSession> data, EndlessScrollListener.IMore more) {
        super(activity, data, more);
        mFragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        if (mMore.canShow() && getItemCount() - 1 == position) {
            return STUB_MORE;
        } else {
            return STUB_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case STUB_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
            case STUB_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_message, parent, false));
                break;
            default:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case STUB_DATA:
                DataHolder dataHolder = (DataHolder) holder;
                setData(dataHolder, getItem(position), position);
                break;
            case STUB_MORE:
                updateStatus(holder);
                break;
            default:
                break;
        }
    }

    private void setData(DataHolder holder, final UserChatSession item, int position) {
        AccountUser user = item.getTargetUser();
        Glide.with(mActivity)
                .load(user.getImage())
                .bitmapTransform(new CropCircleTransformation(mActivity))
                .placeholder(R.drawable.ic_head_default)
                .into(holder.mIcon);

        holder.mName.setText(user.getNickname());

        holder.mDate.setVisibility(View.VISIBLE);

        UserChatMessage chat = item.getLastMessage();
        final String draft = item.getDraft();
        if (!TextUtils.isEmpty(draft)) {
            String content = "[草稿]" + draft;
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            SpanUtils.addStyle(builder, 0, content.length(), (int) holder.mContent.getTextSize(), mActivity.getResources().getColor(R.color.main_color_normal));
            EmojiconHandler.addEmojis(mActivity, builder, (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
            holder.mContent.setText(builder);
            holder.mDate.setText(Formatter.formatTime(new Date(item.getDraftCtime())));
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(chat != null && chat.getMessageContent() != null ? chat.getMessageContent() : "");
            EmojiconHandler.addEmojis(mActivity, builder, (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
            holder.mContent.setText(builder);
            if (item.getLastMessage() != null) {
                holder.mDate.setText(Formatter.formatTime(new Date(item.getLastMessage().getCtime() * 1000L)));
            }
        }

        if (item.getUnreadMsgNum() > 0) {
            holder.mBadgeLayout.setVisibility(View.VISIBLE);
            holder.mBadge.setText(item.getUnreadMsgNum() + "");
        } else {
            holder.mBadgeLayout.setVisibility(View.INVISIBLE);
        }

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("chatData", item);
                if (!TextUtils.isEmpty(draft)) {
                    bundle.putString("chatDraft", draft);
                }
                Activities.startActivity(mFragment, ChatFragment.class, bundle, 100);
                if (item.getUnreadMsgNum() > 0) {
                    item.setUnreadMsgNum(0);
                    notifyDataSetChanged();
                }
            }
        });
        holder.mRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final CenterDialog centerDialog = new CenterDialog.Builder(mActivity).contentLayoutRes(R.layout.dialog_message_delete).build();
                centerDialog.getDialog().show();
                centerDialog.getDialog().findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Subscription subscription = Api.getMessageApi().delGroup(item.getSessionId())
                                .subscribeOn(Schedulers.io())
                                .retry(ApiUtils.timeoutRetry())
                                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                                .subscribe(new Action1<BaseModel>() {
                                               @Override
                                               public void call(BaseModel result) {
                                                   centerDialog.getDialog().dismiss();
                                                   if (result.isSuccess()) {
                                                       Toost.message("删除成功");
                                                       remove(item);
                                                       mFragment.deleteDraft(item);
                                                       if (mItems.size() == 0) {
                                                           mFragment.requestData(LoadType.Refresh);
                                                       }
                                                   } else {
                                                       Toost.message("删除失败");
                                                   }
                                               }
                                           }, new Action1<Throwable>() {
                                               @Override
                                               public void call(Throwable throwable) {
                                                   Toost.networkWarning();
                                                   centerDialog.getDialog().dismiss();
                                               }
                                           }
                                );
                        mFragment.addSubscription(subscription);
                    }
                });
                return true;
            }
        });
    }

    public int unreadCount() {
        int count = 0;
        for (UserChatSession group : mItems) {
            count += group.getUnreadMsgNum();
        }
        return count;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        return itemCount + (mMore.canShow() ? 1 : 0);
    }

    @Override
    public UserChatSession getItem(int position) {
        return mMore.canShow() && getItemCount() - 1 == position ? null : super.getItem(position);
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView mIcon;

        @Bind(R.id.name)
        TextView mName;

        @Bind(R.id.content)
        TextView mContent;

        @Bind(R.id.badge)
        TextView mBadge;

        @Bind(R.id.badge_layout)
        LinearLayout mBadgeLayout;

        @Bind(R.id.date)
        TextView mDate;

        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;

        @Bind(R.id.root)
        View mRoot;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
