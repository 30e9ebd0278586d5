/* Stand-in for the Baidu location SDK (not served on Maven Central): receives fixes. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
