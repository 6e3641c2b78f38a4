package cn.obnotra.iov.app.sys.eventbus.events;

/** Number of tracks now selected. */
public class SelectPositionSizeEvent {

    private final int size;

    public SelectPositionSizeEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
