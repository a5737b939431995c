/*
 * Loads timeline pages for the community feed and for the list of entries that mention the user,
 * and reports them to mView. Each query runs its API call on the io scheduler and walks the
 * returned models in a map step. For charging-point ask, score and verify models, that step
 * subscribes to a nested lookup that tries SpotSearch.querySpot and then the charging API's
 * getSpot, keeping the first spot that passes ApiUtils.filterNon. Results are observed on a
 * scheduler built from mHandler, and every outer and nested subscription is passed to
 * addSubscription.
 */
package com.beltaza.app.ui.community.dynamic.category;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Message;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.topic.TopicErrorException;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.SpotSearch;
import com.beltaza.app.ui.community.SocialModelType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter half of DynamicContract; it holds no fields of its own and works through mHandler,
 * mView and addSubscription from its base class.
 */
public class DynamicPresenter extends DynamicContract.IDynamicPresenter {

    public DynamicPresenter (PausedHandler handler) {
        super(handler);
    }

    @Override
    protected void onDestroy () {

    }

    /**
     * Requests one page using the condition's brand, category, city code, topic, filter, pageTime
     * and pageSize. Success hands the list to showSuccess. A failed response or a model left
     * without a spot becomes a TopicErrorException whose message reaches showFailure, and any
     * other throwable shows a fixed message.
     */
    @Override
    public void queryTimeline (SearchTimelineCondition condition) {
        Subscription subscription =
                Api.getCommunityApi().getTimelineList(
                        condition.brandId, condition.categoryId,
                        condition.categoryCityCode, condition.topicId,
                        condition.filter, condition.pageTime, condition.pageSize)
                        .map(new Func1<CommunityApi.SocialTimeline, List<TimelineModel>>() {
                            @Override
                            public List<TimelineModel> call (CommunityApi.SocialTimeline socialTimeline) {
                                if (socialTimeline.isSuccess()) {
                                    // The loop variable is final because the nested success action
                                    // writes the spot back into this model.
                                    for (final TimelineModel timelineModel : socialTimeline.data) {
                                        // Models of these types refer to a spot that has to be loaded
                                        if (timelineModel.modelData.modelType == SocialModelType.CHARGING_POINT_ASK ||
                                                timelineModel.modelData.modelType == SocialModelType.CHARGING_POINT_SCORE || timelineModel.modelData.modelType == SocialModelType.CHARGING_POINT_VERIFY) {
                                            String spotId = timelineModel.modelData.spotId;
                                            // concat subscribes to the SpotSearch source first and
                                            // to getSpot only after that source completes, and
                                            // first() unsubscribes after the first spot that
                                            // passes filterNon, so a spot found by SpotSearch
                                            // means getSpot is never requested. If neither source
                                            // yields such a spot, first() ends with an error,
                                            // which the empty error action ignores, leaving the
                                            // model's spot null.
                                            Subscription subscription =
                                                    Observable.concat(SpotSearch.querySpot(spotId),
                                                            Api.getChargingApi().getSpot(spotId).map(new Func1<ChargingApi.SpotDetail, Spot>() {
                                                                @Override
                                                                public Spot call (ChargingApi.SpotDetail spots) {
                                                                    // A successful response with data is stored through
                                                                    // insertOrReplaceInTx, replacing any Spot row with
                                                                    // the same key, before it is returned; a failed
                                                                    // response maps to null.
                                                                    if (spots.isSuccess()) {
                                                                        if (spots.getData() != null) {
                                                                            DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spots.getData());
                                                                        }
                                                                        return spots.getData();
                                                                    } else {
                                                                        return null;
                                                                    }
                                                                }
                                                            })).filter(ApiUtils.<Spot>filterNon()).first()
                                                            .subscribe(new Action1<Spot>() {
                                                                @Override
                                                                public void call (Spot newSpot) {
                                                                    // This nested chain sets no scheduler, so the
                                                                    // assignment happens on whichever thread its sources
                                                                    // emit on.
                                                                    timelineModel.modelData.spot = newSpot;
                                                                }
                                                            }, new Action1<Throwable>() {
                                                                @Override
                                                                public void call (Throwable throwable) {

                                                                }
                                                            });
                                            addSubscription(subscription);

                                            // If the model still has no spot when subscribe
                                            // returns, the exception leaves map, drops the whole
                                            // page and reaches the outer error action, which shows
                                            // its message.
                                            if (timelineModel.modelData.spot == null) {
                                                throw new TopicErrorException("请求站点信息失败");
                                            }
                                        }
                                    }
                                    return socialTimeline.data;
                                } else {
                                    // A failed response carries the server message into the
                                    // TopicErrorException, so the error action shows that message
                                    // rather than the fixed text.
                                    throw new TopicErrorException(socialTimeline.getMessage());
                                }

                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(PausedHandlerScheduler.from(mHandler))
                        .subscribe(new Action1<List<TimelineModel>>() {
                            @Override
                            public void call (List<TimelineModel> timelineModels) {
                                // A null list is reported as a failure with a fixed message
                                // instead of being passed to showSuccess.
                                if (timelineModels != null) {
                                    mView.showSuccess(timelineModels);
                                } else {
                                    mView.showFailure("查询站点信息失败");
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call (Throwable throwable) {
                                // Only TopicErrorException messages are shown as they are; every
                                // other throwable gets the same fixed message.
                                if (throwable instanceof TopicErrorException) {
                                    mView.showFailure(throwable.getMessage());
                                } else {
                                    mView.showFailure("网络异常");
                                }
                            }
                        });
        addSubscription(subscription);
    }

    /**
     * Fetches the entries that mention the user, using only pageSize and pageTime from the
     * condition. Spots are attached as in queryTimeline, but only when the page is successful and
     * its total is above zero. The chain is retried under ApiUtils.timeoutRetry before results
     * reach the view.
     */
    @Override
    public void queryAtme (SearchTimelineCondition condition) {
        Subscription subscription = Api.getMyApi().getAtMe(condition.pageSize, condition.pageTime)
                .map(new Func1<MyApi.AtMe, MyApi.AtMe>() {
                    @Override
                    public MyApi.AtMe call (MyApi.AtMe atMe) {
                        // A failed response is passed on unchanged so the subscriber can show its
                        // server message; a successful page with a total of 0 also skips the spot
                        // walk.
                        if (atMe.isSuccess()) {
                            if (atMe.data.total > 0) {
                                for (final TimelineModel timelineModel : atMe.data.timelineList) {
                                    // Models of these types refer to a spot that has to be loaded
                                    if (timelineModel.modelData.modelType == SocialModelType.CHARGING_POINT_ASK ||
                                            timelineModel.modelData.modelType == SocialModelType.CHARGING_POINT_SCORE || timelineModel.modelData.modelType == SocialModelType.CHARGING_POINT_VERIFY) {
                                        String spotId = timelineModel.modelData.spotId;
                                        Subscription subscription =
                                                Observable.concat(SpotSearch.querySpot(spotId),
                                                        Api.getChargingApi().getSpot(spotId).map(new Func1<ChargingApi.SpotDetail, Spot>() {
                                                            @Override
                                                            public Spot call (ChargingApi.SpotDetail spots) {
                                                                if (spots.isSuccess()) {
                                                                    if (spots.getData() != null) {
                                                                        DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spots.getData());
                                                                    }
                                                                    return spots.getData();
                                                                } else {
                                                                    return null;
                                                                }
                                                            }
                                                        })).filter(ApiUtils.<Spot>filterNon()).first()
                                                        .subscribe(new Action1<Spot>() {
                                                            @Override
                                                            public void call (Spot spot) {
                                                                timelineModel.modelData.spot = spot;
                                                            }
                                                        }, new Action1<Throwable>() {
                                                            @Override
                                                            public void call (Throwable throwable) {

                                                            }
                                                        });
                                        addSubscription(subscription);

                                        if (timelineModel.modelData.spot == null) {
                                            throw new TopicErrorException("请求站点信息失败");
                                        }
                                    }
                                }
                            }
                        } else {
                            return atMe;
                        }
                        return atMe;
                    }
                })
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<MyApi.AtMe>() {
                    @Override
                    public void call (MyApi.AtMe atMe) {
                        // On success the at-me count in the shared notify object is reset to 0 and
                        // a TYPE_MESSAGE_CENTER_UPDATE event carrying it is posted, even when the
                        // page is empty.
                        if (atMe.isSuccess()) {
                            Message notify = App.getUserNotify();
                            notify.setAtme(0);
                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_MESSAGE_CENTER_UPDATE, notify));
                            if (atMe.data.total > 0) {
                                List<TimelineModel> timelineModelList = atMe.data.timelineList;
                                // Each model's comments and likes are cleared before display:
                                // commentNumber and commentList only when modelData and
                                // commentList are non-null, and the adorableStatus list and count
                                // for every model.
                                for (TimelineModel timelineModel : timelineModelList) {
                                    if (timelineModel.modelData != null
                                            && timelineModel.modelData.commentInfo.commentList != null) {
                                        timelineModel.modelData.commentInfo.commentNumber = 0;
                                        timelineModel.modelData.commentInfo.commentList.clear();
                                    }
                                    timelineModel.modelData.adorableStatus.adoredUserList = null;
                                    timelineModel.modelData.adorableStatus.adoredNumber = 0;
                                }
                                mView.showSuccess(timelineModelList);
                            } else {
                                // A total of 0 still counts as success and shows an empty list.
                                mView.showSuccess(new ArrayList<TimelineModel>());
                            }
                        } else {
                            // A failed response shows the server message; it never went through
                            // the spot walk.
                            mView.showFailure(atMe.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call (Throwable throwable) {
                        if (throwable instanceof TopicErrorException) {
                            mView.showFailure(throwable.getMessage());
                        } else {
                            mView.showFailure("网络异常");
                        }
                    }
                });
        addSubscription(subscription);
    }
}
