package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes the photo of the vehicle licence with the camera. The photo is kept whole
 * (ImageUtils.getCarLicenseImageTempFilePath(false), the one uploaded) and as the licence-shaped
 * middle part (true, the preview), then RESULT_OK. A cancelled or unreadable photo gives
 * RESULT_CANCELED.
 */
public class CarLicenseTakePicActivity extends BaseActivity {

    private static final int REQUEST_CODE_CAMERA = 2032;
    /** Width over height of a vehicle licence page. */
    private static final float LICENSE_RATIO = 1.45f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to this provider URI; the photo is read back from its file.
            takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
            startActivityForResult(takePicIntent, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1930013"};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        Bitmap photo = resultCode == RESULT_OK
                ? BitmapFactory.decodeFile(TempFileProvider.getTempFilePath(mActivity, TempFileProvider.TYPE_CAPTURE_IMAGE)) : null;
        if (photo != null && save(photo, ImageUtils.getCarLicenseImageTempFilePath(mActivity, false))
                && save(crop(photo), ImageUtils.getCarLicenseImageTempFilePath(mActivity, true))) {
            setResult(RESULT_OK);
        } else {
            if (resultCode == RESULT_OK) {
                ToastUtils.showFailure(mActivity, getString(R.string.no_car_license_pic_tip));
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The largest middle part of the photo with the licence's proportions. */
    private static Bitmap crop(Bitmap photo) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        int cw = Math.min(w, Math.round(h * LICENSE_RATIO));
        int ch = Math.min(h, Math.round(cw / LICENSE_RATIO));
        return Bitmap.createBitmap(photo, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    private static boolean save(Bitmap bitmap, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
