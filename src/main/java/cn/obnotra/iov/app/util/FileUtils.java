/*
 * Helpers that save bitmaps, write, append and read text or bytes, hash, copy, list and delete
 * files on local storage. Most of them report problems through a boolean, an empty string, an
 * empty list or null, and print exceptions instead of throwing them. Writers first make sure the
 * parent directory exists through createDirForFile, which uses initDir. writeString encodes its
 * text and hands the bytes to writeBytes.
 */
package cn.obnotra.iov.app.util;

import android.graphics.Bitmap;

import cn.obnotra.iov.app.config.LocalFliePathConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {

    /**
     * JPEG at quality 100. The two methods that follow use JPEG 60 and PNG 90, and all three share
     * the private worker.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        return saveBitmapToFile(bitmap, filePath, Bitmap.CompressFormat.JPEG, 100);
    }

    public static boolean saveBitmapToFile60(Bitmap bitmap, String filePath) {
        return saveBitmapToFile(bitmap, filePath, Bitmap.CompressFormat.JPEG, 60);
    }

    public static boolean saveBitmapToPngFile(Bitmap bitmap, String filePath) {
        return saveBitmapToFile(bitmap, filePath, Bitmap.CompressFormat.PNG, 90);
    }

    /**
     * The parent directory is prepared only when the file is missing, and the result of that step
     * is ignored. If the directory still cannot be made, opening the stream throws, the exception
     * is caught and the method returns false. OutOfMemoryError is an Error rather than an
     * Exception, so it needs its own catch clause.
     */
    private static boolean saveBitmapToFile(Bitmap bitmap, String filePath,
                                            Bitmap.CompressFormat format, int quality) {
        boolean result = false;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                createDirForFile(file);
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            try {
                if (!bitmap.compress(format, quality, bos)) {
                    // An early return here still runs the finally block, so the stream is closed
                    // even when compression fails.
                    return false;
                }
                bos.flush();
            } finally {
                bos.close();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The whole file is memory-mapped read-only and digested in one update. A missing or
     * unreadable file is caught and gives null.
     */
    public static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 keeps the digest positive. "%032x" pads with leading zeros, so the result
            // is always 32 hex characters even when the first digest byte is 0x0a.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * A null targetFile gives false. A missing file is created first, and false is returned if
     * createNewFile reports that it did not create it. FileOutputStream truncates an existing
     * file, so the old content is replaced, not appended to.
     */
    public static boolean writeBytes(File targetFile, byte[] bytes) {
        boolean isOK = false;
        if (null != targetFile) {
            if (!targetFile.exists()) {
                createDirForFile(targetFile);
                try {
                    if (targetFile.createNewFile()) {
                        // nothing
                    } else {
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            BufferedOutputStream fos = null;
            try {
                fos = new BufferedOutputStream(new FileOutputStream(targetFile));
                fos.write(bytes);
                fos.flush();
                fos.close();
                isOK = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This close matters when write or flush threw before the explicit close. A
                // failure here is ignored because the result is already decided.
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // nothing
                    }
                }
            }
        }
        return isOK;
    }

    /**
     * Returns false for a null file or for a path with no parent, such as new File("a.jpg").
     * Otherwise it returns true if the parent already exists or mkdirs creates it.
     */
    public static boolean createDirForFile(File file) {
        if (null != file) {
            String fileDirPath = file.getParent();
            if (null != fileDirPath) {
                File fileDirPathFile = new File(fileDirPath);
                return fileDirPathFile.exists() || initDir(fileDirPathFile);
            }
            return false;
        }
        return false;
    }

    public static boolean initDir(File dir) {
        // mkdirs also creates any missing ancestors. The result is true only if the directory
        // exists afterwards or was just made.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Ensures the destination directory exists, removes any existing file with that name, then
     * streams the source across in 5 KB chunks. It returns false early if the directory cannot be
     * created or the old file cannot be deleted.
     */
    public static boolean copyFile(String srcPath, String dstPath, String dstName) {
        boolean isOK = false;
        File dstDir = new File(dstPath);
        if (!dstDir.exists() && !dstDir.mkdirs()) {
            return isOK;
        }
        File dstFile = new File(dstPath + File.separator + dstName);
        if (dstFile.exists() && !dstFile.delete()) {
            return isOK;
        }
        File srcFile = new File(srcPath);
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(srcFile));
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            byte[] b = new byte[5 * 1024];
            int len;
            // read returns -1 at end of stream. Only the len bytes actually read are written, so a
            // short final chunk copies exactly.
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            out.flush();
            isOK = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // nothing
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // nothing
                }
            }
        }
        return isOK;
    }

    /**
     * A separator goes between every pair of positions even when a segment is null or empty, and
     * none is added at either end. So ("a", null, "b") gives "a//b" on Unix. Null or zero-length
     * varargs give "".
     */
    public static String joinPath(String... segments) {
        String result = "";
        if (null != segments && segments.length >= 1) {
            StringBuilder sb = new StringBuilder("");
            int last = segments.length - 1;
            int i = 0;
            for (String seg : segments) {
                if (seg != null && !seg.isEmpty()) {
                    sb.append(seg);
                }
                if (i < last) {
                    sb.append(File.separator);
                }
                i++;
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * A null or empty string gives false without touching disk. The directory and file are created
     * if missing, and false is returned if either step fails.
     */
    public static boolean appendStringToFile(String saveDir, String fileName, String string) {
        boolean success = false;
        FileChannel fc = null;
        RandomAccessFile raf = null;
        if (string != null && !string.isEmpty()) {
            File path = new File(saveDir);
            if (!path.exists() && !path.mkdirs()) {
                return false;
            }
            File saveFile = new File(saveDir + File.separator + fileName);
            if (!saveFile.exists()) {
                try {
                    if (saveFile.createNewFile()) {
                        // nothing
                    } else {
                        return false;
                    }
                } catch (IOException e) {
                    return false;
                }
            }

            try {
                raf = new RandomAccessFile(saveFile, "rw");
                fc = raf.getChannel();
                long begin = fc.size();
                byte[] bytes = string.getBytes("UTF-8");
                // Maps a read-write window that starts at the current end of the file and is as
                // long as the UTF-8 bytes. Mapping past the end grows the file, so 10 existing
                // bytes plus "héllo" (6 bytes) maps [10,16) and leaves a 16-byte file.
                MappedByteBuffer mappedByteBuffer = fc.map(FileChannel.MapMode.READ_WRITE, begin, bytes.length);
                mappedByteBuffer.put(bytes);
                fc.close();
                raf.close();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != fc) {
                    try {
                        fc.close();
                    } catch (IOException e) {
                        // nothing
                    }
                }
                if (null != raf) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        // nothing
                    }
                }
            }
        }
        return success;
    }

    /**
     * Returns the last path component, so "/a/b/c.jpg" gives "c.jpg". A null path throws inside
     * the File constructor, which is caught and gives "".
     */
    public static String getFileName(String filePath) {
        String fileName = "";
        try {
            fileName = new File(filePath).getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Lists only regular files directly inside the directory, as absolute paths, with no
     * recursion. A path rejected by MyTextUtils.isBlank, a missing path, a non-directory or an
     * empty directory gives an empty list.
     */
    public static List<String> getFilePathsInDir(String path) {
        List<String> filePaths = new ArrayList<>();
        if (!MyTextUtils.isBlank(path)) {
            File pathFile = new File(path);
            if (pathFile.exists() && pathFile.isDirectory()) {
                File[] files = pathFile.listFiles();
                if (null != files && files.length >= 1) {
                    for (File file : files) {
                        if (null != file) {
                            if (file.isFile()) {
                                filePaths.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
        return filePaths;
    }

    /**
     * Same scan as getFilePathsInDir, but it collects bare file names instead of absolute paths.
     */
    public static List<String> getFilesNameInDir(String path) {
        List<String> filePaths = new ArrayList<>();
        if (!MyTextUtils.isBlank(path)) {
            File pathFile = new File(path);
            if (pathFile.exists() && pathFile.isDirectory()) {
                File[] files = pathFile.listFiles();
                if (null != files && files.length >= 1) {
                    for (File file : files) {
                        if (null != file) {
                            if (file.isFile()) {
                                filePaths.add(file.getName());
                            }
                        }
                    }
                }
            }
        }
        return filePaths;
    }

    /**
     * True means the file is gone afterwards, whether it was already absent or has just been
     * deleted.
     */
    public static boolean deleteFile(File file) {
        return !file.exists() || file.delete();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Deletes the directory and everything under it through Commons IO. A directory that does not
     * exist counts as success, and any exception gives false.
     */
    public static boolean deleteDir(String path) {
        File dir = new File(path);
        boolean ok = true;
        try {
            if (dir.exists()) {
                org.apache.commons.io.FileUtils.deleteDirectory(dir);
            }
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * Lines are joined with their terminators dropped, so a file holding "a\nb" gives "ab". An
     * unknown charset or missing file is caught and gives whatever text was gathered before the
     * failure, which may be "".
     */
    public static String readString(String filePath, String charsetName) {
        File file = new File(filePath);
        StringBuilder fileData = new StringBuilder("");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(file), Charset.forName(charsetName)
                    )
            );
            String temp;
            while ((temp = reader.readLine()) != null) {
                fileData.append(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileData.toString();
    }

    /**
     * Deletes only the direct children. File.delete does nothing to a non-empty subdirectory, and
     * failed deletions do not change the result. The result is false only when filePath is not a
     * directory.
     */
    public static boolean deleteAllFileInPath(String filePath) {
        boolean bl = true;
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                bl = true;
            } else {
                for (File f : childFile) {
                    if (f != null) {
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
            }

        } else {
            bl = false;
        }
        return bl;
    }

    /**
     * Same sweep as deleteAllFileInPath, but on the other-images directory from
     * LocalFliePathConfig, and only for children whose names start with "xp_".
     */
    public static boolean deleteXPFiles() {
        File file = new File(LocalFliePathConfig.getOtherImageSavePath());
        boolean              bl    = true;
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                bl = true;
            } else {
                for (File f : childFile) {
                    if (f != null) {
                        if (f.exists() && f.getName().startsWith("xp_")) {
                            f.delete();
                        }
                    }
                }
            }

        } else {
            bl = false;
        }
        return bl;
    }

    /**
     * An invalid or unsupported charset name, or a null string, throws inside the try block and
     * gives false. Otherwise the result is whatever writeBytes returns.
     */
    public static boolean writeString(String filePath, String string, String charsetName) {
        boolean success = false;
        try {
            File targetFile = new File(filePath);
            byte[] bytes = string.getBytes(Charset.forName(charsetName));
            success = writeBytes(targetFile, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 删除目录里除指定文件外的所有文件
     */
    public static void deleteOtherFiles(String filePath, String thisFileName) {
        // A missing directory is created as a side effect before the sweep. Names are compared
        // exactly, and thisFileName must be non-null once the directory has any entries.
        File path = new File(filePath);
        if (path.exists() || path.mkdirs()) {
            if (path.isDirectory()) {
                File[] files = path.listFiles();
                if (files != null && files.length != 0) {
                    for (File f : files) {
                        if (!thisFileName.equals(f.getName())) {
                            // Plain File.delete removes files and empty subdirectories but leaves
                            // non-empty subdirectories in place.
                            f.delete();
                        }
                    }
                }
            }
        }
    }
}
