/*
 * Fills a RecyclerView with charging spot rows, plus an optional header view, a single empty-state
 * row and a trailing load-more row. getItemCount, getItemViewType and getItem share the same
 * position arithmetic. Position 0 is the header when one is set, the last position is the more row
 * when mMore.canShow() is true, and every other position maps to a data index, shifted down by one
 * when there is a header. Each data row is a PlugHolder whose renderView fills in the spot's
 * details and wires the navigation and detail clicks. addHeader and setLayoutType do not notify
 * the list, so their effect shows on the next rebind.
 */
package com.beltaza.app.ui.charging.list;

import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.utils.text.URLSpan;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.SizeDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.SpotTag;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.ui.charging.map.MapUtils;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class SpotsAdapter extends BaseRecyclerAdapter<Spot, RecyclerView.ViewHolder> implements SizeDivider.SizeProvider{
    /**
     * This value only picks which empty-state layout is inflated. Any other layout type, including
     * the default 0, uses item_plug_list_empty.
     */
    public static final int LAYOUT_TYPE_DEST_PLUGS_LIST = 11;
    private final int TYPE_HEADER = 0;
    private final int TYPE_DATA = 1;
    private final int TYPE_EMPTY = 2;
    private final int TYPE_MORE = 3;
    private Fragment mFragment;

    private final FilterItem mFilterItem;

    private View mHeader;
    private int mLayoutType = 0;
    private int mDividerSize;

    SpotsAdapter(Fragment fragment, List<Spot> data, EndlessScrollListener.IMore more, FilterItem filterItem) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        mFilterItem = filterItem;
        // The 10dp divider is converted to pixels once here, and dividerSize returns it for every
        // inner row.
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10.0F);
    }

    public void addHeader(View view) {
        mHeader = view;
    }

    public void setLayoutType(int layoutType) {
        mLayoutType = layoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                // The header holder wraps the same view object given to addHeader. An anonymous
                // subclass is needed because RecyclerView.ViewHolder is abstract.
                holder = new RecyclerView.ViewHolder(mHeader) {};
                break;
            case TYPE_DATA:
                holder = new PlugHolder(mFragment, mInflater.inflate(R.layout.item_plug_list, parent, false));
                break;
            case TYPE_EMPTY:
                if (mLayoutType == LAYOUT_TYPE_DEST_PLUGS_LIST) {
                    holder = new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_dest_plug_list_empty, parent, false)){};
                } else {
                    holder = new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_plug_list_empty, parent, false)){};
                }
                break;
            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
        }
        // An unknown viewType falls through and returns null.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and empty rows are static and need no binding. Only data rows and the more row
        // are updated.
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                ((PlugHolder)holder).renderView(mFragment, getItem(position), mFilterItem);
                break;
            case TYPE_MORE:
                updateStatus(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With no data, getItemCount is 0 or 1, so the only position ever asked for is 0, and it
        // is the empty row.
        if (super.getItemCount() == 0) {
            type = TYPE_EMPTY;
        } else {
            if (mHeader != null && position == 0) {
                type = TYPE_HEADER;
            } else {
                boolean hasMore = mMore.canShow();
                // Example: a header, 3 spots and canShow true give a count of 5. Position 0 is the
                // header, positions 1 to 3 are data, and position 4 is the more row.
                if (hasMore && position == getItemCount() - 1) {
                    type = TYPE_MORE;
                }else {
                    type = TYPE_DATA;
                }
            }
        }
        return type;
    }

    @Override
    public Spot getItem(int position) {
        // Returns null for the empty row and the more row. onBindViewHolder only calls this for
        // data rows.
        if (super.getItemCount() == 0) {
            return null;
        } else {
            boolean hasMore = mMore.canShow();
            if (hasMore && position == getItemCount() - 1) {
                return null;
            }else {
                // The header takes position 0. With a header, position 2 reads data index 1.
                return mHeader != null ? super.getItem(position - 1) : super.getItem(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (super.getItemCount() == 0) {
            // 无数据时：加载中不显示条目，否则显示一个空页面条目
            return mMore.isLoading() ? 0 : 1;
        }
        // Example: 3 spots with a header and a visible more row give 3 + 1 + 1 = 5, and the same
        // case without a header gives 4.
        return mHeader != null ? super.getItemCount() + (mMore.canShow() ? 1 : 0) + 1 : super.getItemCount() + (mMore.canShow() ? 1 : 0);
    }

    /**
     * Treats two doubles as equal when their difference is strictly between -0.000001 and
     * 0.000001.
     */
    public static boolean equal(double a, double b){
        return a - b > -0.000001
                && a - b < 0.000001;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 and the position one past the last row get no divider. Every other position
        // gets the precomputed 10dp size.
        return (position == 0 || position == getItemCount()) ? 0 : mDividerSize;
    }

    public static class PlugHolder extends RecyclerView.ViewHolder {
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


        private int size;

        /**
         * Makes the span used for keyword matches in the spot name. It has no URL and uses the
         * main color.
         */
        private final URLSpan.SpanCreator mSpanCreator;
        public PlugHolder(final Fragment fragment, View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Tags are shown as a horizontal list. The adapter starts empty, and renderView
            // replaces its contents for each spot.
            mList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            LabelsAdapter adapter = new LabelsAdapter(fragment.getActivity(), new ArrayList<String>());
            mList.setAdapter(adapter);
            // The labels adapter is passed to SizeDivider as its size provider, so it decides the
            // gaps between tags.
            mList.addItemDecoration(new SizeDivider(adapter));

            mSpanCreator = new URLSpan.SpanCreator() {
                @Override
                public URLSpan create(String url) {
                    // The main color is resolved from the fragment's resources and theme each time
                    // a span is created.
                    return new URLSpan(null, ResourcesCompat.getColor(fragment.getResources(), R.color.main_color, fragment.getActivity().getTheme()), 0, 0, false);
                }
            };
        }

        /**
         * Renders without a filter, so the name gets no keyword highlight.
         */
        public void renderView(Fragment fragment, Spot spot) {
            renderView(fragment, spot, null);
        }

        public void renderView(final Fragment fragment, final Spot spot, FilterItem filterItem) {
            String keyWord = null;
            if (filterItem != null) {
                keyWord = filterItem.getKeyWord();
            }
            mCompany.setText(rendText(spot.getName(), keyWord));
            Glide.with(fragment.getActivity()).load(spot.getImages()).bitmapTransform(new CropSquareTransformation(fragment.getActivity())).placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL).into(image_icon);
            // Fees are stored in hundredths and divided by 100.0 for display. Min and max of 150
            // show as "1.5", and 150 and 300 show as "1.5~3.0".
            if (equal(spot.getFeeMin(), spot.getFeeMax()))
            {
                tx_feemin.setText(spot.getFeeMin() / 100.0 + "");
            }else
            {

                tx_feemin.setText(spot.getFeeMin() / 100.0 + "~" + spot.getFeeMax() / 100.0);
            }

            tx_zlleft.setText("" + spot.getFastLeft());
            tx_zltot.setText("" + spot.getFastTotle());
            tx_jlleft.setText("" + spot.getSlowLeft());
            tx_jltot.setText("" + spot.getSlowTotle());

            // A soc of 0 hides both soc views. Otherwise only tx_soc gets text, with a percent
            // sign, and tx_soc1 is just made visible.
            if (spot.getSoc()==0) {
                tx_soc.setVisibility(View.GONE);
                tx_soc1.setVisibility(View.GONE);
            }else {
                tx_soc.setVisibility(View.VISIBLE);
                tx_soc1.setVisibility(View.VISIBLE);
                tx_soc.setText(spot.getSoc()+"%");
            }

            // The user's location is captured when the row is bound, not when it is clicked, and
            // becomes the start point for navigation.
            final LatLng latLng = App.getLocation().getLatLng();
            // The shown distance comes from the spot's own distance value, not from the location
            // read above.
            Formatter.Distance distance = Formatter.formatDistance(spot.getDistance(), false);
            mDistance.setText(distance.toString());

            // Holders are recycled, so both click listeners are set again on every bind to point
            // at the current spot.
            mNavi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Analysis.onEvent(fragment.getActivity(), "导航-充电点列表");
                    MapUtils.naviSelectDialog(fragment.getActivity(), latLng, new LatLng(spot.getLatitude(), spot.getLongitude()), spot.getAddress());
                }
            });

            List<String> labels = new ArrayList<String>();
            List<String> labelss = new ArrayList<String>();
            // The emptiness check uses the trimmed tags, but the split does not trim. For example,
            // "1,5" becomes the labels ["1", "5"].
            if (!TextUtils.isEmpty(spot.getTags().trim())) {
                String[] splitTags = spot.getTags().split(",");
                Collections.addAll(labels, splitTags);
            }
            if (labels.size() == 0) {
                mList.setVisibility(View.GONE);
            } else {
                List<SpotTag> list = new ArrayList<>();
                // The configured filter tags are copied into a list so they can be reached by
                // index in the nested loop below.
                Map<String,SpotTag>tags = JsonConfig.getAppConfig().getAppRelated().getSpotFilterTags();
                Iterator<String> iter = tags.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    SpotTag value = tags.get(key);
                    list.add(value);
                }

                // Only labels whose text equals a configured tag id are kept, in label order. For
                // example, labels [1, 5] against ids {1, 2} keep [1]. If nothing matches, the list
                // is still made visible with no items.
                for (int i = 0; i < labels.size(); i++) {
                    for (int j = 0; j < tags.size(); j++) {
                        if (labels.get(i).equals(list.get(j).getId())) {
                            labelss.add(labels.get(i));
                        }
                    }
                }

                mList.setVisibility(View.VISIBLE);
                ((LabelsAdapter) mList.getAdapter()).set(labelss);
            }


            // The badge is chosen in priority order: a status of -9999 first, then the public
            // operator type, then the personal one. Otherwise the badge is hidden.
            if(String.valueOf(spot.getStatus()).equals("-9999"))
            {
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.tab_whz);
            }
            else if (JsonConfig.getOperatorType(spot.getOperateType()).equals("公共"))
            {
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.tab_j1);
            }else if (JsonConfig.getOperatorType(spot.getOperateType()).equals("个人"))
            {
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.tab_nbsy);
            }else {
                imageView.setVisibility(View.GONE);
            }



            // Tapping anywhere on the row opens the detail screen for this spot's id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Actions.spotInfo(fragment, spot.getId());
                }
            });

        }

        /**
         * If either the text or the key is empty, the plain string is returned unchanged, with no
         * spans.
         */
        private CharSequence rendText(String s, String key) {
            CharSequence text;
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(s)) {
                SpannableString ss = new SpannableString(s);

                // 关键字按字面匹配
                Pattern pattern = Pattern.compile(Pattern.quote(key));
                // The pattern's matches in the name are passed to SpanUtils, which uses
                // mSpanCreator to make each highlight span.
                SpanUtils.addStyle(ss, pattern, null, mSpanCreator);
                text = ss;
            } else {
                text = s;
            }
            return text;
        }
    }

}
