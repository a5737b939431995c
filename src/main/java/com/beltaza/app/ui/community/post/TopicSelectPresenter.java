/*
 * Fetches topic lists for the picker view. queryTopics requests followed and hot topics in
 * parallel on io threads and merges them into one map keyed "actions" and "hot". queryTopicsMore
 * fetches only the next hot page. Results are delivered on the scheduler built from the view's
 * handler, and each subscription is handed to addSubscription.
 */
package com.beltaza.app.ui.community.post;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.community.CommunityApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class TopicSelectPresenter extends TopicSelectContract.ITopicSelectPrensenter{

    public TopicSelectPresenter(PausedHandler handler) {
        super(handler);
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    public void queryTopics(SearchTopicCondition condition) {
        // type 1: followed topics, type 2: hot topics
        Observable<CommunityApi.Topic> followTopics = Api.getCommunityApi().getTopicList(1,
                null,null,null,condition.page,50).subscribeOn(Schedulers.io());
        Observable<CommunityApi.Topic> hotTopics  =  Api.getCommunityApi().getTopicList(2, null, null, null,condition.page, condition.pageSize).subscribeOn(Schedulers.io());
        // combineLatest emits only after both requests have produced a value. An error from either
        // one goes to the error callback instead.
        Subscription subscription = Observable.combineLatest(followTopics, hotTopics, new Func2<CommunityApi.Topic, CommunityApi.Topic, Map<String, List<SocialModel>>>() {
            @Override
            public Map<String,List<SocialModel>> call(CommunityApi.Topic followTopics,CommunityApi.Topic hotTopics) {
                Map<String, List<SocialModel>> topics = null;
                // If either response is unsuccessful, the map stays null and the view is told of a
                // failure, so a partial result is never shown.
                if (followTopics.isSuccess() && hotTopics.isSuccess()){
                    topics = new HashMap<>();
                    topics.put("actions", followTopics.data);
                    topics.put("hot",hotTopics.data);
                }
                return topics;
            }
        }).observeOn(PausedHandlerScheduler.from(mHandler)).subscribe(new Action1<Map<String,List<SocialModel>>>() {
            @Override
            public void call(Map<String,List<SocialModel>> topics) {
                if (topics != null) {
                    mView.showSuccess(topics);
                } else {
                    mView.showFailure("网络异常");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.showFailure("网络异常");
            }
        });
        addSubscription(subscription);
    }

    @Override
    public void queryTopicsMore(SearchTopicCondition condition) {
        // Only hot topics (type 2) are fetched, for the page the fragment has already advanced.
        // The server's own message is passed on when a response is unsuccessful, and a fixed
        // message is used when the request throws.
        Subscription subscription = Api.getCommunityApi().getTopicList(
                2,null,null,null,condition.page,condition.pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.Topic>() {
                    @Override
                    public void call(CommunityApi.Topic topics) {
                        if (topics.isSuccess()) {
                            mView.showLoadMoreSucess(topics.data);
                        } else {
                            mView.showLoadMoreFailure(topics.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showLoadMoreFailure("网络异常");
                    }
                });
        addSubscription(subscription);
    }
}
