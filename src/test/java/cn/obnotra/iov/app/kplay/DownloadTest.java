/*
 * Exercises track downloads against the app server under Robolectric. The server serves audio from
 * AppServer.state().files under /kplay/audio/, and the app writes each file under
 * files/kplay/<uid>/<adid>, where file() finds it. The network() helper sets the connection type,
 * and a CONNECTIVITY_ACTION broadcast makes the app notice the change. Waiting, pausing, resuming,
 * a cut-off transfer and deleting a playing track are checked through the lists' text rows, such
 * as "清晨|等待下载|\n".
 */
package cn.obnotra.iov.app.kplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import appserver.AppServer;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayDeleteDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Download tracks, see them wait or finish, play them offline, delete them. */
public class DownloadTest extends KPlayTestCase {

    File file(String adid) {
        // For adid a3001 this is files/kplay/<my uid>/a3001.
        return new File(app().getFilesDir(), "kplay/" + me.uid + "/" + adid);
    }

    /** Taps the download icon of a track and waits for the file. */
    void download(RecyclerView tracks, String name) {
        click(row(tracks, name).findViewById(R.id.download_icon));
        // Each poll rereads the row, so a row that has been rebound is still found by its name.
        waitFor(name + " downloaded", () -> texts(row(tracks, name)).contains("已下载"));
    }

    @Test
    public void downloadATrackAndPlayItOffline() throws Exception {
        login();
        KplayMusicActivity music = collection("有声小说", "三国故事");
        RecyclerView tracks = list(music, R.id.frequencyset_list);
        row(tracks, "第一回 桃园结义").findViewById(R.id.download_icon).performClick();
        // The notice fades away at once under Robolectric: read before the looper runs.
        assertEquals("已创建1个下载，点击查看", text(music.getWindow().getDecorView(), R.id.create_download_tip_text));
        idle();
        waitFor("downloaded", () -> texts(row(tracks, "第一回 桃园结义")).contains("已下载"));
        // The saved file matches the server's a3001.wav byte for byte.
        assertArrayEquals(AppServer.state().files.get("/kplay/audio/a3001.wav"), Files.readAllBytes(file("a3001").toPath()));

        click(music, R.id.create_download_tip_text);
        KPlayDownloadActivity downloads = next(KPlayDownloadActivity.class);
        RecyclerView done = list(downloads, R.id.download_list_view);
        // The downloads list holds one row, with the track name and the collection name.
        assertEquals("第一回 桃园结义|三国故事|\n", allText(done));
        assertEquals("共1首", text(downloads.getWindow().getDecorView(), R.id.left_tip_text));
        // Played from the phone, even off WiFi, without asking.
        network(ConnectivityManager.TYPE_MOBILE);
        click(row(done, "桃园结义"));
        playing("a3001");
        // The last source played is the local file path.
        assertEquals(file("a3001").getPath(), played.get(played.size() - 1));
    }

    @Test
    public void aXimalayaTrackIsDownloadedFromTheAddressLookedUp() throws Exception {
        login();
        KplayMusicActivity music = collection("音乐电台", "喜马拉雅精选");
        RecyclerView tracks = list(music, R.id.frequencyset_list);
        // The catalogue names the track only by its Ximalaya id: its name and address are looked up.
        waitFor("the track's name", () -> allText(tracks).contains("城市夜话"));
        download(tracks, "城市夜话");
        // The bytes come from xm9002.wav, yet the file is stored under the adid a3009.
        assertArrayEquals(AppServer.state().files.get("/kplay/audio/xm9002.wav"), Files.readAllBytes(file("a3009").toPath()));
        click(music, R.id.create_download_tip_text);
        assertEquals("城市夜话|喜马拉雅精选|\n", allText(list(next(KPlayDownloadActivity.class), R.id.download_list_view)));
    }

    /** Off WiFi, downloads a Ximalaya track and opens the downloads, where it waits. */
    KPlayDownloadActivity xmDownloadWaiting() {
        login();
        network(ConnectivityManager.TYPE_MOBILE);
        KplayMusicActivity music = collection("音乐电台", "喜马拉雅精选");
        RecyclerView tracks = list(music, R.id.frequencyset_list);
        waitFor("the track's name", () -> allText(tracks).contains("城市夜话"));
        // Off WiFi the tap queues the download instead of fetching it.
        click(row(tracks, "城市夜话").findViewById(R.id.download_icon));
        click(music, R.id.create_download_tip_text);
        return next(KPlayDownloadActivity.class);
    }

    @Test
    public void offWifiAXimalayaDownloadShowsItWaits() {
        assertEquals("城市夜话|等待下载|\n", allText(list(xmDownloadWaiting(), R.id.downloading_list_view)));
    }

    @Test
    public void aPausedXimalayaDownloadGoesOnWhenTapped() {
        KPlayDownloadActivity downloads = xmDownloadWaiting();
        RecyclerView waiting = list(downloads, R.id.downloading_list_view);
        // "全部暂停" of the downloading tab
        click(((View) waiting.getParent()).findViewById(R.id.left_tip_text));
        // Pausing all changes the row to the paused text.
        assertEquals("城市夜话|已暂停，点击继续下载|\n", allText(waiting));
        click(row(waiting, "城市夜话"));
        // Tapping the paused row puts it back to waiting, not downloading, while the network is
        // still mobile.
        assertEquals("城市夜话|等待下载|\n", allText(waiting));
    }

