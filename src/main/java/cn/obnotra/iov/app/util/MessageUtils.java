package cn.obnotra.iov.app.util;

import android.content.Context;

import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.UUID;

/**
 * Helpers for chat messages with attachments: local files of pictures and voices, their bodies
 * once uploaded, sending pictures, and what a picture message allows.
 */
public final class MessageUtils {

    /** Instruct code of the car's latest history trace pushed into a chat (only the newest is kept). */
    private static final String CODE_CAR_PUSH_LATEST_HISTORY_TRACE = "10010012";

    /** A new file for a received or sent picture. */
    public static String getImageLocalPath() {
        return LocalFliePathConfig.getChatImageSavePath() + File.separator + UUID.randomUUID() + ".jpg";
    }

    /** A new file for a received or recorded voice. */
    public static String getVoiceLocalPath() {
        File dir = new File(LocalFliePathConfig.getChatImageSavePath()).getParentFile();
        File voiceDir = new File(dir == null ? LocalFliePathConfig.getChatImageSavePath() : dir.getParent(), "voice");
        if (!voiceDir.exists()) {
            voiceDir.mkdirs();
        }
        return voiceDir.getPath() + File.separator + UUID.randomUUID() + ".amr";
    }

    /** The upload type of a message's attachment: voice for voice messages, else image. */
    public static UploadFileTask.FileType getExtraFileType(Message message) {
        return OutgoingMessageFactory.MSG_TYPE_VOICE.equals(message.msgType)
                ? UploadFileTask.FileType.VOICE : UploadFileTask.FileType.IMAGE;
    }

    /** The message's body with the attachment's path replaced by the uploaded one; null if unreadable. */
    public static String getExtraMessageBody(Message message, String serverPath) {
        MessageBody.Image body = MessageBody.Image.parse(message.msgBody);
        if (body == null) {
            return null;
        }
        if (body.cnt == null) {
            body.cnt = new MessageBody.Image.Cnt();
        }
        body.cnt.path = serverPath;
        return MessageBody.Image.toString(body);
    }

    public static boolean isCarPushLatestHistoryTraceMessage(Message message) {
        return message != null && OutgoingMessageFactory.MSG_TYPE_INSTRUCT.equals(message.msgType)
                && CODE_CAR_PUSH_LATEST_HISTORY_TRACE.equals(MessageBody.getInstructCode(message.msgBody));
    }

    /** Deletes every chat message of the user. */
    public static boolean deleteAllMessage(String myUserId) {
        return DbHelperMessage.deleteAllMessage(myUserId);
    }

    private static boolean isImage(Message message) {
        return message != null && OutgoingMessageFactory.MSG_TYPE_IMAGE.equals(message.msgType);
    }

    /** A picture message whose picture is on the device. */
    public static boolean checkImageMessageCanViewImage(Message message) {
        return isImage(message) && MyTextUtils.isNotBlank(message.msgExtraLocalUri)
                && new File(message.msgExtraLocalUri).exists();
    }

    /** A picture that is on the server can be forwarded. */
    public static boolean checkImageMessageUseFuncForward(Message message) {
        if (!isImage(message)) {
            return false;
        }
        MessageBody.Image body = MessageBody.Image.parse(message.msgBody);
        return body != null && body.cnt != null && body.cnt.path != null
                && (body.cnt.path.startsWith("http://") || body.cnt.path.startsWith("https://"));
    }

    /** A picture that is on the device can be saved. */
    public static boolean checkImageMessageUseFuncSave(Message message) {
        return checkImageMessageCanViewImage(message);
    }

    /**
     * Copies the message's picture into the saved-pictures folder and the gallery.
     *
     * @param showToast whether the user is told the outcome
     */
    public static boolean saveImageMessageImageToLocal(Message message, boolean showToast) {
        Context context = AppHelper.getInstance().getContext();
        boolean ok = false;
        if (checkImageMessageCanViewImage(message)) {
            String target = LocalFliePathConfig.getImageSaveFilePath("chat" + System.currentTimeMillis());
            File targetFile = new File(target);
            ok = FileUtils.copyFile(message.msgExtraLocalUri, targetFile.getParent(), targetFile.getName());
            if (ok) {
                try {
                    android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), target,
                            new File(target).getName(), null);
                } catch (Exception e) {
                    // the copy in the app's folder stays
                }
            }
        }
        if (showToast) {
            if (ok) {
                ToastUtils.showSuccess(context, context.getString(R.string.save_success_to_album));
            } else {
                ToastUtils.showSavePicFail(context);
            }
        }
        return ok;
    }

    /** A scaled copy of the picture in the chat folder, or null. */
    private static String copyScaledImage(Context context, String srcPath) {
        String localPath = getImageLocalPath();
        new File(localPath).getParentFile().mkdirs();
        return ImageUtils.scaleImageByShortSide(context, srcPath, localPath) ? localPath : null;
    }

    /** Sends a picture (a scaled copy) to the chat from the current user. */
    public static boolean sendImageMessage(Context context, String groupId, String groupType, String imagePath) {
        String localPath = copyScaledImage(context, imagePath);
        if (localPath == null) {
            return false;
        }
        String myUserId = AppHelper.getInstance().getUserId();
        Message message = new OutgoingMessageFactory(myUserId, groupId, groupType).createImageMessage(localPath);
        return AppHelper.getInstance().getMessageController().sendMessage(myUserId, message);
    }

    /** Sends a picture to a public account through the helper; runs on the calling thread. */
    public static boolean sendPublicHelperImageMessage(Context context, String groupId, String groupType, String imagePath,
                                                       String senderId, SendPublicHelperMessageListener listener) {
        String localPath = copyScaledImage(context, imagePath);
        if (localPath == null) {
            if (listener != null) {
                listener.onFailure();
            }
            return false;
        }
        Message message = new OutgoingMessageFactory(senderId, groupId, groupType).createImageMessage(localPath);
        return AppHelper.getInstance().getPublicHelperMessageController().sendMessage(message, listener);
    }

    /**
     * Asks a public account for a service: a text message carrying the merchant, the service and
     * the data the user agreed to share (JSON texts, may be null), followed by the screenshot of
     * that data when there is one, both in my chat with the account. Sending runs in the background;
     * false when nothing could be made to send.
     */
    public static boolean sendPublicRequestServiceMessage(Context context, String groupId, String groupType, String text,
                                                          String merchantId, String serviceId, String imagePath,
                                                          String personalData, String carData) {
        String myUserId = AppHelper.getInstance().getUserId();
        OutgoingMessageFactory factory = new OutgoingMessageFactory(myUserId, groupId, groupType);
        final Message textMessage = factory.createTextMessage(text);
        JsonObject body = new JsonObject();
        body.addProperty("txt", text);
        body.addProperty("mid", merchantId);
        body.addProperty("serviceid", serviceId);
        body.addProperty("personal", personalData);
        body.addProperty("car", carData);
        textMessage.msgBody = body.toString();
        final Message imageMessage;
        if (MyTextUtils.isNotBlank(imagePath)) {
            String localPath = copyScaledImage(context, imagePath);
            if (localPath == null) {
                return false;
            }
            imageMessage = factory.createImageMessage(localPath);
        } else {
            imageMessage = null;
        }
        // My own messages in my chat with the account, shown there like the ones I type.
        boolean sent = AppHelper.getInstance().getMessageController().sendMessage(myUserId, textMessage);
        return (imageMessage == null || AppHelper.getInstance().getMessageController().sendMessage(myUserId, imageMessage)) && sent;
    }
}
