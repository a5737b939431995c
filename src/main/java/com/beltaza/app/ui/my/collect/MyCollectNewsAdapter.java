/*
 * Renders the user's collected news and activity entries as list rows, plus a trailing load-more
 * footer while the shared more-loader can show one. Each bind fills text, date and image, then
 * picks the row's click behaviour from three modes: picking a row to send as a chat message,
 * editing with checkable rows, or plain browsing that opens the topic detail screen. Editing state
 * lives here, but the checked flags live on the SocialModel items, and every toggle is reported to
 * the listener so the fragment can recount the selection.
 */
package com.beltaza.app.ui.my.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.DBUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.beltaza.app.R;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.utils.Formatter;

import java.util.List;

public class MyCollectNewsAdapter extends BaseRecyclerAdapter<SocialModel, RecyclerView.ViewHolder> {

	private static final int TYPE_DATA = 0;
	private static final int TYPE_MORE = 1;
	private OnItemSelectChangeListener mOnItemSelectChangeListener;
	MyCollectNewsFragment mFragment;
	private boolean mIsEditing = false;
	/**
	 * Fixed at construction. When true, rows act as a picker and the edit-mode branch is never
	 * used.
	 */
	private final boolean selectMode;


	public MyCollectNewsAdapter(OnItemSelectChangeListener onItemSelectChangeListener, MyCollectNewsFragment context, List<SocialModel> data, boolean selectMode, EndlessScrollListener.IMore more) {
		super(context.getActivity(), data, more);
		this.mFragment = context;
		this.mOnItemSelectChangeListener = onItemSelectChangeListener;
		this.selectMode = selectMode;
	}

	public boolean isEditing() {
		return mIsEditing;
	}

	/**
	 * Leaving edit mode unchecks every item, so a later edit session starts with nothing selected.
	 * The full refresh rebinds rows with the new margin, radio visibility and click handler.
	 */
	public void setEditing(boolean mIsEditing) {
		this.mIsEditing = mIsEditing;
		if (!this.mIsEditing) {
			for (SocialModel data : mItems) {
				data.setChecked(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case TYPE_DATA:
				holder = new DataHolder(mInflater.inflate(R.layout.item_my_collect_news, parent, false));
				break;
			case TYPE_MORE:
				holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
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
		}
	}

	@Override
	public int getItemCount() {
		// Adds one slot for the footer when the more-loader can show it. For example, 10 items
		// give a count of 11, and position 10 is the footer.
		return super.getItemCount() + (mMore.canShow() ? 1 : 0);
	}

	@Override
	public SocialModel getItem(int position) {
		// The footer slot has no model and yields null; onBindViewHolder calls setData only for
		// data rows.
		return mMore.canShow() && position == getItemCount() - 1 ? null : super.getItem(position);

	}

	@Override
	public int getItemViewType(int position) {
		return mMore.canShow() && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
	}


	/**
	 * Every branch assigns its own click listener, and the non-picker branches also set margins,
	 * because holders are recycled. Leaving one out would keep the previous row's handler or
	 * layout.
	 */
	private void setData(final DataHolder holder, final SocialModel item) {
		holder.radioButton.setChecked(item.isChecked());
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the model's flag first, then mirrors it onto the button and notifies the
				// listener, so the selection count is recomputed from the models.
				item.setChecked(!item.isChecked());
				holder.radioButton.setChecked(item.isChecked());
				mOnItemSelectChangeListener.onItemSelectChange();
			}
		});
		// The favorite time is multiplied by 1000 to give milliseconds for formatting, so
		// 1500000000 becomes 1500000000000.
		holder.mDate.setText(Formatter.formatDate(item.getFavoriteStatus().getFavoriteTime() * 1000L, "yyyy-MM-dd HH:mm"));
		holder.mTitle.setText(item.getName());
		Glide.with(mFragment)
				.load(item.getIconUrl())
				.placeholder(R.drawable.ic_default_image)
				.centerCrop()
				.into(holder.mImage);
		holder.mContent.setText(item.getSummary());
		// Picker mode hides the radio button, and tapping a row returns that row to the calling
		// activity.
		if (selectMode) {
			holder.radioButton.setVisibility(View.GONE);
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserChatMessage.Media data = new UserChatMessage.Media();
					data.setModelId(item.getModelId());
					data.setSocialModelType(item.getModelType());
					data.setMessageType(4);
					data.setContent(item.getContent());
					data.setSummary(item.getSummary());
					// Falls back to the item's name when it has no title.
					data.setTitle(TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle());
					data.setImageUrl(item.getImageUrl());
					data.setImage(item.getImage());
					data.setIconUrl(item.getIconUrl());
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("chatData", data);
					intent.putExtras(bundle);
					// The result carries the media under the "chatData" key, and the host activity
					// then closes.
					mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();
				}
			};
			holder.itemView.setOnClickListener(onClickListener);
		} else {
			if (mIsEditing) {
				RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
				// The negative right margin pushes the row 120 pixels past its right edge while
				// the radio button is shown. The browsing branch resets it to zero for recycled
				// holders.
				lp.setMargins(0, 0, -120, 0);
				holder.itemView.setLayoutParams(lp);
				holder.radioButton.setVisibility(View.VISIBLE);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping anywhere on the row toggles through the radio button's own
						// listener, so both routes share one code path.
						holder.radioButton.performClick();
					}
				});
			} else {
				RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				holder.itemView.setLayoutParams(lp);
				holder.radioButton.setVisibility(View.GONE);
				// Rows whose content was deleted only show a toast instead of opening the detail
				// screen.
				if (item.isDeleted())
					holder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toost.message("相关内容已删除");
						}
					});
				else {
					holder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The stored car brand supplies carBrandId. When none is stored, an
							// empty VehicleBrand is used and its default id is passed.
							VehicleBrand brand = (VehicleBrand) DBUtils.read(DBKeys.CAR_BRAND);
							if (brand == null) {
								brand = new VehicleBrand();
							}
							Bundle topic = new Bundle(1);
							topic.putSerializable("carBrandId", brand.getId());
							topic.putString("topicModelId", item.getModelId());
							Activities.startActivity(mFragment, TopicDetailFragment.class, topic);
						}
					});
				}
			}
		}
		// The deleted marker is updated in every mode, after the click setup.
		if (!item.isDeleted()) {
			holder.mDeleteFlag.setVisibility(View.GONE);
		} else {
			holder.mDeleteFlag.setVisibility(View.VISIBLE);
		}
	}

	static class DataHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.title)
		TextView mTitle;
		@Bind(R.id.date)
		TextView mDate;
		@Bind(R.id.image)
		ImageView mImage;
		@Bind(R.id.content)
		TextView mContent;
		@Bind(R.id.topic_content_layout)
		View mContentLayout;
		@Bind(R.id.delete_flag)
		View mDeleteFlag;
		@Bind(R.id.radioButton)
		RadioButton radioButton;

		public DataHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
