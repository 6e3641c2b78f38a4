package cn.obnotra.iov.app.sys.eventbus.events;

/** A car row was tapped on the join-group screen. */
public class CarJoinGroupClickEvent {

    private final int position;

    public CarJoinGroupClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
