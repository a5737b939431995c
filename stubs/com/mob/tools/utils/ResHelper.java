// Stand-in for MobSDK's com.mob.tools.utils.ResHelper (ShareSDK/MobSDK is not served): unit conversion.
package com.mob.tools.utils;

import android.content.Context;

public final class ResHelper {

    private ResHelper() {
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
