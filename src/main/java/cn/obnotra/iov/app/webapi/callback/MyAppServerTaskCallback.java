package cn.obnotra.iov.app.webapi.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

/**
 * Base of the app's request callbacks. Replies are accepted by default; a refused session or
 * checksum and a refused timestamp show a toast (the server's msg where it gives one); cancel,
 * failure and error are only logged unless overridden.
 */
public abstract class MyAppServerTaskCallback<QueryParams, BodyJO, ResponseJO> implements AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> {

    private static final String TAG = "MyAppServerTaskCallback";

    @Override
    public boolean acceptResp() {
        return true;
    }

    @Override
    public void onFailure(QueryParams queryParams, BodyJO bodyJO, ResponseJO responseJO) {
        Log.d(TAG, "onFailure");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError", throwable);
    }

    @Override
    public void onCancelled() {
        Log.d(TAG, "onCancelled");
    }

    @Override
    public void onTimestampInvalid(String msg) {
        Context context = AppHelper.getInstance().getContext();
        toast(context, MyTextUtils.isEmpty(msg) ? context.getString(R.string.http_timestamp_invalid) : msg);
    }

    @Override
    public void onChecksumInvalid() {
        Context context = AppHelper.getInstance().getContext();
        toast(context, context.getString(R.string.http_checksum_invalid));
    }

    /** Shown on the main thread, as sync requests report on the caller's thread. */
    private static void toast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, text);
            }
        });
    }
}
