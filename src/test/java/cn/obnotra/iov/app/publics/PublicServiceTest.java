/*
 * Drives the public-account chat screens against the stub server. A logged-in user with a car
 * follows the service centre, opens its chat, sends text and requests services through the
 * authorisation list. The rows the user leaves ticked decide what the server's "messages" list
 * records. The field me is set by openChat, or directly by a test, before openChatWithMyCars runs;
 * that method needs the account's cars already fetched. The tests read the last recorded request
 * through lastRequest, or the text a screen shows.
 */
package cn.obnotra.iov.app.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

/** Message a public account, request its services with the data I authorise; its views of my car. */
public class PublicServiceTest extends PublicTestCase {

    /**
     * The logged-in account; online(me) in openChatWithMyCars reads it, so it must be set first.
     */
    private State.Account me;

    /** My chat with the service centre, reached from my public accounts; I have a car. */
    private PublicAccountChatActivity openChat() {
        me = loggedIn("13800000001");
        // myCar sets the mileage to 12345, which the authorisation list later shows as 12345公里.
        myCar(me, "31001", "粤B12345");
        return openChatWithMyCars();
    }

    private PublicAccountChatActivity openChatWithMyCars() {
        // Following comes before going online and opening the list, so the account has a row to
        // tap.
        follows(SERVICE_CENTRE);
        // The welcome message only arrives through the command channel, which waitForMessage keeps
        // pulling once the user is online.
        online(me);
        PublicAccountListActivity list = openMyPublicAccounts();
        waitForText(list, "车主服务中心");
        tapRow(list.mListView, "车主服务中心");
        PublicAccountChatActivity chat = next(PublicAccountChatActivity.class);
        // Waiting for the welcome message shows the chat has loaded before a test sends anything.
        waitForMessage(chat, "感谢关注车主服务中心！");
        return chat;
    }

