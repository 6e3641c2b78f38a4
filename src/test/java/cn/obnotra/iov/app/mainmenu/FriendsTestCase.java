package cn.obnotra.iov.app.mainmenu;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.ApplicationInitService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the friends, contacts and sharing tests share: the "My" tab, other users, what screens show. */
abstract class FriendsTestCase extends AppTestCase {

    /** Another user on the server with a nickname. */
    static State.Account user(String mobile, String nickname) {
        State.Account a = AppServer.state().addAccount(mobile, null);
        a.profile.addProperty("nickname", nickname);
        return a;
    }

    /** Makes two users friends on the server, as an agreed request does. */
    static void friends(State.Account a, State.Account b) {
        for (State.Account[] p : new State.Account[][]{{a, b}, {b, a}}) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", p[1].uid);
            f.addProperty("time", System.currentTimeMillis() / 1000);
            AppServer.state().list("friends", p[0].uid).add(f);
        }
    }

    /** A car of the owner on the server. */
    static JsonObject serverCar(State.Account owner, String cid, String plate, String nickname) {
        JsonObject car = new JsonObject();
        car.addProperty("cid", cid);
        car.addProperty("gid", "cg" + cid);
        car.addProperty("plate", plate);
        car.addProperty("nickname", nickname);
        car.addProperty("bind", "1");
        AppServer.state().list("cars", owner.uid).add(car);
        return car;
    }

    /** The app fetches my car list, as a login does. */
    static void syncMyCars() {
        final boolean[] done = {false};
        CarWebService.getInstance().getMyCarList(true, new MyAppServerTaskCallback<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO>() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams q, Void b, GetMyCarListTask.ResJO r) {
                done[0] = true;
            }
        });
        waitFor("my car list", () -> done[0]);
    }

    /** A started screen to start others from. */
    static Activity anyScreen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The app fetches my friend list, as the friend screens do. */
    static void syncFriends() {
        final boolean[] done = {false};
        UserWebService.getInstance().getFriendsList(true,
                new GetFriendsListTaskCallback() {
                    @Override
                    public void onSuccess(GetFriendsListTask.QueryParams q, Void b,
                                          GetFriendsListTask.ResJO r) {
                        super.onSuccess(q, b, r);
                        done[0] = true;
                    }
                });
        waitFor("my friend list", () -> done[0]);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    /** Every text under the view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Lays a list out so that its rows exist. */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
    }

    /** The texts of a list's rows, laid out. */
    static List<String> rows(View list) {
        layout(list);
        return texts(list);
    }

    /** Taps the row of a list view (header rows counted) whose texts hold text. */
    static void clickRow(AbsListView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        fail("no row " + text + " in " + texts(list));
    }

    /** Taps the row of a recycler view whose texts hold text. */
    static void clickRow(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        fail("no row " + text + " in " + texts(list));
    }

    /** Picks the row with this text in the action sheet showing now. */
    static void choose(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no action sheet", d != null && d.isShowing());
        clickRow((RecyclerView) d.findViewById(R.id.action_dialog_list), text);
    }

    /** Clicks a button of the alert dialog showing now. */
    static void dialogButton(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        d.getButton(which).performClick();
        idle();
    }

    /** Hands what a screen started for result set back to the screen that started it. */
    static void returnResult(Activity caller, Activity callee) {
        ShadowActivity s = shadowOf(callee);
        assertTrue("not finished", callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), s.getResultCode(), s.getResultIntent());
        idle();
    }

    /** A friend request of from to me with a message, sent as from's app would. */
    static void requestFrom(State.Account from, State.Account me, String message) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("friendid", me.uid);
        body.addProperty("content", message);
        request(from, "/friend/add", body);
    }

    /** Runs the app's start-up service, the command channel and the message pull it asks for, as the system would. */
    static void runChannel() {
        runServices(ApplicationInitService.class, CmdChannelWatchService.class, PullNewChatMsgService.class,
                PullNewPopupMsgService.class);
    }

    /** The outside app the app asked for last (no component of ours), taken. */
    static Intent outside() {
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertTrue("no outside app was asked for", i != null && i.getComponent() == null);
        return i;
    }
}
