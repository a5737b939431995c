/*
 * A vehicle brand with its models and two screen flags, checked and myCar. equals and hashCode use
 * codeBit alone, so separately loaded copies of a brand match. compareTo orders only by myCar: the
 * user's own brands come first, and since every other pair compares equal, a stable sort such as
 * Collections.sort keeps the remaining order.
 */
package com.beltaza.app.bean;

import android.widget.Checkable;
import java.util.List;

/**
 * A vehicle brand with its models (vehicleMap.json). Two brands are equal when their codeBit
 * values are equal. checked and myCar are screen state; sorting puts the user's own brands first
 * and keeps the order otherwise.
 */
public class VehicleBrand extends BaseBean implements Checkable, Comparable<VehicleBrand> {

    private String id;
    private String name;
    private String icon;
    /**
     * Compared by its text in equals, so two brands with the same codeBit are equal whatever their
     * names or models.
     */
    private String codeBit;
    private List<VehicleModel> vehicleModels;
    private boolean checked;
    private boolean myCar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCodeBit() {
        return codeBit;
    }

    public void setCodeBit(String codeBit) {
        this.codeBit = codeBit;
    }

    public List<VehicleModel> getVehicleModels() {
        return vehicleModels;
    }

    public void setVehicleModels(List<VehicleModel> vehicleModels) {
        this.vehicleModels = vehicleModels;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isMyCar() {
        return myCar;
    }

    public void setMyCar(boolean myCar) {
        this.myCar = myCar;
    }

    @Override
    public void toggle() {
        checked = !checked;
    }

    @Override
    public int compareTo(VehicleBrand another) {
        // Maps myCar to 0 and other brands to 1, then subtracts. Mine against not mine gives 0 - 1
        // = -1, so mine goes first; two brands of the same kind give 0. The result is always -1, 0
        // or 1.
        return (myCar ? 0 : 1) - (another.myCar ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VehicleBrand)) return false;
        VehicleBrand that = (VehicleBrand) o;
        // A null codeBit never equals another brand, even one whose codeBit is also null; only the
        // identity check above matches then.
        return codeBit != null && codeBit.equals(that.codeBit);
    }

    @Override
    public int hashCode() {
        // Keeps to equals by hashing codeBit; a null codeBit hashes to 0.
        return codeBit != null ? codeBit.hashCode() : 0;
    }
}
