/*
 * Shows one social post as a list header above its comments, and lets the user like the post,
 * comment on it, and reply to or delete comments. The post comes either whole in the arguments or
 * as an id and type. In both cases the presenter is asked for the detail, and showPostDetail
 * rebuilds the header and then requests the comment list. User actions go to the presenter and
 * return through the success and failure callbacks, which patch the adapter and the counts in
 * mPostDetail in place instead of reloading. Any such change sets mDataChanged, so on back the
 * updated post is returned as the activity result and also posted on the event bus.
 */
package com.beltaza.app.ui.common.postDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.style.DynamicDrawableSpan;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.pan.InputDialog;
import com.obvezo.appbase.pan.InputLayout;
import com.obvezo.appbase.pan.PanListener;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.LinkMovementMethod;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.AdorableStatus;
import com.beltaza.app.bean.CommentInfo;
import com.beltaza.app.bean.SocialAction;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.SocialModelSummary;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.charging.panel.comment.Dialogs;
import com.beltaza.app.ui.community.CommunityAction;
import com.beltaza.app.ui.my.mainpage.DeleteDialog;
import com.beltaza.app.ui.my.mainpage.DynamicCommon;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.view.AddressInfoView;
import com.beltaza.app.ui.view.AdorableView;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.ui.view.VideoView;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.utils.JsonVehicle;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.beltaza.app.ui.community.SocialActionType;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.squareup.otto.Subscribe;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePostDetailFragment<V extends BaseDetailView, T extends BaseDetailPresenter<V>> extends
		BaseMVPFragment<V, T> implements View.OnClickListener, PostDetailAdapter.OnCommentClickListener,
		BaseDetailView<T> {

	@Bind(R.id.brand_name)
	TextView mBrandName;

	@Bind(R.id.brand_name_layout)
	RelativeLayout mBrandNameLayout;

	@Bind(R.id.list)
	RecyclerView mListView;

	@Bind(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;

	@Bind(R.id.image_top)
	ImageView mImageTop;

	@Bind(R.id.like)
	ImageView mLike;

	/**
	 * Header view holding the post itself. It is inflated once by initPostHeader and refilled on
	 * later calls.
	 */
	protected View mPostInfoView;

	protected UserInfoView mUserInfo;

	protected TextView mContent;

	protected GridView mImageGrid;

	protected VideoView mVideoView;

	protected AddressInfoView mAddressInfo;

	protected AdorableView mAdorableView;

	protected PostDetailAdapter mAdapter;

	protected InputDialog mInputDialog;

	/**
	 * Local copy of the post that every callback edits. It is replaced whole by showPostDetail and
	 * sent back to the caller on back when mDataChanged is set.
	 */
	protected SocialModel mPostDetail;

	/**
	 * Request code for the user page opened from the author icon; onActivityResult matches on it
	 * to take back an updated author.
	 */
	public final int REQUEST_CODE_USER_INFO = 10;

	/**
	 * Set by every local change to the post: like, comment, delete, follow, author update.
	 * onBackPressed reads it to decide whether to return a result.
	 */
	protected boolean mDataChanged;

	/**
	 * Comment being replied to, or null when the new comment goes to the post itself.
	 * showOnPostCommentSucc uses it to decide where the new comment is placed.
	 */
	protected SocialModel mClickedComment;

	/**
	 * Id and type used to query the post when no post object was passed in. showPostDetail also
	 * refreshes them so a retry queries the same post.
	 */
	protected String mModelId;

	protected int mModelType;

	/**
	 * Full display height in pixels, read in onCreate. It is used with the input panel height to
	 * work out how far to scroll.
	 */
	protected int mWindowHeight;

	/**
	 * Screen y of the comment the user tapped to reply to; 0 means no scroll is pending when the
	 * input panel opens.
	 */
	protected int mTouchY = 0;

	/**
	 * Backing list handed to the adapter in initPostInfo; showCommentList later replaces the
	 * adapter's data through resetData.
	 */
	private List<SocialModel> mPostDetailList = new ArrayList<>();

	/**
	 * One player manager for the header's video view; its item-change callback does nothing.
	 */
	private SingleVideoPlayerManager mVideoPlayerManager = new SingleVideoPlayerManager(
			new PlayerItemChangeListener() {
				@Override
				public void onPlayerItemChanged(MetaData metaData) {
				}
			});

	@Override
	public void onDestroyView() {
		// The adapter reference is dropped and detached from the list before the base class tears
		// the view down.
		mAdapter = null;
		mListView.setAdapter(null);
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Point outSize = new Point();
		// The size is the default display's size, so mWindowHeight is the screen height, not the
		// fragment's own height.
		wm.getDefaultDisplay().getSize(outSize);
		mWindowHeight = outSize.y;
		mPostDetail = (SocialModel) bundle.getSerializable("data");
		// A passed-in post lets the page show right away with a progress dialog while fresh data
		// loads. Otherwise only the id and type are known, with the type defaulting to 2, and the
		// page stays in its loading status.
		if (mPostDetail != null) {
			showProcessDialog();
			mPresenter.queryPostDetail(mPostDetail.modelId, mPostDetail.modelType);
		} else {
			mModelId = bundle.getString("topicModelId");
			mModelType = bundle.getInt("topicModelType", 2);
			mPresenter.queryPostDetail(mModelId, mModelType);
		}
	}

	@Override
	protected Status getCurrentStatus() {
		// Normal status when a post was passed in, so its header is drawn at once. Otherwise the
		// page shows loading until showPostDetail switches it to normal.
		return mPostDetail != null ? Status.STATUS_NORMAL : Status.STATUS_LOADING;
	}

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_post_detail;
	}

	@Override
	protected void initView(View parent) {
		TranslucentStatusCompat.requestTranslucentStatus(getActivity());
		UiUtils.requestStatusBarLight(this, true);
		mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
		// Pulling to refresh reloads only the comment list, not the post itself.
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mPresenter.queryCommentList(mPostDetail.modelId, mPostDetail.modelType);
			}
		});
		initToolbar();
		// Any exception along this chain hides the whole brand row instead of failing the view
		// setup, for example a null author or a brand lookup that finds nothing.
		try {
			mBrandName.setText(JsonVehicle.getBrand(mPostDetail.author.getAccountInfo().getCerCar().getId())
					.getName());
		} catch (Exception e) {
			mBrandNameLayout.setVisibility(View.GONE);
		}
		mInputDialog = InputDialog.create(this, null);
		// Comment input is capped at 200 characters.
		mInputDialog.setMaxLength(200, false);
		mInputDialog.setInputStatusChangeListener(new InputDialog.InputStatusChangeListener() {
			@Override
			public void onStatusChange(int status, int height) {
				// Scroll the touched comment above the input panel once it opens
				if ((status == PanListener.STATUS_KEY_PAN || status == PanListener.STATUS_EMOJI_PAN) && mTouchY != 0) {
					// Scrolls the list so the tapped point sits just above the panel. Example:
					// window 1920, panel height 800, touchY 1500; the visible area ends at 1120,
					// so the list scrolls by 380. mTouchY is then reset so the scroll happens once
					// per tap.
					mListView.smoothScrollBy(0, mTouchY - (mWindowHeight - height));
					mTouchY = 0;
				}
			}
		});
		initPostInfo();
		// The retry after a network error queries the post by the same rule as onCreate: the post
		// object's id if there is one, otherwise the stored id and type.
		setNetworkErrorClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchStatus(Status.STATUS_LOADING);
				if (mPostDetail != null)
					mPresenter.queryPostDetail(mPostDetail.modelId, mPostDetail.modelType);
				else
					mPresenter.queryPostDetail(mModelId, mModelType);
			}
		});
	}

	private void initToolbar() {
		Toolbar toolbar = getToolBar();
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow goes through the activity's back handling instead of finishing
				// directly.
				getActivity().onBackPressed();
			}
		});
		UiUtils.setCenterTitle(getActivity(), toolbar, getName());
	}

	private void initPostInfo() {
		mAdapter = new PostDetailAdapter(this, mPostDetailList);
		mAdapter.setOnCommentClickListener(this);
		mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		CommonUtils.setRecyclerViewLoadMore(mAdapter, mListView);
		// Keeps the post header visible when the comment list is empty, with the white empty view
		// shown below it.
		mAdapter.setShowHeaderFooterWhenEmpty(true);
		View emptyView = CommonUtils.getEmptyView(mLayoutInflater, mListView, "快来发表你的评论吧", 0);
		emptyView.setBackgroundColor(Color.WHITE);
		mAdapter.setEmptyView(emptyView);
		mListView.setAdapter(mAdapter);
		mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int scrollY = CommonUtils.getRecyclerViewScrollY(recyclerView);
				// The back-to-top button shows once the list has scrolled more than half of the
				// height given by AndroidUtils.getHeight; for example, past 960 pixels when that
				// height is 1920.
				if (scrollY > AndroidUtils.getHeight(getContext()) / 2) {
					mImageTop.setVisibility(View.VISIBLE);
				} else {
					mImageTop.setVisibility(View.GONE);
				}
			}
		});

		// Without a post yet, the header is built later by showPostDetail once the detail arrives.
		if (mPostDetail != null) {
			initPostHeader();
		}
	}

	@Override
	protected String getName() {
		return "帖子详情";
	}

	protected void initPostHeader() {
		// Only the first call inflates the header and adds it to the adapter; later calls reuse
		// the cached child views and just refill them.
		if (mPostInfoView == null) {
			mPostInfoView = mLayoutInflater.inflate(R.layout.item_dynamic_detail, mListView, false);
			mAdapter.addHeaderView(mPostInfoView);
			mUserInfo = (UserInfoView) mPostInfoView.findViewById(R.id.user_info);
			mContent = ((TextView) mPostInfoView.findViewById(R.id.content));
			mImageGrid = ((GridView) mPostInfoView.findViewById(R.id.image_grid));
			mVideoView = ((VideoView) mPostInfoView.findViewById(R.id.video_view));
			mAddressInfo = ((AddressInfoView) mPostInfoView.findViewById(R.id.address_info));
			mAdorableView = ((AdorableView) mPostInfoView.findViewById(R.id.adorab_layout));
			mPostInfoView.findViewById(R.id.empty_layout).setVisibility(View.GONE);
		}
		if (mPostDetail.author != null) {
			mUserInfo.initViewHolder(this, mPostDetail.author, true, mPostDetail.ctime);
		}
		// The more button opens the community action menu with the post wrapped in a
		// TimelineModel; the chosen action comes back through onNotify.
		mUserInfo.setMoreBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimelineModel model = new TimelineModel();
				model.modelData = mPostDetail;
				new CommunityAction(BasePostDetailFragment.this, model, false).show();
			}
		});

		mUserInfo.setIconClickListenrt(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The author is passed to the user page under "user", the same key
				// onActivityResult reads back.
				bundle.putSerializable("user", mPostDetail.author);
				bundle.putString("action", BasePostDetailFragment.class.getSimpleName());
				Activities.startActivity(BasePostDetailFragment.this, UserPageFragment.class, bundle,
						REQUEST_CODE_USER_INFO);
			}
		});

		// Topic links are parsed out of the raw content first; label click spans and emoji images
		// sized to the text size are then added to the same builder.
		TopicLinkParser parser = new TopicLinkParser(mPostDetail.content);
		SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());
		DynamicCommon.addLabelClickSpan(getActivity(), builder, parser);
		EmojiconHandler.addEmojis(getActivity(), builder, (int) mContent.getTextSize(), DynamicDrawableSpan.ALIGN_BASELINE, (int) mContent.getTextSize());
		mContent.setText(builder);
		mContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press copies the raw content, not the styled text with spans.
				Dialogs.copy(getActivity(), mPostDetail.content);
				return true;
			}
		});
		// Needed so the click spans added above respond to taps.
		mContent.setMovementMethod(LinkMovementMethod.getInstance());
		DynamicCommon.setImageAdapter(this, mImageGrid, mPostDetail.images, false);
		mVideoView.initViewHolder(this, mVideoPlayerManager, mPostDetail.videos);

		mAddressInfo.initViewData(this, mPostDetail.adorableStatus != null && mPostDetail.adorableStatus.adored,
				mPostDetail.cityCode, mPostDetail.cityCode);
		// The row's own like and comment buttons are hidden here; the fragment's like button and
		// comment input handle these actions.
		mAddressInfo.mCommentButton.setVisibility(View.GONE);
		mAddressInfo.mLikeButton.setVisibility(View.GONE);
		// An empty status with an empty user list is filled in so that later like toggles can read
		// adored and add or remove users without a null check.
		if (mPostDetail.getAdorableStatus() == null) {
			AdorableStatus adorableStatus = new AdorableStatus();
			adorableStatus.adoredUserList = new ArrayList<>(0);
			mPostDetail.setAdorableStatus(adorableStatus);
		}
		mAdorableView.initViewData(this, mPostDetail);
		// Image level 1 shows the liked state and 0 the unliked one; showOnSwitchLikeSucc uses the
		// same mapping.
		mLike.setImageLevel(mPostDetail.getAdorableStatus().adored ? 1 : 0);
	}

	/**
	 * Returns true when the user is not logged in, after starting login. Callers go on with the
	 * action only when it returns false.
	 */
	protected boolean goLogin() {
		boolean needLogin = false;
		if (!App.isLogin()) {
			Actions.login(this, -1);
			needLogin = true;
		}
		return needLogin;
	}

	@Subscribe
	@Override
	public void onNotify(Notify type) {
		super.onNotify(type);
		switch (type.getType()) {
		// A post action chosen in the community menu arrives here with its SocialAction in the
		// extra and is applied to the local copy.
		case NotifyType.TYPE_POST_ACTION:
			SocialAction action = (SocialAction) type.getExtra();
			doAction(action);
			break;
		}
	}

	/**
	 * Update local data
	 */
	private void doAction(SocialAction action) {
		// The flag is set before the switch, so any action marks the post as changed, including a
		// delete that finishes the screen.
		mDataChanged = true;
		switch (action.action) {
		case SocialActionType.FOLLOW:
			mPostDetail.author.setIsFollow(1);
			break;
		case SocialActionType.UNFOLLOW:
			mPostDetail.author.setIsFollow(0);
			break;
		case SocialActionType.COLLECT:
			mPostDetail.favoriteStatus.setFavorite(true);
			break;
		case SocialActionType.UNCOLLECT:
			mPostDetail.favoriteStatus.setFavorite(false);
			break;
		case SocialActionType.DELETE:
			getActivity().finish();
			break;
		case SocialActionType.HIDE:
			mPostDetail.adminStatus.hide = true;
			break;
		case SocialActionType.UNHIDE:
			mPostDetail.adminStatus.hide = false;
			break;
		}
	}

	/**
	 * Called by the adapter when a comment row is tapped. A tap on a reply targets that reply,
	 * otherwise the top-level comment. The user's own comment offers deletion; anyone else's
	 * comment opens the input panel to reply.
	 */
	@Override
	public void onClick(final SocialModel rootComment, final SocialModel childComment, int touchY, int position,
			boolean isCommentOfComment) {
		if (!App.isLogin()) {
			Actions.login(this);
		} else {
			final SocialModel clickedComment;
			if (childComment == null) {
				clickedComment = rootComment;
			} else {
				clickedComment = childComment;
			}
			mClickedComment = clickedComment;
			AccountUser user = App.getAccountUser();
			if (user.equals(clickedComment.author)) {
				final SocialModel targetComment = clickedComment;
				DeleteDialog.create(BasePostDetailFragment.this, new OnItemClickListener() {
					@Override
					public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
						// Only the first dialog item deletes; any other item leaves the dialog
						// open and does nothing.
						if (position == 0) {
							showProcessDialog();
							mPresenter.deleteComment(targetComment);
							dialog.dismiss();
						}
					}
				}, false);
			} else {
				// The tap position is kept so the input status listener can scroll the comment
				// above the panel.
				mTouchY = touchY;
				mInputDialog.show();
				mInputDialog.setContent("");
				mInputDialog.setHint("回复" + clickedComment.getAuthor().getNickname() + ":");
				final SocialModel targetComment = clickedComment;
				mInputDialog.setSendListener(new InputLayout.InputListener() {
					@Override
					public void onSendClick(CharSequence content) {
						// The reply is posted under the tapped comment's id and its own model
						// type.
						postComment(content, targetComment, targetComment.getModelType());
					}
				});
			}
		}
	}

	/**
	 * The input dialog is closed before the request, so the progress dialog is what the user sees
	 * while it runs.
	 */
	protected void postComment(CharSequence content, SocialModel clickedComment, int modelType) {
		showProcessDialog();
		mInputDialog.dismiss();
		mPresenter.postComment(clickedComment.modelId, content.toString(), modelType);
	}

	@Override
	public boolean onBackPressed() {
		if (mDataChanged) {
			Intent intent = new Intent();
			intent.putExtra("data", mPostDetail);
			getActivity().setResult(Activity.RESULT_OK, intent);
			// The post goes back both as the activity result under "data" and as a post-update
			// notification on the bus.
			EventBus.bus().post(new NotifyType(NotifyType.TYPE_POST_UPDATE, mPostDetail));
		}
		return super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_CODE_USER_INFO:
				// Only a non-null user returned from the user page replaces the author and marks
				// the post as changed.
				AccountUser user = (AccountUser) data.getSerializableExtra("user");
				if (user != null) {
					mPostDetail.author = user;
					mDataChanged = true;
				}
				break;
			}
		}
	}

	@Override
	@OnClick({ R.id.input_comment, R.id.like, R.id.image_top })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_top:
			mListView.smoothScrollToPosition(0);
			break;
		case R.id.like:
			if (!goLogin()) {
				showProcessDialog();
				// Asks for the opposite of the current liked state. adorableStatus is non-null
				// here because initPostHeader fills it in when missing.
				mPresenter.switchLikeStatus(mPostDetail.modelId, !mPostDetail.adorableStatus.adored,
						mPostDetail.getModelType());
			}
			break;
		case R.id.input_comment:
			if (!goLogin()) {
				// Clearing mClickedComment makes showOnPostCommentSucc append the new comment as a
				// top-level row.
				mClickedComment = null;
				mTouchY = 0;
				mInputDialog.show();
				mInputDialog.setContent("");
				mInputDialog.setHint("说点什么...");
				mInputDialog.setSendListener(new InputLayout.InputListener() {
					@Override
					public void onSendClick(CharSequence content) {
						postComment(content, mPostDetail, mPostDetail.getModelType());
					}
				});
			}
			break;
		case R.id.tv_load_more_failure:
			// Retries loading the next page when the click comes from the load-more failure view.
			mAdapter.reloadMore();
			break;
		}
	}

	@Override
	public void showPostDetail(SocialModel model) {
		switchStatus(Status.STATUS_NORMAL);
		CommonUtils.stopRefresh(mRefreshLayout);
		// A spot on the post already held is carried over when the fresh model has none.
		if (model.spot == null && mPostDetail != null && mPostDetail.spot != null)
			model.spot = mPostDetail.spot;
		mPostDetail = model;
		this.mModelId = mPostDetail.modelId;
		this.mModelType = mPostDetail.modelType;
		initPostHeader();
		// The comment list is requested only after the detail has arrived, so the comments always
		// belong to the post now shown.
		mPresenter.queryCommentList(model.modelId, model.modelType);
	}

	@Override
	public void showOnQueryDetailFail(String error) {
		dismissProcessDialog();
		// Error status shows the network error view, whose listener retries the query.
		switchStatus(Status.STATUS_ERROR);
		CommonUtils.stopRefresh(mRefreshLayout);
		Toost.warning(error);
	}

	@Override
	public void showCommentList(List<SocialModel> commentList) {
		dismissProcessDialog();
		CommonUtils.stopRefresh(mRefreshLayout);
		// The adapter gets the sorted list, while the post keeps the list as received, with its
		// size as the comment count.
		mAdapter.resetData(com.beltaza.app.ui.common.CommonUtils.sortCommentList(commentList));
		mPostDetail.commentInfo.commentList = commentList;
		mPostDetail.commentInfo.commentNumber = commentList.size();
	}

	@Override
	public void showOnQueryCommentFail(String error) {
		dismissProcessDialog();
		CommonUtils.stopRefresh(mRefreshLayout);
		Toost.warning(error);
	}

	@Override
	public void showOnSwitchLikeSucc(boolean like) {
		dismissProcessDialog();
		mLike.setImageLevel(like ? 1 : 0);
		mPostDetail.adorableStatus.adored = like;
		// Example: 5 likes; liking puts the current user first in the list and makes the count 6,
		// and unliking removes that user by equals and makes it 5 again.
		if (like) {
			mPostDetail.adorableStatus.adoredUserList.add(0, App.getAccountUser());
			mPostDetail.adorableStatus.adoredNumber += 1;
		} else {
			mPostDetail.adorableStatus.adoredUserList.remove(App.getAccountUser());
			mPostDetail.adorableStatus.adoredNumber -= 1;
		}
		// The like view is only redrawn once the header exists.
		if (mAdorableView != null)
			mAdorableView.initViewData(this, mPostDetail);
		mDataChanged = true;
	}

	@Override
	public void showOnSwitchLikeFail(String error) {
		dismissProcessDialog();
		Toost.warning(error);
	}

	@Override
	public void showOnDeleteCommentSucc(SocialModel comment) {
		dismissProcessDialog();
		mDataChanged = true;
		SocialModelSummary rootComment = comment.getRootComment();
		SocialModelSummary rawComment = comment.getRawComment();
		// A comment with a root or raw parent is a reply, stored in its parent row's child list.
		// Otherwise it is a top-level row and is removed from the adapter directly.
		if (rootComment != null || rawComment != null) {
			SocialModelSummary parent = rootComment == null ? rawComment : rootComment;
			List<SocialModel> commentList = mAdapter.getData();
			// If no row matches the parent's id, position stays 0 and the first row is refreshed.
			int position = 0;
			for (int i = 0; i < commentList.size(); i++) {
				SocialModel m = commentList.get(i);
				if (m.modelId.equals(parent.modelId)) {
					m.getAppRelated().getChildComments().remove(comment);
					position = i;
					break;
				}
			}
			mAdapter.notifyItemChangedIgnoreHeader(position);
		} else {
			mAdapter.remove(comment);
		}
		// The post's count and list are updated here too, so no reload is needed.
		removePostComment(comment);
	}

	@Override
	public void showOnDeleteCommentFail(String error) {
		dismissProcessDialog();
		Toost.warning(error);
	}

	@Override
	public void showOnPostCommentSucc(SocialModel data) {
		dismissProcessDialog();
		mDataChanged = true;
		// The count and list are updated before the adapter, whichever of the three placements
		// below applies.
		addPostComment(data);
		if (mClickedComment != null) {
			SocialModelSummary rawComment = mClickedComment.getRawComment();
			// The tapped comment is itself a reply. The new comment goes into the child list of
			// the top-level row whose id matches its raw comment, or else its root comment, and
			// that row is redrawn.
			if (rawComment != null) {
				List<SocialModel> modelList = mAdapter.getData();
				int position = 0;
				outter: for (int j = 0; j < modelList.size(); j++) {
					SocialModel root = modelList.get(j);
					if (root.modelId.equals(rawComment.modelId)) {
						// 有可能第一级评论, 有可能第二级评论
						position = j;
						SocialModel.AppRelated appRelated = root.getAppRelated();
						List<SocialModel> childComments = appRelated.getChildComments();
						if (childComments == null) {
							childComments = new ArrayList<SocialModel>(1);
							appRelated.setChildComments(childComments);
						}
						childComments.add(data);
						break outter;
					} else if (root.modelId.equals(mClickedComment.getRootComment().modelId)) {
						// 有可能第二级评论
						position = j;
						SocialModel.AppRelated appRelated = root.getAppRelated();
						List<SocialModel> childComments = appRelated.getChildComments();
						if (childComments == null) {
							childComments = new ArrayList<SocialModel>(1);
							appRelated.setChildComments(childComments);
						}
						childComments.add(data);
						break outter;
					}
				}
				mAdapter.notifyItemChangedIgnoreHeader(position);
				return;
			}
			// The tapped comment is a top-level row: the reply is appended to its own child list
			// and the row is redrawn at its index in the adapter data.
			List<SocialModel> rootCommentModelList = mClickedComment.getAppRelated().getChildComments();
			if (rootCommentModelList == null) {
				rootCommentModelList = new ArrayList<SocialModel>(1);
				mClickedComment.getAppRelated().setChildComments(rootCommentModelList);
			}
			rootCommentModelList.add(data);
			mAdapter.notifyItemChangedIgnoreHeader(mAdapter.getData().indexOf(mClickedComment));
		} else {
			// A comment on the post itself becomes a new top-level row.
			mAdapter.addData(data);
		}
	}

	@Override
	public void showOnPostCommentFail(String error) {
		dismissProcessDialog();
		Toost.warning(error);
	}

	// 为了避免重新再更新一次评论列表, 更新数量并增加一条评论
	private void addPostComment(SocialModel data) {
		// The comment info and its list are created on first use, so the first comment counts as
		// 1.
		if (mPostDetail.commentInfo == null) {
			mPostDetail.commentInfo = new CommentInfo();
		}
		mPostDetail.commentInfo.commentNumber++;
		if (mPostDetail.commentInfo.commentList == null) {
			mPostDetail.commentInfo.commentList = new ArrayList<SocialModel>(1);
		}
		mPostDetail.commentInfo.commentList.add(data);
	}

	// 为了避免重新再更新一次评论列表, 更新数量并删除一条评论
	private void removePostComment(SocialModel comment) {
		// The count always drops by one, while the removal from the list matches the comment by
		// equals.
		mPostDetail.commentInfo.commentNumber--;
		if (mPostDetail.commentInfo.commentList != null) {
			mPostDetail.commentInfo.commentList.remove(comment);
		}
	}

}
