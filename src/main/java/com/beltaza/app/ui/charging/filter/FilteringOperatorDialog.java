/*
 * Shows a side dialog that lists the operators under a master switch. The constructor builds and
 * shows the dialog, looks up its views and only then wires up the adapter and the switch, so
 * initView depends on those lookups. Turning the switch checks or unchecks every operator. Tapping
 * a row updates the switch in turn, and the switch is on only when all operators are checked.
 * Selections are written into the list passed in, so that list holds them once the dialog closes.
 */
package com.beltaza.app.ui.charging.filter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.SideDialog;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.List;

public class FilteringOperatorDialog {

    private final SideDialog mSideDialog;
    private final List<FilteringOperator> mData;
    private View mRoot;
    private RecyclerView mList;
    private SwitchButton mSwitchBtn;
    private TextView mName;
    private Fragment mFragment;

    public FilteringOperatorDialog(Fragment fragment, List<FilteringOperator> data, OnDismissListener listener) {
        this.mFragment = fragment;
        this.mData = data;
        // The width is the smaller of two thirds of AndroidUtils.getWidth and 250 dp. The division
        // by 3 is an integer division done before the doubling, so a value of 1080 gives 1080 / 3
        // * 2 = 720.
        int width = Math.min(AndroidUtils.getWidth(fragment.getActivity()) / 3 * 2,
                AndroidUtils.dp2px(fragment.getContext(), 250.0F));
        mSideDialog = new SideDialog.Builder(fragment.getActivity())
                .content(R.layout.popup_filtering_list)
                .width(width)
                .onDismissListener(listener)
                .build()
                .show();
        // The views are found inside the shown dialog, so these lookups must come after show().
        DialogPlus dialog = mSideDialog.getDialog();
        mRoot = dialog.findViewById(R.id.root);
        UiUtils.requestStatusBarLightForDialog(dialog, mRoot, true);
        mSwitchBtn = (SwitchButton) dialog.findViewById(R.id.switch_btn);
        mName = (TextView) dialog.findViewById(R.id.name);
        mList = (RecyclerView) dialog.findViewById(R.id.list);
        initView();
    }

    private void initView() {
        mList.setLayoutManager(new LinearLayoutManager(mFragment.getActivity()));
        MyFilteringOperatorAdapter adapter = new MyFilteringOperatorAdapter(mFragment, mData);
        // The same adapter supplies both the drawables and the margins for the divider.
        mList.addItemDecoration(new DrawableDivider(adapter, adapter, new FlexibleDivider.SimpleVisibilityProvider()));
        mList.setAdapter(adapter);
        mName.setText("全部运营商");

        // Checking or unchecking the switch applies to every operator in the list.
        mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((FilteringOperatorAdapter) mList.getAdapter()).setAllItemSelected(isChecked);
            }
        });

        // Sets the switch's starting state from the list as it was passed in.
        checkSwitchButton();
    }

    /**
     * Walks the list and turns the switch off at the first unchecked operator. If no operator is
     * unchecked, including when the list is empty, the switch is turned on.
     */
    private void checkSwitchButton() {
        List<FilteringOperator> all = ((FilteringOperatorAdapter) mList.getAdapter()).getOperatorList();
        for (FilteringOperator operator : all) {
            if (!operator.isChecked()) {
                mSwitchBtn.setChecked(false, false);
                return;
            }
        }
        mSwitchBtn.setChecked(true, false);
    }

    /**
     * Declared as an inner class so its click listener can reach checkSwitchButton and mSwitchBtn
     * of the enclosing dialog.
     */
    class MyFilteringOperatorAdapter extends FilteringOperatorAdapter implements DrawableDivider.DrawableProvider,
            FlexibleDivider.MarginProvider {

        private Drawable mDivider;
        private int mMarginSize;

        MyFilteringOperatorAdapter(@NonNull Fragment fragment, @NonNull List<FilteringOperator> data) {
            super(fragment, data, new OperatorClickListener() {
                @Override
                public void onClick(boolean isSelected) {
                    // Selecting a row may complete the set, so the whole list is checked.
                    // Deselecting a row always leaves at least one operator unchecked, so the
                    // switch is simply turned off.
                    if (isSelected) {
                        checkSwitchButton();
                    } else {
                        mSwitchBtn.setChecked(false, false);
                    }
                }
            });
            mDivider = ResourcesCompat.getDrawable(fragment.getResources(),
                    R.drawable.divider, fragment.getActivity().getTheme());
            // The divider's start margin is 40 dp, converted once at construction.
            mMarginSize = AndroidUtils.dp2px(fragment.getContext(), 40.0F);
        }

        @Override
        public Drawable dividerDrawable(int position, RecyclerView parent) {
            return mDivider;
        }

        @Override
        public int dividerSize(int position, RecyclerView parent) {
            // Dividers are one unit thick, drawn with the shared drawable, and have no end margin.
            return 1;
        }

        @Override
        public int dividerStartMargin(int position, RecyclerView parent) {
            return mMarginSize;
        }

        @Override
        public int dividerEndMargin(int position, RecyclerView parent) {
            return 0;
        }
    }
}
