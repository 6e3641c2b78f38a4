package cn.obnotra.iov.app.home.parking;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;

/**
 * A parking lot's marker on the parking map, with its lot and whether it is the selected one.
 */
public class ParkingMarker extends PeldenoMapMarker {
    private ParkingInfo mParkingInfo;
    private boolean mSelected;

    public ParkingInfo getParkingInfo() {
        return mParkingInfo;
    }

    public void setParkingInfo(ParkingInfo parkingInfo) {
        mParkingInfo = parkingInfo;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
