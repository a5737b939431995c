/*
 * Adapts a list of PlugShare records into RecyclerView rows, adding a trailing "more" row while
 * the IMore source reports it can show one. Each data row shows an icon, a time and a name. Its
 * status and subtitle are then filled one of two ways: as a shared charging point when the owning
 * fragment is a ShareFragment, or as a submitted change otherwise. Tapping a shared point loads
 * its details and opens the next screen. The adapter also supplies the divider drawable and gap
 * size for the list's DrawableDivider.
 */
package com.beltaza.app.ui.my.site;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PlugShare;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonConfig;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareAdapter extends BaseRecyclerAdapter<PlugShare, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {
    private static final int TYPE_DATA = 0;
    private static final int TYPE_MORE = 1;
    private Fragment mFragment;
    private Drawable mDividerDrawable;
    private int mDividerSize;

    /**
     * The fragment's activity must be available here, because both the base adapter and the dp
     * conversion use it. The 10dp gap is converted to pixels once and reused for every divider.
     */
    public ShareAdapter(@NonNull Fragment fragment, @NonNull List<PlugShare> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10.0F);
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves holder null, but getItemViewType only yields the two handled
        // types.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_plug_share, parent, false));
                break;
            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                setData((DataHolder) holder, getItem(position));
                break;
            case TYPE_MORE:
                updateStatus(holder);
                break;
        }
    }

    /**
     * The last position becomes the more row only while more can be shown. For example, with 5
     * records and canShow true, the count is 6 and position 5 is TYPE_MORE.
     */
    @Override
    public int getItemViewType(int position) {
        boolean hasMore = mMore.canShow();
        return hasMore && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    private void setData(DataHolder h, final PlugShare item) {
        h.mIcon.setImageBitmap(JsonConfig.getIcon(mFragment.getActivity(), item.getPlugType()));
        // Multiplying by the long 1000L keeps the product in long arithmetic before the timestamp
        // is formatted as year-month-day hour:minute.
        h.mDate.setText(Formatter.formatDate(item.getCtime() * 1000L, "yyyy-MM-dd HH:mm"));

        // An empty or null name shows the suffix alone, while a name "A" shows "A" followed by the
        // suffix.
        if (TextUtils.isEmpty(item.getName())) {
            h.mChargerName.setText("充电点");
        } else {
            h.mChargerName.setText(item.getName() + "充电点");
        }

        // The owning fragment's type picks the row style. Only ShareFragment rows get the detail
        // click, and shareDetail relies on this when it casts mFragment.
        if (mFragment instanceof ShareFragment) {
            setShareData(h, item);
        } else {
            setCollectData(h, item);
        }
    }

    /**
     * Returns null for the trailing more row, matching getItemViewType, so callers must check the
     * type before using the item.
     */
    @Override
    public PlugShare getItem(int position) {
        boolean hasMore = mMore.canShow();
        return hasMore && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the more row while it can be shown.
        return super.getItemCount() + (mMore.canShow() ? 1 : 0);
    }


    private void setShareData(DataHolder h, final PlugShare item) {
        // Selected is the default look for every status; only 300, the approved case, clears it.
        h.mState.setSelected(true);
        // review status codes of a shared charging point
        switch (item.getStatus()) {
            case 20:
                h.mState.setText("待审核");
                break;
            case 250:
                h.mState.setText("审核未通过");
                break;
            case 300:
                h.mState.setSelected(false);
                h.mState.setText("审核通过");
                break;
            case 9999:
                h.mState.setText("已取消分享");
                break;
            default:
                h.mState.setText("未知");
                break;
        }
        // The subtitle comes from the plug type, which ShareFragment sets from the local spot
        // table when a match exists.
        h.mPayName.setText(JsonConfig.getTypeName(item.getPlugType()) + "充电点");

        // The listener is replaced on each bind, so a recycled row always opens the item it
        // currently shows.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDetail(item.getId());
            }
        });
    }

    private void setCollectData(DataHolder h, final PlugShare item) {
        // Change rows never show the black icon and start out selected; only 800, the approved
        // case, clears the selection below.
        h.mBlackIcon.setVisibility(View.GONE);
        h.mState.setSelected(true);
        // review status codes of a submitted change
        switch (item.getStatus()) {
            case -9999:
                h.mState.setText("已删除");
                break;
            case 1:
                h.mState.setText("待审核");
                break;
            case 100:
                h.mState.setText("审核中");
                break;
            case 200:
                h.mState.setText("审核未通过");
                break;
            case 800:
                h.mState.setSelected(false);
                h.mState.setText("审核通过");
                break;
            default:
                h.mState.setText("未知");
                break;
        }

        // kind of submitted change
        switch (item.getEditStatus()) {
            case 1:
                h.mPayName.setText("提交新的充电点");
                break;
            case 2:
                h.mPayName.setText("编辑基本信息");
                break;
            case 3:
                h.mPayName.setText("编辑设备信息");
                break;
            case 4:
                h.mPayName.setText("添加验证信息");
                h.mState.setText("");
                break;
            case 5:
                h.mPayName.setText("编辑充电点信息");
                break;
        }

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Shows a blocking dialog, fetches the detail on an io thread with ApiUtils' timeout retry,
     * and handles the reply on the ShareFragment's paused handler. Both the success path and the
     * error path dismiss the dialog. The casts hold because only setShareData calls this, and it
     * is reached only when mFragment is a ShareFragment.
     */
    private void shareDetail(String id) {
        final DialogPlus dialog = BlockDialog.create(mFragment.getActivity()).show().dialog();
        Subscription subscription = Api.getMyApi().getShareDetail(id, null)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(((ShareFragment) mFragment).getHandler()))
                .subscribe(new Action1<MyApi.ShareInfo>() {
                               @Override
                               public void call(MyApi.ShareInfo list) {
                                   dialog.dismiss();
                                   // A successful reply passes its data under "stationInfo" to
                                   // ShareSecondFragment, using the request code that makes
                                   // ShareFragment reload its list on return.
                                   if (list.isSuccess()) {
                                       Bundle bundle = new Bundle();
                                       bundle.putSerializable("stationInfo", list.getData());
                                       Activities.startActivity(mFragment, ShareSecondFragment.class, bundle, ShareFragment.REQUEST_CODE_SHRE_SECOND);
                                   } else {
                                       Toost.message(list.getMessage());
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialog.dismiss();
                                Toost.networkWarning();
                            }
                        });
        ((ShareFragment) mFragment).addSubscription(subscription);
    }

    /**
     * Every divider uses the same color drawable loaded in the constructor.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == getItemCount() ? 0 : mDividerSize;
    }

    /**
     * Holds one data row's views. ButterKnife.bind fills the annotated fields from the row view in
     * the constructor, so they are set before any bind.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.black_icon)
        TextView mBlackIcon;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.recordName)
        TextView mChargerName;
        @Bind(R.id.payName)
        TextView mPayName;
        @Bind(R.id.status)
        TextView mState;


        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
