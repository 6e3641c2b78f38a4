/*
 * Tests the ranking screens against the stub server. threeCars seeds me, a friend and a stranger,
 * each with a drive reported an hour ago through drive. Screens are started from a host activity
 * with the car id, and the figures and places they show are compared with what the drives imply.
 * Sharing is checked through the server's rank_shares list and the share dialog. The fields me and
 * cid are set by threeCars or by the test itself, and result and card call the server as me.
 */
package cn.obnotra.iov.app.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.cstonline.peldeno3.R;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A car's driving ranking, one measure's boards, PKs (a PK from a chat: FriendChatTest); and their sharing. */
public class RankingTest extends DrivingTestCase {

    /**
     * The logged-in owner; result sends its uid and sid.
     */
    private State.Account me;
    private String cid;

    /** Me with a car that drove 9 km with one braking, a friend's car 20 km, a stranger's 30 km. */
    private void threeCars() throws Exception {
        me = loggedIn("13900001301");
        cid = addCar(me, car("京A13001"));
        otherCar(me, "13900001302", "39002", "京B13002", true);
        otherCar(me, "13900001303", "39003", "京C13003", false);
        // 11 points a minute apart at 0.9 km a minute: 9 km in 10 minutes using 1 l, with braking
        // on the second point.
        drive(cid, hourAgo(), 10, 0.9, 2);
        // 10 minutes at 2 km a minute make 20 km; the stranger's 3 km a minute make 30 km.
        drive("39002", hourAgo(), 10, 2);
        drive("39003", hourAgo(), 10, 3, 1, 3);
    }

    /** Nothing in the app opens the ranking (README); it is started with the car. */
    private RankingActivity ranking(String carId) {
        Activity host = host();
        host.startActivity(new Intent(host, RankingActivity.class).putExtra(IntentExtra.KEY_CAR_ID, carId));
        return child(host, RankingActivity.class);
    }

    @Test
    public void rankingOfMyCarAndItsShare() throws Exception {
        threeCars();
        RankingActivity ranking = ranking(cid);
        // The ranking loads asynchronously, so this waits until the mileage shows.
        waitFor("the ranking", () -> "9.0".equals(text(ranking, R.id.rank_mileage_tv)));
        // Among friends second to the friend's 20 km, overall third after the stranger's 30 km too.
        assertEquals("第2名", text(ranking, R.id.rank_friend_mileage));
        assertEquals("第3名", text(ranking, R.id.rank_peldeno_mileage));
        // Fuel: 1 l for 9 km against 1 l for 20 and 30 km; less is better.
        assertEquals("11.1", text(ranking, R.id.rank_fuel_tv));
        assertEquals("第3名", text(ranking, R.id.rank_peldeno_fuel));
        // Comfort: 100 less 5 for the braking.
        assertEquals("95.0", text(ranking, R.id.rank_comfort_score_tv));
        // One braking event from the drive, shown as two digits.
        assertEquals("01", text(ranking, R.id.rank_brake_on_count_tv));
        click(ranking, R.id.header_right_icon);
        waitFor("the share panel", () -> dialogSays(s(R.string.rank_share_title)));
        // Opening the share panel recorded a share for this car.
        assertEquals(cid, AppServer.state().list("rank_shares").get(0).get("cid").getAsString());
    }

    @Test
    public void rankingWithoutDrivingHasNothingToShare() throws Exception {
        me = loggedIn("13900001304");
        cid = addCar(me, car("京A13004"));
        RankingActivity ranking = ranking(cid);
        // With no drives, the mileage shows the no-data text, and the friend place is hidden.
        waitFor("the ranking", () -> s(R.string.common_text_net_data_no).equals(text(ranking, R.id.rank_mileage_tv)));
        assertEquals(View.GONE, ranking.findViewById(R.id.rank_friend_mileage).getVisibility());
        click(ranking, R.id.header_right_icon);
        // Sharing fails with a toast and records nothing.
        waitFor("the failure", () -> s(R.string.rangking_ToastUtils_string_01).equals(toast()));
        assertTrue(AppServer.state().list("rank_shares").isEmpty());
    }

    private static View page(RankDetailActivity detail, int i) {
        // Takes page i from the pager's adapter; its view may still be null before layout, which
        // the waits allow for.
        return ((RankPageAdapter) ((ViewPager) detail.findViewById(R.id.rank_view_pager)).getAdapter()).getItem(i).getView();
    }

    @Test
    public void detailOfOneMeasureFriendsAndEveryone() throws Exception {
        threeCars();
        RankingActivity ranking = ranking(cid);
        waitFor("the ranking", () -> "9.0".equals(text(ranking, R.id.rank_mileage_tv)));
        click(ranking, R.id.ranking_mil_layout);
        RankDetailActivity detail = child(ranking, RankDetailActivity.class);
        // The pages are laid out once the answer has shown the data layout.
        waitFor("the friends board", () -> page(detail, 0) != null
                && row((ListView) page(detail, 0).findViewById(R.id.rank_friend_mileage_list), "京B13002") >= 0);
        ListView friends = (ListView) page(detail, 0).findViewById(R.id.rank_friend_mileage_list);
        // Header (me: second), the friend first, me second; the stranger is not on it.
        assertEquals("2", ((TextView) friends.getAdapter().getView(0, null, friends).findViewById(R.id.current_ranking)).getText().toString());
        assertEquals(1, row(friends, "京B13002"));
        // The friend's 10 minutes at 2 km a minute, shown as 20.0km.
        assertEquals("20.0km", ((TextView) friends.getAdapter().getView(1, null, friends).findViewById(R.id.rank_item_value)).getText().toString());
        assertEquals(2, row(friends, "京A13001"));
        assertEquals(-1, row(friends, "京C13003"));
        // Switches to the overall tab, where the stranger's 30 km puts it first and me third.
        tap(detail, s(R.string.rank_tab_all));
        waitFor("the overall board", () -> page(detail, 1) != null
                && row((ListView) page(detail, 1).findViewById(R.id.rank_kator_mileage_list), "京C13003") == 1);
        ListView all = (ListView) page(detail, 1).findViewById(R.id.rank_kator_mileage_list);
        assertEquals(3, row(all, "京A13001"));
        click(detail, R.id.header_right_icon);
        waitFor("the share panel", () -> dialogSays(s(R.string.rank_share_title)));
        // A share from the detail screen is recorded with type 2.
        assertEquals(2, AppServer.state().list("rank_shares").get(0).get("type").getAsInt());
    }

