/*
 * Lays out system notices in a RecyclerView as two row styles plus an optional trailing load-more
 * footer. The item count and the view type both ask mMore.canShow(); when it returns true, the
 * last position is the footer and every earlier position maps to a notice in mData. The notice's
 * type field then picks the topic row or the plain row. Binding fills in the text, date and icon
 * and sets a click handler that opens the notice's url. The adapter also supplies the divider
 * drawable and size for a DrawableDivider.
 */
package com.beltaza.app.ui.my.message.center;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Toost;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.SystemNotice;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;

import java.util.List;

public class MessageSystemAdapter extends BaseRecyclerAdapter<SystemNotice, RecyclerView.ViewHolder>
		implements DrawableDivider.DrawableProvider {

	/**
	 * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
	 * onBindViewHolder; all three must stay in step.
	 */
	private static final int TYPE_TOPIC = 0;
	private static final int TYPE_DATA = 1;
	private static final int TYPE_MORE = 2;
	private MessageSystemFragment mFragment;
	private List<SystemNotice> mData;
	private int mDividerSize;
	private Drawable mDividerDrawable;
	private SparseArray<Boolean> expendMap = new SparseArray<>();

	/**
	 * The divider height is 10dp converted to pixels for the fragment's activity, and the divider
	 * drawable comes from the bgH1 color resource.
	 */
	public MessageSystemAdapter(@NonNull MessageSystemFragment fragment, @NonNull List<SystemNotice> data,
	                            EndlessScrollListener.IMore more) {
		super(fragment.getActivity(), data, more);
		mFragment = fragment;
		mData = data;
		mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10.0F);
		mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case TYPE_TOPIC:
				holder = new TopicHolder(mInflater.inflate(R.layout.item_message_system_topic, parent, false));
				break;
			case TYPE_DATA:
				holder = new DataHolder(mInflater.inflate(R.layout.item_message_system, parent, false));
				break;
			case TYPE_MORE:
				// The footer holder is handed the base class's mMore callback and gets the
				// plug-item background.
				holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
				((MoreHolder) holder).itemView.setBackgroundResource(R.drawable.bg_plug_item);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
			case TYPE_TOPIC:
				setTopicData((TopicHolder) holder, mData.get(position));
				break;
			case TYPE_DATA:
				setData((DataHolder) holder, mData.get(position), position);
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
		// The first row gets no divider and later rows get mDividerSize. With 5 notices and a
		// footer the count is 6, so positions 1 to 5 each get mDividerSize pixels.
		return position == 0 || position == getItemCount() ? 0 : mDividerSize;
	}

	/**
	 * Adds one slot for the footer when mMore.canShow() is true; for example, 20 notices give a
	 * count of 21.
	 */
	@Override
	public int getItemCount() {
		int moreCount = mMore.canShow() ? 1 : 0;
		return super.getItemCount() + moreCount;
	}

	/**
	 * Returns null for the footer slot, so callers must check the view type before reading fields.
	 */
	@Override
	public SystemNotice getItem(int position) {
		boolean hasMore = mMore.canShow();
		if (hasMore && position == getItemCount() - 1) {
			return null;
		} else {
			return super.getItem(position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		boolean hasMore = mMore.canShow();
		// The footer check comes before getItem, because getItem returns null for the footer and
		// reading its type would throw.
		if (hasMore && position == getItemCount() - 1) {
			type = TYPE_MORE;
		} else {
			switch (getItem(position).getType()) {
				// notice type 2 is shown as a topic item
				case 2:
					type = TYPE_TOPIC;
					break;
				default:
					type = TYPE_DATA;
			}
		}
		return type;
	}

	private void setTopicData(final TopicHolder holder, final SystemNotice item) {
		holder.mTitle.setText(item.getTitle());
		// ctime is in seconds and is scaled to milliseconds for formatting; a ctime of
		// 1,500,000,000 becomes 1,500,000,000,000.
		holder.mDate.setText(Formatter.formatDate(item.getCtime() * 1000L, "yyyy-MM-dd HH:mm"));
		holder.mContent.setText(item.getContent());
		// A deleted notice (isDel 1) shows the delete flag and, when clicked, shows a toast
		// instead of opening its url.
		holder.mDeleteFlag.setVisibility(item.getIsDel() == 1 ? View.VISIBLE : View.GONE);
		Glide.with(mFragment).load(item.getIcon())
				.placeholder(R.drawable.ic_default_image).centerCrop().into(holder.mIcon);
		holder.mTopicItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getIsDel() == 1) {
					Toost.message("相关内容已删除");
				} else {
					Actions.showBanner(mActivity, item.getUrl(), item.getTitle());
				}
			}
		});
	}

	/**
	 * Plain rows react to clicks only when they carry a url.
	 */
	private void setData(final DataHolder holder, final SystemNotice item, int position) {
		holder.mTitle.setText(item.getTitle());
		holder.mDate.setText(Formatter.formatDate(item.getCtime() * 1000L, "yyyy-MM-dd HH:mm"));
		holder.mContent.setText(item.getContent());

		if (TextUtils.isEmpty(item.getUrl())) {
			holder.mIcNext.setVisibility(View.GONE);
			// Clearing the listener matters because holders are recycled; a row that earlier
			// showed a notice with a url would otherwise keep opening it.
			holder.mItemLayout.setOnClickListener(null);
		} else {
			holder.mIcNext.setVisibility(View.VISIBLE);
			holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Actions.showBanner(mActivity, item.getUrl(), item.getTitle());
				}
			});
		}

		// An empty icon url shows the launcher icon instead of asking Glide to load nothing.
		if (!TextUtils.isEmpty(item.getIcon())) {
			Glide.with(mFragment).load(item.getIcon())
					.placeholder(R.drawable.ic_default_image).centerCrop().into(holder.mIcon);
		} else {
			holder.mIcon.setImageResource(R.mipmap.ic_launcher);
		}
	}

	/**
	 * Holds the views of a topic row; ButterKnife.bind in the constructor fills the fields.
	 */
	static class TopicHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.icon)
		ImageView mIcon;
		@Bind(R.id.title)
		TextView mTitle;
		@Bind(R.id.date)
		TextView mDate;
		@Bind(R.id.content)
		TextView mContent;
		@Bind(R.id.content_layout)
		LinearLayout mContentLayout;
		@Bind(R.id.delete_flag)
		ImageView mDeleteFlag;
		@Bind(R.id.topic_item_layout)
		View mTopicItemLayout;

		public TopicHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Holds the views of a plain notice row, bound the same way; mIcNext is the arrow shown only
	 * for rows with a url.
	 */
	static class DataHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.ic_next)
		ImageView mIcNext;
		@Bind(R.id.icon)
		ImageView mIcon;
		@Bind(R.id.title)
		TextView mTitle;
		@Bind(R.id.date)
		TextView mDate;
		@Bind(R.id.title_layout)
		RelativeLayout mTitleLayout;
		@Bind(R.id.content)
		TextView mContent;
		@Bind(R.id.delete_flag)
		ImageView mDeleteFlag;
		@Bind(R.id.item_layout)
		View mItemLayout;

		public DataHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

}
