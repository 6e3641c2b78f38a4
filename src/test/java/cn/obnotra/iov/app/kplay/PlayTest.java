/*
 * Drives KPlay playback through the app's screens against the AppServer content. Each test logs in
 * first, so WiFi and the bound audio service are in place. The tests start playback from the home
 * bar, the drive screen, the channel list or a collection's tracks. They assert through the player
 * singleton, the recorded `played` sources, the text shown and the play counters on the server.
 * Since every shadowed track lasts one minute, advancing the main looper past that completes the
 * current track.
 */
package cn.obnotra.iov.app.kplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import appserver.AppServer;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.drive.KplayActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayChannelListActivity;
import cn.obnotra.iov.app.kplay.normal.CopyRightStatementActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.setting.KPlaySettingActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.webview.WebViewTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Channels and the library, play, pause, skip, the KPlay bars; the copyright page. */
public class PlayTest extends KPlayTestCase {

    @Test
    public void playFromTheHomeBarAndSkip() {
        login();
        // The home screen's KPlay bar opens the drive screen and, with no play history, autoplays
        // the first track of the first channel.
        MainActivity main = start(MainActivity.class);
        View homeBar = main.findViewById(R.id.home_kplay_bar_layout);
        click(homeBar);
        KplayActivity drive = next(KplayActivity.class);
        // Autoplay: nothing played before, so the first track of the first channel.
        playing("a3001");
        RecyclerView pages = list(drive, R.id.channel_pager);
        // Channel name then track title, each followed by '|', in the same shape texts produces.
        assertTrue(allText(pages), allText(pages).contains("有声小说|第一回 桃园结义|"));
        assertEquals("第一回 桃园结义", text(homeBar, R.id.kplay_play_name));
        // The server counts the play asynchronously, so the pnum of that audio is polled until it
        // reaches 1.
        waitFor("the play counted", () -> count(audio("a3001"), "pnum") == 1);

        // The right arrow advances to the next track, and the home bar follows it; the left arrow
        // returns to the first.
        click(drive, R.id.kplay_right_arrow);
        playing("a3002");
        assertEquals("第二回 三英战吕布", text(homeBar, R.id.kplay_play_name));
        click(drive, R.id.kplay_left_arrow);
        playing("a3001");

        // The channel's play button, pressed while that channel plays, pauses: the player reports
        // paused and not playing.
        click(row(pages, "有声小说").findViewById(R.id.drive_channel_play));
        assertTrue(player().isPause());
        assertFalse(player().isPlaying());
    }

    @Test
    public void theFirstOpeningPointsTheGuideAtTheMoreButton() {
        login();
        KplayActivity drive = start(KplayActivity.class);
        // Pending main-looper work runs so that the guide and the button are laid out before their
        // positions are read.
        idle();
        View guide = drive.findViewById(R.id.light_guide_view);
        View more = drive.findViewById(R.id.more_kplay_btn);
        assertEquals(View.VISIBLE, guide.getVisibility());
        TextView tip = withText(guide, "点这里进入酷音，查看全部频道");
        int[] g = new int[2];
        int[] b = new int[2];
        int[] t = new int[2];
        guide.getLocationInWindow(g);
        more.getLocationInWindow(b);
        tip.getLocationInWindow(t);
        // The spot is the button's centre; the text starts there, one and a half radii (30dp) below it.
        float density = drive.getResources().getDisplayMetrics().density;
        // Guards against comparing positions of views that were never laid out.
        assertTrue(more.getWidth() > 0);
        // Integer division: a button 81 wide puts the expected x at its left offset plus 40.
        assertEquals(b[0] - g[0] + more.getWidth() / 2, t[0] - g[0]);
        // Say the button sits at y 200 from the guide, is 40 high, and density is 2: then the
        // expected y is 200 + 20 + 90 = 310, truncated to int.
        assertEquals((int) (b[1] - g[1] + more.getHeight() / 2f + 45 * density), t[1] - g[1]);
    }

    @Test
    public void browseTheLibraryAndPlayATrack() {
        login();
        KPlayChannelListActivity channels = library();
        RecyclerView list = list(channels, R.id.kplay_list);
        // Channel rows in order, one per line; the first row carries the recommendation text.
        assertTrue(allText(list), allText(list).contains("本周推荐：三国故事|\n有声小说|每天更新的有声故事|\n音乐电台|"));
        KplayMusicActivity tracks = collection("音乐电台", "轻音乐精选");
        RecyclerView tlist = list(tracks, R.id.frequencyset_list);
        // The track list opens with a header row: the collection's title, then a label.
        assertTrue(allText(tlist), allText(tlist).startsWith("轻音乐精选|电台|"));
        click(row(tlist, "海边"));
        playing("a3007");
        // Only the last recorded source is checked; its path shows an on-demand audio was loaded.
        assertTrue(played.toString(), played.get(played.size() - 1).endsWith("/kplay/audio/a3007.wav"));
        assertEquals("海边", text(tracks.findViewById(R.id.music_bar_layout), R.id.kplay_play_name));
        // The same row clicked while it plays pauses it.
        click(row(tlist, "海边"));
        assertTrue(player().isPause());
        // The collection is picked by position (second datalst entry, first collection), so
        // reordering the server data moves this check. Its pnum must reach 301 together with the
        // audio's count reaching 1.
        JsonObject collection = AppServer.state().content.get("kplay").getAsJsonObject().getAsJsonArray("datalst").get(1)
                .getAsJsonObject().getAsJsonObject("demand").getAsJsonArray("collections").get(0).getAsJsonObject();
        // The audio's count and its collection's.
        waitFor("the play counted", () -> count(audio("a3007"), "pnum") == 1 && count(collection, "pnum") == 301);
    }

