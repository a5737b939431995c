package com.beltaza.lib.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that binds each item through convert, with optional header rows, an empty
 * view and a load-more footer.
 * <p>
 * Rows are laid out as: headers, then the items; when there are no items the empty view takes
 * their place (headers stay only with setShowHeaderFooterWhenEmpty(true)). While more pages are
 * announced (setHasMore(true)) the last row is the load-more footer: binding it asks the
 * OnLoadingMoreListener for the next page once. loadMoreFinish appends that page,
 * loadMoreFailure shows the failure footer and reloadMore asks again.
 * <p>
 * Positions given to the item and child click listeners, getItem, remove and addData count
 * items only, without the headers.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 0x10000000;
    private static final int TYPE_LOAD_MORE = 0x20000000;
    private static final int TYPE_LOAD_MORE_FAILURE = 0x20000001;
    private static final int TYPE_EMPTY = 0x20000002;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    protected int mLayoutResId;
    private SparseIntArray mLayouts;

    private final List<View> mHeaderViews = new ArrayList<>();
    private View mEmptyView;
    private View mLoadMoreView;
    private View mLoadMoreFailureView;
    private boolean mShowHeaderFooterWhenEmpty;

    private boolean mHasMore;
    private boolean mLoadingMore;
    private boolean mLoadMoreFailed;

    private OnLoadingMoreListener mOnLoadingMoreListener;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private OnRecyclerViewItemChildClickListener mOnRecyclerViewItemChildClickListener;

    public BaseRecyclerViewAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseRecyclerViewAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * Multi-type rows: layouts maps MultipleEntity.getItemType() to the row layout.
     */
    public BaseRecyclerViewAdapter(SparseIntArray layouts, List<T> data) {
        this(0, data);
        mLayouts = layouts;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    // ---- data

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Replaces the items with data (the list itself is kept) and ends any load-more in progress.
     */
    public void resetData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadingMore = false;
        mLoadMoreFailed = false;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addData(T item, int position) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        int position = mData.indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    /**
     * position counts items only.
     */
    public void notifyItemChangedIgnoreHeader(int position) {
        notifyItemChanged(position + getHeaderViewsCount());
    }

    // ---- headers, empty view, footers

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setShowHeaderFooterWhenEmpty(boolean show) {
        mShowHeaderFooterWhenEmpty = show;
        notifyDataSetChanged();
    }

    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setLoadMoreFailureView(View loadMoreFailureView) {
        mLoadMoreFailureView = loadMoreFailureView;
    }

    // ---- load more

    public void setOnLoadingMoreListener(OnLoadingMoreListener listener) {
        mOnLoadingMoreListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * Appends the page that was loaded and says whether another one follows.
     */
    public void loadMoreFinish(boolean hasMore, List<T> data) {
        mLoadingMore = false;
        mLoadMoreFailed = false;
        mHasMore = hasMore;
        addData(data);
    }

    /**
     * The page could not be loaded: the failure footer is shown until reloadMore.
     */
    public void loadMoreFailure() {
        mLoadingMore = false;
        mLoadMoreFailed = true;
        notifyDataSetChanged();
    }

    /**
     * Asks for the page again that failed.
     */
    public void reloadMore() {
        mLoadMoreFailed = false;
        notifyDataSetChanged();
    }

    private boolean isEmpty() {
        return mData.isEmpty() && mEmptyView != null;
    }

    private boolean showLoadMore() {
        return mHasMore && !mData.isEmpty() && (mLoadMoreFailed ? mLoadMoreFailureView != null : mLoadMoreView != null);
    }

    private boolean showHeaders() {
        return !isEmpty() || mShowHeaderFooterWhenEmpty;
    }

    // ---- listeners

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mOnRecyclerViewItemChildClickListener = listener;
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        int headers = showHeaders() ? mHeaderViews.size() : 0;
        if (isEmpty()) {
            return headers + 1;
        }
        return headers + mData.size() + (showLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = showHeaders() ? mHeaderViews.size() : 0;
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        if (isEmpty()) {
            return TYPE_EMPTY;
        }
        int index = position - headers;
        if (index >= mData.size()) {
            return mLoadMoreFailed ? TYPE_LOAD_MORE_FAILURE : TYPE_LOAD_MORE;
        }
        return getDefItemViewType(index);
    }

    /**
     * The view type of an item; for multi-type rows the item's MultipleEntity type.
     */
    protected int getDefItemViewType(int position) {
        if (mLayouts != null) {
            return ((MultipleEntity) mData.get(position)).getItemType();
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        if (viewType == TYPE_EMPTY) {
            return new BaseViewHolder(detach(mEmptyView));
        }
        if (viewType == TYPE_LOAD_MORE) {
            return new BaseViewHolder(detach(mLoadMoreView));
        }
        if (viewType == TYPE_LOAD_MORE_FAILURE) {
            return new BaseViewHolder(detach(mLoadMoreFailureView));
        }
        if (viewType >= TYPE_HEADER && viewType < TYPE_LOAD_MORE) {
            return new BaseViewHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER)));
        }
        final BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerViewItemClickListener != null) {
                    int position = holder.getLayoutPosition() - getHeaderViewsCount();
                    if (position >= 0 && position < mData.size()) {
                        mOnRecyclerViewItemClickListener.onItemClick(v, position);
                    }
                }
            }
        });
        return holder;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = mLayouts != null ? mLayouts.get(viewType, mLayoutResId) : mLayoutResId;
        return new BaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_LOAD_MORE) {
            if (!mLoadingMore && mOnLoadingMoreListener != null) {
                mLoadingMore = true;
                mOnLoadingMoreListener.requestMoreData();
            }
            return;
        }
        if (viewType >= TYPE_HEADER) {
            return;
        }
        convert(holder, mData.get(position - getHeaderViewsCount()));
    }

    /**
     * Put on a child view with BaseViewHolder.setOnClickListener; a tap reports the row to the
     * OnRecyclerViewItemChildClickListener.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder mViewHolder;

        @Override
        public void onClick(View v) {
            if (mOnRecyclerViewItemChildClickListener != null && mViewHolder != null) {
                mOnRecyclerViewItemChildClickListener.onItemChildClick(BaseRecyclerViewAdapter.this, v,
                        mViewHolder.getLayoutPosition() - getHeaderViewsCount());
            }
        }
    }

    public interface OnLoadingMoreListener {
        void requestMoreData();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position);
    }
}
