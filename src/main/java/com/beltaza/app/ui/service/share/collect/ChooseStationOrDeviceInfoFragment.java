/*
 * Shows a collection summary for one charging station with two rows, station details and charging
 * pile distribution, each marked done or still to edit, plus a submit action in the toolbar. The
 * StationInfo comes from the fragment arguments and is the one model that every step reads.
 * Tapping a row opens an editor with it, and onActivityResult replaces it with the edited copy,
 * then redraws that row and the submit color. Submit posts the model through PlugCollectManager,
 * deletes the local draft on success, then shows a confirmation whose button returns the model to
 * the calling activity.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.StationInfo;
import com.beltaza.app.ui.DBKeys;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 采集选择界面
 */
public class ChooseStationOrDeviceInfoFragment extends BaseFragment {
    @Bind(R.id.plug_name_text)
    TextView plugNameTextView;
    @Bind(R.id.plug_address_text)
    TextView plugAddressTextView;
    @Bind(R.id.plug_open_type)
    TextView plugTypeTextView;
    @Bind(R.id.hint_park_textview)
    TextView hintParkTextView;
    @Bind(R.id.base_info_flag)
    ImageView baseFlag;
    @Bind(R.id.park_text)
    TextView parkText;
    @Bind(R.id.park_info_text)
    TextView parkInfoText;
    @Bind(R.id.park_flag_img)
    ImageView parkFlag;
    @Bind(R.id.plug_info_layout)
    View plugInfoView;

    /**
     * Request codes passed to Activities.startActivity and matched in onActivityResult to decide
     * whether the station row or the pile row is refreshed.
     */
    private final int REQUEST_WRITE_STATION_INFO = 1;
    private final int REQUEST_WRITE_PLUG_INFO = 2;
    private TextView mSubmit;
    private DialogPlus mProgressDialog;
    private StationInfo mStationInfo;
    /**
     * These flags drive the ok or edit icons of the two rows. onViewCreated also sets them when
     * the model already reports its section complete, and an editor result overwrites them with
     * its returned flag.
     */
    private boolean mStationInfoWritten;
    private boolean mPlugInfoWritten;

