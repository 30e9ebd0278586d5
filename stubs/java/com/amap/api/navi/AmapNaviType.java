/* Stand-in for the AMap navigation SDK (not served on Maven Central): how the route is travelled. */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
