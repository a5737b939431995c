/*
 * Screen where a user rates the charging spot of an order, writes a comment and then shares the
 * posted comment. onCreate reads the Order from arguments or saved state, onViewCreated loads its
 * Spot from the local cache or the network, and setModel then puts a topic tag into the editor and
 * watches the text length. submit posts the rating and text, and on success swaps the form for the
 * success layout and builds the SocialShareDialog that the share buttons use. mReturnHint tracks
 * typed but unpublished text so that onBackPressed can ask before leaving.
 */
package com.beltaza.app.ui.my.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Order;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.dialog.share.ShareModel;
import com.beltaza.app.ui.dialog.share.SocialShareDialog;
import com.beltaza.app.ui.my.Dialogs;
import com.beltaza.app.ui.view.edittext.PostEditText;
import com.beltaza.app.utils.PostUtils;
import com.beltaza.app.utils.SpotSearch;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.HashMap;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so one onClick serves the post button and all share buttons.
 */
public class OrderPostCommentFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.my_order_status)
    TextView mOrderStatus;
    @Bind(R.id.rating)
    RatingBar mRating;
    @Bind(R.id.order_edit)
    PostEditText mOrderEdit;
    @Bind(R.id.post)
    TextView mPost;
    @Bind(R.id.post_comment_layout)
    LinearLayout mPostCommentLayout;
    @Bind(R.id.success_tip)
    TextView mSuccessTip;
    @Bind(R.id.share_tip)
    TextView mShareTip;
    @Bind(R.id.share_pyq)
    ImageView mSharePyq;
    @Bind(R.id.share_wx)
    ImageView mShareWx;
    @Bind(R.id.share_wb)
    ImageView mShareWb;
    @Bind(R.id.share_qq)
    ImageView mShareQq;
    @Bind(R.id.share_qk)
    ImageView mShareQk;
    @Bind(R.id.post_comment_success_layout)
    RelativeLayout mPostCommentSuccessLayout;
    @Bind(R.id.edit_count)
    TextView mEditCount;
    @Bind(R.id.car_certify_tip)
    TextView mCarCertifyTip;
    @Bind(R.id.hint)
    TextView mHint;

    /**
     * Must be set by onCreate, because onViewCreated reads its spot id.
     */
    private Order mOrder;
    /**
     * Stays null until a publish succeeds; the share cases in onClick call it.
     */
    private SocialShareDialog mSocialShareDialog;
    /**
     * Filled by querySpot, or by saved state after recreation; setModel and submit read it.
     */
    private Spot mSpot;
    /**
     * Character budget shown in mEditCount; the topic text is added back so it does not count
     * against this budget.
     */
    private final int DEFAULT_COUNT = 300;
    /**
     * Topic text returned by PostUtils.addTopic; its span from '#' to ']' sets topicLength in the
     * watcher, and it is stripped from the comment before sending.
     */
    private String mTopicString;
    private final int MIN_SIZE = 10;
    /**
     * True while the editor length differs from the bare topic and nothing has been published;
     * onBackPressed then asks before closing.
     */
    private boolean mReturnHint = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // After recreation, both the order and the spot come from saved state; on first creation
        // only the order comes from the arguments.
        if (savedInstanceState != null) {
            mOrder = (Order) savedInstanceState.getSerializable(Order.class.getSimpleName());
            mSpot = (Spot) savedInstanceState.getSerializable(Spot.class.getSimpleName());
        } else {
            mOrder = (Order) getArguments().getSerializable(Order.class.getSimpleName());
        }
    }

    @Override
    protected String getName() {
        return "充电订单发表点评";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_order_post_comment, parent, false);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, so the activity's own back handling never runs; this method
        // finishes the activity, either at once or from the confirm dialog's button.
        if (!mReturnHint) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            Dialogs.backOrderPostCommnet(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        getToolBar().setNavigationIcon(R.drawable.ic_dialog_close);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mOrderEdit.setDelete(false);
        mHint.setVisibility(View.GONE);
        // Runs on every view creation, even when mSpot was restored, so the topic and text watcher
        // exist only after a spot arrives.
        querySpot(mOrder.getOrderSpot().getSpotId());
    }

    private void querySpot(String spotId) {
        final BlockDialog dialog = BlockDialog.create(getActivity()).show();
        // concat subscribes to the network request only if the local search completes without a
        // value that passes the filter, and first takes the first Spot that does. If neither
        // source yields one, first signals an error and the error handler closes the screen.
        Subscription spotSubscription = Observable.concat(SpotSearch.querySpot(spotId),
                Api.getChargingApi().getSpot(spotId)
                        .map(new Func1<ChargingApi.SpotDetail, Spot>() {
                            @Override
                            public Spot call(ChargingApi.SpotDetail spotDetail) {
                                // A successful response with data is written to the local database
                                // before it is passed on; a failed response maps to null, which
                                // the filter drops.
                                if (spotDetail.isSuccess()) {
                                    if (spotDetail.getData() != null) {
                                        DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotDetail.getData());
                                    }
                                    return spotDetail.getData();
                                }
                                return null;
                            }
                        })).filter(ApiUtils.<Spot>filterNon())
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Spot>() {
                    @Override
                    public void call(Spot spot) {
                        dialog.dismiss();
                        // The else branch shows a load-failure message and finishes without
                        // setting a result.
                        if (spot != null) {
                            mSpot = spot;
                            setModel();
                        } else {
                            Toost.message("获取充点电信息失败");
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error, including no spot from either source, shows a network message
                        // and finishes without setting a result.
                        dialog.dismiss();
                        Toost.message("网络异常");
                        getActivity().finish();
                    }
                });
        addSubscription(spotSubscription);
    }

    private void setModel() {
        final SocialModel mSocialModel = new SocialModel();
        // The spot's supported charging type picks the topic's name and model id; any value other
        // than 1, 2 or 3 falls back to the values for 1.
        switch (mSpot.getSupportChargingType()){
            case 1:
                mSocialModel.setName("国标充电点");   //充电点类型名称
                mSocialModel.setModelId("100063");    //充电点类型维度
                break;
            case 2:
                mSocialModel.setName("特斯拉充电点");   //充电点类型名称
                mSocialModel.setModelId("100065");    //充电点类型维度
                break;
            case 3:
                mSocialModel.setName("通用充电点");   //充电点类型名称
                mSocialModel.setModelId("100067");    //充电点类型维度
                break;
            default:
                mSocialModel.setName("国标充电点");   //充电点类型名称
                mSocialModel.setModelId("100063");    //充电点类型维度
        }
        mSocialModel.setModelType(11);
        mTopicString = PostUtils.addTopic(getActivity(), mSocialModel, mOrderEdit);
        mOrderEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Measures the topic from '#' up to, not including, ']' and adds 2. If '#' is at
                // index 1 and ']' at index 8, the substring has 7 characters and topicLength is 9,
                // so post is enabled from 19 characters.
                int topicLength = mTopicString.substring(mTopicString.indexOf("#"), mTopicString.indexOf("]")).length()+2;
                int length = s.toString().length();
                if(length >= topicLength + MIN_SIZE ){
                    mPost.setEnabled(true);
                }else{
                    mPost.setEnabled(false);
                }

                    // Adds topicLength back so the topic is free: with topicLength 9 and 25
                    // characters, 300 - 25 + 9 = 284 is shown.
                    mEditCount.setText(String.format(Locale.CHINA, "%d 字", DEFAULT_COUNT - s.length() + topicLength));
                    mReturnHint = length != topicLength;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mSpot may still be null here if the spot query has not finished.
        outState.putSerializable(Spot.class.getSimpleName(), mSpot);
        outState.putSerializable(Order.class.getSimpleName(), mOrder);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener does nothing; submit reads the rating directly from the bar.
        mRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });
        // Shows the full budget before any text exists; the watcher replaces it on the first edit.
        mEditCount.setText(String.format(Locale.CHINA, "%d 字", DEFAULT_COUNT));
    }

    @OnClick({R.id.post, R.id.share_pyq, R.id.share_wx, R.id.share_wb, R.id.share_qq, R.id.share_qk, R.id.share_message})
    @Override
    public void onClick(View v) {
        // Each share case depends on mSocialShareDialog from a successful submit, and finishes the
        // activity with RESULT_OK right after starting the share.
        switch (v.getId()) {
            case R.id.post:
                submit();
                break;
            case R.id.share_pyq:    //分享到朋友圈
                mSocialShareDialog.doShareWechatMoments();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.share_wx:     //分享到微信好友
                mSocialShareDialog.doShareWechatFriends();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.share_wb:     //分享到微博
                mSocialShareDialog.doShareWeibo();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.share_qq:
                mSocialShareDialog.doShareQQ();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.share_qk:
                mSocialShareDialog.doShareQQZone();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.share_message:
                mSocialShareDialog.doShareChat();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    public void submit() {
        String content = PostUtils.getRaw(getActivity(), mOrderEdit);
        // The length test runs on content before the topic text is removed, and it needs more than
        // MIN_SIZE characters: 11 passes, while 10 shows the minimum-length message.
        if (!TextUtils.isEmpty(content) && content.length() > MIN_SIZE) {
            // The cast truncates half stars: 2.5 becomes 2, and 0.5 becomes 0, which is rejected.
            int scoreTotal = (int) mRating.getRating();
            if (scoreTotal == 0) {
                Toost.message("请给充电点打分");
                return;
            }
            final DialogPlus dialogLoading = BlockDialog.create(getActivity()).show().dialog();
            // The first argument matches the model type set in setModel; the comment is sent
            // without mTopicString, together with the spot id, the whole-star rating and the order
            // id.
            Subscription subscription = Api.getCommunityApi()
                    .publishChargerComment(11, content.replace(mTopicString, ""), new HashMap<String, String>(0), new HashMap<String, String>(0), mSpot.getId(), scoreTotal, 0, 0, 0, mOrder.getOrderId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<CommunityApi.PublishResult>() {
                        @Override
                        public void call(CommunityApi.PublishResult publishResult) {
                            // On success, the share dialog is built from the returned data with
                            // mSpot attached, the form gives way to the success layout, and
                            // mReturnHint is cleared so back closes without asking.
                            if (publishResult.isSuccess()) {
                                mSocialShareDialog = new SocialShareDialog(OrderPostCommentFragment.this);
                                publishResult.data.spot = mSpot;
                                ShareModel shareModel = new ShareModel(publishResult.data, 0);
                                shareModel.mSpot = mSpot;
                                mSocialShareDialog.setShareModel(shareModel);
                                mPostCommentLayout.setVisibility(View.GONE);
                                mPostCommentSuccessLayout.setVisibility(View.VISIBLE);
                                mReturnHint = false;
                                dialogLoading.dismiss();
                            } else {
                                // A failed result keeps the form visible, so the user can edit and
                                // post again.
                                Toost.warning(publishResult.getMessage());
                                dialogLoading.dismiss();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A network error also leaves the form in place after closing the
                            // loading dialog.
                            dialogLoading.dismiss();
                            Toost.networkWarning();
                        }
                    });
            addSubscription(subscription);
        } else {
            Toost.message(String.format(Locale.CHINA, "评论不能小于%d字", MIN_SIZE));
        }
    }
}
