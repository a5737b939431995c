/*
 * Builds a bottom-sheet share menu for a fragment. The constructor inflates the dialog, binds its
 * views and loads every action label from a string array resource. setShareModel then removes the
 * labels that don't apply to the content, and show puts what remains into a four-column grid
 * adapter and displays it. An item click dispatches on the label text, then runs a share helper, a
 * clipboard copy, the user picker or the listener callback, and then dismisses. The actions read
 * mShareModel, so setShareModel is expected before show.
 */
package com.beltaza.app.ui.dialog.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.other.SelectUserFragment;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.ui.community.SocialModelType;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both filtering and dispatch compare these labels by equals, so they must match the entries of
 * R.array.share character for character.
 */
public class SocialShareDialog implements BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    public static final String WECHAT_MOMENTS = "朋友圈";
    public static final String WECHAT_FRIENDS = "微信好友";
    public static final String QQZONE = "QQ空间";
    public static final String QQ = "QQ";
    public static final String WEIBO = "新浪微博";
    public static final String CHAT = "私信";
    public static final String FAVORITE = "收藏";
    public static final String DELETE = "删除";
    public static final String COPY_LINK = "复制链接";

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.share_cancel)
    TextView mCancel;
    private DialogPlus mDialogPlus;
    private BaseFragment mFragment;
    /**
     * Working copy of the labels: filtering removes from it in place, and the adapter is built
     * over this same list.
     */
    private List<String> mDatas = new ArrayList<>();
    private SocialShareAdapter mAdapter;
    private ShareModel mShareModel;
    private ShareDialogListener mListener;

    public SocialShareDialog(BaseFragment fragment) {
        mFragment = fragment;
        BottomDialog bottomDialog = new BottomDialog.Builder(mFragment.getActivity()).content(R.layout.dialog_share).build();
        mDialogPlus = bottomDialog.getDialog();
        // Binding against the container view fills mList and mCancel and hooks the cancel click,
        // so it has to follow building the dialog that owns those views.
        ButterKnife.bind(this, mDialogPlus.getContainerView());

        mDatas.addAll(Arrays.asList(mFragment.getResources().getStringArray(R.array.share)));
    }

    public void setListener(ShareDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * Filtering only ever removes labels and never restores them, so a second call narrows the
     * list further. An mType matching no case leaves every label.
     */
    public void setShareModel(ShareModel shareModel) {
        mShareModel = shareModel;
        switch (mShareModel.mType) {
            case ShareModel.TYPE_SOCIAL_MODEL:
                filterSocialOperation(mShareModel.mSocialModel);
                break;
            case ShareModel.TYPE_SPOT:
                filterSpotOperation();
                break;
            case ShareModel.TYPE_TOPIC_DETAIL:
                filterSocialDetailOperation();
                break;
            case ShareModel.TYPE_OUT_LINK:
                filterOutLinkOperation();
                break;
        }
    }

    // 按内容类型去掉不可用的操作
    private void filterSocialOperation(SocialModel socialModel) {
        // Example: a POST keeps favorite but loses delete and copy link, while TOPIC and USED_CAR
        // lose all three. Model types not listed keep every label.
        switch (socialModel.modelType) {
            case SocialModelType.NEWS:
            case SocialModelType.ACTIVITY:
                mDatas.remove(DELETE);
                mDatas.remove(COPY_LINK);
                break;
            case SocialModelType.TOPIC:
            case SocialModelType.NORMAL_TOPIC:
                mDatas.remove(FAVORITE);
                mDatas.remove(DELETE);
                mDatas.remove(COPY_LINK);
                break;
            case SocialModelType.USED_CAR:
                mDatas.remove(FAVORITE);
                mDatas.remove(DELETE);
                mDatas.remove(COPY_LINK);
                break;
            case SocialModelType.POST:
                mDatas.remove(DELETE);
                mDatas.remove(COPY_LINK);
                break;
            case SocialModelType.CHARGING_POINT_VERIFY:
                // Delete survives only when the author equals the current account user by equals.
                if (!socialModel.author.equals(App.getAccountUser())) {
                    mDatas.remove(DELETE);
                }
                mDatas.remove(FAVORITE);
                mDatas.remove(COPY_LINK);
                break;
            case SocialModelType.CHARGING_POINT_COMMENT:
            case SocialModelType.CHARGING_POINT_SCORE:
            case SocialModelType.CHARGING_POINT_ASK:
                // Unlike the verify case, comments, scores and asks keep favorite.
                if (!socialModel.author.equals(App.getAccountUser())) {
                    mDatas.remove(DELETE);
                }
                mDatas.remove(COPY_LINK);
                break;
        }
    }

    /**
     * A topic detail keeps favorite and copy link and loses only delete.
     */
    private void filterSocialDetailOperation() {
        mDatas.remove(DELETE);
    }

    private void filterSpotOperation() {
        mDatas.remove(DELETE);
        mDatas.remove(COPY_LINK);
    }

    /**
     * Out-links keep copy link but lose favorite and delete.
     */
    private void filterOutLinkOperation() {
        mDatas.remove(FAVORITE);
        mDatas.remove(DELETE);
    }

    public void show() {
        // A new layout manager and adapter are created on each show, so the grid reflects mDatas
        // as it is filtered at that moment.
        mList.setLayoutManager(new GridLayoutManager(mFragment.getActivity(), 4));
        mList.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SocialShareAdapter(mDatas);
        mAdapter.setShareModel(mShareModel);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mList.setAdapter(mAdapter);
        mDialogPlus.show();
    }

    @OnClick(R.id.share_cancel)
    public void onClick(View view) {
        // Only the cancel id dismisses; any other view id does nothing.
        switch (view.getId()) {
            case R.id.share_cancel:
                mDialogPlus.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The switch matches the label string by equals. A label that matches no constant falls
        // through, and the dialog only closes.
        switch (mAdapter.getItem(position)) {
            //微信朋友圈
            case WECHAT_MOMENTS:
                doShareWechatMoments();
                break;
            //微信好友
            case WECHAT_FRIENDS:
                doShareWechatFriends();
                break;
            // QQ
            case QQ:
                doShareQQ();
                break;
            //QQ空间
            case QQZONE:
                doShareQQZone();
                break;
            //新浪微博
            case WEIBO:
                doShareWeibo();
                break;
            // 私信
            case CHAT:
                doShareChat();
                break;
            //收藏
            case FAVORITE:
                // Favorite and delete need a logged-in user. Otherwise the login screen opens, the
                // action is skipped, and break still reaches the dismiss below.
                if (!App.isLogin()) {
                    Actions.login(mFragment);
                    break;
                }
                doFavorite();
                break;
            //"删除"
            case DELETE:
                if (!App.isLogin()) {
                    Actions.login(mFragment);
                    break;
                }
                doDelete();
                break;
            //"复制链接"
            case COPY_LINK:
                doCopyLink();
                break;
        }
        // Runs after every item, the login redirects included.
        mDialogPlus.dismiss();
    }

    /**
     * 分享朋友圈
     */
    public void doShareWechatMoments() {
        // The package is checked first. When it is absent, a toast shows instead and nothing is
        // shared.
        if (!AndroidUtils.isPackageInstall(mFragment.getActivity(), "com.tencent.mm")) {
            Toost.message(R.string.wx_not_install_tips);
        } else {
            SocialShare.shareToCircle(mFragment.getActivity(), mShareModel);
        }
    }

    /**
     * 分享微信好友
     */
    public void doShareWechatFriends() {
        if (!AndroidUtils.isPackageInstall(mFragment.getActivity(), "com.tencent.mm")) {
            Toost.message(R.string.wx_not_install_tips);
        } else {
            SocialShare.shareToWeixin(mFragment.getActivity(), mShareModel);
        }
    }

    /**
     * 分享QQ好友
     */
    public void doShareQQ() {
        // The QQ and QQ-zone shares both check this same package.
        if (!AndroidUtils.isPackageInstall(mFragment.getActivity(), "com.tencent.mobileqq")) {
            Toost.message(R.string.qq_not_install_tips);
        } else {
            SocialShare.shareToQQ(mFragment.getActivity(), mShareModel);
        }
    }

    /**
     * 分享QQ空间
     */
    public void doShareQQZone() {
        if (!AndroidUtils.isPackageInstall(mFragment.getActivity(), "com.tencent.mobileqq")) {
            Toost.message(R.string.qq_not_install_tips);
        } else {
            SocialShare.shareToQzone(mFragment.getActivity(), mShareModel);
        }
    }

    /**
     * 分享微博
     */
    public void doShareWeibo() {
        // Unlike the other share targets, this one does no installation check.
        SocialShare.shareToSina(mFragment.getActivity(), mShareModel);
    }

    /**
     * 分享私信
     */
    public void doShareChat() {
        // Without a login this only redirects. Otherwise it passes just mMedia, not the whole
        // model, to the user-picker screen together with a purpose tag.
        if (!App.isLogin()) {
            Actions.login(mFragment);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("chatShareData", mShareModel.mMedia);
            bundle.putString("selectUserPurpose", "share_chat");
            Activities.startActivity(mFragment, SelectUserFragment.class, bundle);
        }
    }

    /**
     * 收藏
     */
    public void doFavorite() {
        // Needs setListener to have been called; the dialog only forwards the request.
        mListener.onCollectClick();
    }

    /**
     * 删除
     */
    public void doDelete() {
        // Forwards to the listener, like doFavorite, so setListener is needed here too.
        mListener.onDeleteClick();
    }

    /**
     * 复制链接
     */
    public void doCopyLink() {
        ClipboardManager cmb = (ClipboardManager) mFragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The share URL is trimmed before copying, and the clip is given no label.
        cmb.setPrimaryClip(ClipData.newPlainText(null, mShareModel.getShareUrl().trim()));
        Toost.message("链接已复制到剪贴板");
    }

}
