/*
 * Lets the user report a community item. show lists reasons from R.array.report, and the tapped
 * reason maps to a numeric type. A confirmation dialog follows; on confirm the item's id and model
 * type are sent with that type to the community API. A blocking dialog covers the request. Success
 * shows a thank-you notice, a failed response shows the server's message as a toast, and an error
 * shows a network message. Results arrive on the fragment's handler, and the subscription is
 * handed to the fragment.
 */
package com.beltaza.app.ui.community;

import android.view.View;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.dialog.ItemSelectorDialog;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommunityReport {

    /**
     * Report type codes sent to the server. List positions 0 to 3 map in order to codes 1 to 4, so
     * the string array must list the reasons in this order.
     */
    public final int TYPE_AD = 1;
    public final int TYPE_ATTACK = 2;
    public final int TYPE_LOW = 3;
    public final int TYPE_OTHER = 4;

    private BaseFragment mFragment;
    private ItemSelectorDialog mDialog;
    private SocialModel mModel;

    public CommunityReport(BaseFragment fragment, SocialModel model) {
        mFragment = fragment;
        mModel = model;
    }

    public void show() {
        List<String> lists = Arrays.asList(mFragment.getResources().getStringArray(R.array.report));
        mDialog = new ItemSelectorDialog(mFragment.getActivity(), lists,
                new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A position above 3 sends nothing, but the selector still closes below.
                        switch (position) {
                            case 0:
                                showConfirm(TYPE_AD);
                                break;
                            case 1:
                                showConfirm(TYPE_ATTACK);
                                break;
                            case 2:
                                showConfirm(TYPE_LOW);
                                break;
                            case 3:
                                showConfirm(TYPE_OTHER);
                                break;
                        }
                        mDialog.dismiss();
                    }
                });
        mDialog.show();
    }

    /**
     * Cancel only closes the dialog; confirm closes it before the request starts.
     */
    private void showConfirm(final int type) {
        CenterDialog.create(mFragment.getActivity(), null, "是否举报该动态?",
                "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }
                },
                "确认",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                        report(type);
                    }
                }).show();
    }

    private void report(int type) {
        // Shown before subscribing and dismissed in both the success and the error callback.
        final BlockDialog dialog = BlockDialog.create(mFragment.getActivity()).show();
        Subscription subscription = Api.getCommunityApi().report(mModel.modelId, mModel.modelType, type)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dialog.dismiss();
                        if (baseModel.isSuccess()) {
                            showTips();
                        } else {
                            Toost.message(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.message("网络异常");
                    }
                });
        mFragment.addSubscription(subscription);
    }

    private void showTips() {
        CenterDialog.create(mFragment.getActivity(), null, "感谢您的举报，\n我们将在24小时内处理。",
                null, null, "我知道了",
                new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
            }
        }).show();
    }
}
