/*
 * Robolectric tests of the drive-mode music screen and its push banner, run against the in-process
 * AppServer state through KPlayTestCase helpers. The first test puts my car and two circles on the
 * server and syncs them into the app through the web services. It then takes KplayActivity through
 * create, start, resume and the splash fade, checks the growth points and follows the pop button
 * through CarJoinGroupActivity into CircleChatActivity. The second test queues three messages on
 * DriveModeNotifyHolder and advances the main looper to see them shown in turn.
 */
package cn.obnotra.iov.app.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import appserver.AppServer;
import appserver.GroupHandlers;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.drive.data.DriveModeNotifyHolder;
import cn.obnotra.iov.app.kplay.KPlayTestCase;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The drive-mode music screen (first under its splash) earns growth points and jumps to a circle of my car. */
public class DriveModeTest extends KPlayTestCase {

    /** A circle on the server with my car in it, known to the app. */
    JsonObject circleWithMyCar(String name, boolean withCar) {
        JsonObject g = GroupHandlers.newGroup(me, name);
        GroupHandlers.addMember(g, me.uid, 1, 3, null);
        if (withCar) {
            GroupHandlers.addMember(g, "30001", 2, 1, null);
        }
        String gid = g.get("gid").getAsString();
        // No callback is passed, so the waitFor below polls the app's stored circle instead.
        GroupWebService.getInstance().getGroupInfoAndMember(true, gid, null);
        // getGroupInfo answers an empty GroupInfo until the circle is stored.
        waitFor("the circle", () -> gid.equals(AppHelper.getInstance().getGroupData().getGroupInfo(me.uid, gid).groupId));
        return g;
    }

    @Test
    public void driveScreenEarnsPointsAndOpensTheCircleOfMyCar() {
        login();
        DbHelperKPlayerConfig.saveKMusicSetAutoSwitch(me.uid, "0");
        JsonObject car = new JsonObject();
        car.addProperty("cid", "30001");
        car.addProperty("plate", "渝A30001");
        car.addProperty("bind", "1");
        AppServer.state().list("cars", me.uid).add(car);
        // With a null callback, the fetch is only seen through the car data the waitFor below
        // polls.
        CarWebService.getInstance().getMyCarList(true, null);
        waitFor("my car", () -> AppHelper.getInstance().getCarData().getMyCarList(me.uid).size() == 1);
        JsonObject club = circleWithMyCar("车友会", true);
        circleWithMyCar("同学群", false);

        // The screen is only created and started here, so the splash is still over the music view
        // and the content holds two children.
        ActivityController<KplayActivity> screen = Robolectric.buildActivity(KplayActivity.class).create().start();
        // The first time, the splash covers the music screen until it has faded; then never again.
        ViewGroup content = (ViewGroup) screen.get().findViewById(R.id.drive_mode_content);
        assertEquals(2, content.getChildCount());
        KplayActivity drive = screen.resume().visible().get();
        // Four seconds of looper time let the splash fade and be removed, leaving one child; a
        // second launch never adds it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, content.getChildCount());
        assertEquals(1, ((ViewGroup) start(KplayActivity.class).findViewById(R.id.drive_mode_content)).getChildCount());
        waitFor("the points", () -> AppServer.state().list("growup", me.uid).size() == 2);
        assertEquals(1, AppServer.state().list("growup", me.uid).get(0).get("type").getAsInt());

        click(drive, R.id.btn_pop);
        CarJoinGroupActivity groups = next(CarJoinGroupActivity.class);
        RecyclerView list = list(groups, R.id.groups_list);
        // Of the two circles, only 车友会 holds my car, so the list has one row.
        assertEquals(1, rows(list).size());
        assertTrue(allText(list).contains("车友会"));
        click(row(list, "车友会"));
        // The chat screen must be opened on the map, and the group screen finishes without
        // starting anything else.
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(CircleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(club.get("gid").getAsString(), IntentExtra.getGroupId(chat));
        assertTrue(IntentExtra.getIsStartMap(chat));
        assertTrue(groups.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void twoPushesRightAfterAnotherAreBothShownInTurn() {
        // The banner is inflated into a bare RelativeLayout, so no activity is needed to drive the
        // holder.
        RelativeLayout banner = new RelativeLayout(app());
        LayoutInflater.from(app()).inflate(R.layout.drive_mode_notify_layout, banner, true);
        DriveModeNotifyHolder holder = new DriveModeNotifyHolder(banner);
        TextView text = (TextView) banner.findViewById(R.id.notify_message_tv);
        Gson gson = new Gson();
        holder.addMessageToQueue(gson.fromJson("{\"text\":\"第一条\"}", AppPushMessage.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一条", text.getText().toString());
        holder.addMessageToQueue(gson.fromJson("{\"text\":\"第二条\"}", AppPushMessage.class));
        holder.addMessageToQueue(gson.fromJson("{\"text\":\"第三条\"}", AppPushMessage.class));
        // Each waits out two seconds after the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("第二条", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("第三条", text.getText().toString());
    }
}
