/*
 * Shows a form for applying with one of the user's shared entries: onCreate loads the shared list,
 * the gallery shows it followed by one trailing item that opens location selection, and submit
 * validates name, email and phone before sending an application for the selected entry. Loaded
 * entries live in mCollectAndShareDataList, which the gallery adapter reads directly, so the list
 * changes only together with notifyDataSetChanged. Network results are observed on the fragment's
 * handler through PausedHandlerScheduler, and mIsLoaded backs hasData.
 */
package com.beltaza.app.ui.service.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.ValidationUtils;
import com.obvezo.view.BlockDialog;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ApplyPlugDataBean;
import com.beltaza.app.bean.CollectAndShareData;
import com.beltaza.app.ui.my.site.ShareSecondFragment;
import com.beltaza.app.ui.service.ZzApi;
import com.beltaza.app.ui.service.share.LocationSelectFragment;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlugApplyHasDeviceFragment extends NetworkFragment<ZzApi.CollectAndShareDataList> {

    @Bind(R.id.plug_content_layout)
    View plugContentLayout;

    @Bind(R.id.list)
    Gallery mGallery;

    @Bind(R.id.scrollview)
    ScrollView mScrollView;

    @Bind(R.id.nameEdt)
    EditText nameEdt;

    @Bind(R.id.mailEdt)
    EditText mailEdt;

    @Bind(R.id.phoneEdt)
    EditText phoneEdt;

    @Bind(R.id.submitTextView)
    TextView submitTextView;

    /**
     * Set once any response object arrives, even one whose isSuccess is false, and never reset, so
     * a later failed reload still reports data.
     */
    private boolean mIsLoaded;

    /**
     * Owned by the fragment and shared with the adapter by reference; it outlives view recreation,
     * so a rebuilt gallery shows the entries already held.
     */
    private final List<CollectAndShareData> mCollectAndShareDataList = new ArrayList<>();

    private ShareGalleryAdapter mShareGalleryAdapter;

    private ZzApi mZzApi;

    /**
     * Fetches the API lazily on first use and reuses it for every later call.
     */
    private ZzApi getZzApi() {
        if (mZzApi == null)
            mZzApi = Api.getZzApi();
        return mZzApi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Loading starts in onCreate, before the view exists; results are delivered through the
        // fragment's handler.
        requestData(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // The adapter wraps the same list object that the load fills, so later updates need only
        // notifyDataSetChanged.
        mShareGalleryAdapter = new ShareGalleryAdapter(getActivity(), mCollectAndShareDataList);
        mGallery.setSpacing(40);
        mGallery.setAdapter(mShareGalleryAdapter);
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter reports one item more than the list holds; with three entries the
                // count is 4, and only position 3, the trailing item, opens location selection,
                // passing ShareSecondFragment's canonical name as targetFragment.
                if (position == mShareGalleryAdapter.getCount() - 1) {
                    Bundle args = new Bundle();
                    args.putString("targetFragment", ShareSecondFragment.class.getCanonicalName());
                    Activities.startActivity(PlugApplyHasDeviceFragment.this, LocationSelectFragment.class, args);
                }
            }
        });
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Submitting is disabled while the trailing item is selected, because it stands
                // for no shared entry.
                if (position == mShareGalleryAdapter.getCount() - 1) {
                    submitTextView.setEnabled(false);
                } else {
                    submitTextView.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtils.hideInputMethod(getContext(), nameEdt);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adjust-pan shifts the window so the focused field stays visible when the keyboard opens,
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getContentView().setFitsSystemWindows(true);
        // Top padding equal to the toolbar height keeps the content from starting under the
        // toolbar.
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onViewCreated builds a fresh adapter around the same list.
        mShareGalleryAdapter = null;
    }

    @Override
    protected void requestData(LoadType type) {
        // Skips the call while a load is running, so repeated triggers such as onNewIntent do not
        // start parallel requests.
        if (!isLoading()) {
            super.requestData(type);
            // The request runs on the io scheduler, timeouts are retried by the rule from
            // ApiUtils.timeoutRetry, and results come back on the fragment's handler; the
            // subscription is handed to addSubscription.
            Subscription subscription = getZzApi().myShare(Integer.MAX_VALUE, 0L)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<ZzApi.CollectAndShareDataList>() {
                        @Override
                        public void call(ZzApi.CollectAndShareDataList response) {
                            // Marked loaded before onResponse runs, so hasData already reports
                            // true inside it.
                            mIsLoaded = true;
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
    protected boolean hasData() {
        return mIsLoaded;
    }

    @Override
    protected void onResponse(ZzApi.CollectAndShareDataList response) {
        // A failed response keeps the current entries and only shows the server message;
        // renderView runs only on success.
        if (response.isSuccess()) {
            if (response.getList() != null) {
                // Replaces the existing entries, so a repeated load (see onNewIntent) shows each
                // entry once.
                mCollectAndShareDataList.clear();
                mCollectAndShareDataList.addAll(response.getList());
                mShareGalleryAdapter.notifyDataSetChanged();
            }
            renderView();
        } else {
            Toost.message(response.getMessage());
        }
        super.onResponse(response);
    }


    @Override
    protected void onError(Throwable throwable) {
        // After a network error the form is still shown, with submit enabled only if earlier
        // entries are held.
        Toost.networkWarning();
        renderView();
        super.onError(throwable);
    }

    /**
     * Reveals the form and enables submit only when at least one entry is held; later selection
     * changes override this through onItemSelected.
     */
    private void renderView() {
        plugContentLayout.setVisibility(View.VISIBLE);
        if (mCollectAndShareDataList.size() == 0) {
            submitTextView.setEnabled(false);
        } else {
            submitTextView.setEnabled(true);
        }
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
    }

    @OnClick({R.id.submitTextView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitTextView:
                String name = nameEdt.getText().toString();
                String mail = mailEdt.getText().toString();
                String phone = phoneEdt.getText().toString();

                // Checks run in the order name, email, phone, then entry selection; the first
                // failure shows a prompt and stops at break, so each tap shows at most one
                // message.
                if (TextUtils.isEmpty(name) || "".equals(name)) {
                    Toost.message("请输入姓名");
                    break;
                }

                if (TextUtils.isEmpty(mail) || "".equals(mail)) {
                    Toost.message("请输入邮箱地址");
                    break;
                } else if (!ValidationUtils.isEmail(mail)) {
                    Toost.message("邮箱地址不正确");
                    break;
                }

                if (TextUtils.isEmpty(phone) || "".equals(phone)) {
                    Toost.message("请输入电话号码");
                    break;
                } else if (!ValidationUtils.isPhone(phone)) {
                    Toost.message("电话号码不正确");
                    break;
                }

                if (mCollectAndShareDataList.size() == 0) {
                    Toost.message("请先分享充电点");
                    break;
                } else if (mGallery.getSelectedItemPosition() >= mCollectAndShareDataList.size()) {
                    Toost.message("请选择充电点");
                    break;
                }
                final CollectAndShareData data = mCollectAndShareDataList.get(mGallery.getSelectedItemPosition());

                // The blocking dialog stays up until one of the two callbacks below dismisses it.
                final BlockDialog dialog = BlockDialog.create(getActivity())
                        .setContent(getActivity().getString(R.string.submiting));
                dialog.show();
                // Only the plug id, name, email and phone are filled in; the other getters read
                // whatever a fresh bean holds. An empty plug id sends applyForCharger1 with an
                // empty id plus the bean's location and other fields, while a non-empty id sends
                // applyForCharger2 with only the id, contact details and uid.
                ApplyPlugDataBean mApplyPlugDataBean = new ApplyPlugDataBean();
                mApplyPlugDataBean.setId(data.getPlugId());
                mApplyPlugDataBean.setUsername(name);
                mApplyPlugDataBean.setEmail(mail);
                mApplyPlugDataBean.setPhone(phone);
                (TextUtils.isEmpty(mApplyPlugDataBean.getId()) ?
                        getZzApi().applyForCharger1("", mApplyPlugDataBean.getLat(), mApplyPlugDataBean.getLng(), mApplyPlugDataBean.getProvince(),
                                mApplyPlugDataBean.getCity(), mApplyPlugDataBean.getDistrict(), mApplyPlugDataBean.getAddress(), mApplyPlugDataBean.getAddressExt(),
                                mApplyPlugDataBean.getQuantity(), mApplyPlugDataBean.getCarType(), mApplyPlugDataBean.getUid(), mApplyPlugDataBean.getUsername(),
                                mApplyPlugDataBean.getAreaOtherRequirement(),mApplyPlugDataBean.getEmail(), mApplyPlugDataBean.getPhone()) :
                        getZzApi().applyForCharger2(mApplyPlugDataBean.getId(), mApplyPlugDataBean.getUsername(),
                                mApplyPlugDataBean.getEmail(), mApplyPlugDataBean.getPhone(), mApplyPlugDataBean.getUid()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(PausedHandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                dialog.dismiss();
                                // On success a confirmation dialog appears whose button leaves the
                                // screen through onBackPressed; on failure the server message is
                                // shown unless isExpire is true.
                                if (baseModel.isSuccess()) {
                                    CenterDialog.create(getActivity(), null, "您的桩主申请已提交成功", null, null, "确定",
                                            new IDialog.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogPlus dialog, View view) {
                                                    dialog.dismiss();
                                                    getActivity().onBackPressed();
                                                }
                                            }).show();
                                } else if (!baseModel.isExpire())
                                    Toost.message(baseModel.getMessage());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any error, including a timeout, dismisses the dialog and shows a
                                // fixed failure message; this request has no retry.
                                dialog.dismiss();
                                Toost.message("网络异常，提交失败");
                            }
                        });
                break;
        }
    }

    @Override
    protected String getName() {
        return "桩主申请";
    }

    public void onNewIntent(Intent intent) {
        // A new intent reloads the list. Entries replace the ones already held.
        requestData(LoadType.New);
    }
}
