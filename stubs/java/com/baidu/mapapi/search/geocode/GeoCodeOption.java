/* Stand-in for the Baidu map SDK (not served on Maven Central): an address to geocode. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String address;

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
