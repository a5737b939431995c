package com.calnomex.yichongwang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Payment result activity that the pay screens start with the Ping++ charge under
 * "com.pingplusplus.android.PaymentActivity.CHARGE". Stand-in for the Ping++ payment plugin:
 * no payment channel (WeChat, Alipay, UnionPay) can be reached, so it pays nothing and answers
 * at once with RESULT_OK and pay_result "cancel", the way the callers read it.
 */
public class WXPayEntryActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        data.putExtra("error_msg", "支付已取消");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
