package com.beltaza.app.ui.browse;

import com.beltaza.app.bean.BaseBean;

import java.util.List;
import java.util.Map;

/**
 * The JSON a page hands to native.chooseSingleItem: the options, each a one-entry map of
 * value to label, and the value selected now.
 */
public class H5ChooseSingleItemBean extends BaseBean {

    private List<Map<String, String>> options;
    private String selected;

    public List<Map<String, String>> getOptions() {
        return options;
    }

    public String getSelected() {
        return selected;
    }
}
