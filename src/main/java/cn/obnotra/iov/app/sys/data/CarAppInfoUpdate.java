package cn.obnotra.iov.app.sys.data;

/** Apps of a car whose display content changed (command channel type 11). */
public class CarAppInfoUpdate {

    private String cid;
    private String[] apps;

    public String getCid() {
        return cid;
    }

    public String[] getApps() {
        return apps;
    }
}
