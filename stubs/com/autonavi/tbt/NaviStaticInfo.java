// Stand-in for AMap's old com.autonavi.tbt.NaviStaticInfo (navigation is a device; the AMap SDK does not run on a
// JVM). It appears only in listener callbacks, which the navigation stand-in does not send.
package com.autonavi.tbt;

public class NaviStaticInfo {
}
