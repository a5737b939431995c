/*
 * Full-screen user agreement page, using the same layout as PrivacyProtocolActivity. It sets the
 * status bar light and shows getName() centred in the toolbar. Its navigation icon sends a back
 * press to the host activity, so leaving behaves like the system Back key.
 */
package com.beltaza.app.ui.welcome;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.beltaza.app.R;

/**
 * description : 用户协议条款
 */
public class PrivacyProtocolFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status is requested on the host activity when the fragment is created.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {
        return "用户协议";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot false keeps the view unattached so it can be returned for its parent to
        // add.
        return inflater.inflate(R.layout.activity_privacy_protocol, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        // getToolBar() is used without a null check, so the layout must supply a toolbar.
        Toolbar toolbar = getToolBar();

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });
    }
}
