package cn.obnotra.iov.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.user.LoginByPasswordActivity;
import cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity;
import cn.obnotra.iov.app.user.RegisterNavAddCarActivity;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.manager.PushSoundManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.statistics.PeldenoStatsUploadService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/** The start. */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsTheWelcomePagesThenLogin() {
        start(LaunchActivity.class);
        idle();
        WelcomeActivity welcome = next(WelcomeActivity.class);
        View enter = welcome.findViewById(R.id.enter);
        // The enter button stays invisible until the pager reaches its last page.
        assertEquals(View.INVISIBLE, enter.getVisibility());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        next(LoginActivity.class);
    }

    @Test
    public void storedAccountShowsTheAdThenHomeWithEachTab() throws Exception {
        // loggedIn creates the server account and saves the login in the app; the nickname is set
        // on the server profile only afterwards, so the "My" tab can show it only once the app has
        // fetched the profile.
        State.Account me = loggedIn("13800000002");
        me.profile.addProperty("nickname", "老王");
        // Called before the launch screen is built in each test here that expects the ad or home
        // rather than the welcome pages.
        SharedPreferencesUtils.setFirstLaunch(app());
        final LaunchActivity launch = start(LaunchActivity.class);
        // waitFor idles the looper until the ad's WebView appears in the launch screen.
        waitFor("the ad", () -> launch.findViewById(R.id.load_web_wv) != null);
        WebView web = (WebView) launch.findViewById(R.id.load_web_wv);
        String page = shadowOf(web).getLastLoadedUrl();
        // The ad page is loaded from a local file, whose content must include the text "车主服务".
        assertTrue(new String(Files.readAllBytes(new File(Uri.parse(page).getPath()).toPath()), "UTF-8").contains("车主服务"));
        // Robolectric's WebView loads nothing and calls no callbacks, so the test reports the page
        // finished itself; the countdown then shows "3".
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals("3", ((TextView) launch.findViewById(R.id.count_down)).getText().toString());
        launch.findViewById(R.id.jump).performClick();
        MainActivity main = next(MainActivity.class);

        ViewGroup tabs = (ViewGroup) main.getTabBarView();
        // For each index i, clicking tab i must select it and make fragment "main_tab_i" visible;
        // the last tab holds the nickname checked below.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            idle();
            assertTrue(tabs.getChildAt(i).isSelected());
            assertTrue(main.getFragmentManager().findFragmentByTag("main_tab_" + i).isVisible());
        }
        final TextView nick = (TextView) main.getFragmentManager()
                .findFragmentByTag("main_tab_" + (tabs.getChildCount() - 1)).getView().findViewById(R.id.user_nickname);
        waitFor("my nickname", () -> "老王".equals(nick.getText().toString()));
    }

    @Test
    public void leavingDuringTheAdOpensNoHomeLater() {
        loggedIn("13800000002");
        SharedPreferencesUtils.setFirstLaunch(app());
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = controller.get();
        waitFor("the ad", () -> launch.findViewById(R.id.load_web_wv) != null);
        WebView web = (WebView) launch.findViewById(R.id.load_web_wv);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The user presses back while the countdown runs.
        launch.onBackPressed();
        controller.pause().stop().destroy();
        // Ten seconds of looper time pass, so any delayed step left by the countdown comes due;
        // none of them may ask for a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void withoutAnAdTheStartGoesStraightHome() {
        loggedIn("13800000003");
        // Without the "ad" entry in the server content, the launch screen must go to home with no
        // ad shown.
        AppServer.state().content.remove("ad");
        SharedPreferencesUtils.setFirstLaunch(app());
        start(LaunchActivity.class);
        waitFor("home", () -> shadowOf(app()).peekNextStartedActivity() != null);
        next(MainActivity.class);
    }

    @Test
    public void registerWithAnSmsCodeThenLogInWithACodeAgain() {
        String mobile = "13800000004";
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(mobile);
        login.findViewById(R.id.login_validation_btn).performClick();
        idle();
        waitFor("the code", () -> AppServer.state().lastSmsCode(mobile) != null);
        String code = AppServer.state().lastSmsCode(mobile);
        EditText codeEdit = (EditText) login.findViewById(R.id.login_verification_code);
        // Builds a wrong code by changing the sixth character: "123450" becomes "123451", and any
        // code not ending in 0, such as "123457", becomes "123450".
        codeEdit.setText(code.endsWith("0") ? code.substring(0, 5) + "1" : code.substring(0, 5) + "0");
        login.findViewById(R.id.login_register_btn).performClick();
        idle();
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The wrong code is refused in a dialog, and no screen may be started.
        assertEquals("验证码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // The same form with the right code now registers the number.
        codeEdit.setText(code);
        login.findViewById(R.id.login_register_btn).performClick();
        idle();
        waitFor("the check", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MobileRegisterCompleteInfoActivity info = next(MobileRegisterCompleteInfoActivity.class);
        ((EditText) info.findViewById(R.id.nick_name_edit)).setText("小李");
        info.findViewById(R.id.done_btn).performClick();
        idle();
        waitFor("the account", () -> shadowOf(app()).peekNextStartedActivity() != null);
        next(RegisterNavAddCarActivity.class);
        assertNotNull(AppServer.state().accountByMobile(mobile));

        // After logout a new login screen must show the last number already filled in.
        AppHelper.getInstance().logout();
        LoginActivity again = start(LoginActivity.class);
        assertEquals(mobile, ((EditText) again.findViewById(R.id.login_account_edit)).getText().toString());
        // The earlier code is kept so the wait below can tell when the server has recorded a
        // different, newer one.
        String first = AppServer.state().lastSmsCode(mobile);
        again.findViewById(R.id.login_validation_btn).performClick();
        idle();
        waitFor("a new code", () -> !first.equals(AppServer.state().lastSmsCode(mobile)));
        ((EditText) again.findViewById(R.id.login_verification_code)).setText(AppServer.state().lastSmsCode(mobile));
        // A returning user uses login_enter_btn, where the first visit used login_register_btn.
        again.findViewById(R.id.login_enter_btn).performClick();
        idle();
        waitFor("home", () -> shadowOf(app()).peekNextStartedActivity() != null);
        next(MainActivity.class);
        assertEquals(AppServer.state().accountByMobile(mobile).uid, AppHelper.getInstance().getUserId());
    }

    @Test
    public void passwordLoginFromTheLoginScreen() {
        // The server keeps the MD5 hex digest of "secret1" as the password.
        State.Account me = AppServer.state().addAccount("13800000005",
                org.apache.commons.codec.digest.DigestUtils.md5Hex("secret1"));
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_by_paw_btn).performClick();
        idle();
        LoginByPasswordActivity page = next(LoginByPasswordActivity.class);
        EditText user = (EditText) page.findViewById(R.id.user_name_edit);
        EditText password = (EditText) page.findViewById(R.id.password_edit);

        user.setText("13800000005");
        page.findViewById(R.id.done_btn).performClick();
        idle();
        // An empty password is caught on the phone: a toast, and no login request in the server's
        // request log.
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(AppServer.state().requests.contains("POST /authorize/password/login_v331"));

        password.setText("wrong");
        page.findViewById(R.id.done_btn).performClick();
        idle();
        waitFor("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the page open and no account logged in.
        assertFalse(page.isFinishing());
        assertFalse(AppHelper.getInstance().existLoggedInAccount());

        password.setText("secret1");
        page.findViewById(R.id.done_btn).performClick();
        idle();
        waitFor("home", () -> {
            // The condition itself advances the looper 500 ms per round on top of waitFor's 20 ms,
            // so delayed work before home comes due sooner.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        next(MainActivity.class);
        assertEquals(me.uid, AppHelper.getInstance().getUserId());
    }

    @Test
    public void switchingTheEnvironmentSavesItAndSetsTheHostsAgain() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.change_env).performClick();
        idle();
        EnvConfigActivity env = next(EnvConfigActivity.class);
        // Choosing the test domain must close the screen, save TEST_D_DOMAIN and set the login
        // host from that environment's string resource.
        env.findViewById(R.id.config_test_domain).performClick();
        idle();
        assertTrue(env.isFinishing());
        assertEquals(EnvConfig.TEST_D_DOMAIN, SharedPreferencesUtils.getEnvConfig(app()));
        assertEquals(app().getString(R.string.env_base_url_test_d_domain), BaseAppServerUrl.hostLogin);
        LoginActivity again = start(LoginActivity.class);
        // The switch button then names the chosen environment in parentheses.
        assertEquals("切换环境（TEST_D_DOMAIN）", ((TextView) again.findViewById(R.id.change_env)).getText().toString());

        again.findViewById(R.id.change_env).performClick();
        idle();
        EnvConfigActivity back = next(EnvConfigActivity.class);
        // Requests to the domain config are counted first, so the wait below needs one made after
        // switching back.
        int before = Collections.frequency(AppServer.state().requests, "GET /config/domain/get");
        back.findViewById(R.id.config_dev).performClick();
        idle();
        assertEquals(EnvConfig.DEV, SharedPreferencesUtils.getEnvConfig(app()));
        // In DEV the login host is the base URL of the local server.
        assertEquals(AppServer.baseUrl(), BaseAppServerUrl.hostLogin);
        waitFor("the domains", () -> Collections.frequency(AppServer.state().requests, "GET /config/domain/get") > before
                && !android.text.TextUtils.isEmpty(SharedPreferencesUtils.getDynamicDomainConfig(app())));
    }

    private static Intent link(String appid, String content) {
        // The content JSON goes in as a query parameter, which Uri.Builder encodes; the intent
        // names LaunchActivity explicitly.
        Uri uri = new Uri.Builder().scheme("baishida").authority("applogin").appendQueryParameter("appid", appid)
                .appendQueryParameter("signature", "sig").appendQueryParameter("content", content).build();
        return new Intent(Intent.ACTION_VIEW, uri, app(), LaunchActivity.class);
    }

    @Test
    public void aLinkLogsInThroughTheThirdPartyLogin() {
        // No ad, so the next screen after the login is home.
        AppServer.state().content.remove("ad");
        start(LaunchActivity.class, link("partner", "{\"mobile\":\"13900000006\",\"nickname\":\"张三\"}"));
        waitFor("home", () -> shadowOf(app()).peekNextStartedActivity() != null);
        next(MainActivity.class);
        State.Account a = AppServer.state().accountByMobile("13900000006");
        // An account made through the link is marked as coming from the partner given as appid.
        assertEquals("thirdpart:partner", a.comefrom);
        assertEquals(a.uid, AppHelper.getInstance().getUserId());
    }

    @Test
    public void aLinkOfAPartnerUserWithoutAMobileAsksToBindOne() {
        // A partner user known only by a token has no mobile, so the app must ask for the binding
        // screen in first-login mode and finish the launch screen.
        LaunchActivity launch = start(LaunchActivity.class, link("partner", "{\"xxToken\":\"t6\"}"));
        waitFor("the binding", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent bind = shadowOf(app()).getNextStartedActivity();
        assertEquals(cn.obnotra.iov.app.user.UpdateMobileNoActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(cn.obnotra.iov.app.user.UpdateMobileNoActivity.TYPE_FIRST_LOGIN_BIND,
                cn.obnotra.iov.app.sys.IntentExtra.getMobileBindType(bind));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void aLinkForAnAccountRegisteredHereOffersTheLogin() {
        // An account that already exists for this number, with no password stored.
        AppServer.state().addAccount("13900000007", null);
        start(LaunchActivity.class, link("partner", "{\"mobile\":\"13900000007\"}"));
        waitFor("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该账号已注册，是否直接登录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next(LoginActivity.class);
        // Accepting the offer opens the login screen without logging anyone in.
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
    }

    private static void setForeground(boolean foreground) {
        // A single process entry for this package and pid, either foreground or cached, replaces
        // whatever ActivityManager reported before.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), null);
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private static String uploadedStats() {
        StringBuilder all = new StringBuilder();
        // Copies the "stats" list to an array before reading it, then joins the "text" of each
        // entry.
        for (JsonObject o : AppServer.state().list("stats").toArray(new JsonObject[0])) {
            all.append(o.get("text").getAsString());
        }
        return all.toString();
    }

    @Test
    public void backgroundAndForegroundRunTheAppHooks() {
        State.Account me = loggedIn("13800000008");
        setForeground(true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // With no classes given, every start recorded so far is dropped, so the later call only
        // runs starts made on returning to the foreground.
        runServices();

        setForeground(false);
        home.pause().stop();
        // The unread count and the badge: PushAndPopupTest.
        waitFor("the unread count", () -> me.device.has("unread"));

        // A forced update to 99.0 is offered by the server before the app returns to the
        // foreground.
        AppServer.state().content.put("version", JsonParser.parseString(
                "{\"versionname\":\"99.0\",\"url\":\"/apk/new.apk\",\"desc\":\"修复问题\",\"force\":true}"));
        setForeground(true);
        home.restart().resume();
        // Runs the statistics upload started on returning; the uploaded texts must then include
        // the expected entry.
        runServices(PeldenoStatsUploadService.class);
        waitFor("the statistics", () -> uploadedStats().contains("19980001007"));
        waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The update offer is a dialog titled with the new version name.
        assertEquals("发现新版本99.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void brandingFromTheServerIsAppliedAndWithdrawn() {
        loggedIn("13800000009");
        // Branding from the server: a service phone for the login screen.
        AppServer.state().content.put("customize", JsonParser.parseString("{\"login_tel\":{\"tel\":\"400-800-1234\"}}"));
        setForeground(true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the branding", () -> cn.obnotra.iov.app.customized.CustomizedHelper.getLoginTel() != null);
        LoginActivity login = start(LoginActivity.class);
        assertEquals("400-800-1234", ((TextView) login.findViewById(R.id.service_tel)).getText().toString());

        // An empty customize object withdraws the branding; going to the background and back
        // fetches it again.
        AppServer.state().content.put("customize", new JsonObject());
        setForeground(false);
        home.pause().stop();
        setForeground(true);
        home.restart().resume();
        waitFor("the withdrawal", () -> cn.obnotra.iov.app.customized.CustomizedHelper.getLoginTel() == null);
        LoginActivity again = start(LoginActivity.class);
        // Once withdrawn, the login screen shows the phone from the app's own string resource.
        assertEquals(app().getString(R.string.login_service_tel), ((TextView) again.findViewById(R.id.service_tel)).getText().toString());
    }

    @Test
    public void theSoundListIsFetchedAndKeptInStep() throws Exception {
        // Mounted external storage with sizes registered for its directory, so the app sees room
        // for downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        byte[] ding = "ID3 ding".getBytes("UTF-8");
        // The server serves this file at "/sounds/ding.mp3".
        AppServer.state().files.put("/sounds/ding.mp3", ding);
        File dir = new File(PushSoundManager.getSdCardPath());
        dir.mkdirs();
        // A sound not on the server's list, which must be deleted once the list is fetched.
        File old = new File(dir, "old.mp3");
        Files.write(old.toPath(), ding);
        start(LaunchActivity.class);
        File got = new File(dir, "ding.mp3");
        // The download must be complete: the file exists with the same length as the served bytes.
        waitFor("the sound", () -> got.exists() && got.length() == ding.length);
        assertFalse(old.exists());
    }
}
