package cn.obnotra.iov.app.sys.data;

/** A car was started (command channel type 5). */
public class CarIgnition {

    private String cid;

    public String getCid() {
        return cid;
    }
}
