/*
 * Keeps sending a GPS-on request for a list of car ids through CarWebService every 25 seconds on a
 * Handler until stopped.
 */
package cn.obnotra.iov.app.car;

import android.os.Handler;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.CarWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ControlGps {

  private static final int CONTORL_GPS_ON = 1;// 打开gps监控
  private static final int CONTORL_GPS_INTERVAL = 1000 * 25;// gps监控时时发送间隔

  /**
   * Static, so the running flag is shared by every instance; while one runs, start on any other
   * returns early.
   */
  static volatile boolean mIsRuning = false;// 是否正在进行gps监控
  private ArrayList<Map<String, Integer>> mCarIdSetList;
  private Handler mUiHandler = new Handler();

  private void controlGps() {
    if (mIsRuning) {
      if (mCarIdSetList != null && mCarIdSetList.size() > 0) {
        CarWebService.getInstance().controlGps(true, mCarIdSetList, null);
      }
      // Reschedules itself only while running; a null or empty list skips the request but keeps
      // the loop alive.
      mUiHandler.postDelayed(mViewPagerPlayRunnable, CONTORL_GPS_INTERVAL);
    }
  }

  Runnable mViewPagerPlayRunnable = new Runnable() {
    @Override
    public void run() {
      controlGps();
    }
  };

  /**
   * 开始在线GPS监控
   */
  public void stratControlGps(ArrayList<String> carIdList) {
    if (carIdList == null || mIsRuning) {
      return;
    }
    updateCarIdList(carIdList);
    // Removes any pending run before posting, so only one loop is queued.
    stopControlGps();
    mIsRuning = true;
    mUiHandler.post(mViewPagerPlayRunnable);
  }

  /**
   * 停止在线GPS监控
   */
  public void stopControlGps() {
    mIsRuning = false;
    mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
  }

  public void updateCarIdList(ArrayList<String> carIdList) {
    mCarIdSetList = new ArrayList<>();
    for (String carId : carIdList) {
      if (!MyTextUtils.isEmpty(carId)) {
        final Map<String, Integer> temp = new HashMap<>();
        // Each non-empty id becomes its own single-entry map of id to 1.
        temp.put(carId, CONTORL_GPS_ON);
        mCarIdSetList.add(temp);
      }
    }
  }
}
