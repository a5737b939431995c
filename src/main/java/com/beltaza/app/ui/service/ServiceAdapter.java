/*
 * Drives a RecyclerView of at most three rows: a fixed charge-service row at position 0, then an
 * official section and a third-party section. Each section appears only when its list is
 * non-empty. getItemCount and getItemViewType share that position rule, and onCreateViewHolder and
 * onBindViewHolder rely on it to pick the matching holder and filler. The charge row opens a
 * notice dialog and an owner-choice sheet. Each section row hands its list to a new
 * ServiceDataAdapter shown in a grid. Both lists are stored by reference and read again at count
 * and bind time.
 */
package com.beltaza.app.ui.service;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.ServiceData;
import com.beltaza.app.ui.service.apply.PlugApplyFragment;
import com.beltaza.app.ui.service.apply.PlugApplyHasDeviceFragment;
import com.beltaza.app.ui.service.share.LocationSelectFragment;
import com.beltaza.app.ui.view.ServiceGridView;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter {
    /**
     * The fragment is kept for login redirects and for building ServiceDataAdapter; the activity
     * is used for dialogs, analytics events and starting screens.
     */
    private final BaseFragment mFragment;
    /**
     * View-type codes: position 0 always maps to CHARGE_SERVICE_ITEM, and isOfficialItem chooses
     * between the other two.
     */
    private final int CHARGE_SERVICE_ITEM = 0;
    private final int OFFICIAL_ITEM = 1;
    private final int OTHER_ITEM = 2;
    private Activity mActivity;
    private List<ServiceData> mOfficialService;
    private List<ServiceData> mOtherService;
    private LayoutInflater mInflater;

    /**
     * The fragment must already be attached, because getActivity() is dereferenced here to get the
     * inflater.
     */
    public ServiceAdapter(BaseFragment fragment, List<ServiceData> officialService, List<ServiceData> otherService) {
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mOfficialService = officialService;
        mOtherService = otherService;
        mInflater = fragment.getActivity().getLayoutInflater();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // holder stays null only for a type outside the three codes, and getItemViewType never
        // returns one.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case CHARGE_SERVICE_ITEM:
                holder = new PlugHolder(mInflater.inflate(R.layout.item_charge_service, viewGroup, false));
                break;
            case OFFICIAL_ITEM:
                holder = new SpecialHolder(mInflater.inflate(R.layout.item_service_official, viewGroup, false));
                break;
            case OTHER_ITEM:
                holder = new SpecialHolder(mInflater.inflate(R.layout.item_service_third, viewGroup, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is derived again from the position, not from the holder's class, so the casts
        // below hold only while this stays in step with onCreateViewHolder.
        switch (getItemViewType(position)) {
            case CHARGE_SERVICE_ITEM:
                setChargeService((PlugHolder) viewHolder);
                break;
            case OFFICIAL_ITEM:
                setOfficial((SpecialHolder) viewHolder);
                break;
            case OTHER_ITEM:
                setOther((SpecialHolder) viewHolder);
                break;
        }
    }

    /**
     * The share button opens the upgrading dialog; the owner button opens the owner choices.
     */
    private void setChargeService(PlugHolder viewHolder) {
        // Each click logs an analytics event before it opens its dialog.
        viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analysis.onEvent(mActivity, "分享充电点-服务");
                showUpdatingDialog();
            }
        });
        viewHolder.iv_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analysis.onEvent(mActivity, "我要做桩主-服务");
                plugOwnerSelectDialog(mActivity);
            }
        });
    }

    /**
     * Builds a cancelable centered dialog with an upgrade notice and a support number. Cancel only
     * dismisses it; Call dismisses it first and then opens the dialer with that number.
     */
    private void showUpdatingDialog() {
        final DialogPlus dialogPlus = new CenterDialog.Builder(mActivity)
                .contentLayoutRes(R.layout.content_center_dialog)
                .cancelable(true)
                .build().getDialog();
        ((TextView) dialogPlus.findViewById(R.id.title)).setText("功能升级中");
        ((TextView) dialogPlus.findViewById(R.id.content)).setText("该功能正在升级中,敬请期待,\n如有业务需求请联系客服\n\n4001234567");
        TextView cancel = (TextView) dialogPlus.findViewById(R.id.negative);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        TextView call = (TextView) dialogPlus.findViewById(R.id.positive);
        call.setText("呼叫");
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                AndroidUtils.dial(mActivity, "tel:4001234567");
            }
        });
        dialogPlus.show();
    }

    /**
     * Shows a bottom sheet with Cancel and two choices. Each choice checks login first: logged-out
     * users are sent to login through the fragment instead of the target screen. The sheet is
     * dismissed in either case.
     */
    private void plugOwnerSelectDialog(final Activity activity) {
        final BottomDialog bottomDialog = new BottomDialog.Builder(activity).footer(R.layout.dialog_bottom_footer)
                .content(R.layout.dialog_want_topile)
                .build();
        // Views are looked up on the underlying DialogPlus, but the sheet is shown through the
        // BottomDialog wrapper at the end.
        final DialogPlus dialog = bottomDialog.getDialog();
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.addToInternet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.isLogin()) {
                    Activities.startActivity(mActivity, PlugApplyHasDeviceFragment.class);
                } else {
                    Actions.login(mFragment);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.isLogin()) {
                    Bundle arguments = new Bundle();
                    // The next screen receives PlugApplyFragment's canonical class name under the
                    // key targetFragment.
                    arguments.putString("targetFragment", PlugApplyFragment.class.getCanonicalName());
                    Activities.startActivity(mActivity, LocationSelectFragment.class, arguments);
                } else {
                    Actions.login(mFragment);
                }
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    private void setOfficial(SpecialHolder viewHolder) {
        viewHolder.serviceTitle.setText("官方服务");
        // This check matches getItemCount, so the row exists only when the list is non-empty. A
        // fresh ServiceDataAdapter is built on every bind.
        if (mOfficialService != null && mOfficialService.size() > 0) {
            ServiceDataAdapter adapter = new ServiceDataAdapter(mFragment);
            adapter.setData(mOfficialService);
            viewHolder.serviceGridView.setAdapter(adapter);
        }
    }

    private void setOther(SpecialHolder viewHolder) {
        viewHolder.serviceTitle.setText("第三方服务");
        if (mOtherService != null && mOtherService.size() > 0) {
            ServiceDataAdapter adapter = new ServiceDataAdapter(mFragment);
            adapter.setData(mOtherService);
            viewHolder.serviceGridView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the charge row, which is always present, and adds one for each non-empty
        // section. Example: official has 3 items and other is null, so the count is 2.
        int count = 1;
        if (mOfficialService != null && mOfficialService.size() > 0) {
            count++;
        }
        if (mOtherService != null && mOtherService.size() > 0) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the charge row. Position 1 is the official section only when that list is
        // non-empty. Every other position is the third-party section. Example: official empty and
        // other non-empty gives a count of 2, and position 1 maps to OTHER_ITEM.
        return position == 0
                ? CHARGE_SERVICE_ITEM
                : isOfficialItem(position)
                ? OFFICIAL_ITEM
                : OTHER_ITEM;
    }

    private boolean isOfficialItem(int position) {
        return mOfficialService != null && mOfficialService.size() > 0 ? position == 1 : false;
    }

    /**
     * Holder for the charge row; ButterKnife fills both click targets by id in the constructor.
     */
    static class PlugHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.service_iv_share)
        View iv_share;
        @Bind(R.id.service_iv_owner)
        View iv_owner;

        public PlugHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by both section layouts, so each of them must contain the txt_service_title and
     * service ids for binding to succeed.
     */
    static class SpecialHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.txt_service_title)
        TextView serviceTitle;
        @Bind(R.id.service)
        ServiceGridView serviceGridView;

        public SpecialHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
