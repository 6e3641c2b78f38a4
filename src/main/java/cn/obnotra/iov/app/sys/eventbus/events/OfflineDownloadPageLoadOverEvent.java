package cn.obnotra.iov.app.sys.eventbus.events;

/** The download page of the offline map finished loading. */
public class OfflineDownloadPageLoadOverEvent {
}
