/*
 * Shared Robolectric fixtures for the KPlay tests. Before each test, every MediaPlayer data source
 * is made playable for sixty seconds and recorded in `played`. Tests call `login` first: it sets
 * `me`, binds the app to a running AudioService and reports WiFi. Navigation helpers chain, since
 * `collection` calls `collections`, which calls `library`; each clicks a row found by its text and
 * then takes the next started activity. View helpers flatten the visible TextView text into
 * "|"-separated strings, lay a RecyclerView out on a very tall area so every row exists, and find
 * rows by substring. Server helpers read AppServer's state JSON for play counters and favourites.
 */
package cn.obnotra.iov.app.kplay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.kplay.normal.KPlayChannelListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import cn.obnotra.iov.app.kplay.service.AudioService;

import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** KPlay under Robolectric: a logged-in user on WiFi, the audio service bound, every source playable. */
public abstract class KPlayTestCase extends AppTestCase {

    /**
     * Set only by login, so it is null until then, and serverFavourites would throw on `me.uid`.
     */
    protected State.Account me;
    /** The sources the media players were given, in order. */
    protected static final List<String> played = new ArrayList<>();

    /**
     * The list is static and shared by every test instance, so it is cleared here to keep sources
     * from earlier tests out of the checks.
     */
    @Before
    public void everySourcePlays() {
        played.clear();
        // Robolectric's MediaPlayer plays only sources it has been told about: any, of a minute.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> {
            try {
                // The data source string is read from DataSource's private field by reflection. If
                // the field is missing or unreadable, the error is rethrown as AssertionError so
                // the test fails rather than playing untracked.
                java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
                f.setAccessible(true);
                played.add((String) f.get(ds));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Sixty thousand milliseconds of duration and no preparation delay. A test that idles
            // the looper past one minute therefore sees the track complete.
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
    }

    /** Logs in and binds the app's player to a running AudioService (Robolectric creates none on bindService). */
    protected void login() {
        me = loggedIn("13800000001");
        // Robolectric hands this binder to any bindService call for the AudioService component, so
        // the app's player talks to a service that really exists.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(null));
        // Set last, after the binder, so playback starts without the mobile-data question; a test
        // can call network again afterwards to switch to mobile.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** The channel list as the drive screen's "更多" opens it, loaded. */
    protected static KPlayChannelListActivity library() {
        // Launches from a bare Activity that Robolectric sets up, passing null as the second
        // argument; next then yields the channel list that this call started.
        ActivityNavKPlay.getInstance().startKPlayChannelList(Robolectric.buildActivity(Activity.class).setup().get(), null);
        KPlayChannelListActivity channels = next(KPlayChannelListActivity.class);
        // The channel list loads asynchronously, so the wait lasts until a channel known from the
        // server data appears in its rows.
        waitFor("the channels", () -> allText(list(channels, R.id.kplay_list)).contains("交通广播"));
        return channels;
    }

    /** The collections of a channel, reached from the channel list. */
    protected static KPlayCollectListActivity collections(String channel) {
        // Each call opens a fresh channel list through library, so every navigation starts from a
        // loaded list.
        click(row(list(library(), R.id.kplay_list), channel));
        return next(KPlayCollectListActivity.class);
    }

    /** The tracks of a collection, reached from the channel list. */
    protected static KplayMusicActivity collection(String channel, String collection) {
        click(row(list(collections(channel), R.id.special_list), collection));
        return next(KplayMusicActivity.class);
    }

    /** Picks an entry of the "我的" menu of a KPlay screen. */
    protected static void mine(Activity a, String entry) {
        // Clicking the header title opens a ListPopupWindow, which is taken from the shadow
        // application as the latest one shown.
        click(a, R.id.header_right_title);
        ListPopupWindow menu = shadowOf(app()).getLatestListPopupWindow();
        assertNotNull("no menu", menu);
        // Each item view is built afresh through the adapter with no convertView. The
        // kplay_mine_layout child is clicked in the first item whose visible text contains the
        // entry.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            View item = menu.getListView().getAdapter().getView(i, null, menu.getListView());
            if (texts(item).contains(entry)) {
                click(item.findViewById(R.id.kplay_mine_layout));
                return;
            }
        }
        // Reached only when no item matched; fail throws, so the method never returns silently.
        fail("no " + entry + " in the menu");
    }

    /**
     * Unwraps a pull-to-refresh wrapper to its inner RecyclerView; any other view is cast directly
     * and throws ClassCastException if it is not a RecyclerView.
     */
    protected static RecyclerView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshRecyclerView ? ((PullToRefreshRecyclerView) v).getRefreshableView() : (RecyclerView) v;
    }

