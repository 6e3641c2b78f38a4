/*
 * Central handler that turns a push payload from any channel into a status-bar notification.
 * notifyMsg parses the JSON into a PushExtraEntity and asks isPushDisplay whether to show it. That
 * check also records the message id in the database and reports an arrival event. Notifications
 * are merged by a key built from the message type, plus the chat id for chat types; a static map
 * counts repeats per key. Sound, tap intent, heads-up and badge are then set, and the notification
 * is posted with the key as its tag. Lock-screen messages are also routed to the lock-screen
 * activity.
 */
package cn.obnotra.iov.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.PushMessage;
import cn.obnotra.iov.app.data.database.DbHelperPushMessage;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.manager.BadgeManager;
import cn.obnotra.iov.app.manager.PushSoundManager;
import cn.obnotra.iov.app.push.model.PushExtraEntity;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessagePushEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 推送通知管理
 */
public class NotifyManager {

    public static final String TAG = "PushReceiver";

    /**
     * The lazily created singleton is guarded by the synchronized getInstance.
     */
    private static volatile NotifyManager mInstance;

    private static final int NO_LIMIT = -1;

    /**
     * Counts the messages merged under each key. Entries are removed only by clearUnreadMsgNumber,
     * so counts keep growing until it is called.
     */
    private static HashMap<String, Integer> sNotifyNumbers = new HashMap<String, Integer>();

    /**
     * These values are sent as the action result of the arrival event: "1" when shown, "2" when
     * only counted.
     */
    public static final String PUSH_MESSAGE_DISPLAY_STATE_DISPLAY = "1";

    public static final String PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY = "2";

    /**
     * Every notification uses this one id and is told apart by its tag, the merge key. A new
     * message with the same key replaces the earlier notification.
     */
    private static final int NOTIFY_ID_CHAT_MSG = 101;

    /**
     * Each channel value is a distinct power of two, sent as a string in stats events and tap
     * intents.
     */
    public enum PushChannel {

        JG_PASS_THROUGH(1),

        XM_PASS_THROUGH(2),

        XM_NOTIFICATION(4),

        HW_PASS_THROUGH(8),

        UM_PASS_THROUGH(32),

        GT_PASS_THROUGH(64),

        XG_PASS_THROUGH(128),

        MESSENGER_THROUGH(65536);

        public int value;

        PushChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * A sound value of "default" (or an empty one) means no custom sound is looked up.
     */
    private static final String MSG_EXTRA_NO_SOUND = "default";

    private NotifyManager() {}

