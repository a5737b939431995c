/*
 * Lists the comments for the spot held by the parent PanelPagerFragment and lets the user write a
 * comment, ask a question, verify charging or reply. onCreate reads the spot and starts a load.
 * requestData fetches the list, onResponse folds it into one row per group, and onStatusUpdate
 * refreshes the adapter. Write, ask and detail screens report back through onActivityResult, which
 * adjusts the spot's comment count, tells the parent, and reloads. Replies use one shared input
 * dialog: doReComment stores the target comment, row position and touch y, which the dialog
 * listener and postComment read later.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.pan.InputDialog;
import com.obvezo.appbase.pan.InputLayout;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.panel.IRefresh;
import com.beltaza.app.ui.charging.panel.PanelPagerFragment;
import com.beltaza.app.ui.charging.panel.VerifyDialog;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.CollectionUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommentListFragment extends NetworkFragment<CommentApi.SpotCommentList> implements IRefresh {
    public static final int REQUEST_CODE_DETAIL = 4;
    private static final int REQUEST_CODE_COMMENT = 1;
    private static final int REQUEST_CODE_CONSULTATION = 2;
    @Bind(R.id.list)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @Bind(R.id.comment)
    TextView mTextComment;
    private List<SocialModel> mCommentList = new ArrayList<>();
    private Spot mSpot;
    /**
     * Created in onViewCreated, so doReComment needs the view to exist before it is called.
     */
    private InputDialog mInputDialog = null;
    /**
     * Comment being replied to. doReComment sets it, and postComment reads its model id and type.
     * It is cleared after a send returns while the view exists, but not on a network error.
     */
    private SocialModel mComment;
    /**
     * Screen y of the touch that opened the reply. 0 means no scroll is pending, and the input
     * listener sets it back to 0 after scrolling once.
     */
    private int mTouchY;
    private int mWindowHeight;
    /**
     * Adapter position of the row being replied to. The new reply is attached to that row, and
     * only that row is refreshed.
     */
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. This cast needs the parent fragment to be a
        // PanelPagerFragment, or it throws ClassCastException.
        mSpot = (((PanelPagerFragment) getParentFragment()).getSpot());
        super.onCreate(savedInstanceState);
        mWindowHeight = AndroidUtils.getHeight(getActivity());
        // With no spot nothing loads. getName and requestData both dereference mSpot.
        if (mSpot != null) {
            requestData(LoadType.New);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // On exit the alpha stays at 1 for 300 ms, so the fragment stays visible during the
        // transition instead of vanishing at once.
        if (!enter) {
            animation = new AlphaAnimation(1, 1);
            animation.setDuration(300);
        } else {
            animation = super.onCreateAnimation(transit, true, nextAnim);
        }
        return animation;
    }

    @Override
    protected String getName() {
        // The tab title carries the spot's comment count, which verify, post and delete results
        // keep up to date.
        return String.format(Locale.CHINA, "点评(%d)", mSpot.getSimpleInfo().getNumOfComments());
    }

    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_list, container, false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_comment_list, parent, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        // The empty state has its own comment view. It gets a plain listener each time the empty
        // state shows, and it opens the same menu as onClick but logs no event.
        mEmptyContainer.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
    }

    private void post() {
        Dialogs.post(getActivity(), mSpot, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                // Position 0 writes a comment and position 1 asks a question; other operate types
                // than 4 also verify charging at position 2.
                switch (mSpot.getOperateType()) {
                    case Spot.OPERATETYPE_OPERATIONS:
                        switch (position) {
                            case 0:
                                doComment();
                                break;
                            case 1:
                                doAsk();
                                break;
                        }
                        break;
                    default:
                        switch (position) {
                            case 0:
                                doComment();
                                break;
                            case 1:
                                doAsk();
                                break;
                            case 2:
                                doVerify();
                                break;
                        }
                        break;
                }
            }
        });
    }

    private void doVerify() {
        // On success the spot is marked as verified and its comment count goes up by one. The
        // parent then updates and the list reloads.
        Analysis.onEvent(getActivity(), "充电验证-点评-充电");
        VerifyDialog.show(this, mSpot,
                App.getAccountUser().getAccountInfo().getCodeBitList(),
                new VerifyDialog.VerifyListener() {
                    @Override
                    public void verified() {
                        mSpot.getDetailInfo().setDidSubmitVerification(true);
                        mSpot.getSimpleInfo().setNumOfComments(mSpot.getSimpleInfo().getNumOfComments() + 1);
                        ((PanelPagerFragment) getParentFragment()).updateComments();
                        requestData(LoadType.Refresh);
                    }
                });
    }

    private void doComment() {
        Analysis.onEvent(getActivity(), "站点点评-点评-充电");
        Bundle bundle = new Bundle();
        bundle.putSerializable(Spot.class.getName(), mSpot);
        // The spot goes in the bundle under its class name. A RESULT_OK answer comes back under
        // REQUEST_CODE_COMMENT.
        Activities.startActivity(this, PostCommentFragment.class, bundle, REQUEST_CODE_COMMENT);
    }

    private void doAsk() {
        Analysis.onEvent(getActivity(), "问一问-点评-充电");
        Bundle bundle = new Bundle();
        bundle.putSerializable(Spot.class.getName(), mSpot);
        // Same bundle as doComment. The answer comes back under REQUEST_CODE_CONSULTATION and is
        // handled the same way.
        Activities.startActivity(this, PostConsultationFragment.class, bundle, REQUEST_CODE_CONSULTATION);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The endless scroll listener is given this fragment.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given mCommentList. onResponse rebuilds that list in place, and
        // onStatusUpdate then notifies the adapter.
        CommentListAdapter adapter = new CommentListAdapter(this, mCommentList, mSpot);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DrawableDivider(adapter,
                new FlexibleDivider.SimpleMarginProvider(adapter), new FlexibleDivider.SimpleVisibilityProvider()));
        adapter.notifyDataSetChanged();

        mInputDialog = InputDialog.create(this, null);
        // Replies are limited to 200 characters.
        mInputDialog.setMaxLength(200, false);
        mInputDialog.setInputStatusChangeListener(new InputDialog.InputStatusChangeListener() {
            @Override
            public void onStatusChange(int inputStatus, int inputTop) {
                // Status 0 does nothing. Statuses 1 and 2 both run the pending scroll.
                switch (inputStatus) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        // Scroll the touched item above the input panel once it appears
                        if (mTouchY != 0) {
                            // Example: with mTouchY 1500, mWindowHeight 1920 and inputTop 1200,
                            // the list scrolls by 1500 − (1920 − 1200) = 780 pixels. A negative
                            // result scrolls the other way.
                            mRecyclerView.smoothScrollBy(0, mTouchY - (mWindowHeight - inputTop));
                            mTouchY = 0;
                        }
                        break;
                }
            }
        });
        // This notifies the adapter, so it must run after mRecyclerView has its adapter.
        onStatusUpdate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DETAIL:
                // A return after the comment was deleted (RESULT_FIRST_USER) lowers the count by
                // one; any return reloads.
                if (Activity.RESULT_FIRST_USER == resultCode) {
                    mSpot.getSimpleInfo().setNumOfComments(mSpot.getSimpleInfo().getNumOfComments() - 1);
                    ((PanelPagerFragment) getParentFragment()).updateComments();
                }
                requestData(LoadType.Refresh);
                break;
            case REQUEST_CODE_COMMENT:
            case REQUEST_CODE_CONSULTATION:
                // Only RESULT_OK counts. data is then read for the keyHint message, so a
                // successful result must carry an Intent.
                if (Activity.RESULT_OK == resultCode) {
                    mSpot.getSimpleInfo().setNumOfComments(mSpot.getSimpleInfo().getNumOfComments() + 1);
                    ((PanelPagerFragment) getParentFragment()).updateComments();
                    Toost.message(data.getStringExtra("keyHint"));
                    requestData(LoadType.Refresh);
                }
                break;
        }
    }

    @Override
    protected boolean hasData() {
        // After onResponse the list holds one row per group, so this checks that at least one
        // group exists.
        return mCommentList.size() > 0;
    }

    @Override
    protected void requestData(final LoadType type) {
        super.requestData(type);

        // Each call makes the same request for the spot, so new loads and refreshes fetch the same
        // data. Timeouts retry as ApiUtils allows, and results are delivered on the fragment's
        // handler.
        Subscription subscription = Api.getCommentApi().getSpotCommentList(mSpot.getId(), 1000)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommentApi.SpotCommentList>() {
                               @Override
                               public void call(CommentApi.SpotCommentList comments) {
                                   if (comments.isSuccess()) {
                                       // The load type travels with the response into onResponse
                                       // and its super call.
                                       comments.setLoadType(type);
                                       onResponse(comments);
                                   } else {
                                       // A reply that is not marked success becomes an Exception
                                       // carrying the server's message.
                                       onError(new Exception(comments.getMessage()));
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   onError(throwable);
                               }
                           }
                );

        addSubscription(subscription);
    }

    @Override
    protected void onResponse(CommentApi.SpotCommentList response) {
        if (response.isSuccess()) {
            if (response.getData() != null) {
                // The first entry of the raw response, taken before grouping and sorting, becomes
                // the spot's last comment.
                if (response.getData().size() > 0) mSpot.setLastComment(response.getData().get(0));
                // isMore appends to the current list. Any other response replaces it.
                if (response.isMore()) {
                    mCommentList.addAll(response.getData());
                } else {
                    mCommentList.clear();
                    mCommentList.addAll(response.getData());
                }

                // Entries are grouped. Each group is sorted by SocialModel's natural order, its
                // first element becomes the row, and the rest are attached to it as other
                // comments.
                List<List<SocialModel>> result = CollectionUtils.groupAsList(mCommentList);
                mCommentList.clear();
                for (List<SocialModel> socialModelList : result) {
                    Collections.sort(socialModelList);
                    // Each group must hold at least one element, or remove(0) throws.
                    SocialModel socialModel = socialModelList.remove(0);
                    socialModel.getAppRelated().setOtherComments(socialModelList);
                    final int size = socialModelList.size();
                    for (int i = 0; i < size; i++) {
                        // The indexes count down. With a group [a, b, c], a is the row, b gets 2
                        // and c gets 1.
                        socialModelList.get(i).getAppRelated().setOtherCommentIndex(size - i);
                    }
                    mCommentList.add(socialModel);
                }

                // Rows are sorted again among themselves before display.
                Collections.sort(mCommentList);
            }
        } else {
            Toost.message(response.getMessage());
        }

        // super runs after the list is rebuilt, so what it triggers sees the final rows.
        super.onResponse(response);
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // The adapter is notified after the base status update.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        requestData(LoadType.Refresh);
    }

    @OnClick(R.id.comment)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                Analysis.onEvent(getActivity(), "点评按钮-发表点评-充电");
                post();
                break;
        }
    }

    /**
     * Takes the row's comment, its adapter position and the touch y. A logged-out user is sent to
     * login instead, and nothing is stored.
     */
    public void doReComment(SocialModel comment, int position, int touchY) {
        if (!App.isLogin()) {
            Actions.login(this, -1);
        } else {
            mPosition = position;
            mComment = comment;
            mTouchY = touchY;
            // The dialog is shown, then cleared and given a hint with the author's nickname. The
            // send listener is replaced on every call, so a send always posts against the latest
            // comment.
            mInputDialog.show();
            mInputDialog.setContent("");
            mInputDialog.setHint(String.format("回复%s：", comment.getAuthor().getNickname()));
            mInputDialog.setSendListener(new InputLayout.InputListener() {
                @Override
                public void onSendClick(CharSequence value) {
                    mInputDialog.dismiss();
                    // The list is disabled while sending. postComment enables it again on empty
                    // input, on a reply while the view exists, or on error.
                    mRecyclerView.setEnabled(false);
                    postComment(value.toString().trim());
                }
            });
        }
    }

    private void postComment(String content) {
        // The caller trims the text, so input of only whitespace is rejected here without a
        // request.
        if (TextUtils.isEmpty(content)) {
            mRecyclerView.setEnabled(true);
            Toost.message("回复内容不能为空");
        } else {
            // A blocking dialog stays up until the publish call returns, whether it succeeds or
            // fails.
            final BlockDialog dialog = BlockDialog.create(getActivity());
            dialog.show();

            Subscription subscription = Api.getCommunityApi().publishComment(mComment.modelId, mComment.modelType,
                    content).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(getHandler())).
                    subscribe(new Action1<CommunityApi.PublishResult>() {
                        @Override
                        public void call(CommunityApi.PublishResult result) {
                            dialog.dismiss();
                            if (result.isSuccess()) {
                                // A full reload starts, and the returned reply is also added at
                                // once to the row at mPosition. The child list is created if it is
                                // missing.
                                requestData(LoadType.Refresh);
                                if (result.data != null) {
                                    if (((CommentListAdapter) mRecyclerView.getAdapter()).getItem(mPosition).getAppRelated().getChildComments() == null) {
                                        ArrayList<SocialModel> comments = new ArrayList<>();
                                        comments.add(result.data);
                                        ((CommentListAdapter) mRecyclerView.getAdapter()).getItem(mPosition).
                                                getAppRelated().setChildComments(comments);
                                    } else {
                                        ((CommentListAdapter) mRecyclerView.getAdapter()).getItem(mPosition).
                                                getAppRelated().getChildComments().add(result.data);

                                    }
                                    // Only the changed row is rebound.
                                    mRecyclerView.getAdapter().notifyItemChanged(mPosition);
                                }
                                Toost.message("发送成功");
                            } else {
                                Toost.message(result.getMessage());
                            }
                            // Views are touched only while the view exists, because the callback
                            // can arrive after it is destroyed.
                            if (isViewCreated()) {
                                mRecyclerView.setEnabled(true);
                                mInputDialog.setContent("");
                                mComment = null;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            if (isViewCreated()) {
                                mRecyclerView.setEnabled(true);
                            }
                            Toost.message("发送失败");
                        }
                    });
            addSubscription(subscription);
        }
    }
}
