package cn.obnotra.iov.app.user;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.sys.UserInfoData;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the account and profile tests share: typing, clicking, dialogs and results between screens. */
abstract class UserTestCase extends AppTestCase {

    /** The profile copy the account screens share outlives a test (UserInfoData is a singleton). */
    @Before
    public void forgetTempUserInfo() {
        UserInfoData.getInstance(app()).updateTempUserInfo(null);
    }

    /** A plain screen to start others from, as the real callers do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The message of the alert dialog showing now, or null. */
    static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    /** Clicks a button of the alert dialog showing now. */
    static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** The rows of the action sheet showing now, laid out. */
    static RecyclerView sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no action sheet", d != null && d.isShowing());
        RecyclerView list = (RecyclerView) d.findViewById(R.id.action_dialog_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Picks the row with this text in the action sheet showing now. */
    static void choose(String text) {
        RecyclerView list = sheet();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.action_dialog_item_tv);
            if (text.equals(t.getText().toString())) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        fail("no row " + text);
    }

    /** Lays the list out and taps the row at position. */
    static void clickItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Waits for the app to ask for a screen of its own (outside apps asked for before are passed over), then starts it. */
    static <T extends Activity> T waitNext(Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            Intent i = shadowOf(app()).peekNextStartedActivity();
            if (i != null && i.getComponent() == null) {
                shadowOf(app()).getNextStartedActivity();
                return false;
            }
            return i != null;
        });
        return next(type);
    }

    /** The screen the app asked for last, not started; it must be of the given class. */
    static Intent started(Class<?> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands what a screen started for result set back to the screen that started it. */
    static void returnResult(Activity caller, Activity callee) {
        ShadowActivity s = shadowOf(callee);
        assertTrue("not finished", callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), s.getResultCode(), s.getResultIntent());
        idle();
    }
}
