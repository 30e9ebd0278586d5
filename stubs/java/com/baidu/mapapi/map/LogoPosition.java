/* Stand-in for the Baidu map SDK (not served on Maven Central): the corner of the map logo. */
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftBottom, logoPostionRightBottom
}
