/*
 * Publishes community posts and refreshes the current account for the post screen. publishPost
 * picks one of two paths. With attached resources it uploads them first and then publishes with
 * the returned image URL; otherwise it publishes directly. Both paths return an Observable for the
 * caller to subscribe to. updateInfo fetches the account on the io scheduler, retries according to
 * the timeout policy, and hands a non-null result to the view through the presenter's handler.
 */
package com.beltaza.app.ui.community.post;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.common.CommonApi;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.my.MyApi;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PostPresenter extends PostContract.IPostPresenter {
    public PostPresenter(PausedHandler handler) {
        super(handler);
    }

    public static Observable<CommunityApi.PublishResult> publishPost(final PublishPost post) {
        // Null and empty resource lists both take the text-only path.
        if (post.mResources != null && post.mResources.size() > 0) {  // 有图发布动态
            return publishImagePost(post);
        } else {  // 无图发布动态
            return publishTextPost(post);
        }
    }

    private static Observable<CommunityApi.PublishResult> publishImagePost(final PublishPost post) {
        return CommonUtils.uploadImg(post.mResources).flatMap(new Func1<CommonApi.ImgResp, Observable<CommunityApi.PublishResult>>() {
            @Override
            public Observable<CommunityApi.PublishResult> call(CommonApi.ImgResp imgResp) {
                // The upload result is written into the caller's post object before the publish
                // call reads it. Because of flatMap, publishing starts only after the upload
                // emits.
                post.imageUrl = imgResp.getData();
                return Api.getCommunityApi().publishPost(post.type, post.content, post.brandId, post.topicId, post.cityCode, post.imageUrl, post.atUserIds);
            }
        });
    }

    private static Observable<CommunityApi.PublishResult> publishTextPost(final PublishPost post) {
        // imageUrl is sent with whatever value the post already holds.
        return Api.getCommunityApi().publishPost(post.type, post.content, post.brandId, post.topicId, post.cityCode, post.imageUrl, post.atUserIds);
    }

    /**
     * This presenter holds nothing of its own to release.
     */
    @Override
    protected void onDestroy() {

    }

    @Override
    public void updateInfo() {
        // Failed fetches are resubscribed according to ApiUtils.timeoutRetry() before the error
        // handler runs.
        Subscription subscription = Api.getMyApi().getUserInfo()
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        // A failed response or missing data is silently ignored, so only a
                        // non-null account reaches the view.
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                mView.showUpdateInfoSuccess(response.getData());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors that remain after retrying are only logged, and the view is not
                        // told.
                        Ln.e(throwable);
                    }
                });
        addSubscription(subscription);
    }
}
