/*
 * Shows blocked users as a paged list. Each data row shows an avatar, a nickname and a signature;
 * a tap opens the user's page, and a long press offers to unblock. When the base class's
 * more-footer may show, one extra row follows the items and is bound through updateStatus.
 * Unblocking calls the block API with the user id and 0 on an IO thread and handles the result on
 * the fragment's handler scheduler. On success it removes the row, and once the list is empty it
 * asks the fragment to refresh.
 */
package com.beltaza.app.ui.my;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BlackListAdapter extends BaseRecyclerAdapter<AccountUser, RecyclerView.ViewHolder> {
    /**
     * View types for real rows and for the trailing more-footer.
     */
    private static final int STUB_DATA = 0;
    private static final int STUB_MORE = 1;

    private BlackListFragment mFragment;

    public BlackListAdapter(Activity activity, BlackListFragment fragment, List<AccountUser> items,
                            EndlessScrollListener.IMore more) {
        super(activity, items, more);
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any unknown view type also gets a footer holder.
        switch (viewType) {
            case STUB_DATA:
                viewHolder = new DataHolder(mInflater.inflate(R.layout.item_black_list, parent, false));
                break;

            case STUB_MORE:
            default:
                viewHolder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case STUB_DATA: {
                DataHolder holder = (DataHolder) viewHolder;
                setData(holder, getItem(position), position);
                break;
            }

            case STUB_MORE: {
                updateStatus(viewHolder);
                break;
            }
        }
    }

    private void setData(DataHolder holder, AccountUser item, int position) {
        final AccountUser user = item;

        // The avatar is cropped to a circle, and the default head drawable shows while it loads.
        Glide.with(mActivity)
                .load(user.getImage())
                .bitmapTransform(new CropCircleTransformation(mActivity))
                .placeholder(R.drawable.ic_head_default)
                .into(holder.mIcon);

        holder.mName.setText(user.getNickname());
        // A null or empty signature shows fixed placeholder text.
        if (TextUtils.isEmpty(user.getSignature()))
            holder.mContent.setText("暂无签名");
        else
            holder.mContent.setText(user.getSignature());

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startUserFragment(mFragment, item, 33);
            }
        });

        holder.mRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first button only closes the dialog; only the second one sends the unblock
                // request.
                CenterDialog.create(mFragment.getActivity(), null, "移出黑名单", "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "移出黑名单", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The dialog is dismissed before the request starts, so it closes without
                        // waiting for the result.
                        dialog.dismiss();
                        // 拉黑取消
                        Subscription sub = Api.getMyApi().block(item.getId(), 0)
                                .subscribeOn(Schedulers.io())
                                .retry(ApiUtils.timeoutRetry())
                                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                                .subscribe(new Action1<BaseModel>() {
                                    @Override
                                    public void call(BaseModel baseModel) {
                                        // Example: unblocking the only listed user removes it,
                                        // leaving mItems at size 0, which triggers a Refresh load.
                                        // A failed model shows a toast, and an error shows the
                                        // network warning.
                                        if (baseModel.isSuccess()) {
                                            remove(item);
                                            if (mItems.size() == 0) {
                                                mFragment.requestData(LoadType.Refresh);
                                            }
                                        } else {
                                            Toost.message("移出失败");
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Toost.networkWarning();
                                    }
                                });
                        // The subscription is handed to the fragment rather than kept by the
                        // adapter.
                        mFragment.addSubscription(sub);
                    }
                }).show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: with 10 users and the footer allowed, this returns 11.
        int count = super.getItemCount();
        if (mMore.canShow())
            count++;

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Continuing that example, position 10 is STUB_MORE and positions 0 to 9 are data rows.
        // Without the footer, every position is data.
        if (mMore.canShow() && getItemCount() - 1 == position)
            return STUB_MORE;
        else
            return STUB_DATA;
    }

    /**
     * The constructor fills these fields through ButterKnife.bind on the item view.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root)
        View mRoot;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
