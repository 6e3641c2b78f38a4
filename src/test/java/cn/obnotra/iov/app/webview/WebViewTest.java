package cn.obnotra.iov.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.AuthActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.MallMenuFragment;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.setting.CompleteMileageInfoActivity;
import cn.obnotra.iov.app.setting.SettingTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.favorites.FavoriteActivity;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Web: H5 pages and their app calls, offline H5 apps, sharing a page, third-party sign-in, favourites, car info for services; the service tab. */
public class WebViewTest extends AppTestCase {

    /** The page the web view last loaded, fetched from the server as the web view would (with the app's cookies). */
    public static String page(WebView view) throws Exception {
        // The shadow records the URL that the app passed to loadUrl; no page content exists in the
        // view itself.
        String url = shadowOf(view).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // CookieManager holds the cookies the app set for its session, so the server answers as it
        // would to the logged-in user.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        // HttpURLConnection throws on an HTTP error status, so a failing page fails the test here.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop copies 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8, because the tests look for Chinese text in it.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the link of the page starting with prefix; true when the app took it over. */
    public static boolean tap(WebView view, String html, String prefix) {
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"").matcher(html);
        assertTrue("no link " + prefix + " in " + html, m.find());
        // Only the first matching link on the page is followed.
        return follow(view, m.group(1).replace("&amp;", "&"));
    }

    /** The page navigates to url (a link it was given). */
    public static boolean follow(WebView view, String url) {
        // A true result means the app took the link itself and the view does not navigate; idle
        // then lets any screen start it posted be recorded.
        boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        idle();
        return taken;
    }

    /** The screen a row of the My tab opens. */
    static <T extends Activity> T fromMyTab(int row, Class<T> type) {
        // The row is clicked and the main looper idled, so the screen start is recorded before
        // next builds it.
        SettingTest.myTab().findViewById(row).performClick();
        idle();
        return next(type);
    }

    static Activity anyScreen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static WebView webView(Activity a) {
        return (WebView) a.findViewById(R.id.load_web_wv);
    }

