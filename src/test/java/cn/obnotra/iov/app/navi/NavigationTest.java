/*
 * Robolectric tests that walk the navigation screens the way a user does, against the in-process
 * AppServer state and the Baidu map classes. Each test seeds a car, saved addresses or positions
 * on the server, opens a screen through ActivityNav or a click, and takes each newly started
 * screen with next(...). Outcomes are checked where they end up: the destination of the Baidu
 * direction intent through navigatedTo(), toasts, and the server's navi_addr list. Work that
 * finishes later, such as lookups, server replies and speech, is awaited with waitFor polls rather
 * than fixed sleeps. The helpers at the top give the shared entry points and steps.
 */
package cn.obnotra.iov.app.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import appserver.AppServer;

import cn.obnotra.iov.app.ApplicationInitService;
import cn.obnotra.iov.app.navi.addrdetail.AddrDetailActivity;
import cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity;
import cn.obnotra.iov.app.navi.inputdest.InputDestActivity;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrListActivity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.navi.setaddr.SetAddrActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.cstonline.peldeno3.R;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/** Navigation: the navigation home and its destination list, search, map choice, saved addresses. */
public class NavigationTest extends NaviTestCase {

    /** The destination list as the navigation map's search box opens it. */
    NavigationDestListActivity destList() {
        // The navigation map is opened on a bare host activity, and the destination list is
        // reached by clicking its search box, so the list gets the intent the real path builds.
        ActivityNav.car().starNavigation(host(), null, CID);
        NavigationActivity navi = next(NavigationActivity.class);
        click(navi, R.id.search_input);
        return next(NavigationDestListActivity.class);
    }

    /** The destination input as the destination list's search box opens it. */
    InputDestActivity inputDest() {
        // Opens the input screen directly, with empty keyword strings and type 1; tests that need
        // the path through the destination list use destList() instead.
        ActivityNav.car().startNaviInputDest(host(), CID, "", "", 1, null);
        return next(InputDestActivity.class);
    }

    /** A place navigated to before (the history the app keeps). */
    static void history(String name) {
        PoiInfo p = place(name);
        // The entry goes through the app's own history controller, so the destination list reads
        // it as it would any earlier search; type 2 is the same value saved() writes for a
        // searched place.
        NavSearchHistoryController.addNavSearchHistoryData(app(),
                new NaviAddrInfo(-1, p.name, p.location.latitude,
                        p.location.longitude, p.address, p.city, "", 2));
    }

