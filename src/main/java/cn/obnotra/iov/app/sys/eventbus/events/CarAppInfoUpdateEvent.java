package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.sys.data.CarAppInfoUpdate;

/** The display content of some apps of a car changed (command channel). */
public class CarAppInfoUpdateEvent {

    private final CarAppInfoUpdate update;

    public CarAppInfoUpdateEvent(CarAppInfoUpdate update) {
        this.update = update;
    }

    public CarAppInfoUpdate getUpdate() {
        return update;
    }
}
