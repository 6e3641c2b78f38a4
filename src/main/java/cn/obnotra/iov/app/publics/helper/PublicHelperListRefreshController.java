/*
 * Polls the public-helper message info through a Handler. start cancels any queued run, sets the
 * started flag and requests at once. The answer, a failure or an error each call next, which
 * queues the following request REFRESH_TIME later only while the flag is still set. stop clears
 * the flag and the queued run, and acceptResp refuses replies that arrive after that. The caller
 * must pair start and stop, as the list activity does in onStart and onStop.
 */
package cn.obnotra.iov.app.publics.helper;

import android.os.Handler;

import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;

import java.util.ArrayList;

/**
 * Asks for the public accounts I run with their newest messages every REFRESH_TIME while started;
 * each answer goes to the callback.
 */
public class PublicHelperListRefreshController {

    public interface Callback {
        void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> result);
    }

    /**
     * 10 seconds in milliseconds, counted from each answer rather than from each request, so the
     * period is 10 s plus the response time.
     */
    private static final int REFRESH_TIME = 10 * 1000;

    private final Callback mCallback;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * controller; the list activity builds it in onCreate.
     */
    private final Handler mHandler = new Handler();
    private boolean isStarted;

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            request();
        }
    };

    public PublicHelperListRefreshController(Callback callback) {
        mCallback = callback;
    }

    /** Asks at once, then every REFRESH_TIME until stopped. */
    public void startGetPublicHelperMessageInfo() {
        // Removing the queued run first means a restart does not leave an older scheduled request
        // alongside the new one.
        mHandler.removeCallbacks(mRunnable);
        isStarted = true;
        request();
    }

    public void stopGetPublicHelperMessageInfo() {
        isStarted = false;
        mHandler.removeCallbacks(mRunnable);
    }

    private void request() {
        PublicHelperWebService.getInstance().getPublicHelperMessageInfoList(true,
                new MyAppServerGetTaskCallback<GetPublicHelperMessageInfoListTask.QueryParams, GetPublicHelperMessageInfoListTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // After stop, replies are refused, so the callback does not receive data
                        // for a screen that is no longer shown.
                        return isStarted;
                    }

                    @Override
                    public void onSuccess(GetPublicHelperMessageInfoListTask.QueryParams queryParams, Void body,
                                          GetPublicHelperMessageInfoListTask.ResJO resJO) {
                        mCallback.onSuccess(resJO.result);
                        // next is called on success, failure and error alike, so one failed
                        // request does not end the polling.
                        next();
                    }

                    @Override
                    public void onFailure(GetPublicHelperMessageInfoListTask.QueryParams queryParams, Void body,
                                          GetPublicHelperMessageInfoListTask.ResJO resJO) {
                        next();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        next();
                    }
                });
    }

    private void next() {
        // This flag check ends the chain: after stop, any reply that still reaches here schedules
        // nothing.
        if (isStarted) {
            mHandler.postDelayed(mRunnable, REFRESH_TIME);
        }
    }
}
