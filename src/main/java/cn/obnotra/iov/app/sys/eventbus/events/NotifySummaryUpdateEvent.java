package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/** Notification summaries of these types changed. */
public class NotifySummaryUpdateEvent {

    private final Set<String> types;

    public NotifySummaryUpdateEvent(Set<String> types) {
        this.types = types;
    }

    public Set<String> getTypes() {
        return types;
    }
}
