/*
 * Each request increases a sequence number and cancels any pending refresh. Only the answer to the
 * latest request is accepted; it replaces the stored lot list, is passed to every registered
 * callback and queues the next refresh unless updates were stopped. The refresh runnable asks
 * again for the stored lots by their park ids. All posting goes through a Handler tied to the
 * looper of the thread that built this helper.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.os.Handler;

import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetParkingDataTask;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the parking lots for ParkingMainActivity: the nearest to its current point, or those of a
 * business area; then refreshes their free spaces every UPDATE_INTERVAL ms until stopped. New sets
 * go to onGetParkingData (null when the request failed), refreshes to onParkingInfoUpdate.
 */
public class GetParkingDataHelper {

    /**
     * Ten seconds between the end of one answer and the next refresh request.
     */
    public static final int UPDATE_INTERVAL = 10000;

    public interface MyCallBack {
        void onGetParkingData(List<ParkingInfo> parkingInfoList, String provider);

        void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String provider);
    }

    private final ParkingMainActivity mActivity;
    private final List<MyCallBack> mCallBacks = new ArrayList<>();
    private final Handler mHandler = new Handler();
    /**
     * The last accepted lot list. It is null after a failed first load, and in that case the
     * refresh runnable does nothing.
     */
    private List<ParkingInfo> mParkingList;
    /**
     * Checked by scheduleUpdate, so an answer that arrives after stopUpdateParkingInfo does not
     * restart the refresh cycle.
     */
    private boolean mStopped;
    /** Answers of a request made before the latest one are dropped. */
    private int mRequestSeq;

    public GetParkingDataHelper(Activity activity) {
        // The activity passed in must be a ParkingMainActivity, or this cast throws.
        mActivity = (ParkingMainActivity) activity;
    }

    public void addParkingDataUpdateCallBack(MyCallBack callBack) {
        mCallBacks.add(callBack);
    }

    /** The lots nearest to the activity's current point. */
    public void getParkingByCoordinate() {
        request(UserAppServerUrl.GET_PARKING_BY_COORDINATE, null, null, mActivity.getFreshLat(), mActivity.getFreshLng(), false);
    }

    /** The lots of business area regionId, with their distances from lat/lng. */
    public void getParkingByRegion(String regionId, double lat, double lng) {
        request(UserAppServerUrl.GET_PARKING_BY_REGION, regionId, null, lat, lng, false);
    }

    public void startUpdateParkingInfo() {
        mStopped = false;
        // Removing the runnable first means that repeated starts still leave only one refresh
        // queued.
        mHandler.removeCallbacks(mUpdateRunnable);
        mHandler.postDelayed(mUpdateRunnable, UPDATE_INTERVAL);
    }

    public void stopUpdateParkingInfo() {
        mStopped = true;
        mHandler.removeCallbacks(mUpdateRunnable);
    }

    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // With no lots stored, the runnable returns without rescheduling, so refreshing stays
            // off until a load succeeds.
            if (mParkingList == null || mParkingList.isEmpty()) {
                return;
            }
            StringBuilder parks = new StringBuilder();
            for (ParkingInfo info : mParkingList) {
                // Builds a comma-separated id list, for example parks A, B and C give "A,B,C".
                parks.append(parks.length() == 0 ? "" : ",").append(info.park);
            }
            request(UserAppServerUrl.UPDATE_PARKING_INFO, null, parks.toString(), mActivity.getFreshLat(), mActivity.getFreshLng(), true);
        }
    };

    private void request(String url, String regid, String parks, double lat, double lng, final boolean isUpdate) {
        // Captured per request. If a load gets seq 1 and a refresh gets seq 2 before the load
        // answers, the answer to 1 no longer matches mRequestSeq.
        final int seq = ++mRequestSeq;
        // Stops a queued refresh from firing while this request is in flight; the answer handlers
        // queue the next one.
        mHandler.removeCallbacks(mUpdateRunnable);
        CarWebService.getInstance().getParkingData(url, regid, parks, lat, lng,
                new MyAppServerGetTaskCallback<GetParkingDataTask.QueryParams, GetParkingDataTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed or a later request has
                        // changed mRequestSeq.
                        return !mActivity.isDestroyedCompat() && seq == mRequestSeq;
                    }

                    @Override
                    public void onSuccess(GetParkingDataTask.QueryParams queryParams, Void aVoid, GetParkingDataTask.ResJO resJO) {
                        // A missing result or park list becomes an empty list, and a missing
                        // provider becomes "", so success never hands callbacks a null list.
                        List<ParkingInfo> list = resJO.result == null || resJO.result.parks == null
                                ? new ArrayList<ParkingInfo>() : resJO.result.parks;
                        String provider = resJO.result == null || resJO.result.provider == null ? "" : resJO.result.provider;
                        mParkingList = list;
                        for (MyCallBack callBack : mCallBacks) {
                            if (isUpdate) {
                                callBack.onParkingInfoUpdate(list, provider);
                            } else {
                                callBack.onGetParkingData(list, provider);
                            }
                        }
                        scheduleUpdate();
                    }

                    @Override
                    public void onFailure(GetParkingDataTask.QueryParams queryParams, Void aVoid, GetParkingDataTask.ResJO resJO) {
                        failed(isUpdate);
                    }

                    @Override
                    public void onError(Throwable error) {
                        failed(isUpdate);
                    }
                });
    }

    private void failed(boolean isUpdate) {
        // A failed refresh leaves the stored list and the callbacks alone. A failed load clears
        // the list and reports null to every callback.
        if (!isUpdate) {
            mParkingList = null;
            for (MyCallBack callBack : mCallBacks) {
                callBack.onGetParkingData(null, "");
            }
        }
        // A refresh is still queued after a failed load, but the runnable does nothing because
        // mParkingList is now null.
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        if (!mStopped) {
            mHandler.removeCallbacks(mUpdateRunnable);
            mHandler.postDelayed(mUpdateRunnable, UPDATE_INTERVAL);
        }
    }
}
