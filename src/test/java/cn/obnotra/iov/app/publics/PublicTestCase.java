package cn.obnotra.iov.app.publics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the public-account tests: the accounts the server seeds, what a screen shows, rows to tap. */
public abstract class PublicTestCase extends AppTestCase {

    /** Seeded accounts (stubs/appserver/PublicHandlers): a business with services, an insurer, a person. */
    static final String SERVICE_CENTRE = "900001", INSURER = "900002", MECHANIC = "900003";

    @org.junit.After
    public void forgetPlace() {
        System.clearProperty(com.baidu.location.LocationClient.PROPERTY);
    }

    /** The public accounts as the user reaches them: My tab → 公众号. */
    static PublicAccountListActivity openMyPublicAccounts() {
        MainActivity main = start(MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle();
        main.findViewById(R.id.public_account).performClick();
        idle();
        return next(PublicAccountListActivity.class);
    }

    /** The user follows an account as the app does (the detail's 关注), and the app stores my list. */
    static void follows(String merchantId) {
        final boolean[] done = {false};
        PublicWebService.getInstance().attentionPublic(true, merchantId, "8", "1", 0, null);
        waitFor("the follow", () -> followOf(AppHelper.getInstance().getUserId(), merchantId) != null);
        PublicWebService.getInstance().getPublicListFollowed(new cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback() {
            @Override
            public void onSuccess(cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask.QueryParams q, Void b,
                                  cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask.ResJO r) {
                super.onSuccess(q, b, r);
                done[0] = true;
            }
        });
        waitFor("my followed accounts", () -> done[0]);
    }

    /** A car of the user on the server (with its plate and mileage), and the app's car list fetched. */
    static JsonObject myCar(State.Account me, String cid, String plate) {
        JsonObject c = new JsonObject();
        c.addProperty("cid", cid);
        c.addProperty("plate", plate);
        c.addProperty("bind", "1");
        c.addProperty("totalmile", "12345");
        AppServer.state().list("cars", me.uid).add(c);
        cn.obnotra.iov.app.webapi.CarWebService.getInstance().getMyCarList(true, null);
        waitFor("my cars", () -> cn.obnotra.iov.app.data.database.DbHelperCarInfo.getMyCarList(me.uid).size()
                == AppServer.state().list("cars", me.uid).size());
        return c;
    }

    /** The screen from finished with its result, as the system hands it back to the screen that asked. */
    static void returnTo(Activity from, Activity screen) {
        idle();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(screen);
        assertTrue(screen.getClass().getSimpleName() + " is still open", screen.isFinishing());
        org.robolectric.Shadows.shadowOf(from).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Runs the app's start-up service, the command channel and the pulls it asks for, as the system would. */
    static void runChannel() {
        runServices(cn.obnotra.iov.app.ApplicationInitService.class, com.cylemex.android.carter.service.CmdChannelWatchService.class,
                com.cylemex.android.carter.service.PullNewChatMsgService.class,
                com.cylemex.android.carter.service.PullNewPopupMsgService.class);
    }

    /** Runs the services until the user's command channel is logged in on the server. */
    static void online(State.Account user) {
        waitFor("the command channel", () -> {
            runChannel();
            return appserver.ChannelServer.online(user.uid);
        });
    }

    /** Waits, with the command channel running (messages pushed to the app are pulled), until the screen shows text. */
    static void waitForMessage(Activity a, String text) {
        waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> {
            runChannel();
            return shown(a).contains(text);
        });
    }

    /** The server's record of uid following merchantId, or null. */
    static JsonObject followOf(String uid, String merchantId) {
        for (JsonObject f : AppServer.state().list("publics", uid).toArray(new JsonObject[0])) {
            if (merchantId.equals(f.get("merchantid").getAsString())) {
                return f;
            }
        }
        return null;
    }

    /** The seeded account's record on the server (changes apply to what it answers). */
    static JsonObject account(String id) {
        for (com.google.gson.JsonElement e : AppServer.state().content.get("public_accounts").getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no account " + id);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            ListAdapter a = (ListAdapter) ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                out.addAll(texts(a.getView(i, null, (ViewGroup) v)));
            }
        } else if (v instanceof ViewGroup) {
            if (v instanceof android.support.v7.widget.RecyclerView) {
                layOut(v);
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Lays a list out on a tall area, so that all its rows exist (the test screen shows few). */
    static void layOut(View v) {
        int w = v.getWidth() > 0 ? v.getWidth() : 480;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, 20000);
    }

    /** Picks a choice of the action sheet shown last (CommonActionDialog). */
    static void choose(String choice) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView list = d.findViewById(R.id.action_dialog_list);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(choice)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no choice " + choice + " in " + texts(list));
    }

    /** The first view of the type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** What the server answers at url, as text. */
    static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(org.apache.commons.io.IOUtils.toByteArray(in), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }

    static void waitForText(Activity a, String text) {
        waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shown(a).contains(text));
    }

    /** The visible view under root showing exactly text. */
    static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static void click(Activity a, String text) {
        View v = viewWithText(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("nothing shows \"" + text + "\" on " + shown(a));
        }
        v.performClick();
        idle();
    }

    /** Taps the row of the list whose texts contain text. */
    static void tapRow(AdapterView<?> list, String text) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (texts(a.getView(i, null, list)).toString().contains(text)) {
                list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\": " + texts(list));
    }

    static void toast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
