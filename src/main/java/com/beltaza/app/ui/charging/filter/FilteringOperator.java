/*
 * Wraps an operator detail with a checked flag so operators can be shown and toggled in the filter
 * list. toCheckable copies each detail into a new, unchecked wrapper. fromCheckable turns wrappers
 * back into plain details that carry only the name and icon. Two wrappers are equal when their
 * operator keys are equal.
 */
package com.beltaza.app.ui.charging.filter;

import android.widget.Checkable;

import com.beltaza.app.bean.ChargingOperatorDetail;

import java.util.ArrayList;
import java.util.List;

public class FilteringOperator extends ChargingOperatorDetail implements Checkable {

    /**
     * The logo lives in this class's own field because both the getter and the setter are
     * overridden.
     */
    private String logo;
    /**
     * New wrappers start unchecked.
     */
    private boolean checked = false;

    public FilteringOperator() {
    }

    /**
     * Copies the detail's fields one by one and does not keep a reference to the source object.
     */
    private FilteringOperator(ChargingOperatorDetail operator) {
        setOperatorKey(operator.getOperatorKey());
        setAppLink(operator.getAppLink());
        setServiceDesc(operator.getServiceDesc());
        setServicePhone(operator.getServicePhone());
        setThirdParty(operator.isThirdParty());
        setName(operator.getName());
        setIcon(operator.getIcon());
        setLogo(operator.getLogo());
    }

    public static List<FilteringOperator> toCheckable(List<ChargingOperatorDetail> operatorsList) {
        List<FilteringOperator> filteringOperatorList = new ArrayList<>(operatorsList.size());
        for (ChargingOperatorDetail operator : operatorsList) {
            FilteringOperator filteringOperator = new FilteringOperator(operator);
            filteringOperatorList.add(filteringOperator);
        }
        return filteringOperatorList;
    }

    /**
     * Only name and icon are copied; the checked state and the other fields are not carried over.
     */
    public static List<ChargingOperatorDetail> fromCheckable(List<FilteringOperator> filteringOperatorList) {
        List<ChargingOperatorDetail> operatorsList = new ArrayList<>(filteringOperatorList.size());
        for (FilteringOperator filteringOperator : filteringOperatorList) {
            ChargingOperatorDetail operator = new ChargingOperatorDetail();
            operator.setName(filteringOperator.getName());
            operator.setIcon(filteringOperator.getIcon());
            operatorsList.add(operator);
        }
        return operatorsList;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a plain ChargingOperatorDetail never equals a wrapper.
        if (o == null || getClass() != o.getClass()) return false;
        FilteringOperator filteringOperator = (FilteringOperator) o;
        // Calling equals on a wrapper whose own operator key is null throws NullPointerException
        // here.
        return getOperatorKey().equals(filteringOperator.getOperatorKey());
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
    }
}
