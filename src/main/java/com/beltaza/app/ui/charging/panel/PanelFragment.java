/*
 * Drives the bottom panel that shows one charging spot. A host sets the panel manager and calls
 * setSpot, which cancels pending requests, fetches spot detail, comments and the user's cars in
 * parallel, and renders the held spot at once and again when the zipped result arrives. The render
 * methods read mSpot and mIsLoading and pick between public/operator, personal and loading
 * layouts. Clicks and swipes either act in place (share, favourite, navigation, banner) or open
 * PanelPagerFragment as a child tagged TAG_DETAIL; back presses and location or spot updates reach
 * that child through findPagerFragment.
 */
package com.beltaza.app.ui.charging.panel;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.obvezo.DBUtils;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.INeedFinish;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.FullScreenDialog;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.UpDownSwipeLayout;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.text.SpanUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ChargingOperator;
import com.beltaza.app.bean.ChargingOperatorDetail;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.map.MapUtils;
import com.beltaza.app.ui.charging.panel.comment.CommentApi;
import com.beltaza.app.ui.dialog.share.ShareDialogListener;
import com.beltaza.app.ui.dialog.share.ShareModel;
import com.beltaza.app.ui.dialog.share.SocialShareDialog;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.JsonOperator;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.SimpleAnimationListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * Implements the swipe listener so vertical drags on the swipe layout either open the detail pager
 * or dismiss the panel.
 */
