/*
 * Runs community API requests for a topic's fans and for follow or unfollow. Each request
 * subscribes on the io scheduler, delivers on a scheduler built from the PausedHandler, and is
 * registered through addSubscription. The result's success flag chooses between the view's success
 * and failure callbacks. A thrown error is logged and reported with a fixed message. mApi is
 * fetched once in the constructor and cleared in onDestroy, so both request methods need to be
 * called before onDestroy.
 */
package com.beltaza.app.ui.community.topic.fans;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TopicFansPresenter extends TopicFansContract.ITopicFansPresenter {

    private CommunityApi mApi;

    public TopicFansPresenter(PausedHandler handler) {
        super(handler);
        mApi = Api.getCommunityApi();
    }

    @Override
    protected void onDestroy() {
        // Both request methods dereference mApi, so after this they cannot be used.
        mApi = null;
    }

    @Override
    public void queryFans(String topicId, int page, int limit) {
        // Fans come from getIdols, with topicId, page and limit passed through unchanged.
        addSubscription(mApi.getIdols(topicId, page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.IdolsResult>() {
                    @Override
                    public void call(CommunityApi.IdolsResult idolsResult) {
                        // A request that completes but reports failure passes the server's own
                        // message; only a thrown error falls back to the fixed text below.
                        if (idolsResult.isSuccess()) {
                            mView.showFans(idolsResult.data);
                        } else {
                            mView.showOnQueryFail(idolsResult.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        mView.showOnQueryFail("查询话题达人出错,请检查网络");
                    }
                }));
    }

    @Override
    public void switchFollowStatus(final String userId, final boolean followed) {
        // followed chooses the action, and the target type is always USER. For example,
        // switchFollowStatus("u1", true) sends FOLLOW, and on success it calls
        // showOnSwitchedFollow("u1", true).
        addSubscription(mApi.action(userId, SocialModelType.USER, followed ? SocialActionType.FOLLOW : SocialActionType.UNFOLLOW)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult actionResult) {
                        if (actionResult.isSuccess()) {
                            mView.showOnSwitchedFollow(userId, followed);
                        } else {
                            mView.showOnSwitchFollowFail(actionResult.getMessage(), userId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        // The fixed message differs by direction, so a failed unfollow is not
                        // reported as a failed follow.
                        String msg = followed ? "关注失败,请重试" : "取消关注失败,请重试";
                        mView.showOnSwitchFollowFail(msg, userId);
                    }
                }));
    }
}
