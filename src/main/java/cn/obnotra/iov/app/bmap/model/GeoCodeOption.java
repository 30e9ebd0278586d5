/*
 * Request object for a forward geocode, carrying only the address text to resolve.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * An address to look up.
 */
public class GeoCodeOption {
    private String mAddress;

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}
