/*
 * Fetches one page of topics for the search screen. It runs the request on the io scheduler,
 * delivers the response through the view's paused handler, and maps a successful response to
 * showSuccess, a failed response to showFailure with the server message, and a thrown error to a
 * fixed message.
 */
package com.beltaza.app.ui.community.post;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.community.CommunityApi;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TopicSearchPresenter extends TopicSearchContract.ISearchTopicPresenter {


    public TopicSearchPresenter(PausedHandler handler) {
        super(handler);
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    public void queryTopics(SearchTopicCondition condition) {
        // Only keyword, page and pageSize come from the condition; 0 and two nulls fill the other
        // arguments.
        Subscription subscription = Api.getCommunityApi().getTopicList(0, null, null, condition.keyword, condition.page, condition.pageSize).
                subscribeOn(Schedulers.io()).
                observeOn(PausedHandlerScheduler.from(mHandler)).
                subscribe(new Action1<CommunityApi.Topic>() {
                    @Override
                    public void call(CommunityApi.Topic topic) {
                        if (topic.isSuccess())
                            mView.showSuccess(topic.data);
                        else
                            mView.showFailure(topic.getMessage());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showFailure("网络异常");
                    }
                });
        // Registers the request with the base presenter, which keeps its subscriptions.
        addSubscription(subscription);
    }
}
