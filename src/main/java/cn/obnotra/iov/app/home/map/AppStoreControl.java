/*
 * Shows the apps of one car in a horizontal strip and keeps that strip in step with the car that
 * is currently chosen. mCarId is the shared state. updateCarAppStore sets it and starts a
 * LoadAppsTask that reads the database off the main thread. The result is drawn only if that car
 * is still current, and cmdUpdateCarAppInfo does the same reload after a successful server query.
 * setAppMask(false) clears the car, so a late result from a load or a server call is dropped.
 */
package cn.obnotra.iov.app.home.map;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarAppInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarAppInfoTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Strip of the current car's apps under the home map. The apps are read from the user database;
 * a tap opens the app's page. Without any car a mask covers the strip.
 */
public class AppStoreControl {

    private final Activity mActivity;
    private final LinearLayout mAppList;
    private final View mMask;
    /**
     * The car whose apps should be on screen; null while masked, and used to drop results for
     * another car.
     */
    private String mCarId;
    /**
     * The latest load; it is cancelled when a newer one starts.
     */
    private LoadAppsTask mLoadTask;

    public AppStoreControl(Activity activity, View appLayout) {
        mActivity = activity;
        mAppList = (LinearLayout) appLayout.findViewById(R.id.car_app_list);
        mMask = appLayout.findViewById(R.id.car_app_mask);
    }

    /**
     * With a car this only hides the mask; the apps appear only after updateCarAppStore is called.
     */
    public void setAppMask(boolean hasCar) {
        if (hasCar) {
            ViewUtils.gone(mMask);
        } else {
            ViewUtils.visible(mMask);
            mCarId = null;
            mAppList.removeAllViews();
        }
    }

    public void updateCarAppStore(String carId) {
        mCarId = carId;
        cmdUpdateCarAppStore();
    }

    /** Reloads the apps of the current car from the database. */
    public void cmdUpdateCarAppStore() {
        // Without a car nothing loads and the views already in the strip stay.
        if (MyTextUtils.isEmpty(mCarId)) {
            return;
        }
        if (mLoadTask != null) {
            // A cancelled AsyncTask does not deliver onPostExecute, so the older result is never
            // drawn.
            mLoadTask.cancel(true);
        }
        mLoadTask = new LoadAppsTask(mCarId);
        mLoadTask.execute();
    }

    /** The server said that apps of a car changed: fetch them, then reload when it is shown. */
    public void cmdUpdateCarAppInfo(final String carId, String[] appIds) {
        AppWebService.getInstance().getCarAppsUpdateInfo(carId, appIds,
                new MyAppServerTaskCallback<GetCarAppInfoTask.QueryParams, GetCarAppInfoTask.BodyJO, GetCarAppInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarAppInfoTask.QueryParams queryParams, GetCarAppInfoTask.BodyJO bodyJO,
                                          GetCarAppInfoTask.ResJO resJO) {
                        // Only success is handled here; if the user has moved to another car
                        // meanwhile, nothing reloads.
                        if (carId != null && carId.equals(mCarId)) {
                            cmdUpdateCarAppStore();
                        }
                    }
                });
    }

    private void showApps(ArrayList<CarAppInfo> apps) {
        // Each load replaces the whole strip; a null result leaves it empty.
        mAppList.removeAllViews();
        if (apps == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (final CarAppInfo app : apps) {
            // Apps whose status is not the normal value get no item.
            if (app.app_status != CarAppInfo.VALUE_STATUS_APP_NARMAL) {
                continue;
            }
            View item = inflater.inflate(R.layout.home_car_app_item, mAppList, false);
            ImageView icon = (ImageView) item.findViewById(R.id.car_app_icon);
            TextView name = (TextView) item.findViewById(R.id.car_app_name);
            View dot = item.findViewById(R.id.car_app_red_dot);
            // The default icon stays when there is no icon URL and shows until the image loader
            // sets the image.
            icon.setImageResource(R.drawable.a_icon);
            if (MyTextUtils.isNotEmpty(app.app_icon)) {
                ImageLoaderHelper.displayImage(app.app_icon, icon);
            }
            // Content apps with a value show the value and unit: val "12" with unit "km" gives
            // "12km", and a null unit gives "12"; otherwise the app name is shown.
            name.setText(app.isShowContent() && app.val != null ? app.val + (app.unit == null ? "" : app.unit) : app.app_name);
            if (app.red_dot_status == CarAppInfo.VALUE_STATUS_RED_DOT_SHOW) {
                ViewUtils.visible(dot);
            } else {
                ViewUtils.gone(dot);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tap with the app id before opening the app's URL.
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1100001004", app.app_id);
                    PeldenoDataUtils.openUrl(mActivity, app.app_url, "jump_mode_normal");
                }
            });
            mAppList.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * An inner class, so it reads mCarId and calls showApps of the control that started it.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, ArrayList<CarAppInfo>> {
        /**
         * The car fixed when the task was created, compared with mCarId when the result arrives.
         */
        private final String mTaskCarId;

        LoadAppsTask(String carId) {
            mTaskCarId = carId;
        }

        @Override
        protected ArrayList<CarAppInfo> doInBackground(Void... params) {
            // Runs on a background thread and queries the signed-in user's apps for this car.
            return DbHelperCarAppInfo.getCarAppList(AppHelper.getInstance().getUserId(), mTaskCarId);
        }

        @Override
        protected void onPostExecute(ArrayList<CarAppInfo> apps) {
            // mTaskCarId is never null, since tasks start only for a non-empty id; a null mCarId
            // after masking just fails the match.
            if (mTaskCarId.equals(mCarId)) {
                showApps(apps);
            }
        }
    }
}
