/*
 * Robolectric tests of the notification lists, run against the in-process AppServer, whose state
 * the helpers change directly or through client requests. circle() creates one circle on first
 * use, owned by the account in `me`; askToJoin sends a join request to it as a new user; notice()
 * drops a notice into my inbox and pushes a channel command so the app pulls it. `me` must be set
 * before circle() or notice() runs, because both read it. clickInRow locates a row by its text in
 * the first RecyclerView under a view, and taps the row or a button inside it.
 */
package cn.obnotra.iov.app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.chat.ChatTestCase;
import cn.obnotra.iov.app.notify.dynamicmsg.DynamicNotifyActivity;
import cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity;
import cn.obnotra.iov.app.notify.groupmsg.AlertGroupMessagesActivity;
import cn.obnotra.iov.app.notify.scoremsg.ScoreNotifyActivity;
import cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The notification lists; agreeing to or refusing a circle request; event, score and dynamic notices. */
public class NotifyListTest extends ChatTestCase {

    /**
     * The account the app is logged in as in most tests. In theAnswerToMyRequestShowsInTheNotices
     * it first holds the circle's owner, so that circle() creates the circle as that owner, and is
     * then replaced by the asker.
     */
    private State.Account me;

    /** My circle that checks who joins, and a user asking to join it. */
    private State.Account askToJoin(String mobile, String nickname, String reason) throws Exception {
        // The asker exists only on the server, with a nickname in its profile; the join request
        // goes out as this account, not as the logged-in user.
        State.Account asker = AppServer.state().addAccount(mobile, null);
        asker.profile.addProperty("nickname", nickname);
        JsonObject join = new JsonObject();
        join.addProperty("gid", circle());
        join.addProperty("reason", reason);
        request(asker, "/group/member/join", join);
        return asker;
    }

    /**
     * Returns the gid of the first stored group, creating the circle as `me` only when none
     * exists. Every later call therefore returns the same gid, so askToJoin, member() and the
     * tests all refer to one circle.
     */
    private String circle() throws Exception {
        // The loop returns on its first pass, so it only reads the first group if there is one.
        for (JsonObject g : AppServer.state().list("groups")) {
            return g.get("gid").getAsString();
        }
        JsonObject body = new JsonObject();
        body.addProperty("name", "周末自驾");
        String gid = request(me, "/group/add", body).getAsJsonObject("result").get("gid").getAsString();
        // needcheck is written straight into the stored group rather than sent through a request;
        // get(0) is the group created just above, since the list was empty.
        AppServer.state().list("groups").get(0).addProperty("needcheck", 2);
        return gid;
    }

    /**
     * Matches the compact JSON that Gson's toString writes for the first group's members (no
     * spaces), looking for "mid":"<uid>". It is a text match, so it checks only the first group,
     * the same one circle() returns.
     */
    private static boolean member(String gid, String uid) {
        return AppServer.state().list("groups").get(0).getAsJsonArray("members").toString().contains("\"mid\":\"" + uid + "\"");
    }

    @Test
    public void agreeToOneCircleRequestAndRefuseAnother() throws Exception {
        me = loggedIn("13800000001");
        online(me);
        // The first request is made before the list opens and the second after it, so the test
        // also covers a request arriving while the list is on screen.
        State.Account first = askToJoin("13800000002", "阿强", "我也想去");
        AlertGroupMessagesActivity list = start(AlertGroupMessagesActivity.class,
                new Intent(app(), AlertGroupMessagesActivity.class));
        View rows = list.findViewById(R.id.id_group_msglist);
        waitForText(rows, "申请加入“周末自驾”：我也想去");
        State.Account second = askToJoin("13800000003", "小美", "带上我");
        waitForText(rows, "申请加入“周末自驾”：带上我");

        // Each decision is made on the row found by its reason text, so the two rows cannot be
        // confused even though both name the same circle.
        clickInRow(rows, "我也想去", R.id.notify_agree);
        waitForText(rows, "已同意");
        // Membership is checked in the server's stored group, not on screen: agreeing adds the
        // asker there.
        assertTrue(member(circle(), first.uid));

        clickInRow(rows, "带上我", R.id.notify_refuse);
        waitForText(rows, "已拒绝");
        assertTrue(!member(circle(), second.uid));
        // The askers are told what was decided.
        waitFor("the answers", () -> AppServer.state().list("inbox", first.uid).toString().contains("你已加入")
                && AppServer.state().list("inbox", second.uid).toString().contains("申请未通过"));
    }

