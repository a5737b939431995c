/*
 * Shows a planned charging route as a vertical list: a start row with the origin address, one row
 * per via spot in the PathPlan, and an end row with the destination and route totals. getItemCount
 * and getItemViewType derive each row's kind from its position alone. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder maps the position back to indexes in the plan's
 * via-spot and leg-distance lists. Via-spot rows pass their operator, fee and payment text to
 * VHSelectedPlug, which may give a list of several operators to a nested CardOperatorAdapter.
 */
package com.beltaza.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.app.BaseFragment;
import com.beltaza.app.R;
import com.beltaza.app.bean.ChargingOperator;
import com.beltaza.app.bean.ChargingOperatorDetail;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonOperator;

import java.util.List;
import java.util.Map;

public class SelectedPlugAdapter extends RecyclerView.Adapter {
    /**
     * Supplies the activity's layout inflater for every row and is handed to via-spot holders for
     * their nested operator list.
     */
    private final BaseFragment fragment;

    /**
     * Kept by reference and read on each count and bind; its via-spot list sets how many middle
     * rows exist.
     */
    private PathPlan pathPlan;

    public SelectedPlugAdapter(BaseFragment f, PathPlan path) {
        fragment = f;
        this.pathPlan = path;
    }

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * start or end as a via-spot row.
     */
    private static final int TYPE_SELECTED_PLUG = 2;
    private static final int TYPE_START = 1;
    private static final int TYPE_END = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_START:
                holder = new VHStart(fragment.getActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.item_navigation_route_start, parent, false));
                break;
            case TYPE_END:
                holder = new VHEnd(fragment.getActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.item_navigation_route_end, parent, false));
                break;
            // Every type besides start and end gets the via-spot layout, and this holder also
            // receives the fragment so it can build a CardOperatorAdapter.
            default:
                holder = new VHSelectedPlug(fragment.getActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.item_navigation_route_selected_plug, parent, false),fragment);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_START:
                setStart((VHStart) holder);
                break;
            case TYPE_SELECTED_PLUG:
                // Row position p shows via spot p-1 and leg distance p-1 because position 0 is the
                // start row; with two via spots, positions 1 and 2 read indexes 0 and 1. A null or
                // empty distance list leaves the row unbound, so it keeps what a recycled view
                // last showed.
                List<Integer> distances = pathPlan.getDistansList();
                if (distances != null && distances.size() > 0) {
                    // The last argument is true only at position 1, the first via spot, whose
                    // connector line is then hidden.
                    setSelectedPlug((VHSelectedPlug) holder, pathPlan.getViaSpots().get(position - 1), pathPlan.getDistansList().get(position - 1), 1 == position);
                }
                break;
            case TYPE_END:
                double distance = 0;
                distances = pathPlan.getDistansList();
                if (distances != null && distances.size() > 0) {
                    for (int legDistance : distances) {
                        distance += legDistance;
                    }

                    // The end row sits at position viaSpots.size()+1, so it reads leg distance
                    // viaSpots.size(): with two via spots, the end at position 3 uses index 2. The
                    // distance list therefore needs one entry per via spot plus the final leg,
                    // while the whole-route figure comes from pathPlan.getDistance().
                    setEnd((VHEnd) holder, pathPlan.getDistansList().get(position - 1), pathPlan.getDistance());
                }
                break;
        }
    }

    private void setStart(VHStart holder) {
        holder.address.setText(pathPlan.getOrigin().getAddress());
    }

    private void setSelectedPlug(VHSelectedPlug holder, Spot spot, double mSpotDistance, boolean first) {
        holder.line.setVisibility(first ? View.GONE : View.VISIBLE);
        holder.distance.setText(Formatter.formatDistance(mSpotDistance, true).toString());
        holder.company.setText(spot.getName());

        // Spot types 1, 2 and 4 pick the slow, fast or super icon, or the maintenance icon when
        // the spot is under repair. Any other type leaves the icon from the previous bind.
        switch (spot.getSpotType()) {
            case 1:
                holder.icon.setImageResource(spot.isRepair() ? R.drawable.ic_share_maintenance : R.drawable.ic_share_slow);
                break;
            case 2:
                holder.icon.setImageResource(!spot.isRepair() ? R.drawable.ic_share_fast : R.drawable.ic_share_maintenance);
                break;
            case 4:
                holder.icon.setImageResource(!spot.isRepair() ? R.drawable.ic_share_supper : R.drawable.ic_share_maintenance);
                break;
        }
        holder.type.setText(renderChargerCount(spot));
        holder.renderOperaType(spot);

    }

    /**
     * Builds the charger summary from the per-type counts in the spot's simple info, in the order
     * type 4, 2, 1. Each part appears only when its count is above zero, joined by a bar only
     * after an earlier part; counts {4:2, 1:3} give "超速2个|慢速3个". Returns "" when the simple info
     * or count map is null or no count is positive.
     */
    private String renderChargerCount(Spot mSpot) {
        String mCharging = "";
        Spot.SpotSimpleInfo simpleInfo = mSpot.getSimpleInfo();
        if (simpleInfo == null) {
            return mCharging;
        }
        Map<Integer, Integer> typeNum = simpleInfo.getChargingPostTypeNum();
        if (typeNum == null) {
            return mCharging;
        }
        StringBuilder builder = new StringBuilder();
        Integer fs = typeNum.get(4);
        if (fs != null && fs > 0) {
            builder.append(String.format("超速%s个", fs));
        }
        Integer f = typeNum.get(2);
        if (f != null && f > 0) {
            if (builder.length() > 0) {
                builder.append("|");
            }
            builder.append(String.format("快速%s个", f));
        }
        Integer s = typeNum.get(1);
        if (s != null && s > 0) {
            if (builder.length() > 0) {
                builder.append("|");
            }
            builder.append(String.format("慢速%s个", s));
        }
        mCharging = builder.toString();
        return mCharging;
    }

    private void setEnd(VHEnd holder, double mReachDistance, double mTotalDistance) {
        holder.distance.setText(Formatter.formatDistance(mReachDistance, true).toString());
        // The destination name is put in front only when the address does not already start with
        // it. A name "A" with address "A road 1" shows just the address, while other names show as
        // name followed by address.
        holder.address.setText(String.format("%s%s",
                pathPlan.getDestination().getAddress().startsWith(pathPlan.getDestination().getName()) ? "" : pathPlan.getDestination().getName(),
                pathPlan.getDestination().getAddress()));
        holder.kilometer.setText(String.format("终点 | 全程%s", Formatter.formatDistance(mTotalDistance, false).toString()));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the start row and the last position is the end row, with every position
        // between them a via spot. With no via spots the count is 2, so the list is start then
        // end.
        return position == 0 ? TYPE_START : (getItemCount() - 1 == position) ? TYPE_END : TYPE_SELECTED_PLUG;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows, start and end, plus one per via spot; a null via-spot list counts as
        // zero.
        return null == pathPlan.getViaSpots() ? 2 : 2 + pathPlan.getViaSpots().size();
    }


    static class VHStart extends RecyclerView.ViewHolder {
        @Bind(R.id.address)
        TextView address;

        VHStart(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    static class VHSelectedPlug extends RecyclerView.ViewHolder {
        @Bind(R.id.line)
        View line;
        @Bind(R.id.distance)
        TextView distance;
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.company)
        TextView company;
        @Bind(R.id.type)
        TextView type;
        @Bind(R.id.list)
        RecyclerView mList;
        @Bind(R.id.operator)
        TextView mOperator;
        @Bind(R.id.charges)
        TextView mCharges;
        @Bind(R.id.charger_types)
        TextView mChargerTypes;
        private final BaseFragment mFragment;

        VHSelectedPlug(View itemView,BaseFragment fragment) {
            super(itemView);
            mFragment=fragment;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Operate type 1 renders the personal layout and types 2 and 4 the operator layout. Any
         * other value changes none of the operator, fee or payment views, so they keep what a
         * recycled row last showed.
         */
        private void renderOperaType(Spot mSpot) {
            switch (mSpot.getOperateType()) {
                case 1:
                    renderPersonal(mSpot);
                    break;
                case 2:
                case 4:
                    renderOperator(mSpot);
                    break;
                default:
                    break;
            }
        }

        /**
         * Clears the operator, fee and payment texts, then fills them from the first operator in
         * the spot's simple info, which is dereferenced without a null check. That first operator
         * is also marked selected. One operator puts its name in mOperator, more than one shows
         * them all in mList instead, and none leaves the three texts empty.
         */
        private void renderOperator(Spot mSpot) {
            mOperator.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            mOperator.setText("");
            mCharges.setText("");
            mChargerTypes.setText("");
            List<ChargingOperator> operators = mSpot.getSimpleInfo().getOperators();
            if (operators != null && operators.size() > 0) {
                ChargingOperator chargingOperator = operators.get(0);
                chargingOperator.setSelected(true);
                if (operators.size() == 1) {
                    // A missing or blank detail name is replaced by a JsonOperator lookup on the
                    // operator key. The result is stored back on the operator, so later binds skip
                    // the lookup once it yields a name.
                    if (chargingOperator.getOperatorDetail() == null || chargingOperator.getOperatorDetail().getName() == null || TextUtils.isEmpty(chargingOperator.getOperatorDetail().getName().trim())) {
                        chargingOperator.setOperatorDetail(JsonOperator.getChargingOperatorDetail(chargingOperator.getOperatorKey()));
                    }
                    ChargingOperatorDetail mOptData = chargingOperator.getOperatorDetail();
                    mOperator.setText(mOptData.getName() == null ? "" : mOptData.getName());
                } else {
                    mList.setVisibility(View.VISIBLE);
                    mOperator.setVisibility(View.GONE);
                    mList.setAdapter(new CardOperatorAdapter(mFragment, operators));
                }
                String content = chargingOperator.getChargingFeeDesc();
                if (!TextUtils.isEmpty(content)) {
                    mCharges.setText(content);
                }
                String payNotes = chargingOperator.getPayTypeDesc();
                payNotes = TextUtils.isEmpty(payNotes) ? "未知" : payNotes;
                mChargerTypes.setText(payNotes);
            }
        }

        /**
         * Shows a fixed "个人" label and the spot's own fee description, or a default when that is
         * empty. The payment text is the first operator's description when there is one, else
         * "未知". As in renderOperator, the simple info is dereferenced without a null check.
         */
        private void renderPersonal(Spot mSpot) {
            mList.setVisibility(View.GONE);
            mOperator.setVisibility(View.VISIBLE);
            mOperator.setText("个人");

            mCharges.setText(TextUtils.isEmpty(mSpot.getSimpleInfo().getChargingFeeDesc()) ? "以运营商实际收费为准" : mSpot.getSimpleInfo().getChargingFeeDesc());
            mChargerTypes.setText("未知");

            List<ChargingOperator> operators = mSpot.getSimpleInfo().getOperators();
            if (operators != null && operators.size() > 0) {
                ChargingOperator chargingOperator = operators.get(0);

                String payNotes = chargingOperator.getPayTypeDesc();
                payNotes = TextUtils.isEmpty(payNotes) ? "未知" : payNotes;
                mChargerTypes.setText(payNotes);
            }
        }
    }

    static class VHEnd extends RecyclerView.ViewHolder {
        @Bind(R.id.distance)
        TextView distance;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.kilometer)
        TextView kilometer;

        VHEnd(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
