/*
 * Charging-spot list screen that adds a scan button, a status banner and a lazily created loading
 * overlay to the base list fragment. onStatusUpdate picks content, progress, error or empty from
 * the base state. It routes progress and error through LoadingHelper, which hides the list
 * container; showContent fades the container back only if it was hidden. updateNotification runs
 * on resume and after two notification types, choosing banner text and action from login state,
 * the current order's status and phone binding. Location updates are registered in requestLocation
 * and unregistered in onStop.
 */
package com.beltaza.app.ui.charging.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvezo.DBUtils;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.dialog.FullScreenDialog;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.order.OrderManager;
import com.beltaza.app.order.OrderUtils;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.ChargingFragment;
import com.beltaza.app.ui.my.UserUtils;
import com.beltaza.app.utils.Actions;
import com.squareup.otto.Subscribe;

import java.util.Locale;

public class PlugsListFragment extends BasePlugsListFragment implements View.OnClickListener {
    /**
     * Inflated once from mStatusStub in onViewCreated; showStatusView and hideStatusView use it
     * directly.
     */
    private View mViewStatus;
    private LoadingHelper mLoadingHelper;
    /**
     * Set just before filter-driven requests and cleared on response or error, so onStatusUpdate
     * forces the refresh spinner on only for those requests.
     */
    private boolean mShowLoading;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each stub is inflated here, so this must run once per view; inflating the same ViewStub
        // twice fails because it has already replaced itself.
        mScanStub.inflate().findViewById(R.id.scan).setOnClickListener(this);
        mViewStatus = mStatusStub.inflate();
        mRefreshLayout.measure(View.MEASURED_SIZE_MASK, 16);
        // A filter change made while the view was gone is applied now. The changed flag is reset
        // so it fires once, and a Refresh runs with the spinner forced on.
        if (getFilterItem().isChanged()) {
            getFilterItem().setChanged(false);
            mShowLoading = true;
            requestData(LoadType.Refresh);
        }
    }

    @Override
    protected void onResponse(ChargingApi.Spots response) {
        // Cleared before super so any status update run inside super.onResponse already sees the
        // filter-driven load as finished.
        mShowLoading = false;
        super.onResponse(response);
        if (response.getLoadType() == LoadType.New
                && DBUtils.read(DBKeys.MAP_MODE_TIPS, true)) {
            DBUtils.write(DBKeys.MAP_MODE_TIPS, false);
            DBUtils.write(DBKeys.LIST_MODE_TIPS, false);
            final FullScreenDialog fullScreenDialog = new FullScreenDialog.Builder(getActivity())
                    .contentLayoutRes(R.layout.dialog_content_map_mode_tips)
                    .build()
                    .show();
            // Closing the dialog also asks the parent to show its charging notice; this cast
            // requires the parent fragment to be a ChargingFragment.
            fullScreenDialog.getDialog().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullScreenDialog.getDialog().dismiss();
                    ((ChargingFragment) getParentFragment()).showChargingNotify();
                }
            });
        }
    }

    @Override
    public void onFilterSure() {
        // The flag is set inside the posted runnable together with super.onFilterSure, so both
        // happen in the same later step.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mShowLoading = true;
                PlugsListFragment.super.onFilterSure();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop: when requestLocation runs it registers with LocationProvider through
        // activate, and onStop unregisters through deactivate.
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        activate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is recomputed on every resume, so order changes made on other screens show on
        // return.
        updateNotification();
    }


    @Override
    public void onStop() {
        super.onStop();
        deactivate();
    }

    protected void deactivate() {
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    @Subscribe
    @Override
    public void onNotify(Notify type) {
        switch (type.getType()) {
            case NotifyType.TYPE_LOGOUT:
            // Both types are handled alike: the banner refresh is posted through the fragment's
            // handler instead of running inside the bus callback.
            case 212:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        updateNotification();
                    }
                });
                break;
        }
    }

    protected void activate() {
        LocationProvider.getInstance(getContext()).register(this);
    }

    /**
     * Checks run in order: a logged-out user gets no banner. Next, a current order whose status
     * needShow accepts decides the banner. Then a missing phone binding shows its own banner, and
     * otherwise the banner is hidden. Statuses outside the switch fall through to the phone check.
     */
    private void updateNotification() {
        if (!App.isLogin()) {
            hideStatusView();
            return;
        }
        OrderManager orderManager = OrderManager.instance();
        if (orderManager != null) {
            OrderStatusInfo order = orderManager.getOrderStatusInfo();
            if (order != null) {
                if (!OrderUtils.needShow(order.getStatus())) {
                    hideStatusView();
                    return;
                }
                switch (order.getStatus()) {
                    case 0:
                    case 100:
                        showStatusView("充电开启中...", "查看订单", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Actions.myOrder(PlugsListFragment.this);
                            }
                        });
                        // For statuses 0 and 100, an order-detail request is also posted on the
                        // bus about one second after the banner appears.
                        getHandler().sendAction(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_ORDER_DETAIL));
                            }
                        }, 1000);
                        return;
                    case 200:
                    case 250:
                        showStatusView("充电进行中...", "查看订单", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Actions.myOrder(PlugsListFragment.this);
                            }
                        });
                        return;
                    case 300:
                        // Example: status 300 with getCalcFeeIng() of 0 shows the banner and
                        // returns. With 1, it breaks out, and the phone-binding check below
                        // decides the result.
                        if (order.getCalcFeeIng() == 0) {
                            showStatusView("车位占用中...", "查看订单", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Actions.myOrder(PlugsListFragment.this);
                                }
                            });
                            return;
                        }
                        break;
                    case 800:
                        // The count shown is at least 1: an order count of 0 displays as 1, while
                        // 3 stays 3.
                        showStatusView(String.format(Locale.CHINA, "%d 待支付订单",
                                orderManager.getOrderCount() == 0 ? 1 : orderManager.getOrderCount()),
                                "去支付", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Actions.myOrder(PlugsListFragment.this);
                                    }
                                });
                        return;
                }
            }
        }
        if (!UserUtils.isBindPhone()) {
            showStatusView("绑定手机号码 即可扫码充电", "绑定手机", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Actions.bindPhone(PlugsListFragment.this, -1);
                }
            });
            return;
        }

        hideStatusView();
    }

    private void hideStatusView() {
        mViewStatus.setVisibility(View.GONE);
    }

    /**
     * There is one banner view, so each call overwrites its text and its click listener; the last
     * caller's action wins.
     */
    private void showStatusView(String statusMessage, String actionText, View.OnClickListener actionClickListener) {
        TextView tvMessage = (TextView) mViewStatus.findViewById(R.id.status_message);
        tvMessage.setText(statusMessage);
        TextView tvAction = (TextView) mViewStatus.findViewById(R.id.status_action);
        tvAction.setText(actionText);
        tvAction.setOnClickListener(actionClickListener);
        mViewStatus.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper holds views from the destroyed hierarchy. Dropping it makes ensureLoadingView
        // build a new one bound to the next layout.
        mLoadingHelper = null;
    }

    @Override
    protected void onError(Throwable error) {
        // Cleared before super for the same reason as in onResponse.
        mShowLoading = false;
        super.onError(error);
    }

    @Override
    protected void onStatusUpdate() {
        // Data takes priority: with any data the list shows even while loading or after an error.
        // Without data, a load in flight or a missing GPS fix shows progress, then an error shows
        // the error screen, and otherwise the empty state.
        boolean hasData = hasData();
        if (hasData) {
            showContent();
        } else if (isLoading() || mGpsLatLng == null) {
            showProgress(false);
        } else if (isError()) {
            showError();
        } else {
            showEmpty();
        }
        // When not loading, the spinner is always stopped. While loading, it is started only for
        // requests flagged by mShowLoading and is otherwise left as it is.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        } else if (mShowLoading) {
            mRefreshLayout.setRefreshing(true);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    private void ensureLoadingView() {
        // Created on first need: mLoadingLayout is inflated here, and mListContainer becomes the
        // content view the helper hides and shows.
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(this, mListContainer, mLoadingLayout.inflate());
        }
    }

    @Override
    public void showEmpty(boolean animate) {
        showContent(animate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan:
                Analysis.onEvent(getActivity(), "扫一扫-列表-充电");
                showCameraWithCheck();
                break;
        }
    }

    @Override
    public void showProgress(boolean animate) {
        // super.showContent runs first so the base layout is in its content state; the overlay
        // then hides the list container and shows progress.
        super.showContent(animate);
        ensureLoadingView();
        mLoadingHelper.showProgress();
    }

    @Override
    public void showError(boolean animate) {
        super.showContent(animate);
        ensureLoadingView();
        mLoadingHelper.showError();
    }

    @Override
    public void showContent(boolean animate) {
        super.showContent(animate);
        // The overlay is faded out only when it exists and has hidden the list container, so
        // repeated content updates with the list already shown do nothing here.
        if (mLoadingHelper != null && !mListContainer.isShown()) {
            mLoadingHelper.showContent();
        }
    }
}
