/*
 * Adapter for the brand part of the filter panel, built on the editable label base adapter with
 * VehicleBrand items. It inflates a title, brand-label or empty-state row by view type. The title
 * row sums up the base adapter's item count and opens the brand window through the owning
 * fragment, or login when signed out. Removing a brand label toggles the item and notifies the
 * grid span change, which then runs the subclass hook checkAfterNotify.
 */
package com.beltaza.app.ui.charging.filter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.utils.Actions;

import java.util.List;
import java.util.Locale;

/**
 * 品牌 滤镜 列表
 */
public abstract class FilteringLabelAdapterBrand extends FilteringLabelBaseAdapterEditable<VehicleBrand, RecyclerView.ViewHolder> {
    /**
     * View-type codes matched in onCreateViewHolder and onBindViewHolder.
     */
    private static final int STUB_TITLE = 0;
    private static final int STUB_BRAND = 1;
    private static final int STUB_EMPTY = 2;

    /**
     * Owning fragment, used for its resources and to open the brand window.
     */
    private FilteringFragmentBase mFilteringFragmentBase;

    public FilteringLabelAdapterBrand(@NonNull FilteringFragmentBase fragment, List<VehicleBrand> list) {
        // The base adapter receives the fragment's activity, so the fragment must be attached when
        // this adapter is built.
        super(fragment.getActivity(), list);
        mFilteringFragmentBase = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case STUB_TITLE: {
                holder = new TitleHolder(mActivity.getLayoutInflater().inflate(R.layout.item_filtering_label_title,
                        parent, false));
                break;
            }
            case STUB_BRAND: {
                holder = new BrandHolder(mActivity.getLayoutInflater().inflate(R.layout.item_filtering_label_editable,
                        parent, false));
                break;
            }
            // Any type other than title or brand, STUB_EMPTY included, gets the empty-state
            // holder.
            default: {
                holder = new EmptyHolder(mActivity.getLayoutInflater().inflate(R.layout.item_filtering_label_empty,
                        parent, false));
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case STUB_TITLE: {
                TitleHolder h = (TitleHolder) holder;
                h.title.setText("品牌");
                // Counts come from the base adapter, not this class's override. The real-count
                // test precedes the single-item test, so one item out of one real item shows 全部,
                // not the name. A count of 3 out of 10 real items reaches the last branch and
                // shows 3 in the main color.
                int size = super.getItemCount();
                if (0 == size) {
                    h.add.setText(Html.fromHtml(String.format(Locale.CHINA, "请在此<font color='%d'>设置品牌车型</font>", mFilteringFragmentBase.getResources().getColor(R.color.main_color_normal))));
                } else if (getItemRealCount() == size) {
                    h.add.setText("全部");
                    h.add.setTextColor(mActivity.getResources().getColor(R.color.textColorPrimaryLight));
                } else if (1 == size) {
                    h.add.setText(super.getItem(0).getName());
                    h.add.setTextColor(mActivity.getResources().getColor(R.color.textColorPrimaryLight));
                } else {
                    h.add.setText(Html.fromHtml(String.format(Locale.CHINA, "已选<font color='%d'>%d</font>个"
                            , mActivity.getResources().getColor(R.color.main_color_normal), size)));
                }
                // The listener is reset on every bind, so a recycled title holder opens this
                // adapter's brand window; signed-out users are sent to login instead.
                h.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (App.isLogin()) {
                            mFilteringFragmentBase.showBrandWindow();
                        } else {
                            Actions.login(mActivity, -1);
                        }
                    }
                });
                break;
            }
            case STUB_BRAND: {
                // Captured at bind time so the delete listener toggles the brand bound here;
                // rebinding the holder installs a new listener.
                final VehicleBrand vehicleBrand = getItem(position);
                BrandHolder h = (BrandHolder) holder;
                h.name.setText(vehicleBrand.getName());
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vehicleBrand.toggle();
                        notifyGridLayoutManagerSpanChanged();
                    }
                });
                break;
            }

            case STUB_EMPTY: {
                // The span covers characters 3 to 8, with end index 9 exclusive, drawn in opaque
                // red without underline. LinkMovementMethod lets the span receive taps.
                SpannableString setting = new SpannableString("可在此设置品牌车型对充电点进行筛选");
                setting.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Toast.makeText(mActivity, "跳转设置品牌车型", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.argb(255, 255, 0, 0));
                        ds.setUnderlineText(false);
                    }
                }, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((EmptyHolder) holder).setting.setText(setting);
                ((EmptyHolder) holder).setting.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return STUB_TITLE;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public VehicleBrand getItem(int position) {
        return null;
    }

    /**
     * Every span-change notification also runs checkAfterNotify, so subclasses see removals made
     * through the delete buttons.
     */
    @Override
    public void notifyGridLayoutManagerSpanChanged() {
        super.notifyGridLayoutManagerSpanChanged();
        checkAfterNotify();
    }

    @Override
    protected boolean isEmpty() {
        return true;
    }

    /**
     * A full refresh runs checkAfterNotify only when scroll is true.
     */
    public void notifyDataSetChanged(boolean scroll) {
        super.notifyDataSetChanged();
        if (scroll) {
            checkAfterNotify();
        }
    }

    protected abstract void checkAfterNotify();

    /**
     * Holder for the empty-state row; ButterKnife binds its setting text view in the constructor.
     */
    static class EmptyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.setting)
        TextView setting;

        EmptyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for one brand label; the delete view's listener is set in onBindViewHolder.
     */
    static class BrandHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.delete)
        View delete;

        BrandHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
