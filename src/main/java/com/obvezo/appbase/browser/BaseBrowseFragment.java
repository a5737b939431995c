package com.obvezo.appbase.browser;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvezo.appbase.app.BaseExtraKeys;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;

/**
 * A screen showing a web page: the url and title come in the arguments (BaseExtraKeys.KEY_URL,
 * KEY_TITLE). Subclasses give the content (with mWebView and mProgressBar) and load the page;
 * back goes back in the page's history first.
 */
public abstract class BaseBrowseFragment extends BaseFragment {

    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected TextView mTitleView;
    protected String mUrl;
    protected String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(BaseExtraKeys.KEY_URL);
            mTitle = args.getString(BaseExtraKeys.KEY_TITLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(savedInstanceState);
    }

    /**
     * Sets up the toolbar: by default a back button and the title in the middle.
     */
    protected void initToolBar(Bundle savedInstanceState) {
        Toolbar toolbar = getToolBar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mTitleView = UiUtils.setCenterTitle(getActivity(), toolbar, getName());
    }

    @Override
    protected String getName() {
        return mTitle == null ? "" : mTitle;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
