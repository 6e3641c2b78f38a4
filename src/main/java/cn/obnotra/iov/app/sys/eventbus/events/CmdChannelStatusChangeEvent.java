package cn.obnotra.iov.app.sys.eventbus.events;

/** The command channel changed its connection status. */
public class CmdChannelStatusChangeEvent {

    private final int status;

    public CmdChannelStatusChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
