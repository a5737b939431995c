// Stand-in for UnionPay's com.unionpay.tsmservice.UPTsmAddon (the UnionPay SDK is not served): the TSM
// (secure element) service connection; no such service exists here, so nothing ever connects.
package com.unionpay.tsmservice;

public class UPTsmAddon {

    public interface UPTsmConnectionListener {
        void onTsmConnected();

        void onTsmDisconnected();
    }
}
