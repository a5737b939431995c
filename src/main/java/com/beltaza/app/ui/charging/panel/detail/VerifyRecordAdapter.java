/*
 * Lists verification records with an optional trailing "more" row for endless loading.
 * mMore.canShow decides whether that extra row exists, and getItemCount, getItemViewType and
 * getItem each check it, so the last position maps to a MoreHolder and a null item. Data rows show
 * brand icon, name, verifier, date and result. The adapter also supplies the divider drawable,
 * size and margins to the divider decoration.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SpotVerification;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.app.utils.JsonVehicle;

import java.util.Date;
import java.util.List;

public class VerifyRecordAdapter extends BaseRecyclerAdapter<SpotVerification, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider, FlexibleDivider.MarginProvider {

	/**
	 * View type of a record row; TYPE_MORE is the loading row at the end.
	 */
	private static final int TYPE_DATA = 1;
	private static final int TYPE_MORE = 2;
	private Fragment mFragment;
	private Drawable mDivider;
	private int mMarginSize;

	public VerifyRecordAdapter(Fragment fragment, List<SpotVerification> data, EndlessScrollListener.IMore more) {
		super(fragment.getActivity(), data, more);
		mFragment = fragment;
		// Divider drawable and its 10dp start margin are resolved once here, not on each divider
		// request.
		mDivider = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, mActivity.getTheme());
		mMarginSize = AndroidUtils.dp2px(mActivity, 10);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null only for a type other than the two that getItemViewType returns.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case TYPE_DATA:
				holder = new DataHolder(mInflater.inflate(R.layout.item_plug_sign, parent, false));
				break;
			case TYPE_MORE:
				holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		switch (getItemViewType(position)) {
			case TYPE_DATA:
				setData(((DataHolder) viewHolder), getItem(position));
				break;
			case TYPE_MORE:
				// The more row is refreshed by the base class rather than bound to a record.
				updateStatus(viewHolder);
				break;
		}
	}

	@Override
	public int getItemCount() {
		// With ten records and canShow true this returns 11, and position 10 becomes the more row.
		boolean hasMore = mMore.canShow();
		return super.getItemCount() + (hasMore ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		boolean hasMore = mMore.canShow();
		// The position is compared with the count that includes the extra row, so only the very
		// last position is the more row.
		if (hasMore && position == getItemCount() - 1) {
			return TYPE_MORE;
		} else {
			return TYPE_DATA;
		}
	}

	@Override
	public SpotVerification getItem(int position) {
		boolean hasMore = mMore.canShow();
		if (hasMore && position == getItemCount() - 1) {
			// No record backs the more row, so null is returned rather than reading past the data
			// list.
			return null;
		} else {
			return super.getItem(position);
		}
	}

	private void setData(DataHolder holder, final SpotVerification item) {
		VehicleBrand brand = JsonVehicle.getBrand(item.getBrandId());
		ImageLoader.loadAssertIcon(holder.mIcon, R.drawable.ic_default_image, brand.getIcon());
		holder.mName.setText(brand.getName());
		holder.mDescription.setText(String.format("验证方: %s", item.getVerifierName()));
		// 0 means failed; any other value shows success text and the pass icon.
		holder.mStatus.setText(item.isSucceed() == 0 ? "失败" : "成功");
		holder.mStatus.setCompoundDrawablesWithIntrinsicBounds(item.isSucceed() == 0 ? R.drawable.ic_verify_unpass : R.drawable.ic_verify_pass, 0, 0, 0);
		// The stored time is in seconds; multiplying by 1000L makes the arithmetic long, e.g.
		// 86400 becomes 86,400,000 ms without int overflow.
		holder.mTime.setText(Formatter.formatDate(new Date(item.getVerifyTime() * 1000L), "yyyy-MM-dd"));
		// Only records with a verifier user id get a clickable icon that opens that user's page,
		// using an AccountUser carrying just the id. Otherwise the listener is cleared and clicks
		// are turned off, so a recycled holder cannot keep the previous row's listener.
		if (item.getVerifierUserId() != null) {
			holder.mIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AccountUser user = new AccountUser();
					user.setId(item.getVerifierUserId());
					UserPageFragment.startUserFragment(mActivity, user);
				}
			});
		} else {
			holder.mIcon.setOnClickListener(null);
			holder.mIcon.setClickable(false);
		}
	}

	@Override
	public Drawable dividerDrawable(int position, RecyclerView parent) {
		return mDivider;
	}

	@Override
	public int dividerSize(int position, RecyclerView parent) {
		// No divider above the first row; every later row gets a divider of size 1.
		return position == 0 ? 0 : 1;
	}


	@Override
	public int dividerStartMargin(int position, RecyclerView parent) {
		// Dividers are inset by 10dp at the start and run to the end edge.
		return mMarginSize;
	}

	@Override
	public int dividerEndMargin(int position, RecyclerView parent) {
		return 0;
	}

	static class DataHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.icon)
		ImageView mIcon;
		@Bind(R.id.name)
		TextView mName;
		@Bind(R.id.description)
		TextView mDescription;
		@Bind(R.id.time)
		TextView mTime;
		@Bind(R.id.status)
		TextView mStatus;

		DataHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
