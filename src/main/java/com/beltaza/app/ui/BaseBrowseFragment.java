/*
 * App-level web-browsing fragment built on a library base fragment. onCreate reads a hideShareView
 * argument, the content layout supplies a web view and progress bar, and the page at mUrl loads
 * once the views are bound. The toolbar gets a close button, a centered title and a share button.
 * The share button gathers share data from the page, with fallbacks, and opens a share dialog.
 * mShareView is cleared in onDestroyView, so hideShare does nothing after that.
 */
package com.beltaza.app.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.UiUtils;
import com.beltaza.app.Constants;
import com.beltaza.app.R;
import com.beltaza.app.ui.dialog.share.OutLinkShareData;
import com.beltaza.app.ui.dialog.share.ShareModel;
import com.beltaza.app.ui.dialog.share.SocialShareDialog;
import com.beltaza.app.utils.SocialBrandSearch;

public class BaseBrowseFragment extends com.obvezo.appbase.browser.BaseBrowseFragment {

    protected boolean mHideShare = false;
    protected View mShareView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false, so the share button shows unless the arguments ask to hide it.
            mHideShare = bundle.getBoolean("hideShareView", false);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_browse, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the layout's webview to be a BaseWebView; the share click casts it
        // again to read the page's share fields.
        mWebView = (BaseWebView) view.findViewById(R.id.webview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // mUrl comes from the base class and is loaded only after both views are bound.
        mWebView.loadUrl(mUrl);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    @Override
    protected void initToolBar(Bundle savedInstanceState) {
        final Toolbar toolbar = getToolBar();
        // Navigation finishes the whole activity rather than stepping back through web history.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_close_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitleView = UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        mTitleView.setMaxEms(10);

        // Inflating with the toolbar as parent but without attaching gives the view
        // Toolbar.LayoutParams, which the next line's cast depends on; it is then added by hand.
        View headerMenu = getLayoutInflater(savedInstanceState).inflate(R.layout.header_collect_share_menu, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) headerMenu.getLayoutParams();
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getToolBar().addView(headerMenu);

        View collect = headerMenu.findViewById(R.id.collect_layout);
        // The collect and comment-count parts of the shared menu layout are hidden, leaving only
        // the share button.
        collect.setVisibility(View.GONE);
        View commentCountLayout = headerMenu.findViewById(R.id.comment_count_layout);
        commentCountLayout.setVisibility(View.GONE);
        mShareView = headerMenu.findViewById(R.id.share_layout);
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutLinkShareData data = new OutLinkShareData();
                BaseWebView webView = (BaseWebView) mWebView;
                if (webView != null) {
                    String shareImage = webView.getShareImgUrl();
                    // Each field falls back from the page's share value to the fragment's own
                    // value and then to the web view's, e.g. with no share title and an empty
                    // mTitle the title becomes webView.getTitle(), and content then copies that
                    // title if the description and mTitle are empty too.
                    if (TextUtils.isEmpty(shareImage)) {
                        shareImage = getDefaultImage();
                    }
                    String title = webView.getShareTitle();
                    if (TextUtils.isEmpty(title)) {
                        title = mTitle;
                    }
                    if (TextUtils.isEmpty(title)) {
                        title = webView.getTitle();
                    }
                    String content = webView.getShareDesc();
                    if (TextUtils.isEmpty(content)) {
                        content = mTitle;
                    }
                    if (TextUtils.isEmpty(content)) {
                        content = title;
                    }
                    String url = webView.getShareLink();
                    if (TextUtils.isEmpty(url)) {
                        url = mUrl;
                    }
                    if (TextUtils.isEmpty(url)) {
                        url = webView.getUrl();
                    }

                    data.setUrl(url);
                    data.setImageUrl(shareImage);
                    data.setTitle(title);
                    data.setContent(content);

                    SocialShareDialog socialShareDialog = new SocialShareDialog(BaseBrowseFragment.this);
                    socialShareDialog.setShareModel(new ShareModel(data, ShareModel.TYPE_OUT_LINK));
                    socialShareDialog.show();
                }
            }
        });

        // The click listener is set before hiding, so hiding only removes the button from view.
        if (mHideShare) {
            mShareView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the share image from the app config, or the launcher icon under Constants.HOST_FILE
     * when that is empty.
     */
    private String getDefaultImage() {
        String defaultIage = SocialBrandSearch.getAppConfig().getShareDefaultImage();
        return TextUtils.isEmpty(defaultIage) ? Constants.HOST_FILE + "/img/ic_launcher.png" : defaultIage;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference once the view hierarchy is gone, which is why hideShare checks
        // for null.
        mShareView = null;
    }

    protected void hideShare() {
        if (mShareView != null) {
            mShareView.setVisibility(View.GONE);
        }
    }


}
