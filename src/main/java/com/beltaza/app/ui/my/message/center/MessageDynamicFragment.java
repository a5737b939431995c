/*
 * Shows a paged, pull-to-refresh list of timeline notices and clears the timeline unread counter
 * once a successful response arrives. onCreate picks the first page size and starts a New load,
 * and the refresh gesture issues Refresh loads. requestData fetches on an IO thread, delivers on
 * the fragment's handler scheduler, tags the response with its load type and passes it to
 * onResponse. onResponse merges notices into mData and then hands off to the base class.
 * onStatusUpdate stops the spinner and redraws the adapter, which shares the same mData list.
 */
package com.beltaza.app.ui.my.message.center;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Message;
import com.beltaza.app.bean.TimelineNotice;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.my.MyApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageDynamicFragment extends NetworkFragment<MyApi.MyDynamicNotify> implements View.OnClickListener {
	@Bind(R.id.list) RecyclerView mList;
	@Bind(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
	private final int LIMIT = 20;
	/**
	 * Number of notices requested per call. The first request uses the "count" argument or the
	 * unread count, and every successful response resets it to LIMIT.
	 */
	private int pageSize = 0;

	private List<TimelineNotice> mData = new ArrayList<>();

	public MessageDynamicFragment() {
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to the stored unread timeline count when no "count" argument is set. A result
		// of zero becomes LIMIT: count 5 asks for 5 notices, and count 0 asks for 20.
		pageSize = getArguments().getInt("count", App.getUserNotify().getTimeline());
		if (pageSize == 0) {
			pageSize = LIMIT;
		}
		TranslucentStatusCompat.requestTranslucentStatus(getActivity());
		requestData(LoadType.New);
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override protected String getName() {
		return "动态消息";
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_message_follow, parent, false);
	}

	@Override public void showEmpty(boolean animate) {
		super.showEmpty(animate);
		((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
		((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无动态消息");
	}

	/**
	 * Leaving clears a nonzero unread timeline count and broadcasts the update. The event is
	 * skipped when the count is already zero.
	 */
	@Override public boolean onBackPressed() {
		Message message = App.getUserNotify();
		if (message.getTimeline() > 0) {
			message.setTimeline(0);
			EventBus.bus().post(new NotifyType(NotifyType.TYPE_MESSAGE_CENTER_UPDATE, message));
		}
		return super.onBackPressed();
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));

		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				requestData(LoadType.Refresh);
			}
		});

		mList.addOnScrollListener(new EndlessScrollListener(this));
		mList.setLayoutManager(new LinearLayoutManager(getActivity()));
		MessageDynamicAdapter adapter = new MessageDynamicAdapter(this, mData, this);
		mList.setAdapter(adapter);
		mList.addItemDecoration(new DrawableDivider(adapter));

		NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel("myDynamic", 10000);
	}

	@OnClick({}) @Override public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override public boolean canLoad() {
		return !UiUtils.isSwipeDragged(mRefreshLayout);
	}

	@Override protected boolean hasData() {
		return mData.size() > 0;
	}

	/**
	 * Returns at once while a load is running, so overlapping triggers are dropped. Otherwise the
	 * base class is told the load type before the request starts.
	 */
	public void requestData(final LoadType type) {
		if (isLoading()) {
			return;
		}
		super.requestData(type);
		// lastWatch is the paging cursor. It is 0 for New and Refresh, and for More it is the
		// ctime of the last loaded notice; a last ctime of 1700 gives getDynamicNotify(20, 1700).
		long lastWatch = 0;
		if (type == LoadType.More && mData.size() > 0) {
			lastWatch = mData.get(mData.size() - 1).getCtime();
		}
		// Timeouts are retried per ApiUtils.timeoutRetry, results come back on the fragment
		// handler's paused scheduler, and the subscription is registered with the base class.
		Subscription subscription = Api.getMyApi().getDynamicNotify(pageSize, lastWatch).subscribeOn(Schedulers.io()).retry(ApiUtils.timeoutRetry()).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<MyApi.MyDynamicNotify>() {
			@Override public void call(MyApi.MyDynamicNotify list) {
				list.setLoadType(type);
				onResponse(list);
			}
		}, new Action1<Throwable>() {
			@Override public void call(Throwable throwable) {
				onError(throwable);
			}
		});
		addSubscription(subscription);
	}

	@Override protected void onResponse(MyApi.MyDynamicNotify response) {
		if (response.isSuccess()) {
			Message message = App.getUserNotify();
			message.setTimeline(0);
			EventBus.bus().post(new NotifyType(NotifyType.TYPE_MESSAGE_CENTER_UPDATE, message));
			// Further pages are expected only when a full page came back. With pageSize 20, a
			// response of 20 notices sets mHasMore and one of 7 clears it; a null data or list
			// also clears it. The check uses the size that was requested, before pageSize is reset
			// below.
			mHasMore = response.getData() != null && response.getData().getNoticeList() != null && response.getData().getNoticeList().size() == pageSize;
			if (pageSize != LIMIT) {
				pageSize = LIMIT;
			}
			if (response.getData() != null && response.getData().getNoticeList() != null) {
				// The load type set in requestData decides the merge. A More response appends,
				// while New and Refresh clear and refill the same list object the adapter holds.
				if (response.isMore()) {
					mData.addAll(response.getData().getNoticeList());
				} else {
					mData.clear();
					mData.addAll(response.getData().getNoticeList());
				}
			}
		} else {
			Toost.message(response.getMessage());
		}
		super.onResponse(response);
	}

	@Override protected void onError(Throwable throwable) {
		Ln.e(throwable);
		Toost.networkWarning();
		super.onError(throwable);
	}

	/**
	 * Stops the refresh spinner only once no load is pending, then redraws the whole list from
	 * mData.
	 */
	@Override protected void onStatusUpdate() {
		super.onStatusUpdate();
		if (!isLoading()) {
			mRefreshLayout.setRefreshing(false);
		}
		mList.getAdapter().notifyDataSetChanged();
	}
}
