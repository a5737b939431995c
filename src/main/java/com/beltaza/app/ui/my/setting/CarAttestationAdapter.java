/*
 * Lists a user's vehicle records in a RecyclerView, with one extra trailing row for loading more
 * whenever mMore.canShow() is true; getItemCount, getItemViewType and getItem all apply that same
 * rule, so positions line up. Each data row shows brand and model names resolved through
 * JsonVehicle and the plate number, plus a certification status in mode 0. Mode 0 opens a detail
 * or edit screen on tap and offers deletion on long press for failed or uncertified records. Any
 * other mode returns the tapped record as the activity result. Deletion calls the API on the io
 * scheduler and refreshes the fragment on success.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.bean.VehicleModel;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.app.utils.JsonVehicle;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarAttestationAdapter extends BaseRecyclerAdapter<UserVehicleRecord, RecyclerView.ViewHolder>
        implements DrawableDivider.DrawableProvider {

    //-1 审核中 1 认证成功 -2 认证失败 0 未认证
    public static final int CERTIFIED_STATUS_VERIFYING = -1;
    //审核失败,
    public static final int CERTIFIED_STATUS_VERIFYED_FAIL = -2;
    public static final int CERTIFIED_STATUS_VERIFYED_SUCCESS = 1;
    public static final int CERTIFIED_STATUS_VERIFYED_REPLAY = -3;

    public static final int CERTIFIED_STATUS_NOVERIFY = 0;

    private static final int TYPE_DATA = 1;
    private static final int TYPE_MORE = 2;

    private CarAttestationFragment mFragment;
    private int mDividerSize;
    private Drawable mDividerDrawable;
    /**
     * A value of 0 selects the status-and-edit behaviour in setData. Any other value switches rows
     * to picking a record for the calling activity.
     */
    private final int mType;

    public CarAttestationAdapter(@NonNull CarAttestationFragment fragment, @NonNull List<UserVehicleRecord> data, int type, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        mType = type;
        mDividerSize = 1;
        // The divider drawable comes from a color resource, and dividerSize pairs it with a size
        // of 1.
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_car_attestation, parent, false));
                break;
            case TYPE_MORE:
                // The more row uses MoreHolder with the shared mMore callback and gets its own
                // item background.
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                DataHolder dataHolder = (DataHolder) holder;
                UserVehicleRecord item = getItem(position);
                setData(dataHolder, item);
                break;
            case TYPE_MORE:
                // updateStatus is inherited from the base adapter. The more row carries no
                // UserVehicleRecord.
                updateStatus(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 records and canShow() true, getItemCount is 6 and only position 5 is
        // TYPE_MORE. With canShow() false, all 5 positions are data rows.
        boolean hasMore = mMore.canShow();
        return (hasMore && position == getItemCount() - 1) ? TYPE_MORE : TYPE_DATA;
    }

    private void setData(DataHolder holder, final UserVehicleRecord item) {
        // Brand and model names are looked up by id from JsonVehicle on every bind and joined with
        // a space.
        VehicleBrand brand = JsonVehicle.getBrand(item.getBrandId());
        VehicleModel model = JsonVehicle.getModel(item.getVehicleId());
        holder.mBrandName.setText(brand.getName() + " " + model.getName());
        // Falls back to a placeholder label when the plate is null or empty, as TextUtils.isEmpty
        // treats both alike.
        if (!TextUtils.isEmpty(item.getCarNo())) {
            holder.mCarNo.setText("车牌号:" + item.getCarNo());
        } else {
            holder.mCarNo.setText("车牌号:" + "暂无");
        }
        String icon;
        if (!TextUtils.isEmpty(brand.getIcon())) {
            icon = brand.getIcon();
            ImageLoader.loadAssertIcon(holder.mIcon, icon, 8, 0);
        } else {
            holder.mIcon.setImageDrawable(null);
        }
        if (mType == 0) {
            // Each handled status sets its own label and ARGB text color.
            switch (item.getStatus()) {
                case CERTIFIED_STATUS_VERIFYING:
                    holder.mStateType.setText("审核中");
                    holder.mStateType.setTextColor(0xffd6d6d6);
                    break;
                case CERTIFIED_STATUS_VERIFYED_FAIL:
                    holder.mStateType.setText("认证失败");
                    holder.mStateType.setTextColor(0xffe86752);
                    break;
                case CERTIFIED_STATUS_VERIFYED_SUCCESS:
                    holder.mStateType.setText("认证成功");
                    holder.mStateType.setTextColor(0xff17c072);
                    break;
                case CERTIFIED_STATUS_NOVERIFY:
                    holder.mStateType.setText("未认证");
                    holder.mStateType.setTextColor(0xffd6d6d6);
                    break;
            }
            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is read from the captured record at tap time, not at bind time.
                    // Certified records open the success screen. All others open the add screen
                    // with the record, plus isCarAuthFailure=true for failed ones. Both screens
                    // are started with CarAttestationFragment.REQUEST_CODE_REFRESH.
                    if (item.getStatus() == CERTIFIED_STATUS_VERIFYED_SUCCESS) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        Activities.startActivity(mFragment, CarAttestationSuccessFragment.class, bundle, CarAttestationFragment.REQUEST_CODE_REFRESH);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        if (item.getStatus() == CERTIFIED_STATUS_VERIFYED_FAIL) {
                            bundle.putBoolean("isCarAuthFailure", true);
                        }
                        Activities.startActivity(mFragment, AddCarAttestationFragment.class, bundle, CarAttestationFragment.REQUEST_CODE_REFRESH);
                    }
                }
            });
            holder.mItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only failed or uncertified records offer deletion. Returning false for the
                    // rest leaves the long press unconsumed.
                    if (item.getStatus() == CERTIFIED_STATUS_VERIFYED_FAIL
                            || item.getStatus() == CERTIFIED_STATUS_NOVERIFY) {
                        SettingDialogs.deleteCar(mFragment.getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delete(item);
                            }
                        });
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // Pick mode shows no status. The empty text and fixed color overwrite whatever a
            // recycled holder showed before.
            holder.mStateType.setText("");
            holder.mStateType.setTextColor(0xffd6d6d6);
            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", item);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // Hands the tapped record back under the "data" key with RESULT_OK, then
                    // closes the host activity.
                    mFragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    mFragment.getActivity().finish();
                }
            });
            holder.mItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SettingDialogs.deleteOrSetDefault(mFragment.getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The shared callback tells the dialog's buttons apart by view id.
                            if (v.getId() == R.id.delete) {
                                delete(item);
                            } else if (v.getId() == R.id.set_default) {
                                // TODO: 暂时没做
                            }
                        }
                    });
                    return true;
                }
            });
        }
    }

    @Override
    public UserVehicleRecord getItem(int position) {
        // 加个 More
        boolean hasMore = mMore.canShow();
        // Returns null for the trailing more row instead of reading past the record list.
        return (hasMore && position == getItemCount() - 1) ? null : super.getItem(position);
    }

    @Override
    public int getItemCount() {
        int more = mMore.canShow() ? 1 : 0;
        return super.getItemCount() + more;
    }

    private void delete(UserVehicleRecord cerCar) {
        // A blocking dialog covers the request. Both the success and the error action dismiss it,
        // and only success refreshes the list.
        final DialogPlus dialog = BlockDialog.create(mFragment.getActivity()).show().dialog();
        // The request runs on the io scheduler and is retried by ApiUtils.timeoutRetry(). Results
        // are delivered through PausedHandlerScheduler on the fragment's handler, and the
        // subscription is registered with the fragment.
        Subscription subscription = Api.getMyApi()
                .deleteMyCar(cerCar.getId())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dialog.dismiss();
                        mFragment.refresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        dialog.dismiss();
                    }
                });
        mFragment.addSubscription(subscription);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // 不是第一个和不是最后一个
        return (position == 0 || position == getItemCount()) ? 0 : mDividerSize;
    }

    /**
     * Row views bound by ButterKnife from item_car_attestation. The field names match those
     * assigned in the ViewBinder.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.state_type)
        TextView mStateType;
        @Bind(R.id.brandName)
        TextView mBrandName;
        @Bind(R.id.car_no)
        TextView mCarNo;
        @Bind(R.id.item_layout)
        RelativeLayout mItemLayout;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
