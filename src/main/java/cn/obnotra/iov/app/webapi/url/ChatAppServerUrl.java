/*
 * All eight endpoints use hostChat rather than hostAppServer; each is hostChat plus a fixed path
 * read when initUrl runs, so a host change needs another initUrl call.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Message URLs; null until initUrl runs, which copies the current hosts.
 */
public class ChatAppServerUrl extends BaseAppServerUrl {

    public static String SEND_MESSAGE;
    public static String RECEIVE_MESSAGE;
    public static String CONFIRM_MESSAGE_RECEIVED;
    public static String UPDATE_UNREAD_MESSAGE_COUNT;
    public static String CONFIRM_POPUP_RECEIVED;

    // -----------------------push sound------------------------------------
    public static String SERVER_SOUND_URL;
    public static String POST_SOUND_LIST;

    public static String RECEIVE_POPUP;

    public static void initUrl() {
        SEND_MESSAGE = hostChat + "/msg/send";
        RECEIVE_MESSAGE = hostChat + "/msg/receive";
        CONFIRM_MESSAGE_RECEIVED = hostChat + "/msg/confirm";
        UPDATE_UNREAD_MESSAGE_COUNT = hostChat + "/msg/unread/count/edit";
        CONFIRM_POPUP_RECEIVED = hostChat + "/msg/popup/confirm";

        // Sound endpoints sit under /sound on the same host; with hostChat set to H, the list is
        // H/sound/list.
        SERVER_SOUND_URL = hostChat + "/sound/list";
        POST_SOUND_LIST = hostChat + "/sound/local/upload";
        RECEIVE_POPUP = hostChat + "/msg/popup/receive";
    }
}
