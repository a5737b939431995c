// Stand-in for AMap's com.amap.api.navi.model.AMapNaviTrafficFacilityInfo (navigation is a device; the AMap SDK does not run on a
// JVM). It appears only in listener callbacks, which the navigation stand-in does not send with data.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
