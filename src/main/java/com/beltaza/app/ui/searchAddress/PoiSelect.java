/*
 * Callback by which a search result row hands its chosen PoiItem to its host.
 */
package com.beltaza.app.ui.searchAddress;

import com.amap.api.services.core.PoiItem;

public interface PoiSelect {
    void onSelect(PoiItem poiItem);
}
