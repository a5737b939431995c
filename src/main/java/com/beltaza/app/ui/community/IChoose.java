/*
 * Callback for a picked vehicle brand; CommunityFragment implements it.
 */
package com.beltaza.app.ui.community;

import com.beltaza.app.bean.VehicleBrand;

public interface IChoose {
    void chosen(VehicleBrand brand);
}
