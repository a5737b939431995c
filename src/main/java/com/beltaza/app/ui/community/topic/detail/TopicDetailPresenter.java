/*
 * Loads a topic's detail page and applies the follow, collect and un-hide actions for an
 * ITopicDetailView. queryTopicDetail joins four network calls into one map keyed by the string
 * constants, and the two paging queries fetch further pages of one post list. All three look up a
 * charging spot for posts of three charging-point types before handing the list on. Each public
 * method's chain subscribes on the io scheduler, delivers through mHandler and is registered with
 * addSubscription. mView then gets either a show call or the matching fail call with a message.
 */
package com.beltaza.app.ui.community.topic.detail;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.topic.TopicErrorException;
import com.beltaza.app.utils.SpotSearch;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

/**
 * Implements the contract over CommunityApi; failures reach mView either as a TopicErrorException
 * message or as a fixed fallback text.
 */
public class TopicDetailPresenter extends TopicDetailContract.ITopicDetailPresenter {

    /**
     * Keys of the map built in queryTopicDetail. The subscriber casts each value back to the type
     * stored under its key, so each key and its type must stay paired.
     */
    private final String TOPIC_DETAIL = "topicDetail";
    private final String TOPIC_FANS = "topicFans";
    private final String ALL_POST = "allPost";
    private final String TOP_POST = "topPost";

    /**
     * Set in the constructor and cleared in onDestroy, so the query, collect and cancel-hide
     * methods must not run after destroy; changeFollowStatus fetches its own api instead.
     */
    private CommunityApi mApi;

    public TopicDetailPresenter(PausedHandler handler) {
        super(handler);
        mApi = Api.getCommunityApi();
    }

    @Override
    protected void onDestroy() {
        mApi = null;
    }

