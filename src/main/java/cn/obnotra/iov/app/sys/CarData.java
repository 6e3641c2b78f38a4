/*
 * Keeps a process-wide singleton, holding the application context, over the car and car-app
 * tables. It converts web task responses into ContentValues rows for DbHelperCarInfo and
 * DbHelperCarAppInfo. It also holds one in-memory CarEntity that screens share through
 * updateTempCarData and getTempCarData. Medal and driving-event pictures come from configuration
 * stored in SharedPreferences, are loaded with ImageLoader, and are delivered through listener
 * callbacks after loading completes, not on return.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.obnotra.iov.app.applicationopen.model.CarAppExtra;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarAppInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.task.GetCarAppInfoTask;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cars of the user and of friends, their apps, the car being edited across screens, and the
 * report/driving-behaviour configuration (medal and event pictures).
 */
public final class CarData {

    /** Receives the text and picture of a driving-behaviour event. */
    public interface CarActionListener {
        /**
         * Called from the ImageLoader completion callback with "time content" as text.
         */
        void getAction(String content, Bitmap bitmap);
    }

    /** Receives a loaded picture. */
    public interface ModeBitMapListener {
        void getModeBitmap(Bitmap bitmap);
    }

    private static CarData sInstance;

    private final Context mContext;
    private CarEntity mTempCarData;

    private CarData(Context context) {
        // The application context is kept so the singleton holds no Activity; only the first
        // getInstance call's context is used.
        mContext = context.getApplicationContext();
    }

