/*
 * Feeds a RecyclerView with saved route plans, followed by an optional load-more row and a fixed
 * footer. getItemCount and getItemViewType share one position scheme: plans come first, then the
 * more row only while the inherited mMore reports canShow, and the footer always comes last.
 * onCreateViewHolder and onBindViewHolder switch on the same three type codes. setData lays out
 * each plan's start, via cities and end across up to eight stop labels, fills in the date and
 * summary text, and wires the row click. The click opens the detail screen through the owning
 * fragment, first showing a warning dialog when the plan is three or more days old.
 */
package com.beltaza.app.ui.route;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.PathPlanPOI;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.utils.Formatter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Date;
import java.util.List;

class MyRouteAdapter extends BaseRecyclerAdapter<PathPlan, RecyclerView.ViewHolder> {

    /**
     * View-type codes. getItemViewType returns them, and both onCreateViewHolder and
     * onBindViewHolder switch on them, so a new type must be handled in all three places.
     */
    private static final int DATA = 1;
    private static final int TYPE_MORE = 2;
    private static final int FOOTER = 3;

    /**
     * Supplies the context, the analytics activity and the onDetail callback, and is the fragment
     * that starts the detail screen for a result.
     */
    private final MyRouteFragment mFragment;

    /**
     * The base class receives fragment.getActivity(), so the adapter should be built only while
     * the fragment is attached to an activity.
     */
    MyRouteAdapter(final MyRouteFragment fragment, List<PathPlan> data) {
        super(fragment.getActivity(), data, fragment);
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType other than the three codes falls through the switch and returns null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_my_route, parent, false));
                break;
            case TYPE_MORE:
                // The load-more holder receives the inherited mMore object, the same one whose
                // canShow() decides whether this row is counted at all.
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
            case FOOTER:
                // The footer needs no data: onBindViewHolder has no FOOTER case, so nothing is
                // bound to it.
                holder = new RecyclerArrayAdapter.PlaceHolder(mInflater.inflate(R.layout.item_footer_article, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public PathPlan getItem(int position) {
        // Only called from onBindViewHolder for DATA positions, which are always below the plan
        // count, so the extra positions never reach the base lookup.
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the more row while it can show, plus one slot that is always present
        // for the footer. For example, 5 plans with more shown gives 5 + 1 + 1 = 7.
        return super.getItemCount() + (mMore.canShow() ? 1 : 0) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // FOOTER positions match no case and are left as inflated.
        switch (getItemViewType(position)) {
            case DATA:
                setData((DataHolder) holder, getItem(position));
                break;
            case TYPE_MORE:
                // Inherited helper that refreshes the load-more row's state.
                updateStatus(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Checks are made from the end of the list. With 5 plans and more shown (count 7),
        // position 6 is FOOTER, position 5 is TYPE_MORE, and positions 0 to 4 are DATA. With more
        // hidden (count 6), position 5 is FOOTER.
        if (position == getItemCount() - 1) {
            type = FOOTER;
        } else if (mMore.canShow() && position == getItemCount() - 2) {
            type = TYPE_MORE;
        } else {
            type = DATA;
        }
        return type;
    }

    /**
     * Fills one plan row. Its total stop count chooses which labels, lines and rows show, then the
     * header, date and summary text are set, and finally a click handler is installed that
     * captures this plan.
     */
    private void setData(DataHolder holder, final PathPlan pathPlan) {
        // Holders are recycled, so visibility left hidden by an earlier plan must be restored
        // before this plan's case hides what it does not use.
        holder.resetVisible();
        List<Spot> plugs = pathPlan.getViaSpots();
        // Counts start and end plus via cities. A null via list counts as zero, so a plan with 3
        // via cities gives size 5.
        int size = (plugs == null ? 0 : plugs.size()) + 2;
        PathPlanPOI start = pathPlan.getOrigin();
        PathPlanPOI end = pathPlan.getDestination();
        switch (size) {
            case 2:// 起点 终点
                // Each label strips the suffixes 市 and 特别行政区 with String.replace, which removes
                // every occurrence in the name, not only a trailing one.
                holder.mPoint1.setText(start.getName().replace("市", "").replace("特别行政区", ""));
                // INVISIBLE keeps the unused labels' space, so point4 stays where it would be with
                // via cities present.
                holder.mPoint2.setVisibility(View.INVISIBLE);
                holder.mPoint3.setVisibility(View.INVISIBLE);
                holder.mPoint4.setText(end.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                holder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_end);
                // Stop counts up to four are laid out with rows 2 and 3 gone.
                holder.mRow2.setVisibility(View.GONE);
                holder.mRow3.setVisibility(View.GONE);
                break;
            case 3:// 起点 途径城市 终点
                holder.mPoint1.setText(start.getName().replace("市", "").replace("特别行政区", ""));
                // The single via city goes on mPointCenter, which resetVisible left GONE, so it
                // must be made visible here.
                holder.mPointCenter.setText(plugs.get(0).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPointCenter.setVisibility(View.VISIBLE);
                holder.mPoint2.setVisibility(View.INVISIBLE);
                holder.mPoint3.setVisibility(View.INVISIBLE);
                holder.mPoint4.setText(end.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                holder.mPointCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_end);
                holder.mRow2.setVisibility(View.GONE);
                holder.mRow3.setVisibility(View.GONE);
                break;
            case 4:// 起点  途径城市的一组  终点
                holder.mPoint1.setText(start.getName().replace("市", "").replace("特别行政区", ""));
                // Two via cities fill point2 and point3, between the start on point1 and the end
                // on point4.
                holder.mPoint2.setText(plugs.get(0).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint3.setText(plugs.get(1).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint4.setText(end.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                holder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_end);
                holder.mRow2.setVisibility(View.GONE);
                holder.mRow3.setVisibility(View.GONE);
                break;
            case 5:// 起点  途径城市的2组  终点
                // From five stops on, rows 2 and 3 stay visible and the labels continue past
                // point4.
                holder.mPoint1.setText(start.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint2.setText(plugs.get(0).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint3.setText(plugs.get(1).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint4.setText(plugs.get(2).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint5.setText(end.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                holder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                // Labels 5 to 8 take their drawable in the top slot (the second argument) rather
                // than the bottom, so the icon sits above the text.
                holder.mPoint5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_end, 0, 0);
                // When every stop fits within the eight labels, the more indicator is hidden.
                holder.mMore.setVisibility(View.INVISIBLE);
                // With five stops, only points 1 to 5 are used, so the lines and labels after them
                // are hidden.
                holder.mLine3.setVisibility(View.INVISIBLE);
                holder.mLine4.setVisibility(View.INVISIBLE);
                holder.mLine5.setVisibility(View.INVISIBLE);
                holder.mPoint6.setVisibility(View.INVISIBLE);
                holder.mPoint7.setVisibility(View.INVISIBLE);
                holder.mPoint8.setVisibility(View.INVISIBLE);
                break;
            case 6:
                holder.mPoint1.setText(start.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint2.setText(plugs.get(0).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint3.setText(plugs.get(1).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint4.setText(plugs.get(2).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint5.setText(plugs.get(3).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint6.setText(end.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                holder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                holder.mPoint6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_end, 0, 0);
                holder.mMore.setVisibility(View.INVISIBLE);
                // Six stops use points 1 to 6, so only line4, line5, point7 and point8 are hidden.
                holder.mLine4.setVisibility(View.INVISIBLE);
                holder.mLine5.setVisibility(View.INVISIBLE);
                holder.mPoint7.setVisibility(View.INVISIBLE);
                holder.mPoint8.setVisibility(View.INVISIBLE);
                break;
            case 7:
                holder.mPoint1.setText(start.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint2.setText(plugs.get(0).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint3.setText(plugs.get(1).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint4.setText(plugs.get(2).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint5.setText(plugs.get(3).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint6.setText(plugs.get(4).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint7.setText(end.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                holder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                holder.mPoint6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                holder.mPoint7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_end, 0, 0);
                holder.mMore.setVisibility(View.INVISIBLE);
                // Seven stops leave only line5 and point8 unused.
                holder.mLine5.setVisibility(View.INVISIBLE);
                holder.mPoint8.setVisibility(View.INVISIBLE);
                break;
            case 8:
                holder.mPoint1.setText(start.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint2.setText(plugs.get(0).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint3.setText(plugs.get(1).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint4.setText(plugs.get(2).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint5.setText(plugs.get(3).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint6.setText(plugs.get(4).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint7.setText(plugs.get(5).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint8.setText(end.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                holder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                holder.mPoint6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                holder.mPoint7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                holder.mPoint8.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_end, 0, 0);
                // Eight stops (six via cities) fill every label, so only mMore is hidden.
                holder.mMore.setVisibility(View.INVISIBLE);
                break;
            // Reached when there are more than six via cities. Only the first six appear, and
            // mMore keeps the visibility that resetVisible gave it. For example, nine via cities
            // give size 11, and cities 7 to 9 are not shown.
            default:
                holder.mPoint1.setText(start.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint2.setText(plugs.get(0).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint3.setText(plugs.get(1).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint4.setText(plugs.get(2).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint5.setText(plugs.get(3).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint6.setText(plugs.get(4).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint7.setText(plugs.get(5).getCityCNName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint8.setText(end.getName().replace("市", "").replace("特别行政区", ""));
                holder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                holder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                holder.mPoint5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                holder.mPoint6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                holder.mPoint7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                holder.mPoint8.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_end, 0, 0);
                holder.mLine2.setVisibility(View.VISIBLE);
                break;
        }

        // The header repeats the start and end names, with the same suffix stripping as the stop
        // labels.
        holder.mStartCity.setText(start.getName().replace("市", "").replace("特别行政区", ""));
        holder.mEndCity.setText(end.getName().replace("市", "").replace("特别行政区", ""));

        // createTime is scaled by 1000, the same way the click handler compares it with
        // Date.getTime() milliseconds. A value of zero or below shows an empty date.
        if (pathPlan.getCreateTime() > 0) {
            holder.mTime.setText(Formatter.formatDate(pathPlan.getCreateTime() * 1000, "yyyy.MM.dd"));
        } else {
            holder.mTime.setText("");
        }
        StringBuilder hint = new StringBuilder();
        // The text is built as "via count站/", then hours only when the duration is 3600 or more,
        // then minutes modulo 60. For example, 3 via cities and a duration of 5400 give
        // "3站/1小时30分\n", and a duration of 90000 gives 25 hours with no split into days.
        hint.append(plugs == null ? 0 : plugs.size()).append("站/");
        if (pathPlan.getDuration() >= 3600)
            hint.append(pathPlan.getDuration() / 3600).append("小时");
        hint.append((pathPlan.getDuration() / 60) % 60).append("分\n");
        holder.mHint.setText(hint.toString());

        // Each bind replaces the previous listener, so a recycled row always opens the plan it
        // currently shows.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged on every click, before the age check.
                Analysis.onEvent(mFragment.getActivity(), "查看规划的路线--行程规划");
                // plans older than three days may be outdated
                long expTime = 3 * 24 * 60 * 60 * 1000;
                long now = new Date().getTime();
                // With 4 days elapsed, 345,600,000 ms is at least 259,200,000, so the dialog
                // shows. A createTime of 0 makes the difference equal to now, which also shows the
                // dialog.
                if (now - pathPlan.getCreateTime() * 1000 >= expTime) {
                    // The first button continues to the detail screen anyway, and the second
                    // closes the host activity.
                    CenterDialog.create(mFragment.getContext(),
                            "很遗憾",
                            "该规划记录可能已经失效，建议重新规划",
                            "继续查看",
                            new IDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogPlus dialog, View view) {
                                    dialog.dismiss();
                                    // Continuing repeats the same steps as the fresh-plan branch:
                                    // notify the fragment, then start the detail screen.
                                    mFragment.onDetail(pathPlan);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", pathPlan);
                                    // The plan travels as a Serializable extra under "data". The
                                    // request code lets MyRouteFragment recognise the result when
                                    // the detail screen returns.
                                    Activities.startActivity(mFragment, NavigationRouteDetailFragment.class, bundle, MyRouteFragment.REQUEST_CODE_ROUTE_DETAIL);
                                }
                            },
                            "重新规划",
                            new IDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogPlus dialog, View view) {
                                    dialog.dismiss();
                                    // Finishes the whole host activity, not only the dialog.
                                    mFragment.getActivity().finish();
                                }
                            }).show();
                } else {
                    // Plans younger than three days go straight to the detail screen without a
                    // prompt.
                    mFragment.onDetail(pathPlan);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", pathPlan);
                    Activities.startActivity(mFragment, NavigationRouteDetailFragment.class, bundle, MyRouteFragment.REQUEST_CODE_ROUTE_DETAIL);
                }
            }
        });
    }

    /**
     * Callback contract for opening a plan. The adapter calls onDetail on MyRouteFragment before
     * each navigation to the detail screen.
     */
    interface IMyRoute {
        void onDetail(PathPlan pathPlan);
    }

    /**
     * Holds one plan row's views: eight stop labels plus a center label, five dashed lines, three
     * rows, the more icon, and the header, date and summary texts.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.point_center)
        TextView mPointCenter;
        @Bind(R.id.point1)
        TextView mPoint1;
        @Bind(R.id.point2)
        TextView mPoint2;
        @Bind(R.id.point3)
        TextView mPoint3;
        @Bind(R.id.point4)
        TextView mPoint4;
        @Bind(R.id.point5)
        TextView mPoint5;
        @Bind(R.id.point6)
        TextView mPoint6;
        @Bind(R.id.point7)
        TextView mPoint7;
        @Bind(R.id.point8)
        TextView mPoint8;
        @Bind(R.id.more)
        ImageView mMore;
        @Bind(R.id.row1)
        View mRow1;
        @Bind(R.id.row2)
        View mRow2;
        @Bind(R.id.row3)
        View mRow3;
        /**
         * The five dashed lines between stops, colored once in the constructor and shown or hidden
         * per stop count.
         */
        @Bind(R.id.line1)
        DashedLineView mLine1;
        @Bind(R.id.line2)
        DashedLineView mLine2;
        @Bind(R.id.line3)
        DashedLineView mLine3;
        @Bind(R.id.line4)
        DashedLineView mLine4;
        @Bind(R.id.line5)
        DashedLineView mLine5;
        @Bind(R.id.root)
        View mRoot;
        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.start)
        TextView mStartCity;
        @Bind(R.id.end)
        TextView mEndCity;
        @Bind(R.id.hint)
        TextView mHint;

        /**
         * ButterKnife.bind must run before setColor, because it is what fills the line fields. The
         * same color is applied to all five lines.
         */
        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            int color2 = 0xff999999;
            mLine1.setColor(color2);
            mLine2.setColor(color2);
            mLine3.setColor(color2);
            mLine4.setColor(color2);
            mLine5.setColor(color2);

        }

        /**
         * Restores the default state: the center label GONE and everything else VISIBLE. Each
         * setData case starts from this state and hides only what its stop count leaves unused.
         */
        void resetVisible() {
            mPointCenter.setVisibility(View.GONE);
            mPoint1.setVisibility(View.VISIBLE);
            mPoint2.setVisibility(View.VISIBLE);
            mPoint3.setVisibility(View.VISIBLE);
            mPoint4.setVisibility(View.VISIBLE);
            mPoint5.setVisibility(View.VISIBLE);
            mPoint6.setVisibility(View.VISIBLE);
            mPoint7.setVisibility(View.VISIBLE);
            mPoint8.setVisibility(View.VISIBLE);
            mLine1.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.VISIBLE);
            mLine3.setVisibility(View.VISIBLE);
            mLine4.setVisibility(View.VISIBLE);
            mLine5.setVisibility(View.VISIBLE);
            mMore.setVisibility(View.VISIBLE);
            mRow1.setVisibility(View.VISIBLE);
            mRow2.setVisibility(View.VISIBLE);
            mRow3.setVisibility(View.VISIBLE);
        }
    }
}
