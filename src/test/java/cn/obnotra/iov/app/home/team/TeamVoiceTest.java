/*
 * Checks that a voice message sent to the team by another member makes the team map show its
 * playing layer. The test opens the team map through TeamTest.teamMap and serves a small voice
 * file from the server's files. It then sends li's voice message into the group and keeps calling
 * runChannel in each poll until the layer turns visible.
 */
package cn.obnotra.iov.app.home.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import appserver.AppServer;
import appserver.GroupHandlers;
import appserver.State;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.chat.ChatTestCase;
import cn.obnotra.iov.app.chat.CircleChatActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The team's walkie-talkie plays what another member says. */
public class TeamVoiceTest extends ChatTestCase {

    @Test
    public void hearWhatAnotherMemberSaysToTheTeam() throws Exception {
        // Long enough to be still playing whenever the test looks, as the app's clock runs on while it waits.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        State.Account me = loggedIn("13800000052");
        // li is created directly in server state, with a nickname set on the profile.
        State.Account li = AppServer.state().addAccount("13800000053", null);
        li.profile.addProperty("nickname", "李四");
        JsonObject g = GroupHandlers.newGroup(me, "对讲车队");
        CircleChatActivity chat = TeamTest.teamMap(me, li, "7010", g);
        View playing = chat.findViewById(R.id.voice_play_layer);
        // The playing layer starts invisible, before any voice has arrived.
        assertEquals(View.INVISIBLE, playing.getVisibility());

        // The server serves these bytes at this path as the voice file.
        AppServer.state().files.put("/files/voice/li.amr", new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        JsonObject cnt = new JsonObject();
        cnt.addProperty("path", AppServer.baseUrl() + "/files/voice/li.amr");
        // The message's "cnt" gives the file's full URL and a "len" of 2.
        cnt.addProperty("len", 2);
        JsonObject voice = new JsonObject();
        voice.add("cnt", cnt);
        // li sends the voice to the group with "6" and "2", as the team's messages.
        send(li, g.get("gid").getAsString(), "6", "2", voice);
        waitFor("李四's voice playing", () -> {
            runChannel();
            return playing.getVisibility() == View.VISIBLE;
        });
    }
}
