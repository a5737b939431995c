// Stand-in for UnionPay's com.unionpay.UPSEInfoResp (the UnionPay SDK is not served): the result code the
// partial copy com.unionpay.b.d reports when the SE pay service is unavailable.
package com.unionpay;

public class UPSEInfoResp {

    public static final String ERROR_NONE = "01";
}