    @Test
    public void aLiveChannelPlaysItsStreamWithoutSkipping() {
        login();
        // Saved before the drive screen starts, so opening it leaves the player stopped, as the
        // next assertion expects.
        DbHelperKPlayerConfig.saveKMusicSetAutoSwitch(me.uid, "0");
        KplayActivity drive = start(KplayActivity.class);
        assertFalse(player().isPlaying());
        KPlayChannelListActivity channels = library();
        click(row(list(channels, R.id.kplay_list), "交通广播"));
        playing("c1003");
        // Live channels load a stream under /kplay/live/ rather than an audio file.
        assertTrue(played.toString(), played.get(played.size() - 1).endsWith("/kplay/live/c1003.wav"));
        // The skip arrows are hidden while a live stream plays, and shown again once an on-demand
        // channel plays.
        assertEquals(View.GONE, drive.findViewById(R.id.kplay_arrow_layout).getVisibility());

        click(row(list(channels, R.id.kplay_list), "有声小说").findViewById(R.id.channel_play_btn));
        playing("a3001");
        assertEquals(View.VISIBLE, drive.findViewById(R.id.kplay_arrow_layout).getVisibility());
    }

    @Test
    public void aChannelResumesTheTrackLastPlayedInIt() {
        login();
        RecyclerView tlist = list(collection("有声小说", "三国故事"), R.id.frequencyset_list);
        // The second click on the same row pauses it, so the channel is left with that track as
        // its last.
        click(row(tlist, "第二回 三英战吕布"));
        playing("a3002");
        click(row(tlist, "第二回 三英战吕布"));
        RecyclerView channels = list(library(), R.id.kplay_list);
        click(row(channels, "音乐电台").findViewById(R.id.channel_play_btn));
        // The other channel starts from its own first track.
        playing("a3006");
        click(row(channels, "有声小说").findViewById(R.id.channel_play_btn));
        // Back on the first channel, the paused second track resumes instead of its first track.
        playing("a3002");
    }

    @Test
    public void aFinishedTrackGoesOnToTheNextOfItsChannel() {
        login();
        click(row(list(collection("有声小说", "三国故事"), R.id.frequencyset_list), "第三回 三顾茅庐"));
        playing("a3003");
        // A minute of playing: the track ends, and the channel goes on with its next collection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        playing("a3004");
    }

    @Test
    public void offWifiPlayingAsksFirst() {
        login();
        // Switches to mobile after login has set WiFi, so autoplay meets the mobile-data question.
        network(ConnectivityManager.TYPE_MOBILE);
        start(KplayActivity.class);
        // Autoplay, once the channels are loaded, asks first; cancelled, nothing plays.
        waitFor("the question", () -> dialogSays("当前不是WiFi网络，继续播放将使用手机流量"));
        clickInDialog("取消");
        assertFalse(player().isPlaying());

        KplayMusicActivity tracks = collection("音乐电台", "轻音乐精选");
        click(row(list(tracks, R.id.frequencyset_list), "清晨"));
        // A track started by hand gets the question too, with its title in it.
        assertTrue(dialogSays("当前不是WiFi网络，继续播放《清晨》将使用手机流量"));
        clickInDialog("继续播放");
        playing("a3006");
        // The "playing on mobile data" strip shows.
        assertTrue(tracks.findViewById(R.id.traffic_tip_close).isShown());
        // Allowed once, the next track plays without asking, until the network changes.
        click(row(list(tracks, R.id.frequencyset_list), "海边"));
        playing("a3007");
    }

    @Test
    public void readTheCopyrightStatement() throws Exception {
        login();
        // Settings are opened from a bare activity, with null as the second argument.
        ActivityNav.user().startKplaySetting(Robolectric.buildActivity(Activity.class).setup().get(), null);
        click(next(KPlaySettingActivity.class), R.id.copyright_statement);
        CopyRightStatementActivity copyright = next(CopyRightStatementActivity.class);
        assertTrue(WebViewTest.page((WebView) copyright.findViewById(R.id.load_web_wv)).contains("酷音版权声明"));
    }
}
