/*
 * Base adapter for fixed filter sections that puts one title row in front of the item list and
 * shows each item as a label. Positions shift by one: position 0 is the title and position n maps
 * to data item n-1. Subclasses bind both row types in onBindViewHolder. Span-change notifications
 * pass the subclass's needChange result to an optional GridLayoutManagerSpanChanger, then refresh.
 */
package com.beltaza.app.ui.charging.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;

import java.util.List;

public abstract class FilteringLabelBaseAdapterFixed<M extends TripleStatus>
        extends RecyclerArrayAdapter<M, RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and used by onCreateViewHolder to pick the layout.
     */
    protected static final int STUB_TITLE = 0;
    protected static final int STUB_LABEL = 1;

    protected GridLayoutManagerSpanChanger mGridLayoutManagerSpanChanger;

    public FilteringLabelBaseAdapterFixed(Activity activity, List<M> data) {
        super(activity, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case STUB_TITLE:
                vh = new TitleHolder(mInflater.inflate(R.layout.item_filtering_label_title, parent, false));
                break;
            case STUB_LABEL:
            // Any view type other than the title falls through to a label row.
            default:
                vh = new LabelHolder(mInflater.inflate(R.layout.item_filtering_label_fixed, parent, false));
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? STUB_TITLE : STUB_LABEL;
    }

    @Override
    public M getItem(int position) {
        // Returns null for the title row, so callers must check the view type before using the
        // item.
        return position == 0 ? null : super.getItem(position - 1);
    }

    @Override
    public int getItemCount() {
        // Three data items give 4 rows: the title at 0 and the items at 1 to 3. A base count of
        // zero gives 0 rows, so the title never appears on its own.
        return super.getItemCount() == 0 ? 0 : super.getItemCount() + 1;
    }

    public void setGridLayoutManagerSpanChanger(GridLayoutManagerSpanChanger gridLayoutManagerSpanChanger) {
        this.mGridLayoutManagerSpanChanger = gridLayoutManagerSpanChanger;
    }

    public void notifyGridLayoutManagerSpanChanged() {
        if (mGridLayoutManagerSpanChanger != null) {
            mGridLayoutManagerSpanChanger.change(needChange());
        }
        super.notifyDataSetChanged();
    }

    protected abstract boolean needChange();

    public static class LabelHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.name)
        TextView name;

        /**
         * ButterKnife.bind fills root and name through the matching view binder.
         */
        public LabelHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
