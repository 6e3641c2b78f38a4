/*
 * Builds a list of file paths for images another app shared into this one, read from the launching
 * activity's intent. A single send reads one stream URI, and a multiple send reads a list capped
 * at maxCount. A URI whose path contains "external/images/media" is resolved to its path through a
 * MediaStore DATA query. Any other URI goes through addFilePath, which keeps a non-content URI's
 * path and copies content streams into the cache directory. The list comes back empty when the
 * action is neither send kind or the type is not "image/".
 */
package cn.obnotra.iov.app.outshare;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OutShareIntentUtils {
    /**
     * Only ACTION_SEND_MULTIPLE applies maxCount; a single send adds at most one path. Paths keep
     * the order of the shared URIs, minus any that yield nothing.
     */
    public static ArrayList<CharSequence> getOutSharePicFilePath(Activity activity, int maxCount) {
        ArrayList<CharSequence> picPath = new ArrayList<>();

        Intent intent = activity.getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            if (intent.getType().startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    // The path text picks the route: media-store URIs are queried for their DATA
                    // column, and everything else is handled by addFilePath.
                    if (!imageUri.getPath().contains("external/images/media")) {
                        addFilePath(activity, imageUri, picPath);
                    } else {
                        String img_path;
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = null;
                        try {
                            // 好像是android多媒体数据库的封装接口，具体的看Android文档
                            cursor = activity.managedQuery(imageUri, proj, null, null, null);
                            // A query that returns no row, or a null cursor, adds nothing for this
                            // image.
                            if (cursor != null && cursor.moveToFirst()) {
                                // 最后根据索引值获取图片路径
                                img_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                picPath.add(img_path);
                            }
                        } finally {
                            // Closing in finally also releases the cursor when
                            // getColumnIndexOrThrow throws for a missing column.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }
        } else
            if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            if (intent.getType().startsWith("image/")) {
                List<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris != null) {
                    int count;
                    // For example, 12 shared URIs with maxCount 9 give count 9 and a toast; the
                    // last three URIs are never read.
                    if (imageUris.size() <= maxCount) {
                        count = imageUris.size();
                    } else {
                        count = maxCount;
                        ToastUtils.showToast(activity, activity.getString(R.string.max_9), true);
                    }
                    for (int i = 0; i < count; i++) {
                        if (!imageUris.get(i).getPath().contains("external/images/media")) {
                            addFilePath(activity, imageUris.get(i), picPath);
                        } else {
                            String img_path;
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor c = null;
                            try {
                                // 好像是android多媒体数据库的封装接口，具体的看Android文档
                                c = activity.managedQuery(imageUris.get(i), proj, null, null, null);
                                if (c != null && c.moveToFirst()) {
                                    // 最后根据索引值获取图片路径
                                    img_path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                    picPath.add(img_path);
                                }
                            } finally {
                                if (c != null) {
                                    c.close();
                                }
                            }
                        }
                    }
                }
            }
        }
        return picPath;
    }

    /**
     * A picture outside the media store: a file's own path, or another app's content copied into
     * the cache (nothing when it can't be read).
     */
    private static void addFilePath(Activity activity, Uri uri, ArrayList<CharSequence> picPath) {
        // A URI with any scheme other than content, such as file, contributes its path unchanged,
        // with no check that the file exists.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            picPath.add(uri.getPath());
            return;
        }
        try {
            // Each content URI gets a new temp file with the prefix "outshare" and the default
            // ".tmp" suffix; nothing here deletes these copies.
            File copy = File.createTempFile("outshare", null, activity.getCacheDir());
            org.apache.commons.io.FileUtils.copyInputStreamToFile(activity.getContentResolver().openInputStream(uri), copy);
            // The path is added only after the whole stream is copied; if opening or copying
            // throws, the temp file created above stays in the cache.
            picPath.add(copy.getPath());
        } catch (IOException e) {
            // the picture is left out
        }
    }
}
