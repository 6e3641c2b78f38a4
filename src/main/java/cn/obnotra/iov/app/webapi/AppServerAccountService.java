/*
 * Singleton that builds request bodies for account endpoints and hands each one as a task to
 * VolleyRequestManager, forwarding the caller's async flag and callback. init must run before
 * getInstance, which otherwise throws a RuntimeException. The login, SMS-code login, access and
 * registration bodies share a block of device fields read from SharedPreferencesUtils and
 * AppUtils. That block holds the app token (also sent as mobileid), the HW push token, os fixed at
 * 2, the OS type, device info and push info. The validation-code requests send only the mobile
 * number and the package name as appid.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.task.AccessPeldenoTask;
import cn.obnotra.iov.app.webapi.task.GetValidationCodeTask;
import cn.obnotra.iov.app.webapi.task.GetValidationSmsCodeTask;
import cn.obnotra.iov.app.webapi.task.LoginByValidationTask;
import cn.obnotra.iov.app.webapi.task.LoginTask;
import cn.obnotra.iov.app.webapi.task.RegisterByValidationTask;
import cn.obnotra.iov.app.webapi.task.VerifyValidationCodeTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.HashMap;

public final class AppServerAccountService extends WebService {

    /**
     * Set by init; each init call replaces it with a new instance.
     */
    private static AppServerAccountService sInstance;

    /**
     * Only this method passes the task as the third execute argument; every other request here
     * passes null.
     */
    public void login(boolean async, String userName, String password,
                      AppServerTaskCallback<Void, LoginTask.BodyJO, LoginTask.ResJO> httpCallback) {

        LoginTask.BodyJO paramJO = new LoginTask.BodyJO();
        paramJO.username = userName;
        // The password goes through AppUtils.encryptPassword, so the raw value is never placed in
        // the body.
        paramJO.password = AppUtils.encryptPassword(password);
        paramJO.appid = getContext().getPackageName();
        paramJO.token = SharedPreferencesUtils.getAppToken(getContext());
        paramJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        // os is the constant 2 in every body that carries it.
        paramJO.os = 2;
        // mobileid is not read separately; it repeats the app token.
        paramJO.mobileid = paramJO.token;
        paramJO.ver = AppHelper.getInstance().getReleaseVersionName();
        paramJO.ostype = AppUtils.getOsType(getContext());
        paramJO.device_info = AppUtils.getDeviceInfo(getContext());
        paramJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());
        LoginTask task = new LoginTask(paramJO, httpCallback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * Uses the same device block as login, but the user is identified by mobile plus the SMS
     * verify code instead of username and password.
     */
    public void loginByValidation(boolean async, String mobile, String verifyCode,
                                  AppServerTaskCallback<Void, LoginByValidationTask.BodyJO, LoginByValidationTask.ResJO> httpCallback) {
        LoginByValidationTask.BodyJO paramJO = new LoginByValidationTask.BodyJO();
        paramJO.mobile = mobile;
        paramJO.verify = verifyCode;
        paramJO.appid = getContext().getPackageName();
        paramJO.token = SharedPreferencesUtils.getAppToken(getContext());
        paramJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        paramJO.os = 2;
        paramJO.mobileid = paramJO.token;
        paramJO.ver = AppHelper.getInstance().getReleaseVersionName();
        paramJO.ostype = AppUtils.getOsType(getContext());
        paramJO.device_info = AppUtils.getDeviceInfo(getContext());
        paramJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());
        LoginByValidationTask task = new LoginByValidationTask(paramJO, httpCallback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * appid comes from the caller rather than the package name, no ver field is set, and signature
     * and content are passed through unchanged.
     */
    public void accesskartor(boolean async, String signature, HashMap content, String appId,
                             AppServerTaskCallback<Void, AccessPeldenoTask.BodyJO, AccessPeldenoTask.ResJO> httpCallback) {
        AccessPeldenoTask.BodyJO paramJO = new AccessPeldenoTask.BodyJO();
        paramJO.signature = signature;
        paramJO.content = content;
        paramJO.appid = appId;
        paramJO.token = SharedPreferencesUtils.getAppToken(getContext());
        paramJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        paramJO.os = 2;
        paramJO.mobileid = paramJO.token;
        paramJO.ostype = AppUtils.getOsType(getContext());
        paramJO.device_info = AppUtils.getDeviceInfo(getContext());
        paramJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());
        AccessPeldenoTask task = new AccessPeldenoTask(paramJO, httpCallback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Adds nickname to the same mobile, verify and device fields that loginByValidation sends.
     */
    public void registerByValidation(boolean async, String mobile, String verifyCode, String nickname,
                                     AppServerTaskCallback<Void, RegisterByValidationTask.ReqBodyJO, RegisterByValidationTask.ResJO> httpCallback) {

        RegisterByValidationTask.ReqBodyJO paramJO = new RegisterByValidationTask.ReqBodyJO();
        paramJO.mobile = mobile;
        paramJO.verify = verifyCode;
        paramJO.nickname = nickname;
        paramJO.appid = getContext().getPackageName();
        paramJO.token = SharedPreferencesUtils.getAppToken(getContext());
        paramJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        paramJO.os = 2;
        paramJO.mobileid = paramJO.token;
        paramJO.ostype = AppUtils.getOsType(getContext());
        paramJO.ver = AppHelper.getInstance().getReleaseVersionName();
        paramJO.device_info = AppUtils.getDeviceInfo(getContext());
        paramJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());

        RegisterByValidationTask task = new RegisterByValidationTask(paramJO, httpCallback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Its callback receives the generic AppServerResJO, whereas getValidationSmsCode has its own
     * ResJO type.
     */
    public void getValidationCode(boolean async, String mobile,
                                  AppServerTaskCallback<Void, GetValidationCodeTask.BodyJO, AppServerResJO> httpCallback) {
        GetValidationCodeTask.BodyJO paramJO = new GetValidationCodeTask.BodyJO();
        paramJO.mobile = mobile;
        paramJO.appid = getContext().getPackageName();
        GetValidationCodeTask task = new GetValidationCodeTask(paramJO, httpCallback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Sends only the mobile number, the code and the package name, and reads nothing from
     * SharedPreferences.
     */
    public void verifyValidationCode(boolean async, String mobile, String verifyCode,
                                     AppServerTaskCallback<Void, VerifyValidationCodeTask.BodyJO, AppServerResJO> httpCallback) {
        VerifyValidationCodeTask.BodyJO paramJO = new VerifyValidationCodeTask.BodyJO();
        paramJO.mobile = mobile;
        paramJO.verify = verifyCode;
        paramJO.appid = getContext().getPackageName();
        VerifyValidationCodeTask task = new VerifyValidationCodeTask(paramJO, httpCallback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Takes the same inputs as getValidationCode, but uses a different task and a task-specific
     * ResJO for the response.
     */
    public void getValidationSmsCode(boolean async, String mobile,
                                     AppServerTaskCallback<Void, GetValidationSmsCodeTask.BodyJO, GetValidationSmsCodeTask.ResJO> httpCallback) {
        GetValidationSmsCodeTask.BodyJO paramJO = new GetValidationSmsCodeTask.BodyJO();
        paramJO.mobile = mobile;
        paramJO.appid = getContext().getPackageName();
        GetValidationSmsCodeTask task = new GetValidationSmsCodeTask(paramJO, httpCallback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Throws a RuntimeException until init has been called once.
     */
    public static AppServerAccountService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Passes the given context straight to the constructor, unlike AppWebService.init, which takes
     * the application context.
     */
    public static void init(Context context) {
        sInstance = new AppServerAccountService(context);
    }

    private AppServerAccountService(Context context) {
        super(context);
    }
}