    @Test
    public void theAnswerToMyRequestShowsInTheNotices() throws Exception {
        State.Account owner = AppServer.state().addAccount("13800000009", null);
        me = owner;
        String gid = circle();
        me = loggedIn("13800000001");
        me.profile.addProperty("nickname", "阿强");
        online(me);
        JsonObject join = new JsonObject();
        join.addProperty("gid", gid);
        join.addProperty("reason", "我也想去");
        request(me, "/group/member/join", join);
        // One entry in the owner's inbox means the join request has reached the owner; its bid is
        // used below to name the request in the decision.
        waitFor("the request", () -> AppServer.state().list("inbox", owner.uid).size() == 1);
        JsonObject deal = new JsonObject();
        deal.addProperty("type", "92");
        deal.addProperty("bizid", AppServer.state().list("inbox", owner.uid).get(0).get("bid").getAsString());
        deal.addProperty("agree", 1);
        // The owner decides through the server directly, with no screen involved, as the logged-in
        // user never sees the owner's side.
        request(owner, "/group/msg/deal", deal);
        // Pulled and stored before the list opens (the list reloads on a thread of its own).
        waitFor("the notice pulled", () -> {
            // runChannel() runs on every check so that the pushed notice is fetched; the entry in
            // my inbox counts as pulled once the server has marked it confirmed.
            runChannel();
            return AppServer.state().list("inbox", me.uid).toString().contains("confirmed");
        });

        ServerNotifyActivity notices = start(ServerNotifyActivity.class, new Intent(app(), ServerNotifyActivity.class));
        View rows = notices.findViewById(R.id.id_group_msglist);
        waitForText(rows, "入群通知");
        assertTrue(texts(rows).contains("你已加入“周末自驾”"));
    }

