/*
 * Reports whether the stored user has a non-empty bound phone number, returning false when the
 * user or its account info is absent.
 */
package com.beltaza.app.ui.my;

import android.text.TextUtils;

import com.beltaza.app.App;
import com.beltaza.app.bean.AccountUser;

public class UserUtils {

    public static boolean isBindPhone() {
        AccountUser user = App.getAccountUser();
        if (user != null && user.getAccountInfo() != null && !TextUtils.isEmpty(user.getAccountInfo().getBindingPhone())) {
            return true;
        }
        return false;
    }
}
