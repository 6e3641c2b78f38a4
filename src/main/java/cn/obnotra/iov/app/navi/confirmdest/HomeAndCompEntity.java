/*
 * Plain holder for one home-and-company row, bound by VHForHomeAndComp; the constructor stores all
 * five values as given, with no checks.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

/**
 * The home/company row with the drive time to each (null when unknown).
 */
public class HomeAndCompEntity {
    public NaviAddrInfo homeInfo;
    public NaviAddrInfo compInfo;
    public String toHomeTime;
    public String toCompTime;
    /**
     * Car id given by the caller and kept with the row.
     */
    public String mCid;

    public HomeAndCompEntity(NaviAddrInfo homeInfo, NaviAddrInfo compInfo, String toHomeTime, String toCompTime, String cid) {
        this.homeInfo = homeInfo;
        this.compInfo = compInfo;
        this.toHomeTime = toHomeTime;
        this.toCompTime = toCompTime;
        this.mCid = cid;
    }
}
