/*
 * Shows one used-car listing as a web page in a BaseWebView. Once the listing's social details
 * arrive from the community API, the toolbar also gets share and comment-count controls. start
 * packs id, url and title into a Bundle. onCreate reads them and starts the detail request, and
 * onViewCreated connects a Native bridge between the page and this fragment before loading the
 * url. Results from screens the page opened come back through onActivityResult, which sends each
 * request code to either the web view or the bridge.
 */
package com.beltaza.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.INeedRefresh;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.BaseWebView;
import com.beltaza.app.ui.browse.Native;
import com.beltaza.app.ui.common.postDetail.SecondCarCommentFragment;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.dialog.share.ShareModel;
import com.beltaza.app.ui.dialog.share.SocialShareDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UsedCarFragment extends NetworkFragment<CommunityApi.SocialDetail> implements INeedRefresh {
	@Bind(R.id.webview)
	BaseWebView mWebView;
	@Bind(R.id.progressBar)
	ProgressBar mProgressBar;

	private TextView mCommentCount;
	private View mShareView;
	private View mShareLayout;
	private View mCollect;
	private Native mNative;
	private String mTitle;
	private String mId;
	private String mUrl;
	public static final String TYPE_USED_CARE = "type_used_car";

	/**
	 * The three start variants build the same arguments; they differ only in the caller type and
	 * whether a request code asks for a result.
	 */
	public static void start(BaseFragment from, String id, String url) {
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("url", url);
		b.putString("title", "车辆详情");
		Activities.startActivity(from, UsedCarFragment.class, b);
	}

	public static void start(BaseFragment from, String id, String url, int requestCode) {
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("url", url);
		b.putString("title", "车辆详情");
		Activities.startActivity(from, UsedCarFragment.class, b, requestCode);
	}

	public static void start(Activity from, String id, String url) {
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("url", url);
		b.putString("title", "车辆详情");
		Activities.startActivity(from, UsedCarFragment.class, b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TranslucentStatusCompat.requestTranslucentStatus(getActivity());
		mId = getArguments().getString("id");
		// An absent url becomes an empty string, so onViewCreated and refresh load no page; an
		// absent title falls back to the same text that start supplies.
		mUrl = getArguments().getString("url", "");
		mTitle = getArguments().getString("title", "车辆详情");
		// The detail request starts in onCreate, before any view exists.
		requestData(LoadType.New);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UiUtils.requestStatusBarLight(this, true);
		initToolbar();

		// Title updates from the page are ignored, so the fixed toolbar title stays; a hide
		// request only ever hides the share control and never shows it again.
		mNative = new Native(mWebView, mProgressBar, this, new Native.Listener() {
			@Override
			public void updateTitle(String title) {
			}

			@Override
			public void hideShare(boolean hide) {
				if (hide) {
					UsedCarFragment.this.hideShare();
				}
			}
		});
		mWebView.setListener(mNative);
		mWebView.setWebUrlLoadingInterface(mNative);
		// One Native object serves as listener, url-loading hook and JavaScript interface named
		// native, so page scripts and the fragment share its state.
		mWebView.addJavascriptInterface(mNative, "native");
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_used_car, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	public void onDestroyView() {
		mWebView.destroy();
		mNative = null;
		super.onDestroyView();
	}

	@Override
	protected void requestData(final LoadType loadType) {
		if (!isLoading()) {
			super.requestData(loadType);
			// The detail for mId is fetched on an io thread with the argument 4 and delivered
			// through PausedHandlerScheduler on the fragment's handler; addSubscription registers
			// the subscription. Calls made while a load is running are dropped by the isLoading
			// check.
			addSubscription(Api.getCommunityApi().getSocialDetail(mId, 4).subscribeOn(Schedulers.io()).
					observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<CommunityApi.SocialDetail>() {
				@Override
				public void call(CommunityApi.SocialDetail response) {
					response.setLoadType(loadType);
					onResponse(response);
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					Toost.networkWarning();
					onError(throwable);
				}
			}));
		}
	}

	@Override
	protected void onResponse(CommunityApi.SocialDetail response) {
		// Only a successful response builds the share bar; otherwise the server message is shown.
		// In both cases the base class handles the response afterwards.
		if (response.isSuccess()) {
			initShareBar(response.data);
		} else {
			Toost.message(response.getMessage());
		}
		super.onResponse(response);
	}

	@Override
	protected void onError(Throwable e) {
		super.onError(e);
		Ln.e(e);
	}

	@Override
	protected boolean hasData() {
		return true;
	}

	@Override
	protected String getName() {
		return "车辆详情";
	}

	private void initToolbar() {
		Toolbar toolbar = getToolBar();
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back navigation always returns RESULT_OK, so a caller that started this screen
				// with a request code sees success even when the user simply leaves.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
		UiUtils.setCenterTitle(getActivity(), getToolBar(), mTitle);
	}

	private void initShareBar(final SocialModel data) {
		Toolbar toolbar = getToolBar();
		// Inflating against the toolbar without attaching yields Toolbar.LayoutParams, which the
		// cast depends on; the gravity then places the bar at the end of the toolbar.
		mShareLayout = getActivity().getLayoutInflater().inflate(R.layout.header_collect_share_menu, toolbar, false);
		Toolbar.LayoutParams lp = (Toolbar.LayoutParams) mShareLayout.getLayoutParams();
		lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
		toolbar.addView(mShareLayout);
		mCollect = mShareLayout.findViewById(R.id.collect_layout);
		// Collecting is not offered on this screen; only share and the comment count stay visible.
		mCollect.setVisibility(View.GONE);
		mShareView = mShareLayout.findViewById(R.id.share_layout);
		mShareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocialShareDialog dialog = new SocialShareDialog(UsedCarFragment.this);
				dialog.setShareModel(new ShareModel(data, ShareModel.TYPE_SOCIAL_MODEL));
				dialog.show();
			}
		});

		mCommentCount = (TextView) mShareLayout.findViewById(R.id.comment_count);
		if (mCommentCount != null && data != null) {
			int count;
			// The displayed count is capped: 1500 comments show as 999, while 42 shows as 42.
			if (data.commentInfo.commentNumber <= 999) {
				count = data.commentInfo.commentNumber;
			} else {
				count = 999;
			}
			mCommentCount.setText(count + "");
		}

		View commentCountLayout = mShareLayout.findViewById(R.id.comment_count_layout);
		commentCountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SecondCarCommentFragment.start(UsedCarFragment.this, data);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code belongs to a screen the page opened through Native. The result goes
		// back either through a web view method or a JsBridge script run in the page.
		switch (requestCode) {
			case Native.REQUEST_CODE_LOGIN:
				mWebView.login(App.getToken());
				break;
			case Native.REQUEST_CODE_CONTACT_INFO:
				mWebView.doApply();
				break;
			case Native.REQUEST_CODE_PAYMENT:
				if (resultCode == Activity.RESULT_OK) {
					String result = data.getExtras().getString("pay_result");
					String showMsg = data.getExtras().getString("error_msg");
					// status maps pay_result to 0 for success, 1 for fail, 2 for cancel and 3 for
					// invalid. Missing or other text leaves -1, and then the error_msg extra is
					// shown unchanged.
					int status = -1;
					if (null != result) {
						if (result.equals("success")) {
							status = 0;
						} else if (result.equals("fail")) {
							status = 1;
						} else if (result.equals("cancel")) {
							status = 2;
						} else if (result.equals("invalid")) {
							status = 3;
						}
					}
					switch (status) {
						case 0:
							showMsg = getString(R.string.charge_success);
							break;
						case 1:
							showMsg = getString(R.string.charge_fail);
							break;
						case 2:
							showMsg = getString(R.string.charge_cancel);
							break;
						case 3:
							showMsg = getString(R.string.charge_invalid);
							break;
						default:
							break;
					}
					Toost.message(showMsg);
				} else {
					Toost.message(R.string.charge_cancel);
				}
				break;
			case Native.REQUEST_CODE_IMAGE_GALLERY:
				if (resultCode == Activity.RESULT_OK) {
					Bundle b = data.getExtras();
					ArrayList<Resource> pictList = (ArrayList<Resource>) b.getSerializable("select_result");
					// Only the first picked resource reaches the bridge. An empty list reports
					// nothing, while a cancelled pick reports null.
					if (pictList != null && pictList.size() > 0) {
						Resource resource = pictList.get(0);
						if (resource != null) {
							mNative.onSelectPhotoBack(resource);
						}
					}
				} else {
					mNative.onSelectPhotoBack(null);
				}
				break;
			case Native.REQUEST_BIND_PHONE:
				if (resultCode == Activity.RESULT_OK) {
					mWebView.loadUrl("javascript:JsBridge.bindMobile('success')");
				} else {
					mWebView.loadUrl("javascript:JsBridge.bindMobile('cancel')");
				}
				break;
			case Native.REQUEST_CODE_REDIRECT:
				mWebView.loadUrl("javascript:JsBridge.goback()");
				break;
			default:
				break;
		}
	}

	protected void hideShare() {
		// mShareView exists only after a successful response has built the share bar, and the view
		// must still be alive, so hide requests that come earlier are ignored.
		if (mShareView != null && isViewCreated()) {
			mShareView.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh() {
		// Refreshing reloads only the page; the social details and the share bar are not fetched
		// again.
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	@Override
	@Subscribe
	public void onNotify(Notify type) {
		super.onNotify(type);
	}
}
