/*
 * Shows a points-earning web page with a close button and a centered title. A right-hand text
 * button opens the points-explanation page in BrowseFragment with hideShareView set. onViewCreated
 * drops the base class's WebViewClient and uses a BaseChromeClient to drive the progress bar
 * before loading mUrl.
 */
package com.beltaza.app.ui.browse;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.browser.BaseChromeClient;
import com.beltaza.app.Constants;
import com.beltaza.app.R;
import com.beltaza.app.ui.BaseBrowseFragment;

public class EarnScoreBrowseFragment extends BaseBrowseFragment {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing null puts back the WebView's default client, so none of the base class's URL
        // handling applies to this page.
        mWebView.setWebViewClient(null);
        mWebView.setWebChromeClient(new BaseChromeClient(mProgressBar));
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void initToolBar(Bundle savedInstanceState) {
        Toolbar toolBar = getToolBar();
        toolBar.setNavigationIcon(R.drawable.ic_toolbar_close_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        UiUtils.setCenterTitle(getActivity(), toolBar, getName());
        // Inflated against the toolbar but not attached, so its layout params are
        // Toolbar.LayoutParams and can be changed before addView.
        TextView rightView = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_right_text, toolBar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) rightView.getLayoutParams();
        // Pins the button to the trailing edge, vertically centered.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        rightView.setText("积分说明");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", Constants.H5Url.URL_CREDIT_INTRODUCTION);
                bundle.putString("title", "积分说明");
                bundle.putBoolean("hideShareView", true);
                Activities.startActivity(getActivity(), BrowseFragment.class, bundle);
            }
        });
        toolBar.addView(rightView);
    }

    @Override
    protected String getName() {
        return "赚取积分";
    }
}
