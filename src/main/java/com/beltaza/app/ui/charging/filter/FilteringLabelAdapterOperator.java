/*
 * Adapter for the operator part of the filter panel, built on the editable label base adapter with
 * FilteringOperator items. It inflates a title, operator-label or empty-state row by view type.
 * The title row sums up the base adapter's item count and opens the operator window through the
 * owning fragment with no login check. Deleting an operator label unchecks it and notifies the
 * grid span change, which calls the subclass hook checkAfterNotify.
 */
package com.beltaza.app.ui.charging.filter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltaza.app.R;

import java.util.List;
import java.util.Locale;

/**
 * 运营商 滤镜 列表
 */
public abstract class FilteringLabelAdapterOperator extends FilteringLabelBaseAdapterEditable<FilteringOperator, RecyclerView.ViewHolder> {
    /**
     * View-type codes matched in onCreateViewHolder and onBindViewHolder.
     */
    private static final int STUB_TITLE = 0;
    private static final int STUB_OPERATOR = 1;
    private static final int STUB_EMPTY = 2;

    private FilteringFragmentBase mFilteringFragmentBase;

    public FilteringLabelAdapterOperator(@NonNull FilteringFragmentBase fragment, List<FilteringOperator> list) {
        // The base adapter gets the fragment's activity, so the fragment must be attached before
        // construction.
        super(fragment.getActivity(), list);
        mFilteringFragmentBase = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case STUB_TITLE: {
                holder = new TitleHolder(mActivity.getLayoutInflater().inflate(R.layout.item_filtering_label_title,
                        parent, false));
                break;
            }
            case STUB_OPERATOR: {
                holder = new OperatorHolder(mActivity.getLayoutInflater().inflate(R.layout.item_filtering_label_editable,
                        parent, false));
                break;
            }
            // Types other than title and operator, STUB_EMPTY included, fall back to the
            // empty-state holder.
            default: {
                holder = new EmptyHolder(mActivity.getLayoutInflater().inflate(R.layout.item_filtering_label_empty,
                        parent, false));
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case STUB_TITLE: {
                TitleHolder h = (TitleHolder) holder;
                h.title.setText("运营商");
                // Uses the base adapter's count, and the real-count test comes before the
                // single-item test. So one counted item with one real item shows 全部, not the name,
                // and zero items show 不限 in the light text color.
                int size = super.getItemCount();
                if (0 == size) {
                    h.add.setText("不限");
                    h.add.setTextColor(mActivity.getResources().getColor(R.color.textColorPrimaryLight));
                } else if (getItemRealCount() == size) {
                    h.add.setText("全部");
                    h.add.setTextColor(mActivity.getResources().getColor(R.color.textColorPrimaryLight));
                } else if (1 == size) {
                    h.add.setText(super.getItem(0).getName());
                    h.add.setTextColor(mActivity.getResources().getColor(R.color.textColorPrimaryLight));
                } else {
                    // Reached with two or more items that are fewer than the real count. For
                    // example, a count of 3 shows 已选 3 个 with 3 in the main color.
                    h.add.setText(Html.fromHtml(String.format(Locale.CHINA, "已选<font color='%d'>%d</font>个"
                            , mActivity.getResources().getColor(R.color.main_color_normal), size)));
                }
                h.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the brand title, this window opens without a login check.
                        mFilteringFragmentBase.showOperatorWindow();
                    }
                });
                break;
            }
            case STUB_OPERATOR: {
                final OperatorHolder operatorHolder = (OperatorHolder) holder;
                // Captured at bind time so the delete listener unchecks the operator bound here;
                // rebinding installs a new listener.
                final FilteringOperator filteringOperator = getItem(position);
                operatorHolder.name.setText(filteringOperator.getName());
                operatorHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking rather than toggling means a repeated delete tap leaves the
                        // operator unchecked.
                        filteringOperator.setChecked(false);
                        notifyGridLayoutManagerSpanChanged();
                    }
                });
                break;
            }

            case STUB_EMPTY: {
                ((EmptyHolder) holder).setting.setText("可通过添加运营商对充电点进行筛选");
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return STUB_TITLE;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public FilteringOperator getItem(int position) {
        return null;
    }

    /**
     * Each span-change notification runs checkAfterNotify after the base update.
     */
    @Override
    public void notifyGridLayoutManagerSpanChanged() {
        super.notifyGridLayoutManagerSpanChanged();
        checkAfterNotify();
    }

    @Override
    protected boolean isEmpty() {
        return true;
    }

    /**
     * Only a refresh with scroll set runs checkAfterNotify; the base notifyDataSetChanged alone
     * skips it.
     */
    public void notifyDataSetChanged(boolean scroll) {
        super.notifyDataSetChanged();
        if (scroll) {
            checkAfterNotify();
        }
    }

    /**
     * Implemented by subclasses and reached from both notification paths above.
     */
    protected abstract void checkAfterNotify();

    /**
     * Holder for the empty-state row, bound by ButterKnife in its constructor.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.setting)
        TextView setting;

        public EmptyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for one operator label; the delete view's listener is attached in onBindViewHolder.
     */
    public static class OperatorHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.delete)
        View delete;

        public OperatorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
