/*
 * Shows a list of car brands in a RecyclerView, one row per CarBrand with its name and a rounded
 * logo. RecyclerArrayAdapter holds the list and supplies getItem. Every position reports the
 * single view type DATA, so onCreateViewHolder inflates the support-car row into a DataHolder and
 * onBindViewHolder fills that holder from the item at the same position.
 */
package com.beltaza.app.ui.activities;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.CarBrand;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SupportCarAdapter extends RecyclerArrayAdapter<CarBrand, RecyclerView.ViewHolder> {
	private Fragment mFragment;

	public static final int DATA = 1;

	public SupportCarAdapter(Activity activity, Fragment fragment, List<CarBrand> data) {
		super(activity, data);
		mFragment = fragment;
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	@Override
	public CarBrand getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getItemViewType(int position) {
		// All rows look the same, so the type ignores position; the two switch statements below
		// handle only this value.
		return DATA;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// vh would stay null for any type other than DATA, but getItemViewType never returns one.
		RecyclerView.ViewHolder vh = null;
		switch (viewType) {
			case DATA:
				// Passing the parent with attachToRoot false applies the parent's layout
				// parameters while leaving the RecyclerView to attach the row itself.
				vh = new DataHolder(mInflater.inflate(R.layout.item_support_car,
						viewGroup, false));
				break;
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
		int type = getItemViewType(pos);
		switch (type) {
			case DATA:
				final DataHolder holder = (DataHolder) viewHolder;
				holder.mCarName.setText(getItem(pos).getName());
				// Glide loads the logo asynchronously, center-crops it, then rounds the corners
				// with radius 6 and margin 0; cropping after rounding would cut the rounded
				// corners away.
				Glide.with(mActivity)
						.load(getItem(pos).getLogo())
						.bitmapTransform(new CenterCrop(mActivity), new RoundedCornersTransformation(mActivity, 6, 0))
						.into(holder.mCarLogo);
				holder.mCarTypeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
				break;
		}
	}

	/**
	 * ButterKnife.bind in the constructor fills the three annotated fields from the row, so they
	 * are set before onBindViewHolder reads them.
	 */
	static class DataHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.car_logo)
		ImageView mCarLogo;
		@Bind(R.id.car_name)
		TextView mCarName;
		@Bind(R.id.car_type_layout)
		LinearLayout mCarTypeLayout;

		public DataHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
		}
	}
}
