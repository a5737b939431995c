/*
 * Filter panel fragment shown inside a parent fragment that implements IFilter, whose FilterItem
 * it uses. The confirm button writes the panel's choices into the item and tells the parent to
 * apply them. When the save toggle is selected, confirm also sends the filter to the server for a
 * logged-in user, and applies it only after a successful reply.
 */
package com.beltaza.app.ui.charging.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.appbase.app.Toost;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.utils.Actions;

import rx.functions.Action1;

/**
 * 充电条件选择器
 */
public class FilteringFragmentSelector extends FilteringFragmentSelectorBase {

    /**
     * Request code matched in onActivityResult, where a RESULT_OK result for it applies the
     * current filter through the parent.
     */
    public final int REQUEST_CAR_CERTIFIED = 10;

    @Bind(R.id.check_save)
    TextView mCheckSave;
    @Bind(R.id.reset)
    TextView mReset;
    @Bind(R.id.confirm)
    TextView mConfirm;

    @Override
    protected String getName() {
        return "筛选";
    }

    @Override
    protected FilterItem initFilterItem() {
        // The parent fragment must implement IFilter, or this cast throws.
        return ((IFilter) getParentFragment()).getFilterItem();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_filtering, parent, false);
    }

    @OnClick({R.id.check_save, R.id.reset, R.id.confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_save:
                // The save choice is only a local toggle, read when confirm is pressed.
                mCheckSave.setSelected(!mCheckSave.isSelected());
                break;
            case R.id.reset:
                resetFilterItem();
                break;
            case R.id.confirm:
                // Runs before either branch, so both the save and the apply path see the updated
                // filter item.
                updateFilterItem();
                if (mCheckSave.isSelected()) {
                    // 需要保存信息
                    if (!App.isLogin()) {
                        // Without a login, the login screen opens and this click neither saves nor
                        // applies the filter.
                        Actions.login(this);
                    } else {
                        updatePlugSearchFilter(getFilterItem(), new Action1<FilterApi.SpotSearchFilter>() {
                            @Override
                            public void call(FilterApi.SpotSearchFilter spotSearchFilter) {
                                // The parent applies the filter only after a successful save;
                                // otherwise the server's message is shown.
                                if (spotSearchFilter.isSuccess()) {
                                    ((IFilter) getParentFragment()).onFilterSure();
                                    Toost.message("保存成功");
                                } else {
                                    Toost.message(spotSearchFilter.getMessage());
                                }
                            }
                        });
                    }
                } else {
                    ((IFilter) getParentFragment()).onFilterSure();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAR_CERTIFIED:
                    ((IFilter) getParentFragment()).onFilterSure();
                    break;
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after the base class restores view state, so the UI is redrawn from the filter item
        // last.
        updateUI(getFilterItem());
    }
}
