/*
 * Adapts a list of charging spots to RecyclerView rows and adds a trailing "more" row whenever
 * mMore.canShow() is true. getItemCount, getItemViewType and getItem all treat that extra row as
 * the last position, so every earlier position maps straight onto the underlying list. setData
 * fills each row from its Spot and the app config, and sets the navigation and row click
 * listeners. The adapter also acts as a DrawableDivider provider, with a fixed colour drawable and
 * gap size.
 */
package com.beltaza.app.ui.my.wallet;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.URLSpan;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.SizeDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.SpotTag;
import com.beltaza.app.ui.charging.list.LabelsAdapter;
import com.beltaza.app.ui.charging.map.MapUtils;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

class MyCouponsPlugsAdapter extends BaseRecyclerAdapter<Spot, RecyclerView.ViewHolder> implements
        DrawableDivider.DrawableProvider {
    /**
     * The two view types: an ordinary spot row and the single load-more row at the end.
     */
    private static final int TYPE_DATA = 1;
    private static final int TYPE_MORE = 2;
    private int mDividerSize;
    private Drawable mDividerDrawable;
    private MyCouponsPlugsFragment mFragment;

    MyCouponsPlugsAdapter(@NonNull MyCouponsPlugsFragment fragment, @NonNull List<Spot> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        // 10 dp is converted to pixels once here and used as the gap between rows.
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10);
        // A colour resource is loaded as a drawable to paint the divider gaps; it reads mActivity,
        // so it has to come after the super constructor call.
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mFragment, mInflater.inflate(R.layout.item_plug_list, parent, false));
                break;
            case TYPE_MORE:
                // The more row is built with the same mMore passed to the constructor and uses the
                // spot rows' background.
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                setData((DataHolder) holder, getItem(position));
                break;
            case TYPE_MORE:
                updateStatus(holder);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 spots and canShow true, getItemCount is 6, so position 5 is TYPE_MORE
        // and positions 0 to 4 are TYPE_DATA.
        boolean hasMore = this.mMore.canShow();
        return hasMore && position == this.getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    private void setData(DataHolder holder, final Spot spot) {
        holder.mCompany.setText(spot.getName());
        Glide.with(mFragment.getActivity()).load(spot.getImages()).bitmapTransform(new
                CropSquareTransformation(mFragment.getActivity())).placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image_icon);
        // Fees are divided by 100.0 for display; equal fees show a single value, otherwise a
        // "min~max" range, so 150 and 300 give "1.5~3.0".
        if (equal(spot.getFeeMin(), spot.getFeeMax())) {
            holder.tx_feemin.setText("" + spot.getFeeMin() / 100.0);
        } else {
            holder.tx_feemin.setText((spot.getFeeMin() / 100.0) + "~" + (spot.getFeeMax() / 100.0));
        }

        holder.tx_zlleft.setText("" + spot.getFastLeft());
        holder.tx_zltot.setText("" + spot.getFastTotle());
        holder.tx_jlleft.setText("" + spot.getSlowLeft());
        holder.tx_jltot.setText("" + spot.getSlowTotle());
        // A SOC of 0 hides both the value and the view shown beside it; any other value is shown
        // with a percent sign.
        if (spot.getSoc() == 0) {
            holder.tx_soc1.setVisibility(View.GONE);
            holder.tx_soc.setVisibility(View.GONE);
        } else {
            holder.tx_soc1.setVisibility(View.VISIBLE);
            holder.tx_soc.setVisibility(View.VISIBLE);
            holder.tx_soc.setText(spot.getSoc() + "%");
        }
        // The distance is a straight line from the app's current location to the spot, formatted
        // by Formatter; the same location is captured as the start point for the navigation
        // dialog.
        final LatLng latLng = App.getLocation().getLatLng();
        double lcd = MapUtils.calculateLineDistance(latLng,
                new LatLng(spot.getLatitude(), spot.getLongitude()));
        Formatter.Distance distance = Formatter.formatDistance(lcd, false);
        holder.mDistance.setText(distance.toString());
        holder.mNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis.onEvent(mFragment.getActivity(), "导航-充电点列表");
                MapUtils.naviSelectDialog(mFragment.getActivity(), latLng,
                        new LatLng(spot.getLatitude(), spot.getLongitude()), spot.getAddress());
            }
        });

        // Tags arrive as one comma-separated string, so "a,b" gives two labels; a null or empty
        // string gives none, and the tag row is then hidden.
        List<String> labels = new ArrayList<>();
        List<String> shownLabels = new ArrayList<>();
        if (!TextUtils.isEmpty(spot.getTags())) {
            String[] tags = spot.getTags().split(",");
            Collections.addAll(labels, tags);
        }
        if (labels.size() == 0) {
            holder.mList.setVisibility(View.GONE);
        } else {
            // The configured filter tags are copied into a list, and each spot label whose text
            // equals a configured tag id is kept, in the spot's own order. Unknown labels are
            // dropped, and the row stays visible with an empty list if none of them match.
            List<SpotTag> list = new ArrayList<>();
            Map<String, SpotTag> tags = JsonConfig.getAppConfig().getAppRelated().getSpotFilterTags();
            Iterator<String> iter = tags.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                SpotTag value = tags.get(key);
                list.add(value);
            }
            for (int i = 0; i < labels.size(); i++) {
                for (int j = 0; j < tags.size(); j++) {
                    if (labels.get(i).equals(list.get(j).getId())) {
                        shownLabels.add(labels.get(i));
                    }
                }
            }
            holder.mList.setVisibility(View.VISIBLE);
            ((LabelsAdapter) holder.mList.getAdapter()).set(shownLabels);
        }

        // The operator type text picks the badge: one drawable for "公共", another for "个人", and no
        // badge for any other value.
        if (JsonConfig.getOperatorType(spot.getOperateType()).equals("公共")) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setBackgroundResource(R.drawable.tab_j1);
        } else if (JsonConfig.getOperatorType(spot.getOperateType()).equals("个人")) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setBackgroundResource(R.drawable.tab_nbsy);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // Both listeners are set again on every bind, so a recycled row always acts on the spot it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.spotInfo(mFragment, spot.getId());
            }
        });
    }

    @Override
    public Spot getItem(int position) {
        // The trailing more row has no spot and returns null, so callers have to check the view
        // type before using the item.
        boolean hasMore = this.mMore.canShow();
        return hasMore && position == this.getItemCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public int getItemCount() {
        int more = this.mMore.canShow() ? 1 : 0;
        return super.getItemCount() + more;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == this.getItemCount() ? 0 : mDividerSize;
    }

    /**
     * Two fees count as equal when they differ by less than 0.000001 either way, which avoids an
     * exact floating-point comparison.
     */
    public static boolean equal(double a, double b) {
        return a - b > -(1e-6) && a - b < 1e-6;
    }

    /**
     * Holds one spot row's views. The constructor binds them through ButterKnife and gives the tag
     * list a horizontal layout with its own LabelsAdapter and divider, so that setData only has to
     * replace the label data.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.company)
        TextView mCompany;

        @Bind(R.id.navi)
        LinearLayout mNavi;

        @Bind(R.id.distance)
        TextView mDistance;

        @Bind(R.id.list)
        RecyclerView mList;

        @Bind(R.id.image_right)
        ImageView imageView;
        URLSpan.SpanCreator mSpanCreator;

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
        @Bind(R.id.tx_soc1)
        TextView tx_soc1;
        @Bind(R.id.image_icon)
        ImageView image_icon;

        public DataHolder(Fragment fragment, View view) {
            super(view);
            ButterKnife.bind(this, view);
            mList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            LabelsAdapter adapter = new LabelsAdapter(fragment.getActivity(), new ArrayList<String>());
            mList.setAdapter(adapter);
            mList.addItemDecoration(new SizeDivider(adapter));
        }
    }
}
