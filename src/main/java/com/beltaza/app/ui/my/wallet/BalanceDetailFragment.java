/*
 * Shows a page-numbered list of balance records with pull-to-refresh, endless scrolling and an
 * empty state, built on NetworkFragment. requestData picks a page number, fetches it off the main
 * thread and, on success, records the page in mPage before onResponse runs. onResponse appends to
 * or replaces mData and sets mHasMore. onStatusUpdate then stops the spinner and redraws the list.
 * The adapter shares mData, and the list is never reassigned.
 */
package com.beltaza.app.ui.my.wallet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.beltaza.app.bean.BalanceRecord;
import com.beltaza.app.ui.my.MyApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BalanceDetailFragment extends NetworkFragment<MyApi.WalletData> {
	@Bind(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;

	@Bind(R.id.list)
	RecyclerView mList;

	/**
	 * Page size, and also the full-page threshold used for mHasMore.
	 */
	private final int LIMIT = 20;

	/**
	 * Number of the last page loaded successfully. More requests build on it.
	 */
	private int mPage = 1;

	private List<BalanceRecord> mData = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TranslucentStatusCompat.requestTranslucentStatus(getActivity());

		// The first load starts in onCreate, before the content view exists.
		requestData(LoadType.New);
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_balance_detail, parent, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestData(LoadType.Refresh);
			}
		});


		// The listener is given this fragment. canLoad reports false while the refresh layout is
		// being dragged.
		mList.addOnScrollListener(new EndlessScrollListener(this));
		mList.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The adapter receives mData itself, so changes made in onResponse show up after
		// notifyDataSetChanged.
		RechargeRecordAdapter adapter = new RechargeRecordAdapter(this, mData, this);
		mList.setAdapter(adapter);
		mList.addItemDecoration(new DrawableDivider(adapter));

		Toolbar toolbar = getToolBar();
		UiUtils.requestStatusBarLight(this, true);
		UiUtils.setCenterTitle(getActivity(), toolbar, getName());
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
	}

	@Override
	public void requestData(final LoadType type) {
		// A request is skipped while the base class reports a load in progress, so overlapping
		// triggers do not run in parallel.
		if (!isLoading()) {
			super.requestData(type);
			// More asks for the page after mPage, and any other type restarts at page 1. With
			// mPage at 3, More requests page 4 and Refresh requests page 1. If page 4 fails, mPage
			// stays 3, so the next More asks for page 4 again.
			final int page = type == LoadType.More ? mPage + 1 : 1;
			Subscription subscription = Api.getMyApi().myWallet(page, LIMIT)
					.subscribeOn(Schedulers.io())
					.retry(ApiUtils.timeoutRetry())
					.observeOn(PausedHandlerScheduler.from(getHandler()))
					.subscribe(new Action1<MyApi.WalletData>() {
						@Override
						public void call(MyApi.WalletData response) {
							// Only advance the page once the request succeeded
							if (response.isSuccess()) {
								mPage = page;
							}

							// Records the load type on the response, and onResponse later reads
							// isMore from it.
							response.setLoadType(type);
							onResponse(response);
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
	protected void onResponse(MyApi.WalletData response) {
		if (response.isSuccess()) {
			// Twenty records sets mHasMore, while fewer records or null data clears it.
			mHasMore = (response.getData() != null && response.getData().size() == LIMIT);
			if (response.getData() != null) {
				// More appends, and any other type clears the list first. Null data leaves the
				// list unchanged.
				if (response.isMore()) {
					mData.addAll(response.getData());
				} else {
					mData.clear();
					mData.addAll(response.getData());
				}
			}
		} else {
			// On failure the server message is shown and the list stays as it was.
			Toost.message(response.getMessage());
		}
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
		// The spinner stays visible until no load is pending.
		if (!isLoading()) {
			mRefreshLayout.setRefreshing(false);
		}
		mList.getAdapter().notifyDataSetChanged();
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
	public void showEmpty(boolean animate) {
		super.showEmpty(animate);
		// A white background is set behind the empty-state icon and tips text.
		mEmptyContainer.setBackgroundColor(getResources().getColor(R.color.white));
		((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_balance_empty);
		((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无记录");
	}

	@Override
	protected String getName() {
		return "余额明细";
	}

	/**
	 * Public way to reload from page 1, the same request a swipe refresh makes.
	 */
	public void refresh() {
		requestData(LoadType.Refresh);
	}
}
