package cn.obnotra.iov.app.sys.eventbus;

import de.greenrobot.event.EventBus;

/** The app's event bus (greenrobot EventBus; subscribers use onEvent/onEventMainThread methods). */
public final class EventBusManager {

    /** The same bus as EventBus.getDefault(), which some screens register on directly. */
    public static EventBus global() {
        return EventBus.getDefault();
    }
}
