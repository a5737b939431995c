/*
 * Lists a user's coupon records in a RecyclerView, with an optional extra row at the end that is
 * driven by mMore.canShow(). getItemCount, getItemViewType and getItem each read canShow() anew
 * and treat the last position as that row when it is true, so they agree only while it returns the
 * same value. setData styles each coupon by status and formats its money values through
 * formatDouble. It wires a click back to MyCouponsFragment only for status 1. The adapter also
 * supplies the same divider drawable and size for every position.
 */
package com.beltaza.app.ui.my.wallet;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.ui.my.MyApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class MyCouponsAdapter extends BaseRecyclerAdapter<MyApi.MyCouponsBean.DataBean.RecordsBean,RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {

    /**
     * TYPE_MORE is only ever returned for the last position.
     */
    private static final int TYPE_DATA = 1;

    private static final int TYPE_MORE = 2;

    private final boolean showExt;
    private MyCouponsFragment mFragment;

    private int mDividerSize;
    private Drawable mDividerDrawable;

    /**
     * The divider is 12dp converted to pixels and drawn with the bgH1 color resource; mActivity
     * comes from the base class and is usable once super has run.
     */
    public MyCouponsAdapter(@NonNull MyCouponsFragment fragment, @NonNull List<MyApi.MyCouponsBean.DataBean.RecordsBean> data,
                           @NonNull boolean showExt, EndlessScrollListener.IMore nMore) {
        super(fragment.getActivity(), data, nMore);
        this.mFragment =fragment;
        this.showExt =showExt;
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 12);
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(),
            R.color.bgH1, mActivity.getTheme());
    }

    @Override
    public int getItemCount() {
        // With 5 records and canShow() true this returns 6, and position 5 becomes the extra row.
        return super.getItemCount() + (mMore.canShow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasMore = mMore.canShow();
        if (hasMore && position == getItemCount() - 1) {
            return TYPE_MORE;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public MyApi.MyCouponsBean.DataBean.RecordsBean getItem(int position) {
        boolean hasMore = mMore.canShow();
        if (hasMore && position == getItemCount() - 1) {
            // The extra row has no record, so callers get null here; setData checks for it.
            return null;
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DATA:
                return new DataHolder(mInflater.inflate(R.layout.item_my_coupons, parent, false));
            case TYPE_MORE:
                // The holder receives mMore, the same object whose canShow() decides whether this
                // row exists.
                MoreHolder mHolder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                mHolder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                return mHolder;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                setData((DataHolder) holder, getItem(position));
                break;
            case TYPE_MORE:
                // updateStatus comes from the base adapter and is applied only to the extra row.
                updateStatus(holder);
                break;
            default:
                break;
        }
    }


    private void setData(final DataHolder mHolder, final MyApi.MyCouponsBean.DataBean.RecordsBean item) {
        if (item != null) {
            // recycled holders must not keep a click listener from an earlier item
            mHolder.coupon_item_layout.setOnClickListener(null);
            // Only status 1 uses the img_yhj1 background; 2 and 4 show the badge with different
            // drawables, and 3, 5 and 6 hide it.
            switch (item.getStatus()) {
                case 1:
                    mHolder.type.setVisibility(View.GONE);
                    mHolder.linlay_left.setBackgroundResource(R.drawable.img_yhj1);
                    mHolder.coupon_item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mFragment.onClickCouponItem(item);
                        }
                    });
                    break;
                case 2:
                    mHolder.type.setVisibility(View.VISIBLE);
                    mHolder.type.setBackgroundResource(R.drawable.ysybs);
                    mHolder.linlay_left.setBackgroundResource(R.drawable.img_yhj2);
                    break;
                case 3:
                    mHolder.type.setVisibility(View.GONE);
                    mHolder.linlay_left.setBackgroundResource(R.drawable.img_yhj2);
                    break;
                case 4:
                    mHolder.type.setVisibility(View.VISIBLE);
                    mHolder.type.setBackgroundResource(R.drawable.ygq);
                    mHolder.linlay_left.setBackgroundResource(R.drawable.img_yhj2);
                    break;
                case 5:
                    mHolder.type.setVisibility(View.GONE);
                    mHolder.linlay_left.setBackgroundResource(R.drawable.img_yhj2);
                    break;
                case 6:
                    mHolder.type.setVisibility(View.GONE);
                    mHolder.linlay_left.setBackgroundResource(R.drawable.img_yhj2);
                    break;
                default:
                    break;
            }
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            // Prices are in hundredths: 1050 becomes "10.5" and 1000 becomes "10" through
            // formatDouble.
            mHolder.amount.setText(formatDouble(Double.valueOf(item.getPrice()).doubleValue()/100));
            // A threshold of 5000 gives the text for 50; exactly 0 gives the no-threshold text.
            if (item.getMinConsumption()>0){
                mHolder.use_condition1.setText("满"+formatDouble(item.getMinConsumption()/100.0)+"元可用");
            }else if (item.getMinConsumption()==0){
                mHolder.use_condition1.setText("无门槛");
            }
            mHolder.title.setText(item.getCouponName());
            mHolder.expiry_date.setText(item.getStartTime()+"-"+item.getEndTime());
            // TextUtils.isEmpty also covers null, so equals never runs on null; empty or "0" means
            // every site.
            if (TextUtils.isEmpty(item.getSpotNum())||item.getSpotNum().equals("0")){
                mHolder.use_plug.setText("所有站点可用");
            }else {
                mHolder.use_plug.setText(item.getSpotNum()+"个站点可用");
            }

        }
    }
    /**
     * Rounds away from zero to two decimals, starting from the shortest decimal form of d. A whole
     * result is printed without decimals, so 10.0 gives "10". Otherwise String.valueOf drops any
     * trailing zero, so 10.50 gives "10.5".
     */
    public static String formatDouble(double d) {
        // 12.341 becomes 12.35 here, and 10.5 takes scale 2 as 10.50 before doubleValue drops the
        // trailing zero.
        BigDecimal bg = BigDecimal.valueOf(d).setScale(2, RoundingMode.UP);
        double num = bg.doubleValue();
        // Math.round returns a long; the difference is zero only when num is whole, e.g. 10.0, and
        // the cast then drops the ".0".
        if(Math.round(num)-num==0){
            return String.valueOf((long)num);
        }
        return String.valueOf(num);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // The position is ignored, so every gap uses the same drawable.
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerSize;
    }

    /**
     * Holds one coupon row's views; the fields are not private so the binder class can assign
     * them.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.amount)
        TextView amount;
        @Bind(R.id.use_condition1)
        TextView use_condition1;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.expiry_date)
        TextView expiry_date;
        @Bind(R.id.use_plug)
        TextView use_plug;
        @Bind(R.id.type)
        ImageView type;
        @Bind(R.id.linlay_left)
        LinearLayout linlay_left;
        @Bind(R.id.coupon_item_layout)
        LinearLayout coupon_item_layout;

        public DataHolder(View view) {
            super(view);
            // ButterKnife.bind fills the fields through MyCouponsAdapter$DataHolder$$ViewBinder.
            ButterKnife.bind(this, view);
        }
    }
}
