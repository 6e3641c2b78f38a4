package cn.obnotra.iov.app.navi.mostusedaddr;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

/**
 * One address row: a saved common address (isFavor) or a recommended place of car cid.
 */
public class MostUsedAddrEntity {
    public NaviAddrInfo addrInfo;
    public boolean isFavor;
    public String cid;

    public MostUsedAddrEntity(NaviAddrInfo addrInfo, boolean isFavor, String cid) {
        this.addrInfo = addrInfo;
        this.isFavor = isFavor;
        this.cid = cid;
    }
}
