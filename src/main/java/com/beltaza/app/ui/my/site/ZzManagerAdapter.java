/*
 * Lists the user's station applications (PlugShare) with their name, submission time and progress
 * status. When mMore.canShow() is true, an extra "load more" footer row is appended. getItemCount,
 * getItemViewType and getItem all treat the last position as that footer. onCreateViewHolder and
 * onBindViewHolder use the view type to choose between a CollectHolder filled by setData and a
 * MoreHolder refreshed by the base class. Rows are separated by a 10dp divider in the bgH1 colour.
 */
package com.beltaza.app.ui.my.site;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.PlugShare;
import com.beltaza.app.utils.Formatter;

import java.util.List;

/**
 * 功能 ：显示申请管理中的站点列表
 */
public class ZzManagerAdapter extends BaseRecyclerAdapter<PlugShare, RecyclerView.ViewHolder>
        implements DrawableDivider.DrawableProvider {

    /**
     * View type for an application row.
     */
    private static final int TYPE_DATA = 1;
    /**
     * View type for the trailing load-more footer.
     */
    private static final int TYPE_MORE = 2;
    private ZzManagerFragment mFragment;
    private int mDividerSize;
    /**
     * Divider built from the bgH1 colour resource and the activity theme, created once in the
     * constructor.
     */
    private Drawable mDividerDrawable;

    public ZzManagerAdapter(@NonNull ZzManagerFragment fragment, @NonNull List<PlugShare> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10);
        // mActivity comes from the base class, which receives the fragment's activity in super().
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new CollectHolder(mInflater.inflate(R.layout.item_zz_manager, parent, false));
                break;
            case TYPE_MORE:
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
                setData((CollectHolder) holder, position);
                break;
            case TYPE_MORE:
                updateStatus(holder);
                break;
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == getItemCount() ? 0 : mDividerSize;
    }

    @Override
    public int getItemCount() {
        // The footer adds one row. For example, 10 applications with canShow true give 11 rows,
        // and the footer is at position 10.
        int showMore = mMore.canShow() ? 1 : 0;
        return super.getItemCount() + showMore;
    }

    @Override
    public int getItemViewType(int position) {
        boolean showMore = mMore.canShow();
        // With canShow true and 11 rows, only position 10 is TYPE_MORE. With canShow false, every
        // position is a data row.
        return showMore ? (position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA) : TYPE_DATA;
    }

    @Override
    public PlugShare getItem(int position) {
        boolean showMore = mMore.canShow();
        // Returns null at the footer position. onBindViewHolder calls setData only for TYPE_DATA
        // rows, so that null is never bound.
        return showMore ? (position == getItemCount() - 1 ? null : super.getItem(position)) : super.getItem(position);
    }

    //设置
    private void setData(CollectHolder holder, int position) {
        final PlugShare data = getItem(position);
        // The application name is shown with the 充电点 suffix.
        holder.mName.setText(data.getName() + "充电点");
        holder.mApplyTime.setText("提交于" + Formatter.formatDate(
                data.getApplyChargerTime() * 1000L, "yyyy-MM-dd HH:mm"));
        // Status 1, 2 and 3 set matching state and hint texts. Any other value leaves mState and
        // mStatuInfo as they were.
        switch (data.getApplyChargerStatus()) {
            case 1:
                holder.mState.setTextColor(mFragment.getResources()
                        .getColor(R.color.textColorPrimary));
                holder.mState.setText("已申请桩主");
                holder.mStatuInfo.setText("等待签合同");
                break;
            case 2:
                holder.mState.setTextColor(mFragment.getResources()
                        .getColor(R.color.textColorPrimary));
                holder.mState.setText("已付款");
                holder.mStatuInfo.setText("等待联网施工");
                break;
            case 3:
                // Status 3 uses a literal ARGB colour instead of a colour resource.
                holder.mState.setTextColor(0xff95d642);
                holder.mState.setText("桩主已开通");
                holder.mStatuInfo.setText("可使用桩主管理此站点");
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    static class CollectHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.apply_time)
        TextView mApplyTime;
        @Bind(R.id.statu)
        TextView mState;
        @Bind(R.id.statu_info)
        TextView mStatuInfo;

        public CollectHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
