/*
 * Shows short toasts for app messages. Every public method ends in showToast, which drops the call
 * for a null context or empty text and builds the toast on the application context when there is
 * one. The fixed-text methods look their text up in resources, and the server-reply variant falls
 * back to the common failure text when the reply or its message is missing or blank.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.widget.Toast;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.cstonline.peldeno3.R;

/**
 * Short toasts for results. Nothing is shown for a null context or empty text; a server reply
 * without a message shows the common failure text.
 */
public final class ToastUtils {

    /**
     * show, showSuccess and showFailure look the same to the user: one short toast.
     */
    public static void show(Context context, String text) {
        showToast(context, text, false);
    }

    public static void showSuccess(Context context, String text) {
        showToast(context, text, false);
    }

    public static void showFailure(Context context, String text) {
        showToast(context, text, false);
    }

    public static void showFailure(Context context, AppServerResJO resJO) {
        if (context == null) {
            return;
        }
        // Example: a reply whose message is "   " counts as blank and shows the common failure
        // text.
        String msg = resJO == null ? null : resJO.getMsg();
        showToast(context, MyTextUtils.isBlank(msg) ? context.getString(R.string.common_text_operate_fail) : msg, false);
    }

    /**
     * Network or server failure without a reply.
     */
    public static void showError(Context context) {
        if (context != null) {
            showToast(context, context.getString(R.string.common_text_net_error_try), false);
        }
    }

    public static void showClientError(Context context) {
        if (context != null) {
            showToast(context, context.getString(R.string.common_text_client_error), false);
        }
    }

    public static void showSavePicFail(Context context) {
        if (context != null) {
            showToast(context, context.getString(R.string.common_text_save_pic_fail), false);
        }
    }

    public static void showToast(Context context, String text, boolean isLong) {
        if (context == null || MyTextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext() == null ? context : context.getApplicationContext(),
                text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
