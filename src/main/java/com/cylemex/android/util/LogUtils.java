/*
 * Appends timestamped log messages to text files on external storage, unless the environment type
 * is release. writeServicesLog builds a per-tag folder path, a file name that changes every ten
 * minutes, and a two-line entry, then passes them to writeStringToFile. That method creates the
 * folder and file when needed and appends the text at the end. Every failure along the way is
 * swallowed, so logging never throws to the caller.
 */
package com.cylemex.android.util;

import android.os.Environment;

import cn.obnotra.iov.app.config.EnvConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {

    /**
     * Each call writes one entry under the folder named by serviceTag, so different tags never
     * share a file.
     */
    public static void writeServicesLog(String serviceTag, String logStr) {
        //如果是线上版本，不写文件
        boolean isOn;
        // Release builds return here, before any date formatting or file access happens.
        if (EnvConfig.getEnvType() == EnvConfig.RELEASE) {
            return;
        }
        // A null or empty tag or message is dropped silently rather than creating an empty entry
        // or a folder named only by the base path.
        if (serviceTag == null || serviceTag.isEmpty() || logStr == null || logStr.isEmpty())
            return;

        isOn = true;
        SimpleDateFormat df1 = new SimpleDateFormat("MM-dd HH-mm", Locale.CHINA);
        // The pattern gives 11 characters, for example "03-07 14-25". Cutting to 10 keeps only the
        // tens digit of the minute, "03-07 14-2", so the file name becomes "03-07 14-2x.txt" and
        // all entries from 14:20 to 14:29 share one file.
        String fileName = df1.format(new Date()).substring(0,10) + "x.txt";

        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        String time = df2.format(new Date());

        // Each entry is a TIME line followed by a MSG line, so a multi-line message breaks that
        // two-line layout.
        String strToWrite = "*TIME*:" +time + "\n" +
                "*MSG*:" + logStr + "\n";

        writeStringToFile(Environment.getExternalStorageDirectory().getPath() +
                "/a_carter_service_log/" + serviceTag, fileName, strToWrite, isOn);
    }

    /**
     * The folder is created before the file, and the file before the write. If either step fails,
     * the method returns without writing.
     */
    public static void writeStringToFile(String folderPath, String fileName, String strToWrite, boolean isOn) {
        //判断目录是否存在，不存在创建目录
        File folder = new File(folderPath);
        boolean isCreateSuccess;
        // mkdirs also creates missing parent folders. It returns false if creation fails, and that
        // skips the write.
        if (!folder.exists()) {
            isCreateSuccess = folder.mkdirs();
        } else {
            isCreateSuccess = true;
        }

        //判断是否创建目录成功
        if (isCreateSuccess) {
            File saveFile = new File(folderPath + File.separator + fileName);
            //判断需要写入的文件是否存在，不存在创建文件
            boolean isCreateFileSuccess;
            // createNewFile throws IOException when the folder cannot be written. That case is
            // treated like a false return, so nothing is written.
            if (!saveFile.exists()) {
                try {
                    isCreateFileSuccess = saveFile.createNewFile();
                } catch (IOException e) {
                    isCreateFileSuccess = false;
                }
            } else {
                isCreateFileSuccess = true;
            }

            if(isCreateFileSuccess) {
                //将数据写入文件，随机写入模式
                RandomAccessFile raf = null;
                try {
                    raf = new RandomAccessFile(saveFile, "rw");
                    // Seeking to the current length appends, so earlier entries in the same file
                    // are kept.
                    raf.seek(saveFile.length());
                    // getBytes() with no argument encodes with the platform default charset.
                    raf.write(strToWrite.getBytes());
                } catch (Exception e) {
                    // write failures are ignored
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            // close failures are ignored
                        }
                    }
                }
            }
        }
    }
}
