/*
 * Handles the command TCP channel: each custom message the server pushes is acknowledged first and
 * then dispatched on its string type code. Depending on the type, the message reschedules a pull
 * service, is parsed into a data object and sent as an app-local broadcast, is posted on the
 * global event bus, or is stored in AppHelper. Connection status changes are also republished as
 * events on that bus. A single instance is shared through getInstance, and its host and port come
 * from CmdChannelConfigs.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.data.CarAppInfoUpdate;
import cn.obnotra.iov.app.sys.data.CarIgnition;
import cn.obnotra.iov.app.sys.data.CarNearPromptForLarge;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.sys.data.GatherHoneyTask;
import cn.obnotra.iov.app.sys.data.TeamTransferData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppInfoUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CmdChannelStatusChangeEvent;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;

public final class CmdChannelManager extends TcpChannelManager {
    /**
     * The one shared instance, created on the first getInstance call and returned unchanged by
     * every later call.
     */
    private static volatile CmdChannelManager ourInstance;
    private static final String TAG = CmdChannelManager.class.getSimpleName();

    /**
     * Type codes are compared as strings against content.type, so "1" matches but a numeric 1 only
     * matches if the parser turns it into the text "1".
     */
    public static final String MSG_TYPE_VALUE_CHAT = "1";
    public static final String MSG_TYPE_VALUE_POPUP = "2";
    public static final String MSG_TYPE_NEAR_POPUP = "3";
    public static final String MSG_TYPE_NEAR_ORDER_POPUP = "4";
    public static final String MSG_TYPE_CAR_IGNITION = "5";
    public static final String MSG_TYPE_APP_PUSH_MESSAGE = "6";
    public static final String MSG_TYPE_CAR_IMPORT_MESSAGE_HAVE_CHANGED = "7";
    public static final String MSG_TYPE_TEAM_LEADER_TRANSFER = "8";
    public static final String MSG_TYPE_TARGET_SETTING = "9";
    public static final String MSG_TYPE_NEAR_POPUP_FOR_1500 = "10";
    public static final String MSG_TYPE_CAR_APP_INFO = "11";
    public static final String MSG_TYPE_HONEY_TASK = "12";

    @Override
    protected void onStatusChange(int status) {
        // The raw status integer is passed on unchanged inside a CmdChannelStatusChangeEvent, so
        // subscribers see the same values the base class reports.
        notifyStatusChange(status);
    }

    @Override
    protected void onCustomMessageReceived(String contentBody) {
        // The reply goes out before the type is examined, so every custom message is acknowledged,
        // including unknown or unparseable ones. For example, a body with msg_sn 42 gets a 920105
        // reply carrying msg_sn 42 and no content map.
        TcpChannelMsgHelper.replyCustomMsg(mSocket, contentBody, null);

        // When parsing fails, parseCustomMsgType returns an empty string, not null, so such a
        // message matches no case and ends at default.
        String type = TcpChannelMsgHelper.parseCustomMsgType(contentBody);
        if (type == null) {
            Log.i(TAG, "custom message received, type is null, ignore");
            return;
        }
        switch (type) {
            case MSG_TYPE_VALUE_CHAT:
                // Chat and popup messages carry no payload that is read here; they only make the
                // matching pull service reschedule itself to fetch new data.
                PullNewChatMsgService.actionReschedule(mAppContext);
                break;
            case MSG_TYPE_VALUE_POPUP:
                PullNewPopupMsgService.actionReschedule(mAppContext);
                break;
            case MSG_TYPE_NEAR_POPUP: {
                // In the broadcast cases the parsed object is put as an extra without a null
                // check, so receivers get a null extra when the body has no content.
                CarNearPromptForSmall carNearPrompt = TcpChannelMsgHelper
                        .parseCustomMsgContent(contentBody, CarNearPromptForSmall.class);
                Intent intent = new Intent("cn.cstonline.peldeno3.Intent.CAR_NEAR_PROMPT");
                intent.putExtra("intent_key_car_near_prompt", carNearPrompt);
                sendAppBroadcast(intent);
            }
                break;
            case MSG_TYPE_NEAR_ORDER_POPUP: {
                CommonTextPrompt orderCarNearPrompt = TcpChannelMsgHelper
                        .parseCustomMsgContent(contentBody, CommonTextPrompt.class);
                Intent intent = new Intent("cn.cstonline.peldeno3.Intent.ORDER_CAR_NEAR_PROMPT");
                intent.putExtra("intent_key_order_car_near_prompt", orderCarNearPrompt);
                sendAppBroadcast(intent);
            }
                break;
            case MSG_TYPE_CAR_IGNITION: {
                CarIgnition carIgnition = TcpChannelMsgHelper
                        .parseCustomMsgContent(contentBody, CarIgnition.class);
                // The ignition broadcast is sent only when the car id is non-empty, and it carries
                // just the id string rather than the parsed object.
                if (carIgnition != null && !TextUtils.isEmpty(carIgnition.getCid())) {
                    String carId = carIgnition.getCid();
                    Log.d(TAG, ":车辆点火 carId=" + carId);
                    Intent intent = new Intent("cn.cstonline.peldeno3.Intent.CAR_IGNITION");
                    intent.putExtra("intent_key_car_ignition", carId);
                    sendAppBroadcast(intent);
                }
            }
                break;
            case MSG_TYPE_APP_PUSH_MESSAGE: {
                AppPushMessage appPushMessage = TcpChannelMsgHelper
                        .parseCustomMsgContent(contentBody, AppPushMessage.class);
                if (appPushMessage != null) {
                    Log.d(TAG, ":应用内推送 title=" + appPushMessage.getTitle()
                            + "; text=" + appPushMessage.getText()
                            + "; url=" + appPushMessage.getUrl());
                    // The parsed message object itself is posted to global subscribers, without a
                    // wrapping event class.
                    EventBusManager.global().post(appPushMessage);
                }
            }
                break;
            case MSG_TYPE_CAR_IMPORT_MESSAGE_HAVE_CHANGED: {
                // No payload is parsed; the event only signals that subscribers should reload.
                EventBusManager.global().post(new CarImportMessageChangeEvent());
            }
                break;
            case MSG_TYPE_TEAM_LEADER_TRANSFER: {
                TeamTransferData teamTransferData = TcpChannelMsgHelper
                        .parseCustomMsgContent(contentBody, TeamTransferData.class);
                Intent transferIntent = new Intent("cn.cstonline.peldeno3.Intent.TEAM_LEADER_TRANSFER");
                transferIntent.putExtra("intent_key_team_leader_transfer", teamTransferData);
                sendAppBroadcast(transferIntent);
            }
                break;
            case MSG_TYPE_TARGET_SETTING: {
                CommonTextPrompt targetPrompt = TcpChannelMsgHelper
                        .parseCustomMsgContent(contentBody, CommonTextPrompt.class);
                Intent intent = new Intent("cn.cstonline.peldeno3.Intent.TARGET_SETTING");
                intent.putExtra("intent_key_target_setting", targetPrompt);
                sendAppBroadcast(intent);
            }
                break;
            case MSG_TYPE_NEAR_POPUP_FOR_1500: {
                CarNearPromptForLarge nearPrompt = TcpChannelMsgHelper
                        .parseCustomMsgContent(contentBody, CarNearPromptForLarge.class);
                Intent intent = new Intent("cn.cstonline.peldeno3.Intent.NEAR_PROMPT_FOR_1500");
                intent.putExtra("intent_key_near_prompt_for_1500", nearPrompt);
                sendAppBroadcast(intent);
            }
                break;
            case MSG_TYPE_CAR_APP_INFO: {
                CarAppInfoUpdate appInfoUpdate = TcpChannelMsgHelper
                        .parseCustomMsgContent(contentBody, CarAppInfoUpdate.class);
                if (appInfoUpdate != null) {
                    EventBusManager.global().post(new CarAppInfoUpdateEvent(appInfoUpdate));
                }
            }
                break;
            case MSG_TYPE_HONEY_TASK: {
                GatherHoneyTask gatherHoneyTask = TcpChannelMsgHelper
                        .parseCustomMsgContent(contentBody, GatherHoneyTask.class);
                if (gatherHoneyTask != null) {
                    // The task is stored in AppHelper instead of being broadcast; a body without
                    // content leaves the previously stored task in place.
                    AppHelper.getInstance().setGatherHoneyTask(gatherHoneyTask);
                }
            }
                break;
            default:
                break;
        }
    }

    private void sendAppBroadcast(Intent intent) {
        // setPackage limits delivery to receivers inside this app's own package, so other apps
        // never get these intents.
        intent.setPackage(mAppContext.getPackageName());
        mAppContext.sendBroadcast(intent);
    }

    private void notifyStatusChange(int status) {
        Log.d(TAG, "notifyStatusChange");
        EventBusManager.global().post(new CmdChannelStatusChangeEvent(status));
    }

    /**
     * Synchronized, so concurrent first calls create only one instance; only the first caller's
     * context is used, and contexts passed later are ignored.
     */
    public static synchronized CmdChannelManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new CmdChannelManager(context);
        }
        return ourInstance;
    }

    // ========== private =========================================================================

    private CmdChannelManager(Context context) {
        // TAG serves as both the channel's log tag and its name in the base class.
        super(context, TAG, CmdChannelConfigs.cmdHost, CmdChannelConfigs.cmdPort);
    }
}
