/*
 * Side-sheet dialog for picking car brands for the charging filter. The constructor shows the
 * dialog at once and looks up its views. initView then wires the list, the adapter and the
 * all-brands switch, and initData marks and sorts the user's own brands. The switch and the rows
 * keep each other in step: turning the switch sets or clears every brand, and a row toggle
 * recomputes the switch. All checks are written into the passed-in VehicleBrand list.
 */
package com.beltaza.app.ui.charging.filter;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.SideDialog;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.obvezo.view.recyclerView.flexibledivider.PaintDivider;
import com.obvezo.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.beltaza.app.R;
import com.beltaza.app.bean.VehicleBrand;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.Collections;
import java.util.List;

/**
 * 品牌选择Dialog
 */
public class FilteringBrandDialog {

    private final SideDialog         mSideDialog;
    private       View               mRoot;
    private       SwitchButton       mSwitchBtn;
    private       TextView           mName;
    private       RecyclerView       mList;
    // 所有品牌（包括我的爱车）
    private       List<VehicleBrand> mVehicleBrandListAll;
    // 我的爱车
    private       List<VehicleBrand> mVehicleBrandListMy;
    private Fragment mFragment;

    public FilteringBrandDialog(Fragment fragment, List<VehicleBrand> all, List<VehicleBrand> my, OnDismissListener listener) {
        mFragment = fragment;
        mVehicleBrandListAll = all;
        mVehicleBrandListMy = my;
        // Width is the smaller of two thirds of the screen and 250 dp. Because of integer
        // division, a 1080 px screen gives 1080 / 3 * 2 = 720 px, which is used unless 250 dp
        // comes to fewer pixels.
        int width = Math.min(AndroidUtils.getWidth(fragment.getActivity()) / 3 * 2, AndroidUtils.dp2px(fragment.getContext(), 250));
        mSideDialog = new SideDialog.Builder(fragment.getActivity())
                .content(R.layout.popup_filtering_list)
                .width(width)
                .onDismissListener(listener)
                .build()
                .show();
        DialogPlus dialog = mSideDialog.getDialog();
        mRoot = dialog.findViewById(R.id.root);
        UiUtils.requestStatusBarLightForDialog(dialog, mRoot, true);
        mSwitchBtn = (SwitchButton) dialog.findViewById(R.id.switch_btn);
        mName = (TextView) dialog.findViewById(R.id.name);
        mList = (RecyclerView) dialog.findViewById(R.id.list);
        // initView must run before initData, because initData notifies the adapter that initView
        // installs.
        initView();
        initData();
    }

    private void initView() {
        mList.setLayoutManager(new LinearLayoutManager(mFragment.getActivity()));
        // Dividers start 54 dp from the left edge, are 1 px thick and run to the right edge.
        final int startMargin = AndroidUtils.dp2px(mFragment.getContext(), 54);
        FlexibleDivider.MarginProvider marginProvider = new FlexibleDivider.MarginProvider() {
            @Override
            public int dividerStartMargin(int position, RecyclerView parent) {
                return startMargin;
            }

            @Override
            public int dividerEndMargin(int position, RecyclerView parent) {
                return 0;
            }
        };
        mList.addItemDecoration(
                new PaintDivider(new PaintDivider.PaintProvider() {
                    @Override
                    public Paint dividerPaint(int position, RecyclerView parent) {
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setColor(mFragment.getResources().getColor(R.color.dividerX1));
                        return paint;
                    }

                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        return 1;
                    }
                }, marginProvider, new FlexibleDivider.SimpleVisibilityProvider()));

        FilteringBrandAdapter filteringBrandAdapter = new FilteringBrandAdapter(mFragment, mVehicleBrandListAll, new FilteringBrandAdapter.CarBrandClickListener() {
            @Override
            public void onClick(boolean isSelected) {
                if (isSelected) {
                    checkSwitchButton();
                } else {
                    mSwitchBtn.setChecked(false, false);
                }
            }
        });
        mList.setAdapter(filteringBrandAdapter);
        // The same adapter is the sticky header source, so header ids and row order come from one
        // list.
        mList.addItemDecoration(new StickyHeaderDecoration(filteringBrandAdapter));
        mName.setText("全部品牌");
        mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((FilteringBrandAdapter) mList.getAdapter()).setAllItemSelected(isChecked);
            }
        });
        // Sets the switch to match the brands' initial checked flags.
        checkSwitchButton();
    }

    private void initData() {
        // With no own cars, the list keeps its given order and no brand gets the my-car flag here.
        if (mVehicleBrandListMy.size() != 0) {
            for (VehicleBrand my : mVehicleBrandListMy) {
                for (VehicleBrand all : mVehicleBrandListAll) {
                    // Commas are stripped before comparing, so code bits "1,2" and "12" match;
                    // both values must be non-null. Several own cars can match one brand, which
                    // just sets the flag again.
                    if (all.getCodeBit().replace(",", "").equals(my.getCodeBit().replace(",", ""))) {
                        all.setMyCar(true);
                    }
                }
            }
            // Sorting uses VehicleBrand's natural order after the flags are set. The refresh then
            // rebinds every row, so the position tags match the new order.
            Collections.sort(mVehicleBrandListAll);
            mList.getAdapter().notifyDataSetChanged();
        }
    }

    private void checkSwitchButton() {
        // The switch goes on only when every brand is checked, and an empty list counts as all
        // checked. The first unchecked brand turns it off and ends the scan.
        List<VehicleBrand> all = ((FilteringBrandAdapter) mList.getAdapter()).getVehicleBrandList();
        for (VehicleBrand m : all) {
            if (!m.isChecked()) {
                mSwitchBtn.setChecked(false);
                return;
            }
        }
        mSwitchBtn.setChecked(true);
    }
}
