package cn.obnotra.iov.app.sys.eventbus.events;

/** The important messages of the car were cleared. */
public class CarImportMessageClearEvent {

    public String carId;
}
