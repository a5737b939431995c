package com.beltaza.app.ui.charging.nav;

import android.os.Bundle;

import com.obvezo.appbase.app.BaseActivity;

/**
 * In-app voice navigation screen. It hosts NaviFragment and hands it the intent extras
 * (startlnt/startlng, endlnt/endlng) as arguments.
 */
public class NaviActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            NaviFragment fragment = new NaviFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}
