package com.beltaza.app.zbar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.Toost;
import com.beltaza.app.R;
import com.beltaza.app.ui.charging.charger.ChargerInfoFragment;
import com.beltaza.app.ui.charging.charger.ChargerInfoFragmentBase;
import com.beltaza.app.utils.Actions;

/**
 * Charger code screen opened by Actions.scan. The camera is a device, so the code printed under
 * the charger's QR code is entered by hand. App links (cl://, chargerlink://) go to
 * Actions.parseUrl; anything else is a charger code and opens ChargerInfoFragment with it as
 * "qr_code_content". The screen closes once the code is handed on.
 */
public class ActivityScanerCode extends BaseActivity {

    /**
     * request_type sent with a scanned or typed charger code (2 is used for a look-up by charger
     * id from an order).
     */
    public static final int REQUEST_TYPE_SCAN = 1;

    private EditText mInputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        setContentView(R.layout.activity_scaner_code);

        mInputText = (EditText) findViewById(R.id.input_text);
        TextView submit = (TextView) findViewById(R.id.submit_code);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCode(mInputText.getText().toString().trim());
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Hands a scanned or typed code on the way the scan callers expect.
     */
    void onCode(String code) {
        if (TextUtils.isEmpty(code)) {
            Toost.message("请输入充电桩编号");
            return;
        }
        if (code.startsWith("cl://") || code.startsWith("chargerlink://")) {
            if (Actions.parseUrl(this, code, null, false)) {
                finish();
            } else {
                Toost.message("无法识别的二维码");
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(ChargerInfoFragmentBase.KEY_QR_CODE_CONTENT, code);
        bundle.putInt(ChargerInfoFragmentBase.KEY_REQUEST_TYPE, REQUEST_TYPE_SCAN);
        Activities.startActivity(this, ChargerInfoFragment.class, bundle);
        finish();
    }
}
