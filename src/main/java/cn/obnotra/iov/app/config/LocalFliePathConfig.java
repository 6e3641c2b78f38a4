package cn.obnotra.iov.app.config;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;

import java.io.File;

/** Where the app keeps downloaded and saved files (under its external files dir, else internal). */
public final class LocalFliePathConfig {

    private static String dir(String name) {
        Context context = PeldenoApplication.getInstance();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Cached ad pages. */
    public static String getADSavePath() {
        return dir("ad");
    }

    /** Parent of the downloaded push-sound folder. */
    public static String getPushSoundSavePath() {
        return dir("sound");
    }

    /** Offline H5 pages of car apps. */
    public static String getOfflineH5Path() {
        return dir("xp");
    }

    public static String createXPFileName(String appId, String carId) {
        return appId + "_" + carId + ".html";
    }

    /** Pictures saved from chats and QR codes. */
    public static String getChatImageSavePath() {
        return dir("image" + File.separator + "chat");
    }

    public static String getImageSaveFilePath(String name) {
        return getChatImageSavePath() + File.separator + name + ".jpg";
    }

    public static String getAvatarImageSaveFilePath() {
        return getImageSaveFilePath("avatar" + System.currentTimeMillis() / 1000);
    }

    public static String getOtherImageSavePath() {
        return dir("image" + File.separator + "other");
    }

    /** The composed avatar of a circle. */
    public static String createCircleAvatarImageSavePath(Context context, String groupId) {
        return dir("image" + File.separator + "circle") + File.separator + groupId + ".png";
    }
}
