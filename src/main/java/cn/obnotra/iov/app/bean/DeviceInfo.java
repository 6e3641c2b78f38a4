package cn.obnotra.iov.app.bean;

/** What the server is told about the device at login: whether Xiaomi's push service is on it (1) or not (0). */
public class DeviceInfo {
    public int hasXmService;
}