    /**
     * Idles after setting the text and after the click, so the tasks they queue on the main looper
     * run before the caller checks.
     */
    private static void send(PublicAccountChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_send_tv)).setText(text);
        idle();
        chat.findViewById(R.id.friend_chat_send_btn).performClick();
        idle();
    }

    /** The row of the authorisation list showing the item name. */
    private static AuthItem item(AuthorizationListActivity auth, String name) {
        // Rows without data are skipped, and the first row whose name matches wins; a missing name
        // fails the test.
        for (AuthItem i : auth.authItems) {
            if (i.data != null && name.equals(i.data.name)) {
                return i;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** Ticks or unticks the item's row as the user taps its box. */
    private static void tapCheck(AuthorizationListActivity auth, String name) {
        // The adapter position is taken as the item's index in authItems.
        tap(auth, auth.authItems.indexOf(item(auth, name)), R.id.authorization_list_data_item_check);
    }

    /** Taps a view of the row at of the authorisation list. */
    private static void tap(AuthorizationListActivity auth, int at, int id) {
        // getView with no recycled view builds a fresh row for position at, so its view can be
        // clicked even when the row is not on screen.
        auth.mAuthItemQuickAdapter.getView(at, null, auth.mDataListView).findViewById(id).performClick();
        idle();
    }

    private static void tapItem(AuthorizationListActivity auth, String name) {
        tap(auth, auth.authItems.indexOf(item(auth, name)), R.id.authorization_list_data_item_layout);
    }

    /** The last service request the account got from me, as the app sent it. */
    private static JsonObject lastRequest() {
        // Scans every message and keeps the last one containing serviceid, parsed as JSON; returns
        // null when none matches.
        JsonObject request = null;
        for (JsonObject m : AppServer.state().list("messages").toArray(new JsonObject[0])) {
            if (m.get("message").getAsString().contains("serviceid")) {
                request = JsonParser.parseString(m.get("message").getAsString()).getAsJsonObject();
            }
        }
        return request;
    }

    @Test
    public void messageAnAccountAndRequestAService() {
        PublicAccountChatActivity chat = openChat();
        send(chat, "请问营业时间");
        waitForMessage(chat, "我们的营业时间是每天9:00-18:00。");

        click(chat, "预约保养");
        AuthorizationListActivity auth = next(AuthorizationListActivity.class);
        waitForText(auth, "保养信息");
        // The list is prefilled from the account and from myCar: the mobile, the plate and the
        // mileage.
        assertTrue(shown(auth), shown(auth).contains("13800000001"));
        assertTrue(shown(auth), shown(auth).contains("粤B12345"));
        assertTrue(shown(auth), shown(auth).contains("12345公里"));
        // Unticking the mobile leaves 4 of the 5 items that start ticked
        // (editAnItemBeforeSharingIt confirms 5 with none unticked).
        tapCheck(auth, "手机号码");
        auth.findViewById(R.id.confirm_btn).performClick();
        idle();
        waitForMessage(chat, "已收到您的「预约保养」服务申请，共授权4项数据");
        assertTrue(shown(chat).contains("我要申请服务：预约保养"));

        // What the account got: the service and the data ticked (not the mobile).
        JsonObject request = lastRequest();
        assertEquals("s1", request.get("serviceid").getAsString());
        // With the mobile unticked, the personal data sent does not contain it.
        assertFalse(request.get("personal").getAsString().contains("13800000001"));
        assertTrue(request.get("car").getAsString().contains("粤B12345"));
    }

    @Test
    public void blankTextCancelAndAServiceFromMoreWithNothingShared() {
        PublicAccountChatActivity chat = openChat();
        // Baseline count: a blank message and a cancelled request must add nothing to it.
        int messages = AppServer.state().list("messages").size();
        send(chat, "   ");
        click(chat, "违章代办");
        next(AuthorizationListActivity.class).findViewById(R.id.cancel_btn).performClick();
        idle();
        assertEquals(messages, AppServer.state().list("messages").size());

        chat.findViewById(R.id.public_more_service_layout).performClick();
        idle();
        android.app.AlertDialog more = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The more-services sheet has three entries; index 2, the last, opens the diagnosis list
        // and requests s3.
        assertEquals(3, more.getListView().getAdapter().getCount());
        org.robolectric.Shadows.shadowOf(more).clickOnItem(2);
        idle();
        AuthorizationListActivity auth = next(AuthorizationListActivity.class);
        waitForText(auth, "远程诊断车辆故障");
        // Unticks every row that has data, so nothing is shared; personal then arrives as JSON
        // null rather than text.
        for (AuthItem i : new java.util.ArrayList<>(auth.authItems)) {
            if (i.data != null) {
                tapCheck(auth, i.data.name);
            }
        }
        auth.findViewById(R.id.confirm_btn).performClick();
        idle();
        waitForMessage(chat, "已收到您的「故障诊断」服务申请，我们会尽快与您联系。");
        assertEquals("s3", lastRequest().get("serviceid").getAsString());
        assertTrue(lastRequest().get("personal").isJsonNull());
    }

    @Test
    public void editAnItemBeforeSharingIt() {
        PublicAccountChatActivity chat = openChat();
        click(chat, "预约保养");
        AuthorizationListActivity auth = next(AuthorizationListActivity.class);
        waitForText(auth, "真实姓名");
        tapItem(auth, "真实姓名");
        cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity edit = next(cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity.class);
        // Confirming with empty input shows a toast and keeps the editor open.
        edit.findViewById(R.id.header_right_title).performClick();
        idle();
        toast("请输入真实姓名");
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.common_item_input)).setText(" 张三 ");
        edit.findViewById(R.id.header_right_title).performClick();
        // Hands the editor's result back to the list, as the system would.
        returnTo(auth, edit);
        assertEquals("张三", item(auth, "真实姓名").data.getShowDesc());

        auth.findViewById(R.id.confirm_btn).performClick();
        idle();
        // 5 items: every row that starts ticked, none unticked.
        waitForMessage(chat, "共授权5项数据");
        assertTrue(lastRequest().get("personal").getAsString().contains("张三"));
    }

    @Test
    public void theAccountSeesMyCarsViolationsFaultsAndPlace() {
        me = loggedIn("13800000001");
        myCar(me, "31001", "粤B12345");
        JsonObject car = myCar(me, "31002", "渝A12345");
        // Only the second car gets a violation code, so only it has violations to show.
        car.addProperty("wzcode", "CQ");
        JsonObject fault = JsonParser.parseString("{'data':[{'code':'P0301','des':'1缸失火'},{'code':'P0420','des':'三元催化效率低'}]}").getAsJsonObject();
        // Seconds since the epoch, as the server's records hold time.
        fault.addProperty("time", System.currentTimeMillis() / 1000);
        AppServer.state().list("condition_faults", "31001").add(fault);
        JsonObject place = JsonParser.parseString("{'lat':29.56,'lng':106.55,'acc':'1'}").getAsJsonObject();
        place.addProperty("time", System.currentTimeMillis() / 1000);
        AppServer.state().list("positions", "31001").add(place);
        PublicAccountChatActivity chat = openChatWithMyCars();

        // The list starts with my first car; the car row picks the other, which has violations.
        click(chat, "违章代办");
        AuthorizationListActivity auth = next(AuthorizationListActivity.class);
        waitForText(auth, "粤B12345");
        // The car row's layout opens the car picker.
        tap(auth, auth.authItems.indexOf(carHeader(auth)), R.id.authorization_list_car_header_layout);
        PublicSelectCarActivity select = next(PublicSelectCarActivity.class);
        tapRow(select.mListView, "渝A12345");
        returnTo(auth, select);
        // The picked car's violations: three rows, checked next in the detail list.
        waitForText(auth, "3条未处理");
        tapItem(auth, "违章明细");
        PublicBreakRulesActivity rules = next(PublicBreakRulesActivity.class);
        assertEquals(3, rules.mListView.getAdapter().getCount());
        assertTrue(shown(rules), shown(rules).contains("解放碑路口"));
        assertTrue(shown(rules), shown(rules).contains("200元"));
        // Cancels without requesting; the next list opens on the first car again.
        auth.findViewById(R.id.cancel_btn).performClick();
        idle();

        chat.findViewById(R.id.public_more_service_layout).performClick();
        idle();
        // Item 2 opens the diagnosis list for the first car, which holds the two seeded fault
        // codes.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        AuthorizationListActivity diagnosis = next(AuthorizationListActivity.class);
        waitForText(diagnosis, "2个故障");
        tapItem(diagnosis, "故障明细");
        PublicFaultCodeActivity faults = next(PublicFaultCodeActivity.class);
        assertTrue(shown(faults), shown(faults).contains("P0420"));
        assertTrue(shown(faults), shown(faults).contains("1缸失火"));

        // The car's place, moved by the user on the map before sharing.
        tapItem(diagnosis, "当前位置");
        PublicLocationActivity map = next(PublicLocationActivity.class);
        assertEquals(View.VISIBLE, map.findViewById(R.id.image_car).getVisibility());
        // Confirms the shown place; the list then marks the position as 已标注.
        map.findViewById(R.id.header_right_title).performClick();
        returnTo(diagnosis, map);
        waitForText(diagnosis, "已标注");
    }

    /**
     * The first row whose dataType is 2, the car row; fails the test when there is none.
     */
    private static AuthItem carHeader(AuthorizationListActivity auth) {
        for (AuthItem i : auth.authItems) {
            if (i.dataType == 2) {
                return i;
            }
        }
        throw new AssertionError("no car row");
    }
}
