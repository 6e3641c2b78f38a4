package cn.obnotra.iov.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import appserver.AppServer;
import appserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        java.lang.reflect.Field instance = cn.obnotra.iov.app.sys.AppHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // So do the databases, the data holders (the logged-in account), branding and statistics.
        for (String name : SINGLETONS) {
            int dot = name.lastIndexOf('.');
            java.lang.reflect.Field field = Class.forName("cn.obnotra.iov." + name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        java.lang.reflect.Field helpers = cn.obnotra.iov.app.data.database.OpenHelperUserData.class.getDeclaredField("sHelpers");
        helpers.setAccessible(true);
        ((java.util.Map<?, ?>) helpers.get(null)).clear();
        PeldenoApplication.isAppOnForeground = false;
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
    }

    private static final String[] SINGLETONS = {"app.sys.AccountData.sInstance", "app.sys.UserInfoData.sInstance",
            "app.sys.CarData.sInstance", "app.sys.ContactData.sInstance", "app.sys.GroupData.sInstance",
            "app.sys.MessageData.sInstance", "app.sys.PopupMsgData.sInstance", "app.sys.PublicData.sInstance",
            "app.sys.MerchantData.sInstance", "app.data.content.CityData.sInstance",
            "app.data.content.PointMessages.sInstance", "app.data.database.OpenHelperAppData.sInstance",
            "app.data.database.OpenHelperUserData.sContext", "app.customized.CustomizedUtil.mInstance",
            "statistics.PeldenoStatsManager.ourInstance",
            "app.messages.controller.manager.PopupMessageNotificationManager.sInstance"};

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
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** A server account with the password "123456", logged in on the app as a login does. */
    protected static State.Account loggedIn(String mobile) {
        State.Account account = AppServer.state().addAccount(mobile,
                org.apache.commons.codec.digest.DigestUtils.md5Hex("123456"));
        String sid = AppServer.state().newSession(account);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(
                Robolectric.buildActivity(Activity.class).get(), account.uid, sid,
                account.peldeno, account.mobile);
        idle();
        return account;
    }

    /**
     * Runs the services of the given classes that the app asked to start (Robolectric only records
     * them), as the system would; others asked for meanwhile are dropped. An IntentService does its
     * work on its own thread, so callers wait for the effect.
     */
    protected static void runServices(Class<?>... types) {
        java.util.List<Class<?>> wanted = java.util.Arrays.asList(types);
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<?> c = Class.forName(intent.getComponent().getClassName());
                if (wanted.contains(c)) {
                    Robolectric.buildService(c.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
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
