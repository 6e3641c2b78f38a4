package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;

import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.QRCodePageActivity;
import cn.cstonline.peldeno3.R;

import com.google.zxing.client.android.CaptureCodeActivity;

/**
 * Navigation to the QR card and the QR scanner (ActivityNav.qrcode()).
 */
public class ActivityNavQRCode {

    private static ActivityNavQRCode sInstance;

    public static synchronized ActivityNavQRCode getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityNavQRCode();
        }
        return sInstance;
    }

    private ActivityNavQRCode() {
    }

    /** A user's QR card: the code of qrcode with the avatar in its centre. */
    public void startUserQRCodePage(Activity activity, PageInfo pageInfo, String qrcode, String nickname,
                                    String avatarPath, int sex) {
        activity.startActivity(QRCodePageActivity.newIntent(activity, pageInfo,
                activity.getString(R.string.my_qrcode_title), nickname, qrcode, avatarPath,
                activity.getString(R.string.my_qrcode_prompt), sex, null, R.drawable.icon_def_ring_avatar_user));
    }

    /** The scanner; what it reads is acted on. */
    public void startScanQRCodePage(Activity activity, PageInfo pageInfo) {
        activity.startActivity(CaptureCodeActivity.newIntent(activity, pageInfo));
    }

    /** A group's QR card: its name, picture and number around the code that lets others join. */
    public void startGroupQRCodePage(Activity activity, PageInfo pageInfo, String qrcode, String groupName,
                                     String groupPic, String groupNumber) {
        activity.startActivity(QRCodePageActivity.newIntent(activity, pageInfo,
                activity.getString(R.string.group_qrcode_title), groupName, qrcode, groupPic,
                activity.getString(R.string.group_qrcode_prompt), QRCodePageActivity.SEX_TYPE_INVAILD, groupNumber,
                R.drawable.icon_def_ring_avatar_group));
    }
}
