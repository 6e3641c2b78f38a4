package cn.obnotra.iov.app.sys.eventbus.events;

/** Result of the phone-contact upload: 0 done, 1 failed, 2 error. */
public class SyncContactEvent {

    private final int status;

    public SyncContactEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
