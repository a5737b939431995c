package com.beltaza.app.ui.charging.filter;

import android.widget.Checkable;

import com.beltaza.app.bean.SpotOperationTypeInfo;
import com.beltaza.app.bean.SpotTag;
import com.beltaza.app.bean.SpotTypeInfo;
import com.beltaza.app.bean.VehicleBrand;

import java.util.List;

/**
 * Helpers for the filter option lists: (un)checking all options, counting the checked ones and
 * turning the checked ones into the filter values (a comma separated key list, or a bit mask of
 * the checked types).
 */
public class FilteringHelper {

    private FilteringHelper() {
    }

    public static void checkAll(List<? extends Checkable> list) {
        setAll(list, true);
    }

    public static void uncheckAll(List<? extends Checkable> list) {
        setAll(list, false);
    }

    private static void setAll(List<? extends Checkable> list, boolean checked) {
        if (list == null) {
            return;
        }
        for (Checkable checkable : list) {
            checkable.setChecked(checked);
        }
    }

    public static int getCheckedCount(List<? extends Checkable> list) {
        int count = 0;
        if (list != null) {
            for (Checkable checkable : list) {
                if (checkable.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Keys of the checked options joined by ",": brand code bits, operator keys or tag ids.
     * Null when nothing is checked.
     */
    public static String list2String(List<? extends Checkable> list) {
        if (list == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Checkable checkable : list) {
            if (!checkable.isChecked()) {
                continue;
            }
            String key = keyOf(checkable);
            if (key == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(key);
        }
        return builder.length() == 0 ? null : builder.toString();
    }

    /**
     * The types of the checked speed or business options ORed into one mask (1, 2, 4); null
     * when nothing is checked.
     */
    public static Integer list2Integer(List<? extends Checkable> list) {
        if (list == null) {
            return null;
        }
        Integer mask = null;
        for (Checkable checkable : list) {
            if (!checkable.isChecked()) {
                continue;
            }
            int type;
            if (checkable instanceof SpotTypeInfo) {
                type = ((SpotTypeInfo) checkable).getType();
            } else if (checkable instanceof SpotOperationTypeInfo) {
                type = ((SpotOperationTypeInfo) checkable).getType();
            } else {
                continue;
            }
            mask = mask == null ? type : mask | type;
        }
        return mask;
    }

    private static String keyOf(Checkable checkable) {
        if (checkable instanceof VehicleBrand) {
            return ((VehicleBrand) checkable).getCodeBit();
        } else if (checkable instanceof FilteringOperator) {
            return ((FilteringOperator) checkable).getOperatorKey();
        } else if (checkable instanceof SpotTag) {
            return ((SpotTag) checkable).getId();
        }
        return null;
    }
}
