/*
 * Sets the user agreement layout as an activity's content; the three helper methods it calls have
 * empty bodies, so nothing else happens.
 */
package com.beltaza.app.ui.welcome;

import android.os.Bundle;

import com.obvezo.appbase.app.BaseActivity;
import com.beltaza.app.R;

/**
 * description : 用户协议条款
 */
public class PrivacyProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_protocol);
        initView();
        initData();
        moveDots();
    }

    private void moveDots() {
    }

    private void initData() {
    }

    private void initView() {
    }
}
