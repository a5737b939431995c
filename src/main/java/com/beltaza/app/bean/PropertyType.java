/*
 * A property type choice for a shared spot: an id, a name and a selection flag.
 */
package com.beltaza.app.bean;

/**
 * A property type choice of a shared spot. isSelected is screen state.
 */
public class PropertyType extends BaseBean {

    private String propertyTypeId;
    private String propertyTypeName;
    /**
     * Screen state only: it is false until the screen sets it, and nothing here clears the other
     * choices when this one is selected.
     */
    private boolean isSelected;

    public String getPropertyTypeId() {
        return propertyTypeId;
    }

    public void setPropertyTypeId(String propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public void setPropertyTypeName(String propertyTypeName) {
        this.propertyTypeName = propertyTypeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
