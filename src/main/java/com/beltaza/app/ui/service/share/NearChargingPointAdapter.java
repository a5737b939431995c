/*
 * Shows a list of Spot records in a RecyclerView, one row per spot, with its name, its address and
 * a label built from the spot's current-type bit flags. The adapter also acts as the divider
 * provider. It returns one shared drawable and a one-dp thickness, except at position zero and at
 * the position equal to the item count, which get zero.
 */
package com.beltaza.app.ui.service.share;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.Spot;

import java.util.List;

public class NearChargingPointAdapter extends RecyclerArrayAdapter<Spot, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {

  private int mDividerSize;
  private Drawable mDividerDrawable;

  public NearChargingPointAdapter(@NonNull Activity activity, @NonNull List<Spot> data) {
    super(activity, data);
    // Divider thickness is converted from one dp to pixels once, at construction, so it scales
    // with screen density.
    mDividerSize = AndroidUtils.dp2px(activity, 1.0F);
    mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.dividerX1, mActivity.getTheme());
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new DataHolder(mInflater.inflate(R.layout.item_near_charging_point, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    setData((DataHolder) holder, getItem(position));
  }

  private void setData(DataHolder holder, Spot plug) {
    // A null item writes nothing, so the row keeps whatever text it showed before.
    if (plug != null) {
      holder.name.setText(plug.getName());
      holder.address.setText(plug.getAddress());

      StringBuilder sb = new StringBuilder();
      // Each set bit appends its label. The DC and AC labels carry a trailing separator, so a
      // currentType of 3 builds both labels followed by one separator.
      if ((plug.getCurrentType() & 1) != 0) {//直流支持
        sb.append("直流、");
      }
      if ((plug.getCurrentType() & 2) != 0) {//交流支持
        sb.append("交流、");
      }
      if ((plug.getCurrentType() & 0x10) != 0) {//工业插座 支持
        sb.append("工业插座");
      }
      // A trailing separator is cut off, so 3 shows the DC and AC labels joined once. When no flag
      // is set, for example 0, the string is empty and the unknown-charger text is shown. When the
      // industrial bit 0x10 is set, the string ends with that label and is shown as built.
      if (sb.toString().endsWith("、")) {
        holder.type.setText(sb.toString().substring(0, sb.toString().length() - 1));
      } else if (TextUtils.isEmpty(sb.toString())) {
        holder.type.setText("未知充电桩");
      } else {
        holder.type.setText(sb.toString());
      }
    }
  }

  class DataHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.type)
    TextView type;
    @Bind(R.id.address)
    TextView address;

    DataHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  @Override
  public Drawable dividerDrawable(int position, RecyclerView parent) {
    return mDividerDrawable;
  }

  @Override
  public int dividerSize(int position, RecyclerView parent) {
    // For example, with 4 items, positions 1 to 3 get mDividerSize while positions 0 and 4 get
    // zero.
    return position != getItemCount() && position != 0 ? mDividerSize : 0;
  }
}
