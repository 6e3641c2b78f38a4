package cn.obnotra.iov.app.sys.eventbus.events;

/** The app list of the car changed. */
public class CarAppsChangedEvent {

    private final String carId;

    public CarAppsChangedEvent(String carId) {
        this.carId = carId;
    }

    public String getCarId() {
        return carId;
    }
}
