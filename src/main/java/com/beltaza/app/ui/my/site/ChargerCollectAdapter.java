/*
 * Lists saved charging spots in a RecyclerView, optionally followed by one "more" footer row whose
 * presence follows mMore.canShow(). getItemCount, getItemViewType and getItem each apply the same
 * canShow check, so the last position maps to the footer and getItem returns null there. Each data
 * row shows name, image, fee range, remaining and total counts, an optional soc percentage and
 * comma-separated tags in a nested horizontal list. setEditMode switches row taps from opening the
 * spot to toggling the Spot's checked flag and telling the fragment. The adapter also supplies the
 * drawable and size for the list's dividers.
 */
package com.beltaza.app.ui.my.site;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.SizeDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.list.LabelsAdapter;
import com.beltaza.app.ui.charging.map.MapUtils;
import com.beltaza.app.utils.Actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class ChargerCollectAdapter extends BaseRecyclerAdapter<Spot, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {
    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_DATA = 1;
    private static final int TYPE_MORE = 2;
    /**
     * Only stored and returned through setMap and getMap; nothing in this adapter reads it.
     */
    private Map<String, ConfigCityInfo> mMap;

    private MyChargerCollectFragment mFragment;
    /**
     * Read both while binding and inside click listeners at tap time, so a change takes effect
     * only for clicks after the rebind that setEditMode triggers.
     */
    private boolean mEditMode = false;
    private int mDividerSize;
    private Drawable mDividerDrawable;

    public ChargerCollectAdapter(@NonNull MyChargerCollectFragment fragment, @NonNull List<Spot> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        // Divider thickness of 10 dp converted to pixels once, returned by dividerSize.
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10.0F);
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    /**
     * Row holder for one spot. Each instance owns its own LabelsAdapter, which setData refills on
     * every bind.
     */
    static class CollectHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.company)
        TextView mCompany;
        @Bind(R.id.navigation)
        View mNavigation;
        @Bind(R.id.radio_button)
        RadioButton mRadioButton;
        @Bind(R.id.list)
        RecyclerView mList;
        @Bind(R.id.list_layout)
        RelativeLayout mListLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.tx_feemin)
        TextView tx_feemin;
        @Bind(R.id.tx_zlleft)
        TextView tx_zlleft;
        @Bind(R.id.tx_zltot)
        TextView tx_zltot;
        @Bind(R.id.tx_jlleft)
        TextView tx_jlleft;
        @Bind(R.id.tx_jltot)
        TextView tx_jltot;
        @Bind(R.id.tx_soc)
        TextView tx_soc;
        @Bind(R.id.image_icon) ImageView image_icon;
        @Bind(R.id.tx_soc1) TextView tx_soc1;

        public CollectHolder(Fragment fragment, View view) {
            super(view);
            // The bind call must come first, because mList is null until it has run.
            ButterKnife.bind(this, view);
            mList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // The labels adapter starts with an empty list. setData later casts mList.getAdapter()
            // back to LabelsAdapter, so it must stay the adapter set here.
            LabelsAdapter adapter = new LabelsAdapter(fragment.getActivity(), new ArrayList<>());
            mList.setAdapter(adapter);
            mList.addItemDecoration(new SizeDivider(adapter));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two constants, but getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new CollectHolder(mFragment, mInflater.inflate(R.layout.item_charger_collect, parent, false));
                break;
            case TYPE_MORE:
                // The footer holder receives mMore, the same loader whose canShow decides whether
                // this row exists.
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same view type used at creation, so the CollectHolder cast only
        // happens for data rows.
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                setData((CollectHolder) holder, position);
                break;
            case TYPE_MORE:
                updateStatus(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasMore = mMore.canShow();
        // For example, with 5 spots and canShow true, getItemCount is 6 and position 5 is the
        // footer, while positions 0 to 4 are data rows.
        return hasMore && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    private void setData(CollectHolder holder, int position) {
        // Null only for the footer position, which is never routed here, so the check guards the
        // body.
        final Spot plug = getItem(position);
        if (plug != null) {
            holder.mCompany.setText(plug.getName());
            Glide.with(mFragment.getActivity()).load(plug.getImages())
                    .bitmapTransform(new CropSquareTransformation(mFragment.getActivity()))
                    .placeholder(R.mipmap.ic_launcher).into(holder.image_icon);

            // Fees are divided by 100.0 for display. For example, min and max of 150 show "1.5",
            // while 150 and 300 show "1.5~3.0".
            if (ChargerCollectAdapter.equal(plug.getFeeMin(), plug.getFeeMax())) {
                holder.tx_feemin.setText(""+plug.getFeeMin() / 100.0);
            } else {
                holder.tx_feemin.setText(plug.getFeeMin() / 100.0 + "~" + plug.getFeeMax() / 100.0);
            }
            holder.tx_zlleft.setText(""+plug.getFastLeft());
            holder.tx_zltot.setText(""+plug.getFastTotle());
            holder.tx_jlleft.setText(""+plug.getSlowLeft());
            holder.tx_jltot.setText(""+plug.getSlowTotle());
            // Both branches set visibility explicitly because recycled holders may carry the other
            // state from a previous spot. Here, a soc of 0 hides both soc views.
            if(plug.getSoc() == 0) {
                holder.tx_soc1.setVisibility(View.GONE);
                holder.tx_soc.setVisibility(View.GONE);
            }else {
                holder.tx_soc1.setVisibility(View.VISIBLE);
                holder.tx_soc.setVisibility(View.VISIBLE);
                holder.tx_soc.setText(plug.getSoc() + "%");
            }

            // A new listener is attached on each bind so it captures this row's plug and holder.
            // In edit mode it flips plug's checked flag, mirrors it on the radio button and lets
            // the fragment recount its selection.
            holder.mPlugLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mEditMode) {
                        Actions.spotInfo(mFragment, plug.getId());
                    } else {
                        plug.setChecked(!plug.isChecked());
                        holder.mRadioButton.setChecked(plug.isChecked());
                        mFragment.setItemSelectDelete();
                    }
                }
            });

            holder.mNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mEditMode) {
                        // When App has no location, null is passed as the start point to the
                        // navigation dialog.
                        LatLng lng = App.getLocation() == null ? null : App.getLocation().getLatLng();
                        // Navigation is offered only outside edit mode, where the navigation view
                        // is also visible.
                        MapUtils.naviSelectDialog(mActivity,lng,plug.getLatLng(),plug.getAddress());
                    }
                }
            });

            // The radio state is restored from the Spot itself, because the checked flag lives on
            // the data item rather than on the recycled view.
            holder.mRadioButton.setChecked(plug.isChecked());

            List<String> labels = new ArrayList<>();
            if (plug.getTags() != null) {
                // Tags are split on commas, so "a,b" yields two labels. A null tag string leaves
                // labels empty and hides the list layout.
                String[] tags = plug.getTags().split(",");
                Collections.addAll(labels, tags);
            }
            // With no labels the nested adapter keeps its old contents, but its container is
            // hidden.
            if (labels.size() == 0) {
                holder.mListLayout.setVisibility(View.GONE);
            } else {
                holder.mListLayout.setVisibility(View.VISIBLE);
                LabelsAdapter labelsAdapter = (LabelsAdapter) holder.mList.getAdapter();
                labelsAdapter.set(labels);
            }

            if (mEditMode) {
                holder.mNavigation.setVisibility(View.GONE);
                holder.mRadioButton.setVisibility(View.VISIBLE);
                // The radio button gets the same toggle as the row click, so both paths keep the
                // Spot flag, the button and the fragment in step.
                holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plug.setChecked(!plug.isChecked());
                        holder.mRadioButton.setChecked(plug.isChecked());
                        mFragment.setItemSelectDelete();
                    }
                });
            } else {
                holder.mNavigation.setVisibility(View.VISIBLE);
                holder.mRadioButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Spot getItem(int position) {
        boolean hasMore = mMore.canShow();
        // Matches getItemViewType, so the footer position yields null instead of indexing past the
        // data list.
        return hasMore && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer whenever canShow is true.
        return super.getItemCount() + (mMore.canShow() ? 1 : 0);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == getItemCount() ? 0 : mDividerSize;
    }

    /**
     * The Boolean is unboxed into mEditMode, so it must not be null. notifyDataSetChanged rebinds
     * every row so visibility and listeners follow the new mode.
     */
    public void setEditMode(Boolean isEditMode) {
        mEditMode = isEditMode;
        notifyDataSetChanged();
    }

    public Map<String, ConfigCityInfo> getMap() {
        return mMap;
    }

    public void setMap(Map<String, ConfigCityInfo> map) {
        mMap = map;
    }

    // Compares two doubles with a small tolerance.
    public static boolean equal(double a, double b){
        // Differences strictly inside ±0.000001 count as equal. For example, 150 and 150 differ by
        // 0, so a single fee is shown.
        return a- b > -0.000001 && a- b < 0.000001;
    }
}
