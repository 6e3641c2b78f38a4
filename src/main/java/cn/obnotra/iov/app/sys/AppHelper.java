/*
 * Process-wide singleton that holds the application context and one shared instance of each
 * account, user, car, contact, group, city, merchant and message module, and answers questions
 * about device state, processes and the app version. init must run before getInstance, and the
 * constructor builds every held module from the application context. Login and logout pass through
 * here, so logout clears cookies, the drive-mode car id, the music player and saved filters before
 * the account data itself is cleared. Several getters fetch modules from their own getInstance on
 * each call instead of holding them. The network services start, stop or are kept alive together
 * as a group.
 */
package cn.obnotra.iov.app.sys;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.customized.AdvertisingController;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.content.PointMessages;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.messages.controller.MessageController;
import cn.obnotra.iov.app.messages.controller.NotifyMessageController;
import cn.obnotra.iov.app.messages.controller.PopupMessageController;
import cn.obnotra.iov.app.messages.controller.PublicHelperMessageController;
import cn.obnotra.iov.app.sys.data.AddFriendsMsgData;
import cn.obnotra.iov.app.sys.data.GatherHoneyTask;
import cn.obnotra.iov.app.sys.data.GroupChatData;
import cn.obnotra.iov.app.sys.data.NotifyMsgData;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webview.KtrCookieUtils;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.List;

public final class AppHelper {

    private final Context mContext;
    private final UserInfoData mUserInfoData;
    private final AccountData mAccountData;
    private final CarData mCarData;
    private final ContactData mContactData;
    private final GroupData mGroupData;
    private final MessageController mMessageController;
    private final PublicHelperMessageController mPublicHelperMessageController;
    private final PopupMessageController mPopupMessageController;
    private final NotifyMessageController mNotifyMessageController;
    private final CityData mCityData;
    private final MerchantData mMerchantData;
    private final GroupChatData mGroupChatData;
    private final AddFriendsMsgData mAddFriendsMsgData;
    private final NotifyMsgData mNotifyMsgData;
    private final PointMessages mPointMessages;
    private final AdvertisingController mAdvertisingController;
    private final AddressResult mAddressResult;
    /**
     * Final and created once in the constructor; setGatherHoneyTask only overwrites its task
     * number, so every caller shares this one object.
     */
    private final GatherHoneyTask mGatherHoneyTask;//采蜜taskid

    /**
     * volatile together with the synchronized init and getInstance means each thread sees the
     * instance once it has been published.
     */
    private static volatile AppHelper sInstance = null;

    /**
     * Only the first call creates the instance; later calls are ignored even if they pass a
     * different context. Passing the application context means the singleton never keeps the
     * caller's Activity alive.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new AppHelper(context.getApplicationContext());
        }
    }

    public static synchronized AppHelper getInstance() {
        if (sInstance == null) {
            // Any access before init fails at once instead of returning null; the message says
            // init must be called first.
            throw new RuntimeException(":" + "必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Modules taken through getInstance are shared singletons, while the controllers and the
     * group-chat, add-friends and notify message data are new objects owned only by this helper.
     */
    private AppHelper(Context context) {
        mContext = context.getApplicationContext();
        mUserInfoData = UserInfoData.getInstance(mContext);
        mAccountData = AccountData.getInstance(mContext);
        mCarData = CarData.getInstance(mContext);
        mContactData = ContactData.getInstance(mContext);
        mGroupData = GroupData.getInstance(mContext);
        mMessageController = new MessageController(mContext);
        mPublicHelperMessageController = new PublicHelperMessageController(mContext);
        mPopupMessageController = new PopupMessageController(mContext);
        mNotifyMessageController = new NotifyMessageController(mContext);
        mCityData = CityData.getInstance(mContext);
        mMerchantData = MerchantData.getInstance(mContext);
        mGroupChatData = new GroupChatData(mContext);
        mAddFriendsMsgData = new AddFriendsMsgData(mContext);
        mNotifyMsgData = new NotifyMsgData(mContext);
        mPointMessages = PointMessages.getInstance(mContext);
        //广告 （卡托后台和配置平台）
        mAdvertisingController = new AdvertisingController();
        mAddressResult = new AddressResult();
        mGatherHoneyTask = new GatherHoneyTask();//采蜜taskID
    }

    // ===========================================================
    // 与系统状态相关方法

    public static boolean isExternalStorageWritable() {
        // Only a fully mounted, writable volume counts as writable.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount also counts as readable, so readable can be true while writable is
        // false.
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }


    private boolean isDeviceInteractive() {
        boolean result;
        // isInteractive exists from API 20; older devices fall back to isScreenOn, which reports
        // the screen state alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // isInteractive() is available since API level 20
            result = ((PowerManager) mContext.
                    getSystemService(Context.POWER_SERVICE)).isInteractive();
        } else {
            result = ((PowerManager) mContext.
                    getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
        return result;
    }

    public boolean isLockScreen() {
        KeyguardManager km = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // The SDK check sits between the two keyguard calls, so below API 16 this returns false
        // and isKeyguardLocked is never reached.
        return km.inKeyguardRestrictedInputMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && km.isKeyguardLocked();
    }

    public boolean isAppOnTop() {
        boolean result = false;
        Context context = mContext;
        String appPackageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            // From Lollipop the running-task list no longer reliably shows other apps, so the
            // process list is scanned instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
                if (processList != null && processList.size() > 0) {
                    for (ActivityManager.RunningAppProcessInfo info : processList) {
                        // A lower importance value means more important, so <= FOREGROUND matches
                        // only the foreground level or above, and only a process named exactly as
                        // the package, so ":suffix" processes are not matched.
                        if (appPackageName.equals(info.processName)
                                && info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            result = true;
                            break;
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
                if (tasksInfo != null && tasksInfo.size() > 0) {
                    // Before Lollipop the first entry of getRunningTasks(1) is the top task, and
                    // its top activity's package is compared.
                    String topTaskPackageName = tasksInfo.get(0).topActivity.getPackageName();
                    result = appPackageName.equals(topTaskPackageName);
                }
            }
        } catch (SecurityException e) {
            // A missing permission is logged and the method reports false, treating the app as not
            // on top.
            e.printStackTrace();
        }
        return result;
    }

    public boolean isAppInBackground() {
        // The app counts as foreground only when all three hold. Example: screen on and unlocked,
        // but another app in front, gives isAppOnTop false, so this returns true.
        return !(isDeviceInteractive() && !isLockScreen() && isAppOnTop());
    }

    public boolean isActivityOnTop(String className) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager
                .getRunningTasks(1);
        if (tasksInfo != null && tasksInfo.size() > 0) {
            // Compares the full class name of the top activity in the first running task; it uses
            // getRunningTasks on every API level, unlike isAppOnTop.
            String topClassName = tasksInfo.get(0).topActivity.getClassName();
            result = className.equals(topClassName);
        }
        return result;
    }


    // ===========================================================
    // 与应用版本相关的方法

    public String getPackageName() {
        return getContext().getPackageName();
    }

    public String getVersionName() {
        String versonName = "unknown";
        try {
            // GET_CONFIGURATIONS is only a flag to getPackageInfo; just versionName is read. Any
            // exception leaves "unknown".
            versonName = getContext().getPackageManager()
                    .getPackageInfo(getPackageName(),
                            PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
        }
        return versonName;
    }

    public String getReleaseVersionName() {
        String versonName = getVersionName();
        if (versonName != null
                && versonName.contains(".")) {
            // Drops the last dot-separated segment: "3.2.1" becomes "3.2" and "3.2" becomes "3".
            // "unknown" and a null name pass through unchanged.
            versonName = versonName.substring(0, versonName.lastIndexOf("."));
        }
        return versonName;
    }

    public int getVersionCode() {
        // -1 is returned whenever the package info lookup throws.
        int versonCode = -1;
        try {
            versonCode = getContext().getPackageManager()
                    .getPackageInfo(getPackageName(),
                            PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (Exception e) {
        }
        return versonCode;
    }

    public void startNetworkServices(Context context) {
        // Services are rescheduled only while the network is connected; with no connection this
        // does nothing.
        if (AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            Context appContext = context.getApplicationContext();
            CmdChannelWatchService.actionReschedule(appContext);
            PullNewChatMsgService.actionReschedule(appContext);
            PullNewPopupMsgService.actionReschedule(appContext);
        }
    }

    public void stopNetworkServices(Context context) {
        Context appContext = context.getApplicationContext();
        // Cancels all three services without checking the network, so stop always undoes start.
        CmdChannelWatchService.actionCancel(appContext);
        PullNewChatMsgService.actionCancel(appContext);
        PullNewPopupMsgService.actionCancel(appContext);
    }

    public void keepAllServices(Context context) {
        Context appContext = context.getApplicationContext();
        // Only network services are kept alive, through the application context.
        keepNetworkServices(appContext);
    }

    private void keepNetworkServices(Context appContext) {
        // The messenger facade is kept alive here as well, though start and stop do not touch it.
        if (AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            CmdChannelWatchService.keepAlive(appContext);
            PullNewChatMsgService.keepAlive(appContext);
            PullNewPopupMsgService.keepAlive(appContext);
            MessengerChannelFacade.keepService(appContext);
        }
    }

    // ===========================================================
    // 与动态加载的配置相关的方法

    /**
     * 放回请求位置失败，则返回上次保存的地址信息
     */
    public AddressResult getLocationInfo() {
        //判断下次使用是否是新的位置
        GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(mContext);
        // With no saved location the cached result is returned unchanged, which may still be the
        // empty object from the constructor.
        if (addressDO == null) {
            return mAddressResult;
        }
        double lat = addressDO.lat;
        double lng = addressDO.lng;
        String prov = addressDO.addressProvince;
        String city = addressDO.addressCity;

        // When the saved city matches the cached city name, the cached result is returned without
        // updating its latitude or longitude from the new record.
        if (city.equals(mAddressResult.cityName)) {
            return mAddressResult;
        } else {
            String cityCode = getCityData().getCityCode(city);
            // The province code is looked up again only when the province name changed. Example:
            // cached city X in province P, saved city Y also in P, gives Y's city code and P's old
            // province code.
            String provCode = mAddressResult.provCode;
            if (!prov.equals(mAddressResult.provName)) {
                provCode = getCityData().getProvinceCode(cityCode);
            }
            // Mutates and returns the single shared AddressResult, so earlier callers holding it
            // see the new address too.
            mAddressResult.setAddress(lat, lng, prov, provCode, city, cityCode);
            return mAddressResult;
        }
    }

    public String getDynamicConfigId() {
        return SharedPreferencesUtils.getConfigId(mContext);
    }

    public String getDynamicConfigHash() {
        return SharedPreferencesUtils.getConfigHash(mContext);
    }

    // ===========================================================
    // 与账户和登陆相关的方法

    public String getUserId() {
        return mAccountData.getUserId();
    }

    public boolean isMyself(String userId) {
        // A null id is never the current user, and no account lookup is made.
        return userId != null && userId.equals(getUserId());
    }

    public boolean existLoggedInAccount() {
        return mAccountData.existLoggedInAccount();
    }


    public boolean login(Account data) {
        // 在登录前先清除用户数据，防止账户数据被恶意篡改的这种情况。
        // 正常情况下是不会出现这种情况的，
        // Eg.当前已经有账号A登录时，肯定不会再走登录流程的，会直接直接切换到主界面。
        logout();
        // logout runs first so no earlier user's state survives; only the result of the account
        // login is returned, and logout's result is ignored.
        return mAccountData.login(data);
    }

    public boolean logout() {
        // 清除cookie
        KtrCookieUtils.removeAllCookies();
        // 清除进入行车模式的carId
        Constans.sEnterDriveModeCarId = null;
        //退出酷音
        KMusicPlayer.getInstance().quitKplay();
        // Resets the saved life filter type to 0 and stores a default-constructed car-looper
        // filter, so the next user starts with no filtering.
        SharedPreferencesUtils.saveLifeLastFilterType(0);
        //退出组队过滤
        SharedPreferencesUtils.saveCarLooperFilter(getContext(), new CarLooperFilter());

        // 我们只清理用户登录相关的用户数据
        // 需要清理的用户数据包括：
        // UserProfile以及它的附属信息；Car以及它的附属信息；
        // 联系人列表；群组列表；账户信息(包括token等)；
        // 以及其他和用户相关的信息。
        // 而应用相关的数据、配置信息、设置等都保存起来直到再次进入登陆界面
        return mAccountData.logout();
    }

    // ===========================================================
    // 进程相关方法

    public boolean isMainProcess() {
        // A null name leaves the target as the bare package name, which is the main process.
        return isProcessByName(null);
    }

    public boolean isProcessByName(String name) {
        ActivityManager am = ((ActivityManager) AppHelper.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = am.getRunningAppProcesses();
        String processName = AppHelper.getInstance().getPackageName();
        if (!TextUtils.isEmpty(name)) {
            // A non-empty name selects a ":" sub-process. Example: name "push" gives
            // "<package>:push". An empty string is treated like null.
            processName = processName + ":" + name;
        }

        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both the current pid and the name must match, so this tells whether the calling
            // process is the named one, not whether that process is running somewhere.
            if (info.pid == myPid && processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    // ===========================================================
    // 访问Context或各个管理器或数据模块的方法

    public AccountData getAccountData() {
        return mAccountData;
    }

    public UserInfoData getUserInfoData() {
        return mUserInfoData;
    }

    public MerchantData getMerchantData() {
        return mMerchantData;
    }

    public CityData getCityData() {
        return mCityData;
    }

    public CarData getCarData() {
        return mCarData;
    }

    public ContactData getContactData() {
        return mContactData;
    }

    public GroupData getGroupData() {
        return mGroupData;
    }

    public MessageData getMessageData() {
        // The getters from here on are not held in fields and go through each class's getInstance
        // on every call.
        return MessageData.getInstance(mContext);
    }

    public PopupMsgData getPopupMsgData() {
        return PopupMsgData.getInstance(mContext);
    }

    public CircleTeamData getCircleTeamData() {
        return CircleTeamData.getInstance(mContext);
    }

    public PublicData getPublicData() {
        return PublicData.getInstance(mContext);
    }

    public PublicHelperMessageData getPublicHelperMessageData() {
        return PublicHelperMessageData.getInstance(mContext);
    }

    public CircleAvatarData getCircleAvatarData() {
        return CircleAvatarData.getInstance(mContext);
    }

    public CarReportData getCarReportData() {
        return CarReportData.getInstance(mContext);
    }

    public MessageController getMessageController() {
        return mMessageController;
    }

    public PublicHelperMessageController getPublicHelperMessageController() {
        return mPublicHelperMessageController;
    }

    public PopupMessageController getPopupMessageController() {
        return mPopupMessageController;
    }

    public NotifyMessageController getNotifyMessageController() {
        return mNotifyMessageController;
    }

    public NetworkManager getNetworkManager() {
        return NetworkManager.getInstance(mContext);
    }

    public NotificationController getNotificationController() {
        return NotificationController.getInstance(mContext);
    }

    /**
     * These two accessors lack the get prefix but return the held instances like the others.
     */
    public GroupChatData groupChatData() {
        return mGroupChatData;
    }

    public AddFriendsMsgData addFriendsMsgData() {
        return mAddFriendsMsgData;
    }


    public NotifyMsgData getNotifyMsgData() {
        return mNotifyMsgData;
    }

    /**
     * 判断是否是立宝App
     *
     * @return true：是立宝App
     */
    public boolean isLiBaoAppUser() {
        // True only when the package name equals this one fixed literal; isLibaoApp below makes
        // the same comparison.
        return "cn.cstonline.libao.peldeno3".equals(getPackageName());
    }
    //是否隐藏卡托推荐和吐司  ，暂时立宝和新起特是隐藏
     public boolean hidePeldenoBox(){
        // Hides the box for either of two fixed package names, one of them the literal used by
        // isLiBaoAppUser.
        return  "cn.cstonline.libao.peldeno3".equals(getPackageName()) || "cn.cstonline.xinqite.peldeno3".equals(getPackageName());
     }


    /**
     * 判断是否是立宝App
     *
     * @return true：是立宝App
     */
    public boolean isLibaoApp() {
        return "cn.cstonline.libao.peldeno3".equals(getPackageName());
    }

    public Context getContext() {
        return mContext;
    }

    public String getString(@StringRes int resId) {
        // Strings come from the application context's resources, not from any Activity.
        return mContext.getString(resId);
    }

    public String getString(@StringRes int resId, Object... formatArgs) {
        // The arguments fill format specifiers in the string resource, as in String.format.
        return mContext.getString(resId, formatArgs);
    }

    public PointMessages getPointMessages() {
        return mPointMessages;
    }

    public AdvertisingController getAdvertisingController() {
        return mAdvertisingController;
    }

    /**
     * 采蜜任务，用于采蜜车队id,启动activity，此处缓存标识当前接入采蜜任务
     */
    public boolean isHaveGatherHoneyTask() {
        if (mGatherHoneyTask != null)
            return mGatherHoneyTask.isHaveTask();
        return false;
    }

    public void setGatherHoneyTask(GatherHoneyTask task) {
        // Copies only the task number into the held object, so the argument itself is not kept; a
        // null task throws NullPointerException.
        mGatherHoneyTask.setTask_no(task.getTask_no());
    }

    public int getGatherHoneyTaskId(){
        int id = -1;
        if(mGatherHoneyTask != null)
        {
            // Returns the held task number, whatever value setGatherHoneyTask last stored.
            id = mGatherHoneyTask.getTask_no();
        }
        return id;
    }
}
