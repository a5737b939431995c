/*
 * Adapter for a RecyclerView that lists collected charging spots, with an optional trailing "more"
 * row whenever mMore.canShow() is true. getItemCount, getItemViewType and getItem all treat the
 * last position as that row, so the three must stay consistent. setData binds each spot in one of
 * three modes, checked in this order: select mode returns the tapped spot to the calling activity
 * as a chat result; editing mode turns rows into checkboxes that report to the listener; normal
 * mode opens spot details or navigation. The adapter also supplies its own divider drawable and
 * sizes, and uses a city-code map, passed in through setMap, to build the location text.
 */
package com.beltaza.app.ui.my.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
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
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.ui.charging.list.LabelsAdapter;
import com.beltaza.app.ui.charging.map.MapUtils;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.JsonConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：充电桩
 */
public class MyCollectChargerPointAdapter extends BaseRecyclerAdapter<Spot, RecyclerView.ViewHolder>
        implements DrawableDivider.DrawableProvider {

    /**
     * View type for a spot row; TYPE_MORE marks the trailing load-more row.
     */
    private static final int TYPE_DATA = 0;
    private static final int TYPE_MORE = 1;

    /**
     * Divider thickness in pixels, converted from 10dp in the constructor.
     */
    private final int mDividerSize;
    private final Drawable mDividerDrawable;
    /**
     * Used to create each DataHolder, to read resources, and as the source when opening spot
     * details.
     */
    MyCollectChargerPointFragment mFragment;

    /**
     * Turning editing off through setEditing also clears every spot's checked flag.
     */
    private boolean mIsEditing = false;
    private OnItemSelectChangeListener mOnItemSelectChangeListener;

    /**
     * Fixed at construction; when true it takes precedence over editing in setData.
     */
    private final boolean mSelectMode;
    /**
     * Keyed by six-digit city codes; stays null until setMap is called, and while it is null no
     * location text is shown.
     */
    private Map<String, ConfigCityInfo> mMap;


    public MyCollectChargerPointAdapter(OnItemSelectChangeListener onItemSelectChangeListener,
                                        MyCollectChargerPointFragment fragment,
                                        List<Spot> data, boolean selectMode, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        this.mFragment = fragment;
        mOnItemSelectChangeListener = onItemSelectChangeListener;
        mSelectMode = selectMode;
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10);
        // The divider is drawn from a colour resource, resolved against the activity's theme.
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    public boolean isEditing() {
        return mIsEditing;
    }

    /**
     * When editing is switched off, every item is unchecked, so no earlier selection survives.
     * notifyDataSetChanged then rebinds all rows so their radio buttons, margins and click
     * handlers match the new mode.
     */
    public void setEditing(boolean isEditing) {
        mIsEditing = isEditing;
        if (!mIsEditing) {
            for (Spot charger : mItems) {
                charger.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_DATA:
                // Each data holder receives the fragment so its constructor can set up the
                // horizontal labels list.
                viewHolder = new DataHolder(mFragment, mInflater.inflate(R.layout.item_charger_collect, viewGroup, false));
                break;
            case TYPE_MORE:
                viewHolder = new MoreHolder(mInflater.inflate(R.layout.listview_more, viewGroup, false), mMore);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_MORE:
                updateStatus(viewHolder);
                break;
            case TYPE_DATA:
                setData((DataHolder) viewHolder, getItem(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 spots and the more row showing, getItemCount is 6, so position 5 is
        // TYPE_MORE and positions 0 to 4 are data.
        return mMore.canShow() && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    private void setData(final DataHolder holder, final Spot plug) {
        // The checked state lives on the Spot, not on the view, so it survives when holders are
        // recycled. Each click flips the model first and then copies the new value to the button.
        holder.mRadioButton.setChecked(plug.isChecked());
        holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plug.setChecked(!plug.isChecked());
                holder.mRadioButton.setChecked(plug.isChecked());
                // The listener is told after every toggle, whether that comes from the button or
                // from a row click in editing mode.
                mOnItemSelectChangeListener.onItemSelectChange();
            }
        });

        holder.mCompany.setText(plug.getName());
        // The text is cleared first because a recycled holder may still show the previous spot's
        // location.
        holder.mLocationInWhere.setText("");
        if (plug.getCityCode() != null && plug.getCityCode().length() == 6) {
            // The province key is the first two digits followed by "0000"; for example "110105"
            // gives "110000". Text is set only when the map contains the city code itself.
            String province = plug.getCityCode().substring(0, 2) + "0000";
            if (mMap != null && mMap.containsKey(plug.getCityCode()))
                holder.mLocationInWhere.setText(mMap.get(province).getName() + " " + mMap.get(plug.getCityCode()).getName());
        }
        holder.mRating.setNumStars(5);
        holder.mRating.setRating(plug.getScore());
        // A score of exactly zero shows a no-rating message in the theme's light text colour. Any
        // other score is shown with one decimal and a suffix; for example 3.66 becomes "3.7分".
        if (0f == plug.getScore()) {
            holder.mScore.setText("暂无评分");
            holder.mScore.setTextColor(ResourcesCompat.getColor(mFragment.getResources(), R.color
                    .textColorPrimaryLight, mFragment.getActivity().getTheme()));
        } else {
            holder.mScore.setText(String.format(Locale.CHINA, "%.1f分", plug.getScore()));
            holder.mScore.setTextColor(0xFFF5644C);
        }
        holder.mPriceText.setText(JsonConfig.getTypeName(plug));
        holder.mTvServerDesc.setText(JsonConfig.getOperatorType(plug));


        holder.mTvPlugState.setText(JsonConfig.getStatusText(plug));

        // Tags are stored as one comma-separated string; for example "A,B" gives two labels. A
        // null or empty string leaves the list empty, which hides the label row.
        List<String> labels = new ArrayList<>();
        if (!TextUtils.isEmpty(plug.getTags())) {
            String[] tags = plug.getTags().split(",");
            Collections.addAll(labels, tags);
        }

        if (labels == null || labels.size() == 0)
            holder.mListLayout.setVisibility(View.GONE);
        else {
            holder.mListLayout.setVisibility(View.VISIBLE);
            // This reuses the LabelsAdapter that the DataHolder constructor installed, replacing
            // its labels in place.
            LabelsAdapter adapter = (LabelsAdapter) holder.mList.getAdapter();
            adapter.set(labels);
        }

        // In select mode, both the whole row and the label area return this spot as the result and
        // close the activity.
        if (mSelectMode) {
            holder.mRadioButton.setVisibility(View.GONE);
            holder.mNavigation.setVisibility(View.GONE);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserChatMessage.Media media = new UserChatMessage.Media();
                    // The spot id is used for both the model id and the spot id. The media object
                    // travels as the serializable "chatData" extra.
                    media.setMessageType(3);
                    media.setModelId(plug.getId());
                    media.setSpotId(plug.getId());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", media);
                    intent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            };
            holder.itemView.setOnClickListener(onClickListener);
            holder.mListLayout.setOnClickListener(onClickListener);
        } else if (mIsEditing) {
            // Editing sets a right margin of -120 pixels. The normal branch resets it to 0, which
            // is needed because holders are recycled between modes.
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView
                    .getLayoutParams();
            p.setMargins(0, 0, -120, 0);
            holder.itemView.setLayoutParams(p);

            holder.mRadioButton.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row goes through the radio button's own click, so the same
                    // toggle and listener code runs.
                    holder.mRadioButton.performClick();
                }
            });
            // The navigation listener is removed while editing, so a recycled row cannot start
            // navigation.
            holder.mNavigation.setOnClickListener(null);
        } else {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView
                    .getLayoutParams();
            p.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(p);
            holder.mRadioButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Actions.spotInfo(mFragment, plug.getId());
                }
            });
            holder.mNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is checked again at click time because this listener stays attached
                    // until the row is bound again.
                    if (!mIsEditing) {
                        // The start point is null when the app has no current location.
                        LatLng start = App.getLocation() == null ? null : App.getLocation().getLatLng();
                        MapUtils.naviSelectDialog(mActivity, start, plug.getLatLng(), plug.getAddress());
                    }
                }
            });
        }
    }

    @Override
    public Spot getItem(int position) {
        // Returns null for the more row, so callers must not expect a Spot at that position.
        return mMore.canShow() && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // The extra slot is the load-more row, counted only while mMore.canShow() is true.
        return itemCount + (mMore.canShow() ? 1 : 0);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // No divider is drawn at position 0 or at a position equal to the item count.
        return position == 0 || position == getItemCount() ? 0 : mDividerSize;
    }

    public Map<String, ConfigCityInfo> getMap() {
        return mMap;
    }

    /**
     * This does not rebind anything, so rows already on screen keep their old location text until
     * they are bound again.
     */
    public void setMap(Map<String, ConfigCityInfo> map) {
        this.mMap = map;
    }

    /**
     * Its fields are filled by ButterKnife in the constructor and filled again by each setData
     * call.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rating)
        RatingBar mRating;

        @Bind(R.id.score)
        TextView mScore;

        @Bind(R.id.company)
        TextView mCompany;

        @Bind(R.id.navigation)
        View mNavigation;

        @Bind(R.id.radio_button)
        RadioButton mRadioButton;

        @Bind(R.id.price_text)
        TextView mPriceText;
        @Bind(R.id.tv_server_desc)
        TextView mTvServerDesc;

        @Bind(R.id.tv_plug_state)
        TextView mTvPlugState;

        @Bind(R.id.location_in_where)
        TextView mLocationInWhere;

        @Bind(R.id.list)
        RecyclerView mList;
        @Bind(R.id.list_layout)
        RelativeLayout mListLayout;


        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;

        public DataHolder(Fragment fragment, View view) {
            super(view);
            // Binding has to happen before mList is used below, because the field is null until
            // then.
            ButterKnife.bind(this, view);
            // The labels scroll horizontally. The adapter starts empty and setData replaces its
            // contents on every bind.
            mList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            LabelsAdapter adapter = new LabelsAdapter(fragment.getActivity(), new ArrayList<String>());
            mList.setAdapter(adapter);
            // SizeDivider is given the same adapter, which supplies the spacing between labels.
            mList.addItemDecoration(new SizeDivider(adapter));
        }
    }
}
