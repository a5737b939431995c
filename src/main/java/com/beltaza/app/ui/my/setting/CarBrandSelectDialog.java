/*
 * Shows a side dialog that lists vehicle brands and lets the user go down to models and back up.
 * loadCarList gathers the brands, and the constructor builds and shows the dialog and then finds
 * its toolbar and list. initView connects an AddCarBrandNewAdapter to both views. The adapter's
 * level callback switches the toolbar to the model title and adds a back icon. Tapping that icon
 * restores the brand title and a fresh copy of the brand list.
 */
package com.beltaza.app.ui.my.setting;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.SideDialog;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.utils.JsonVehicle;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

public class CarBrandSelectDialog {

    private final SideDialog mSideDialog;
    private final BaseFragment mFragment;
    /**
     * Holds the full brand list. The adapter only ever gets copies of it, so it is still intact
     * when the user goes back to the brand level.
     */
    private final List<Object> mData;
    private final AddCarBrandNewAdapter.OnItemClickListener mListener;
    @Bind(R.id.sub_header)
    Toolbar mSubHeader;
    @Bind(R.id.list)
    RecyclerView mList;
    private LinearLayout mRoot;

    private CarBrandSelectDialog(BaseFragment fragment, List<Object> data, AddCarBrandNewAdapter.OnItemClickListener l) {
        mListener = l;
        mFragment = fragment;
        mData = data;
        // The width is the smaller of two thirds of AndroidUtils.getWidth and 250 dp from dp2px.
        // The division runs first, so a width of 1000 gives 333 * 2 = 666, not 667.
        int width = Math.min(AndroidUtils.getWidth(fragment.getActivity())
                / 3 * 2, AndroidUtils.dp2px(fragment.getContext(), 250));
        mSideDialog = new SideDialog.Builder(fragment.getActivity()).content(R.layout.popup_car_brand)
                .width(width)
                .build().show();
        DialogPlus dialog = mSideDialog.getDialog();
        mRoot = (LinearLayout) dialog.findViewById(R.id.root);
        UiUtils.requestStatusBarLightForDialog(dialog, mRoot, true);
        // The views are looked up in the shown dialog, not through the Butter Knife binder. They
        // must be assigned before initView, which uses both.
        mSubHeader = (Toolbar) dialog.findViewById(R.id.sub_header);
        mList = (RecyclerView) dialog.findViewById(R.id.list);
        initView();
    }

    /**
     * Builds the dialog from JsonVehicle's brands. The instance is not returned, because
     * constructing it already shows the dialog.
     */
    public static void loadCarList(BaseFragment fragment, AddCarBrandNewAdapter.OnItemClickListener l) {
        List<Object> data = new ArrayList<>();
        for (VehicleBrand vehicleBrand : JsonVehicle.getVehicleBrandList()) {
            data.add(vehicleBrand);
        }
        new CarBrandSelectDialog(fragment, data, l);
    }

    private void initView() {
        List<Object> data = new ArrayList<>();
        data.addAll(mData);
        final AddCarBrandNewAdapter adapter = new AddCarBrandNewAdapter(mFragment, mSideDialog.getDialog(), data);
        adapter.setOnItemClickListener(mListener);
        adapter.setOnLevelListener(new AddCarBrandNewAdapter.OnLevelListener() {
            @Override
            public void onLevel(int level) {
                // Clears the toolbar's child views before placing the model title, then adds the
                // back icon that leads to the brand level.
                mSubHeader.removeAllViews();
                UiUtils.setCenterTitle(mFragment.getActivity(), mSubHeader, "选择车型");
                mSubHeader.setNavigationIcon(R.drawable.ic_toolbar_back_black);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mFragment.getContext());
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(new DrawableDivider(adapter, adapter, new FlexibleDivider.SimpleVisibilityProvider()));
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(adapter);

        UiUtils.setCenterTitle(mFragment.getActivity(), mSubHeader, "选择品牌");
        // On back navigation it restores the brand title and removes the icon, which hides the
        // button at the top level. It then gives the adapter a new copy of mData, and
        // notifyDataSetChanged redraws every row.
        mSubHeader.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubHeader.removeAllViews();
                UiUtils.setCenterTitle(mFragment.getActivity(), mSubHeader, "选择品牌");
                mSubHeader.setNavigationIcon(null);
                List<Object> data = new ArrayList<>();
                data.addAll(mData);
                adapter.set(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public DialogPlus getDialog() {
        return mSideDialog.getDialog();
    }
}