    static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.search_input)).setText(text);
        // Idling the main looper lets whatever the screen does on a text change, such as fetching
        // suggestions, run before the next step.
        idle();
    }

    /** The places an InputLocActivity found, once shown. */
    static View places(InputLocActivity loc, String first) {
        View pager = loc.findViewById(R.id.poi_pager);
        // The pager fills only after the search answers; polling for the first numbered entry, for
        // example "1.北京饭店", makes sure the results are shown before anything in them is clicked.
        waitFor("places found", () -> withText(pager, first) != null);
        return pager;
    }

    static BaiduMap map(Activity a) {
        // The map sits in a platform MapFragment under the id mapFragment; tests move its centre
        // through this map to act as a pan.
        return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.mapFragment)).getMapView().getMap();
    }

    @Test
    public void pickASavedDestinationAndGo() {
        withCar();
        saved(0, "天安门广场");
        saved(1, "中关村广场");
        saved(2, "北京饭店");
        NavigationDestListActivity dest = destList();
        View list = dest.findViewById(R.id.content_list);
        // Home (settype 0) and company (settype 1) are shown once the list has loaded; common
        // addresses (settype 2) follow them.
        waitFor("home and company", () -> withText(list, "天安门广场") != null && withText(list, "中关村广场") != null);
        // I am at Tiananmen (the device's position): home is just near, the company a drive away.
        waitFor("the drive times", () -> withText(list, "就在附近") != null
                && text(list, R.id.go_company_use_time).matches("约\\d+分钟"));
        // A common row is clicked first and then the company row; each navigatedTo() call drains
        // the started activities, so the second assertion sees only the intent from the second
        // click.
        click(withText(list, "北京饭店"));
        assertEquals(at("北京饭店"), navigatedTo());
        click(withText(list, "中关村广场"));
        assertEquals(at("中关村广场"), navigatedTo());
    }

    @Test
    public void theListShowsAtMostMaxNumFavouritesThenTheHistoryWhichCanBeCleared() {
        withCar();
        // Six common addresses are saved in this order; the list shows the fifth, 北京饭店, but not
        // the sixth, 中关村广场, so with this data the favourites stop at five.
        String[] names = {"天安门广场", "中国石化加油站(东单站)", "王府井百货停车场", "全聚德(前门店)", "北京饭店", "中关村广场"};
        for (String n : names) {
            saved(2, n);
        }
        history("外滩");
        NavigationDestListActivity dest = destList();
        View list = dest.findViewById(R.id.content_list);
        waitFor("favourites", () -> withText(list, "北京饭店") != null);
        assertNull(withText(list, "中关村广场"));
        assertNotNull(withText(list, "外滩"));
        // Clearing removes the 外滩 history row and leaves the empty-history text in its place.
        click(withText(list, dest.getString(R.string.navi_clear_history)));
        assertNull(withText(list, "外滩"));
        assertNotNull(withText(list, dest.getString(R.string.navi_no_history)));
        // Home and company are not set: their rows lead to setting them.
        assertNotNull(withText(list, "去设置"));
        click(withText(list, "去设置"));
        // withText returns the first match in the tree, which is the home row, so the set-address
        // screen must receive type 0.
        assertEquals(0, IntentExtra.getNaviSetAddrType(next(SetAddrActivity.class).getIntent()));
    }

    @Test
    public void withoutAPositionNoNavigationStarts() {
        // The device position is turned off before anything starts; the base class's after-hook
        // clears the position property once the test ends.
        LocationClient.setDeviceLocation("off");
        withCar();
        saved(2, "北京饭店");
        NavigationDestListActivity dest = destList();
        View list = dest.findViewById(R.id.content_list);
        waitFor("favourites", () -> withText(list, "北京饭店") != null);
        click(withText(list, "北京饭店"));
        // Without a position no direction intent is started; the invalid-point toast is shown
        // instead.
        assertNull(navigatedTo());
        assertEquals(dest.getString(R.string.bmap_navi_point_invalid), toast());
    }

    @Test
    public void searchADestinationAndGo() {
        withCar();
        NavigationDestListActivity dest = destList();
        click(dest, R.id.search_input);
        InputDestActivity input = next(InputDestActivity.class);
        // With an empty box the search only toasts and opens no other screen.
        click(input, R.id.search_btn);
        assertEquals("请输入要搜索的地点", toast());
        // A partial name brings suggestions; picking one opens the places page for that name.
        type(input, "北京饭");
        View suggestions = input.findViewById(R.id.content_list);
        waitFor("suggestions", () -> withText(suggestions, "北京饭店") != null);
        click(withText(suggestions, "北京饭店"));
        InputLocActivity loc = next(InputLocActivity.class);
        places(loc, "1.北京饭店");
        click(loc, R.id.navi_layout);
        assertEquals(at("北京饭店"), navigatedTo());
        // The place is remembered in the destination list's history.
        View list = destList().findViewById(R.id.content_list);
        waitFor("the history", () -> withText(list, "北京饭店") != null);
    }

    @Test
    public void aSearchWithoutResultSaysSo() {
        withCar();
        InputDestActivity input = inputDest();
        type(input, "火星基地");
        // For a name that matches nothing the places page still opens, but it toasts that nothing
        // was found and hides its pager layout.
        click(input, R.id.search_btn);
        InputLocActivity loc = next(InputLocActivity.class);
        waitFor("no result", () -> "没有搜索到结果".equals(toast()));
        assertEquals(View.GONE, loc.findViewById(R.id.view_pager_layout).getVisibility());
    }

    @Test
    public void pageThroughThePlacesFoundAndGo() {
        withCar();
        InputDestActivity input = inputDest();
        // "广场" matches two places, numbered from 1 in the pager, with 天安门广场 first.
        type(input, "广场");
        click(input, R.id.search_btn);
        InputLocActivity loc = next(InputLocActivity.class);
        places(loc, "1.天安门广场");
        // After the last, the first again.
        for (String next : new String[]{"中关村广场", "天安门广场"}) {
            // The right arrow moves one place on: from 1 to 中关村广场, then past the last back to
            // 天安门广场, and each step is checked by navigating to the place shown.
            click(loc, R.id.right_arrow);
            click(loc, R.id.navi_layout);
            assertEquals(at(next), navigatedTo());
        }
    }

    @Test
    public void searchParkingNearMeAndGo() {
        withCar();
        ActivityNav.car().starNavigation(host(), null, CID);
        NavigationActivity navi = next(NavigationActivity.class);
        // The near button reveals the near layout, and its parking entry opens the places page
        // with the parking found.
        click(navi, R.id.near_btn);
        assertEquals(View.VISIBLE, navi.findViewById(R.id.near_layout).getVisibility());
        click(navi, R.id.park_layout);
        InputLocActivity loc = next(InputLocActivity.class);
        places(loc, "1.王府井百货停车场");
        // One place: no paging arrows.
        assertEquals(View.GONE, loc.findViewById(R.id.kplay_arrow_layout).getVisibility());
        click(loc, R.id.navi_layout);
        assertEquals(at("王府井百货停车场"), navigatedTo());
    }

    @Test
    public void sayADestinationAndGo() {
        withCar();
        // Running the init service sets up the speech engine the voice panel depends on.
        runServices(ApplicationInitService.class);
        NavigationDestListActivity dest = destList();
        click(dest, R.id.recording_btn);
        View voice = dest.findViewById(R.id.fragemnt_content);
        // The recognizer is null until the voice panel has started it, hence the null check before
        // isListening.
        waitFor("listening", () -> SpeechRecognizer.getRecognizer() != null
                && SpeechRecognizer.getRecognizer().isListening());
        // Each click of the speak button alternates between stopping and starting the recognizer:
        // stopping with no words gives the silence prompt, and stopping after say() gives the
        // answer for those words.
        click(voice.findViewById(R.id.navvoice_speak_btn));
        waitFor("nothing heard", () -> withText(voice, "您好像没有说话哦") != null);
        click(voice.findViewById(R.id.navvoice_speak_btn));
        say("火星基地。");
        click(voice.findViewById(R.id.navvoice_speak_btn));
        waitFor("not found", () -> withText(voice, "没有找到“火星基地”，请换个说法") != null);
        click(voice.findViewById(R.id.navvoice_speak_btn));
        // Understood as a request to go there: the place named is searched.
        say("去全聚德");
        click(voice.findViewById(R.id.navvoice_speak_btn));
        // peekNextStartedActivity waits without taking the intent, so next() below still receives
        // the places page.
        waitFor("the places page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        InputLocActivity loc = next(InputLocActivity.class);
        places(loc, "1.全聚德(前门店)");
    }

    static void say(String words) {
        // The words reach the recognizer as their UTF-8 bytes, in place of recorded audio.
        byte[] b = words.getBytes(StandardCharsets.UTF_8);
        SpeechRecognizer.getRecognizer().writeAudio(b, 0, b.length);
    }

    @Test
    public void chooseAPointOnTheMapAndGo() {
        withCar();
        InputDestActivity input = inputDest();
        click(input, R.id.map_choose_view);
        MapChooseLocActivity choose = next(MapChooseLocActivity.class);
        View card = choose.findViewById(R.id.poi_info);
        // The map opens on my position, once its address is known (looked up on another thread).
        waitFor("my position", () -> ReflectionHelpers.getField(choose, "myLocation") != null);
        waitFor("my position's place", () -> withText(card, "天安门广场") != null);
        // The user pans the map: the place under its centre is looked up.
        map(choose).setMapStatus(MapStatusUpdateFactory.newLatLng(place("北京饭店").location));
        waitFor("the centre's place", () -> withText(card, "北京饭店") != null);
        // The navigate button uses the place on the card, so the destination is the place found
        // under the new map centre.
        click(choose, R.id.navi_layout);
        assertEquals(at("北京饭店"), navigatedTo());
    }

    @Test
    public void setHomeBySearchAndCompanyByMyPosition() {
        withCar();
        NavigationDestListActivity dest = destList();
        View list = dest.findViewById(R.id.content_list);
        waitFor("home and company", () -> withText(list, "去设置") != null);
        // The home row opens the set-address screen; the search there leads to the places page,
        // whose favourite button saves the place as home.
        click(list.findViewById(R.id.home_view));
        SetAddrActivity set = next(SetAddrActivity.class);
        type(set, "北京饭店");
        click(set, R.id.search_btn);
        InputLocActivity loc = next(InputLocActivity.class);
        View pager = places(loc, "1.北京饭店");
        click(pager.findViewById(R.id.favorite_tv));
        waitFor("home saved", () -> "收藏成功".equals(toast()));
        // The server list was empty before, so index 0 is the home just saved.
        JsonObject home = savedAddrs().get(0);
        assertEquals(0, home.get("settype").getAsInt());
        assertEquals("北京饭店", home.get("address").getAsString());
        // Saving brings the destination list up again as a newly started screen, now showing the
        // home.
        NavigationDestListActivity again = next(NavigationDestListActivity.class);
        View rows = again.findViewById(R.id.content_list);
        waitFor("home shown", () -> withText(rows, "北京饭店") != null);

        click(rows.findViewById(R.id.comp_view));
        SetAddrActivity company = next(SetAddrActivity.class);
        // Choosing my position saves the device position's place as company and finishes the
        // screen, so isFinishing marks the moment to read the server.
        click(company, R.id.my_location_view);
        waitFor("company saved", company::isFinishing);
        assertEquals("天安门广场", savedAddrs().get(1).get("address").getAsString());
        assertEquals(1, savedAddrs().get(1).get("settype").getAsInt());
    }

    @Test
    public void manageSavedAddresses() {
        withCar();
        saved(0, "北京饭店");
        saved(2, "全聚德(前门店)");
        ActivityNav.car().startNaviMostUsed(host(), CID, null);
        MostUsedAddrListActivity most = next(MostUsedAddrListActivity.class);
        View list = most.findViewById(R.id.content_list);
        waitFor("addresses", () -> withText(list, "全聚德(前门店)") != null);
        // Home is shown in its own header field rather than in the content list, so it is read
        // from the decor view.
        assertEquals("北京饭店", text(most.getWindow().getDecorView(), R.id.home));
        // A saved one is seen on the map and navigated to.
        click(most, R.id.home_view);
        AddrDetailActivity detail = next(AddrDetailActivity.class);
        assertNotNull(withText(detail.findViewById(R.id.poi_info), "北京饭店"));
        // A working navigation needs the device position, which arrives later; clicking inside the
        // poll retries until a direction intent to the place appears.
        waitFor("my position", () -> {
            click(detail, R.id.navi_layout);
            return at("北京饭店").equals(navigatedTo());
        });
        // Deleting asks first.
        click(list.findViewById(R.id.addr_op_btn));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("deleted", () -> savedAddrs().size() == 1);
        waitFor("gone from the list", () -> withText(list, "全聚德(前门店)") == null);
        // Home has its own delete button; after deleting, its field shows the unset text again.
        click(most, R.id.home_delete_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("home deleted", () -> savedAddrs().isEmpty());
        waitFor("home unset", () -> "去设置".equals(text(most.getWindow().getDecorView(), R.id.home)));
    }

    @Test
    public void chooseATeamStopAroundTheOldOne() {
        withCar();
        PoiInfo wfj = place("王府井百货停车场");
        // The stop already set for the team, with the parking place's name and Baidu coordinates.
        PassPointResJo old = new PassPointResJo();
        old.lat = wfj.location.latitude;
        old.lng = wfj.location.longitude;
        old.address = wfj.name;
        // As a stop row of the team's destination screen opens it (its row 2).
        Activity team = host();
        // Row 2 goes in with the intent and comes back in the result; the host only records the
        // start, so start(...) builds the screen from that recorded intent.
        team.startActivityForResult(ShareSetLocationActivity.newIntent(team, null, old, 3, R.drawable.destination_icon_middle, 2), 64);
        ShareSetLocationActivity where = start(ShareSetLocationActivity.class,
                shadowOf(team).getNextStartedActivityForResult().intent);
        // The search box opens filled with the old stop's name.
        assertEquals("王府井百货停车场", text(where.getWindow().getDecorView(), R.id.search_input));
        // A lone space counts as an empty search and gives the same toast as no text.
        type(where, " ");
        click(where, R.id.search_btn);
        assertEquals("请输入要搜索的地点", toast());
        // Searched around the map (Beijing), not in every city.
        type(where, "加油站");
        click(where, R.id.search_btn);
        View pager = where.findViewById(R.id.poi_pager);
        waitFor("places found", () -> withText(pager, "1.中国石化加油站(东单站)") != null);
        assertEquals(1, ((RecyclerView) pager).getAdapter().getItemCount());
        // On this screen the navigation button picks the place instead of navigating: the screen
        // finishes with the choice as its result.
        click(pager.findViewById(R.id.navigation));
        assertTrue(where.isFinishing());
        Intent result = shadowOf(where).getResultIntent();
        // The result carries the row it was opened for and the chosen place, whose Baidu
        // coordinates match the place's own, formatted as at() does.
        assertEquals(2, result.getIntExtra(ShareSetLocationActivity.KEY_CHOOSE_POSITION, -1));
        PassPointResJo chosen = (PassPointResJo) result.getSerializableExtra(ShareSetLocationActivity.KEY_CHOOSE_LOCATION);
        assertEquals("中国石化加油站(东单站)", chosen.address);
        assertEquals(at("中国石化加油站(东单站)"), chosen.lat + "," + chosen.lng);
    }

    @Test
    public void addACommonAddressChosenOnTheMap() {
        withCar();
        ActivityNav.car().startNaviMostUsed(host(), CID, null);
        MostUsedAddrListActivity most = next(MostUsedAddrListActivity.class);
        // The header's right icon adds an address; the map choice reached from it saves with
        // settype 2.
        click(most, R.id.header_right_icon);
        SetAddrActivity set = next(SetAddrActivity.class);
        click(set, R.id.map_choose_view);
        MapChooseLocActivity choose = next(MapChooseLocActivity.class);
        waitFor("my position", () -> ReflectionHelpers.getField(choose, "myLocation") != null);
        View card = choose.findViewById(R.id.poi_info);
        map(choose).setMapStatus(MapStatusUpdateFactory.newLatLng(place("全聚德(前门店)").location));
        waitFor("the centre's place", () -> withText(card, "全聚德(前门店)") != null);
        // Chosen to be saved: no navigation here.
        assertEquals(View.GONE, choose.findViewById(R.id.navi_layout).getVisibility());
        click(card.findViewById(R.id.favorite_tv));
        waitFor("saved", () -> "收藏成功".equals(toast()));
        // Nothing was saved before, so index 0 is the address just added.
        assertEquals(2, savedAddrs().get(0).get("settype").getAsInt());
        assertEquals("全聚德(前门店)", savedAddrs().get(0).get("address").getAsString());
        // After saving, the address list is started again and must show the new entry.
        MostUsedAddrListActivity again = next(MostUsedAddrListActivity.class);
        View list = again.findViewById(R.id.content_list);
        waitFor("in the list", () -> withText(list, "全聚德(前门店)") != null);
    }

    /** A drive of the car (WGS84 points a minute apart) from one place to another, start seconds ago. */
    static void trip(String from, String to, long ago) {
        // t is the start in seconds since the epoch; the two points are stamped t and t plus 60.
        long t = System.currentTimeMillis() / 1000 - ago;
        String[] ends = {from, to};
        for (int i = 0; i < 2; i++) {
            // wgs() turns the Baidu place into the WGS84 point a device would report, so the track
            // on the server maps back onto that place.
            LatLng w = wgs(place(ends[i]).location);
            JsonObject p = new JsonObject();
            p.addProperty("lat", w.latitude);
            p.addProperty("lng", w.longitude);
            p.addProperty("time", t + i * 60);
            p.addProperty("speed", 30);
            AppServer.state().list("positions", CID).add(p);
        }
    }

    @Test
    public void aPlaceTheCarOftenGoesToIsOfferedAndCanBeSaved() {
        withCar();
        // Two drives, two hours and one hour ago, both end at 北京饭店, which makes it the place
        // offered as often visited.
        trip("天安门广场", "北京饭店", 7200);
        trip("中关村广场", "北京饭店", 3600);
        ActivityNav.car().startNaviMostUsed(host(), CID, null);
        MostUsedAddrListActivity most = next(MostUsedAddrListActivity.class);
        View list = most.findViewById(R.id.content_list);
        waitFor("the place often gone to", () -> withText(list, "北京饭店") != null);
        assertNotNull(withText(list, most.getString(R.string.navi_most_visited)));
        // The op button on the offered row saves it; the stored address has recommend set to 1,
        // unlike the 0 that saved() writes.
        click(list.findViewById(R.id.addr_op_btn));
        waitFor("saved", () -> savedAddrs().size() == 1);
        JsonObject a = savedAddrs().get(0);
        assertEquals("北京饭店", a.get("address").getAsString());
        assertEquals(1, a.get("recommend").getAsInt());
        // Once saved, it is no longer offered.
        waitFor("only saved", () -> withText(list, most.getString(R.string.navi_most_visited)) == null
                && withText(list, "北京饭店") != null);
    }
}
