/*
 * Carries out the detail screen's four requests through the community API and reports each outcome
 * to the view. Every request runs on the io scheduler, is observed on a scheduler built from the
 * handler given to the constructor, and is registered with addSubscription. A server reply is
 * split on isSuccess into the success or failure callback, and a thrown error is logged and turned
 * into a fixed failure message.
 */
package com.beltaza.app.ui.common.topicNewsDetail;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.SocialActionType;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TopicNewsDetailPresenter extends TopicNewsDetailContract.ITopicNewsDetailPresenter {
    /**
     * Taken from Api at construction and set to null in onDestroy, so no request may start after
     * that.
     */
    private CommunityApi mApi = Api.getCommunityApi();

    public TopicNewsDetailPresenter(PausedHandler handler) {
        super(handler);
    }

    @Override
    protected void onDestroy() {
        mApi = null;
    }

    @Override
    public void queryTopicDetail(String modelId, int modelType) {
        // A failed reply passes the server's message on, while a network error gives a fixed
        // message asking the user to check the network.
        addSubscription(mApi.getSocialDetail(modelId, modelType)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.SocialDetail>() {
                    @Override
                    public void call(CommunityApi.SocialDetail item) {
                        if (item.isSuccess()) {
                            mView.showTopicDetail(item.data);
                        } else {
                            mView.showOnQueryDetailFail(item.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is logged before the view is told, so the cause is kept even
                        // though the user sees only the fixed text.
                        Ln.e(throwable);
                        mView.showOnQueryDetailFail("查询详细信息失败,请检查网络");
                    }
                }));
    }

    /**
     * The like flag picks the LIKE or UNLIKE action and is echoed back on success, so the view
     * applies exactly the state it asked for. The error message also depends on it.
     */
    @Override
    public void switchLikeStatus(final String modelId, int modelType, final boolean like) {
        // 2: 点赞, 3: 取消点赞
        addSubscription(mApi.action(modelId, modelType, like ?
                SocialActionType.LIKE : SocialActionType.UNLIKE)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            mView.showOnSwitchLikeSucc(like);
                        } else {
                            mView.showOnSwitchLikeFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        String message = like ? "点赞失败,请重试" : "取消点赞失败,请重试";
                        mView.showOnSwitchLikeFail(message);
                    }
                }));
    }

    /**
     * Same flow as the like switch, using COLLECT and UNCOLLECT; the requested state is echoed
     * back to showOnSwitchCollectSucc.
     */
    @Override
    public void switchCollectStatus(String modelId, int modelType, final boolean collected) {
        // 6: 收藏, 7: 取消收藏
        addSubscription(mApi.action(modelId, modelType, collected ? SocialActionType.COLLECT : SocialActionType.UNCOLLECT)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            mView.showOnSwitchCollectSucc(collected);
                        } else {
                            mView.showOnSwitchCollectFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        String message = collected ? "收藏失败,请重试" : "取消收藏失败,请重试";
                        mView.showOnSwitchCollectFail(message);
                    }
                }));
    }

    /**
     * addressId and remark may be null when the activity needs no sign-up details, as in the
     * fragment's direct join. On success the view marks the activity applied.
     */
    @Override
    public void JoinInActivities(String modelId, String addressId, String remark) {
        addSubscription(mApi.joinInActivities(modelId, addressId, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel result) {
                        if (result.isSuccess()) {
                            mView.showOnJoinSucc();
                        } else {
                            mView.showOnJoinFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        mView.showOnJoinFail("报名失败,请重试");
                    }
                }));
    }
}
