/*
 * Loads the community topic screen in one round: a banner list and four topic lists are requested
 * in parallel, merged by combineLatest into a string-keyed map, and unpacked on the handler's
 * scheduler into separate view calls. Any failing topic list becomes a TopicErrorException, so the
 * view shows one message instead of partial data. It also sends follow or unfollow actions for one
 * topic. Both requests are registered through addSubscription, and onDestroy drops the handler
 * that each request uses for delivery.
 */
package com.beltaza.app.ui.community.topic;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

public class TopicPresenter extends TopicContract.ITopicPresenter {

    /**
     * These are the map keys for both the combiner that packs the results and the subscriber that
     * unpacks them; the two must use the same key for each list or the view receives null.
     */
    private final String TOPIC_BANNER = "banner";
    private final String TOPIC_FOLLOWED = "topic_followed";
    private final String TOPIC_HOT = "topic_hot";
    private final String TOPIC_NEWS = "topic_news";
    private final String TOPIC_ACTIVITY = "topic_activity";

    public TopicPresenter(PausedHandler handler) {
        super(handler);
    }

    @Override
    public void queryTopics(String brandId) {
        final CommunityApi api = Api.getCommunityApi();

        Observable<CommunityApi.Banners> obsBanner = api.getBanner(1, brandId);
        // The getTopicList calls differ only in their first argument (1 to 4 for followed, hot,
        // news and activity) and their last argument. Each call runs on its own new thread so the
        // requests proceed concurrently, while the banner request is subscribed on the io thread
        // set below.
        Observable<CommunityApi.Topic> obsFollowedTopic = api.getTopicList(1, brandId, null, null, 1, 6).subscribeOn(Schedulers.newThread());
        Observable<CommunityApi.Topic> obxHotTopic = api.getTopicList(2, brandId, null, null, 1, 6).subscribeOn(Schedulers.newThread());
        Observable<CommunityApi.Topic> obsNews = api.getTopicList(3, brandId, null, null, 1, 4).subscribeOn(Schedulers.newThread());
        Observable<CommunityApi.Topic> obsActivity = api.getTopicList(4, brandId, null, null, 1, 3).subscribeOn(Schedulers.newThread());

        // combineLatest calls the combiner only once every source has emitted, and an error from
        // any single request skips the combiner and goes straight to the error callback.
        addSubscription(Observable.combineLatest(
                obsBanner,
                obsFollowedTopic,
                obxHotTopic,
                obsNews,
                obsActivity,
                new Func5<CommunityApi.Banners, CommunityApi.Topic, CommunityApi.Topic, CommunityApi.Topic, CommunityApi.Topic, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(CommunityApi.Banners banners, CommunityApi.Topic followedTopic, CommunityApi.Topic hotTopic, CommunityApi.Topic news, CommunityApi.Topic activity) {
                        // Only the hot, news and activity results decide success. Null data in the
                        // four topic lists becomes an empty list, while the banner data is passed
                        // on as it is.
                        if (hotTopic.isSuccess() && news.isSuccess() && activity.isSuccess()) {
                            Map<String, Object> data = new HashMap<>(5);
                            data.put(TOPIC_BANNER, banners.data);
                            data.put(TOPIC_FOLLOWED, followedTopic.data == null ? new ArrayList<>() : followedTopic.data);
                            data.put(TOPIC_HOT, hotTopic.data == null ? new ArrayList<>() : hotTopic.data);
                            data.put(TOPIC_NEWS, news.data == null ? new ArrayList<>() : news.data);
                            data.put(TOPIC_ACTIVITY, activity.data == null ? new ArrayList<>() : activity.data);
                            return data;
                        } else {
                            // When several lists fail, later checks overwrite msg, so if hot and
                            // news both fail the news message is shown. RxJava catches the thrown
                            // exception and routes it to the error callback.
                            String msg = "获取话题信息失败";
                            if (!hotTopic.isSuccess())
                                msg = hotTopic.getMessage();
                            if (!news.isSuccess())
                                msg = news.getMessage();
                            if (!activity.isSuccess())
                                msg = activity.getMessage();
                            throw new TopicErrorException(msg);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<Map<String, Object>>() {
                               @Override
                               public void call(Map<String, Object> topic) {
                                   // The raw List casts rely on the combiner having stored a list
                                   // or null under each key.
                                   mView.showBanner((List) topic.get(TOPIC_BANNER));
                                   mView.showFollowedTopic((List) topic.get(TOPIC_FOLLOWED));
                                   mView.showHotTopic((List) topic.get(TOPIC_HOT));
                                   mView.showNews((List) topic.get(TOPIC_NEWS));
                                   mView.showActivity((List) topic.get(TOPIC_ACTIVITY));
                               }
                           }, new

                                   Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           Ln.e(throwable);
                                           // Only TopicErrorException carries a server message;
                                           // network and other errors fall back to the fixed text.
                                           if (throwable instanceof TopicErrorException)
                                               mView.showFailure(throwable.getMessage());
                                           else
                                               mView.showFailure("获取话题信息失败");
                                       }
                                   }

                ));
    }

    @Override
    public void changeFollowStatus(String topicId, final boolean followed) {
        // followed is the requested new state: true sends FOLLOW and false sends UNFOLLOW, and on
        // success the same value is echoed to the view rather than read back from the reply.
        addSubscription(Api.getCommunityApi().action(topicId, SocialModelType.TOPIC, followed ? SocialActionType.FOLLOW : SocialActionType.UNFOLLOW)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                               @Override
                               public void call(CommunityApi.ActionResult actionResult) {
                                   // A reply that arrives but reports failure shows the server's
                                   // message, while a thrown error shows a fixed retry prompt.
                                   if (actionResult.isSuccess()) {
                                       mView.showOnFollowSucc(followed);
                                   } else {
                                       mView.showOnFollowFail(actionResult.getMessage());
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   Ln.e(throwable);
                                   mView.showOnFollowFail("操作失败，请重试");
                               }
                           }
                ));
    }

    @Override
    protected void onDestroy() {
        // Clears the handler from which each request builds its delivery scheduler.
        mHandler = null;
    }
}
