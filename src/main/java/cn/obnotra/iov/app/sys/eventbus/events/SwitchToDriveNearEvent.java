package cn.obnotra.iov.app.sys.eventbus.events;

/** Show the nearby panel with these place keywords. */
public class SwitchToDriveNearEvent {

    private final String poiKeywords;

    public SwitchToDriveNearEvent(String poiKeywords) {
        this.poiKeywords = poiKeywords;
    }

    public String getPoiKeywords() {
        return poiKeywords;
    }
}
