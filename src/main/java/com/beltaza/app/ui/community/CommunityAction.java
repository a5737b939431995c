/*
 * Builds and handles the overflow menu for one community post. show() assembles action labels from
 * a string resource, prunes them by ownership, follow state, admin rights and topic context, then
 * dispatches the chosen label. Most choices pass through a confirmation CenterDialog before
 * reaching action() or one of the two ignore requests. Each request follows one pattern: a
 * blocking dialog, an IO-thread call with timeout retry, results delivered through the fragment's
 * handler, and a NotifyType broadcast on the EventBus on success. As a ShareDialogListener it also
 * receives collect clicks from the share dialog it opens.
 */
package com.beltaza.app.ui.community;

import android.view.View;

import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.dialog.ItemSelectorDialog;
import com.beltaza.app.ui.dialog.share.ShareDialogListener;
import com.beltaza.app.ui.dialog.share.ShareModel;
import com.beltaza.app.ui.dialog.share.SocialShareDialog;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.link.TopicLink;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommunityAction extends ShareDialogListener {

    /**
     * The labels are matched by string equality against the entries of R.array.action, both when
     * pruning the menu and in the click switch, so each must equal the resource text exactly.
     * Being final and initialised with literals, they are compile-time constants, which the switch
     * case labels require.
     */
    public final String SHARE = "分享";
    public final String FOLLOW = "关注车友";
    public final String UNFOLLOW = "取消关注车友";
    public final String DELETE = "删除";
    public final String REPORT = "举报";
    public final String IGNORE = "不再显示此内容";
    public final String HIDE = "隐藏";
    public final String UNHIDE = "取消隐藏";
    public final String HIDE_TOPIC = "不再显示此话题";
    private BaseFragment mFragment;
    private SocialModel mModel;
    private TopicLink mTopic;
    private ItemSelectorDialog mDialog;
    /**
     * Category the surrounding list is filtered by; show() offers the hide-topic entry only when
     * this equals SocialCategoryType.TYPE_ALL, so set it before calling show().
     */
    private int mSocialCategory = 10;
    private String mTimelineId;
    /**
     * When false, the ignore entry is removed from the menu for posts by other users.
     */
    private boolean isShowHide = true;


    /**
     * Captures the post, its timeline id and its topic; if the topic is null the hide-topic entry
     * is not offered.
     */
    public CommunityAction(BaseFragment fragment, TimelineModel model) {
        this.mModel = model.modelData;
        this.mTimelineId = model.timelineId;
        this.mTopic = model.modelData.getTopic();
        mFragment = fragment;
    }

    /**
     * Unlike the other constructor, this leaves mTopic null, so show() never adds the hide-topic
     * entry for instances built here.
     */
    public CommunityAction(BaseFragment fragment, TimelineModel model, boolean isShowHide) {
        this.mModel = model.modelData;
        this.mTimelineId = model.timelineId;
        this.isShowHide = isShowHide;
        mFragment = fragment;
    }

    public void setSocialCategoryType(int type) {
        mSocialCategory = type;
    }

    public void show() {
        final List<String> lists = new ArrayList<>();
        lists.addAll(Arrays.asList(mFragment.getResources().getStringArray(R.array.action)));
        // Own posts keep delete and lose follow, unfollow, report and ignore. Others' posts lose
        // delete and keep only the follow entry opposite to the current state; for example,
        // getIsFollow() == 1 leaves only unfollow.
        if (mModel.author.equals(App.getAccountUser())) {
            lists.remove(FOLLOW);
            lists.remove(UNFOLLOW);
            lists.remove(REPORT);
            lists.remove(IGNORE);
        } else {
            lists.remove(DELETE);
            if (mModel.author.getIsFollow() == 1) {
                lists.remove(FOLLOW);
            } else {
                lists.remove(UNFOLLOW);
            }
            if (!isShowHide){
                lists.remove(IGNORE);
            }
        }
        // The hide-topic entry does not come from the resource; it is appended at the end.
        if (mTopic != null && mSocialCategory == SocialCategoryType.TYPE_ALL) {
            lists.add(HIDE_TOPIC);
        }

        // Only admins see a hide toggle, and only the one that flips the post's current
        // adminStatus.hide; non-admins lose both entries.
        if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().isAdmin()) {
            if (mModel.adminStatus.hide) {
                lists.remove(HIDE);
            } else {
                lists.remove(UNHIDE);
            }
        } else {
            lists.remove(HIDE);
            lists.remove(UNHIDE);
        }


        //noinspection ConstantConditions
        mDialog = new ItemSelectorDialog(mFragment.getActivity(), lists, new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every action requires login; a logged-out click opens login and closes the menu
                // without acting.
                if (!App.isLogin()) {
                    Actions.login(mFragment, -1);
                    mDialog.dismiss();
                } else {
                    // Dispatches on the label, not the position, because pruning shifts positions
                    // from post to post.
                    switch (lists.get(position)) {
                        case SHARE:
                            showShare();
                            break;
                        case FOLLOW:
                            Analysis.onEvent(mFragment.getActivity(), "社区-关注");
                            action(mModel.author.getId(), SocialModelType.USER, SocialActionType.FOLLOW);
                            break;
                        case UNFOLLOW:
                            action(mModel.author.getId(), SocialModelType.USER, SocialActionType.UNFOLLOW);
                            break;
                        case HIDE:
                            doHide(SocialActionType.HIDE);
                            break;
                        case UNHIDE:
                            doHide(SocialActionType.UNHIDE);
                            break;
                        case DELETE:
                            doDelete();
                            break;
                        case REPORT:
                            showReport();
                            break;
                        case IGNORE:
                            Analysis.onEvent(mFragment.getActivity(), "社区-不再显示此内容");
                            ignore();
                            break;
                        case HIDE_TOPIC:
                            Analysis.onEvent(mFragment.getActivity(), "社区-不再显示此话题");
                            ignoreTopic();
                    }
                    // The menu closes after dispatch; any confirmation or share dialog opened
                    // above is separate and stays up.
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Asks for confirmation, then sends ignore with flag 1 and the topic id. On success it
     * broadcasts TYPE_TOPIC_HIDE with the topic id so listeners can drop that topic's posts.
     */
    private void ignoreTopic() {
        String tips = "\"" + mTopic.name + "\"的所有帖子将不在\"全部\"分类里面显示，可进入话题页面恢复显示。";

        //noinspection ConstantConditions
        CenterDialog.create(mFragment.getActivity(), "不再显示此话题", tips, "取消",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }
                }, "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                        // A blocking dialog covers the request; both the success and the error
                        // callback dismiss it.
                        final BlockDialog dialog = BlockDialog.create(mFragment.getActivity());
                        dialog.show();
                        // Runs on IO threads, retries per ApiUtils.timeoutRetry() and delivers
                        // results through the fragment's handler scheduler. The subscription is
                        // registered with the fragment.
                        Subscription subscription = Api.getCommunityApi().ignore(1, mTopic.id, mTimelineId)
                                .subscribeOn(Schedulers.io())
                                .retry(ApiUtils.timeoutRetry())
                                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                                .subscribe(new Action1<BaseModel>() {
                                    @Override
                                    public void call(BaseModel baseModel) {
                                        dialog.dismiss();
                                        if (baseModel.isSuccess()) {
                                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_TOPIC_HIDE, mTopic.id));
                                        } else {
                                            // A server-side failure shows the server's own
                                            // message; transport errors fall to the generic
                                            // network toast below.
                                            Toost.message(baseModel.getMessage());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        dialog.dismiss();
                                        Toost.message("网络异常");
                                    }
                                });
                        mFragment.addSubscription(subscription);
                    }
                }).show();
    }

    /**
     * Uses the same request pattern as ignoreTopic, but with no confirmation, flag 0 and no topic
     * id, so only this timeline entry is hidden. Success posts TYPE_TIMELINE_HIDE with the
     * timeline id.
     */
    private void ignore() {
        final BlockDialog dialog = BlockDialog.create(mFragment.getActivity());
        dialog.show();
        Subscription subscription = Api.getCommunityApi().ignore(0, null, mTimelineId)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dialog.dismiss();
                        if (baseModel.isSuccess()) {
                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_TIMELINE_HIDE, mTimelineId));
                        } else {
                            Toost.message(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.message("网络异常");
                    }
                });
        mFragment.addSubscription(subscription);
    }

    /**
     * Public entry into the unhide confirmation flow, for callers outside the menu.
     */
    public void showTimeLine() {
        doHide(SocialActionType.UNHIDE);
    }

    /**
     * Picks the prompt from the action and the model type. Posts name only the community, and the
     * three charging-point kinds name both places. Any other model type keeps the empty prompt.
     * Confirming sends the given type through action().
     */
    private void doHide(final int type) {
        String showTips = "";
        if (type == SocialActionType.HIDE) {
            if (mModel.modelType == SocialModelType.POST) {
                showTips = "是否在【社区】隐藏该动态？";
            } else if (mModel.modelType == SocialModelType.CHARGING_POINT_SCORE || mModel.modelType == SocialModelType.CHARGING_POINT_ASK || mModel.modelType == SocialModelType.CHARGING_POINT_VERIFY) {
                showTips = "是否在【充点电详情】和【社区】隐藏该动态？";
            }
        } else if (type == SocialActionType.UNHIDE) {
            if (mModel.modelType == SocialModelType.POST) {
                showTips = "是否在【社区】显示该动态？";
            } else if (mModel.modelType == SocialModelType.CHARGING_POINT_SCORE || mModel.modelType == SocialModelType.CHARGING_POINT_ASK || mModel.modelType == SocialModelType.CHARGING_POINT_VERIFY) {
                showTips = "是否在【充点电详情】和【社区】显示该动态？";
            }
        }

        //noinspection ConstantConditions
        CenterDialog.create(mFragment.getActivity(),
                null,
                showTips,
                "取消",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }
                },
                "确定",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                        // type is final so this listener can pass the hide or unhide code chosen
                        // by the caller.
                        action(mModel.modelId, mModel.modelType, type);
                    }
                }
        ).show();
    }

    /**
     * Reporting is handed off entirely to CommunityReport with the same fragment and post.
     */
    private void showReport() {
        new CommunityReport(mFragment, mModel).show();
    }

    private void showShare() {
        SocialShareDialog dialog = new SocialShareDialog(mFragment);
        dialog.setShareModel(new ShareModel(mModel, ShareModel.TYPE_SOCIAL_MODEL));
        // Registering this object as listener routes the share dialog's collect button back to
        // onCollectClick.
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * Deletes only after confirmation, sending DELETE for this post through action().
     */
    public void doDelete() {
        //noinspection ConstantConditions
        CenterDialog.create(mFragment.getActivity(),
                null,
                "确认删除该帖子?",
                "取消",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }
                },
                "确定",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                        action(mModel.modelId, mModel.modelType, SocialActionType.DELETE);
                    }
                }
        ).show();
    }

    /**
     * Toggles the favourite state. A null favoriteStatus counts as not favourited, so in that case
     * COLLECT is sent.
     */
    @Override
    public void onCollectClick() {
        if (mModel.favoriteStatus != null && mModel.favoriteStatus.isFavorite()) {
            action(mModel.modelId, mModel.modelType, SocialActionType.UNCOLLECT);
        } else {
            action(mModel.modelId, mModel.modelType, SocialActionType.COLLECT);
        }
    }

    /**
     * Shared request path for follow, unfollow, collect, uncollect, delete, hide and unhide.
     */
    private void action(String modelId, int modelType, final int action) {
        final BlockDialog dialog = BlockDialog.create(mFragment.getActivity());
        dialog.show();

        Subscription subscription = Api.getCommunityApi().action(modelId, modelType, action)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult actionResult) {
                        dialog.dismiss();
                        if (actionResult.isSuccess()) {
                            // The toast text comes from the action echoed in actionResult.data,
                            // not from the requested one. The same data is broadcast as
                            // TYPE_POST_ACTION so lists can update the post.
                            Toost.message(getActionSuccess(actionResult.data.action));
                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_POST_ACTION, actionResult.data));
                        } else {
                            Toost.message(actionResult.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.message("网络异常");
                    }
                });
        mFragment.addSubscription(subscription);
    }

    /**
     * Maps an action code to its success toast; any code not listed returns an empty string.
     */
    public String getActionSuccess(int action) {
        String status = "";
        switch (action) {
            case SocialActionType.FOLLOW:
                status = "关注成功";
                break;
            case SocialActionType.UNFOLLOW:
                status = "取消关注成功";
                break;
            case SocialActionType.COLLECT:
                status = "已收藏";
                break;
            case SocialActionType.UNCOLLECT:
                status = "已取消收藏";
                break;
            case SocialActionType.DELETE:
                status = "删除成功";
                break;
            case SocialActionType.HIDE:
                status = "已隐藏";
                break;
            case SocialActionType.UNHIDE:
                status = "已取消隐藏";
                break;
        }
        return status;
    }
}
