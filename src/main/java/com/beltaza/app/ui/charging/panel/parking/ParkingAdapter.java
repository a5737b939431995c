/*
 * Shows the parking spots of one charging site in a RecyclerView, with one row per
 * ChargingParkingSpot or a single placeholder row when the list is empty. getItemCount,
 * getItemViewType and getItem together produce that extra row. onBindViewHolder fills each data
 * row from its spot, the shared Spot and the optional operator detail, and sets the row's status
 * and its unlock button through unlockStatus, enable and disable. Tapping a row opens a detail
 * dialog that can submit a repair request. The unlock button can release a lock or contact the
 * user who is charging, and SizeProvider supplies the divider heights.
 */
package com.beltaza.app.ui.charging.panel.parking;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.SizeDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.ChargingOperatorDetail;
import com.beltaza.app.bean.ChargingParkingSpot;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.order.OrderManager;
import com.beltaza.app.ui.charging.charger.ChargerUtils;
import com.beltaza.app.ui.charging.charger.ChargingDialogs;
import com.beltaza.app.ui.my.login.BindPhoneFragment;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

class ParkingAdapter extends RecyclerArrayAdapter<ChargingParkingSpot, RecyclerView.ViewHolder>
        implements SizeDivider.SizeProvider {

    /**
     * STUB_EMPTY is used only for the placeholder row shown while the data list is empty, and
     * STUB_DATA is used for every real row.
     */
    private static final int STUB_EMPTY = 0;
    private static final int STUB_DATA = 1;

    /**
     * Holds one item_parking row. The constructor binds its fields with ButterKnife, so they are
     * set from then on.
     */
    static class ParkingViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.speed)
        ImageView mSpeed;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.status_icon)
        ImageView mStatusIcon;
        @Bind(R.id.status_text)
        TextView mStatusText;
        @Bind(R.id.operator)
        TextView mOperator;
        @Bind(R.id.payment)
        TextView mPayment;
        @Bind(R.id.pay_way)
        TextView mPayWay;
        @Bind(R.id.unlock)
        TextView mUnlock;
        @Bind(R.id.item)
        LinearLayout mItem;

        ParkingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by every row. Its operate type picks the fallback operator label, and it is passed to
     * the lock toggle. onBindViewHolder dereferences it for data rows, so it must not be null when
     * the list has data.
     */
    private Spot mSpot;
    /**
     * May be null, in which case the per-type fallback label is shown instead of its name.
     */
    private ChargingOperatorDetail mChargingOperatorDetail;
    /**
     * Pixel sizes are computed once from dp: 10dp between rows and 15dp for the compound icons in
     * each row.
     */
    private int mDividerSize;
    private int mIconSize;

    ParkingAdapter(@NonNull Fragment fragment, @NonNull List<ChargingParkingSpot> data, Spot spot, ChargingOperatorDetail chargingOperatorDetail) {
        super(fragment.getActivity(), data);
        mSpot = spot;
        mChargingOperatorDetail = chargingOperatorDetail;
        mDividerSize = AndroidUtils.dp2px(mActivity, 10.0F);
        mIconSize = AndroidUtils.dp2px(mActivity, 15.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than STUB_DATA gets the empty layout. The anonymous subclass is
        // needed because RecyclerView.ViewHolder is abstract.
        switch (viewType) {
            case STUB_DATA:
                return new ParkingViewHolder(mInflater.inflate(R.layout.item_parking, parent, false));
            default:
                return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_parking_empty, parent, false)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A recycled holder keeps whatever an earlier bind set. Each data row therefore resets
        // state that later branches may change: the unlock button is enabled first, and the status
        // text color is set to gray before the status branch runs.
        switch (getItemViewType(position)) {
            case STUB_DATA:
                final ChargingParkingSpot charger = getItem(position);
                final AccountUser chargingUser = charger.getChargingUser();
                final ParkingViewHolder parkHolder = (ParkingViewHolder) holder;
                // setCompoundDrawables draws with each drawable's current bounds, so every icon is
                // sized to mIconSize first.
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_charger_operator);
                if (drawable != null) {
                    drawable.setBounds(0, 0, mIconSize, mIconSize);
                    parkHolder.mOperator.setCompoundDrawables(drawable, null, null, null);
                }
                drawable = mActivity.getResources().getDrawable(R.drawable.ic_fee_des);
                if (drawable != null) {
                    drawable.setBounds(0, 0, mIconSize, mIconSize);
                    parkHolder.mPayment.setCompoundDrawables(drawable, null, null, null);
                }
                drawable = mActivity.getResources().getDrawable(R.drawable.ic_pay_types);
                if (drawable != null) {
                    drawable.setBounds(0, 0, mIconSize, mIconSize);
                    parkHolder.mPayWay.setCompoundDrawables(drawable, null, null, null);
                }
                enable(parkHolder.mUnlock);
                // A tap opens the detail dialog, its button opens the repair dialog, and that
                // dialog's button sends the request. On success the detail dialog closes as well.
                // On a failed result or an error only the loading and repair dialogs close, and
                // the detail dialog stays open.
                parkHolder.mItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialogs.parkingDetail(mActivity, charger.getChargerModel().getPowerDesc(), charger.getChargingFeeDesc(), charger.getPayTypeDesc(), new IDialog.OnClickListener() {
                            @Override
                            public void onClick(final DialogPlus dialogOuter, View view) {
                                Dialogs.plugRepair(mActivity, new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogPlus dialog, View view) {
                                        final BlockDialog dialogLoading = BlockDialog.create(mActivity);
                                        dialogLoading.show();
                                        // The request runs on the io scheduler, and its result
                                        // arrives through a PausedHandlerScheduler built on the
                                        // activity's handler, so mActivity must be a BaseActivity.
                                        Api.getParkingApi().submitRepairRequest(charger.getChargerId())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(PausedHandlerScheduler.from(((BaseActivity) mActivity).getHandler()))
                                                .subscribe(new Action1<BaseModel>() {
                                                    @Override
                                                    public void call(BaseModel baseModel) {
                                                        if (baseModel.isSuccess()) {
                                                            Toost.message("提交成功");
                                                            dialogOuter.dismiss();
                                                        } else {
                                                            Toost.message(baseModel.getMessage());
                                                        }
                                                        dialogLoading.dismiss();
                                                        dialog.dismiss();
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        Toost.message(throwable.getMessage());
                                                        dialogLoading.dismiss();
                                                        dialog.dismiss();
                                                    }
                                                });
                                    }
                                });
                            }
                        });
                    }
                });
                parkHolder.mSpeed.setImageResource(getSpeed(charger.getChargerModel().getSpotType()));
                parkHolder.mName.setText(charger.getParkNo() == null ? "" : charger.getParkNo());
                // The operator label is the spot's own description when it is non-empty, otherwise
                // the operator detail's name when a detail exists, otherwise a fixed label for the
                // site's operate type. For example, an empty description, a null detail and
                // OPERATETYPE_PUBLIC give 公共.
                String desc = charger.getOperatorDesc();
                switch (mSpot.getOperateType()) {
                    case Spot.OPERATETYPE_PERSONAL:
                        parkHolder.mOperator.setText(TextUtils.isEmpty(desc) ? mChargingOperatorDetail == null ? "个人" : mChargingOperatorDetail.getName() : desc);
                        break;
                    case Spot.OPERATETYPE_PUBLIC:
                        parkHolder.mOperator.setText(TextUtils.isEmpty(desc) ? mChargingOperatorDetail == null ? "公共" : mChargingOperatorDetail.getName() : desc);
                        break;
                    case Spot.OPERATETYPE_OPERATIONS:
                        parkHolder.mOperator.setText(TextUtils.isEmpty(desc) ? mChargingOperatorDetail == null ? "运营" : mChargingOperatorDetail.getName() : desc);
                        break;
                }
                // Empty fee text shows a fixed unknown-fee label, and otherwise the text is placed
                // after a prefix. The pay-type line is hidden when its text is empty.
                parkHolder.mPayment.setText(TextUtils.isEmpty(charger.getChargingFeeDesc()) ? "收费情况未知" : String.format("收费方式：%s", charger.getChargingFeeDesc()));
                parkHolder.mPayWay.setText(charger.getPayTypeDesc());
                parkHolder.mPayWay.setVisibility(TextUtils.isEmpty(charger.getPayTypeDesc()) ? View.GONE : View.VISIBLE);
                // For status codes -1, 0 and -3 the unlock button is left to unlockStatus, and -2
                // hides it. Any other value is treated as an active session: 10 and 20 get their
                // own labels, every other value gets the charging label, and the text turns
                // darker.
                parkHolder.mStatusText.setTextColor(0XFF999999);
                if (charger.getStatus() == -1) {
                    parkHolder.mStatusIcon.setImageResource(R.drawable.ic_parking_status_offline);
                    parkHolder.mStatusText.setText("未联网");
                    unlockStatus(parkHolder, charger);
                } else if (charger.getStatus() == -2) {
                    parkHolder.mStatusIcon.setImageResource(R.drawable.ic_parking_status_repair);
                    parkHolder.mStatusText.setText("维护中");
                    parkHolder.mUnlock.setVisibility(View.GONE);
                } else if (charger.getStatus() == 0) {
                    parkHolder.mStatusIcon.setImageResource(R.drawable.ic_parking_status_free);
                    parkHolder.mStatusText.setText("空闲中");
                    unlockStatus(parkHolder, charger);
                } else if (charger.getStatus() == -3) {
                    parkHolder.mStatusIcon.setImageResource(R.drawable.ic_parking_status_occupy);
                    parkHolder.mStatusText.setText("占用中");
                    unlockStatus(parkHolder, charger);
                } else {
                    if (charger.getStatus() == 10) {
                        parkHolder.mStatusText.setText("预约中");
                    } else if (charger.getStatus() == 20) {
                        parkHolder.mStatusText.setText("连接中");
                    } else {
                        parkHolder.mStatusText.setText("充电中");
                    }
                    parkHolder.mStatusText.setTextColor(0XFF333333);
                    parkHolder.mUnlock.setVisibility(View.VISIBLE);
                    // With a charging user present, the button depends on who that user is.
                    // Another user with a contact phone gets a contact action, and another user
                    // without one gets a disabled button. The signed-in user sees a disabled
                    // unlock button only while the lock is LOCKSTATUS_LOCKED; otherwise the button
                    // is hidden.
                    if (chargingUser != null) {
                        // Compares by account id, which requires a signed-in account whose id is
                        // not null.
                        if (!App.getAccountUser().getId().equals(chargingUser.getId())) {
                            if (chargingUser.getDetailInfo() != null && !TextUtils.isEmpty(chargingUser.getDetailInfo().getMovePhone())) {
                                parkHolder.mUnlock.setText("联系当前充电车主");
                                parkHolder.mUnlock.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Contacting the owner needs the signed-in user's own
                                        // bound phone. Without one, a dialog offers to open
                                        // BindPhoneFragment instead.
                                        String bindingPhone = App.getAccountUser().getAccountInfo().getBindingPhone();
                                        if (!TextUtils.isEmpty(bindingPhone)) {
                                            Dialogs.phoneCall(mActivity, chargingUser.getDetailInfo().getMovePhone(), new IDialog.OnClickListener() {
                                                @Override
                                                public void onClick(DialogPlus dialog, View view) {
                                                    ChargingDialogs.dialConfirm(mActivity, chargingUser.getDetailInfo().getMovePhone());
                                                    dialog.dismiss();
                                                }
                                            });
                                        } else {
                                            Dialogs.phoneBind(mActivity, "您需要绑定手机号码后才能联系车主", new IDialog.OnClickListener() {
                                                @Override
                                                public void onClick(DialogPlus dialog, View view) {
                                                    Activities.startActivity(mActivity, BindPhoneFragment.class);
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                parkHolder.mUnlock.setText("暂无当前车主联系方式");
                                disable(parkHolder.mUnlock);
                            }
                        } else {
                            if (ChargingParkingSpot.LOCKSTATUS_LOCKED == charger.getLockStatus()) {
                                parkHolder.mUnlock.setVisibility(View.VISIBLE);
                                parkHolder.mUnlock.setText("解开地锁");
                                disable(parkHolder.mUnlock);
                            } else {
                                parkHolder.mUnlock.setVisibility(View.GONE);
                            }
                        }
                        // The charging user's avatar replaces the status icon. It is cropped to a
                        // circle, and the default head is shown until it loads.
                        Glide.with(mActivity).load(chargingUser.getImage()).bitmapTransform(new CropCircleTransformation(mActivity)).placeholder(R.drawable.ic_head_default).into(parkHolder.mStatusIcon);
                    } else {
                        parkHolder.mUnlock.setText("暂无当前车主信息");
                        parkHolder.mStatusIcon.setImageResource(R.drawable.ic_head_default);
                        disable(parkHolder.mUnlock);
                    }
                }
                break;
            case STUB_EMPTY:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the placeholder only while the real list is empty. With 0 spots,
        // getItemCount is 1 and position 0 is STUB_EMPTY. With 3 spots, positions 0 to 2 are all
        // STUB_DATA.
        if (super.getItemCount() == 0 && position == 0) {
            return STUB_EMPTY;
        }
        return STUB_DATA;
    }

    /**
     * Returns null for the placeholder row, so callers never index into the empty backing list.
     */
    @Override
    public ChargingParkingSpot getItem(int position) {
        switch (getItemViewType(position)) {
            case STUB_DATA:
                return super.getItem(position);
            case STUB_EMPTY:
                return null;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder is shown.
        return super.getItemCount() == 0 ? 1 : super.getItemCount();
    }

    /**
     * enable and disable change the button's enabled flag, text color and border together, so its
     * look matches whether it accepts clicks.
     */
    private void enable(TextView button) {
        button.setEnabled(true);
        button.setTextColor(mActivity.getResources().getColor(R.color.ic_unlock_text_color));
        button.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_border_corners3_trans_red));
    }

    /**
     * Type 1 gives ic_charger_slow, type 2 gives ic_charger_quick, and any other type returns 0
     * instead of a drawable id.
     */
    private int getSpeed(int spotType) {
        switch (spotType) {
            case 1:
                return R.drawable.ic_charger_slow;
            case 2:
                return R.drawable.ic_charger_quick;
        }
        return 0;
    }

    /**
     * Shows the button and sets the unlock text first. While an order exists the button is
     * disabled. Otherwise lock status 70 enables it with an unlock action, 10 disables it, and any
     * other value hides it.
     */
    private void unlockStatus(final ParkingViewHolder holder, final ChargingParkingSpot charger) {
        holder.mUnlock.setVisibility(View.VISIBLE);
        holder.mUnlock.setText("解开地锁");
        if (OrderManager.instance().hasOrder()) {
            disable(holder.mUnlock);
        } else {
            switch (charger.getLockStatus()) {
                case ChargingParkingSpot.LOCKSTATUS_LOCKED:
                    enable(holder.mUnlock);
                    holder.mUnlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlocking requires a bound phone. The request goes through
                            // ChargerUtils.toggleChargerLock with the shared Spot and this row's
                            // lock id, and each of the four callbacks below closes the loading
                            // dialog.
                            if (!TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                                final BlockDialog dialogLoading = BlockDialog.create(mActivity);
                                dialogLoading.show();
                                ChargerUtils.toggleChargerLock(mSpot, charger.getLockId(), 0, ((BaseActivity) mActivity).getHandler(), new Action1<BaseModel>() {
                                    @Override
                                    public void call(BaseModel baseModel) {
                                        // A successful unlock only disables the button; the row's
                                        // status text and icon are not rebound here.
                                        if (baseModel.isSuccess()) {
                                            Toost.message("解锁成功");
                                            disable(holder.mUnlock);
                                            dialogLoading.dismiss();
                                        } else {
                                            Toost.message(baseModel.getMessage());
                                            dialogLoading.dismiss();
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Toost.message(throwable.getMessage());
                                        dialogLoading.dismiss();
                                    }
                                }, new ChargerUtils.DistanceConstraintCallback() {
                                    // Reports, instead of a result, that the current position is
                                    // unknown or too far from the site.
                                    @Override
                                    public void onNullPositionError() {
                                        Toost.message("无法获取您当前的具体位置，请在手机系统设置中打开GPS定位功能！");
                                        dialogLoading.dismiss();
                                    }

                                    @Override
                                    public void onOutOfDistance() {
                                        Toost.message("请在距离充电点1.5公里内使用该功能！");
                                        dialogLoading.dismiss();
                                    }
                                }, true);
                            } else {
                                Dialogs.phoneBind(mActivity, "您需要绑定手机号码后才能用App解开地锁", new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        Activities.startActivity(mActivity, BindPhoneFragment.class);
                                    }
                                });
                            }
                        }
                    });
                    break;
                case ChargingParkingSpot.LOCKSTATUS_UNLOCKED:
                    disable(holder.mUnlock);
                    break;
                default:
                    holder.mUnlock.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counterpart of enable: turns off clicks and switches to the gray text and border.
     */
    private void disable(TextView button) {
        button.setEnabled(false);
        button.setTextColor(mActivity.getResources().getColor(R.color.textColorPrimaryLight));
        button.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_border_corners3_white_gray));
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == 0 || position == getItemCount() ? 0 : mDividerSize;
    }


}
