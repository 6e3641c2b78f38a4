package cn.obnotra.iov.app.navi;

import cn.obnotra.iov.app.webapi.entity.PassPointResJo;

/**
 * A place was chosen as a team destination or pass point (posted by PoiSearchView).
 */
public class SetLocationEvent {

    private final PassPointResJo mLocation;

    public SetLocationEvent(PassPointResJo location) {
        mLocation = location;
    }

    public PassPointResJo getLocation() {
        return mLocation;
    }
}
