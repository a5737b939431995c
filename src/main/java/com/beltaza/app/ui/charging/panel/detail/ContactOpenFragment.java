/*
 * A correction form for a charging spot's service type, reservation requirement, business hours,
 * extra opening information and contact phone numbers. onCreate reads the Spot from the fragment
 * arguments into mSpot, which every later step depends on. onViewCreated sets up the toolbar and
 * refresh gesture, then initView fills the form from mSpot and installs listeners that let at most
 * one of the four radio buttons stay checked. Tapping submit runs onClick, which copies the form
 * into an ErrorCollect, and requestErrorCollect sends it while a blocking dialog is shown. The
 * screen finishes only after a successful reply.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.view.SwipeRefreshLayout;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 充电点联系方式/开放时间
 */

public class ContactOpenFragment extends BaseFragment {
    @Bind(R.id.external_radio)
    RadioButton mExternalRadio;
    @Bind(R.id.internal_radio)
    RadioButton mInternalRadio;
    @Bind(R.id.public_layout)
    LinearLayout mPublicLayout;
    @Bind(R.id.non_order_radio)
    RadioButton mNonOrderRadio;
    @Bind(R.id.order_radio)
    RadioButton mOrderRadio;
    @Bind(R.id.more_open_info)
    EditText mMoreOpenInfo;
    @Bind(R.id.service_time)
    EditText mServiceTime;
    @Bind(R.id.select_all_time)
    SwitchButton mSelectAllTime;
    @Bind(R.id.open_time_work_day)
    TextView mOpenTimeWorkDay;
    @Bind(R.id.line)
    TextView mLine;
    @Bind(R.id.close_time_work_day)
    TextView mCloseTimeWorkDay;
    @Bind(R.id.open_time_work_day_Layout)
    LinearLayout mOpenTimeWorkDayLayout;
    @Bind(R.id.open_time_weekend)
    TextView mOpenTimeWeekend;
    @Bind(R.id.close_time_weekend)
    TextView mCloseTimeWeekend;
    @Bind(R.id.open_time_weekend_layout)
    LinearLayout mOpenTimeWeekendLayout;
    @Bind(R.id.open_time_layout)
    LinearLayout mOpenTimeLayout;
    @Bind(R.id.phone_call1)
    EditText mPhoneCall1;
    @Bind(R.id.phone_call2)
    EditText mPhoneCall2;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.ll_submit)
    LinearLayout mTvScan2;
    /**
     * Spot being corrected, taken from the arguments under AdviceFragment.NOTICE_SPOT. If that key
     * is absent, getSerializable returns null and both initView and onClick fail on first use.
     */
    private Spot mSpot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // This is read before super.onCreate runs, so mSpot is already set during the base class's
        // own creation work.
        mSpot = (Spot) getArguments().getSerializable(AdviceFragment.NOTICE_SPOT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getName() {
        return "联系方式/开放时间纠错";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the caller of onCreateContentView.
        return inflater.inflate(R.layout.content_contact_open, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //弹出软键盘时平移界面，不压缩布局
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getContentView().setFitsSystemWindows(true);
        // The top padding equals the toolbar height, offsetting the content by the toolbar's
        // space.
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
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
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onRefresh() {
                // The indicator is switched off as soon as it starts, so pulling down reloads
                // nothing.
                mRefreshLayout.setRefreshing(false);
            }
        });
        initView();
    }

    private void initView() {
        //根据spot数据表现ui
        //对外服务
        if (mSpot.getServiceCode() == 0) {
            mInternalRadio.setChecked(true);
            mExternalRadio.setChecked(false);
        } else if (mSpot.getServiceCode() == 1) {
            mInternalRadio.setChecked(false);
            mExternalRadio.setChecked(true);
        }
        //营业时间
        if (TextUtils.isEmpty(mSpot.getDetailInfo().getBusinessTime())) {
            mServiceTime.setHint("暂无营业时间");
        } else {
            mServiceTime.setText(mSpot.getDetailInfo().getBusinessTime());
        }
        mServiceTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The warning fires only when the length is exactly 50. This listener does not
                // shorten the text, so a paste that jumps straight from 10 to 60 characters
                // produces no message.
                if (s.toString().length() == 50) {
                    Toost.message("最多输入50个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //点击事件
        //对外服务
        mExternalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mExternalRadio.setChecked(isChecked);
                // Checking any one of the four radios unchecks the other three, across both
                // groups. For example, with external checked, tapping order leaves only order
                // checked. Submit then sets isNeedOrder to 1 and never sets a service code. The
                // unchecked buttons' listeners receive false and do nothing further.
                if (isChecked) {
                    mInternalRadio.setChecked(false);
                    mOrderRadio.setChecked(false);
                    mNonOrderRadio.setChecked(false);
                }
            }
        });
        mInternalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mInternalRadio.setChecked(isChecked);
                if (isChecked) {
                    mExternalRadio.setChecked(false);
                    mOrderRadio.setChecked(false);
                    mNonOrderRadio.setChecked(false);
                }
            }
        });
        //预约服务
        mNonOrderRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNonOrderRadio.setChecked(isChecked);
                if (isChecked) {
                    mInternalRadio.setChecked(false);
                    mOrderRadio.setChecked(false);
                    mExternalRadio.setChecked(false);
                }
            }
        });
        mOrderRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOrderRadio.setChecked(isChecked);
                if (isChecked) {
                    mInternalRadio.setChecked(false);
                    mExternalRadio.setChecked(false);
                    mNonOrderRadio.setChecked(false);
                }
            }
        });
        //开放时间
        mSelectAllTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switched on, the per-day open-time rows are hidden; switched off, they show.
                // initView never sets the switch from mSpot.
                mOpenTimeLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        //工作日
        mOpenTimeWorkDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //周末
        mOpenTimeWeekendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //其他开放信息
        if (!TextUtils.isEmpty(mSpot.getDetailInfo().getServiceDesc())) {
            mMoreOpenInfo.setText(mSpot.getDetailInfo().getServiceDesc());
        }
        //联系方式
        if (!TextUtils.isEmpty(mSpot.getPhone())) {
            // The string is split on the ASCII comma. "123,456" fills both fields, and ",456"
            // fills only field 2. "123," splits to one element because trailing empty strings are
            // dropped, so "123" goes to field 1. Three or more parts, such as "1,2,3", put the
            // whole unsplit string into field 1.
            String[] strings = mSpot.getPhone().split(",");
            if (strings.length == 1) {
                mPhoneCall1.setText(strings[0]);
            } else if (strings.length == 2) {
                //联系方式1和联系方式2，各自不为空时才setText
                if (!TextUtils.isEmpty(strings[0])) {
                    mPhoneCall1.setText(strings[0]);
                }
                if (!TextUtils.isEmpty(strings[1])) {
                    mPhoneCall2.setText(strings[1]);
                }
            } else {
                mPhoneCall1.setText(mSpot.getPhone());
            }
        }
    }

    @OnClick(R.id.submit)
    public void onClick() {
        // Type 2 is fixed for this form. If neither radio of a pair is checked, the matching
        // ErrorCollect field is simply not set.
        ErrorCollect errorCollect = new ErrorCollect();
        errorCollect.setSpotId(mSpot.getId());
        errorCollect.setType(2);
        if (mExternalRadio.isChecked()) {
            errorCollect.setServiceCode(1);
        } else if (mInternalRadio.isChecked()) {
            errorCollect.setServiceCode(0);
        }
        if (mOrderRadio.isChecked()) {
            errorCollect.setIsNeedOrder(1);
        } else if (mNonOrderRadio.isChecked()) {
            errorCollect.setIsNeedOrder(0);
        }
        // Text that is blank after trimming is not sent; the field is left unset.
        if (!TextUtils.isEmpty(mMoreOpenInfo.getText().toString().trim())) {
            errorCollect.setServiceSupplement(mMoreOpenInfo.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(mServiceTime.getText().toString().trim())) {
            errorCollect.setBusinessHours(mServiceTime.getText().toString().trim());
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(mPhoneCall1.getText().toString().trim())) {
            stringBuilder.append(mPhoneCall1.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(mPhoneCall2.getText().toString().trim())) {
            // The separator is added only when the first number is present, and it is a full-width
            // comma. For example, "123" and "456" give "123，456", while an empty first field with
            // "456" gives "456".
            stringBuilder.append(stringBuilder.length() > 0 ? "，" : "").append(mPhoneCall2.getText().toString().trim());
        }
        // The phone is always set, and it is an empty string when both fields are blank.
        errorCollect.setPhone(stringBuilder.toString().trim());
        requestErrorCollect(errorCollect);
    }

    private void requestErrorCollect(ErrorCollect errorCollect) {
        // The blocking dialog is shown before the request starts, and both the success and the
        // error callbacks dismiss it, so every outcome closes it.
        DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        // isHomePlug decides which one of isNeedOrder or serviceCode is sent; the other parameter
        // goes as null. Both are turned into strings with + "".
        Subscription subscription = Api.getPlugAdviceApi()
                .getAdviceContact(errorCollect.getSpotId(),
                        String.valueOf(errorCollect.getType()),
                        errorCollect.getCollectUser(),
                        errorCollect.isHomePlug() ? errorCollect.getIsNeedOrder() + "" : null,
                        !errorCollect.isHomePlug() ? errorCollect.getServiceCode() + "" : null,
                        errorCollect.getServiceSupplement(),
                        errorCollect.getBusinessHours(),
                        errorCollect.getPhone())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dialog.dismiss();
                        // On success the activity finishes after the thank-you toast. On failure
                        // the server's message is shown and the form stays open for another try.
                        if (baseModel.isSuccess()) {
                            Toost.message("感谢您的反馈");
                            getActivity().finish();
                        } else {
                            Toost.message(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        // Any error that survives the retries shows the same network-check
                        // message, whatever its cause.
                        Toost.message("提交失败\n请检查网络连接是否正常");
                    }
                });
        // The base fragment is given the subscription to hold alongside its others.
        addSubscription(subscription);
    }
}