    /**
     * When set, any RESULT_OK from an editor also finishes the hosting activity after the rows are
     * refreshed.
     */
    private boolean mIsFromMy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The arguments must carry stationInfo, because onViewCreated and the row setup read
        // mStationInfo without a null check. Missing boolean flags default to false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStationInfo = (StationInfo) bundle.getSerializable("stationInfo");
            mStationInfoWritten = bundle.getBoolean("stationInfoWritten", false);
            mIsFromMy = bundle.getBoolean("isFromMy", false);
        }
    }

    @Override
    protected String getName() {
        return "请选择";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_station_or_device_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These checks can only raise the flags to true, so an argument of true is kept even when
        // the model is incomplete.
        if (mStationInfo.isAllStationInfoOk()) mStationInfoWritten = true;
        if (mStationInfo.isPlugInfoOk()) mPlugInfoWritten = true;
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
        // The submit label is inflated against the toolbar so that it gets Toolbar.LayoutParams,
        // whose gravity is then set to END before the label is added.
        mSubmit = (TextView) getActivity().getLayoutInflater().inflate(R.layout.header_collect_plug, getToolBar(), false);
        mSubmit.setText("提交");
        initHeaderRightStatus();
        ((Toolbar.LayoutParams) mSubmit.getLayoutParams()).gravity = Gravity.END;
        getToolBar().addView(mSubmit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checks the live model rather than the written flags, so a tap does nothing
                // until both the station and pile sections report complete. The plain color from
                // initHeaderRightStatus is the only visual hint.
                if (!mStationInfo.isAllStationInfoOk() || !mStationInfo.isPlugInfoOk())
                    return;
                postStationInfo2Server(mStationInfo);
            }
        });
        initStationData();
        initStationInfoWrittenStatus();
        initPlugData();
        initPlugInfoWrittenStatus();
    }

    private void initHeaderRightStatus() {
        // The main color shows that submit will post, and the plain text color shows that it will
        // be ignored. This runs again after each editor result, because the model may have
        // changed.
        if (mStationInfo.isAllStationInfoOk() && mStationInfo.isPlugInfoOk()) {
            mSubmit.setTextColor(getActivity().getResources().getColor(R.color.main_color));
        } else {
            mSubmit.setTextColor(getActivity().getResources().getColor(R.color.textColor));
        }
    }

    /**
     * On success the cached draft (the new-spot key, or the prefix plus plugId) is deleted on the io thread. This happens before
     * the result reaches the UI handler. Expired responses show no message, and other failures
     * show the server text.
     */
    public void postStationInfo2Server(final StationInfo stationInfo) {
        showProgressDialog();
        // Submission and the draft deletion run on the io scheduler. The result is then moved to
        // the scheduler built from the fragment's handler, so the dialog and toasts are handled
        // there.
        Subscription subscribe = PlugCollectManager.submitPlugDeviceAndStation(stationInfo, 2).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            // 上传成功，删除数据
                            DBUtils.delete(TextUtils.isEmpty(stationInfo.getPlugId()) ? DBKeys.CACHE_CREATE_NEW_SPOT_NEW : DBKeys.CACHE_CREATE_NEW_SPOT_ + stationInfo.getPlugId());
                        }
                    }
                }).observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        // The progress dialog is closed before branching, so it disappears
                        // whatever the outcome.
                        dismissProgressDialog();
                        if (baseModel.isSuccess()) {
                            onPostStationSucc(stationInfo);
                        } else {
                            if (!baseModel.isExpire()) {
                                Toost.message(baseModel.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        dismissProgressDialog();
                        Toost.warning("数据提交失败，请重试");
                    }
                });
        addSubscription(subscribe);
    }

    private void initStationData() {
        plugNameTextView.setText(mStationInfo.getName());
        plugAddressTextView.setText(mStationInfo.getLocation().getAddress());
        // Only service types 1 and 3 have labels. Any other value leaves the previous text in
        // place, which matters when the row is refreshed after editing.
        switch (mStationInfo.getService().getServiceType()) {
            case 1:
                plugTypeTextView.setText("对外开放");
                break;
            case 3:
                plugTypeTextView.setText("内部开放");
                break;
        }
    }

    private void initStationInfoWrittenStatus() {
        if (mStationInfoWritten) {
            baseFlag.setImageResource(R.drawable.ic_collect_plug_ok);
        } else {
            baseFlag.setImageResource(R.drawable.ic_collect_plug_edit);
        }
    }

    private void initPlugData() {
        // With no parks the method returns before touching any view, so the hint stays visible. On
        // a refresh, texts from an earlier call also stay.
        if (mStationInfo.getPark() == null || mStationInfo.getPark().size() <= 0)
            return;
        hintParkTextView.setVisibility(View.GONE);
        plugInfoView.setVisibility(View.VISIBLE);
        StringBuilder plugInfo = new StringBuilder();
        plugInfo.append("充电桩分布在");
        int i;
        // Names are joined with the enumeration comma, and the last two with the word for and. For
        // parks A, B and C the loop appends A and a comma, then B and the and-word, then C with no
        // separator, giving text that ends in A、B和C. A single park gives just its name.
        for (i = 0; i < mStationInfo.getPark().size(); i++) {
            plugInfo.append(mStationInfo.getPark().get(i).getParkName());
            if (i == mStationInfo.getPark().size() - 1) continue;
            if (i == mStationInfo.getPark().size() - 2) {
                plugInfo.append("和");
            } else {
                plugInfo.append("、");
            }
        }
        List<StationInfo.Park.DeviceInfos> deviceInfos = mStationInfo.getCovertDeviceInfos();
        // Collecting accounts see a pile count, and other accounts only see whether any device
        // information exists.
        if (App.getAccountUser().getAccountInfo().isCollect()) {
            if (deviceInfos != null && deviceInfos.size() > 0) {
                int totalParkCount = 0;
                for (i = 0; i < deviceInfos.size(); i++) {
                    List<StationInfo.Park.DevicePark> parks = deviceInfos.get(i).getParks();
                    if (parks != null && parks.size() > 0) {
                        for (int j = 0; j < parks.size(); j++) {
                            // parkNum is a string, and parseInt throws on text that is not a
                            // number, which stops the row setup. Example: two device entries whose
                            // parks hold 2 and 3 piles give 一共5个充电桩.
                            totalParkCount += Integer.parseInt(parks.get(j).getParkNum());
                        }
                    }
                }
                parkInfoText.setText("一共" + totalParkCount + "个充电桩");
            } else {
                parkInfoText.setText("一共0个充电桩");
            }
        } else {
            int totalParkCount = 0;
            // Here deviceInfos may be null, and the null check in the loop condition then leaves
            // the total at zero.
            for (i = 0; deviceInfos != null && i < deviceInfos.size(); i++) {
                List<StationInfo.Park.DevicePark> parks = deviceInfos.get(i).getParks();
                if (parks != null && parks.size() > 0) {
                    for (int j = 0; j < parks.size(); j++) {
                        totalParkCount += Integer.parseInt(parks.get(j).getParkNum());
                    }
                }
            }

            // No device information is reported only when the pile total is zero and there is no
            // first simple device or it has no description. Any pile, or a described first device,
            // counts as present.
            if (totalParkCount <= 0 && (mStationInfo.getSimpleDevice() == null || mStationInfo.getSimpleDevice().size() <= 0
                    || TextUtils.isEmpty(mStationInfo.getSimpleDevice().get(0).getDeviceDescription()))) {
                parkInfoText.setText("无设备信息");
            } else {
                parkInfoText.setText("有设备信息");
            }
        }
        parkText.setText(plugInfo.toString());
    }

    private void initPlugInfoWrittenStatus() {
        if (mPlugInfoWritten) {
            parkFlag.setImageResource(R.drawable.ic_collect_plug_ok);
        } else {
            parkFlag.setImageResource(R.drawable.ic_collect_plug_edit);
        }
    }

    public void showProgressDialog() {
        // The block dialog is created on first use and reused afterwards.
        if (mProgressDialog == null) {
            mProgressDialog = BlockDialog.create(getActivity()).show().dialog();
        } else {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // The guards make this do nothing when no dialog was ever created or it is already hidden,
        // so both result paths can call it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void onPostStationSucc(final StationInfo stationInfo) {
        // The confirmation has a single button. Only tapping it returns the submitted model,
        // flagged as written, to the calling activity with RESULT_OK and finishes that activity.
        CenterDialog.create(getActivity(), null, "充电点采集提交成功", null, null, "我知道了", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                Activity activity = getActivity();
                Intent intent = new Intent();
                intent.putExtra("stationInfo", stationInfo);
                intent.putExtra("stationInfoWritten", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }).show();
    }

    @OnClick(value = {R.id.station_info_view, R.id.plug_info_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.station_info_view:
                // A station without a plugId is not sent to the station editor, and the whole
                // activity is finished instead.
                if (TextUtils.isEmpty(mStationInfo.getPlugId())) {
                    getActivity().finish();
                } else {
                    // The model and a fromChooseView flag are the editor's arguments, and its
                    // answer arrives in onActivityResult under REQUEST_WRITE_STATION_INFO.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("stationInfo", mStationInfo);
                    bundle.putBoolean("fromChooseView", true);
                    Activities.startActivity(this, StationInfoWriteFragment.class, bundle, REQUEST_WRITE_STATION_INFO);
                }
                break;
            case R.id.plug_info_view:
                Bundle bundle = new Bundle();
                bundle.putSerializable("stationInfo", mStationInfo);
                bundle.putBoolean("fromChooseView", true);
                // Unlike the station row, the pile editor opens even when plugId is empty.
                Activities.startActivity(this, PlugParkDeviceInfoFragment.class, bundle, REQUEST_WRITE_PLUG_INFO);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing. An OK result without a stationInfo extra skips the
        // refresh, but mIsFromMy still finishes the activity.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                StationInfo stationInfo = (StationInfo) data.getSerializableExtra("stationInfo");
                if (stationInfo != null) {
                    // The returned copy replaces the model for every later step, including submit,
                    // whichever editor sent it.
                    mStationInfo = stationInfo;
                    // 充电点信息
                    if (requestCode == REQUEST_WRITE_STATION_INFO) {
                        // The written flag comes only from the extra and defaults to false, so an
                        // editor that omits it marks the row for editing again.
                        mStationInfoWritten = data.getBooleanExtra("stationInfoWritten", false);
                        initStationInfoWrittenStatus();
                        initStationData(); // 刷新数据
                    }
                    // 充电桩信息
                    if (requestCode == REQUEST_WRITE_PLUG_INFO) {
                        mPlugInfoWritten = data.getBooleanExtra("plugInfoWritten", false);
                        initPlugInfoWrittenStatus();
                        initPlugData(); // 刷新数据
                    }
                    initHeaderRightStatus();
                }
            }
            if (mIsFromMy) {
                getActivity().finish();
            }
        }
    }

    private void saveStationInfo2Cache(StationInfo stationInfo) {
        // DBUtils.write runs while just is being built, on the calling thread, and subscribeOn
        // only moves the emission of its result to io. The key is the new-spot key alone when
        // plugId is empty, and otherwise that key followed by plugId.
        Observable.just(DBUtils.write(TextUtils.isEmpty(stationInfo.getPlugId()) ? DBKeys.CACHE_CREATE_NEW_SPOT_NEW :
                (DBKeys.CACHE_CREATE_NEW_SPOT_NEW + stationInfo.getPlugId()), stationInfo))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