    @Override
    public void queryTopicDetail(String accessToken, String topicId, int pageSize, final boolean queryElite) {
        Observable<CommunityApi.SocialDetail> topicObservable = mApi.getSocialDetail(topicId, 20);
        // Fans start at page 1 with the caller's pageSize. Below, top posts come in one request of
        // up to 1000 starting from id 0, while the main list uses pageSize, so queryNotTopPost or
        // queryElitePost continue it with a lastTopicId.
        Observable<CommunityApi.IdolsResult> fansObservable = mApi.getIdols(topicId, 1, pageSize);
        //获得置顶帖
        Observable<CommunityApi.SocialTimeline> topPostObservable = mApi.getTimelineList(accessToken, null, null,
                topicId, 4, 0L, 1000);
        //所有非置顶帖或精华帖
        Observable<CommunityApi.SocialTimeline> allPostObservable = mApi.getTimelineList(accessToken, null, null,
                topicId, queryElite ? 1 : 8, 0L, pageSize);
        // combineLatest emits only once every source has emitted, so mView gets nothing until all
        // four calls answer. The combiner checks them in the order detail, fans, top posts, main
        // list and throws with the first failing message, which reaches the error handler below.
        addSubscription(Observable.combineLatest(topicObservable, fansObservable, topPostObservable, allPostObservable, new Func4<CommunityApi.SocialDetail, CommunityApi.IdolsResult, CommunityApi.SocialTimeline, CommunityApi.SocialTimeline, Map<String, Object>>() {
            @Override
            public Map<String, Object> call(CommunityApi.SocialDetail socialDetail, CommunityApi.IdolsResult idolsResult,
                                            CommunityApi.SocialTimeline topPostTimeline, CommunityApi.SocialTimeline allPostTimeline) {
                String msg;
                if (!socialDetail.isSuccess() || !idolsResult.isSuccess()
                        || !topPostTimeline.isSuccess() || !allPostTimeline.isSuccess()) {
                    if (!socialDetail.isSuccess()) {
                        msg = socialDetail.getMessage();
                    } else if (!idolsResult.isSuccess()) {
                        msg = idolsResult.getMessage();
                    } else if (!topPostTimeline.isSuccess()) {
                        msg = topPostTimeline.getMessage();
                    } else if (!allPostTimeline.isSuccess()) {
                        msg = allPostTimeline.getMessage();
                    } else {
                        msg = "查询话题详情失败，请检查网络";
                    }
                    throw new TopicErrorException(msg);
                } else {
                    // Capacity 4 fits the four entries stored under the key constants.
                    Map<String, Object> data = new HashMap<>(4);
                    data.put(TOPIC_DETAIL, socialDetail.data);
                    data.put(TOPIC_FANS, idolsResult.data);
                    data.put(TOP_POST, topPostTimeline.data);
                    data.put(ALL_POST, allPostTimeline.data);
                    return data;
                }
            }
        }).map(new Func1<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> call(final Map<String, Object> data) {
                // Only the main list is enriched with spots; top posts pass through as returned.
                List<TimelineModel> allPost = (List<TimelineModel>) data.get(ALL_POST);
                Iterator<TimelineModel> iter = allPost.iterator();
                while (iter.hasNext()) {
                    // The model must be final so the subscriber below can write the spot back into
                    // it.
                    final TimelineModel model = iter.next();
                    int modelType = model.modelData.modelType;
                    // Posts of these three charging-point types need their spot attached.
                    if (modelType == SocialModelType.CHARGING_POINT_ASK || modelType == SocialModelType.CHARGING_POINT_SCORE || modelType == SocialModelType.CHARGING_POINT_VERIFY) {
                        String sid = model.modelData.spotId;
                        // concat asks SpotSearch first and subscribes to the remote getSpot only
                        // after that source completes, and first stops at the earliest spot
                        // passing ApiUtils.filterNon. A local hit therefore skips the network
                        // call. If no item passes, first signals an error that the empty handler
                        // ignores.
                        Subscription subscription = Observable.concat(SpotSearch.querySpot(sid), Api.getChargingApi().getSpot(sid).map(new Func1<ChargingApi.SpotDetail, Spot>() {
                            @Override
                            public Spot call(ChargingApi.SpotDetail spotDetail) {
                                Spot spot = null;
                                if (spotDetail.isSuccess()) {
                                    if (spotDetail.getData() != null) {
                                        // A successful, non-null remote spot is stored through the
                                        // DAO with insertOrReplaceInTx; an unsuccessful response
                                        // maps to null.
                                        DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotDetail.getData());
                                    }
                                    spot = spotDetail.getData();
                                }
                                return spot;
                            }
                        })).filter(ApiUtils.<Spot>filterNon())
                                .first()
                                .subscribe(new Action1<Spot>() {
                                    @Override
                                    public void call(Spot spot) {
                                        // Writes into the post object held in the list, so the
                                        // list returned below carries the spot.
                                        model.modelData.spot = spot;
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                    }
                                });
                        addSubscription(subscription);
                        // This check runs as soon as subscribe returns, so it sees a spot only if
                        // one was delivered during that call. A post still without a spot makes
                        // the whole map throw, and the view gets that message instead of any data.
                        if (model.modelData.spot == null) {
                            throw new TopicErrorException("请求站点信息失败");
                        }
                    }
                }
                return data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler)).subscribe(new Action1<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> data) {
                mView.showTopicInfo((SocialModel) data.get(TOPIC_DETAIL));
                mView.showTopicFans((List<AccountUser>) data.get(TOPIC_FANS));
                // Topic info, fans and top posts are shown before the main list, which goes to the
                // elite or the non-top callback according to queryElite.
                mView.showTopPost((List<TimelineModel>) data.get(TOP_POST));

                List<TimelineModel> postList = (List<TimelineModel>) data.get(ALL_POST);
                if (queryElite) {
                    mView.showElitePost(postList);
                } else {
                    mView.showNotTopPost(postList);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Ln.e(throwable);
                // Only TopicErrorException carries a message from this chain, either a server
                // message or the spot failure text; any other error gets the network fallback.
                if (throwable instanceof TopicErrorException) {
                    mView.showOnQueryTopicDetailFail(throwable.getMessage());
                } else {
                    mView.showOnQueryTopicDetailFail("查询话题详情失败，请检查网络");
                }
            }
        }));
    }

    /**
     * Fetches one more page of non-top posts, list type 8, after lastTopicId, with the same spot
     * enrichment as queryTopicDetail.
     */
    @Override
    public void queryNotTopPost(String accessToken, String topicId, long lastTopicId, int pageSize) {
        addSubscription(mApi.getTimelineList(accessToken, null, null, topicId,
                8, lastTopicId, pageSize).map(new Func1<CommunityApi.SocialTimeline, List<TimelineModel>>() {
            @Override
            public List<TimelineModel> call(CommunityApi.SocialTimeline socialTimeline) {
                // Stays null when the response is unsuccessful, and the subscriber turns that into
                // a fixed fail message, so the server's message is not passed on here.
                List<TimelineModel> data = null;
                if (socialTimeline.isSuccess()) {
                    for (final TimelineModel model : socialTimeline.data) {
                        int modelType = model.modelData.modelType;
                        if (modelType == SocialModelType.CHARGING_POINT_ASK || modelType == SocialModelType.CHARGING_POINT_SCORE || modelType == SocialModelType.CHARGING_POINT_VERIFY) {
                            String sid = model.modelData.spotId;
                            // Local lookup first, then the remote fallback that also stores the
                            // spot, as in queryTopicDetail.
                            Subscription subscription = Observable.concat(SpotSearch.querySpot(sid), Api.getChargingApi().getSpot(sid).map(new Func1<ChargingApi.SpotDetail, Spot>() {
                                @Override
                                public Spot call(ChargingApi.SpotDetail spotDetail) {
                                    Spot spot = null;
                                    if (spotDetail.isSuccess()) {
                                        if (spotDetail.getData() != null) {
                                            DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotDetail.getData());
                                        }
                                        spot = spotDetail.getData();
                                    }
                                    return spot;
                                }
                            })).filter(ApiUtils.<Spot>filterNon())
                                    .first()
                                    .subscribe(new Action1<Spot>() {
                                        @Override
                                        public void call(Spot spot) {
                                            model.modelData.spot = spot;
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {

                                        }
                                    });
                            addSubscription(subscription);
                            // As in queryTopicDetail, a post still without a spot when subscribe
                            // returns fails the whole page with TopicErrorException.
                            if (model.modelData.spot == null) {
                                throw new TopicErrorException("请求站点信息失败");
                            }
                        }
                    }
                    data = socialTimeline.data;
                }
                return data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler)).subscribe(new Action1<List<TimelineModel>>() {
            @Override
            public void call(List<TimelineModel> result) {
                if (result != null) {
                    // A non-null list counts as success even when empty.
                    mView.showNotTopPost(result);
                } else {
                    mView.showOnQueryNotTopPostFail("查询非置顶帖子失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Ln.e(throwable);
                // TopicErrorException here comes only from the spot check; other errors, network
                // ones included, get the fallback text.
                if (throwable instanceof TopicErrorException) {
                    mView.showOnQueryNotTopPostFail(throwable.getMessage());
                } else {
                    mView.showOnQueryNotTopPostFail("查询帖子失败，请检查网络");
                }
            }
        }));
    }

    /**
     * Same as queryNotTopPost but with list type 1, the value queryTopicDetail uses when
     * queryElite is true, and results go to the elite callbacks.
     */
    @Override
    public void queryElitePost(String accessToken, String topicId, long lastTopicId, int pageSize) {
        addSubscription(mApi.getTimelineList(accessToken, null, null, topicId,
                1, lastTopicId, pageSize).map(new Func1<CommunityApi.SocialTimeline, List<TimelineModel>>() {
            @Override
            public List<TimelineModel> call(CommunityApi.SocialTimeline socialTimeline) {
                // Null on an unsuccessful response, which the subscriber shows as the fixed elite
                // fail message.
                List<TimelineModel> data = null;
                if (socialTimeline.isSuccess()) {
                    for (final TimelineModel model : socialTimeline.data) {
                        int modelType = model.modelData.modelType;
                        if (modelType == SocialModelType.CHARGING_POINT_ASK || modelType == SocialModelType.CHARGING_POINT_SCORE || modelType == SocialModelType.CHARGING_POINT_VERIFY) {
                            String sid = model.modelData.spotId;
                            Subscription subscription = Observable.concat(SpotSearch.querySpot(sid), Api.getChargingApi().getSpot(sid).map(new Func1<ChargingApi.SpotDetail, Spot>() {
                                @Override
                                public Spot call(ChargingApi.SpotDetail spotDetail) {
                                    Spot spot = null;
                                    if (spotDetail.isSuccess()) {
                                        if (spotDetail.getData() != null) {
                                            DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotDetail.getData());
                                        }
                                        spot = spotDetail.getData();
                                    }
                                    return spot;
                                }
                            })).filter(ApiUtils.<Spot>filterNon())
                                    .first()
                                    .subscribe(new Action1<Spot>() {
                                        @Override
                                        public void call(Spot spot) {
                                            model.modelData.spot = spot;
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {

                                        }
                                    });
                            addSubscription(subscription);
                            // Same spot rule as the other queries: one post without a spot fails
                            // the page.
                            if (model.modelData.spot == null) {
                                throw new TopicErrorException("请求站点信息失败");
                            }
                        }
                    }
                    data = socialTimeline.data;
                }
                return data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler)).subscribe(new Action1<List<TimelineModel>>() {
            @Override
            public void call(List<TimelineModel> result) {
                if (result != null) {
                    mView.showElitePost(result);
                } else {
                    mView.showOnQueryElitePostFail("查询精华帖子失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Ln.e(throwable);
                if (throwable instanceof TopicErrorException) {
                    mView.showOnQueryElitePostFail(throwable.getMessage());
                } else {
                    mView.showOnQueryElitePostFail("查询帖子失败，请检查网络");
                }
            }
        }));
    }

    /**
     * Follows or unfollows the topic as a SocialModelType.TOPIC action, using a freshly fetched
     * CommunityApi rather than mApi.
     */
    @Override
    public void changeFollowStatus(String topicId, final boolean follow) {
        addSubscription(Api.getCommunityApi().action(topicId, SocialModelType.TOPIC, follow ? SocialActionType.FOLLOW : SocialActionType.UNFOLLOW)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            // Echoes the requested state, since the ActionResult is only checked
                            // for success.
                            mView.showOnSwitchedFollow(follow);
                        } else {
                            mView.showOnSwitchFollowFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        // A thrown error gets fixed text chosen by the requested direction; a
                        // server refusal above shows the server's message instead.
                        String msg = follow ? "关注失败,请重试" : "取消关注失败,请重试";
                        mView.showOnSwitchFollowFail(msg);
                    }
                }));
    }

    /**
     * topicType is passed as the action's model type, unlike changeFollowStatus, which fixes it to
     * TOPIC.
     */
    @Override
    public void switchCollectStatus(String modelId, int topicType, final boolean collect) {
        addSubscription(mApi.action(modelId, topicType, collect ? SocialActionType.COLLECT : SocialActionType.UNCOLLECT)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            // Reports the requested collect value; the fail paths follow the same
                            // pattern as changeFollowStatus.
                            mView.showOnSwitchCollectSucc(collect);
                        } else {
                            mView.showOnSwitchCollectFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        String msg = collect ? "收藏失败,请重试" : "取消收藏失败,请重试";
                        mView.showOnSwitchCollectFail(msg);
                    }
                }));
    }

    /**
     * Cancels ignoring the topic through cancelIgnore. Success carries no data, so the view just
     * gets showOnCancelHideSucc.
     */
    @Override
    public void cancelHideTopic(String topicId) {
        addSubscription(mApi.cancelIgnore(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel result) {
                        if (result.isSuccess()) {
                            mView.showOnCancelHideSucc();
                        } else {
                            mView.showOnCancelHideFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        // Any thrown error gets one fixed retry message, while an unsuccessful
                        // response above shows the server's message.
                        mView.showOnCancelHideFail("操作失败,请重试");
                    }
                }));
    }
}
