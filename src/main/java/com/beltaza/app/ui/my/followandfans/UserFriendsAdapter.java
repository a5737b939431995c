/*
 * Drives a RecyclerView of user rows for the follow or fan list, with one extra footer row at the
 * end whenever the more-callback allows it. The fragment owns the user list and passes it in. Each
 * data row shows an avatar, a nickname and a follow or followed button, and tapping the row opens
 * that user's page. The buttons send follow or unfollow requests through the community api, update
 * the row and the item's follow flag, and post a follow-status event that UserFriendsFragment
 * answers by reloading its list. Every request is registered with the fragment through
 * addSubscription.
 */
package com.beltaza.app.ui.my.followandfans;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.utils.Actions;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserFriendsAdapter extends BaseRecyclerAdapter<AccountUser, RecyclerView.ViewHolder> {

    /**
     * View-type codes; getItemViewType only ever returns these two, so the switches in
     * onCreateViewHolder and onBindViewHolder need no other case.
     */
    private final static int TYPE_DATA = 2;
    private final static int TYPE_MORE = 3;
    private final UserFriendsFragment mFriendsFragment;
    private int mType;

    /**
     * The list and the more-callback go to the base adapter, whose inherited mInflater, mMore and
     * mActivity are used below; friendsFragment is kept for its handler, subscriptions, login and
     * page navigation.
     */
    public UserFriendsAdapter(Activity activity, UserFriendsFragment friendsFragment, List<AccountUser> data, AccountUser user, EndlessScrollListener.IMore more) {
        super(activity, data, more);
        mFriendsFragment = friendsFragment;
        mType = UserFriendsFragment.FRAGMENT_TYPE_FOLLOW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_user_friend, parent, false));
                break;
            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer rows only need their loading state refreshed through updateStatus, while data
        // rows are rebuilt in full because holders are reused across positions.
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                setData((DataHolder) viewHolder, getItem(position), position);
                break;
            case TYPE_MORE:
                updateStatus(viewHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer while mMore.canShow() is true: with 20 users and canShow
        // true the count is 21, and position 20 is the footer.
        int size = super.getItemCount();
        size = mMore.canShow() ? size + 1 : size;
        return size;
    }

    @Override
    public AccountUser getItem(int position) {
        // The footer slot has no user, so null is returned there instead of asking the base
        // adapter for an index past the end of the list.
        return mMore.canShow() && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same test as getItem, so the footer view type and the null item always fall on
        // the same last position.
        return mMore.canShow() && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    private void setData(final DataHolder holder, final AccountUser item, int position) {
        // The avatar loads with a default head placeholder and is cropped to a circle.
        Glide.with(mActivity).load(item.getImage()).placeholder(R.drawable.ic_head_default).bitmapTransform(new CropCircleTransformation(mActivity)).into(holder.mIcon);
        holder.mName.setText(item.getNickname());
        // A reused holder may still show the spinner from an earlier request, so it is hidden
        // before the buttons are chosen.
        holder.progressBar.setVisibility(View.GONE);
        // When logged in and the row is the current account, neither button is shown, so the
        // account's own row offers no follow action; in every other case isFollow 1 shows the
        // followed button and any other value shows the add button.
        if (App.isLogin()) {
            if (App.getAccountUser().equals(item)) {
                holder.mAddFollow.setVisibility(View.GONE);
                holder.mFollowed.setVisibility(View.GONE);
            } else {
                holder.mAddFollow.setVisibility(item.getIsFollow() == 1 ? View.GONE : View.VISIBLE);
                holder.mFollowed.setVisibility(item.getIsFollow() == 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            holder.mAddFollow.setVisibility(item.getIsFollow() == 1 ? View.GONE : View.VISIBLE);
            holder.mFollowed.setVisibility(item.getIsFollow() == 1 ? View.VISIBLE : View.GONE);
        }
        // Tapping the row opens UserPageFragment for this user from the fragment, passing
        // USER_FRAGMENT_BACK as the request code; the action entry names UserFriendsFragment as
        // the caller.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", item);
                bundle.putString("action", UserFriendsFragment.class.getSimpleName());
                Activities.startActivity(mFriendsFragment, UserPageFragment.class, bundle, UserFriendsFragment.USER_FRAGMENT_BACK);
            }
        });
        holder.mAddFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap goes to the login flow instead of sending a request.
                if (App.isLogin()) {
                    // The request runs on the io scheduler and retries by ApiUtils.timeoutRetry().
                    // The doOnSubscribe below runs on the scheduler of the later subscribeOn, the
                    // fragment's handler, so its view changes happen there rather than on an io
                    // thread.
                    Subscription subscription = Api.getCommunityApi().action(item.getId(), SocialModelType.USER, SocialActionType.FOLLOW)
                            .subscribeOn(Schedulers.io())
                            .retry(ApiUtils.timeoutRetry())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    // While waiting, both buttons are hidden and the spinner is
                                    // shown, so the button can't be tapped again mid-request.
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    holder.mAddFollow.setVisibility(View.GONE);
                                    holder.mFollowed.setVisibility(View.GONE);
                                }
                            })
                            .subscribeOn(PausedHandlerScheduler.from(mFriendsFragment.getHandler()))
                            .observeOn(PausedHandlerScheduler.from(mFriendsFragment.getHandler()))
                            .subscribe(new Action1<BaseModel>() {
                                @Override
                                public void call(BaseModel baseModel) {
                                    if (baseModel.isSuccess()) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        // The item's flag is updated so that a rebind of this row
                                        // shows followed without a reload; the event then makes
                                        // UserFriendsFragment refresh its list through onNotify.
                                        item.setIsFollow(1);
                                        holder.mFollowed.setVisibility(View.VISIBLE);
                                        holder.mAddFollow.setVisibility(View.GONE);
                                        EventBus.bus().post(new NotifyType(NotifyType.TYPE_FOLLOW_STATUS_UPDATE, item));
                                    } else {
                                        // On a server-side failure the message is shown and the
                                        // add button restored, leaving isFollow unchanged.
                                        Toost.message(baseModel.getMessage());
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.mFollowed.setVisibility(View.GONE);
                                        holder.mAddFollow.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A network or other error that remains after the retries also
                                    // restores the add button.
                                    Toost.networkWarning();
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.mFollowed.setVisibility(View.GONE);
                                    holder.mAddFollow.setVisibility(View.VISIBLE);
                                }
                            });
                    // The subscription is handed to the fragment so that the fragment tracks it
                    // with its own requests.
                    mFriendsFragment.addSubscription(subscription);
                } else {
                    Actions.login(mFriendsFragment);
                }
            }
        });
        holder.mFollowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.isLogin()) {
                    // Mirror of the follow flow with UNFOLLOW: success sets isFollow to 0 and
                    // shows the add button, while a failure or an error puts the followed button
                    // back.
                    Subscription subscription = Api.getCommunityApi().action(item.getId(), SocialModelType.USER, SocialActionType.UNFOLLOW)
                            .subscribeOn(Schedulers.io())
                            .retry(ApiUtils.timeoutRetry())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    holder.mAddFollow.setVisibility(View.GONE);
                                    holder.mFollowed.setVisibility(View.GONE);
                                }
                            })
                            .subscribeOn(PausedHandlerScheduler.from(mFriendsFragment.getHandler()))
                            .observeOn(PausedHandlerScheduler.from(mFriendsFragment.getHandler()))
                            .subscribe(new Action1<BaseModel>() {
                                @Override
                                public void call(BaseModel baseModel) {
                                    if (baseModel.isSuccess()) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        item.setIsFollow(0);
                                        holder.mFollowed.setVisibility(View.GONE);
                                        holder.mAddFollow.setVisibility(View.VISIBLE);
                                        EventBus.bus().post(new NotifyType(NotifyType.TYPE_FOLLOW_STATUS_UPDATE, item));
                                    } else {
                                        // isFollow stays 1 here, so a later rebind still shows the
                                        // followed button.
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.mFollowed.setVisibility(View.VISIBLE);
                                        holder.mAddFollow.setVisibility(View.GONE);
                                        Toost.message(baseModel.getMessage());
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Toost.networkWarning();
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.mFollowed.setVisibility(View.VISIBLE);
                                    holder.mAddFollow.setVisibility(View.GONE);
                                }
                            });
                    mFriendsFragment.addSubscription(subscription);
                } else {
                    Actions.login(mFriendsFragment);
                }
            }
        });
    }

    /**
     * Holds the views of one user row; the fields are package-visible so the generated ViewBinder
     * in the same package can assign them.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_item_id)
        LinearLayout mItemLayout;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.add_follow)
        View mAddFollow;
        @Bind(R.id.followed)
        View mFollowed;
        @Bind(R.id.progressBar)
        ProgressBar progressBar;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;

        public DataHolder(View itemView) {
            super(itemView);
            // Views are bound once per holder, at creation, so onBindViewHolder only sets contents
            // and listeners.
            ButterKnife.bind(this, itemView);
        }
    }
}
