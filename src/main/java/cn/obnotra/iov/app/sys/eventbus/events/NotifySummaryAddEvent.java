package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/** Notification summaries of these types were added to the home list. */
public class NotifySummaryAddEvent {

    private final Set<String> types;

    public NotifySummaryAddEvent(Set<String> types) {
        this.types = types;
    }

    public Set<String> getTypes() {
        return types;
    }
}