    @Test
    public void aTrackThatMayNotBeDownloadedOffersNoDownload() {
        login();
        View row = row(list(collection("有声小说", "西游故事"), R.id.frequencyset_list), "大闹天宫");
        // A track that may not be downloaded hides both its download icon and its state text.
        assertEquals(View.GONE, row.findViewById(R.id.download_icon).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.download_state_tv).getVisibility());
    }

    @Test
    public void offWifiADownloadWaitsForWifi() {
        login();
        network(ConnectivityManager.TYPE_MOBILE);
        KplayMusicActivity music = collection("音乐电台", "轻音乐精选");
        RecyclerView tracks = list(music, R.id.frequencyset_list);
        click(row(tracks, "清晨").findViewById(R.id.download_icon));
        assertEquals("当前不是WiFi网络，连上WiFi后开始下载", toast());
        // The track row already says "下载中" while the downloads screen lists the track as waiting.
        assertEquals("下载中", text(row(tracks, "清晨"), R.id.download_state_tv));
        click(music, R.id.create_download_tip_text);
        KPlayDownloadActivity downloads = next(KPlayDownloadActivity.class);
        RecyclerView waiting = list(downloads, R.id.downloading_list_view);
        assertEquals("清晨|等待下载|\n", allText(waiting));
        // Nothing has been written while waiting.
        assertFalse(file("a3006").exists());

        network(ConnectivityManager.TYPE_WIFI);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // One second of looper time lets the app's connectivity receiver run and start the queued
        // download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the download", () -> allText(list(downloads, R.id.download_list_view)).contains("清晨"));
        // The finished download moves out of the waiting list, leaving it empty.
        assertEquals("", allText(waiting));
        assertTrue(file("a3006").exists());
    }

    @Test
    public void aDownloadCutOffWhenTheWifiGoesIsDoneWhenItComesBack() throws Exception {
        login();
        KplayMusicActivity music = collection("音乐电台", "轻音乐精选");
        RecyclerView tracks = list(music, R.id.frequencyset_list);
        // The first answer stops halfway and ends when the WiFi is back; the next one waits for "go".
        java.util.concurrent.CountDownLatch halfway = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch back = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch go = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        // Counts each request for a file. The first request declares the full length, writes half
        // the bytes, signals halfway, blocks until back and then throws, which breaks the
        // transfer. Every later request blocks until go and then sends the whole file.
        AppServer.onPrefix("/kplay/audio/", r -> {
            byte[] b = AppServer.state().files.get(r.path);
            if (asked.incrementAndGet() > 1) {
                go.await(10, java.util.concurrent.TimeUnit.SECONDS);
                r.send(200, "application/octet-stream", b);
                return;
            }
            r.ex.sendResponseHeaders(200, b.length);
            r.ex.getResponseBody().write(b, 0, b.length / 2);
            r.ex.getResponseBody().flush();
            halfway.countDown();
            back.await(10, java.util.concurrent.TimeUnit.SECONDS);
            throw new java.io.IOException("connection lost");
        });
        row(tracks, "清晨").findViewById(R.id.download_icon).performClick();
        // The file must be half sent before the network is switched.
        assertTrue(halfway.await(10, java.util.concurrent.TimeUnit.SECONDS));

        // Switches to mobile and back to WiFi, broadcasting each change and running 2 s of looper
        // time after each.
        network(ConnectivityManager.TYPE_MOBILE);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        network(ConnectivityManager.TYPE_WIFI);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first request fails only after WiFi is back.
        back.countDown();
        // The app asks for the file again.
        waitFor("the download asked again", () -> asked.get() > 1);
        // Then the retry is answered.
        go.countDown();

        waitFor("downloaded", () -> texts(row(tracks, "清晨")).contains("已下载"));
        // The retried file replaces the half one in full.
        assertArrayEquals(AppServer.state().files.get("/kplay/audio/a3006.wav"), Files.readAllBytes(file("a3006").toPath()));
    }

    @Test
    public void thePlayingTrackIsNotDeleted() {
        login();
        KplayMusicActivity music = collection("有声小说", "三国故事");
        RecyclerView tracks = list(music, R.id.frequencyset_list);
        download(tracks, "第一回 桃园结义");
        download(tracks, "第二回 三英战吕布");
        click(row(tracks, "第一回 桃园结义"));
        // The first track is playing when the downloads are deleted.
        playing("a3001");
        click(music, R.id.create_download_tip_text);
        KPlayDownloadActivity downloads = next(KPlayDownloadActivity.class);
        click(downloads, R.id.delete);
        KplayDeleteDownloadActivity delete = next(KplayDeleteDownloadActivity.class);
        // Selects every download, the playing one included.
        click(delete, R.id.delete_all_selete);
        click(delete, R.id.right_delete_layout);
        // The dialog refuses to delete the playing track. The other track is deleted anyway, and
        // the list keeps only the first.
        assertTrue(dialogSays("正在播放的音频不能删除"));
        assertTrue(file("a3001").exists());
        assertFalse(file("a3002").exists());
        assertEquals("第一回 桃园结义|三国故事|\n", allText(list(downloads, R.id.download_list_view)));
        clickInDialog("知道了");
        // Dismissing the dialog also closes the delete screen.
        assertTrue(delete.isFinishing());
    }
}
