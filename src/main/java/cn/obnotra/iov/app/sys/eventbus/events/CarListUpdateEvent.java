package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.ArrayList;

/** My car list was stored again; carIds are the cars now listed. */
public class CarListUpdateEvent {

    public final ArrayList<String> carIds;

    public CarListUpdateEvent(ArrayList<String> carIds) {
        this.carIds = carIds;
    }
}
