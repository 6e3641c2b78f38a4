/*
 * Shows a panel of share channels for a source code and hands the chosen channel constant to
 * BaseShareListener.share. Also provides one static helper per channel: an SMS editor intent, a
 * WeChat SDK request, Tencent SDK calls for QQ and Qzone that report back through QQListener
 * toasts, a send intent bound to the Weibo app, and a clipboard copy. All helpers are static and
 * keep no state. appIcon renders the launcher icon into a 150-pixel bitmap, which serves both as
 * the WeChat thumbnail and as the fallback share picture. start launches every intent, adding a
 * new-task flag for non-Activity contexts and showing a toast on failure.
 */
package cn.obnotra.iov.app.share.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.share.listener.BaseShareListener;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.util.weixin.WeiXinSDKUtils;
import cn.cstonline.peldeno3.R;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The share panel and the share channels: in-app chat, SMS, WeChat (friend or moments), QQ, Qzone,
 * Weibo, copy and topic.
 */
public final class ShareUtils {

    /** What is shared; picks the default text and picture. */
    public enum ShareType {
        /**
         * getShareContent gives CIRCLE_TEAM, the four DRIVE_REPORT values and APP their own text
         * and gives every other value the default text. getSharePicturePath never uses the
         * captured page for CIRCLE_TEAM, MSG_LINK or APP. shareToWeiXin puts the enum name into
         * the WeChat transaction id.
         */
        DRIVE_REPORT_DAY, DRIVE_REPORT_MONTH, DRIVE_REPORT_YEAR, DRIVE_REPORT_YEAR_CUSTOM, CIRCLE_TEAM, MSG_LINK,
        NEWS, RANK, PK, MEDAL_WALL, KPLAY, ACTIVITY, APP
    }

    /** The channels; the numbers are those of the outside-share type (1 SMS ... 8 Weibo). */
    public static final int PLATFORM_MESSAGE = 0;
    public static final int PLATFORM_SMS = 1;
    public static final int PLATFORM_WEIXIN = 2;
    public static final int PLATFORM_WEIXIN_CIRCLE = 3;
    /**
     * This is the only channel that getPlatforms leaves out for codes 203, 204 and 205, so it is
     * the topic entry.
     */
    public static final int PLATFORM_FIND = 4;
    /**
     * platformName also labels any unknown value with the copy text.
     */
    public static final int PLATFORM_COPY = 5;
    public static final int PLATFORM_QQ = 6;
    public static final int PLATFORM_QZONE = 7;
    public static final int PLATFORM_WEIBO = 8;

    /**
     * The Weibo intent is bound to this package, so only that app can resolve it; shareToWeibo
     * checks this before starting the intent.
     */
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    /**
     * Edge length in pixels of the square launcher-icon bitmap used as the WeChat thumbnail and as
     * the fallback share picture.
     */
    private static final int THUMB_SIZE = 150;

    private ShareUtils() {
    }

    /**
     * The channels offered for a source code: 200 everything (reports, ranks, medals, activities),
     * 203 web pages and 204 music (no topic), 205 the app itself (no in-app chat, no topic).
     */
    public static int[] getPlatforms(int code) {
        // Any code other than 203, 204 or 205 (including 200) gets the full list of nine channels.
        // The array order is both the order of the panel rows and the mapping from row position to
        // channel in showSharePlatformDialog.
        switch (code) {
            case 203:
            case 204:
                return new int[]{PLATFORM_MESSAGE, PLATFORM_WEIXIN, PLATFORM_WEIXIN_CIRCLE, PLATFORM_QQ,
                        PLATFORM_QZONE, PLATFORM_WEIBO, PLATFORM_SMS, PLATFORM_COPY};
            case 205:
                return new int[]{PLATFORM_WEIXIN, PLATFORM_WEIXIN_CIRCLE, PLATFORM_QQ, PLATFORM_QZONE,
                        PLATFORM_WEIBO, PLATFORM_SMS, PLATFORM_COPY};
            default:
                return new int[]{PLATFORM_MESSAGE, PLATFORM_FIND, PLATFORM_WEIXIN, PLATFORM_WEIXIN_CIRCLE,
                        PLATFORM_QQ, PLATFORM_QZONE, PLATFORM_WEIBO, PLATFORM_SMS, PLATFORM_COPY};
        }
    }

