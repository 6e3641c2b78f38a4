package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * The download state of an offline-map city changed; ratio is its progress (0-100, 0 once removed).
 */
public class ElementChangeEvent {

    private final int cityId;
    private final int ratio;

    public ElementChangeEvent(int cityId, int ratio) {
        this.cityId = cityId;
        this.ratio = ratio;
    }

    public int getCityId() {
        return cityId;
    }

    public int getRatio() {
        return ratio;
    }
}
