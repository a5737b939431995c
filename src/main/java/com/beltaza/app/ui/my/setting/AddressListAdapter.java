/*
 * Shows the user's saved addresses in a RecyclerView, with an optional trailing "load more" row,
 * and handles taps on each row. The fragment hands over its own list, which this adapter reads
 * directly, and a more-callback that decides whether the footer appears. In picking mode (type 0),
 * tapping a row marks it checked and returns it to the calling activity as the "data" extra. The
 * edit button opens the edit screen with the item, and a long press offers deletion through the
 * API, asking the fragment to reload once nothing is left. It also supplies the drawable and
 * spacing for the list divider.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.ui.my.UserAddress;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 获取 地址
 */
public class AddressListAdapter extends BaseRecyclerAdapter<UserAddress, RecyclerView.ViewHolder>implements DrawableDivider.DrawableProvider {
    /**
     * View type ids: 1 for an address row, 2 for the footer row tied to the more-callback.
     */
    private static final int TYPE_DATA = 1;
    private static final int TYPE_MORE = 2;
    private AddressListFragment mFragment;
    /**
     * Same list object the fragment fills in onResponse, so its changes show here after
     * notifyDataSetChanged.
     */
    private List<UserAddress> mData;
    private int mDividerSize;
    private Drawable mDividerDrawable;
    private Map<String, ConfigCityInfo> mMap;
    /**
     * Copied from the fragment through setType; only 0 makes a row tap return a result.
     */
    private int mType; //0 选择收货地址进入
    public AddressListAdapter(@NonNull AddressListFragment fragment, @NonNull List<UserAddress> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        mData = data;
        // Gap between rows, 10dp converted to pixels for this device and returned by dividerSize.
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10);
        // The divider fill is the bgH1 colour resource, loaded as a drawable with the activity
        // theme.
        mDividerDrawable = ResourcesCompat.getDrawable(
                mActivity.getResources(),
                R.color.bgH1,
                mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves holder null; only the two types from getItemViewType are
        // expected.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                View view = mInflater.inflate(R.layout.item_address, parent, false);
                holder = new DataHolder(view);
                break;

            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer binds no address; it is handed to the base adapter's updateStatus instead.
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                setData((DataHolder) holder, mData.get(position));
                break;

            case TYPE_MORE:
                updateStatus(holder);
                break;
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == getItemCount() ? 0 : mDividerSize;
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot. For example, 5 addresses with canShow true give 6 items:
        // positions 0-4 are rows and 5 is the footer.
        int more = mMore.canShow() ? 1 : 0;
        return super.getItemCount() + more;
    }

    @Override
    public int getItemViewType(int position) {
        boolean showMore = mMore.canShow();
        // Only the last position can be the footer, and only while canShow holds; every other
        // position is an address.
        if (showMore && position == (getItemCount() - 1))
            return TYPE_MORE;
        else
            return TYPE_DATA;
    }

    @Override
    public UserAddress getItem(int position) {
        boolean showMore = mMore.canShow();
        // The footer position has no address, so callers get null for it and must check.
        if (showMore && position == getItemCount() - 1)
            return null;
        return super.getItem(position);
    }

    /**
     * Binds one row by installing click, edit and long-press listeners that capture this item,
     * then styling and filling the text from it. Listeners are set again on every bind, so a
     * recycled holder always acts on its current item.
     */
    private void setData(DataHolder holder, final UserAddress item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside picking mode a plain tap does nothing.
                if(mType == 0) {
                    // Clearing every flag first keeps at most one address checked, so only the
                    // tapped row shows its radio mark.
                    for(UserAddress address:mData) {
                        address.setChecked(false);
                    }
                    item.setChecked(true);
                    notifyDataSetChanged();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", item);
                    intent.putExtras(bundle);
                    // The chosen address goes back to whichever activity started this screen,
                    // which then closes.
                    mFragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    mFragment.getActivity().finish();
                }
            }
        });
        /**
         * 编辑地址
         */
        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                // Opened with request code 33, which the fragment's onActivityResult handles.
                Activities.startActivity(mFragment, AddAddressFragment.class, bundle, 33);
            }
        });
        /**
         * 长按地址 删除地址
         */
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Dialog with no title: the cancel button only dismisses it, and the delete button
                // dismisses it and then sends the delete request.
                CenterDialog.create(
                        mFragment.getActivity(),
                        null,
                        "您可以选择删除地址",
                        "取消",
                        new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        },
                        "删除地址",
                        new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                                // The call runs on the io scheduler and is retried according to
                                // ApiUtils.timeoutRetry. Its result is observed on the fragment's
                                // handler, so the adapter is changed on that thread.
                                Subscription subscription = Api.getMyApi().deleteAddress(item.getAddressId())
                                        .subscribeOn(Schedulers.io())
                                        .retry(ApiUtils.timeoutRetry())
                                        .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                                        .subscribe(new Action1<BaseModel>() {
                                            @Override
                                            public void call(BaseModel result) {
                                                if (result.isSuccess()) {
                                                    Toost.message("删除成功");
                                                    // Only this item is removed, with no reload; when
                                                    // the adapter's list becomes empty, the fragment is
                                                    // asked to refresh so its data and status reflect
                                                    // the empty list.
                                                    remove(item);
                                                    if(mItems.size() == 0) {
                                                        mFragment.requestData(LoadType.Refresh);
                                                    }
                                                } else {
                                                    Toost.message("删除失败");
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Toost.networkWarning();
                                            }
                                        });
                                // The subscription is handed to the fragment, which keeps it
                                // alongside its other requests.
                                mFragment.addSubscription(subscription);
                            }
                        }).show();
                // Returning true consumes the long press, so the normal click listener does not
                // also fire.
                return true;
            }
        });
        // Both branches set the tag visibility and the text colours, because holders are reused
        // and a row must not keep the styling of a previous address.
        if (item.isDefault()) { //默认地址
            holder.mDefaultTag.setVisibility(View.VISIBLE);
            holder.mName.setTextColor(mFragment.getResources().getColor(R.color.textColorSelected));
            holder.mPhone.setTextColor(mFragment.getResources().getColor(R.color.textColorSelected));
        } else {
            holder.mDefaultTag.setVisibility(View.GONE);
            holder.mName.setTextColor(mFragment.getResources().getColor(R.color.textColor));
            holder.mPhone.setTextColor(mFragment.getResources().getColor(R.color.textColor));
        }
        // The radio mark follows the checked flag set by the tap handler above.
        holder.mRadioButton.setVisibility(item.isChecked()?View.VISIBLE:View.GONE);
        // addressStr is the display text that the fragment composed from the city code and the
        // street address.
        holder.mAddress.setText(item.getAddressStr());
        holder.mName.setText(item.getName());
        holder.mPhone.setText(item.getPhone());
    }

    /**
     * Row views are bound by ButterKnife in the constructor; the fields are package-visible so the
     * binder can assign them.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.address)
        TextView mAddress;
        @Bind(R.id.phone)
        TextView mPhone;
        @Bind(R.id.radio_button)
        View mRadioButton;
        @Bind(R.id.default_tag)
        View mDefaultTag;
        @Bind(R.id.edit)
        View mEdit;

        DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setMap(Map<String, ConfigCityInfo> map) {
        mMap = map;
    }

    public int getType() {
        return mType;
    }

    /**
     * Rows read mType when clicked, so a change also applies to rows already bound.
     */
    public void setType(int type) {
        mType = type;
    }

}