    static String ktrarData(String type, JsonObject data) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("data", data);
        // For example, type "hologram_drive" with empty data gives
        // {"type":"hologram_drive","data":{}}, sent URL-encoded as
        // %7B%22type%22%3A%22hologram_drive%22%2C%22data%22%3A%7B%7D%7D under the key
        // PeldenoDataUtils.KEY_DATA.
        return "ktrar://open?" + PeldenoDataUtils.KEY_DATA + "=" + URLEncoder.encode(o.toString(), "UTF-8");
    }

    @Test
    public void webPageWithAppLinks() throws Exception {
        State.Account me = loggedIn("13800000001");
        AppServer.state().list("feedback", me.uid).add(obj("name", "导航声音太小"));
        CommonWebViewActivity web = fromMyTab(R.id.feedback, CommonWebViewActivity.class);
        WebView view = webView(web);
        // The feedback row loads the fixed FEEDBACK address, and the server fills that page with
        // this user's seeded entry.
        assertEquals(PeldenoServiceServerUrl.FEEDBACK, shadowOf(view).getLastLoadedUrl());
        String html = page(view);
        assertTrue(html, html.contains("意见反馈") && html.contains("导航声音太小"));

        // A web link stays in the page, an app call nobody handles is dropped, another link goes to
        // the system, a peldeno link of a type this version doesn't know opens the page saying so.
        assertFalse(follow(view, AppServer.baseUrl() + "/my_orders"));
        // An unhandled app call is still reported as taken, and no screen is started for it.
        assertTrue(follow(view, "ktrar://no-such-call?x=1"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(follow(view, "tel:4008001234"));
        assertEquals(Uri.parse("tel:4008001234"), shadowOf(app()).getNextStartedActivity().getData());
        JsonObject data = new JsonObject();
        // An unknown payload type opens a second common web view whose address names the type and
        // whose page carries the notice text.
        assertTrue(follow(view, ktrarData("hologram_drive", data)));
        CommonWebViewActivity unknown = next(CommonWebViewActivity.class);
        String notice = page(webView(unknown));
        assertTrue(notice, notice.contains("暂不支持"));
        assertTrue(shadowOf(webView(unknown)).getLastLoadedUrl().contains("hologram_drive"));
    }

    @Test
    public void offlineH5App() throws Exception {
        loggedIn("13800000001");
        JsonObject apps = new JsonObject();
        // The stored page is a template; opening it with cid 30001 must turn "${cid}" into "30001"
        // in the shown data.
        apps.addProperty("fuel", "<html><body><h3>油耗统计</h3><p>车辆 ${cid}</p></body></html>");
        AppServer.state().content.put("h5apps", apps);
        JsonObject data = obj("appid", "fuel");
        data.addProperty("cid", "30001");
        data.addProperty("download_url", AppServer.baseUrl() + "/h5app/get");
        CommonWebViewActivity web = start(CommonWebViewActivity.class);
        follow(webView(web), ktrarData("offline_h5_app", data));
        XPWebViewActivity xp = next(XPWebViewActivity.class);
        // The first open downloads the app, so the test polls until the view is given data through
        // loadDataWithBaseURL.
        waitFor("the app's page", () -> shadowOf(webView(xp)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView(xp)).getLastLoadDataWithBaseURL().data.contains("车辆 30001"));

        // Withdrawn from the server, it still opens from the copy kept on the phone.
        AppServer.state().content.put("h5apps", new JsonObject());
        follow(webView(web), ktrarData("offline_h5_app", data));
        XPWebViewActivity again = next(XPWebViewActivity.class);
        // No wait is needed here: the copy kept on the phone is shown at once, before the server's
        // empty answer arrives.
        assertTrue(shadowOf(webView(again)).getLastLoadDataWithBaseURL().data.contains("车辆 30001"));
        // The server's refusal leaves the copy shown.
        cn.obnotra.iov.app.setting.SettingTest.settled("/h5app/get");
        // After the request to /h5app/get has settled with nothing, the view still shows the kept
        // copy.
        assertEquals(View.VISIBLE, webView(again).getVisibility());
    }

    @Test
    public void shareANewsPage() {
        loggedIn("13800000001");
        String url = AppServer.baseUrl() + "/my_activity?type=1";
        ActivityNav.chat().startCardNewsDetailAbleToShare(anyScreen(), "周末活动", url, "一起去自驾", new MessageBody.NewsCard(), null);
        ShareWebViewActivity share = next(ShareWebViewActivity.class);
        assertEquals(url, shadowOf(webView(share)).getLastLoadedUrl());
        share.findViewById(R.id.header_right_icon).performClick();
        idle();
        // The shared list of sent requests is cleared right before the pick, so index 0 is this
        // share request.
        WXAPIFactory.SENT.clear();
        pick(ShadowDialog.getLatestDialog(), 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
        // The shared page is the URL loaded in the view, and its title is the one the screen was
        // started with.
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("周末活动", req.message.title);
    }

    /** Picks a choice of an action sheet. */
    static void pick(Dialog sheet, int position) {
        RecyclerView list = (RecyclerView) sheet.findViewById(R.id.action_dialog_list);
        // The list is measured 480 wide and at most 2000 high and laid out, so that view holders
        // exist; findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static Intent authIntent(String page) throws Exception {
        // Both values are URL-encoded inside the ktrar link; the return address ends in "?", and
        // the result parameters are appended after it.
        Uri uri = Uri.parse("ktrar://ktrauth?h5_url=" + URLEncoder.encode(page, "UTF-8")
                + "&return_url=" + URLEncoder.encode("thirdapp://auth/back?", "UTF-8"));
        // setClass makes the VIEW intent explicit, so it reaches AuthActivity directly.
        return new Intent(Intent.ACTION_VIEW, uri).setClass(app(), AuthActivity.class);
    }

    @Test
    public void approveAThirdPartySignIn() throws Exception {
        loggedIn("13800000001");
        String page = AppServer.baseUrl() + "/auth/userauthlist";
        AuthActivity auth = start(AuthActivity.class, authIntent(page));
        WebView view = webView(auth);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The page's script tells the result, then the user closes the page.
        ((AuthActivity) shadowOf(view).getJavascriptInterface("JavaScriptInterface")).notifyAuthResult(AuthActivity.AUTH_SUCCESS, "{\"code\":\"c1\"}");
        auth.findViewById(R.id.header_left_sub_title).performClick();
        idle();
        // Closing the page first runs the page's cancel script in the view.
        assertEquals("javascript:peldenoCancelAuth();", shadowOf(view).getLastLoadedUrl());
        // The return address carries resultcode=0 and the script's JSON URL-encoded: {"code":"c1"}
        // becomes %7B%22code%22%3A%22c1%22%7D.
        assertEquals("thirdapp://auth/back?resultcode=0&result=%7B%22code%22%3A%22c1%22%7D", shadowOf(app()).getNextStartedActivity().getData().toString());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void thirdPartySignInCancelledOrNotLoggedIn() throws Exception {
        loggedIn("13800000001");
        AuthActivity auth = start(AuthActivity.class, authIntent(AppServer.baseUrl() + "/auth/userauthlist"));
        auth.onBackPressed();
        // Backing out returns resultcode=1 with an empty JSON object, %7B%7D.
        assertEquals("thirdapp://auth/back?resultcode=1&result=%7B%7D", shadowOf(app()).getNextStartedActivity().getData().toString());

        AppHelper.getInstance().logout();
        AuthActivity out = start(AuthActivity.class, authIntent(AppServer.baseUrl() + "/auth/userauthlist"));
        // Without a logged-in user, the screen answers resultcode=2 as soon as it starts and
        // finishes without running the cancel script.
        assertEquals("thirdapp://auth/back?resultcode=2&result=%7B%7D", shadowOf(app()).getNextStartedActivity().getData().toString());
        assertTrue(out.isFinishing());
        assertFalse("javascript:peldenoCancelAuth();".equals(shadowOf(webView(out)).getLastLoadedUrl()));
    }

    static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** The web views of the favourites tabs, by the path of the page each loaded. */
    static List<WebView> tabs(ViewGroup v, List<WebView> into) {
        // The tree is walked depth-first and each WebView is appended in child order; a WebView is
        // itself a ViewGroup, so it is tested first and never walked into.
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            if (c instanceof WebView) {
                into.add((WebView) c);
            } else if (c instanceof ViewGroup) {
                tabs((ViewGroup) c, into);
            }
        }
        return into;
    }

    @Test
    public void favourites() throws Exception {
        State.Account me = loggedIn("13800000001");
        AppServer.state().list("favor_merchant", me.uid).add(obj("name", "小李汽修"));
        JsonObject act = AppServer.state().list("activities").get(0);
        // Adding the user's uid to the first activity's collects marks only that activity as a
        // favourite.
        act.getAsJsonArray("collects").add(me.uid);
        FavoriteActivity favorites = fromMyTab(R.id.collection, FavoriteActivity.class);
        idle();
        List<String> loaded = new ArrayList<>();
        String merchants = null;
        String activities = null;
        for (WebView w : tabs((ViewGroup) favorites.findViewById(R.id.id_favorite_viewpager), new ArrayList<>())) {
            String url = shadowOf(w).getLastLoadedUrl();
            // Only the last path segment, with its slash, is kept; for example, ".../favor_topic"
            // gives "/favor_topic".
            loaded.add(url.substring(url.lastIndexOf('/')));
            // The HTML is fetched only for the merchant and activity tabs, since those hold seeded
            // favourites.
            merchants = url.endsWith("/favor_merchant") ? page(w) : merchants;
            activities = url.endsWith("/favor_activity") ? page(w) : activities;
        }
        // Exactly four web views must be found, one for each of the four favourite kinds listed
        // next.
        assertEquals(4, loaded.size());
        assertTrue(loaded.toString(), loaded.containsAll(java.util.Arrays.asList("/favor_service", "/favor_merchant", "/favor_topic", "/favor_activity")));
        assertTrue(merchants, merchants.contains("小李汽修"));
        assertTrue(activities, activities.contains(act.get("title").getAsString()));
        // The second activity, not collected by this user, must not appear on the page.
        assertFalse(activities.contains(AppServer.state().list("activities").get(1).get("title").getAsString()));
    }

    @Test
    public void serviceTabShowsMyCarsServices() throws Exception {
        State.Account me = loggedIn("13800000001");
        JsonObject c = obj("cid", "30001");
        c.addProperty("plate", "渝A22222");
        AppServer.state().list("cars", me.uid).add(c);
        // The service tab of the main screen (the second).
        MainActivity main = start(MainActivity.class);
        click(((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(1));
        // The fragment's tag follows its tab index, so the second tab's fragment is "main_tab_1".
        WebView view = (WebView) main.getFragmentManager().findFragmentByTag("main_tab_1").getView().findViewById(R.id.load_web_wv);
        waitFor("the service page", () -> shadowOf(view).getLastLoadedUrl() != null);
        String html = page(view);
        assertTrue(html, html.contains("渝A22222 违章查询：未完善"));
    }

    @Test
    public void completeCarInfoForAService() throws Exception {
        State.Account me = loggedIn("13800000001");
        JsonObject c = obj("cid", "30001");
        c.addProperty("plate", "渝A11111");
        c.addProperty("bind", "2");
        c.addProperty("verify_state", 0);
        AppServer.state().list("cars", me.uid).add(c);
        // The forced car-list refresh fills the app's local car data; the test polls until car
        // 30001 is cached before opening the tab.
        CarWebService.getInstance().getMyCarList(true, null);
        waitFor("the car list", () -> "30001".equals(AppHelper.getInstance().getCarData().getCarInfo(me.uid, "30001").carId));
        // The mall tab of the main screen (before My).
        MainActivity main = start(MainActivity.class);
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.main_tab_bar);
        tabs.getChildAt(tabs.getChildCount() - 2).performClick();
        idle();
        // The tag is built from the tab index; for example, with five tabs the mall tab is index 3
        // and its tag is "main_tab_3".
        MallMenuFragment service = (MallMenuFragment) main.getFragmentManager().findFragmentByTag("main_tab_" + (tabs.getChildCount() - 2));
        WebView view = (WebView) service.getView().findViewById(R.id.load_web_wv);
        String html = page(view);
        assertTrue(html, html.contains("渝A11111 保养里程：未完善"));
        assertTrue(tap(view, html, "ktrar://complete-car-info?type=mileage"));
        // The intent is peeked before next consumes it, so it can later be handed back as the
        // request that the result answers.
        Intent asked = shadowOf(app()).peekNextStartedActivity();
        CompleteMileageInfoActivity mileage = next(CompleteMileageInfoActivity.class);
        waitFor("the car's data", () -> mileage.findViewById(R.id.mileage_data_layout).getVisibility() == View.VISIBLE);
        EditText total = (EditText) mileage.findViewById(R.id.complete_info_total_mileage_edit);
        EditText last = (EditText) mileage.findViewById(R.id.complete_info_last_maintain_mileage);
        total.setText("12000");
        last.setText("15000");
        mileage.findViewById(R.id.header_right_title).performClick();
        idle();
        // A last-maintenance mileage (15000) above the total (12000) is refused with a toast, and
        // the screen stays open.
        assertEquals(mileage.getString(R.string.last_unable_grater_total_mil), ShadowToast.getTextOfLatestToast());
        last.setText("10000");
        mileage.findViewById(R.id.header_right_title).performClick();
        idle();
        waitFor("the car saved", mileage::isFinishing);
        // The server state keeps this very JsonObject, so the saved mileages show in c itself.
        assertEquals("12000", c.get("totalmile").getAsString());
        assertEquals("10000", c.get("maintainmile").getAsString());
        // Back on the tab, its page is loaded again.
        shadowOf(main).receiveResult(asked, shadowOf(mileage).getResultCode(), shadowOf(mileage).getResultIntent());
        // Passing the result back to the main screen makes its tab reload the page exactly once,
        // and the new page shows the saved mileage.
        assertEquals(1, shadowOf(view).getReloadInvocations());
        assertTrue(page(view).contains("渝A11111 保养里程：12000"));
    }
}
