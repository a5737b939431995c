/*
 * A spot filter tag from the app config that also carries its checked and enabled screen state
 * through TripleStatus. Identity rests on the id alone, so a freshly loaded tag and a stored one
 * with a different check state still match in sets, maps and lists.
 */
package com.beltaza.app.bean;

import com.beltaza.app.ui.charging.filter.TripleStatus;

/**
 * A spot filter tag from the app config. Two tags are equal when their ids are equal.
 * checked and enabled are the filter screen state.
 */
public class SpotTag extends BaseBean implements TripleStatus {

    private String id;
    private String title;
    private String color;
    private boolean checked;
    private boolean enabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpotTag)) return false;
        SpotTag spotTag = (SpotTag) o;
        // A null id never equals anything, not even another tag with a null id; only the identity
        // check above matches such a tag.
        return id != null && id.equals(spotTag.id);
    }

    @Override
    public int hashCode() {
        // Keeps to equals: equal ids give equal hashes. Null ids hash to 0, yet such tags are not
        // equal to each other.
        return id != null ? id.hashCode() : 0;
    }
}
