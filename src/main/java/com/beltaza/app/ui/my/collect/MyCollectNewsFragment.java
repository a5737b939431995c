/*
 * Shows one tab of the user's favorites, loading news and activity entries page by page into a
 * list that the adapter reads directly. requestData fetches pages on an io thread and delivers
 * them through the paused handler to onResponse, which replaces or appends data and reports edit
 * availability to the parent MyCollectFragment. In edit mode the adapter's toggles call
 * onItemSelectChange, which rebuilds the selected count and id string. The delete button then asks
 * for confirmation and sends one uncollect request for all selected ids. The parent must be set
 * before the view is created, and the first load started in onCreate also reports to it.
 */
package com.beltaza.app.ui.my.collect;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.community.SocialActionType;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyCollectNewsFragment extends NetworkFragment<MyCollectApi.SocialTopicModel> implements OnItemSelectChangeListener {

	@Bind(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@Bind(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@Bind(R.id.cancel_collect)
	TextView mCancelCollect;
	@Bind(R.id.ll_btns)
	LinearLayout mLlBtns;
	/**
	 * Page size. A page with exactly this many items is taken as a sign that more may follow.
	 */
	private final int REQUEST_LIMIT = 10;
	private List<SocialModel> mData = new ArrayList<>();
	private MyCollectApi myCollectApi;
	private int mMode;
	private boolean isEditing = false;
	private int mSelectCount = 0;
	/**
	 * Comma-separated model ids of the checked items, rebuilt by onItemSelectChange. An empty
	 * string means nothing is selected for deletion.
	 */
	private String mSelectIds = "";
	private MyCollectFragment mMyCollectFragment;

	public MyCollectNewsFragment() {
	}

	public void setMyCollectFragment(MyCollectFragment myCollectFragment) {
		this.mMyCollectFragment = myCollectFragment;
	}

	public boolean isEditing() {
		return isEditing;
	}

	/**
	 * Needs the adapter attached in onViewCreated. Each toggle resets the delete button to
	 * disabled with its default label until onItemSelectChange counts a selection.
	 */
	public void setEditing(boolean isEditing) {
		this.isEditing = isEditing;
		((MyCollectNewsAdapter) mRecyclerView.getAdapter()).setEditing(isEditing);
		mLlBtns.setVisibility(this.isEditing ? View.VISIBLE : View.GONE);
		mCancelCollect.setEnabled(false);
		mCancelCollect.setText("删除选中收藏");
	}

	@Override
	protected String getName() {
		return "活动/资讯";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Mode 1 turns the adapter into a picker. Without arguments, mMode stays 0, which is
			// normal browsing.
			mMode = getArguments().getInt("selectMode");
		}
		// The first page is requested before any view exists; its results land in mData.
		requestData(LoadType.New);
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_colecte_news_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mMyCollectFragment.updateEditMode(isEditing, hasData());
		mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestData(LoadType.Refresh);
			}
		});
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// The fragment acts as selection listener and more-loader and shares mData with the
		// adapter, so changing mData and calling notifyDataSetChanged is all a refresh needs.
		mRecyclerView.setAdapter(new MyCollectNewsAdapter(this, this, mData, 1 == mMode, this));
		mRecyclerView.addOnScrollListener(new EndlessScrollListener(this));
		mLlBtns.setVisibility(View.GONE);
		mCancelCollect.setEnabled(false);
		mCancelCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing while no id is selected.
				if (!TextUtils.isEmpty(mSelectIds))
					showDeleteDialog();
			}
		});
	}

	@Override
	public boolean canLoad() {
		// Endless scrolling holds off while the user is dragging the swipe-refresh layout.
		return !UiUtils.isSwipeDragged(mSwipeRefreshLayout);
	}

	@Override
	protected boolean hasData() {
		return mData.size() > 0;
	}

	@Override
	protected void requestData(final LoadType loadType) {
		// Any call made while a request is in flight does nothing, so scroll and refresh triggers
		// cannot overlap.
		if (isLoading()) {
			return;
		}
		super.requestData(loadType);
		long time = 0;
		// Paging uses the favorite time of the last loaded item as its cursor, while new loads and
		// refreshes pass 0. For example, if the last item was favorited at 1500000000, the next
		// request passes 1500000000.
		if (loadType == LoadType.More && mData != null && mData.size() > 0) {
			time = mData.get(mData.size() - 1).getFavoriteStatus().getFavoriteTime();
		}
		if (myCollectApi == null) {
			myCollectApi = Api.getMyCollectApi();
		}
		Subscription subscription = myCollectApi.getSocialTopic(0, time, REQUEST_LIMIT)
				.subscribeOn(Schedulers.io())
				.retry(ApiUtils.timeoutRetry())
				.observeOn(PausedHandlerScheduler.from(getHandler()))
				.subscribe(new Action1<MyCollectApi.SocialTopicModel>() {
					@Override
					public void call(MyCollectApi.SocialTopicModel response) {
						response.setLoadType(loadType);
						onResponse(response);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Toost.networkWarning();
						onError(throwable);
						mMyCollectFragment.updateEditMode(isEditing, hasData());
					}
				});
		addSubscription(subscription);
	}

	@Override
	protected void onResponse(MyCollectApi.SocialTopicModel response) {
		if (response.isSuccess()) {
			// More pages are expected only when a full page came back: 10 items set mHasMore,
			// while 7 items or none clear it.
			mHasMore = response.getData() != null && response.getData().size() == REQUEST_LIMIT;
			if (response.getData() != null) {
				// Load-more pages are appended. New and refresh pages replace the list, and a null
				// data list empties it.
				if (response.isMore()) {
					mData.addAll(response.getData());
				} else {
					mData.clear();
					mData.addAll(response.getData());
				}
			} else {
				mData.clear();
			}
			// When a new or refreshed list arrives during editing, this simulates a tap on the
			// parent's edit view.
			if (isEditing && !response.isMore()) {
				mMyCollectFragment.mEditView.performClick();
			}
		} else {
			Toost.message(response.getMessage());
		}
		mMyCollectFragment.updateEditMode(isEditing, hasData(), 0);
		super.onResponse(response);
	}

	@Override
	public void onStatusUpdate() {
		super.onStatusUpdate();
		if (!isLoading()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		mRecyclerView.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onItemSelectChange() {
		// Recounts over all items instead of tracking changes. For example, checked ids a and c
		// give a count of 2 and mSelectIds "a,c" once the trailing comma is trimmed.
		mSelectCount = 0;
		mSelectIds = "";
		StringBuilder builder = new StringBuilder();
		for (SocialModel socialModel : mData) {
			if (socialModel.isChecked()) {
				mSelectCount++;
				builder.append(socialModel.getModelId()).append(",");
			}
		}
		mSelectIds = builder.toString();
		if (mSelectIds.endsWith(","))
			mSelectIds = mSelectIds.substring(0, mSelectIds.length() - 1);
		if (mSelectCount > 0) {
			mCancelCollect.setEnabled(true);
			mCancelCollect.setText("删除" + mSelectCount + "个选中收藏");
		} else {
			mCancelCollect.setEnabled(false);
			mCancelCollect.setText("删除选中收藏");
		}
	}

	private void showDeleteDialog() {
		String msg = "确认删除这" + mSelectCount + "个选中收藏?";
		CenterDialog.create(getActivity(), null, msg, "取消",
				new IDialog.OnClickListener() {
					@Override
					public void onClick(DialogPlus dialog, View v) {
						dialog.dismiss();
					}
				}
				, "确定", new IDialog.OnClickListener() {
					@Override
					public void onClick(DialogPlus dialog, View v) {
						delCollect();
						dialog.dismiss();
					}
				}).show();
	}

	private void delCollect() {
		// A blocking dialog covers the screen until one of the two callbacks dismisses it.
		final DialogPlus blockDialog = BlockDialog.create(getActivity()).show().dialog();
		Subscription subscription = Api.getCommunityApi().action(mSelectIds, 20, SocialActionType.UNCOLLECT)
				.subscribeOn(Schedulers.io())
				.retry(ApiUtils.timeoutRetry())
				.observeOn(PausedHandlerScheduler.from(getHandler()))
				.subscribe(new Action1<BaseModel>() {
					@Override
					public void call(BaseModel response) {
						blockDialog.dismiss();
						if (response.isSuccess()) {
							// On success the list is reloaded and edit mode ends. The parent is
							// told that data exists, since updateEditMode gets true here before
							// the refresh returns.
							requestData(LoadType.Refresh);
							setEditing(false);
							mCancelCollect.setEnabled(false);
							mLlBtns.setVisibility(View.GONE);
							mMyCollectFragment.updateEditMode(isEditing, true);
						} else {
							Toost.message(response.getMessage());
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						blockDialog.dismiss();
						Toost.message("取消收藏失败,请检查网络连接是否正常。");
					}
				});
		addSubscription(subscription);
	}

	@Override
	public void showEmpty(boolean shouldAnimate) {
		// Replaces the base empty view's icon and tip text with this tab's own.
		super.showEmpty(shouldAnimate);
		((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_me_no_news);
		((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("还没有收藏活动/资讯");
	}

}
