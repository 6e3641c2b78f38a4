/*
 * Extends the map marker with a selected flag and an address, which start as false and null.
 */
package cn.obnotra.iov.app.drive.widget;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;

/**
 * 驾驶模式附近兴趣点标注：另记选中状态和地址
 */
public class DriveModeMarker extends PeldenoMapMarker {
    private boolean mSelected;
    private String mAddress;

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * Setter for the value getAddress returns; the names differ but both use mAddress.
     */
    public void setAdd(String address) {
        mAddress = address;
    }
}
