/*
 * Carries the home/company row's data: both addresses, their travel-time texts and the car id. The
 * activity rewrites the two time fields in place while this object sits at list index 1.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

import java.io.Serializable;

public class HomeAndCompEntity implements Serializable {

    public String toHomeTime = "";
    public String toCompTime = "";

    public NaviAddrInfo homeInfo;
    public NaviAddrInfo compInfo;
    public String mCid;

    public HomeAndCompEntity(NaviAddrInfo home, NaviAddrInfo comp, String toHome, String toComp, String carId) {
        this.homeInfo = home;
        this.compInfo = comp;
        this.toHomeTime = toHome;
        this.toCompTime = toComp;
        this.mCid = carId;
    }
}
