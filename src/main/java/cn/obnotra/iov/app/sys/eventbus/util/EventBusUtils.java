package cn.obnotra.iov.app.sys.eventbus.util;

/** Helpers for logging events. */
public final class EventBusUtils {

    /** Simple class name of the event, "null" for none. */
    public static String getEventName(Object event) {
        return event == null ? "null" : event.getClass().getSimpleName();
    }
}