    public static synchronized CarData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CarData(context);
        }
        return sInstance;
    }

    public ArrayList<CarInfo> getMyCarList(String myUserId) {
        return DbHelperCarInfo.getMyCarList(myUserId);
    }

    /** An empty CarInfo when the car is not stored. */
    public CarInfo getCarInfo(String myUserId, String carId) {
        return DbHelperCarInfo.getCarInfo(myUserId, carId);
    }

    /** Id of the car's chat group. */
    public String getGroupId(String myUserId, String carId) {
        // Reads groupId from getCarInfo, which returns an empty CarInfo for an unknown car.
        return getCarInfo(myUserId, carId).groupId;
    }

    public boolean haveBindCar(String myUserId) {
        // True when at least one bound car is stored for the user.
        return !DbHelperCarInfo.getMyBoundCarList(myUserId).isEmpty();
    }

    public boolean saveCarInfo(String myUserId, String carId, ContentValues values) {
        return DbHelperCarInfo.saveCarInfo(myUserId, carId, values);
    }

    public static boolean deleteCarInfo(String myUserId, String carId) {
        return DbHelperCarInfo.deleteCarInfo(myUserId, carId);
    }

    /**
     * A null result stores an empty list and null items are skipped; the whole list goes to
     * DbHelperCarInfo in one call.
     */
    public boolean saveMyCarList(String myUserId, GetMyCarListTask.ResJO resJO) {
        List<ContentValues> list = new ArrayList<>();
        if (resJO.result != null) {
            for (GetMyCarListTask.ResJO.ResultItem item : resJO.result) {
                if (item != null) {
                    list.add(item.toContentValues());
                }
            }
        }
        return DbHelperCarInfo.saveMyCarList(myUserId, list);
    }

    /** Stores the cars of every friend in the friend list. */
    public boolean saveFriendCarInfo(String myUserId, GetFriendsListTask.ResJO resJO) {
        // A null friend list means there is nothing to store, which counts as success.
        if (resJO.result == null) {
            return true;
        }
        for (GetFriendsListTask.ResJO.ResultItem friend : resJO.result) {
            if (friend == null || friend.cars == null) {
                continue;
            }
            for (UserCarData car : friend.cars) {
                // Stops at the first failed save and returns false; cars already saved stay
                // stored.
                if (car != null && !saveCarInfo(myUserId, car.cid, car.toCarContentValues())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Stores the apps listed with each of my cars. */
    public boolean saveCarAppList(String myUserId, GetMyCarListTask.ResJO resJO) {
        // Maps each car id to its app rows. Cars with null apps are left out of the map, while a
        // car with an empty apps list maps to an empty list. A repeated cid overwrites the earlier
        // entry.
        Map<String, List<ContentValues>> carsApps = new HashMap<>();
        if (resJO.result != null) {
            for (GetMyCarListTask.ResJO.ResultItem item : resJO.result) {
                if (item == null || item.apps == null) {
                    continue;
                }
                List<ContentValues> apps = new ArrayList<>();
                for (CarAppInfo app : item.apps) {
                    if (app != null) {
                        ContentValues values = app.getContentValues();
                        // Merges the extra values into the basic row; where both have the same
                        // key, putAll keeps the extra value.
                        values.putAll(app.getAppExtraContentValues());
                        apps.add(values);
                    }
                }
                carsApps.put(item.cid, apps);
            }
        }
        return DbHelperCarAppInfo.saveCarAppList(myUserId, carsApps);
    }

    public boolean saveCarAppInfo(String myUserId, String carId, CarAppInfo appInfo) {
        ContentValues values = appInfo.getContentValues();
        values.putAll(appInfo.getAppExtraContentValues());
        return DbHelperCarAppInfo.saveCarAppInfo(myUserId, carId, values);
    }

    /** Stores the display content (title, value, unit, colour, mode) of the car's apps. */
    public boolean saveCarAppUpdateInfo(String myUserId, GetCarAppInfoTask.ResJO resJO) {
        // A missing result or app list means nothing to store and returns true.
        if (resJO.result == null || resJO.result.apps == null) {
            return true;
        }
        for (CarAppExtra extra : resJO.result.apps) {
            // Every extra is saved under resJO.cid; the first failure returns false and leaves
            // earlier rows saved.
            if (extra != null && !DbHelperCarAppInfo.saveCarAppInfo(myUserId, resJO.cid, extra.getAppExtraContentValues())) {
                return false;
            }
        }
        return true;
    }

    public boolean deleteCarApps(String myUserId, String carId) {
        return DbHelperCarAppInfo.deleteCarApps(myUserId, carId);
    }

    /**
     * Null until updateTempCarData is called; reads and writes are synchronized on this singleton.
     */
    public synchronized CarEntity getTempCarData() {
        return mTempCarData;
    }

    public synchronized void updateTempCarData(CarEntity car) {
        mTempCarData = car;
    }

    /** The configured medal with this id, or null. */
    public ReportConfigData.ReportMedal.Medal getReportMedal(int type) {
        // Reads the medal config from SharedPreferences on each call and returns the first medal
        // whose id equals type.
        ReportConfigData.ReportMedal medals = SharedPreferencesUtils.getPeldenoReportData(mContext, ReportConfigData.ReportMedal.class);
        if (medals != null && medals.data != null) {
            for (ReportConfigData.ReportMedal.Medal medal : medals.data) {
                if (medal != null && medal.id == type) {
                    return medal;
                }
            }
        }
        return null;
    }

    public String getReportMedalIconUrl(int type) {
        ReportConfigData.ReportMedal.Medal medal = getReportMedal(type);
        return medal == null ? null : medal.url;
    }

    /** Loads the medal's picture and hands it to listener (nothing when the medal is unknown). */
    public void getReportMedalIcon(int type, final ModeBitMapListener listener) {
        String url = getReportMedalIconUrl(type);
        // A missing or empty URL means the listener is never called.
        if (url == null || url.isEmpty()) {
            return;
        }
        // The listener runs only on load completion, so a failed load produces no callback.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.getModeBitmap(loadedImage);
            }
        });
    }

    /**
     * Finds the driving-behaviour event with this code and hands "time text" and its picture to
     * listener once the picture is loaded.
     */
    public void getCarAction(String event, final String time, final CarActionListener listener) {
        PeldenoCarActionData data = SharedPreferencesUtils.getPeldenoCarActionData(mContext);
        // With no stored event config, the listener is never called.
        if (data == null || data.events == null) {
            return;
        }
        for (final PeldenoCarActionData.CarActionItem item : data.events) {
            // event must be non-null because equals is called on it. Only the first item with a
            // matching type is used: time "T" and content "C" are delivered as "T C".
            if (item != null && event.equals(item.type)) {
                ImageLoader.getInstance().loadImage(item.url, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.getAction(time + " " + item.content, loadedImage);
                    }
                });
                // Ends the search once the first match has started loading.
                return;
            }
        }
    }
}