public class PanelFragment extends BaseFragment implements UpDownSwipeLayout.Listener, INeedFinish {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.super_count)
    TextView mSuperCount;
    @Bind(R.id.fast_count)
    TextView mFastCount;
    @Bind(R.id.slow_count)
    TextView mSlowCount;
    @Bind(R.id.distance)
    TextView mDistance;
    @Bind(R.id.state)
    TextView mState;
    @Bind(R.id.distance_layout)
    LinearLayout mDistanceLayout;
    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @Bind(R.id.operator)
    TextView mOperator;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.charges)
    TextView mCharges;
    @Bind(R.id.charger_types)
    TextView mChargerTypes;
    @Bind(R.id.charger_types1)
    TextView mChargerTypes1;
    @Bind(R.id.public_layout)
    LinearLayout mPublicLayout;
    @Bind(R.id.image_person)
    ImageView mImagePerson;
    @Bind(R.id.person_name)
    TextView mPersonName;
    @Bind(R.id.person_charging_mode)
    TextView mPersonChargingMode;
    @Bind(R.id.personal_layout)
    RelativeLayout mPersonalLayout;
    @Bind(R.id.loading)
    SpinKitView mLoading;
    @Bind(R.id.info_layout)
    FrameLayout mInfoLayout;
    @Bind(R.id.banner)
    ImageView mBanner;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.detail_layout)
    FrameLayout mDetailLayout;
    @Bind(R.id.plug_charger_layout)
    FrameLayout mPlugChargerLayout;
    @Bind(R.id.comment_count)
    TextView mCommentCount;
    @Bind(R.id.comment_layout)
    FrameLayout mCommentLayout;
    @Bind(R.id.tab_layout)
    LinearLayout mTabLayout;
    @Bind(R.id.navi)
    ImageView mNavi;
    @Bind(R.id.swipe_layout)
    UpDownSwipeLayout mUpDownSwipeLayout;
    @Bind(R.id.warp_layout)
    FrameLayout mWrapLayout;
    @Bind(R.id.share)
    ImageView mShare;
    @Bind(R.id.collect)
    ImageView mCollect;
    @Bind(R.id.image_left1)
    ImageView image_left1;

    /**
     * Supplied by the host through setPanelManager. renderDistance, navigation and deletion
     * handling dereference it, so it must be set before setSpot.
     */
    private IPanelManager mPanelManager;
    /**
     * Set only by setSpot; the render methods dereference it and its simple info without null
     * checks.
     */
    private Spot mSpot;
    /**
     * True from requestData until the zipped request delivers a result or an error. While it is
     * true, renderOperaType shows the spinner and the favourite button is disabled.
     */
    private boolean mIsLoading;
    /**
     * Kept so setSpot can cancel an in-flight detail request before starting one for a new spot.
     */
    private Subscription mPlugSubscription;
    private Subscription mCollectSubscription;
    private ChargingOperatorDetail mChargingOperatorDetail;
    /**
     * Tag of the child detail pager; findPagerFragment and onBackPressed look it up in the child
     * fragment manager.
     */
    private static final String TAG_DETAIL = "tag_detail";
    /**
     * Looked up in the parent fragment manager by onCreate when state is restored.
     */
    public static final String INFO_PANEL = "info_panel";

    /**
     * Read when the enter animation ends and again in onDestroyView, so setIsShowShareCollect must
     * be called before the panel is shown to affect the reveal.
     */
    private boolean isShowShareCollect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On recreation, a fragment tagged INFO_PANEL in the parent manager is removed before
        // super.onCreate. mSpot and mPanelManager are set only through setters and are not saved,
        // so they would be null on a restored instance.
        if (savedInstanceState != null) {
            FragmentManager fm = getFragmentManager();
            Fragment fragment = fm.findFragmentByTag(INFO_PANEL);
            if (fragment != null) {
                fm.beginTransaction().remove(fragment).commit();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        final Animation anim;
        // A zero nextAnim means there is no transition and therefore no listener. Share and
        // collect then stay hidden from onViewCreated, and showTips is not called for this
        // showing.
        if (nextAnim == 0) {
            anim = null;
        } else {
            final Animation animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
            anim = animation;

            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the end of the enter animation triggers the reveal; exit animations end
                    // with nothing to do.
                    if (enter) {
                        if (isShowShareCollect) {
                            // Share slides in 100 ms after the panel settles and collect at 200
                            // ms, which staggers the entrance.
                            mShare.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The runnable may fire after the view is destroyed and the
                                    // binder has nulled the field, hence the null check.
                                    if (mShare != null) {
                                        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right_share_collect);
                                        mShare.setVisibility(View.VISIBLE);
                                        mShare.startAnimation(in);
                                    }
                                }
                            }, 100);

                            mCollect.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCollect != null) {
                                        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right_share_collect);
                                        mCollect.setVisibility(View.VISIBLE);
                                        mCollect.startAnimation(in);
                                    }
                                }
                            }, 200);
                        }

                        // Tips run on every enter, whatever the value of isShowShareCollect.
                        showTips();
                    }
                }
            });
        }
        return anim;
    }

    /**
     * Shows a full-screen tip for a spot under repair or, failing that, for one with service code
     * 0. Each case has its own stored flag, which defaults to true and is written false when the
     * dialog is dismissed, so each tip is shown until the user dismisses it once.
     */
    private void showTips() {
        String description;
        String status;
        int iconRes;

        // Repair status takes precedence, so a spot that is both under repair and has service code
        // 0 only ever gets the repair tip.
        if (Spot.STATUS_REPAIRING == mSpot.getStatus() && DBUtils.read(DBKeys.SPOT_REPAIR_TIPS, true)) {
            description = "当前站点正在维护中, 暂时无法使用";
            status = "维护中";
            iconRes = R.drawable.ic_charger_guide01;
        } else if (mSpot.getServiceCode() == 0 && DBUtils.read(DBKeys.SPOT_INTERNAL_TIPS, true)) {
            description = "当前站点仅供内部使用, 暂不对外开放";
            status = "内部使用";
            iconRes = R.drawable.ic_charger_guide02;
        } else {
            // Any other spot, or a tip already dismissed, shows nothing.
            return;
        }

        final FullScreenDialog fullScreenDialog = new FullScreenDialog.Builder(getActivity())
                .contentLayoutRes(R.layout.dialog_content_plug_status_tips)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // The condition is re-evaluated against mSpot at dismiss time, not taken
                        // from the case chosen when the dialog opened.
                        if (Spot.STATUS_REPAIRING == mSpot.getStatus()) {
                            DBUtils.write(DBKeys.SPOT_REPAIR_TIPS, false);
                        } else if (mSpot.getServiceCode() == 0) {
                            DBUtils.write(DBKeys.SPOT_INTERNAL_TIPS, false);
                        }
                    }
                }).build().show();

        DialogPlus dialog = fullScreenDialog.getDialog();
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenDialog.getDialog().dismiss();
            }
        });

        TextView tvStatus = (TextView) dialog.findViewById(R.id.state);
        TextView tvDescription = (TextView) dialog.findViewById(R.id.description);
        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.icon);

        tvStatus.setText(status);
        tvDescription.setText(description);
        ivIcon.setImageResource(iconRes);

        // Aligns the dialog's status label with the panel's own state badge by giving it a bottom
        // margin equal to the AndroidUtils.getHeight value minus the badge's bottom edge on
        // screen. For example, 1920 and a bottom edge of 1500 give a 420 px margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvStatus.getLayoutParams();
        Rect rect = new Rect();
        mState.getGlobalVisibleRect(rect);
        layoutParams.setMargins(0, 0, 0, AndroidUtils.getHeight(getActivity()) - rect.bottom);
    }

    @Override
    protected String getName() {
        return "电桩信息面板";
    }

    /**
     * 接收事件通知
     *
     * @param notify 事件
     */
    @Override
    @Subscribe
    public void onNotify(Notify notify) {
        super.onNotify(notify);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plug_panel, container, false);
    }

    /**
     * Back first closes an open detail pager: the compact panel slides back in, the pager is
     * removed with a slide-out exit animation, and the event is consumed. Only when no pager is
     * open does back fall through to the base class.
     */
    @Override
    public boolean onBackPressed() {
        final FragmentManager fm = getChildFragmentManager();
        Fragment f = fm.findFragmentByTag(TAG_DETAIL);
        if (f != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.panel_in);
            mWrapLayout.startAnimation(animation);
            mWrapLayout.setVisibility(View.VISIBLE);
            final FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, R.anim.slide_out_bottom_panel);
            ft.remove(f);
            ft.commit();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Share and collect start GONE and are revealed by onCreateAnimation; operators scroll
        // horizontally in mList.
        mUpDownSwipeLayout.setOnSwipeListener(this);
        mCollect.setVisibility(View.GONE);
        mShare.setVisibility(View.GONE);

        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onDestroyView() {
        // The slide-out starts just before the base teardown, and both buttons share one Animation
        // instance.
        if (isShowShareCollect) {
            Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);

            mShare.setVisibility(View.GONE);
            mShare.startAnimation(out);

            mCollect.setVisibility(View.GONE);
            mCollect.startAnimation(out);
        }
        super.onDestroyView();
    }

    public void setIsShowShareCollect(boolean isShowShareCollect) {
        this.isShowShareCollect = isShowShareCollect;
    }

    /**
     * Zips three requests, so a result is emitted only once the car list, the comment page and the
     * spot detail have all arrived. The combiner copies the first comment onto the detail and
     * returns the detail. An error from any of the three fails the whole stream, and the retry
     * policy resubscribes all three.
     */
    private void requestData(final Spot spot) {
        mIsLoading = true;
        // 电桩信息
        Observable<ChargingApi.SpotDetail> plugInfoObservable = Api.getChargingApi().getSpotDetail(spot.getId());
        // 获取最新的一条评论
        Observable<CommentApi.SpotCommentList> commentsObservable = Api.getCommentApi().getSpotCommentList(spot.getId(), 1000);
        // 认证车辆
        Observable<MyApi.MyCerCar> carObservable = Api.getMyApi().getMyCar();

        Observable<ChargingApi.SpotDetail> observable
                = Observable.zip(carObservable, commentsObservable, plugInfoObservable, new Func3<MyApi.MyCerCar, CommentApi.SpotCommentList, ChargingApi.SpotDetail, ChargingApi.SpotDetail>() {
            @Override
            public ChargingApi.SpotDetail call(MyApi.MyCerCar carModelBaseModel, CommentApi.SpotCommentList spotCommentListBaseModel, ChargingApi.SpotDetail spotDetailBaseModel) {
                if (carModelBaseModel.isSuccess()) {
                    List<UserVehicleRecord> cars = new ArrayList<>();
                    for (UserVehicleRecord car : carModelBaseModel.getData()) {
                        if (1 == car.getStatus()) {
                            cars.add(car);
                        }
                    }
                }

                // The first comment is attached only when both the detail and comment calls
                // succeeded with data and the list is non-empty; otherwise the detail's last
                // comment is left unchanged.
                if (spotDetailBaseModel.isSuccess() && spotDetailBaseModel.getData() != null
                        && spotCommentListBaseModel.isSuccess() && spotCommentListBaseModel.getData() != null
                        && spotCommentListBaseModel.getData().size() > 0) {
                    spotDetailBaseModel.getData().setLastComment(spotCommentListBaseModel.getData().get(0));
                }
                return spotDetailBaseModel;
            }
        });

        mPlugSubscription = observable.subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<ChargingApi.SpotDetail>() {
                    @Override
                    public void call(ChargingApi.SpotDetail spotDetailBaseModel) {
                        // This runs on the io scheduler, before observeOn, so a deleted spot (code
                        // 300000 or deleted flag 1) is removed from the local spot table off the
                        // main thread.
                        if (spotDetailBaseModel.getCode() == 300000 || (spotDetailBaseModel.getData() != null && 1 == spotDetailBaseModel.getData().getDeleted())) {
                            DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().delete(spot);
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ChargingApi.SpotDetail>() {
                    @Override
                    public void call(ChargingApi.SpotDetail spotDetailBaseModel) {
                        // Loading is cleared before any render so that renderOperaType leaves the
                        // spinner.
                        mIsLoading = false;
                        if (spotDetailBaseModel.getData() != null && spotDetailBaseModel.isSuccess()) {
                            // A deleted spot closes the panel and reports status 1 to the manager
                            // instead of rendering.
                            if (1 == spotDetailBaseModel.getData().getDeleted()) {
                                mPanelManager.dismissPanel();
                                mPanelManager.statusChange(1);
                                Toost.warning("充电点已删除");
                            } else {
                                // Live data is merged into the same Spot object the host passed
                                // in; then this panel and any open detail pager both refresh.
                                spot.update(spotDetailBaseModel.getData());
                                renderView();
                                updateSpotForDetailPanel();
                            }
                        } else {
                            // On a failed response the panel still re-renders from the spot it
                            // already had.
                            Toost.warning(spotDetailBaseModel.getMessage());
                            renderView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network errors, including ones still failing after the retries, also
                        // clear loading and fall back to the spot already held.
                        Ln.e(throwable);
                        mIsLoading = false;
                        Toost.networkWarning();
                        renderView();
                    }
                });
        addSubscription(mPlugSubscription);
    }

    /**
     * Repaints every part of the compact panel from mSpot and mIsLoading. It runs after setSpot
     * and after each detail response, so every step overwrites view state rather than adding to
     * it.
     */
    private void renderView() {
        // Favourite toggling is blocked while detail is loading, and the button's selection
        // mirrors favorite == 1.
        mCollect.setEnabled(!mIsLoading);
        mCollect.setSelected(mSpot.getFavorite() == 1);
        mTitle.setText(mSpot.getName());
        renderDistance();
        renderStatus();
        renderChargerCount();
        renderOperaType();
        renderNumOfComments();

        // A spot under repair, or one without any advertising banner, gets a local background
        // chosen by repair status. Otherwise the first banner image is loaded, with a placeholder
        // shown meanwhile.
        if (mSpot.getStatus() == Spot.STATUS_REPAIRING || mSpot.getSimpleInfo().getAdvertiseBanner() == null || mSpot.getSimpleInfo().getAdvertiseBanner().size() == 0) {
            mBanner.setImageResource(mSpot.getStatus() == Spot.STATUS_REPAIRING ? R.drawable.bg_charger_banner_repair : R.drawable.bg_charger_banner_normal);


        } else {
            Glide.with(this)
                    .load(mSpot.getSimpleInfo().getAdvertiseBanner().get(0).getImage())
                    .placeholder(R.drawable.ic_default_banner)
                    .fitCenter()
                    .centerCrop()
                    .into(mBanner);
        }
    }

    /**
     * Uses the same precedence as showTips: repair, then service code 0, then open. mChargerTypes1
     * gets text in every branch, while the state badge shows only for the first two.
     */
    private void renderStatus() {
        if (Spot.STATUS_REPAIRING == mSpot.getStatus()) {
            mState.setText("维护中");
            mState.setVisibility(View.VISIBLE);
            mChargerTypes1.setText("维护中");
        } else if (mSpot.getServiceCode() == 0) {
            mState.setText("内部使用");
            mState.setVisibility(View.VISIBLE);
            mChargerTypes1.setText("内部使用");
        } else {
            mState.setVisibility(View.GONE);
            mChargerTypes1.setText("对外开放");
        }
    }

    /**
     * Keys 1 and 2 of the type-count map drive the two badges. A missing or zero count hides its
     * badge, and a null map hides all three. For {1: 3, 2: 0}, the first badge reads 直流3个 and the
     * second is hidden.
     */
    private void renderChargerCount() {
        Map<Integer, Integer> typeNumber = mSpot.getSimpleInfo().getCurrentTypeNum();
        if (typeNumber != null) {
            Integer number;
            number = typeNumber.get(1);
            if (number != null && number != 0) {
                int size = AndroidUtils.dp2px(getActivity(), 8);
                Drawable drawable = new BitmapDrawable(getResources(), JsonConfig.getIcon(getActivity(), 4));
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to an
                // 8 dp square first.
                drawable.setBounds(0, 0, size, size);
                mSuperCount.setCompoundDrawables(drawable, null, null, null);

                mSuperCount.setVisibility(View.VISIBLE);
                mSuperCount.setText(String.format("直流%s个", number));
            } else {
                mSuperCount.setVisibility(View.GONE);
            }

            number = typeNumber.get(2);
            if (number != null && number != 0) {
                int size = AndroidUtils.dp2px(getActivity(), 8);
                Drawable drawable = new BitmapDrawable(getResources(), JsonConfig.getIcon(getActivity(), 1));
                drawable.setBounds(0, 0, size, size);
                mFastCount.setCompoundDrawables(drawable, null, null, null);

                mFastCount.setVisibility(View.VISIBLE);
                mFastCount.setText(String.format("交流%s个", number));
            } else {
                mFastCount.setVisibility(View.GONE);
            }
        } else {
            mSuperCount.setVisibility(View.GONE);
            mFastCount.setVisibility(View.GONE);
            mSlowCount.setVisibility(View.GONE);
        }
        // The slow-count badge is hidden on every path, after both branches.
        mSlowCount.setVisibility(View.GONE);
    }

    /**
     * Loading overrides everything. Personal spots use the personal layout. Public spots set
     * image_left1 and then fall through, with no break, into the operator case, so public and
     * operator spots both end in renderOperator. Any other operate type changes nothing and leaves
     * whichever layout was shown before.
     */
    private void renderOperaType() {
        if (mIsLoading) {
            renderLoading();
        } else {
            switch (mSpot.getOperateType()) {
                case Spot.OPERATETYPE_PERSONAL:
                    renderPersonal();
                    break;
                case Spot.OPERATETYPE_PUBLIC:
                    if(mSpot.isOnline()) {
                        if (mSpot.getStatus() == Spot.STATUS_FREE) {
                            if (mSpot.getOperateType() == Spot.OPERATETYPE_PUBLIC) {
                                if (mSpot.getServiceCode() == 1) {
                                    image_left1.setVisibility(View.VISIBLE);
                                } else {
                                    image_left1.setVisibility(View.GONE);
                                }
                            } else {
                                image_left1.setVisibility(View.GONE);
                            }
                        } else {
                            image_left1.setVisibility(View.GONE);
                        }
                    } else {
                        image_left1.setVisibility(View.GONE);
                    }
                case Spot.OPERATETYPE_OPERATIONS:
                    renderOperator();
                default:
                    break;
            }
        }
    }

    /**
     * Shows the public layout for the spot's operators. With one operator, its name goes into
     * mOperator and the list is hidden; with several, a horizontal adapter lists them and
     * mOperator keeps only its prefix. Either way the first operator is marked selected, and its
     * fee and payment text are shown through selectOperator.
     */
    private void renderOperator() {
        mPublicLayout.setVisibility(View.VISIBLE);
        mPersonalLayout.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);

        List<ChargingOperator> operators = mSpot.getSimpleInfo().getOperators();
        if (operators != null && operators.size() != 0) {
            ChargingOperator operator = operators.get(0);
            operator.setSelected(true);

            if (operators.size() == 1) {
                mList.setVisibility(View.GONE);

                // A missing or blank operator name is replaced by a detail looked up from the
                // operator key.
                if (operator.getOperatorDetail() == null || operator.getOperatorDetail().getName() == null
                        || TextUtils.isEmpty(operator.getOperatorDetail().getName().trim())) {
                    operator.setOperatorDetail(JsonOperator.getChargingOperatorDetail(operator.getOperatorKey()));
                }
                // Only this branch sets a non-null mChargingOperatorDetail, which startDetail passes to
                // PanelPagerFragment.
                mChargingOperatorDetail = operator.getOperatorDetail();
                mOperator.setText(String.format("运营商: %s", mChargingOperatorDetail.getName() == null ? "" : mChargingOperatorDetail.getName()));
            } else {
                mList.setVisibility(View.VISIBLE);

                mOperator.setText("运营商: ");
                CardOperatorAdapter adapter = new CardOperatorAdapter(this, operators);
                mList.setAdapter(adapter);
            }
            mChargerTypes.setVisibility(View.VISIBLE);
            selectOperator(operator);
        } else {
            // With no operators, the labels fall back to their bare prefixes and the payment line
            // is hidden.
            mList.setVisibility(View.GONE);
            mOperator.setVisibility(View.VISIBLE);
            mOperator.setText("运营商: ");
            mCharges.setText("收费说明: ");
            mChargerTypes.setVisibility(View.GONE);
        }

        // image_left1 is visible only when the spot is online, FREE, of PUBLIC operate type and
        // has service code 1; every other combination hides it. The same rule is repeated in
        // renderOperaType and renderPersonal, and in the latter a personal spot always hides it.
        if(mSpot.isOnline()) {
            if (mSpot.getStatus() == Spot.STATUS_FREE) {
                if (mSpot.getOperateType() == Spot.OPERATETYPE_PUBLIC) {
                    if (mSpot.getServiceCode() == 1) {
                        image_left1.setVisibility(View.VISIBLE);
                    } else {
                        image_left1.setVisibility(View.GONE);
                    }
                } else {
                    image_left1.setVisibility(View.GONE);
                }
            } else {
                image_left1.setVisibility(View.GONE);
            }
        } else {
            image_left1.setVisibility(View.GONE);
        }
    }

    /**
     * Personal spots show the owner's avatar, name and fee text in place of operator details.
     */
    private void renderPersonal() {
        mPublicLayout.setVisibility(View.GONE);
        mPersonalLayout.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);

        ChargingOperator operator = mSpot.getSimpleInfo().getOwner();
        Glide.with(this)
                .load(operator != null && operator.getOperatorDetail() != null ? operator.getOperatorDetail().getLogo() : "")
                .placeholder(R.drawable.ic_head_default)
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(mImagePerson);

        SpannableString ss = new SpannableString("分享人: ");
        // The dark colour span covers only the prefix. Its exclusive end keeps the appended name
        // in the view's default colour.
        ss.setSpan(new ForegroundColorSpan(0xFF333333), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPersonName.setText(ss);
        // Falls back to 暂无分享人信息 when the owner, its detail or its name is missing or empty.
        mPersonName.append(operator != null && operator.getOperatorDetail() != null && !TextUtils.isEmpty(operator.getOperatorDetail().getName()) ? operator.getOperatorDetail().getName() : "暂无分享人信息");

        SpannableString ssMode = new SpannableString("收费方式: ");
        ssMode.setSpan(new ForegroundColorSpan(0xFF333333), 0, ssMode.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPersonChargingMode.setText(ssMode);
        mPersonChargingMode.append(TextUtils.isEmpty(mSpot.getSimpleInfo().getChargingFeeDesc()) ? "以运营商实际收费为准" : mSpot.getSimpleInfo().getChargingFeeDesc());

        if(mSpot.isOnline()) {
            if (mSpot.getStatus() == Spot.STATUS_FREE) {
                if (mSpot.getOperateType() == Spot.OPERATETYPE_PUBLIC) {
                    if (mSpot.getServiceCode() == 1) {
                        image_left1.setVisibility(View.VISIBLE);
                    } else {
                        image_left1.setVisibility(View.GONE);
                    }
                } else {
                    image_left1.setVisibility(View.GONE);
                }
            } else {
                image_left1.setVisibility(View.GONE);
            }
        } else {
            image_left1.setVisibility(View.GONE);
        }
    }

    private void renderLoading() {
        mPublicLayout.setVisibility(View.GONE);
        mPersonalLayout.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * All seven clickable views route here. The view-created check drops clicks that land after
     * the layout is gone.
     */
    @OnClick({R.id.detail_layout, R.id.banner, R.id.plug_charger_layout, R.id.navi, R.id.comment_layout, R.id.share, R.id.collect})
    public void onClick(View v) {
        if (!isViewCreated()) {
            return;
        }

        switch (v.getId()) {
            case R.id.share:
                Analysis.onEvent(getActivity(), "分享-地图半页");
                // Share and favourite need a logged-in user; otherwise the login flow starts and
                // the action is not resumed here.
                if (!App.isLogin()) {
                    Actions.login(PanelFragment.this);
                } else {
                    shareSpot();
                }
                break;
            case R.id.collect:
                Analysis.onEvent(getActivity(), "收藏-地图半页");
                if (!App.isLogin()) {
                    Actions.login(PanelFragment.this);
                } else {
                    requestCollect();
                }
                break;

            case R.id.banner:
                // Only the first banner's URL is opened, and only when it is non-empty.
                if (mSpot.getSimpleInfo().getAdvertiseBanner() != null && mSpot.getSimpleInfo().getAdvertiseBanner().size() > 0 && !TextUtils.isEmpty(mSpot.getSimpleInfo().getAdvertiseBanner().get(0).getUrl())) {
                    String bannerUrl = mSpot.getSimpleInfo().getAdvertiseBanner().get(0).getUrl();
                    Actions.showBanner(getActivity(), bannerUrl, null);
                }
                break;
            case R.id.detail_layout:
                // The detail, charger and comment areas open the pager at pages 0, 2 and 1
                // respectively (detail 0, comments 2, charger 1); swiping up also opens page 0.
                startDetail(0);
                break;
            case R.id.comment_layout:
                startDetail(2);
                break;
            case R.id.plug_charger_layout:
                startDetail(1);
                break;
            case R.id.navi:
                Analysis.onEvent(getActivity(), "导航-地图半页");
                // Navigation runs from the manager's current location to the spot's coordinates
                // and address. renderDistance treats that location as possibly null.
                LatLng point = new LatLng(mSpot.getLatitude(), mSpot.getLongitude());
                MapUtils.naviSelectDialog(getActivity(), mPanelManager.getLocation(), point, mSpot.getAddress());
                break;
        }
    }

    protected void shareSpot() {
        SocialShareDialog dialog = new SocialShareDialog(this);
        dialog.setShareModel(new ShareModel(mSpot, 1));
        // The share dialog's own favourite action goes through the same requestCollect path.
        dialog.setListener(new ShareDialogListener() {
            @Override
            public void onCollectClick() {
                requestCollect();
            }
        });
        dialog.show();
    }

    /**
     * Toggles the favourite on the server by sending 0 when the spot is currently a favourite and
     * 1 otherwise. An open pager is notified when the request starts and again when it ends, by
     * success or by error.
     */
    protected void requestCollect() {
        PanelPagerFragment fragment = findPagerFragment();
        if (fragment != null) {
            fragment.onRequestCollect();
        }
        // The button stays disabled until a response or error arrives, so it cannot start a second
        // toggle in the meantime.
        mCollect.setEnabled(false);
        mCollectSubscription = Api.getMyApi().collect(mSpot.getFavorite() == 1 ? 0 : 1, mSpot.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        mCollect.setEnabled(true);
                        // Selection is computed from the pre-toggle value: on success it shows the
                        // flipped state, on failure the old one. For favorite 0, a success selects
                        // the button, sets favorite to 1 and shows 已收藏.
                        mCollect.setSelected(baseModel.isSuccess() ? mSpot.getFavorite() != 1 : mSpot.getFavorite() == 1);
                        if (baseModel.isSuccess()) {
                            mSpot.setFavorite(mSpot.getFavorite() == 1 ? 0 : 1);
                            Toost.message(mSpot.getFavorite() == 1 ? "已收藏" : "已取消收藏");
                        } else {
                            Toost.message(baseModel.getMessage());
                        }
                        PanelPagerFragment fragment = findPagerFragment();
                        if (fragment != null) {
                            fragment.onRequestCollected();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a network error the favourite value and the selection are left
                        // untouched.
                        PanelPagerFragment fragment = findPagerFragment();
                        if (fragment != null) {
                            fragment.onRequestCollected();
                        }

                        mCollect.setEnabled(true);
                        Toost.networkWarning();
                    }
                });
        addSubscription(mCollectSubscription);
    }

    @Override
    public boolean swipeToTop() {
        startDetail(0);
        return true;
    }

    @Override
    public boolean swipeToBottom() {
        mPanelManager.dismissPanel();
        return true;
    }

    /**
     * Opening detail requires login. The compact panel slides out, and the pager is added over
     * content_container under TAG_DETAIL, which onBackPressed and the update helpers rely on to
     * find it.
     */
    private void startDetail(int position) {
        if (!App.isLogin()) {
            Actions.login(PanelFragment.this);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.panel_out);
            mWrapLayout.startAnimation(animation);
            mWrapLayout.setVisibility(View.GONE);

            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_bottom_panel, 0)
                    .add(R.id.content_container, PanelPagerFragment.create(position, mChargingOperatorDetail), TAG_DETAIL)
                    .commit();
        }
    }

    public IPanelManager getPanelManager() {
        return mPanelManager;
    }

    public void setPanelManager(IPanelManager manager) {
        mPanelManager = manager;
    }

    public Spot getSpot() {
        return mSpot;
    }

    /**
     * Entry point for showing a spot. It clears the previous spot's operator detail, cancels its
     * favourite and detail requests, and starts a new load. The first render is queued on the
     * fragment handler rather than run inline. Because requestData has already set mIsLoading by
     * then, that render shows the held spot with the loading spinner.
     */
    public void setSpot(Spot spot) {
        mSpot = spot;
        mChargingOperatorDetail = null;
        if (mCollectSubscription != null && !mCollectSubscription.isUnsubscribed()) {
            mCollectSubscription.unsubscribe();
        }
        if (mPlugSubscription != null && !mPlugSubscription.isUnsubscribed()) {
            mPlugSubscription.unsubscribe();
            // Loading is reset only when a running request was cancelled, and requestData sets it
            // to true again right after.
            mIsLoading = false;
        }
        requestData(spot);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                updateSpotForDetailPanel();
                renderView();
            }
        });
    }

    /**
     * Called when the host's location changes; refreshes the distance text and an open pager's GPS
     * data.
     */
    public void onLocationChanged() {
        renderDistance();
        updateGpsForDetailPanel();
    }

    private void renderDistance() {
        if (!isViewCreated()) {
            return;
        }
        // Computes the straight-line distance from the manager's location to the spot and formats
        // it with Formatter; without a location the text is --.
        LatLng location = mPanelManager.getLocation();
        if (location != null) {
            Formatter.Distance distance = Formatter.formatDistance(MapUtils.calculateLineDistance(
                    location
                    , new LatLng(mSpot.getLatitude(), mSpot.getLongitude()))
                    , false
            );
            mDistance.setText(distance.toString());
        } else {
            mDistance.setText("--");
        }
    }

    private void updateGpsForDetailPanel() {
        PanelPagerFragment fragment = findPagerFragment();
        if (fragment != null) {
            fragment.updateGps();
        }
    }

    /**
     * Returns null whenever no detail pager has been added, which every caller checks.
     */
    private PanelPagerFragment findPagerFragment() {
        return (PanelPagerFragment) getChildFragmentManager().findFragmentByTag(TAG_DETAIL);
    }

    private void updateSpotForDetailPanel() {
        PanelPagerFragment fragment = findPagerFragment();
        if (fragment != null) {
            fragment.updateSpot();
        }
    }

    /**
     * Fills the fee and payment lines for one operator; renderOperator passes the first operator.
     * The fee note is appended in grey only if present, while the payment note falls back to 未知,
     * so the payment line always has a value.
     */
    public void selectOperator(ChargingOperator operator) {
        mCharges.setText("收费说明: ");
        String content = operator.getChargingFeeDesc();
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            SpanUtils.addStyle(spannableString, 0, content.length(), 0, Color.parseColor("#999999"));
            mCharges.append(spannableString);
        }

        mChargerTypes.setText("支付方式: ");
        String payNotes = operator.getPayTypeDesc();
        if (TextUtils.isEmpty(payNotes)) payNotes = "未知";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(payNotes);
        SpanUtils.addStyle(spannableString, 0, payNotes.length(), 0, Color.parseColor("#999999"));
        mChargerTypes.append(spannableString);
    }

    /**
     * Counts above 99 are capped: 150 shows 点评(99+), while 99 shows 点评(99).
     */
    public void renderNumOfComments() {
        String s = mSpot.getSimpleInfo().getNumOfComments() > 99 ? "99+" : String.valueOf(mSpot.getSimpleInfo().getNumOfComments());
        mCommentCount.setText(String.format("点评(%s)", s));
    }

    /**
     * Implemented by the panel's host. dismissPanel closes the panel, getLocation supplies the
     * position or null, and statusChange is called with 1 after a deleted spot is found.
     */
    public interface IPanelManager {
        void dismissPanel();

        LatLng getLocation();

        void statusChange(int status);
    }

    public interface IPanel {
        void show(IPanelManager panelManager, Spot spot);

        void dismiss();

        void onLocationChanged();
    }
}
