/*
 * Implements the adorables presenter with Rx requests to the community API. Each call runs its
 * request on an io thread and delivers the result through a scheduler made from the presenter's
 * handler. It then turns that result into one view callback. Both subscriptions are handed to
 * addSubscription.
 */
package com.beltaza.app.ui.my.adorables;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdorablesPresenter extends AdorablesContract.IAdorablesPresenter {
    public AdorablesPresenter(PausedHandler handler) {
        super(handler);
    }

    @Override
    public void queryAdorables(SearchAdorableCondition condition) {
        // Failures are retried as ApiUtils.timeoutRetry() decides before anything reaches the
        // error callback. A reply whose isSuccess() is false is not retried; the view gets the
        // server's message instead.
        Subscription subscription = Api.getCommunityApi().getAdorables(condition.modelId, condition.modelType, condition.page, condition.pageSize)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.AdorablesResult>() {
                    @Override
                    public void call(CommunityApi.AdorablesResult data) {
                        if (data.isSuccess()) {
                            mView.showAdorables(data.data);
                        } else {
                            mView.showOnQueryFail(data.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error left after the retries shows a fixed network-error text, not
                        // the throwable's message.
                        mView.showOnQueryFail("网络异常");
                    }
                });

        addSubscription(subscription);
    }

    /**
     * The followed flag picks the action: true sends FOLLOW and false sends UNFOLLOW. Unlike
     * queryAdorables, this chain has no retry step, so a single failure goes straight to the error
     * callback.
     */
    @Override
    public void switchFollowStatus(final String userId, final boolean followed) {
        // 1: user target, 4: follow, 5: unfollow
        Subscription subscription = Api.getCommunityApi().action(userId, SocialModelType.USER, followed ? SocialActionType.FOLLOW : SocialActionType.UNFOLLOW)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            mView.showOnSwitchedFollow(result.data);
                        } else {
                            // Every failure path passes the user id back with the message, so the
                            // view can tell which user's switch failed.
                            mView.showOnSwitchFollowFail(result.getMessage(), userId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        // The fallback text depends on the direction that was asked for, not on
                        // the error that was thrown.
                        String tips = followed ? "关注失败,请重试" : "取消关注失败,请重试";
                        mView.showOnSwitchFollowFail(tips, userId);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onDestroy() {

    }

}
