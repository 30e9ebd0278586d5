/* Stand-in for the Baidu map SDK (not served on Maven Central): a circle's outline (the app passes
 * none). */
package com.baidu.mapapi.map;

public final class Stroke {
}