    public synchronized static NotifyManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotifyManager();
        }
        return mInstance;
    }

    public static void clearUnreadMsgNumber() {
        sNotifyNumbers.clear();
    }

    /**
     * 解析透传信息，发出通知栏通知，点击后跳转与消息相关的页面
     *
     * @param pushChannel 推送渠道，用于统计上报
     */
    public synchronized void notifyMsg(Context context, PushChannel pushChannel, String extras) {

        PushExtraEntity pushEntity = getPushExtraEntity(extras);
        // Returns early on unparsable input, or when isPushDisplay decides not to show the
        // message. The arrival has already been reported and recorded by then.
        if (pushEntity == null || !isPushDisplay(context, pushChannel, extras, pushEntity)) {
            return;
        }

        int msgNumber = 0;

        int msgType = pushEntity.msg_type;
        // Example: msg_type 5 gives key "5". msg_type 17 with chat_id "abc" gives "17_abc", so
        // each chat conversation merges separately.
        String key = String.valueOf(pushEntity.msg_type);
        // 聊天类消息按会话分别合并
        if (msgType == 17 || msgType == 18 || msgType == 19) {
            key = key + "_" + pushEntity.chat_id;
        }
        // The first message under a key counts 1. The third becomes 3 and shows as "【3条】" before
        // the text.
        if (sNotifyNumbers.containsKey(key)) {
            msgNumber = sNotifyNumbers.get(key) + 1;
        } else {
            msgNumber = 1;
        }

        Log.i(TAG, "notifyMsg() 【状态栏消息合并】 msgNumber(" + msgNumber + "), key(" + key + ")");

        sNotifyNumbers.put(key, msgNumber);

        // ///////////////// 拼装通知栏显示内容 /////////////////
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.app_launcher)
                        .setContentTitle(
                                context.getString(R.string.app_name_inside) + getPushTypeSuffix(pushChannel))
                        .setContentText(pushEntity.text).setAutoCancel(true);
        if (msgNumber > 1) {
            builder.setContentText("【" + msgNumber + "条】" + pushEntity.text);
        }

        // 添加声音策略
        boolean musicSuccess = false;
        boolean isNoDisturb = pushEntity.isNoDisturb();

        boolean isTimeout = false;
        long receive_time = new Date().getTime();
        // Both times are in milliseconds and the difference is turned into seconds, so
        // sound_timeout is in seconds. Example: sent at 1000000, received at 1065000, that is 65
        // s; with a timeout of 60 the custom sound is skipped.
        long send_time = Long.parseLong(pushEntity.send_time);
        long sound_timeout = Long.parseLong(pushEntity.sound_timeout);
        if ((Math.abs(receive_time - send_time) / 1000) > sound_timeout) {
            isTimeout = true;
        }
        // A timeout of -1 turns off the age check, so the sound plays however late the message
        // arrives.
        if (sound_timeout == -1) {
            isTimeout = false;
        }
        if (!isNoDisturb && !isTimeout) {
            String sound = pushEntity.sound;
            if (!TextUtils.isEmpty(sound) && !MSG_EXTRA_NO_SOUND.equals(sound)) {
                // The sound name may arrive with an extension. For example, "ding.mp3" becomes
                // "ding", the resource and file base name.
                sound = sound.split(Pattern.quote("."))[0]; // 后台传过来会带格式
                // getIdentifier returns 0 when no raw resource has this name. In that case an .mp3
                // of the same name in the push-sound directory on the SD card is tried next.
                int resId =
                        context.getResources().getIdentifier(sound, "raw", context.getPackageName());
                Uri soundUri = null;
                if (resId == 0) {
                    String path =
                            PushSoundManager.getSdCardPath() + File.separator + sound + ".mp3";
                    File soundFile = new File(path);
                    if (soundFile.exists()) {
                        soundUri = Uri.fromFile(soundFile);
                        if (soundUri != null) {
                            musicSuccess = true;
                            // File sounds play on the music stream, while bundled raw sounds below
                            // use the notification stream.
                            builder.setSound(soundUri, AudioManager.STREAM_MUSIC);
                        }
                    }
                } else {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
                    if (soundUri != null) {
                        musicSuccess = true;
                        builder.setSound(soundUri, AudioManager.STREAM_NOTIFICATION);
                    }
                }
            }
        }

        // ///////////////// 注册点击跳转 /////////////////
        Intent notificationIntent = new Intent(PushMessageIdReceiver.ACTION_PUSH_MESSAGE_ID);
        // Adding the package name as a category limits which receivers match the broadcast.
        notificationIntent.addCategory(AppHelper.getInstance().getPackageName()); // 防止隐式意图
        notificationIntent.putExtra(PushMessageIdReceiver.KEY_MESSAGE_ID, pushEntity.id);
        notificationIntent.putExtra(PushMessageIdReceiver.KEY_MESSAGE_TYPE, pushEntity.msg_type);
        notificationIntent.putExtra(PushMessageIdReceiver.KEY_PUSH_CHANNEL, pushChannel.getValue());
        notificationIntent.putExtra(PushMessageIdReceiver.KEY_PELDENO_URL, pushEntity.url);
        // The request code comes from the merge key, so each key's notification has its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with that key's latest message.
        PendingIntent pi =
                PendingIntent.getBroadcast(context, key.hashCode(), notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);

        // ///////////////// 添加浮动式消息提醒 /////////////////
        // Lollipop系统及以上需通过full-screen intent启动浮动式消息提醒
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent bannerIntent = new Intent();
            // The heads-up intent uses a fixed request code and an empty intent. With
            // FLAG_UPDATE_CURRENT, every notification shares this one PendingIntent.
            PendingIntent fsi =
                    PendingIntent.getBroadcast(context, 1, bannerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setFullScreenIntent(fsi, true);
        }

        // ///////////////// 处理气泡提示及其他选项 /////////////////

        Notification notification = builder.build();

        // 未使用自定义声音时，使用系统默认声音与震动
        if (!musicSuccess) {
            // These defaults are added only when no custom sound was attached, so a custom sound
            // is never mixed with the default one.
            notification.defaults |= Notification.DEFAULT_SOUND; // 使用系统默认声音
            notification.defaults |= Notification.DEFAULT_VIBRATE; // 使用系统默认震动
            // 如果当前设置命中免打扰，则不使用声音与震动
            if (isNoDisturb) {
                // Custom sound is only set when isNoDisturb is false, so under no-disturb this
                // branch always runs and clears every default, which silences the notification.
                notification.defaults = 0;
            }
        }

        // The badge count comes straight from the payload. It is not derived from the merge
        // counts.
        BadgeManager.setBadgeCount(context, notification, pushEntity.badge);

        NotificationManager nManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.notify(key, NOTIFY_ID_CHAT_MSG, notification);

        if (pushEntity.isLockNotification()) {
            // Also uses the receive time in milliseconds, taken before the notification was built.
            sendLockNotify(context, pushEntity, receive_time);
        }
    }

    private PushExtraEntity getPushExtraEntity(String extras) {
        PushExtraEntity pushEntity = null;
        // Payloads under five characters, as well as null or empty ones, are not parsed and yield
        // null. A parse exception also yields null.
        if (!TextUtils.isEmpty(extras) && extras.length() >= 5) {
            try {
                pushEntity =
                        (PushExtraEntity) MyJsonUtils.jsonToBean(extras, PushExtraEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pushEntity;
    }

    private boolean isPushDisplay(Context context, PushChannel pushChannel, String extras,
            PushExtraEntity pushEntity) {

        // The only path that returns true is: an account is logged in, the message is not a test,
        // the message id is unseen or has empty content, and the app is in the background.
        boolean isPushDisplay = false;
        String arrivedTime = String.valueOf(System.currentTimeMillis() / 1000);
        String actionResult = null;
        String pushChannelStr = String.valueOf(pushChannel.getValue());
        String messageId = pushEntity.id;

        if (!AppHelper.getInstance().existLoggedInAccount() || pushEntity.isTest()) {
            actionResult = PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY;
        } else {
            // Seen messages are tracked for each user and message id, so a message arriving again
            // through another channel is not shown twice.
            PushMessage pushMessage =
                    DbHelperPushMessage.getMessage(AppHelper.getInstance().getUserId(), messageId);
            // 未显示过的消息先记录入库
            if (pushMessage == null || pushMessage.isEmptyContent()) {
                // The id is recorded before the foreground check, so a message first received in
                // the foreground will not appear later as a notification.
                DbHelperPushMessage.insertMessage(AppHelper.getInstance().getUserId(), messageId);

                if (!AppHelper.getInstance().isAppInBackground()) {
                    actionResult = PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY;
                    Log.d(TAG,
                            "notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息未显示过，但是app处于前台，则只统计不显示。"
                                    + "---消息数据：" + extras);
                } else {
                    isPushDisplay = true;
                    actionResult = PUSH_MESSAGE_DISPLAY_STATE_DISPLAY;
                    Log.d(TAG,
                            "notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息未显示过，但是app处于非前台，需统计并显示。"
                                    + "---消息数据：" + extras);
                }
            } else {
                actionResult = PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY;
                Log.d(TAG,
                        "notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息已显示过，只统计不显示。" + "---消息数据："
                                + extras);
            }
        }

        // 消息到达埋点
        PeldenoStatsCommonAgent.onEvent(context, "19980001009",
                messageId, arrivedTime, pushChannelStr, actionResult);
        return isPushDisplay;
    }

    private String getPushTypeSuffix(PushChannel pushChannel) {
        // Returns an empty string for every channel, so titles and log lines get no channel label.
        return "";
    }

    private void sendLockNotify(Context context, PushExtraEntity pushEntity, long receive_time) {
        Log.i(TAG, ":发送锁屏通知");
        PushLockEntity lockEntity = new PushLockEntity();
        lockEntity.entity = pushEntity;
        lockEntity.receive_time = receive_time;
        // Nothing happens unless the screen is locked.
        if (AppHelper.getInstance().isLockScreen()) {
            // If the lock-screen activity is already on top, the message goes to it through the
            // event bus. Otherwise the activity is started with the message.
            if (AppHelper.getInstance().isActivityOnTop(
                    "cn.obnotra.iov.app.car.LockScreenNotifyActivity")) {
                CarImportMessagePushEvent event = new CarImportMessagePushEvent();
                event.entity = lockEntity;
                EventBusManager.global().post(event);
            } else {
                ActivityNavUser.getInstance().starLockMessageActivity(context, lockEntity);
            }
        }
    }
}
