/*
 * Shows the service screen, a list built from two lists of official and other services that one
 * request chain fills. requestData reads a stored copy first and then calls the network, and each
 * result reaches onResponse, which refills the two lists in place. The adapter holds those same
 * list objects, so onStatusUpdate only has to notify it and match the refresh spinner to
 * isLoading. A load starts in onCreate and again on each pull-to-refresh.
 */
package com.beltaza.app.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ServiceData;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.route.NavigationRouteFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 服务
 */
public class ServiceFragment extends NetworkFragment<ServiceApi.Service> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Both lists are handed to the adapter once, so they must be changed in place, never
     * reassigned, or the adapter keeps the old objects.
     */
    private List<ServiceData> mOfficialService = new ArrayList<>();
    private List<ServiceData> mOtherService = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "服务";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_service, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the fragment and the two shared lists, which stay empty until
        // onResponse fills them.
        mList.setAdapter(new ServiceAdapter(this, mOfficialService, mOtherService));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 44 opens NavigationRouteFragment; every other result
        // just goes to the base class.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 44) {
                Activities.startActivity(this, NavigationRouteFragment.class);
            }
        }
    }

    @Override
    protected boolean hasData() {
        // Reports data as present whether or not either list holds items.
        return true;
    }

    @Override
    protected void requestData(LoadType loadType) {
        // A call made while a load is running, such as a pull during the first load, is dropped
        // rather than queued.
        if (isLoading()) return;
        super.requestData(loadType);
        // concat emits every item of the stored copy before it subscribes to the network call, so
        // a cached result can show first and then be overwritten. Each item that passes filterNon,
        // from either source, goes to saveModelToDB. retry resubscribes the whole chain, so the
        // stored read runs again too. Delivery goes through the fragment's handler with errors
        // delayed, so buffered items reach onResponse before any error does.
        Subscription subscription = Observable.concat(
                ApiUtils.<ServiceApi.Service>getModelFromDB(DBKeys.SERVICE_DATAS),
                Api.getServiceApi().getServiceData())
                .subscribeOn(Schedulers.io())
                .filter(ApiUtils.<ServiceApi.Service>filterNon())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(ApiUtils.<ServiceApi.Service>saveModelToDB(DBKeys.SERVICE_DATAS))
                .observeOn(PausedHandlerScheduler.from(getHandler()), true)
                .subscribe(new Action1<ServiceApi.Service>() {
                    @Override
                    public void call(ServiceApi.Service response) {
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

    @Override
    protected void onResponse(ServiceApi.Service response) {
        // A failed response only shows its message. A success with null data, or with a null list,
        // leaves that list as it was, so old entries survive a partial reply.
        if (response.isSuccess()) {
            ServiceApi.Service.Data data = response.getData();
            if (data != null) {
                if (data.getOfficial() != null) {
                    mOfficialService.clear();
                    mOfficialService.addAll(data.getOfficial());
                }
                if (data.getOther() != null) {
                    mOtherService.clear();
                    mOtherService.addAll(data.getOther());
                }
            }
        } else {
            Toost.message(response.getMessage());
        }
        super.onResponse(response);
    }

    @Override
    protected void onError(Throwable throwable) {
        Ln.e(throwable);
        Toost.networkWarning();
        super.onError(throwable);
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // The spinner follows isLoading, and the whole list is redrawn because both lists are
        // replaced wholesale rather than item by item.
        mRefreshLayout.setRefreshing(isLoading());
        mList.getAdapter().notifyDataSetChanged();
    }
}
