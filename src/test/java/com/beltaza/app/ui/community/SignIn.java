package com.beltaza.app.ui.community;

import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.my.MyApi;

/** Signs the seed user in the way ChargerlinkLoginFragment does: the real login call, then App.login. */
public final class SignIn {
    private SignIn() {
    }

    public static void as(String phone) {
        TestBackend.start();
        MyApi.Account account = Api.getMyApi().login(phone, "123456", "86").toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
    }
}
