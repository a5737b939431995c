/*
 * Hosts a web page in a BaseWebView and bridges it to native features through a Native object.
 * onViewCreated wires that object in as the view's listener, its URL-loading handler and the
 * JavaScript interface named "native", all before mUrl is loaded, so page scripts can use it from
 * the first load. Screens started for a result (photo picking, login, phone binding, payment,
 * contact info, redirects) come back through onActivityResult. That method returns each outcome to
 * the page either through Native or by running JsBridge JavaScript in the view.
 */
package com.beltaza.app.ui.browse;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.BaseBrowseFragment;
import com.beltaza.app.ui.BaseWebView;
import com.beltaza.app.ui.my.MyApi;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BrowseFragment extends BaseBrowseFragment {

    /**
     * Same instance as the base class's mWebView, cast once so BaseWebView-only calls such as
     * login and doApply are available.
     */
    private BaseWebView mBaseWebView;

    /**
     * Null until onViewCreated assigns it; onActivityResult uses it to hand back a picked photo.
     */
    private Native mNative;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast relies on the base class supplying a BaseWebView; any other WebView type throws
        // ClassCastException here.
        mBaseWebView = (BaseWebView) mWebView;
        mNative = new Native(mBaseWebView, mProgressBar, this, new Native.Listener() {
            @Override
            public void hideShare(boolean hide) {
                // Share stays hidden if either the page asks for it or mHideShare is set; it is
                // shown again only when both are false.
                if (hide || mHideShare) {
                    BrowseFragment.this.hideShare();
                } else {
                    if (mShareView != null)
                        mShareView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void updateTitle(String title) {
                // A title set by the caller wins, so the page title is applied only when mTitle is
                // empty. The title argument is not used; the text is read from
                // mWebView.getTitle().
                if (TextUtils.isEmpty(mTitle) && mTitleView != null)
                    mTitleView.setText(mWebView.getTitle());
            }
        });
        mBaseWebView.setListener(mNative);
        mBaseWebView.setWebUrlLoadingInterface(mNative);
        // Registered before loadUrl so the page's scripts can reach this object as window.native.
        mBaseWebView.addJavascriptInterface(mNative, "native");
        // Share starts hidden; Native's hideShare callback can show it later.
        hideShare();
        mBaseWebView.loadUrl(mUrl);
    }

    public WebView getWebView() {
        return mBaseWebView;
    }

    /**
     * Creates a charge on the server from the given JSON and hands it to a local payment activity.
     * A blocking dialog covers the screen until the request succeeds or fails. The request runs on
     * the io scheduler, timeouts are retried per ApiUtils.timeoutRetry, and results are delivered
     * on the fragment's handler through PausedHandlerScheduler.
     */
    private void webViewCallNativePay(String chargeJson) {
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscription = Api.getMyApi().chargeCreate(chargeJson, "wx")
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.ChargeCreateResponse>() {
                    @Override
                    public void call(MyApi.ChargeCreateResponse res) {
                        dialog.dismiss();
                        if (res.isSuccess()) {
                            // The response data is serialized back to JSON because the payment
                            // activity takes the charge as a string extra.
                            String charge = App.getGson().toJson(res.getData());
                            Intent intent = new Intent();
                            String packageName = getActivity().getPackageName();
                            // The target activity is resolved inside this app's own package; for a
                            // package a.b it becomes a.b.wxapi.WXPayEntryActivity.
                            ComponentName componentName = new ComponentName(packageName,
                                    packageName + ".wxapi.WXPayEntryActivity");
                            intent.setComponent(componentName);
                            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
                                    charge);
                            startActivityForResult(intent, Native.REQUEST_CODE_PAYMENT);
                            getActivity().setResult(Activity.RESULT_OK);
                        } else {
                            Toost.message(res.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });
        // Passed to the base class's addSubscription along with the fragment's other
        // subscriptions.
        addSubscription(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is a Native constant; codes not listed are ignored after the super
        // call.
        switch (requestCode) {
            case Native.REQUEST_CODE_IMAGE_GALLERY://照片上传回调
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first selected resource is sent on, and an empty or null list sends
                    // nothing. A non-OK result calls onSelectPhotoBack with null instead.
                    ArrayList<Resource> pictList = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                    if (pictList != null && pictList.size() > 0) {
                        Resource resource = pictList.get(0);
                        if (resource != null) {
                            mNative.onSelectPhotoBack(resource);
                        }
                    }
                } else {
                    mNative.onSelectPhotoBack(null);
                }
                break;
            case Native.REQUEST_CODE_LOGIN://登录页面回调
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful login the view gets the current App token; a non-OK
                    // result leaves the page as it is.
                    mBaseWebView.login(App.getToken());
                }
                break;
            case Native.REQUEST_BIND_PHONE:
                if (resultCode == Activity.RESULT_OK) {
                    // The page's JsBridge.bindMobile receives 'success' or 'cancel' based only on
                    // the result code.
                    mBaseWebView.loadUrl("javascript:JsBridge.bindMobile('success')");
                } else {
                    mBaseWebView.loadUrl("javascript:JsBridge.bindMobile('cancel')");
                }
                break;
            case Native.REQUEST_CODE_PAYMENT://wx支付回调
                if (resultCode == Activity.RESULT_OK) {
                    // -1 stands for a missing or unrecognized pay_result, and in that case message
                    // keeps the error_msg extra unchanged.
                    int statusCode = -1;
                    String message;
                    String result = data.getExtras().getString("pay_result");
                    message = data.getExtras().getString("error_msg");
                    if (result != null) {
                        // Maps the result string to a code, then the code to a localized message.
                        // For example, "fail" becomes 1 and shows R.string.charge_fail in place of
                        // error_msg.
                        switch (result) {
                            case "success":
                                statusCode = 0;
                                break;
                            case "fail":
                                statusCode = 1;
                                break;
                            case "cancel":
                                statusCode = 2;
                                break;
                            case "invalid":
                                statusCode = 3;
                                break;
                        }
                        switch (statusCode) {
                            case 0:
                                message = getString(R.string.charge_success);
                                break;
                            case 1:
                                message = getString(R.string.charge_fail);
                                break;
                            case 2:
                                message = getString(R.string.charge_cancel);
                                break;
                            case 3:
                                message = getString(R.string.charge_invalid);
                                break;
                        }
                    }
                    Toost.message(message);
                } else {
                    // Any non-OK result, including leaving the payment screen with back, shows the
                    // cancel message.
                    Toost.message(R.string.charge_cancel);
                }
                break;
            case Native.REQUEST_CODE_CONTACT_INFO://创建订单
                // Only a non-OK result calls doApply; an OK result does nothing here.
                if (resultCode != Activity.RESULT_OK) {
                    mBaseWebView.doApply();
                }
                break;
            case Native.REQUEST_CODE_REDIRECT://h5页面跳h5页面回调
                // Runs whatever the result code is, telling the page to step back through
                // JsBridge.goback.
                mBaseWebView.loadUrl("javascript:JsBridge.goback()");
                break;
        }
    }

}
