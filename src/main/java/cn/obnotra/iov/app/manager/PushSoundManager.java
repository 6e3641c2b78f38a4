/*
 * Keeps a local folder of notification sounds in step with a server list, and reports back which
 * verified files it holds. savePushSound downloads each listed file that is missing or whose MD5
 * differs from the server digest, stores that digest in shared preferences, and deletes folder
 * files the list no longer names. postPushSound later rereads the stored digests on a background
 * thread, deletes files that fail the check, and posts the surviving names to the web service.
 * Both paths share only the folder from getSdCardPath and the per-file digests in preferences.
 */
package cn.obnotra.iov.app.manager;

import android.os.Environment;
import android.os.StatFs;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.task.GetSoundListTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PushSoundManager {

    public static final String SOUND_DIR_NAME = "server_sound";

    public static void savePushSound(ArrayList<GetSoundListTask.Result> resultList) {
        // Used only as a set of the names the server still lists; the empty-string values carry
        // nothing.
        Map<String, String> files = new HashMap<>();
        for (int i = 0; i < resultList.size(); i++) {
            GetSoundListTask.Result result = resultList.get(i);
            if (result.filename != null && !result.filename.equals("")) {
                saveFileIfNotExist(result);
                files.put(result.filename, "");
            }
        }
        // Every folder file not named in this list is deleted, so an empty result list empties the
        // folder; an entry with a null or empty filename protects nothing.
        List<String> fileNames = FileUtils.getFilesNameInDir(getSdCardPath());
        for (int index = 0; index < fileNames.size(); index++) {
            if (!files.containsKey(fileNames.get(index))) {
                FileUtils.deleteFile(getSdCardPath() + File.separator + fileNames.get(index));
            }
        }
    }

    public static void postPushSound() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> list = FileUtils.getFilesNameInDir(getSdCardPath());

                // Walks backwards so remove(i) only shifts entries that were already checked.
                for (int i = list.size() - 1; i >= 0; i--) {
                    String fileName = list.get(i);
                    File file = new File(getSdCardPath() + File.separator + fileName);
                    String md5 = FileUtils.getMd5ByFile(file);
                    String abstractInfo = SharedPreferencesUtils.getSoundAbstrackInfo(PeldenoApplication.getInstance(), fileName).toLowerCase();
                    // A null digest never equals the stored string, so such a file is deleted as
                    // well.
                    if (!abstractInfo.equals(md5)) {
                        Log.v("md5", abstractInfo.toLowerCase());
                        FileUtils.deleteFile(file);
                        list.remove(i);
                    }
                }

                CommonDataWebService.getInstance().postLocalSoundFileNames(list, null);
            }
        }).start();
    }

    private static void saveFileIfNotExist(GetSoundListTask.Result result) {
        // 手机SD卡已满或SD不可用
        if (!existSDCard() || getSdCardLeastSize() < 10) {
            return;
        }

        File soundDir = new File(getSdCardPath());
        // Rejects a filename whose canonical path lands outside the sound folder, e.g. "../a.mp3"
        // resolving to the folder's parent.
        if (!isInSoundDir(soundDir, new File(soundDir, result.filename))) {
            return;
        }

        // 保存服务器端的文件摘要信息到本地
        SharedPreferencesUtils.setSoundAbstrackInfo(PeldenoApplication.getInstance(),
                result.abstract_info, result.filename);

        boolean saveFileFromWeb = true;

        // isFileExist also creates the folder, so the download below always has a parent
        // directory.
        if (isFileExist(result.filename)) {
            File soundDirFile = new File(getSdCardPath());
            File myFile = new File(soundDirFile, result.filename);
            String md5 = FileUtils.getMd5ByFile(myFile);
            // An existing file is kept only when its MD5 equals the server digest; otherwise it is
            // fetched again into the same path.
            if (md5 != null && md5.equals(result.abstract_info)) {
                saveFileFromWeb = false;
            }
        }
        // 如果本地已经有了,就不存了
        if (saveFileFromWeb) {
            File soundDirFile = new File(getSdCardPath());
            File myFile = new File(soundDirFile, result.filename);
            AsyncHttpClient client = new AsyncHttpClient();
            // The request is asynchronous, so this method returns before the file is written;
            // success and failure are both ignored.
            client.get(result.url, new FileAsyncHttpResponseHandler(myFile) {
                { setUsePoolThread(true); } // runs on a request thread without a Looper
                @Override
                public void onSuccess(int i, Header[] headers, File file) {
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, File file) {

                }
            });
        }
    }

    /**
     * 判断SDCard是否存在
     */
    private static boolean existSDCard() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡的剩余空间
     *
     * @return 单位兆
     */
    private static long getSdCardLeastSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Free space in whole megabytes, rounded down: 2560 free blocks of 4096 bytes give
        // 10485760 bytes, i.e. 10, which just passes the under-10 check.
        return availCount * blockSize / 1024 / 1024;
    }

    private static boolean isFileExist(String name) {
        File soundDirFile = new File(getSdCardPath());
        if (!soundDirFile.exists()) {
            soundDirFile.mkdirs();
        }
        File myFile = new File(soundDirFile, name);
        return myFile.exists();
    }

    private static boolean isInSoundDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator keeps a sibling such as server_sound2, and the folder
            // itself, from counting as inside; an IOException counts as outside.
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getSdCardPath(){
        return LocalFliePathConfig.getPushSoundSavePath() + File.separator + SOUND_DIR_NAME;
    }


}
