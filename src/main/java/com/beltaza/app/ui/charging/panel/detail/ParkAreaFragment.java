/*
 * Screen where the user reports where cars park at a charging spot. The spot arrives in the
 * fragment arguments. On submit, the trimmed description is checked, wrapped in an ErrorCollect
 * with the spot id and PARK_AREA_ACTION, and posted through the advice API. A blocking dialog
 * stays up until the request succeeds or fails. Success closes the hosting activity; otherwise the
 * server message or a network hint is toasted.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 错误收集: where cars park to charge at the spot ("notice_spot"). The description is sent as an
 * error report of type ErrorCollect.PARK_AREA_ACTION.
 */
public class ParkAreaFragment extends BaseFragment {

    @Bind(R.id.park_area_desc)
    EditText mParkAreaDesc;

    private Spot mSpot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        super.onCreate(savedInstanceState);
        // The arguments must hold a Spot under AdviceFragment.NOTICE_SPOT. OnClick reads its id
        // when building the report.
        mSpot = (Spot) getArguments().getSerializable(AdviceFragment.NOTICE_SPOT);
    }

    @Override
    protected String getName() {
        return "停车区域纠错";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_park_area, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ADJUST_PAN pans the window so the focused description box stays above the soft keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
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

    @OnClick(R.id.submit)
    public void OnClick(View view) {
        // The text is trimmed before both checks, so "  abc  " is sent as "abc", and input made
        // only of spaces counts as empty.
        String parkingAreas = mParkAreaDesc.getText().toString().trim();
        if (TextUtils.isEmpty(parkingAreas)) {
            Toost.message("请输入车辆停靠区域");
            return;
        }
        // The limit applies to the trimmed text: 50 characters pass, 51 are refused and nothing is
        // sent.
        if (parkingAreas.length() > 50) {
            Toost.message("输入长度超过限制");
            return;
        }
        ErrorCollect errorCollect = new ErrorCollect();
        errorCollect.setSpotId(mSpot.getId());
        errorCollect.setType(ErrorCollect.PARK_AREA_ACTION);
        errorCollect.setParkingAreas(parkingAreas);
        requestErrorCollect(errorCollect);
    }

    private void requestErrorCollect(ErrorCollect errorCollect) {
        // The dialog is shown before the request starts, and each of the two callbacks below
        // dismisses it.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        // The call runs on the io scheduler and is retried under ApiUtils.timeoutRetry(). The
        // result is delivered through PausedHandlerScheduler on the fragment's handler, so the
        // callbacks can touch views and the activity. The type is sent as its decimal string.
        Subscription subscription = Api.getPlugAdviceApi()
                .getAdviceArea(errorCollect.getSpotId(), String.valueOf(errorCollect.getType()),
                        errorCollect.getCollectUser(), errorCollect.getParkingAreas())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            Toost.message("感谢您的反馈");
                            // On success the whole hosting activity is finished, not only this
                            // fragment.
                            getActivity().finish();
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.message("提交失败\n请检查网络连接是否正常");
                    }
                });
        // The subscription is handed to the base fragment, which holds it from here on.
        addSubscription(subscription);
    }
}
