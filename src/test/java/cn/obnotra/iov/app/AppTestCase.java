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
    }

    /**
     * Robolectric makes a new application for each test in the same class loader, while
     * AppHelper.init keeps the first one it was given, as a process of its own would.
     */
    @After
    public void forgetApplication() throws Exception {
        java.lang.reflect.Field instance = cn.obnotra.iov.app.sys.AppHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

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
