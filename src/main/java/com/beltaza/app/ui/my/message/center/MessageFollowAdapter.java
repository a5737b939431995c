/*
 * Adapts follow notices into rows that show the follower's avatar, name, follow time and a
 * follow/unfollow toggle, with an optional trailing load-more row. The list passed to the
 * constructor is the one the rows read from, so they reflect whatever the caller puts in it.
 * Tapping a row opens the user page. Tapping the toggle sends a follow or unfollow action, shows a
 * progress bar while it runs, updates the user's follow flag on success and posts a follow-status
 * event. Callbacks check isBoundTo before touching the holder, because the row may have been
 * recycled for another notice by then.
 */
package com.beltaza.app.ui.my.message.center;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.beltaza.app.bean.FollowNotice;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.my.followandfans.UserFriendsFragment;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.utils.Formatter;

import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageFollowAdapter extends BaseRecyclerAdapter<FollowNotice, RecyclerView.ViewHolder> {
	private static final int TYPE_DATA = 1;
	private static final int TYPE_MORE = 2;
	private MessageFollowFragment mFragment;
	private List<FollowNotice> mData;

	public MessageFollowAdapter(@NonNull MessageFollowFragment fragment, @NonNull List<FollowNotice> data, EndlessScrollListener.IMore more) {
		super(fragment.getActivity(), data, more);
		mFragment = fragment;
		mData = data;
	}

	/**
	 * Returns null for an unknown view type. getItemViewType only produces TYPE_DATA and
	 * TYPE_MORE.
	 */
	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case TYPE_DATA:
				holder = new DataHolder(mInflater.inflate(R.layout.item_user_friend, parent, false));
				break;
			case TYPE_MORE:
				holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
				holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
				break;

		}
		return holder;
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
			case TYPE_DATA:
				setData((DataHolder) holder, mData.get(position));
				break;
			case TYPE_MORE:
				updateStatus(holder);
				break;
		}
	}

	/**
	 * Adds one slot for the load-more row when mMore.canShow(). For example, 5 notices with the
	 * row shown gives 6 items, with the load-more row at position 5.
	 */
	@Override public int getItemCount() {
		return super.getItemCount() + (mMore.canShow() ? 1 : 0);
	}

	/**
	 * Only the last position becomes TYPE_MORE, and only while the load-more row is shown. Every
	 * other position indexes straight into mData.
	 */
	@Override public int getItemViewType(int position) {
		return mMore.canShow() && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
	}

	/**
	 * Returns null for the load-more slot, so callers must handle a null item at the last
	 * position.
	 */
	@Override public FollowNotice getItem(int position) {
		return mMore.canShow() && position == getItemCount() - 1 ? null : super.getItem(position);
	}

	private void setData(final DataHolder holder, FollowNotice follow) {
		final AccountUser item = follow.getUser();
		Glide.with(mActivity).load(item.getImage()).placeholder(R.drawable.ic_head_default).bitmapTransform(new CropCircleTransformation(mActivity)).into(holder.mIcon);
		holder.mName.setText(item.getNickname());
		// ctime is treated as seconds and scaled to milliseconds for Date, so 1500000000 becomes
		// 1500000000000.
		holder.mProfile.setText(Formatter.formatTime(new Date(follow.getCtime() * 1000L)) + " 关注了你");
		holder.mProfile.setVisibility(View.VISIBLE);
		// Each bind resets progress and toggle visibility, so a recycled holder does not keep the
		// previous row's in-flight state.
		holder.progressBar.setVisibility(View.GONE);
		// No toggle is shown on the signed-in user's own row. For other users, isFollow 1 shows
		// the followed view and any other value shows the add-follow button.
		if (App.getAccountUser().equals(item)) {
			holder.mAddFollow.setVisibility(View.GONE);
			holder.mFollowed.setVisibility(View.GONE);
		} else {
			holder.mAddFollow.setVisibility(item.getIsFollow() == 1 ? View.GONE : View.VISIBLE);
			holder.mFollowed.setVisibility(item.getIsFollow() == 1 ? View.VISIBLE : View.GONE);
		}
		// Listeners are replaced on every bind and capture this bind's item and holder, so the
		// callbacks below act on that user.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", item);
				bundle.putString("action", UserFriendsFragment.class.getSimpleName());
				Activities.startActivity(mFragment, UserPageFragment.class, bundle, 16);
			}
		});
		holder.mAddFollow.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// doOnSubscribe hides both toggles and shows the progress bar. The
				// handler-scheduler subscribeOn runs that step on the fragment's handler, and
				// results are observed there as well.
				Subscription subscription = Api.getCommunityApi().action(item.getId(), 1, SocialActionType.FOLLOW).subscribeOn(Schedulers.io()).retry(ApiUtils.timeoutRetry()).doOnSubscribe(new Action0() {
					@Override public void call() {
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.mAddFollow.setVisibility(View.GONE);
						holder.mFollowed.setVisibility(View.GONE);
					}
				}).subscribeOn(PausedHandlerScheduler.from(mFragment.getHandler())).observeOn(PausedHandlerScheduler.from(mFragment.getHandler())).subscribe(new Action1<BaseModel>() {
					@Override public void call(BaseModel baseModel) {
						if (baseModel.isSuccess()) {
							// On success the AccountUser object is marked as followed and the
							// event is posted even if the row has since been recycled. Only the
							// view updates are skipped in that case.
							item.setIsFollow(1);
							EventBus.bus().post(new NotifyType(NotifyType.TYPE_FOLLOW_STATUS_UPDATE, item));
							if (!isBoundTo(holder, item)) return;
							holder.progressBar.setVisibility(View.GONE);
							holder.mFollowed.setVisibility(View.VISIBLE);
							holder.mAddFollow.setVisibility(View.GONE);
						} else {
							// A rejected request shows the returned message and restores the
							// add-follow button. A network error does the same after a warning.
							Toost.message(baseModel.getMessage());
							if (!isBoundTo(holder, item)) return;
							holder.progressBar.setVisibility(View.GONE);
							holder.mFollowed.setVisibility(View.GONE);
							holder.mAddFollow.setVisibility(View.VISIBLE);
						}
					}
				}, new Action1<Throwable>() {
					@Override public void call(Throwable throwable) {
						Toost.networkWarning();
						if (!isBoundTo(holder, item)) return;
						holder.progressBar.setVisibility(View.GONE);
						holder.mFollowed.setVisibility(View.GONE);
						holder.mAddFollow.setVisibility(View.VISIBLE);
					}
				});
				mFragment.addSubscription(subscription);
			}
		});
		holder.mFollowed.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Mirrors the follow path: success sets isFollow to 0 and shows add-follow, while
				// a rejection or error restores the followed view.
				Subscription subscription = Api.getCommunityApi().action(item.getId(), 1, SocialActionType.UNFOLLOW).subscribeOn(Schedulers.io()).retry(ApiUtils.timeoutRetry()).doOnSubscribe(new Action0() {
					@Override public void call() {
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.mAddFollow.setVisibility(View.GONE);
						holder.mFollowed.setVisibility(View.GONE);
					}
				}).subscribeOn(PausedHandlerScheduler.from(mFragment.getHandler())).observeOn(PausedHandlerScheduler.from(mFragment.getHandler())).subscribe(new Action1<BaseModel>() {
					@Override public void call(BaseModel baseModel) {
						if (baseModel.isSuccess()) {
							item.setIsFollow(0);
							EventBus.bus().post(new NotifyType(NotifyType.TYPE_FOLLOW_STATUS_UPDATE, item));
							if (!isBoundTo(holder, item)) return;
							holder.progressBar.setVisibility(View.GONE);
							holder.mFollowed.setVisibility(View.GONE);
							holder.mAddFollow.setVisibility(View.VISIBLE);
						} else {
							Toost.message(baseModel.getMessage());
							if (!isBoundTo(holder, item)) return;
							holder.progressBar.setVisibility(View.GONE);
							holder.mFollowed.setVisibility(View.VISIBLE);
							holder.mAddFollow.setVisibility(View.GONE);
						}

					}
				}, new Action1<Throwable>() {
					@Override public void call(Throwable throwable) {
						Toost.networkWarning();
						if (!isBoundTo(holder, item)) return;
						holder.progressBar.setVisibility(View.GONE);
						holder.mFollowed.setVisibility(View.VISIBLE);
						holder.mAddFollow.setVisibility(View.GONE);
					}
				});
				mFragment.addSubscription(subscription);
			}
		});

	}

	/**
	 * Checks that the holder still shows this user. Its current position must be valid and inside
	 * mData, and the notice there must hold the very same AccountUser instance, compared by
	 * reference rather than equals. A recycled or removed row returns false.
	 */
	private boolean isBoundTo(DataHolder holder, AccountUser user) {
		int pos = holder.getAdapterPosition();
		if (pos == RecyclerView.NO_POSITION || pos >= mData.size()) return false;
		return mData.get(pos).getUser() == user;
	}

	static class DataHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.user_item_id) LinearLayout mItemLayout;
		@Bind(R.id.icon) ImageView mIcon;
		@Bind(R.id.name) TextView mName;
		@Bind(R.id.add_follow) View mAddFollow;
		@Bind(R.id.followed) View mFollowed;
		@Bind(R.id.progressBar) ProgressBar progressBar;
		@Bind(R.id.user_certify_icon) ImageView mUserCertifyIcon;
		@Bind(R.id.profile) TextView mProfile;

		public DataHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
