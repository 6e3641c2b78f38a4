/*
 * Covers favourites, likes and sharing against the app server. The server keeps per-user lists
 * "kplay_fav" and "kplay_zan", plus "shares" and the catalogue under content "kplay". Tests seed
 * favourites with favourited, then read results back through serverFavourites and
 * collectionOnServer. favourites() opens the channel list, waits for its favourites request to
 * settle and only then opens "我的收藏". That way the screen shows what the server holds.
 */
package cn.obnotra.iov.app.kplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import appserver.AppServer;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.kplay.normal.KPlayChannelListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KplayDeleteDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMyFavouriteActivity;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Favourites (add, list, play in turn, remove one or several), liking and sharing a collection. */
public class FavouriteTest extends KPlayTestCase {

    /** "我的收藏" of the channel list, once the list has fetched the favourites. */
    KplayMyFavouriteActivity favourites() throws Exception {
        KPlayChannelListActivity library = library();
        // Waits for the list's favourites request to finish, so the screen opened next shows the
        // server's favourites.
        settled("/kplay/favorite/list");
        mine(library, "我的收藏");
        return next(KplayMyFavouriteActivity.class);
    }

    @Test
    public void favouriteTracksListAndRemoveOne() throws Exception {
        login();
        RecyclerView tracks = list(collection("有声小说", "三国故事"), R.id.frequencyset_list);
        click(row(tracks, "第二回 三英战吕布").findViewById(R.id.favourite_icon));
        // The first favourite is confirmed by its toast and the second by the server's count.
        waitFor("the first favourite", () -> "已收藏".equals(toast()));
        click(row(tracks, "第三回 三顾茅庐").findViewById(R.id.favourite_icon));
        waitFor("the second favourite", () -> serverFavourites().size() == 2);
        // The server keeps favourites in the order they were tapped.
        assertEquals(Arrays.asList("a3002", "a3003"), serverFavourites());

        KplayMyFavouriteActivity mine = favourites();
        RecyclerView list = list(mine, R.id.my_favourite_list_view);
        // The screen lists the newest first. The regex drops size cells such as "3.5M|" and the
        // replace collapses a doubled bar, so only name and collection are compared.
        assertEquals("第三回 三顾茅庐|三国故事|\n第二回 三英战吕布|三国故事|\n", allText(list).replaceAll("[0-9.]+M\\|", "").replace("||", "|"));
        assertEquals("共2首", text(mine.getWindow().getDecorView(), R.id.left_tip_text));

        // A long press asks to confirm before removing.
        row(list, "第二回").performLongClick();
        assertTrue(dialogSays("确定删除吗？"));
        clickInDialog("删除");
        // Waits until both the server list and the screen have dropped the removed track.
        waitFor("removed", () -> serverFavourites().equals(Collections.singletonList("a3003"))
                && !allText(list).contains("第二回"));
        assertEquals("共1首", text(mine.getWindow().getDecorView(), R.id.left_tip_text));
    }

    /** Favourites saved before, oldest first. */
    void favourited(String... adids) {
        // Each adid is appended to my "kplay_fav" list in the order given, so the first one is the
        // oldest.
        for (String adid : adids) {
            JsonObject f = new JsonObject();
            f.addProperty("adid", adid);
            AppServer.state().list("kplay_fav", me.uid).add(f);
        }
    }

    @Test
    public void aFavouritePlayedGoesOnToTheNextFavourite() throws Exception {
        login();
        favourited("a3001", "a3006");
        click(row(list(favourites(), R.id.my_favourite_list_view), "清晨"));
        playing("a3006");
        // At its end, the next of the favourites, not of its channel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        playing("a3001");
    }

    @Test
    public void removeSeveralFavouritesAtOnce() throws Exception {
        login();
        favourited("a3001", "a3006");
        KplayMyFavouriteActivity mine = favourites();
        // Removing several favourites reuses the delete screen of the downloads.
        click(mine, R.id.right_all_delete_text);
        KplayDeleteDownloadActivity delete = next(KplayDeleteDownloadActivity.class);
        RecyclerView rows = list(delete, R.id.delete_download_list);
        assertTrue(allText(rows), allText(rows).contains("清晨|轻音乐精选|"));
        click(delete, R.id.delete_all_selete);
        click(delete, R.id.right_delete_layout);
        waitFor("all removed", () -> serverFavourites().isEmpty() && delete.isFinishing());
        // Reopened, the favourites screen shows its empty text.
        assertTrue(texts(favourites().getWindow().getDecorView()).contains("还没有收藏"));
    }

    @Test
    public void likeACollectionOnce() {
        login();
        KPlayCollectListActivity collections = collections("有声小说");
        RecyclerView list = list(collections, R.id.special_list);
        click(row(list, "三国故事").findViewById(R.id.collect_zan_num));
        // The like count shows 9 at once, and the server's "znum" reaches 9 too.
        assertEquals("9", text(row(list, "三国故事"), R.id.collect_zan_num));
        waitFor("the like", () -> count(collectionOnServer("p2001"), "znum") == 9);
        click(row(list, "三国故事").findViewById(R.id.collect_zan_num));
        // A second tap leaves the count at 9 and the icon selected.
        assertEquals("9", text(row(list, "三国故事"), R.id.collect_zan_num));
        assertTrue(row(list, "三国故事").findViewById(R.id.collect_zan_num).isSelected());
        idle();
        // idle lets any second request arrive, yet the server holds only one like for me.
        assertEquals(1, AppServer.state().list("kplay_zan", me.uid).size());
    }

    @Test
    public void shareACollection() {
        login();
        KplayMusicActivity tracks = collection("音乐电台", "轻音乐精选");
        click(tracks, R.id.header_right_icon);
        waitFor("the share panel", () -> ShadowDialog.getLatestDialog() instanceof CommonActionDialog);
        RecyclerView panel = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.action_dialog_list);
        assertTrue(allText(panel), allText(panel).contains("微信好友"));
        // The first record in "shares" is this collection, with its name and its 2 tracks.
        JsonObject shared = AppServer.state().list("shares").get(0);
        assertEquals("轻音乐精选", shared.getAsJsonObject("data").get("playname").getAsString());
        assertEquals(2, shared.getAsJsonObject("data").getAsJsonArray("audioes").size());
    }

    static JsonObject collectionOnServer(String playid) {
        // Walks every entry of "datalst" and skips those without "demand", then matches "playid"
        // among its collections. Returns null when nothing matches.
        for (com.google.gson.JsonElement c : AppServer.state().content.get("kplay").getAsJsonObject().getAsJsonArray("datalst")) {
            JsonObject d = c.getAsJsonObject().getAsJsonObject("demand");
            for (com.google.gson.JsonElement p : d == null ? new com.google.gson.JsonArray() : d.getAsJsonArray("collections")) {
                if (p.getAsJsonObject().get("playid").getAsString().equals(playid)) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
