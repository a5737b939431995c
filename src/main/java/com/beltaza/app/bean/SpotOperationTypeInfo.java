package com.beltaza.app.bean;

import com.beltaza.app.ui.charging.filter.TripleStatus;

/**
 * A spot operation type from the app config. type is a bit of the filter mask.
 * checked and enabled are the filter screen state.
 */
public class SpotOperationTypeInfo extends BaseBean implements TripleStatus {

    private int type;
    private String name;
    private boolean checked;
    private boolean enabled;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void toggle() {
        checked = !checked;
    }
}
