/*
 * Two-level picker list shown in a dialog for choosing a vehicle. It first lists brands, and
 * tapping a brand replaces the items with that brand's models and reports level 2 to the level
 * listener. Tapping a model passes the dialog, the remembered brand and the model to the item
 * click listener. Both click handlers share one timestamp, so a tap within 500 ms of the previous
 * tap is ignored. The adapter also supplies the list's divider drawable, size and margins,
 * indenting dividers while brands are shown.
 */
package com.beltaza.app.ui.my.setting;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.bean.VehicleModel;
import com.beltaza.app.utils.ImageLoader;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

public class AddCarBrandNewAdapter extends RecyclerArrayAdapter<Object, RecyclerView.ViewHolder>
        implements DrawableDivider.DrawableProvider, FlexibleDivider.MarginProvider {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Models of the chosen brand; model clicks index into this list by adapter position.
     */
    private List<VehicleModel> mSubBrand = new ArrayList<>();
    /**
     * Time of the most recent tap on any row, used for the 500 ms guard in both click handlers.
     */
    private long secondTime = 0;// 再次点击的时间
    private VehicleBrand mSuperBrand;
    private Drawable mDividerDrawable;
    /**
     * Set on each bind to whether the bound row is a brand, and read by dividerStartMargin.
     */
    private boolean mFirst = true;
    private Fragment mFragment;
    private int mMarginSize;
    private DialogPlus mDialog;
    private OnLevelListener mOnLevelListener;

    public AddCarBrandNewAdapter(@NonNull Fragment fragment, DialogPlus dialog, @NonNull List<Object> items) {
        super(fragment.getActivity(), items);
        mFragment = fragment;
        mDialog = dialog;
        // The divider is drawn from a color resource, and the margin is 54 dp converted to pixels.
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.dividerX1, mActivity.getTheme());
        mMarginSize = AndroidUtils.dp2px(fragment.getContext(), 54);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(mInflater.inflate(R.layout.item_add_car_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setData((DataHolder) holder, position);
    }

    private void setData(final DataHolder holder, final int position) {
        if (mItems.get(position) instanceof VehicleBrand) {
            mFirst = true;
            final VehicleBrand brand = (VehicleBrand) mItems.get(position);
            holder.mName.setText(brand.getName());
            holder.mIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadAssertIcon(holder.mIcon, brand.getIcon());
            holder.mBackIcon.setVisibility(View.INVISIBLE);
            holder.mBrandItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long currentTime = System.currentTimeMillis();
                    // A tap within 500 ms only refreshes the timestamp, so a burst keeps being
                    // ignored. For example, with taps at 0, 400 and 800 ms only the first acts,
                    // because each later gap is 400 ms.
                    if (currentTime - secondTime < 500) {
                        secondTime = currentTime;
                    } else {
                        secondTime = currentTime;
                        mFirst = false;
                        // The brand is kept so a later model click can report it, then the item
                        // list is swapped in place and fully redrawn.
                        mSuperBrand = (VehicleBrand) mItems.get(position);
                        mSubBrand = brand.getVehicleModels();
                        mItems.clear();
                        mItems.addAll(mSubBrand);
                        notifyDataSetChanged();
                        if (mOnLevelListener != null) {
                            mOnLevelListener.onLevel(2);
                        }
                    }
                }
            });
        } else {
            mFirst = false;
            VehicleModel model = (VehicleModel) mItems.get(position);
            holder.mName.setText(model.getName());
            holder.mIcon.setVisibility(View.GONE);
            holder.mBackIcon.setVisibility(View.VISIBLE);
            // The model is also stored as the row layout's tag.
            holder.mBrandItemLayout.setTag(model);
            holder.mBrandItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - secondTime < 500) {
                        secondTime = currentTime;
                    } else {
                        secondTime = currentTime;
                        // A model tap is reported only when both a listener and a dialog were
                        // supplied.
                        if (mOnItemClickListener != null && mDialog != null) {
                            mOnItemClickListener.onItemClick(mDialog, mSuperBrand, mSubBrand.get
                                    (position));
                        }
                    }
                }
            });
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnLevelListener(OnLevelListener onLevelListener) {
        this.mOnLevelListener = onLevelListener;
    }

    static public interface OnItemClickListener {

        void onItemClick(DialogPlus dialog, VehicleBrand superBrand, VehicleModel subBrand);

    }

    static public interface OnLevelListener {
        void onLevel(int level);
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.back_icon)
        ImageView mBackIcon;
        @Bind(R.id.brand_item_layout)
        RelativeLayout mBrandItemLayout;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView r) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int i, RecyclerView r) {
        // No divider is drawn for index 0, and every other divider has size 1.
        return i == 0 ? 0 : 1;
    }

    @Override
    public int dividerStartMargin(int i, RecyclerView r) {
        // Dividers are indented by the 54 dp margin while brands with icons are shown; model rows
        // get no indent.
        return mFirst ? mMarginSize : 0;
    }

    @Override
    public int dividerEndMargin(int i, RecyclerView r) {
        return 0;
    }
}
