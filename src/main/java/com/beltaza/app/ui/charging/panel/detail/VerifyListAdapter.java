/*
 * Shows spot verifications as brand icons with a pass or fail badge, capped at five rows.
 * getItemCount limits the backing list, so RecyclerView only binds the first five positions; each
 * holder binds its views on construction and render picks the badge and loads the brand icon.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.SpotVerification;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.app.utils.JsonVehicle;

import java.util.List;

public class VerifyListAdapter extends RecyclerArrayAdapter<SpotVerification, RecyclerView.ViewHolder> {
	private Fragment mFragment;
	private static final int MAX_COUNT = 5;

	public VerifyListAdapter(@NonNull Fragment fragment, @NonNull List<SpotVerification> data) {
		super(fragment.getActivity(), data);
		mFragment = fragment;
	}

	@Override
	public int getItemCount() {
		// Eight records give five rows, three give three, and an empty list gives none.
		return Math.min(super.getItemCount(), MAX_COUNT);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DataHolder(mInflater.inflate(R.layout.item_detail_support_car, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((DataHolder) holder).render(getItem(position));
	}

	static class DataHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.image)
		ImageView mImage;
		@Bind(R.id.status)
		ImageView mStatus;

		public DataHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void render(SpotVerification spotVerification) {
			// Only the value 1 counts as passed; any other value shows the fail badge.
			mStatus.setImageResource(spotVerification.isSucceed() == 1 ? R.drawable.ic_verify_pass : R.drawable.ic_verify_unpass);
			VehicleBrand brand = JsonVehicle.getBrand(spotVerification.getBrandId());
			// The default image serves as placeholder while the brand's icon loads.
			ImageLoader.loadAssertIcon(mImage, R.drawable.ic_default_image, brand.getIcon());
		}
	}
}
