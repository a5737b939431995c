/*
 * Shows a bottom sheet where the user reports whether charging at a spot succeeded or failed, or a
 * done state if a report was already submitted. show picks which layout to inflate, and
 * renderVerify wires the fail and success buttons to a confirmation dialog. requestVerify then
 * sends the result on an I/O thread while a blocking dialog is up. On success it marks the Spot's
 * detail info as submitted, closes the sheet, notifies the listener and calls show again, so the
 * sheet reopens in its done state. The nested adapter supplies vehicle brands to a cover-flow
 * gallery.
 */
package com.beltaza.app.ui.charging.panel;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.gallery.FancyCoverFlow;
import com.obvezo.appbase.view.gallery.FancyCoverFlowAdapter;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.SpotVerification;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.charging.panel.comment.CommentListFragment;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.app.utils.JsonVehicle;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VerifyDialog {

    /**
     * codeBitList is a comma-separated string that is read only on the not-yet-verified path, so
     * null is acceptable when the detail info already reports a submission, as in the call from
     * requestVerify.
     */
    public static void show(final BaseFragment fragment, final Spot spot, final String codeBitList, final VerifyListener listener) {
        final Activity activity = fragment.getActivity();
        final BottomDialog bottomDialog = new BottomDialog.Builder(activity)
                .content(R.layout.dialog_content_charger_verify)
                .footer(R.layout.dialog_bottom_footer)
                .build().show();
        final DialogPlus dialog = bottomDialog.getDialog();
        // The footer's cancel button only dismisses the sheet and sends nothing.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only one of the two stubs is inflated, so the sheet shows either the done view or the
        // verify buttons, never both.
        if (spot.getDetailInfo().isDidSubmitVerification()) {
            ViewStub stub = (ViewStub) dialog.findViewById(R.id.verified);
            stub.inflate();
        } else {
            ViewStub stub = (ViewStub) dialog.findViewById(R.id.verify);
            View view = stub.inflate();
            List<SpotVerification> spotVerificationList = spot.getDetailInfo().getVerificationList();
            // The first-verifier hint is visible only when the spot has no prior verifications: a
            // null list or size 0 shows it, while a list of, say, 2 entries hides it.
            view.findViewById(R.id.verify_first_hint).setVisibility(spotVerificationList != null && spotVerificationList.size() != 0 ? View.GONE : View.VISIBLE);
            renderVerify(fragment, dialog, spot, view, codeBitList, listener);
        }
    }

    /**
     * Called once the server has accepted a verification, just before the sheet reopens in its
     * done state; requestVerify skips it when null.
     */
    public interface VerifyListener {
        void verified();
    }

    /**
     * Splits the comma-separated codes into a list (for example "a,b" gives two entries) and
     * attaches one shared click handler to the fail and success buttons. codeBitListString must be
     * non-null here, because split is called on it directly.
     */
    private static void renderVerify(final BaseFragment fragment, final DialogPlus preDialog, final Spot spot, View view, final String codeBitListString, final VerifyListener listener) {
        final String[] codeBitArray = codeBitListString.split(",");
        List<String> codeBitList = new ArrayList<>(codeBitArray.length);
        Collections.addAll(codeBitList, codeBitArray);
        JsonVehicle.query(codeBitList);
        view.findViewById(R.id.verify_btns_layout);
        View fail = view.findViewById(R.id.fail);
        View success = view.findViewById(R.id.success);
        view.findViewById(R.id.verify_desc);
        // One listener serves both buttons and tells them apart by view id, so any id other than
        // the fail id is handled as success.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int tempStatus;
                String content;
                if (v.getId() == R.id.fail) {
                    content = "确定提交验证结果为充电失败?";
                    // Status 0 means failure and 1 means success; this value is what gets sent to
                    // the server.
                    tempStatus = 0;
                    // The analytics event name depends on whether the sheet was opened from the
                    // comment list screen or from elsewhere.
                    if (fragment instanceof CommentListFragment) {
                        Analysis.onEvent(fragment.getActivity(), "充电验证失败-发表点评");
                    } else {
                        Analysis.onEvent(fragment.getActivity(), "充电验证失败-车主验证");
                    }
                } else {
                    content = "确定提交验证结果为充电成功?";
                    tempStatus = 1;
                    if (fragment instanceof CommentListFragment) {
                        Analysis.onEvent(fragment.getActivity(), "充电验证成功-发表点评");
                    } else {
                        Analysis.onEvent(fragment.getActivity(), "充电验证成功-车主验证");
                    }
                }
                // Copied into a final local so the anonymous confirm listener below can capture
                // it.
                final int status = tempStatus;
                CenterDialog.create(fragment.getActivity(), "提示", content, "取消",
                        new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        },
                        "确定", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                                // The confirmation dialog closes first, then the request starts
                                // with the bottom sheet passed as preDialog so it can be closed on
                                // success; no vehicle brand is sent.
                                requestVerify(fragment, preDialog, spot, null, status, listener);
                            }
                        })
                        .show();
            }
        };
        fail.setOnClickListener(onClickListener);
        success.setOnClickListener(onClickListener);
    }

    private static void requestVerify(final BaseFragment fragment, final DialogPlus dialog, final Spot spot, VehicleBrand vehicleBrand, int status, final VerifyListener listener) {
        // The blocking dialog stays up until one of the two callbacks dismisses it, so the success
        // and error paths must each close it.
        final BlockDialog blockDialog = BlockDialog.create(fragment.getContext()).show();
        // Sends the spot id and status, with the two middle arguments null; the call runs on the
        // I/O scheduler and results arrive on the fragment's handler.
        Api.getChargingApi().submitSpotVerification(spot.getId(), null, null, status)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(fragment.getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        blockDialog.dialog().dismiss();
                        // Setting the submitted flag before show runs makes show take the done
                        // branch, which is why null codes and a null listener are acceptable in
                        // the call below.
                        spot.getDetailInfo().setDidSubmitVerification(true);
                        dialog.dismiss();
                        if (listener != null) {
                            listener.verified();
                        }
                        show(fragment, spot, null, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        blockDialog.dialog().dismiss();
                        // On failure the spot stays unmarked and the bottom sheet stays open, so
                        // the user can try again.
                        Toost.networkWarning();
                    }
                });
    }

    /**
     * Adapter for a FancyCoverFlow gallery of vehicle brands; it keeps the cover flow reference so
     * each item can be coloured by whether it sits at the selected position.
     */
    static class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {
        private Activity mActivity;
        private Fragment mFragment;
        private FancyCoverFlow mFancyCoverFlow;
        private List<VehicleBrand> mVehicleBrandList;

        FancyCoverFlowSampleAdapter(Fragment fragment, List<VehicleBrand> vehicleBrandList, FancyCoverFlow fancyCoverFlow) {
            mActivity = fragment.getActivity();
            mFragment = fragment;
            mVehicleBrandList = vehicleBrandList;
            mFancyCoverFlow = fancyCoverFlow;
        }

        @Override
        public int getCount() {
            // A null brand list counts as zero items, so the gallery requests none.
            return mVehicleBrandList != null ? mVehicleBrandList.size() : 0;
        }

        @Override
        public VehicleBrand getItem(int i) {
            return mVehicleBrandList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are simply positions, so they change whenever the list is reordered.
            return i;
        }

        @Override
        public View getCoverFlowItem(final int position, View reuseableView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Holder pattern: a new view is inflated and tagged with its holder only when no
            // recycled view is offered, and a recycled view reuses its tagged holder.
            if (reuseableView == null) {
                reuseableView = LayoutInflater.from(mActivity).inflate(R.layout.item_verify_car, viewGroup, false);
                holder = new ViewHolder(reuseableView);
                reuseableView.setTag(holder);
            } else {
                holder = (ViewHolder) reuseableView.getTag();
            }
            VehicleBrand vehicleBrand = getItem(position);
            // The label is the brand name followed by its first vehicle model's name, so every
            // brand needs at least one model or get(0) throws.
            holder.mName.setText(String.format("%s %s", vehicleBrand.getName(), vehicleBrand.getVehicleModels().get(0).getName()));
            // The selected position gets the darker opaque grey 0xFF333333, and all other
            // positions get the lighter 0xFF999999.
            holder.mName.setTextColor(mFancyCoverFlow.getSelectedItemPosition() == position ? 0xFF333333 : 0xFF999999);
            ImageLoader.loadAssertIcon(holder.mIcon, vehicleBrand.getIcon());
            return reuseableView;
        }

        /**
         * Fields are filled by ButterKnife's generated binder, which requires both views to exist
         * in the item layout.
         */
        class ViewHolder {
            @Bind(R.id.icon)
            ImageView mIcon;
            @Bind(R.id.name)
            TextView mName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
