/*
 * Holds one address row as plain public fields: the address, the car id it belongs to, and whether
 * it comes from the favourites list (true) or the often visited list (false).
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

/**
 * A row of the most used addresses: the address, the car and whether it is a saved favourite
 * (else a place the car often went to).
 */
public class MostUsedAddrEntity {
    public NaviAddrInfo addrInfo;
    public String cid;
    public boolean isFavor;

    public MostUsedAddrEntity(NaviAddrInfo addrInfo, String cid, boolean isFavor) {
        this.addrInfo = addrInfo;
        this.cid = cid;
        this.isFavor = isFavor;
    }
}