    /**
     * Maps a channel constant to its string resource id. The default branch covers PLATFORM_COPY
     * and any unknown value.
     */
    private static int platformName(int platform) {
        switch (platform) {
            case PLATFORM_MESSAGE:
                return R.string.share_platform_message;
            case PLATFORM_SMS:
                return R.string.share_platform_sms;
            case PLATFORM_WEIXIN:
                return R.string.share_platform_weixin;
            case PLATFORM_WEIXIN_CIRCLE:
                return R.string.share_platform_weixin_circle;
            case PLATFORM_FIND:
                return R.string.share_platform_find;
            case PLATFORM_QQ:
                return R.string.share_platform_qq;
            case PLATFORM_QZONE:
                return R.string.share_platform_qzone;
            case PLATFORM_WEIBO:
                return R.string.share_platform_weibo;
            default:
                return R.string.share_platform_copy;
        }
    }

    /** The panel of the channels of code; a choice hands over to the listener. */
    public static CommonActionDialog showSharePlatformDialog(Activity activity, int code, final BaseShareListener listener,
                                                             String title, String content) {
        // The click listener reads platforms, so the row position indexes straight into it. For
        // example, with code 205, tapping row 0 shares PLATFORM_WEIXIN (2).
        final int[] platforms = getPlatforms(code);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        for (int platform : platforms) {
            items.add(new ActionDialogAdapter.FontColor(activity.getString(platformName(platform))));
        }
        final CommonActionDialog dialog = new CommonActionDialog(activity);
        // An empty title falls back to the "share to" text. A non-empty content is added on a
        // second line, so an empty title with content "abc" shows the default text followed by a
        // line break and "abc".
        String prompt = MyTextUtils.isEmpty(title) ? activity.getString(R.string.share_to) : title;
        dialog.setTopPrompt(MyTextUtils.isEmpty(content) ? prompt : prompt + "\n" + content);
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // The panel is dismissed before listener.share runs, so a channel that opens
                // another screen leaves no dialog open behind it.
                dialog.dismiss();
                listener.share(platforms[position]);
            }
        });
        dialog.show();
        return dialog;
    }

    /** The default text of a share of type. */
    public static String getShareContent(ShareType type) {
        // Uses the app-wide context from AppHelper, so callers need no Context of their own.
        Context c = cn.obnotra.iov.app.sys.AppHelper.getInstance().getContext();
        switch (type) {
            case CIRCLE_TEAM:
                return c.getString(R.string.share_content_circle_team);
            case DRIVE_REPORT_DAY:
            case DRIVE_REPORT_MONTH:
            case DRIVE_REPORT_YEAR:
            case DRIVE_REPORT_YEAR_CUSTOM:
                return c.getString(R.string.share_content_drive_report);
            case APP:
                return c.getString(R.string.app_share_desc);
            default:
                return c.getString(R.string.share_content_default);
        }
    }

    /** Opens the SMS editor with content. */
    public static void shareBySMS(Context context, String content) {
        // The "smsto:" URI carries no number, so the recipient stays empty; the text goes in the
        // "sms_body" extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        start(context, intent);
    }

    /** A web page to a WeChat friend, or to the moments with isCircle. */
    public static void shareToWeiXin(Context context, String title, String content, String url, boolean isCircle,
                                     ShareType type) {
        IWXAPI api = WeiXinSDKUtils.createWXAPI(context);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        // An empty title falls back to content; shareByQQ and shareByQzone use the same rule.
        msg.title = MyTextUtils.isEmpty(title) ? content : title;
        msg.description = content;
        // The thumbnail is attached only when appIcon succeeds. It is encoded as PNG at quality
        // 100.
        Bitmap thumb = appIcon(context, THUMB_SIZE);
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the enum name followed by the current milliseconds, for example
        // "NEWS" plus the clock value.
        req.transaction = type + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // isCircle picks the timeline scene (moments); otherwise the session scene sends to a
        // single chat.
        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Any false return from sendReq shows the "WeChat not installed" toast, whatever the
        // actual cause.
        if (!api.sendReq(req)) {
            ToastUtils.showFailure(context, context.getString(R.string.share_weixin_not_installed));
        }
    }

    /**
     * Sends a default-type QQ share with title, summary, link, local image path and the app name.
     * The outcome is reported by QQListener toasts.
     */
    public static void shareByQQ(Activity activity, String title, String content, String url, String imagePath) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, MyTextUtils.isEmpty(title) ? content : title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
        // tencent() creates an instance with the configured QQ app id on every share; none is
        // kept.
        tencent(activity).shareToQQ(activity, params, new QQListener(activity));
    }

    public static void shareByQzone(Activity activity, String title, String content, String url,
                                    ArrayList<String> imagePaths) {
        Bundle params = new Bundle();
        // The image-text type carries a list of image paths instead of the single local path that
        // shareByQQ uses.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, MyTextUtils.isEmpty(title) ? content : title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imagePaths);
        tencent(activity).shareToQzone(activity, params, new QQListener(activity));
    }

    /** Text and link to the Weibo app, with the picture of imagePath when there is one. */
    public static void shareToWeibo(Context context, String url, String content, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        if (MyTextUtils.isNotEmpty(imagePath) && new File(imagePath).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        // resolveActivity returns null when no activity in the Weibo package accepts the intent.
        // The method then shows a toast and returns before start is called.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            ToastUtils.showFailure(context, context.getString(R.string.share_weibo_not_installed));
            return;
        }
        start(context, intent);
    }

    /** As above, with the share picture of type. */
    public static void shareToWeibo(Activity activity, String url, String content, ShareType type) {
        // A "" path from getSharePicturePath falls through to the plain-text branch of the
        // overload above.
        shareToWeibo(activity, url, content, getSharePicturePath(activity, type));
    }

    public static void shareByCopy(Context context, String text) {
        // The clip gets an empty label; the success toast follows the copy.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", text));
        ToastUtils.showSuccess(context, context.getString(R.string.copy_text_success));
    }

    /**
     * The path of the share picture of type, "" when it cannot be saved: the captured page for
     * reports, ranks, PKs and medals when one was captured, else the app icon.
     */
    public static String getSharePicturePath(Context context, ShareType type) {
        // The captured page file is used only when the type is not CIRCLE_TEAM, MSG_LINK or APP
        // and the file exists. Otherwise the rendered icon is saved to the share temp file. For
        // example, RANK with no capture returns the icon path, and APP always does.
        if (type != ShareType.CIRCLE_TEAM && type != ShareType.MSG_LINK && type != ShareType.APP
                && new File(ImageUtils.getQuoteImageTempFilePath(context)).exists()) {
            return ImageUtils.getQuoteImageTempFilePath(context);
        }
        Bitmap icon = appIcon(context, THUMB_SIZE);
        if (icon != null && ImageUtils.saveShareImageToTempFile(context, icon)) {
            return ImageUtils.getShareImageTempFilePath(context);
        }
        // Reached when rendering the icon or saving it fails.
        return "";
    }

    /**
     * Draws the launcher drawable scaled into a size-by-size ARGB bitmap. Any exception returns
     * null, which both callers check.
     */
    private static Bitmap appIcon(Context context, int size) {
        try {
            Drawable d = context.getResources().getDrawable(R.drawable.app_launcher);
            Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, size, size);
            d.draw(new Canvas(b));
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    private static Tencent tencent(Context context) {
        return Tencent.createInstance(AppConfigs.getInstance().getQQAppId(), context.getApplicationContext());
    }

    private static void start(Context context, Intent intent) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showFailure(context, context.getString(R.string.share_failure));
        }
    }

    /**
     * Shows a success toast on completion and a failure toast on error; a cancel shows nothing.
     */
    private static class QQListener implements IUiListener {
        private final Context mContext;

        QQListener(Context context) {
            mContext = context;
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.showSuccess(mContext, mContext.getString(R.string.share_success));
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.showFailure(mContext, mContext.getString(R.string.share_failure));
        }

        @Override
        public void onCancel() {
        }
    }
}
