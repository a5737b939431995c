/*
 * Holds the inputs for planning a route: a vehicle record and its current electric range, each
 * read and written through plain accessors.
 */
package com.beltaza.app.ui.route;

import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.UserVehicleRecord;

public class PathPlanCondition extends BaseBean{

    private UserVehicleRecord vehicle;
    /**
     * Plain int, so it reads 0 until set.
     */
    private int currentElectricRange;

    public UserVehicleRecord getVehicle() {
        return vehicle;
    }

    public void setVehicle(UserVehicleRecord vehicle) {
        this.vehicle = vehicle;
    }

    public int getCurrentElectricRange() {
        return currentElectricRange;
    }

    public void setCurrentElectricRange(int currentElectricRange) {
        this.currentElectricRange = currentElectricRange;
    }
}
