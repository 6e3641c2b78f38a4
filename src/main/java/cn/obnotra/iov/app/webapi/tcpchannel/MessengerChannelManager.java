/*
 * Runs the messenger TCP channel. Login, heartbeat and close messages get extra content: version
 * and package on login, the heartbeat reason, and on every message a process, app and network
 * snapshot from MessengerStatusDataManager. A received custom message is parsed with MyJsonUtils
 * and acknowledged, echoing its type and, for push notifications, the server's ack object. After
 * that, a push notification is handed to NotifyManager. A single instance is shared through
 * getInstance.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.content.Context;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.CustomMsgContentBody;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.DataPushNotification;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.MessengerStatusDataManager;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class MessengerChannelManager extends TcpChannelManager {
    /**
     * Used only as the channel label in showStatusLog output.
     */
    private static final String NAME = "Messenger通道";

    private static volatile MessengerChannelManager ourInstance;
    private static final String TAG = MessengerChannelManager.class.getSimpleName();

    /**
     * These short keys are the names under which the status snapshots appear in every outgoing
     * content map built by addCommonInfo.
     */
    public static final String DATA_KEY_PROCESS_INFO = "pinf";
    public static final String DATA_KEY_APP_INFO = "ainf";
    public static final String DATA_KEY_NETWORK_INFO = "ninf";

    public static final String MSG_TYPE_PUSH_NOTIFICATION = "1001";

    /**
     * Supplies the three status snapshots attached to every login, heartbeat, close and reply
     * message.
     */
    private final MessengerStatusDataManager mStatusDataManager;

    @Override
    protected void onStatusChange(int status) {
    }

    @Override
    protected Map<String, Object> getExtraLoginContent() {
        Map<String, Object> data = new HashMap<>();
        data.put("ver", AppHelper.getInstance().getVersionName());
        data.put("pkg", mAppContext.getPackageName());
        addCommonInfo(data);
        return data;
    }

    @Override
    protected Map<String, Object> getExtraHeartBeatContent(int reason) {
        Map<String, Object> data = new HashMap<>();
        // The reason code is sent under "why", so the server can tell why the heartbeat was sent.
        data.put("why", reason);
        addCommonInfo(data);
        return data;
    }

    @Override
    protected Map<String, Object> getExtraCloseContent() {
        Map<String, Object> data = new HashMap<>();
        addCommonInfo(data);
        return data;
    }

    private void addCommonInfo(Map<String, Object> data) {
        data.put(DATA_KEY_PROCESS_INFO, mStatusDataManager.getProcessInfo());
        data.put(DATA_KEY_APP_INFO, mStatusDataManager.getAppInfo());
        data.put(DATA_KEY_NETWORK_INFO, mStatusDataManager.getNetworkInfo());
    }

    @Override
    protected void onCustomMessageReceived(String contentBodyStr) {
        // A parse exception leaves contentBody null, which is handled below by logging and
        // returning without sending any reply.
        CustomMsgContentBody contentBody = null;
        try {
            contentBody = MyJsonUtils.jsonToBean(contentBodyStr, CustomMsgContentBody.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contentBody == null) {
            Log.e(TAG, "custom message received, can not parse contentBody, ignore");
            return;
        }

        // The reply is sent before content and type are checked, so a message with a missing
        // content or type is still acknowledged, with only the common info in its content.
        replyCustomMsg(contentBodyStr, contentBody);

        if (contentBody.content == null) {
            Log.e(TAG, "custom message received, can not parse contentBody.content, ignore");
            return;
        }
        if (contentBody.content.type == null) {
            Log.e(TAG, "custom message received, can not parse contentBody.content.type, ignore");
            return;
        }

        try {
            switch (contentBody.content.type) {
                case MSG_TYPE_PUSH_NOTIFICATION: {
                    // Any exception from converting data or from notifying is caught below, so one
                    // bad push never escapes this callback. The push field's toString text is what
                    // NotifyManager receives.
                    DataPushNotification data = MyJsonUtils.jsonToBean(contentBody.content.data,
                            DataPushNotification.class);
                    if (data != null && data.push != null) {
                        NotifyManager.getInstance().notifyMsg(mAppContext,
                                NotifyManager.PushChannel.MESSENGER_THROUGH, data.push.toString());
                    }
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void replyCustomMsg(String contentBodyStr, CustomMsgContentBody contentBody) {
        Map<String, Object> content = null;
        // The reply echoes the received type; a reply with no usable type gets an empty map that
        // only holds the common info.
        if (contentBody.content != null && contentBody.content.type != null) {
            content = new HashMap<>();
            content.put("type", contentBody.content.type);
            try {
                switch (contentBody.content.type) {
                    case MSG_TYPE_PUSH_NOTIFICATION: {
                        if (contentBody.content.data != null) {
                            JsonObject data = new JsonObject();
                            // getAsJsonObject throws when ack is not a JSON object; the catch
                            // below then leaves the content with the type but without data.
                            data.add("ack", contentBody.content.data.getAsJsonObject("ack"));
                            content.put("data", data);
                        }
                    }
                    break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (content == null) {
            content = new HashMap<>();
        }
        // Common info is appended last, so it appears in every reply whether or not a type was
        // echoed.
        addCommonInfo(content);
        TcpChannelMsgHelper.replyCustomMsg(mSocket, contentBodyStr, content);
    }

    public void showStatusLog() {
        showStatusLog(TAG, NAME, getStatus());
    }

    public static synchronized MessengerChannelManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new MessengerChannelManager(context);
        }
        return ourInstance;
    }

    // ========== private =========================================================================

    private MessengerChannelManager(Context context) {
        super(context, TAG, CmdChannelConfigs.messengerHost, CmdChannelConfigs.messengerPort);
        // Created after the super constructor returns, so it is available from then on for the
        // extra-content overrides.
        mStatusDataManager = MessengerStatusDataManager.getInstance(context);
    }
}