    @Test
    public void anEventNoticeOpensItsPageAndClearAllEmptiesTheList() throws Exception {
        me = loggedIn("13800000001");
        online(me);
        // The server tells of an event.
        JsonObject body = notice("93", "txt", "周六车友自驾游开始报名", "url", AppServer.baseUrl() + "/ad/landing.html");

        EventNotifyActivity events = start(EventNotifyActivity.class, new Intent(app(), EventNotifyActivity.class));
        View rows = events.findViewById(R.id.notify_lv);
        waitForText(rows, "周六车友自驾游开始报名");
        clickInRow(rows, "周六车友自驾游开始报名", R.id.root_layout);
        assertTrue(asked(CommonWebViewActivity.class));
        // getNextStartedActivity() takes the web view's intent off the queue; IntentExtra reads
        // the url the row passed to it.
        assertEquals(body.get("url").getAsString(), IntentExtra.getWebViewUrl(shadowOf(app()).getNextStartedActivity()));

        events.findViewById(R.id.header_right_icon).performClick();
        idle();
        // The header icon opens a dialog whose choices are a RecyclerView, found in the latest
        // dialog.
        android.support.v7.widget.RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.action_dialog_list);
        // Robolectric runs no layout pass on a dialog's list, so it is measured and laid out by
        // hand to create its rows before they are read or clicked.
        choices.measure(0, 0);
        choices.layout(0, 0, 480, 800);
        assertEquals("[清空]", texts(choices).toString());
        // The assertion above shows there is one choice, so child 0 is the clear action.
        choices.getChildAt(0).performClick();
        waitFor("an empty list", () -> !texts(rows).toString().contains("周六车友自驾游开始报名"));
    }

    /** A notice of the type in my inbox with the body's fields (name, value, ...), pushed and pulled; returns the body. */
    private JsonObject notice(String type, String... fields) {
        JsonObject body = new JsonObject();
        // Fields come in name/value pairs; for example ("txt", "a", "url", "b") gives
        // {"txt":"a","url":"b"}. An odd count makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            body.addProperty(fields[i], fields[i + 1]);
        }
        JsonObject notice = new JsonObject();
        // The id is the type followed by the current inbox size; for example, a type "89" notice
        // added to an inbox of 2 entries gets "892". This keeps ids distinct while entries are
        // only added.
        notice.addProperty("id", type + AppServer.state().list("inbox", me.uid).size());
        notice.addProperty("type", type);
        // Time is in whole seconds, not milliseconds.
        notice.addProperty("time", System.currentTimeMillis() / 1000);
        // The body is stored as a JSON string inside the notice, not as a nested object.
        notice.addProperty("message", body.toString());
        notice.addProperty("unread", "1");
        AppServer.state().list("inbox", me.uid).add(notice);
        // Pushes a channel command to my uid so the app fetches its notices; the wait below runs
        // the channel until the server has marked this notice confirmed, so the notice is in the
        // app before any list opens.
        appserver.ChannelServer.sendCmd(me.uid, "1", null);
        waitFor("the notice pulled", () -> {
            runChannel();
            return notice.has("confirmed");
        });
        return body;
    }

    /** The home screen's card of the kind of notices, tapped: its list. */
    private static <T extends android.app.Activity> T fromHomeCard(String card, Class<T> list) {
        // A new home screen is started each time; the card is found by its visible title and the
        // row itself is tapped (View.NO_ID).
        cn.obnotra.iov.app.home.MainActivity main = start(cn.obnotra.iov.app.home.MainActivity.class);
        View cards = main.findViewById(R.id.home_list_lv);
        waitForText(cards, card);
        clickInRow(cards, card, View.NO_ID);
        // next(list) returns the activity of the given class that the tap started.
        return next(list);
    }

    @Test
    public void scoreAndDynamicNoticesOpenFromTheirHomeCards() throws Exception {
        me = loggedIn("13800000001");
        online(me);
        // A service notice about points is a score notice; a plain one stays a service notice.
        notice("89", "stype", "score", "txt", "每日签到", "score", "+5");
        notice("89", "txt", "系统将于今晚维护");
        JsonObject liked = notice("91", "nickname", "老王", "txt", "赞了你的话题", "url", AppServer.baseUrl() + "/ad/landing.html");

        // The score card's title is read from the app's own string resource, so the test does not
        // hard-code that text.
        ScoreNotifyActivity scores = fromHomeCard(app().getString(R.string.home_card_notify_score), ScoreNotifyActivity.class);
        View rows = scores.findViewById(R.id.score_list);
        waitForText(rows, "每日签到");
        assertTrue(texts(rows).contains("+5"));
        // The plain type 89 notice must not appear here, so the score list keeps only the notice
        // that carries stype "score".
        assertTrue(!texts(rows).toString().contains("系统将于今晚维护"));
        scores.findViewById(R.id.header_right_title).performClick();
        idle();
        assertTrue(asked(CommonWebViewActivity.class));
        // Takes the web view's intent off the queue so that the getNextStartedActivity below sees
        // the intent started by the dynamic row, not this one.
        shadowOf(app()).getNextStartedActivity();

        DynamicNotifyActivity dynamics = fromHomeCard(app().getString(R.string.home_card_notify_dynamic), DynamicNotifyActivity.class);
        rows = dynamics.findViewById(R.id.notify_lv);
        waitForText(rows, "赞了你的话题");
        // The liker's nickname from the body is shown in the row beside the text.
        assertTrue(texts(rows).contains("老王"));
        clickInRow(rows, "赞了你的话题", View.NO_ID);
        // Tapping the dynamic row starts a page with the url the notice carried.
        assertEquals(liked.get("url").getAsString(), IntentExtra.getWebViewUrl(shadowOf(app()).getNextStartedActivity()));
    }

    @Test
    public void aReadListLeavesNoUnreadOnTheHome() throws Exception {
        me = loggedIn("13800000001");
        online(me);
        notice("93", "txt", "周六车友自驾游开始报名");
        View cards = start(cn.obnotra.iov.app.home.MainActivity.class).findViewById(R.id.home_list_lv);
        // Before reading, the event card counts the single notice as unread.
        waitForText(cards, "1条未读消息");
        clickInRow(cards, "活动消息", View.NO_ID);
        waitForText(next(EventNotifyActivity.class).findViewById(R.id.notify_lv), "周六车友自驾游开始报名");
        // The same home views, still held from before, update once the list has been read.
        waitForText(cards, "暂无新消息");
        // A new home screen shows no unread either, so the read state outlasts the first home's
        // views.
        View again = start(cn.obnotra.iov.app.home.MainActivity.class).findViewById(R.id.home_list_lv);
        waitForText(again, "活动消息");
        // The texts found are the failure message, to show what the card showed instead.
        assertTrue(texts(again).toString(), texts(again).contains("暂无新消息"));
    }

    /** Clicks the button of the row that shows the text (the row itself for View.NO_ID). */
    private static void clickInRow(View list, String text, int button) {
        // Accepts either the RecyclerView itself or a container holding one; for a container
        // findRecycler picks the first one in depth-first order.
        android.support.v7.widget.RecyclerView rv = list instanceof android.support.v7.widget.RecyclerView
                ? (android.support.v7.widget.RecyclerView) list : findRecycler(list);
        // Only rows currently attached (getChildCount) are searched, so a row scrolled out of the
        // laid-out range is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // The row's texts are joined and matched as a substring, and the first matching row
            // wins.
            if (texts(row).toString().contains(text)) {
                (button == View.NO_ID ? row : row.findViewById(button)).performClick();
                // idle() lets the work posted by the click run before the caller checks its
                // effects.
                idle();
                return;
            }
        }
        // No row matched; the message lists every text under the view to show what was there.
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null if there is
     * none; clickInRow would then fail with a NullPointerException on getChildCount.
     */
    private static android.support.v7.widget.RecyclerView findRecycler(View v) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
