/* Stand-in for the Baidu map SDK (not served on Maven Central): a base-map POI. The stand-in draws no
 * base-map POIs, so none is ever tapped. */
package com.baidu.mapapi.map;

public final class MapPoi {
}
