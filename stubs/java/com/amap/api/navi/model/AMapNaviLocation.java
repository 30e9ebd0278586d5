/* Stand-in for the AMap navigation SDK (not served on Maven Central): a position during navigation
 * (never produced: there is no navigation engine). */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
