package cn.obnotra.iov.app.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import cn.obnotra.iov.app.navi.addrdetail.AddrDetailActivity;
import cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity;
import cn.obnotra.iov.app.navi.inputdest.InputDestActivity;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrListActivity;
import cn.obnotra.iov.app.navi.setaddr.SetAddrActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 8's navigation jobs: the navigation home and its destination list, search, map choice, saved addresses. */
public class NavigationTest extends NaviTestCase {

    /** The destination list as the navigation map's search box opens it. */
    NavigationDestListActivity destList() {
        ActivityNav.car().starNavigation(host(), null, CID);
        NavigationActivity navi = next(NavigationActivity.class);
        click(navi, R.id.search_input);
        return next(NavigationDestListActivity.class);
    }

    /** The destination input as the destination list's search box opens it. */
    InputDestActivity inputDest() {
        ActivityNav.car().startNaviInputDest(host(), CID, "", "", 1, null);
        return next(InputDestActivity.class);
    }

    /** A place navigated to before (the history the app keeps). */
    static void history(String name) {
        com.baidu.mapapi.search.core.PoiInfo p = place(name);
        cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController.addNavSearchHistoryData(app(),
                new cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo(-1, p.name, p.location.latitude,
                        p.location.longitude, p.address, p.city, "", 2));
    }

    static void type(android.app.Activity a, String text) {
        ((EditText) a.findViewById(R.id.search_input)).setText(text);
        idle();
    }

    /** The places an InputLocActivity found, once shown. */
    static View places(InputLocActivity loc, String first) {
        View pager = loc.findViewById(R.id.poi_pager);
        waitFor("places found", () -> withText(pager, first) != null);
        return pager;
    }

    static BaiduMap map(android.app.Activity a) {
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
        waitFor("home and company", () -> withText(list, "天安门广场") != null && withText(list, "中关村广场") != null);
        // I am at Tiananmen (the device's position): home is just near, the company a drive away.
        waitFor("the drive times", () -> withText(list, "就在附近") != null
                && text(list, R.id.go_company_use_time).matches("约\\d+分钟"));
        click(withText(list, "北京饭店"));
        assertEquals(at("北京饭店"), navigatedTo());
        click(withText(list, "中关村广场"));
        assertEquals(at("中关村广场"), navigatedTo());
    }

    @Test
    public void theListShowsAtMostMaxNumFavouritesThenTheHistoryWhichCanBeCleared() {
        withCar();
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
        click(withText(list, dest.getString(R.string.navi_clear_history)));
        assertNull(withText(list, "外滩"));
        assertNotNull(withText(list, dest.getString(R.string.navi_no_history)));
        // Home and company are not set: their rows lead to setting them.
        assertNotNull(withText(list, "去设置"));
        click(withText(list, "去设置"));
        assertEquals(0, cn.obnotra.iov.app.sys.IntentExtra.getNaviSetAddrType(next(SetAddrActivity.class).getIntent()));
    }

    @Test
    public void withoutAPositionNoNavigationStarts() {
        LocationClient.setDeviceLocation("off");
        withCar();
        saved(2, "北京饭店");
        NavigationDestListActivity dest = destList();
        View list = dest.findViewById(R.id.content_list);
        waitFor("favourites", () -> withText(list, "北京饭店") != null);
        click(withText(list, "北京饭店"));
        assertNull(navigatedTo());
        assertEquals(dest.getString(R.string.bmap_navi_point_invalid), toast());
    }

    @Test
    public void searchADestinationAndGo() {
        withCar();
        NavigationDestListActivity dest = destList();
        click(dest, R.id.search_input);
        InputDestActivity input = next(InputDestActivity.class);
        click(input, R.id.search_btn);
        assertEquals("请输入要搜索的地点", toast());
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
        click(input, R.id.search_btn);
        InputLocActivity loc = next(InputLocActivity.class);
        waitFor("no result", () -> "没有搜索到结果".equals(toast()));
        assertEquals(View.GONE, loc.findViewById(R.id.view_pager_layout).getVisibility());
    }

