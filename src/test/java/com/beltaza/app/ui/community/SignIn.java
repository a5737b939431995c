package com.beltaza.app.ui.community;

import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.my.MyApi;

/** Signs a seed user in the way ChargerlinkLoginFragment does: the real login call, then App.login. */
public final class SignIn {
    private SignIn() {
    }

    /** Starts the backend afresh (TestBackend.start) and signs the user in. */
    public static void as(String phone) {
        TestBackend.start();
        login(phone);
    }

    /** Signs another user in on the running backend. */
    public static void login(String phone) {
        MyApi.Account account = Api.getMyApi().login(phone, "123456", "86").toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
    }
}
