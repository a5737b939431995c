/*
 * Shows the verification records of one spot in a list, loaded page by page from the charging API,
 * and lets type-0 users submit a new verification. Data reaches the list through requestData, then
 * onResponse, which fills the shared mData, then onStatusUpdate, which notifies the adapter. After
 * a successful submission in VerifyDialog, the host activity gets RESULT_OK and the list reloads
 * from the start.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.SpotVerification;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.panel.VerifyDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 插座验证记录/车主
 */

public class VerifyRecordFragment extends NetworkFragment<ChargingApi.CheckInList> implements View.OnClickListener {
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.submit_verify)
    TextView mSubmitVerify;

    /**
     * Spot and type come from the arguments set by create; onCreate needs them before the first
     * request uses mSpot.getId().
     */
    private Spot mSpot;
    private int mType;
    /**
     * True once the empty view has been customized for the current view hierarchy, so the submit
     * button is not added twice.
     */
    private boolean mInflated;
    /**
     * Shared with the adapter, which reads it directly; onResponse changes it and onStatusUpdate
     * refreshes the list.
     */
    private List<SpotVerification> mData = new ArrayList<>();

    public static Fragment create(Spot plug, int type) {
        VerifyRecordFragment verifyRecordFragment = new VerifyRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("spot", plug);
        bundle.putInt("type", type);
        verifyRecordFragment.setArguments(bundle);
        return verifyRecordFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate and the first request, so mSpot and mType are
        // set before any loading starts.
        mSpot = (Spot) getArguments().getSerializable("spot");
        mType = getArguments().getInt("type");
        super.onCreate(savedInstanceState);
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "车主";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plug_verify, container, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        if (!mInflated) {
            mInflated = true;
            ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_verify_empty);
            ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无验证记录");
            // Only type 0 gets a submit button in the empty state; onClick handles it only if the
            // inflated view's id is submit_button.
            if (mType == 0) {
                TextView v = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.sub_submit_button, mEmptyContainer, false);
                v.setOnClickListener(this);
                // Inflating with mEmptyContainer as the root gives the view that container's
                // layout params, so the cast holds only while the container is a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                params.setMargins(0, AndroidUtils.dp2px(getActivity(), 20), 0, 0);
                v.setText("提交验证结果");
                mEmptyContainer.addView(v);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        VerifyRecordAdapter adapter = new VerifyRecordAdapter(this, mData, this);
        mList.addItemDecoration(new DrawableDivider(adapter, adapter, new FlexibleDivider.SimpleVisibilityProvider()));
        mList.setAdapter(adapter);
        // Hidden until the first successful response, which shows it again for type 0.
        mSubmitVerify.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so the next view hierarchy gets the empty-state icon, text and button again.
        mInflated = false;
    }

    @OnClick(R.id.submit_verify)
    @Override
    public void onClick(View v) {
        // The bound button and the empty-state button open the same dialog.
        switch (v.getId()) {
            case R.id.submit_verify:
            case R.id.submit_button:
                VerifyDialog.show(this, mSpot, App.getAccountUser().getAccountInfo().getCodeBitList(), new VerifyDialog.VerifyListener() {
                    @Override
                    public void verified() {
                        // Marks the activity result as changed, then reloads the whole list with
                        // Refresh rather than appending.
                        getActivity().setResult(Activity.RESULT_OK);
                        requestData(LoadType.Refresh);
                    }
                });
                break;
        }
    }

    @Override
    public boolean canLoad() {
        return true;
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    protected void requestData(final LoadType type) {
        // Requests made while a load is running are ignored, which prevents overlapping pages.
        if (!isLoading()) {
            super.requestData(type);
            Long startTime = null;
            // Paging key: for More, the last loaded record's verify time is sent as startTime.
            // With 10 records loaded, that is record 10's time; New, Refresh or an empty list send
            // null.
            if (mData.size() != 0 && type == LoadType.More) {
                startTime = mData.get(mData.size() - 1).getVerifyTime();
            }
            // The first argument inverts the type: type 1 sends 0, and any other type sends 1.
            Observable<ChargingApi.CheckInList> call = Api.getChargingApi().getSpotVerificationList(mType == 1 ? 0 : 1, mSpot.getId(), null, startTime, null);
            // The request runs on the io scheduler and is retried by timeoutRetry. Results are
            // delivered through the fragment's handler, and the subscription is kept with
            // addSubscription.
            Subscription subscription = call.subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<ChargingApi.CheckInList>() {
                        @Override
                        public void call(ChargingApi.CheckInList listResponse) {
                            mSubmitVerify.setVisibility(mType == 0 ? View.VISIBLE : View.GONE);
                            // The load type is stored on the response so onResponse can tell an
                            // appended page (isMore) from a replacement.
                            listResponse.setLoadType(type);
                            onResponse(listResponse);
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
    protected void onResponse(ChargingApi.CheckInList response) {
        if (response.isSuccess()) {
            // Stays false when no data came back. Otherwise, more exist while the received count
            // is below getNums: 20 of 50 gives true, 50 of 50 gives false.
            mHasMore = false;
            if (response.getData() != null) {
                mHasMore = response.getData().size() < response.getNums();
                if (response.isMore()) {
                    mData.addAll(response.getData());
                } else {
                    mData.clear();
                    mData.addAll(response.getData());
                }
            }
        } else {
            // On failure the server's message is shown and mData is left unchanged.
            Toost.message(response.getMessage());
        }
        // Called in both branches, after mData has been updated.
        super.onResponse(response);
    }

    @Override
    protected void onError(Throwable t) {
        Toost.networkWarning();
        super.onError(t);
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // Needed because the adapter shares mData rather than holding its own copy.
        mList.getAdapter().notifyDataSetChanged();
    }

}