    @Test
    public void searchParkingNearMeAndGo() {
        withCar();
        ActivityNav.car().starNavigation(host(), null, CID);
        NavigationActivity navi = next(NavigationActivity.class);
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
        runServices(cn.obnotra.iov.app.ApplicationInitService.class);
        NavigationDestListActivity dest = destList();
        click(dest, R.id.recording_btn);
        View voice = dest.findViewById(R.id.fragemnt_content);
        waitFor("listening", () -> com.iflytek.cloud.SpeechRecognizer.getRecognizer() != null
                && com.iflytek.cloud.SpeechRecognizer.getRecognizer().isListening());
        click(voice.findViewById(R.id.navvoice_speak_btn));
        waitFor("nothing heard", () -> withText(voice, "您好像没有说话哦") != null);
        click(voice.findViewById(R.id.navvoice_speak_btn));
        say("火星基地。");
        click(voice.findViewById(R.id.navvoice_speak_btn));
        waitFor("not found", () -> withText(voice, "没有找到“火星基地”，请换个说法") != null);
        click(voice.findViewById(R.id.navvoice_speak_btn));
        say("全聚德");
        click(voice.findViewById(R.id.navvoice_speak_btn));
        waitFor("the places page", () -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        InputLocActivity loc = next(InputLocActivity.class);
        places(loc, "1.全聚德(前门店)");
    }

    static void say(String words) {
        byte[] b = words.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        com.iflytek.cloud.SpeechRecognizer.getRecognizer().writeAudio(b, 0, b.length);
    }

    @Test
    public void chooseAPointOnTheMapAndGo() {
        withCar();
        InputDestActivity input = inputDest();
        click(input, R.id.map_choose_view);
        MapChooseLocActivity choose = next(MapChooseLocActivity.class);
        View card = choose.findViewById(R.id.poi_info);
        // The map opens on my position, and shows the place there.
        waitFor("my position's place", () -> withText(card, "天安门广场") != null);
        // The user pans the map: the place under its centre is looked up.
        map(choose).setMapStatus(MapStatusUpdateFactory.newLatLng(place("北京饭店").location));
        waitFor("the centre's place", () -> withText(card, "北京饭店") != null);
        click(choose, R.id.navi_layout);
        assertEquals(at("北京饭店"), navigatedTo());
    }

    @Test
    public void setHomeBySearchAndCompanyByMyPosition() {
        withCar();
        NavigationDestListActivity dest = destList();
        View list = dest.findViewById(R.id.content_list);
        waitFor("home and company", () -> withText(list, "去设置") != null);
        click(list.findViewById(R.id.home_view));
        SetAddrActivity set = next(SetAddrActivity.class);
        type(set, "北京饭店");
        click(set, R.id.search_btn);
        InputLocActivity loc = next(InputLocActivity.class);
        View pager = places(loc, "1.北京饭店");
        click(pager.findViewById(R.id.favorite_tv));
        waitFor("home saved", () -> savedAddrs().size() == 1);
        JsonObject home = savedAddrs().get(0);
        assertEquals(0, home.get("settype").getAsInt());
        assertEquals("北京饭店", home.get("address").getAsString());
        assertEquals("收藏成功", toast());
        NavigationDestListActivity again = next(NavigationDestListActivity.class);
        View rows = again.findViewById(R.id.content_list);
        waitFor("home shown", () -> withText(rows, "北京饭店") != null);

        click(rows.findViewById(R.id.comp_view));
        SetAddrActivity company = next(SetAddrActivity.class);
        click(company, R.id.my_location_view);
        waitFor("company saved", () -> savedAddrs().size() == 2);
        assertEquals("天安门广场", savedAddrs().get(1).get("address").getAsString());
        assertEquals(1, savedAddrs().get(1).get("settype").getAsInt());
        assertTrue(company.isFinishing());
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
        assertEquals("北京饭店", text(most.getWindow().getDecorView(), R.id.home));
        // A saved one is seen on the map and navigated to.
        click(most, R.id.home_view);
        AddrDetailActivity detail = next(AddrDetailActivity.class);
        assertNotNull(withText(detail.findViewById(R.id.poi_info), "北京饭店"));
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
        click(most, R.id.home_delete_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("home deleted", () -> savedAddrs().isEmpty());
        waitFor("home unset", () -> "去设置".equals(text(most.getWindow().getDecorView(), R.id.home)));
    }
}
