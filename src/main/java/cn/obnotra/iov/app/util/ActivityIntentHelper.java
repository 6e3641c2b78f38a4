package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.obnotra.iov.app.data.content.TempFileProvider;

/**
 * Intents of the system camera, gallery and crop screens for pictures the user gives the app.
 */
public final class ActivityIntentHelper {

    /** Takes a photo into the capture temp file. */
    public static Intent getCaptureImageIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        return intent;
    }

    /** Picks a picture from the gallery; the result's data is its URI. */
    public static Intent getSelectImageIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** Crops a square avatar of 300 x 300 into output. */
    public static Intent getCropUserAvatarIntent(Context context, Uri source, Uri output) {
        return getCropIntent(source, output, 1, 1, 300, 300);
    }

    /** Crops a 16:9 background of 720 x 405 into output. */
    public static Intent getCropBackgroundIntent(Context context, Uri source, Uri output) {
        return getCropIntent(source, output, 16, 9, 720, 405);
    }

    private static Intent getCropIntent(Uri source, Uri output, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
