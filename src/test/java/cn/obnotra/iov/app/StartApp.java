/*
 * Drives a first run from the launch screen through the welcome pages, SMS-code registration, the
 * profile form and the add-car prompt, then opens the home screen and clicks every tab, printing
 * each screen's visible texts to standard output. Each step crosses to the screen the app asked to
 * start through AppTestCase's next, after waitFor has run the main looper until the server
 * answered. The SMS code is read from the server's recorded state, so no phone is needed.
 */
package cn.obnotra.iov.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import appserver.AppServer;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity;
import cn.obnotra.iov.app.user.RegisterNavAddCarActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command of the README (`mvn -q test -Dtest=StartApp`): a first run of the app against
 * stubs/appserver, printing each screen it reaches and the texts it shows. Not a test of its own.
 */
public class StartApp extends AppTestCase {

    @Test
    public void run() {
        print(start(LaunchActivity.class));
        idle();
        // next fails unless the launch screen asked for WelcomeActivity; it then starts that
        // screen with the recorded intent.
        WelcomeActivity welcome = next(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        // Jumps to the last page (count - 1, so item 3 of 4); StartTest shows the enter button is
        // only visible there.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        print(welcome);
        welcome.findViewById(R.id.enter).performClick();

        // The server state is reset before each test, so this number has no account and the code
        // login below registers it, leading to the profile form.
        String mobile = "13900000000";
        LoginActivity login = next(LoginActivity.class);
        print(login);
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(mobile);
        login.findViewById(R.id.login_validation_btn).performClick();
        idle();
        // The code request is answered on another thread; waitFor idles the main looper until the
        // server has recorded a code for this number.
        waitFor("the SMS code", () -> AppServer.state().lastSmsCode(mobile) != null);
        System.out.println("  (the server sent the code " + AppServer.state().lastSmsCode(mobile) + " to " + mobile + ")");
        ((EditText) login.findViewById(R.id.login_verification_code)).setText(AppServer.state().lastSmsCode(mobile));
        login.findViewById(R.id.login_register_btn).performClick();
        idle();
        // Only peeks at the started screen, so next below can still take its intent.
        waitFor("the next screen", () -> shadowOf(app()).peekNextStartedActivity() != null);

        MobileRegisterCompleteInfoActivity info = next(MobileRegisterCompleteInfoActivity.class);
        ((EditText) info.findViewById(R.id.nick_name_edit)).setText("新车主");
        print(info);
        info.findViewById(R.id.done_btn).performClick();
        idle();
        waitFor("the next screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        RegisterNavAddCarActivity addCar = next(RegisterNavAddCarActivity.class);
        print(addCar);

        // Started directly, not from the add-car screen, so the tabs are visited without adding a
        // car.
        MainActivity main = start(MainActivity.class);
        ViewGroup tabs = (ViewGroup) main.getTabBarView();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            // A condition that is already true makes waitFor idle the main looper once and return,
            // letting the clicked tab settle before printing.
            waitFor("the tab", () -> true);
            System.out.println("-- tab " + (i + 1) + " of " + tabs.getChildCount());
            print(main);
        }
    }

    private static void print(Activity activity) {
        idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views (INVISIBLE or GONE) and their children are skipped, and once 30 texts are
        // gathered every further call returns at once, keeping each screen's line short.
        if (view.getVisibility() != View.VISIBLE || texts.size() >= 30) {
            return;
        }
        // A TextView is treated as a leaf, so labels of buttons and text typed into edit fields
        // are collected too; whitespace-only texts are dropped and newlines flattened so a screen
        // prints on one line.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
