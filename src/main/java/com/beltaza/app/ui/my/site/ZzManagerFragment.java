/*
 * Shows a paged list of PlugShare sites with pull-to-refresh and endless scrolling, built on
 * NetworkFragment's load-state handling. requestData fetches a page off the main thread and passes
 * the result to onResponse or onError. Those methods update mData and mHasMore, then pass control
 * to the base class. onStatusUpdate then stops the refresh spinner and redraws the list. The
 * adapter holds the same mData list, and the list is never reassigned, so it is changed in place.
 */
package com.beltaza.app.ui.my.site;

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

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PlugShare;
import com.beltaza.app.ui.my.MyApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ZzManagerFragment extends NetworkFragment<MyApi.PlugManager> {
	@Bind(R.id.list)
	RecyclerView mList;

	@Bind(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;

	/**
	 * Page size sent to the server, and also the threshold in onResponse for whether another page
	 * may exist.
	 */
	private final int LIMIT = 20;

	private List<PlugShare> mData = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TranslucentStatusCompat.requestTranslucentStatus(getActivity());
		// The first load starts as soon as the fragment is created, before its views are inflated.
		requestData(LoadType.New);
	}

	@Override
	protected String getName() {
		return "我管理的站点";
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_charger_collect, parent, false);
	}

	@Override
	public void showEmpty(boolean animate) {
		super.showEmpty(animate);
		((ImageView) mEmptyContainer.findViewById(R.id.icon))
				.setImageResource(R.drawable.ic_no_share_charger_point);
		((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无管理站点");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UiUtils.requestStatusBarLight(this, true);

		UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
		getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
		getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestData(LoadType.Refresh);
			}
		});
		mList.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The listener is given this fragment. canLoad below reports false while the refresh
		// layout is being dragged.
		mList.addOnScrollListener(new EndlessScrollListener(this));
		// The adapter shares mData with onResponse, so onStatusUpdate only needs
		// notifyDataSetChanged to show new items.
		ZzManagerAdapter adapter = new ZzManagerAdapter(this, mData, this);
		mList.setAdapter(adapter);
		mList.addItemDecoration(new DrawableDivider(adapter));
	}

	@Override
	public boolean canLoad() {
		return !UiUtils.isSwipeDragged(mRefreshLayout);
	}

	@Override
	protected boolean hasData() {
		return mData.size() > 0;
	}

	@Override
	public void requestData(final LoadType type) {
		// A call made while the base class reports a load in progress is dropped, so a second
		// trigger does not start a parallel request.
		if (!isLoading()) {
			super.requestData(type);
			// Paging cursor: creation time of the last loaded item, 0 for the first page
			long time = 0;
			// Only a More load with existing items uses a cursor. New and Refresh, or More on an
			// empty list, send time 0.
			if (type == LoadType.More && mData.size() > 0) {
				time = mData.get(mData.size() - 1).getCreated_at();
			}
			// Runs the request on an IO thread, retries according to ApiUtils.timeoutRetry, and
			// delivers results on the fragment's handler. The subscription is handed to the base
			// class.
			Subscription subscription = Api.getMyApi().getZzManager(time, LIMIT)
					.subscribeOn(Schedulers.io())
					.retry(ApiUtils.timeoutRetry())
					.observeOn(PausedHandlerScheduler.from(getHandler()))
					.subscribe(new Action1<MyApi.PlugManager>() {
						@Override
						public void call(MyApi.PlugManager list) {
							// Records the load type on the response, and onResponse later reads
							// isMore from it to choose between appending and replacing.
							list.setLoadType(type);
							onResponse(list);
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							onError(throwable);
						}
					});
			addSubscription(subscription);
		}
	}

	@Override
	protected void onResponse(MyApi.PlugManager response) {
		if (response.isSuccess()) {
			// A full page means more may follow. Twenty items sets mHasMore, while 13 items or a
			// null list clears it. A final page of exactly 20 leads to one extra request that
			// returns fewer.
			mHasMore = (response.getList() != null && response.getList().size() == LIMIT);
			if (response.getList() != null) {
				// More appends after the current items, and any other type clears them first. A
				// null list leaves mData unchanged.
				if (response.isMore()) {
					mData.addAll(response.getList());
				} else {
					mData.clear();
					mData.addAll(response.getList());
				}
			}
		} else {
			// A failed response shows the server's message and keeps the current items.
			Toost.message(response.getMessage());
		}
		// Reached on success and failure alike, so the base class always updates its loading
		// state.
		super.onResponse(response);
	}

	@Override
	protected void onError(Throwable throwable) {
		Toost.networkWarning();
		super.onError(throwable);
	}

	@Override
	protected void onStatusUpdate() {
		super.onStatusUpdate();
		// The spinner is stopped only once no load is pending.
		if (!isLoading()) {
			mRefreshLayout.setRefreshing(false);
		}
		mList.getAdapter().notifyDataSetChanged();
	}

}
