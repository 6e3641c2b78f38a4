package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.AddNewCarActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.discovery.group.JoinGroupActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckQRCodeTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes: made (zxing) for the QR cards, read back from pictures, and a scanned text acted on:
 * the server says whether it is a user (profile), a group (joining) or a car device (adding a car
 * with it); other web links open as a page, any other text is shown as it is.
 */
public class QRCodeUtils {

    private static final String TAG = "QRCodeUtils";

    /** A black-on-white QR code of text, width x height; null when it can't be made. */
    public static Bitmap createQRCode(String text, int width, int height) {
        if (MyTextUtils.isBlank(text) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // High correction keeps the code readable under the avatar laid over its centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            Log.e(TAG, "createQRCode", e);
            return null;
        }
    }

    /** The text of the QR code in the picture, or null when it holds none. */
    public static String decodeQRCodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** Acts on a scanned text; activity is where the next screen starts from. */
    public static void onScanQRCodeResult(final Activity activity, final String text) {
        if (MyTextUtils.isBlank(text)) {
            return;
        }
        CommonDataWebService.getInstance().checkQRCode(text,
                new MyAppServerGetTaskCallback<CheckQRCodeTask.QueryParams, CheckQRCodeTask.ResJO>() {
                    @Override
                    public void onSuccess(CheckQRCodeTask.QueryParams queryParams, Void aVoid, CheckQRCodeTask.ResJO resJO) {
                        if (resJO.result == null) {
                            openOther(activity, text);
                        } else {
                            openResult(activity, resJO.result, text);
                        }
                    }

                    @Override
                    public void onFailure(CheckQRCodeTask.QueryParams queryParams, Void aVoid, CheckQRCodeTask.ResJO resJO) {
                        openOther(activity, text);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        openOther(activity, text);
                    }
                });
    }

    private static PageInfo pageInfo(Activity activity) {
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null;
    }

    private static void openResult(Activity activity, CheckQRCodeTask.ResJO.Result result, String text) {
        switch (result.type) {
            case CheckQRCodeTask.TYPE_USER:
                if (AppHelper.getInstance().getUserId().equals(result.uid)) {
                    ActivityNav.user().startMyInfo(activity, pageInfo(activity), result.uid);
                } else {
                    ActivityNav.user().startFriendHomeNotFromPublic(activity, result.uid, result.nickname,
                            pageInfo(activity), -1);
                }
                break;
            case CheckQRCodeTask.TYPE_GROUP: {
                Intent intent = new Intent(activity, JoinGroupActivity.class);
                IntentExtra.setGroupId(intent, result.gid);
                IntentExtra.setPageInfo(intent, pageInfo(activity));
                activity.startActivity(intent);
                break;
            }
            case CheckQRCodeTask.TYPE_DEVICE: {
                // A scanned device starts adding a car with that device.
                CarEntity carEntity = new CarEntity();
                carEntity.setDin(result.din);
                carEntity.setDsn(result.dsn);
                Intent intent = new Intent(activity, AddNewCarActivity.class);
                IntentExtra.setViewStatus(intent, AddNewCarActivity.REGIST_OF_HBOX_VIEW);
                IntentExtra.setCarinfo(intent, carEntity);
                IntentExtra.setPageInfo(intent, pageInfo(activity));
                activity.startActivity(intent);
                break;
            }
            default:
                openOther(activity, text);
                break;
        }
    }

    /** A web link opens as a page; any other text is shown as it is. */
    private static void openOther(Activity activity, String text) {
        String lower = text.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            ActivityNav.common().startCommonWebView(activity, text.trim(), pageInfo(activity));
        } else {
            activity.startActivity(QRCodeScanResultActivity.newIntent(activity, pageInfo(activity), text));
        }
    }
}
