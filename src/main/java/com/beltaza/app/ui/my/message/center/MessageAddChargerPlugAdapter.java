/*
 * Turns a list of Spot items into RecyclerView rows for messages about added charger plugs, with
 * an optional "more" footer row at the end whenever mMore.canShow() is true. getItemCount,
 * getItemViewType and getItem treat that last slot as the footer, and onBindViewHolder calls
 * setData only for data rows. Each data row shows the spot's name, date, image, fee range, fast
 * and slow availability, optional charge percentage and either its tags or its time. Tapping the
 * plug area opens spot info, and tapping navigation opens a route dialog. The adapter also
 * supplies divider drawables and sizes to a divider decoration.
 */
package com.beltaza.app.ui.my.message.center;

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
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.SizeDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.list.LabelsAdapter;
import com.beltaza.app.ui.charging.map.MapUtils;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class MessageAddChargerPlugAdapter extends BaseRecyclerAdapter<Spot, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {


    /**
     * View type codes: TYPE_DATA for spot rows and TYPE_MORE for the single footer row.
     */
    private final static int TYPE_DATA = 1;
    private final static int TYPE_MORE = TYPE_DATA + 1;
    /**
     * The list passed to the super constructor; data rows are read from it by adapter position.
     */
    private List<Spot> mData;
    private Drawable mDividerDrawable;
    private MessageAddChargerPlugFragment mFragment;
    private int mDividerSize;

    /**
     * Row views for one spot, including a nested horizontal list for its tags.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tx_zlleft)
        TextView tx_zlleft;
        @Bind(R.id.tx_zltot)
        TextView tx_zltot;

        @Bind(R.id.tx_jlleft)
        TextView tx_jlleft;
        @Bind(R.id.tx_jltot)
        TextView tx_jltot;
        @Bind(R.id.tags_layout)
        View mTagsLayout;

        @Bind(R.id.list)
        RecyclerView mList;

        @Bind(R.id.company)
        TextView mCompany;

        @Bind(R.id.date)
        TextView mDate;

        @Bind(R.id.navigation)
        TextView mNavigation;

        @Bind(R.id.plug_layout)
        LinearLayout mPlugLayout;
        @Bind(R.id.tx_feemin)
        TextView tx_feemin;
        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.tx_soc)
        TextView tx_soc;
        @Bind(R.id.tx_soc1)
        TextView tx_soc1;
        @Bind(R.id.image_icon)
        ImageView image_icon;

        /**
         * Sets up the nested tag list once per holder: a horizontal layout manager, an empty
         * LabelsAdapter and a SizeDivider built from that adapter. setData later only replaces the
         * labels.
         */
        public DataHolder(Fragment fragment, View view) {
            super(view);
            ButterKnife.bind(this, view);
            mList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            RecyclerView.ItemDecoration divider = null;
            LabelsAdapter adapter = new LabelsAdapter(fragment.getActivity(), new ArrayList<String>());
            mList.setAdapter(adapter);
            divider = new SizeDivider(adapter);
            mList.addItemDecoration(divider);
        }
    }

    public MessageAddChargerPlugAdapter(@NonNull MessageAddChargerPlugFragment fragment, @NonNull List<Spot> data,
                                        EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        mData = data;
        // 10 dp converted to pixels for the current screen density.
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10);
        mDividerDrawable = ResourcesCompat
                .getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mFragment, mInflater.inflate(R.layout.item_message_add_charger_plug, parent, false));
                break;
            case TYPE_MORE:
                // The footer holder receives the adapter's mMore, the same object that decides
                // whether the footer exists.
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
                setData(((DataHolder) holder), mData.get(position));
                break;
            case TYPE_MORE:
                updateStatus(holder);
                break;
        }

    }

    /**
     * Only the last slot is the footer while more can show; with 11 slots, position 10 is
     * TYPE_MORE.
     */
    @Override
    public int getItemViewType(int position) {
        return mMore.canShow() && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    private void setData(final DataHolder holder, final Spot item) {
        holder.mCompany.setText(item.getName());
        item.getScore();
        // ctime is multiplied by 1000L to get milliseconds, kept in long arithmetic, and is shown
        // as a date only, without the time.
        holder.mDate.setText(Formatter.formatDate(new Date(item.getCtime() * 1000L), "yyyy-MM-dd"));
        // Loads the spot image cropped to a square and cached on disk, showing the launcher icon
        // until it loads.
        Glide.with(mFragment.getActivity())
                .load(item.getImages())
                .bitmapTransform(new CropSquareTransformation(mFragment.getActivity()))
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image_icon);
        // Fees are divided by 100 as doubles. If min and max match within equal's tolerance, one
        // value is shown; for example, 150 and 150 give "1.5", while 150 and 300 give "1.5~3.0".
        if (equal(item.getFeeMin(), item.getFeeMax())) {
            holder.tx_feemin.setText((item.getFeeMin() / 100d) + "");
        } else {
            holder.tx_feemin.setText((item.getFeeMin() / 100d) + "~" + (item.getFeeMax() / 100d));
        }
        // Counts are concatenated to strings because TextView.setText(int) would treat a bare int
        // as a string resource id.
        holder.tx_zlleft.setText("" + item.getFastLeft());
        holder.tx_zltot.setText("" + item.getFastTotle());
        holder.tx_jlleft.setText("" + item.getSlowLeft());
        holder.tx_jltot.setText("" + item.getSlowTotle());
        // A percentage of 0 hides both the value and its companion view; for example, 80 shows
        // "80%".
        if (item.getSoc() == 0) {
            holder.tx_soc1.setVisibility(View.GONE);
            holder.tx_soc.setVisibility(View.GONE);
        } else {
            holder.tx_soc1.setVisibility(View.VISIBLE);
            holder.tx_soc.setVisibility(View.VISIBLE);
            holder.tx_soc.setText((item.getSoc()) + "%");
        }
        // Tags arrive as one comma-separated string; for example, "fast,free" becomes two labels.
        // A null or empty string leaves the list empty.
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(item.getTags())) {
            String[] labels = item.getTags().split(",");
            Collections.addAll(list, labels);
        }
        // The row shows either the tag list or the time view, never both, depending on whether any
        // labels were found.
        if (list == null || list.size() == 0) {
            holder.mTagsLayout.setVisibility(View.GONE);
            holder.mTime.setVisibility(View.VISIBLE);
        } else {
            holder.mTagsLayout.setVisibility(View.VISIBLE);
            holder.mTime.setVisibility(View.GONE);
            ((LabelsAdapter) holder.mList.getAdapter()).set(list);
        }
        // Tapping the plug area opens the spot's info by its id.
        holder.mPlugLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.spotInfo(mFragment, item.getId());
            }
        });
        holder.mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user's position is null when App has no location, and null is then passed to
                // the navigation dialog as the start point.
                LatLng user = App.getLocation() == null ? null : App.getLocation().getLatLng();
                LatLng target = item.getLatLng();
                MapUtils.naviSelectDialog(mFragment.getActivity(), user, target,item.getAddress());
            }
        });

    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Only position == getItemCount() gets no divider, so unlike the at-me list the first row
        // also has one; with a count of 6, positions 0 to 5 all get 10 dp.
        return position == getItemCount() ? 0 : mDividerSize;
    }

    @Override
    public Spot getItem(int position) {
        // Returns null at the footer position, so callers of getItem must handle null there.
        return mMore.canShow() && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer; for example, 10 spots give 11 while more can show.
        return super.getItemCount() + (mMore.canShow() ? 1 : 0);
    }

    /**
     * Two values count as equal when their difference is strictly inside plus or minus 0.000001;
     * for example, 1.0000005 and 1 are equal, while 1.000002 and 1 are not.
     */
    public static boolean equal(double a, double b) {
        if ((a - b) > -0.000001
                && (a - b) < 0.000001) {
            return true;
        }
        return false;
    }

}