    /** Taps the view of the screen that shows text (or its clickable parent). */
    private static void tap(Activity a, String text) {
        // Climbs from the text's view to the nearest ancestor with a click listener.
        View v = withText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    @Test
    public void detailOfAnUnknownMeasureFails() throws Exception {
        threeCars();
        Activity host = host();
        // A measure the detail screen cannot load ends in its load-failure text.
        ActivityNav.chat().startRankMileageActivity(host, cid, "9", null);
        RankDetailActivity detail = child(host, RankDetailActivity.class);
        waitFor("the failure", () -> withText(detail.getWindow().getDecorView(), s(R.string.common_text_tip_load_fail)) != null);
    }

    /** The server's result for path?query, asked as me. */
    private JsonElement result(String path, String query) throws Exception {
        // Calls path with me's uid and sid added, parses the body and returns its result element.
        return new Gson().fromJson(new String(new URL(AppServer.baseUrl() + path + "?uid=" + me.uid + "&sid=" + me.sid
                + "&" + query).openStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class).get("result");
    }

    /** The server's ranking detail of measure type, as a chat rank card carries it. */
    private MessageBody.CntCarReceiveRankDetailShare card(int type) throws Exception {
        // Builds the JSON a chat rank card carries, with the rank taken from the server's detail
        // for type.
        JsonObject card = new JsonObject();
        card.addProperty("cid", cid);
        card.addProperty("type", type);
        card.addProperty("id", "r1");
        card.addProperty("url", AppServer.baseUrl() + "/pages/rank/r1.html");
        card.add("rank", result("/car/rank/detail/get", "cid=" + cid + "&type=" + type));
        return MessageBody.CntCarReceiveRankDetailShare.parse(card.toString());
    }

    @Test
    public void aSharedRankingIsPassedOnByItsOwnerOnly() throws Exception {
        threeCars();
        // The server's share of my ranking gives the id and url the share screen needs.
        JsonObject share = result("/car/rank/share", "cid=" + cid + "&type=0").getAsJsonObject();
        GetUserRankingTask.ResJO.RankingResult rank = new Gson().fromJson(result("/car/rank/get", "cid=" + cid),
                GetUserRankingTask.ResJO.RankingResult.class);
        String id = share.get("id").getAsString();
        String url = share.get("url").getAsString();
        Activity chat = host();
        ActivityNav.chat().startRankingShare(chat, cid, me.uid, id, url, rank, null);
        RankingShareActivity shared = child(chat, RankingShareActivity.class);
        assertEquals("9.0", text(shared, R.id.rank_mileage_tv));
        assertEquals("第2名", text(shared, R.id.rank_friend_mileage));
        click(shared, R.id.header_right_icon);
        assertTrue(dialogSays(s(R.string.rank_share_title)));
        // Someone else only sees it; a ranking without its share page is refused.
        loggedIn("13900001306");
        ActivityNav.chat().startRankingShare(chat, cid, me.uid, id, url, rank, null);
        RankingShareActivity other = child(chat, RankingShareActivity.class);
        assertEquals("9.0", text(other, R.id.rank_mileage_tv));
        assertEquals(View.GONE, other.findViewById(R.id.header_right_icon).getVisibility());
        // Without a url, the screen shows a toast and finishes.
        ActivityNav.chat().startRankingShare(chat, cid, me.uid, id, null, rank, null);
        RankingShareActivity none = child(chat, RankingShareActivity.class);
        assertEquals(s(R.string.rangking_ToastUtils_string_02), toast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void rankingSharedInChat() throws Exception {
        threeCars();
        MessageBody.CntCarReceiveRankDetailShare card = card(2);
        Activity chat = host();
        ActivityNav.chat().startRankDetailShare(chat, card.cid, card.type, card.id, card.url, card.rank, null);
        SnapshootRankDetailActivity shared = child(chat, SnapshootRankDetailActivity.class);
        // Lets the pager build its pages before page 0 is read.
        idle();
        View friends = ((RankPageAdapter) ((ViewPager) shared.findViewById(R.id.rank_view_pager)).getAdapter()).getItem(0).getView();
        ListView list = (ListView) friends.findViewById(R.id.rank_friend_mileage_list);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("2", ((TextView) header.findViewById(R.id.current_ranking)).getText().toString());
        assertEquals("9.0", ((TextView) header.findViewById(R.id.rank_mileage)).getText().toString());
        // My own ranking: I may pass it on.
        click(shared, R.id.header_right_icon);
        assertTrue(dialogSays(s(R.string.rank_share_title)));
    }
}
