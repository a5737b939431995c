/*
 * Shows the user's points balance and as many recent point records as fit on screen, with buttons
 * to the full history, an earn-points web page and a points-mall page. requestData zips a balance
 * call and a detail call into one ScoreData and delivers it on the fragment's handler to
 * onResponse. onResponse stores it before passing it to the base class, and onStatusUpdate later
 * renders whatever is stored. The mall page is started for a result, and an OK result reloads with
 * LoadType.Refresh.
 */
package com.beltaza.app.ui.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.Constants;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Balance;
import com.beltaza.app.bean.UserBonusRecord;
import com.beltaza.app.ui.browse.EarnScoreBrowseFragment;
import com.beltaza.app.ui.browse.ScoreMallBrowseFragment;
import com.beltaza.app.ui.my.MyApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class MyIntegralFragment extends NetworkFragment<MyIntegralFragment.ScoreData> implements View.OnClickListener{

    /**
     * Request code given to the mall page; onActivityResult matches it to reload after an
     * exchange.
     */
    private final int REQUEST_EXCHANGE = 1 ;
    @Bind(R.id.score)
    TextView mScores;

    @Bind(R.id.list)
    RecyclerView mRecyclerView;

    @Bind(R.id.more)
    View mMoreBtn;

    private MyScoreDetailAdapter mScoreDetailAdapter;

    /**
     * Holds the last response whether it succeeded or failed; hasData only checks for null, so a
     * failed response also counts as data.
     */
    private ScoreData mScoreData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The first load starts here, before onViewCreated has built the list and its adapter.
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "我的积分";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_score, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The adapter starts with an empty list, so it shows its single empty-state row until data
        // arrives. It also acts as the divider's drawable and margin provider.
        mScoreDetailAdapter = new MyScoreDetailAdapter(this, new ArrayList<UserBonusRecord>(0));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mScoreDetailAdapter);
        mRecyclerView.addItemDecoration(new DrawableDivider(mScoreDetailAdapter, mScoreDetailAdapter, new FlexibleDivider.SimpleVisibilityProvider()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, and among those only REQUEST_EXCHANGE triggers a reload.
        if(resultCode == getActivity().RESULT_OK) {
            switch (requestCode){
                case REQUEST_EXCHANGE:
                    requestData(LoadType.Refresh);
                    break;
            }
        }
    }

    @Override
    protected boolean hasData() {
        return mScoreData != null;
    }

    @Override
    protected void requestData(final LoadType type) {
        super.requestData(type);
        // zip waits for both calls and emits one ScoreData. Each call is retried on timeouts by
        // ApiUtils.timeoutRetry, and the detail call is subscribed on its own io thread.
        Subscription subscribe = Observable.zip(Api.getMyApi().getMyBalance().retry(ApiUtils.timeoutRetry()),
                Api.getMyApi().getMyIntegralDetail(0L, 10).subscribeOn(Schedulers.io()).retry(ApiUtils.timeoutRetry()),
                new Func2<MyApi.MyBalance, MyApi.MyIntegralDetail, ScoreData>() {

                    @Override
                    public ScoreData call(MyApi.MyBalance myBalanceResp, MyApi.MyIntegralDetail myScoreDetailResp) {
                        MyIntegralFragment.ScoreData data;
                        // If either call fails, the result is an empty ScoreData with code -1 and
                        // a fixed failure message, and the half that succeeded is discarded.
                        if (myBalanceResp.isSuccess() && myScoreDetailResp.isSuccess()) {
                            data = new ScoreData(myBalanceResp.getData(),myScoreDetailResp.getData());
                            data.setCode(BaseModel.CODE_SUCCESS);
                        } else {
                            data = new ScoreData();
                            data.setCode(-1);
                            data.setMessage("获取积分数据失败");
                        }
                        return data;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ScoreData>() {
                    @Override
                    public void call(ScoreData data) {
                        // The load type is attached so the base class can tell a New load from a
                        // Refresh.
                        data.setLoadType(type);
                        onResponse(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                });
        addSubscription(subscribe);
    }

    @Override
    protected void onResponse(ScoreData response) {
        // Stored even on failure, replacing earlier good data. When onStatusUpdate next runs, a
        // failed ScoreData leaves the score text unchanged and renders an empty list.
        mScoreData = response;
        if (!response.isSuccess()) {
            Toost.message(response.getMessage());
        }
        super.onResponse(response);
    }

    @Override
    @OnClick({R.id.more, R.id.btn_exchange,R.id.earn_score})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more://更多
                Activities.startActivity(getActivity(), MyIntegralDetailFragment.class);
                break;
            case R.id.earn_score://赚取积分
                Analysis.onEvent(getActivity(), "赚取积分-积分");
                Bundle earn = new Bundle();
                earn.putString("url", Constants.H5Url.URL_CREDIT);
                earn.putString("title", "赚取积分");
                earn.putBoolean("hideShareView", true);
                Activities.startActivity(getActivity(), EarnScoreBrowseFragment.class, earn);
                break;
            case R.id.btn_exchange:
                Analysis.onEvent(getActivity(), "积分兑换-积分");
                Bundle bundle = new Bundle();
                bundle.putString("url", Constants.H5Url.URL_MALL);
                bundle.putString("title", "积分兑换");
                bundle.putBoolean("hideShareView", true);
                bundle.putBoolean("isMallHomePage", true);
                // Only the mall page is started with a request code, so only returning from it can
                // trigger a refresh.
                Activities.startActivity(this, ScoreMallBrowseFragment.class, bundle, REQUEST_EXCHANGE);
                break;
        }
    }


    @Override
    protected void onError(Throwable throwable) {
        super.onError(throwable);
        // The network warning is shown on every error, after the base class has handled it.
        Toost.networkWarning();
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // Does nothing until a response is stored. A null balance leaves the score text as it was,
        // and a null list is shown as empty.
        if (mScoreData != null) {
            Balance balance = mScoreData.getBalance();
            if (balance != null) {
                mScores.setText(String.valueOf(balance.getIntegration()));
            }

            List<UserBonusRecord> scoreDetailList = mScoreData.getScoreDetailList();
            if (scoreDetailList == null) {
                scoreDetailList = new ArrayList<>();
            }
            showScoreDetail(scoreDetailList);
        }
    }

    /**
     * Works out how many 70dp rows fit in the screen height left after the toolbar, two fixed
     * blocks (225dp and 41dp), the status bar and the navigation bar. If more rows fit than there
     * are records, all records are shown and the more button is hidden. Otherwise 50dp is taken
     * from the height first and the list is cut to fit.
     */
    private void showScoreDetail(List<UserBonusRecord> detailList) {
        int height = AndroidUtils.getHeight(getContext());
        //去除标题栏高度
        // 状态栏高度
        // 底部导航栏高度
        int detailHeight = height - getToolBarHeight() - AndroidUtils.dp2px(getContext(), 225) - AndroidUtils.dp2px(getContext(), 41) - getStatusBarHeight() - getNavigationBarHeight();
        int scoreDetailItemHeight = AndroidUtils.dp2px(getContext(), 70);
        // Integer division rounds down: with 700 px left and 140 px rows, lines is 5.
        int lines = detailHeight / scoreDetailItemHeight;
        int size = detailList.size();
        // With 3 records, 5 > 3, so all 3 show and more is hidden. With exactly 5 records the else
        // branch runs, because the test is strict.
        if (lines > size) {
            mScoreDetailAdapter.set(detailList);
            mMoreBtn.setVisibility(View.GONE);
        } else {
            //计算使用多少行
            detailHeight = detailHeight - AndroidUtils.dp2px(getContext(), 50);
            // Continuing the example, 700 - 100 = 600 px, and 600/140 = 4.29, which rounds up to
            // 5. A partly visible last row is kept, and the min below caps the count at the list
            // size.
            lines = (int) Math.ceil((float) detailHeight / (float) scoreDetailItemHeight);
            lines = Math.min(lines, size);
            List<UserBonusRecord> showList = detailList.subList(0, lines);
            mScoreDetailAdapter.set(showList);
            mMoreBtn.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The combined result of the two calls. The no-argument constructor is used on failure and
     * leaves both fields null.
     */
    class ScoreData extends BaseModel {
        private Balance balance;
        private List<UserBonusRecord> scoreDetailList;

        public ScoreData() {
        }

        public ScoreData(Balance balance, List<UserBonusRecord> scoreDetailList) {
            this.balance = balance;
            this.scoreDetailList = scoreDetailList;
        }

        public Balance getBalance() {
            return balance;
        }

        public List<UserBonusRecord> getScoreDetailList() {
            return scoreDetailList;
        }
    }
}
