package cn.obnotra.iov.app.outshare;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class OutShareIntentUtils {
    public static ArrayList<CharSequence> getOutSharePicFilePath(Activity activity, int maxCount) {
        ArrayList<CharSequence> picPath = new ArrayList<>();

        Intent intent = activity.getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            if (intent.getType().startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    if (!imageUri.getPath().contains("external/images/media")) {
                        picPath.add(imageUri.getPath());
                    } else {
                        String img_path;
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = null;
                        try {
                            // 好像是android多媒体数据库的封装接口，具体的看Android文档
                            cursor = activity.managedQuery(imageUri, proj, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                // 最后根据索引值获取图片路径
                                img_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                picPath.add(img_path);
                            }
                        } finally {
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
                    if (imageUris.size() <= maxCount) {
                        count = imageUris.size();
                    } else {
                        count = maxCount;
                        ToastUtils.showToast(activity, activity.getString(R.string.max_9), true);
                    }
                    for (int i = 0; i < count; i++) {
                        if (!imageUris.get(i).getPath().contains("external/images/media")) {
                            picPath.add(imageUris.get(i).getPath());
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
}
