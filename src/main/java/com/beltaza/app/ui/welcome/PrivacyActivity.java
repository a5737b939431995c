/*
 * Privacy prompt with agree and disagree buttons and two links. Agree opens WelcomeActivity and
 * finishes. Disagree only finishes, and nothing is stored. The links open PrivacyProtocolFragment
 * and PrivacyPolicyFragment through Activities.startActivity with an empty Bundle. When DBUtils
 * holds a value for LOGIN_GUIDE, onCreate starts GuidePageActivity and finishes, and that activity
 * in turn forwards to WelcomeActivity.
 */
package com.beltaza.app.ui.welcome;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;
import com.beltaza.app.R;
import com.beltaza.app.ui.DBKeys;

/**
 * description : 隐私弹出框
 */
public class PrivacyActivity extends BaseActivity {

    private TextView btnAgree, btnDisagree, btnProtocol,btnPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status is requested before the layout is set.
        TranslucentStatusCompat.requestTranslucentStatus(this);

        if (DBUtils.read(DBKeys.LOGIN_GUIDE) != null) {
            Intent intent =new Intent(this,GuidePageActivity.class);
            startActivity(intent);
            finish();
        }

        setContentView(R.layout.activity_privacy);
        initView();
        initData();
        moveDots();
    }

    private void moveDots() {
    }

    private void initData() {
    }

    private void initView() {
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_privacy_agree);
        // setCompoundDrawables uses the bounds as given, so each drawable needs explicit bounds,
        // here 400 by 130 pixels, to be drawn at all.
        drawable.setBounds(0, 0, 400, 130);
        Drawable drawable2 = getResources().getDrawable(
                R.drawable.ic_privacy_disagree);
        drawable2.setBounds(0, 0, 400, 130);

        btnAgree=this.findViewById(R.id.privacy_btn_agree);
        // The image goes on the right-hand side of the button text.
        btnAgree.setCompoundDrawables(null, null, drawable, null);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(PrivacyActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btnDisagree=this.findViewById(R.id.privacy_btn_disagree);
        btnDisagree.setCompoundDrawables(null, null, drawable2, null);
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity; nothing is written to DBUtils.
                finish();
            }
        });

        btnProtocol=(TextView) this.findViewById(R.id.privacy_protocol_article_enter);
        btnProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The empty Bundle passes no arguments to the fragment.
                Activities.startActivity(PrivacyActivity.this, PrivacyProtocolFragment.class, bundle);
            }
        });

        btnPolicy=(TextView)this.findViewById(R.id.privacy_policy_article_enter);
        btnPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Activities.startActivity(PrivacyActivity.this, PrivacyPolicyFragment.class, bundle);
            }
        });
    }
}