    /** Runs the main looper until every request the app sent to path is answered and its answer handled. */
    protected static void settled(String path) throws Exception {
        // Reaches through the manager's private queue to the RequestQueue's private set of current
        // requests. The wait then polls until no request whose URL contains the path is left in
        // that set.
        java.lang.reflect.Field field = VolleyRequestManager.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        Object queue = field.get(VolleyRequestManager.getInstance());
        field = RequestQueue.class.getDeclaredField("mCurrentRequests");
        field.setAccessible(true);
        java.util.Set<?> current = (java.util.Set<?>) field.get(queue);
        waitFor("the app's requests to " + path, () -> {
            // The set is copied before iterating because other threads change it as requests
            // finish.
            for (Object r : current.toArray()) {
                if (((Request<?>) r).getUrl().contains(path)) {
                    return false;
                }
            }
            return true;
        });
    }

    protected static void network(int type) {
        // Installs a connected, available active network of the given type with subtype 0. This is
        // what the app reads when it decides whether to ask before playing.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    protected static KMusicPlayer player() {
        return KMusicPlayer.getInstance();
    }

    protected static void playing(String adid) {
        // Polls the player singleton until it reports this id as the current Audio item and
        // playing.
        waitFor(adid + " playing", () -> player().isPlaying(KMusicPlayer.IDType.Audio, adid));
    }

    /** The server's audio of that id. */
    protected static JsonObject audio(String adid) {
        // Walks content.kplay.datalst, then each entry's demand.collections, then their audioes.
        // Entries without a demand object are skipped through an empty array, and the method
        // returns null when no adid matches.
        for (JsonElement c : AppServer.state().content.get("kplay").getAsJsonObject().getAsJsonArray("datalst")) {
            JsonObject d = c.getAsJsonObject().getAsJsonObject("demand");
            for (JsonElement p : d == null ? new com.google.gson.JsonArray() : d.getAsJsonArray("collections")) {
                for (JsonElement a : p.getAsJsonObject().getAsJsonArray("audioes")) {
                    if (a.getAsJsonObject().get("adid").getAsString().equals(adid)) {
                        return a.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    protected static int count(JsonObject o, String key) {
        // A missing key counts as zero, so a pnum that the server has not written yet reads 0
        // rather than throwing.
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    /** The ids of the user's favourites on the server. */
    protected List<String> serverFavourites() {
        List<String> ids = new ArrayList<>();
        // Requires login first, because the list is keyed by `me.uid`.
        for (JsonObject f : AppServer.state().list("kplay_fav", me.uid)) {
            ids.add(f.get("adid").getAsString());
        }
        return ids;
    }

    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // A view that is not VISIBLE contributes nothing, and neither do its children, because the
        // recursion stops here.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // Each visible TextView adds its text and a '|', depth first. A row with a title and a
            // subtitle gives "有声小说|每天更新的有声故事|".
            sb.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** All rows of a list, laid out at once on a tall area. */
    protected static List<View> rows(RecyclerView rv) {
        // An unlaid list has width 0, so it falls back to 480. A height of 40000 pixels exactly
        // makes the RecyclerView bind every row that fits, so rows beyond that height would still
        // be missing.
        int w = rv.getWidth() > 0 ? rv.getWidth() : 480;
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, w, 40000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    protected static String allText(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (View row : rows(rv)) {
            // Rows are separated by '\n', so a contains check can span consecutive rows, and the
            // whole string doubles as a readable failure message.
            sb.append(texts(row)).append('\n');
        }
        return sb.toString();
    }

    protected static View row(RecyclerView rv, String text) {
        for (View row : rows(rv)) {
            // Returns the first row whose text contains the substring, so a shorter text may match
            // an earlier row than intended.
            if (texts(row).contains(text)) {
                return row;
            }
        }
        fail("no row with \"" + text + "\" in:\n" + allText(rv));
        // Unreachable in practice, because fail throws; the return is there only for the compiler.
        return null;
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is absent from root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the button of the latest dialog that says text. */
    protected static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        // The button is found by an exact text match under the dialog's decor view, not by a
        // substring.
        View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        click(v);
    }

    protected static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when no dialog was ever shown or the latest one has been dismissed; the text check
        // is a substring match over visible text.
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    protected static TextView withText(View root, String text) {
        // Exact equality, depth first, first match wins. Unlike texts, hidden views are searched
        // too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
