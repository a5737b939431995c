/*
 * Holds topic activity flags and turns status and daysRemain into a short label.
 */
package com.beltaza.app.bean;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.ui.common.CommonUtils;

import java.util.Locale;

public class TopicActivityInfo extends BaseBean {
    public boolean Applied;
    public boolean canApply;
    public boolean needInfoForApply;
    public int status;
    public int daysRemain;

    /**
     * Status 3 is checked first and wins. Status 0 or 2 with 5 or fewer days left gives a
     * countdown: daysRemain 4 yields 倒计时4天, passed through getColoredString with
     * R.color.main_color_normal. Anything else, such as status 0 with 10 days, returns 进行中.
     */
    public static CharSequence getActivityDesc(TopicActivityInfo activityInfo) {
        if (activityInfo.status == 3) {
            return "已结束";
        } else if ((activityInfo.status == 0 || activityInfo.status == 2)
                && activityInfo.daysRemain <= 5) {
            String content = String.format(Locale.CHINA, "倒计时%d天", activityInfo.daysRemain);
            return CommonUtils.getColoredString(App.Instance(), content, 3, 1, R.color.main_color_normal);
        } else {
            return "进行中";
        }
    }
}
