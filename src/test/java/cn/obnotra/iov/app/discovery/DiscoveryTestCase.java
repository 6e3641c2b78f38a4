package cn.obnotra.iov.app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the Discovery screens: rows of lists, action sheets, results, and cars and topics on the server. */
public abstract class DiscoveryTestCase extends AppTestCase {

    /** The texts of a view and all views shown inside it, joined by "|". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The shown text view inside root whose text is exactly text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** All rows of a list, laid out at once on a tall enough area (the test screen shows few). */
    static List<View> rows(RecyclerView rv) {
        int w = rv.getWidth() > 0 ? rv.getWidth() : 480;
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, w, 40000);
        rv.scrollToPosition(0);
        rv.layout(0, 0, w, 40000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    static String allText(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (View row : rows(rv)) {
            sb.append(texts(row)).append('\n');
        }
        return sb.toString();
    }

    /** The first row showing the text. */
    static View row(RecyclerView rv, String text) {
        for (View row : rows(rv)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        fail("no row with \"" + text + "\" in:\n" + allText(rv));
        return null;
    }

    /** The first row holding a view with the id. */
    static View withId(RecyclerView rv, int id) {
        for (View row : rows(rv)) {
            if (row.findViewById(id) != null) {
                return row;
            }
        }
        fail("no row with the view " + id);
        return null;
    }

    /** Picks a choice of the action sheet shown last (CommonActionDialog). */
    static void choose(String choice) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no action sheet", d);
        click(row((RecyclerView) d.findViewById(R.id.action_dialog_list), choice));
    }

    /** A finger drag up at the end of a pull-to-refresh list: more rows. */
    static void pullUp(PullToRefreshBase<?> view) {
        drag(view, ((RecyclerView) view.getRefreshableView()).getAdapter().getItemCount() - 1, 700, 200);
    }

    /** A finger drag down at the top of a pull-to-refresh list: a refresh. */
    static void pullDown(PullToRefreshBase<?> view) {
        drag(view, 0, 100, 600);
    }

    private static void drag(PullToRefreshBase<?> view, int position, int fromY, int toY) {
        ((RecyclerView) view.getRefreshableView()).scrollToPosition(position);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + Integer.signum(toY - fromY) * 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    /** The screen the activity started last for the request code (null if none). */
    static ShadowActivity.IntentForResult asked(Activity a, int requestCode) {
        ShadowActivity.IntentForResult found = null;
        for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            found = i.requestCode == requestCode ? i : found;
        }
        return found;
    }

    /** Starts the screen the activity asked for with the request code; returns it with what was asked. */
    static <T extends Activity> T startAsked(Activity a, int requestCode, Class<T> type, ShadowActivity.IntentForResult[] asked) {
        waitFor("a screen for result " + requestCode, () -> (asked[0] = asked(a, requestCode)) != null);
        assertEquals(type.getName(), asked[0].intent.getComponent().getClassName());
        return start(type, asked[0].intent);
    }

    /** Hands the result the finished screen set back to the activity that asked for it. */
    static void answer(Activity a, ShadowActivity.IntentForResult asked, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(a).receiveResult(asked.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** A car of the account on the server (with a device bound or not), fetched by the app as a login does. */
    static JsonObject carOf(State.Account a, String plate, boolean bound) {
        JsonObject c = new JsonObject();
        c.addProperty("cid", String.valueOf(31000 + AppServer.state().list("cars", a.uid).size()));
        c.addProperty("plate", plate);
        c.addProperty("nickname", "");
        c.addProperty("bind", bound ? "1" : "2");
        c.addProperty("addtime", System.currentTimeMillis() / 1000);
        AppServer.state().list("cars", a.uid).add(c);
        CarWebService.getInstance().getMyCarList(true, null);
        waitFor("my cars", () -> DbHelperCarInfo.getMyCarList(a.uid).size() == AppServer.state().list("cars", a.uid).size());
        return c;
    }

    /** The main screen on the Discovery tab, its feed loaded. */
    static MainActivity openDiscovery() {
        MainActivity main = start(MainActivity.class);
        ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        idle();
        RecyclerView rv = feed(main);
        waitFor("the feed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3);
        return main;
    }

    static RecyclerView feed(Activity main) {
        return ((PullToRefreshAutoLoadRecyclerView) main.findViewById(R.id.recycler_view)).getRefreshableView();
    }

    /** A topic the user published minutesAgo minutes ago, as the server keeps it. */
    static JsonObject topicBy(String uid, String content, int minutesAgo) {
        JsonObject t = new JsonObject();
        t.addProperty("subid", "seed" + AppServer.state().list("topics").size() + "_" + uid);
        t.addProperty("uid", uid);
        t.addProperty("ptype", "1");
        t.addProperty("content", content);
        t.add("pics", new JsonArray());
        t.addProperty("ptime", System.currentTimeMillis() / 1000 - minutesAgo * 60L);
        t.addProperty("lat", 0);
        t.addProperty("lng", 0);
        t.addProperty("vnum", 0);
        JsonArray labels = new JsonArray();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("#([^#]+)#").matcher(content);
        while (m.find()) {
            labels.add(m.group(1));
        }
        t.add("labels", labels);
        t.add("zans", new JsonArray());
        t.add("collects", new JsonArray());
        AppServer.state().list("topics").add(t);
        AppServer.state().list("topics", uid).add(t);
        return t;
    }
}
