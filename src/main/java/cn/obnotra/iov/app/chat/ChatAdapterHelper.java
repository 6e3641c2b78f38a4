package cn.obnotra.iov.app.chat;

/**
 * Helpers shared by the chat lists.
 */
public final class ChatAdapterHelper {

    private ChatAdapterHelper() {
    }

    /** Same id and same kind (person, car, ...); null matches nothing. */
    public static boolean isSameSender(String senderId, String senderType, String otherId, String otherType) {
        return senderId != null && senderId.equals(otherId) && senderType != null && senderType.equals(otherType);
    }
}
