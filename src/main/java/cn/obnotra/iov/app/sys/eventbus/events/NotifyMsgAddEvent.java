package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Map;
import java.util.Set;

/** Notifications of these types were stored (message id to type). */
public class NotifyMsgAddEvent {

    private final Set<String> types;
    private final Map<String, String> msgIdToType;

    public NotifyMsgAddEvent(Set<String> types, Map<String, String> msgIdToType) {
        this.types = types;
        this.msgIdToType = msgIdToType;
    }

    public Set<String> getTypes() {
        return types;
    }

    public Map<String, String> getMsgIdToType() {
        return msgIdToType;
    }
}
