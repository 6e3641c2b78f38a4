/*
 * Adds a secretary text message, either the help tip or the welcome text, to the current user's
 * chat on a background worker. actionDo packs the MessageType into an intent. onHandleIntent then
 * requests app init data and, on success, passes the result to addMessage, which reads the
 * secretary's id, name, avatar path and group id. addMessage also asks for the group's info and
 * members, builds the message with createSaMessage and hands it to the message controller, saving
 * the group chat only when the controller accepts it. Failures of the init data request are only
 * logged.
 */
package cn.obnotra.iov.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.cstonline.peldeno3.R;

/**
 * Adds a prompt message from the small secretary to its group chat.
 */
public final class AddSaPromptMessageService extends IntentService {

    private static final String TAG = AddSaPromptMessageService.class
            .getSimpleName();

    /**
     * Only intents carrying this action are handled; any other is ignored.
     */
    private static final String ACTION_DO = "cn.obnotra.iov.app.service.intent.action.AddSaPromptMessageService.ACTION_DO";

    private static final String EXTRA_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE";

    public enum MessageType {
        UPGRADE, HELP
    }

    public AddSaPromptMessageService() {
        super(TAG);
    }

    /**
     * Starts this service to add a prompt message of the given type.
     *
     * @see IntentService
     */
    public static void actionDo(Context context, MessageType messageType) {
        // Any RuntimeException thrown while building the intent or starting the service is caught
        // and dropped, so the caller gets no sign that nothing was queued.
        try {
            Intent i = new Intent();
            i.setClass(context, AddSaPromptMessageService.class);
            i.setAction(ACTION_DO);
            // The enum is stored as a Serializable extra and read back with getSerializableExtra.
            i.putExtra(EXTRA_MESSAGE_TYPE, messageType);
            context.startService(i);
        } catch (RuntimeException e) {
        }
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time; a null intent is
     * ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DO.equals(action)) {
                CommonDataWebService.getInstance().getAppInitData(false,
                        new GetAppInitDataCallback() {
                            @Override
                            public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void disposableObj,
                                                  GetAppInitDataTask.ResJO resJO) {
                                super.onSuccess(queryParams, disposableObj, resJO);

                                // A missing response or result ends here with a log line and no
                                // message.
                                if (resJO == null || resJO.result == null) {
                                    Log.e(TAG, "resJO is null");
                                    return;
                                }

                                // The type is read from the same intent that started the service,
                                // which the callback captures.
                                addMessage(resJO.result,
                                        (MessageType) intent
                                                .getSerializableExtra(EXTRA_MESSAGE_TYPE));
                            }

                            @Override
                            public void onFailure(GetAppInitDataTask.QueryParams queryParams, Void disposableObj, GetAppInitDataTask.ResJO resJO) {
                                super.onFailure(queryParams, disposableObj, resJO);
                                Log.e(TAG, "getSmallSecretary onFailure");
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                Log.e(TAG, "getSmallSecretary onError");
                            }
                        });
            }
        }
    }

    void addMessage(GetAppInitDataTask.ResJO.Result result, MessageType messageType) {
        GetAppInitDataTask.ResJO.Secretary sa = result.secretary;
        // Nothing is added unless the secretary exists with a non-empty id and group id; the name
        // and avatar path may be null.
        if (sa != null && sa.id != null && sa.id.length() > 0 && sa.gid != null
                && sa.gid.length() > 0) {
            AppHelper appHelper = AppHelper.getInstance();
            final String senderUserId = sa.id;
            final String senderUserNickname = sa.name;
            final String senderSmallAvatarPath = sa.path;
            final String groupId = sa.gid;

            // Requests the group's info and members with a plain callback; its result is not used
            // further here.
            GroupWebService.getInstance().getGroupInfoAndMember(false,
                    groupId,
                    new GetGroupInfoAndMemberTaskCallback());

            // messageType must be non-null, since switching on a null enum throws
            // NullPointerException.
            switch (messageType) {
                case HELP: {
                    String messageContent = getString(R.string.chat_message_help_tip);
                    // Every help tip uses this same fixed local id.
                    final String localMessageId = "appmsg_sa#help#whaticando#v1";
                    receiveMessage(appHelper, senderUserId, senderUserNickname,
                            senderSmallAvatarPath, groupId, localMessageId, messageContent);

                    break;
                }
                case UPGRADE: {
                    // The welcome text is the welcome_words resource formatted with the
                    // app_name_inside string.
                    String messageContent = getApplicationContext().getResources().
                            getString(R.string.welcome_words, getApplication().
                                    getResources().getString(R.string.app_name_inside));
                    final String localMessageId = "appmsg_sa#upgrade#welcome#";
                    // The welcome is added only when the stored message found for this user and
                    // local id has empty content.
                    Message upgradeMessage = DbHelperMessage.getMessage(appHelper.getUserId(), localMessageId);
                    if (upgradeMessage.isEmptyContent()) {
                        receiveMessage(appHelper, senderUserId, senderUserNickname,
                                senderSmallAvatarPath, groupId, localMessageId, messageContent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void receiveMessage(AppHelper appHelper,
                                final String senderUserId, final String senderUserNickname,
                                final String senderSmallAvatarPath, final String groupId,
                                final String localMessageId, final String messageContent) {
        final Message message = createSaMessage(senderUserId, senderUserNickname,
                senderSmallAvatarPath, groupId, localMessageId, messageContent);

        // receiveMessage returns whether the controller took the message; only then is the group
        // chat entry saved from it.
        if (appHelper.getMessageController()
                .receiveMessage(appHelper.getUserId(), message, true)) {
            appHelper.groupChatData().saveGroupChatByReceivedMessage(appHelper.getUserId(),
                    message, true);
        }
    }

    /**
     * Callers pass the secretary's avatar path as senderMainApiPath.
     */
    private static Message createSaMessage(String senderUserId, String senderUserNickname,
                                           String senderMainApiPath, String groupId,
                                           String localMessageId, String messageContent) {
        // The text is wrapped in a MessageBody.Text and turned into its string form, which becomes
        // the message body.
        MessageBody.Text messageBody = new MessageBody.Text();
        messageBody.txt = messageContent;
        String bodyContent = MessageBody.Text.toString(messageBody);

        // The timestamp is in whole seconds, e.g. 5,123 ms gives 5; the other quoted and zero
        // arguments are fixed values passed as they stand.
        Message message = ReceiveMessageTask.createIncomingMessage(
                "1",
                senderUserId,
                "8",
                groupId,
                "8",
                "",
                senderUserNickname,
                "",
                "",
                System.currentTimeMillis() / 1000,
                bodyContent,
                localMessageId,
                senderMainApiPath,
                "",
                "1",
                "",
                "",
                0,
                "");
        return message;
    }

}
