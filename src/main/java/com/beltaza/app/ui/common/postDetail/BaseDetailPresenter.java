/*
 * Base presenter for post detail screens, wrapping the community API's detail, comment list,
 * publish, delete and like calls. Each public method builds a request that runs on the IO
 * scheduler, delivers its result through a scheduler built on the presenter's handler, and
 * registers the subscription with addSubscription. Every result is split the same way. A
 * successful reply goes to the matching show method on the view, and an unsuccessful one passes
 * the server message to the failure method. A thrown error is logged and reported with a fixed
 * message.
 */
package com.beltaza.app.ui.common.postDetail;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseDetailPresenter<T extends BaseDetailView> extends BasePresenter<T> {

    /**
     * Assigned once in the constructor; every request method reads it directly.
     */
    protected CommunityApi mApi;

    public BaseDetailPresenter(PausedHandler handler) {
        super(handler);
        mApi = Api.getCommunityApi();
    }

    @Override
    protected void onDestroy() {
        // Request methods must not be started after this, because each of them reads mApi.
        mApi = null;
    }

    // 查询详细信息
    public void queryPostDetail(final String topicId, final int topicType) {
        // The view callbacks run on the handler's scheduler rather than the IO thread, so they can
        // touch the view.
        Subscription detailSubscription = mApi.getSocialDetail(topicId, topicType)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.SocialDetail>() {
                    @Override
                    public void call(CommunityApi.SocialDetail result) {
                        if (result.isSuccess()) {
                            mView.showPostDetail(result.data);
                        } else {
                            mView.showOnQueryDetailFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        // Network and parsing errors land here instead of the success branch, and
                        // the view gets a fixed message rather than the exception text.
                        mView.showOnQueryDetailFail("查询详细信息失败,请检查网络");
                    }
                });
        // Registered with the base presenter so it is tracked with the other requests.
        addSubscription(detailSubscription);
    }

    // 查询评论列表
    public void queryCommentList(String modelId, int modelType) {
        Subscription commentSubscription = mApi.getCommentList(modelId, modelType)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.SocialComment>() {
                    @Override
                    public void call(final CommunityApi.SocialComment result) {
                        if (result.isSuccess()) {
                            mView.showCommentList(result.getData());
                        } else {
                            mView.showOnQueryCommentFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        mView.showOnQueryCommentFail("查询评论出错");
                    }
                });
        addSubscription(commentSubscription);
    }

    // 发表评论
    public void postComment(String modelId, String content, int modelType) {
        Subscription subscription = mApi.publishComment(modelId, modelType, content)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.PublishResult>() {
                    @Override
                    public void call(final CommunityApi.PublishResult result) {
                        if (result.isSuccess()) {
                            mView.showOnPostCommentSucc(result.data);
                        } else {
                            mView.showOnPostCommentFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        mView.showOnPostCommentFail("提交失败，请重试");
                    }
                });
        addSubscription(subscription);
    }

    // 删除评论
    public void deleteComment(final SocialModel comment) {
        // Deletion goes through the generic action endpoint with the COMMENT type and the DELETE
        // action.
        Subscription subscription = mApi.action(comment.modelId, SocialModelType.COMMENT, SocialActionType.DELETE)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult actionResult) {
                        if (actionResult.isSuccess()) {
                            // The same SocialModel that was passed in is handed back, so the view
                            // can find and remove the matching row.
                            mView.showOnDeleteCommentSucc(comment);
                        } else {
                            mView.showOnDeleteCommentFail(actionResult.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        mView.showOnDeleteCommentFail("删除失败，请重试");
                    }
                });
        addSubscription(subscription);
    }

    public void switchLikeStatus(String modelId, final boolean like, int modType) {
        // like chooses LIKE or UNLIKE; modType names the kind of model being liked.
        Subscription subscription = mApi.action(modelId, modType, like ? SocialActionType.LIKE : SocialActionType.UNLIKE)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            // The requested state is echoed back, so the view can update without
                            // reading the reply body.
                            mView.showOnSwitchLikeSucc(like);
                        } else {
                            mView.showOnSwitchLikeFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        // The fallback message depends on which direction the toggle went.
                        mView.showOnSwitchLikeFail(like ? "点赞失败,请重试" : "取消点赞失败,请重试");
                    }
                });
        addSubscription(subscription);
    }
}
