/*
 * Shows the charging points around a chosen destination, with a slider bar above the list that
 * picks a search radius from six fixed steps. onCreate fills the steps and starts the first load.
 * onViewCreated inflates the bar and ties it to list scrolling, and onViewStateRestored links the
 * slider to the shared filter item so that a finished drag reloads the list. The mShowLoading flag
 * is set just before loads the user starts and is cleared in onResponse and onError;
 * onStatusUpdate reads it to decide whether to show the pull-to-refresh spinner.
 */
package com.beltaza.app.ui.charging.search;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.list.BasePlugsListFragment;
import com.beltaza.app.ui.community.QuickReturnOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SearchDestPlugsListFragment extends BasePlugsListFragment {

    private LinearLayout mDistanceSelectLayout;

    private ViewStub mDistanceSelectStub;

    private TextView mDistanceText;

    /**
     * Radius steps in kilometres, indexed by slider progress. The slider max is the size minus
     * one, so progress 0 to 5 maps to 1, 3, 10, 30, 50 and 100.
     */
    private final List<Integer> DISTANCES_SELECT  = new ArrayList<>(6);

    /**
     * Last radius picked on the slider, replaced on every progress change.
     */
    private int mDistance = 3;

    private SeekBar mSeekBar;

    // 所查找出目的地的充电桩列表是否需要显示Loading
    private boolean mShowLoading;

    // 目的地下的充电桩总数
    private int mTotal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps must exist before onViewStateRestored sizes the slider from them.
        initDistanceSelectedItem();
        mShowLoading = true;
        // The current position is taken before the first request below is made.
        mGpsLatLng = App.getLocation().getLatLng();
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "目的地列表";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_dest_plugs_list_layout, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
        mFilterLayout.setVisibility("nearby", View.GONE);

        // 建立距离选择栏
        mDistanceSelectStub = (ViewStub) mContentView.findViewById(R.id.distance_select_stub);
        // The bar is inflated from the stub each time the view is created, and its text and slider
        // are found inside it.
        mDistanceSelectLayout = (LinearLayout) mDistanceSelectStub.inflate();
        mDistanceText = (TextView) mDistanceSelectLayout.findViewById(R.id.distance_tv);
        mSeekBar = (SeekBar) mDistanceSelectLayout.findViewById(R.id.seekBar);

        View header = getLayoutInflater(savedInstanceState).inflate(R.layout.item_dest_plugs_header, mList, false);
        adapter.addHeader(header);
        adapter.setLayoutType(11);

        // 距离选择栏随列表滚动隐藏/显示
        final int height = AndroidUtils.dp2px(getActivity(), 90);
        // Moves the refresh spinner down by the bar's 90dp height so it appears below the bar
        // instead of behind it.
        mRefreshLayout.setProgressViewOffset(false, 0, height);
        QuickReturnOnScrollListener scrollListener = new QuickReturnOnScrollListener();
        // The bar slides away and back over the same 90dp height as the list scrolls.
        scrollListener.addHeaderItem(new QuickReturnOnScrollListener.Item(mDistanceSelectLayout, height,
                2, 0, 300));
        mList.addOnScrollListener(scrollListener);
        mRefreshLayout.measure(View.MEASURED_SIZE_MASK, 16);

        // FilterItem 发生改变时需要主动加载一遍，加载之前先重置其改变状态
        if (getFilterItem().isChanged()) {
            getFilterItem().setChanged(false);
            mShowLoading = true;
            requestData(LoadType.Refresh);
        }
    }

    @Override
    protected boolean hasData() {
        // Returns true in every case, so onStatusUpdate always takes the content branch.
        return true;
    }

    @Override
    protected void onResponse(ChargingApi.Spots response) {
        mShowLoading = false;
        if (response.isSuccess()) {
            // Only a successful response updates the stored total and the summary, while
            // mShowLoading is cleared in either case.
            mTotal = response.getPager().getTotal();
            setResult(getFilterItem().getAddress().getDistance(), mTotal);
        }
        super.onResponse(response);
    }

    @Override
    public void onFilterSure() {
        // 在重新请求之前通过handler设置mShowLoading
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mShowLoading = true;
                SearchDestPlugsListFragment.super.onFilterSure();
            }
        });
    }

    /**
     * Builds a fixed prefix, then the radius with its unit in bold dark grey (0xFF333333), then
     * the count. For example, distance 10 and total 5 put the bold radius 10 between the prefix
     * and the count 5.
     */
    private void setResult(int distance, int total) {
        SpannableString ss = new SpannableString(distance + "公里内");
        ss.setSpan(new ForegroundColorSpan(0xFF333333), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mDistanceText.setText("找到目的地");
        mDistanceText.append(ss);
        mDistanceText.append("的充点电" + total + "个");
    }

    private void initDistanceSelectedItem() {
        DISTANCES_SELECT.add(1);
        DISTANCES_SELECT.add(3);
        DISTANCES_SELECT.add(10);
        DISTANCES_SELECT.add(30);
        DISTANCES_SELECT.add(50);
        DISTANCES_SELECT.add(100);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after state restore, so the slider matches the filter item's distance. For example,
        // a distance of 30 gives progress 3 of max 5.
        int distance = mFilterItem.getAddress().getDistance();
        mSeekBar.setMax(DISTANCES_SELECT.size() - 1);
        int progress = getIndex(distance);
        mSeekBar.setProgress(progress);
        setResult(distance, mTotal);
        // The listener is attached only after setProgress, so placing the thumb here does not
        // write back to the filter or reload.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private int mStartProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change, including during a drag, redraws the summary with the kept
                // total and stores the new radius in the filter item, but does not reload.
                int seekProgress = seekBar.getProgress();
                mDistance = getDistance(seekProgress);
                setResult(mDistance, mTotal);
                mFilterItem.getAddress().setDistance(mDistance);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A reload runs only when the drag ends on a different step than it began on.
                // Dragging away and back to the same step does not reload.
                if (seekBar.getProgress() != mStartProgress) {
                    mShowLoading = true;
                    requestData(LoadType.Refresh);
                }
            }
        });
    }

    private int getIndex(int distance) {
        // Returns -1 for a distance that is not one of the steps.
        return DISTANCES_SELECT.indexOf(distance);
    }

    private int getDistance(int index) {
        // Indexes outside the steps give -1 instead of throwing.
        if (index >= 0 && index < DISTANCES_SELECT.size()) {
            return DISTANCES_SELECT.get(index);
        }
        return -1;
    }

    @Override
    protected void onError(Throwable throwable) {
        mShowLoading = false;
        super.onError(throwable);
    }

    @Override
    protected void onStatusUpdate() {
        boolean hasData = hasData();
        if (hasData) {
            showContent();
        } else if (!isLoading() && mGpsLatLng != null) {
            if (isError())
                showError();
            else
                showEmpty();
        } else {
            showProgress(false);
        }
        // The spinner is switched off once nothing is loading and is switched on only for loads
        // flagged by mShowLoading. Other loads leave it as it is.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        } else if (mShowLoading) {
            mRefreshLayout.setRefreshing(true);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Drops the bar's view references so they are not held after the view is gone.
        // onViewCreated looks them up again.
        mDistanceSelectLayout = null;
        mDistanceSelectStub = null;
        mSeekBar = null;
        mDistanceText = null;
        super.onDestroyView();
    }

}
