package cn.obnotra.iov.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The app as the manifest starts it (PeldenoApplication) under Robolectric, against
 * stubs/appserver on this machine. Requests are answered on other threads and delivered on the
 * main looper, so tests wait with {@link #waitFor}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Before
    public void resetServer() {
        AppServer.reset();
        // Every test starts with the location stand-in at its default place.
        System.clearProperty("baidu.location");
        // The application chains Bugly's crash handler, which ends the process (System.exit) on an
        // uncaught exception of any thread, and with it every later test: here it is only printed.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Robolectric makes a new application for each test in the same class loader, while
     * AppHelper.init keeps the first one it was given, as a process of its own would.
     */
    @After
    public void forgetApplication() throws Exception {
        // The work threads of the services the test ran: one still busy would pull, save or open a
        // channel with the next test's application (the same user id) as if it were its own.
        for (android.app.Service s : SERVICES) {
            if (s instanceof android.app.IntentService) {
                android.os.Looper looper = org.robolectric.util.ReflectionHelpers.getField(s, "mServiceLooper");
                looper.quit();
                looper.getThread().join(20000);
            }
        }
        SERVICES.clear();
        RUNNING.clear();
        // The TCP channel singletons keep the application too, and a socket logged in as its user.
        for (Class<?> c : new Class<?>[]{cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager.class,
                cn.obnotra.iov.app.webapi.tcpchannel.MessengerChannelManager.class}) {
            java.lang.reflect.Field channel = c.getDeclaredField("ourInstance");
            channel.setAccessible(true);
            Object manager = channel.get(null);
            if (manager != null) {
                ((cn.obnotra.iov.app.webapi.tcpchannel.TcpChannelManager) manager).stop();
                channel.set(null, null);
            }
        }
        // A message the socket thread was handling when the channels stopped is done with.
        com.koushikdutta.async.AsyncServer.getDefault().run(() -> { });
        // The request queue (and its threads) of the previous application: an answer arriving after
        // the test would be delivered on the next test's looper, before its application is made.
        java.lang.reflect.Field volley = cn.obnotra.iov.httpclient.volley.VolleyRequestManager.class.getDeclaredField("sInstance");
        volley.setAccessible(true);
        if (volley.get(null) != null) {
            java.lang.reflect.Field queue = cn.obnotra.iov.httpclient.volley.VolleyRequestManager.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            com.android.volley.RequestQueue q = (com.android.volley.RequestQueue) queue.get(volley.get(null));
            if (q != null) {
                q.cancelAll(request -> true);
                q.stop();
            }
            volley.set(null, null);
        }
        // The shared Timer keeps running the screens' periodic tasks (the home's team status, banners),
        // which the screens would cancel when stopped.
        cn.obnotra.iov.app.manager.TimerTaskManager.getInstance().clearAllTimer();
        // The car chat's voice scenes, as a new process has them: none until the server's are fetched.
        cn.obnotra.iov.app.messages.voice.msc.util.ResultUtil.scenes = null;
        java.lang.reflect.Field instance = cn.obnotra.iov.app.sys.AppHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // So do the databases, the data holders (the logged-in account), branding, statistics, the
        // helpers that keep its context (network state, notifications, image loaders) and the speech stand-ins.
        for (String name : SINGLETONS) {
            int dot = name.lastIndexOf('.');
            String type = name.startsWith("com.") ? name.substring(0, dot) : "cn.obnotra.iov." + name.substring(0, dot);
            java.lang.reflect.Field field = Class.forName(type).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        // Frames fed to the camera stand-in and not scanned would be the next test's first.
        java.lang.reflect.Field frames = com.google.zxing.client.android.camera.CameraManager.class.getDeclaredField("FRAMES");
        frames.setAccessible(true);
        synchronized (frames.get(null)) {
            ((java.util.List<?>) frames.get(null)).clear();
        }
        java.lang.reflect.Field helpers = cn.obnotra.iov.app.data.database.OpenHelperUserData.class.getDeclaredField("sHelpers");
        helpers.setAccessible(true);
        ((java.util.Map<?, ?>) helpers.get(null)).clear();
        PeldenoApplication.isAppOnForeground = false;
        // The tray's merge counts ("【2条】") of the pushes shown, and the tracks merged in this run.
        cn.obnotra.iov.app.push.NotifyManager.clearUnreadMsgNumber();
        cn.obnotra.iov.app.car.track.data.TrackDetailData.queryData().clear();
        // Screens' statics as a new process has them: the car chat's important-message banner not
        // closed, no nearby instruction on the map.
        org.robolectric.util.ReflectionHelpers.setStaticField(cn.obnotra.iov.app.chat.CarChatActivity.class,
                "isUserOpenOrCloseImportantCarMessage", true);
        cn.obnotra.iov.app.car.dynamic.MapCarDynamicController.mCurrInsEnum = cn.obnotra.iov.app.drive.data.NearInstructionEnum.BACK;
        // The event bus keeps the test's screens as subscribers, and its main-thread poster stays
        // "busy" for good when the test's looper is dropped with an event queued on it.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // So does the local broadcast manager (its handler is on the test's looper).
        java.lang.reflect.Field local = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
        // The car-GPS resend loop is one for all maps (a static flag); its looper died with the test.
        java.lang.reflect.Field gps = cn.obnotra.iov.app.car.ControlGps.class.getDeclaredField("mIsRuning");
        gps.setAccessible(true);
        gps.set(null, false);
        // A click whose handler threw leaves ButterKnife's clicks off (the post that turns them on
        // again dies with the test's looper), and every click of the following tests is ignored.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // An address lookup waits on its thread for work posted to the main looper, whose queue ends
        // with the test: one still waiting would hold one of AddressLoader's three threads for good.
        com.cylemex.android.geocoding.addressloader.AddressLoader addresses =
                com.cylemex.android.geocoding.addressloader.AddressLoader.getInstance();
        if (addresses.isInited()) {
            addresses.stop();
        }
    }

    private static final String[] SINGLETONS = {"app.sys.AccountData.sInstance", "app.sys.UserInfoData.sInstance",
            "app.sys.CarData.sInstance", "app.sys.ContactData.sInstance", "app.sys.GroupData.sInstance",
            "app.sys.MessageData.sInstance", "app.sys.PopupMsgData.sInstance", "app.sys.PublicData.sInstance",
            "app.sys.MerchantData.sInstance", "app.sys.CarReportData.sInstance", "app.data.content.CityData.sInstance",
            "app.data.content.PointMessages.sInstance", "app.data.database.OpenHelperAppData.sInstance",
            "app.data.database.OpenHelperUserData.sContext", "app.customized.CustomizedUtil.mInstance",
            "statistics.PeldenoStatsManager.ourInstance",
            "app.messages.controller.manager.PopupMessageNotificationManager.sInstance",
            "app.util.NetworkUtils.sInstance", "app.kplay.KMSourceUtil.mInstance",
            "app.kplay.KMDownloadUtil.mInstance", "app.kplay.XmDownloadUtil.mInstance",
            "app.bmap.PeldenoOfflineMapManager.sInstance", "app.setting.offlinemap.RecordDataPool.sInstance",
            "app.sys.NetworkManager.sInstance", "app.sys.NotificationController.sInstance",
            "app.util.PeldenoNotificationManager.sInstance", "app.webapi.tcpchannel.msg.MessengerStatusDataManager.ourInstance",
            "app.util.image.ServerImageLoader.sInstance", "app.util.image.carappearance.CarAppearanceImageLoader.sInstance",
            "com.iflytek.cloud.SpeechRecognizer.sInstance", "com.iflytek.cloud.SpeechSynthesizer.sInstance",
            "app.messages.voice.VoicePlayUtils.sMusicInstance", "app.messages.voice.VoicePlayUtils.sCallInstance",
            "app.home.card.CardsController.sInstance"};

    protected static PeldenoApplication app() {
        return (PeldenoApplication) RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                Boolean ok = condition.call();
                if (ok != null && ok) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                // Time passes for the app too: its delayed work (a coalesced refresh, a retry) comes due.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /**
     * A microphone that tells when it is first read: a test holding a voice button waits until the
     * recorder's thread has heard something, as a second held on a phone would give it time to.
     * Frames stop moving the clock on, so a press lasts just as long as the test holds it.
     */
    protected static java.util.concurrent.CountDownLatch microphone() {
        final java.util.concurrent.CountDownLatch heard = new java.util.concurrent.CountDownLatch(1);
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                heard.countDown();
                return size;
            }
        });
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        return heard;
    }

    protected static void click(View v) {
        assertNotNull(v);
        v.performClick();
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the toast shown last. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The "My" tab of the home screen, where the user starts the account, profile, friend and rescue jobs. */
    protected static View myMenu() {
        cn.obnotra.iov.app.home.MainActivity main = start(cn.obnotra.iov.app.home.MainActivity.class);
        android.view.ViewGroup tabs = (android.view.ViewGroup) main.getTabBarView();
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle();
        return main.getFragmentManager().findFragmentByTag("main_tab_" + (tabs.getChildCount() - 1)).getView();
    }

    /** A request straight to the stand-in server (a device's report, another user's app); returns the answer. */
    protected static JsonObject post(String pathAndQuery, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppServer.baseUrl() + pathAndQuery).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** What another user's app sends: a request to the server as that user; returns the answer. */
    protected static JsonObject request(State.Account as, String path, JsonObject body) throws Exception {
        if (as.sid == null) {
            AppServer.state().newSession(as);
        }
        return post(path + "?uid=" + as.uid + "&sid=" + as.sid, body);
    }

    /** A server account with the password "123456", logged in on the app as a login does. */
    protected static State.Account loggedIn(String mobile) {
        return loggedInAs(AppServer.state().addAccount(mobile, org.apache.commons.codec.digest.DigestUtils.md5Hex("123456")));
    }

    /** The account logged in on the app instead, as a login does: another user of the test on his own phone. */
    protected static State.Account loggedInAs(State.Account account) {
        String sid = AppServer.state().newSession(account);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(
                Robolectric.buildActivity(Activity.class).get(), account.uid, sid,
                account.peldeno, account.mobile);
        idle();
        return account;
    }

    /** The services runServices started in this test. */
    private static final java.util.List<android.app.Service> SERVICES = new java.util.ArrayList<>();
    /** The running service of each class, and the id of the last start it was given. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> RUNNING = new java.util.HashMap<>();
    private static final java.util.Map<String, Integer> STARTS = new java.util.HashMap<>();

    /**
     * Runs the services of the given classes that the app asked to start (Robolectric only records
     * them), as the system would; others asked for meanwhile are dropped. One instance of a class
     * takes its starts until it is stopped (Context.stopService, or an IntentService done with its
     * last start), and an IntentService does its work on its own thread, so callers wait for the effect.
     */
    protected static void runServices(Class<?>... types) {
        java.util.List<Class<?>> wanted = java.util.Arrays.asList(types);
        Intent intent;
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            if (RUNNING.containsKey(intent.getComponent().getClassName())) {
                RUNNING.remove(intent.getComponent().getClassName()).destroy();
            }
        }
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                String name = intent.getComponent().getClassName();
                Class<?> c = Class.forName(name);
                if (wanted.contains(c)) {
                    // An IntentService stops itself with the id of the last start it has done.
                    if (RUNNING.containsKey(name) && shadowOf(RUNNING.get(name).get()).getStopSelfId() == STARTS.get(name)) {
                        RUNNING.remove(name).destroy();
                    }
                    if (!RUNNING.containsKey(name)) {
                        RUNNING.put(name, Robolectric.buildService(c.asSubclass(android.app.Service.class), intent).create());
                        SERVICES.add(RUNNING.get(name).get());
                        STARTS.put(name, 0);
                    }
                    STARTS.merge(name, 1, Integer::sum);
                    RUNNING.get(name).withIntent(intent).startCommand(0, STARTS.get(name));
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /** The screen the app asked to start last, started; it must be of the given class. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }
}
