/*
 * Shows a contact screen with a back-arrow toolbar and three tappable rows. The phone number comes
 * from the service_phone string resource and is used twice: it is shown in mServicePhone and
 * passed to the dial confirm dialog. Clicks arrive in onClick, which switches on the row id; the
 * web site and the about page open through Actions helpers.
 */
package com.beltaza.app.ui.my.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.beltaza.app.Constants;
import com.beltaza.app.R;
import com.beltaza.app.ui.charging.charger.ChargingDialogs;
import com.beltaza.app.utils.Actions;

/**
 * 联系我们: the service phone (tap to dial after a confirm dialog), the company web site and the
 * about page.
 */
public class ContactUsFragment extends BaseFragment {

    @Bind(R.id.service_phone)
    TextView mServicePhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {
        return "联系我们";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_contact_us, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // This is the same resource the dial dialog uses below, so editing the string changes both
        // the shown number and the dialed number.
        mServicePhone.setText(getString(R.string.service_phone));
    }

    @OnClick({R.id.call_us_layout, R.id.website_layout, R.id.about_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_us_layout:
                // Dialing goes through a confirm dialog instead of opening the dialer directly.
                ChargingDialogs.dialConfirm(getActivity(), getString(R.string.service_phone));
                break;
            case R.id.website_layout:
                // The site row has its own Actions method, while the about row opens
                // Constants.H5Url.URL_ABOUT through the generic goLink.
                Actions.goChargerlink(getActivity());
                break;
            case R.id.about_layout:
                Actions.goLink(getActivity(), Constants.H5Url.URL_ABOUT);
                break;
        }
    }
}
