package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;
import appserver.ChannelServer;
import appserver.State;

import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.ApplicationInitService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the chat and messaging tests: cars, a second user's requests, what a screen shows. */
public abstract class ChatTestCase extends AppTestCase {

    /** A car of the owner on the server, with its chat group "cg" + cid. */
    protected static JsonObject serverCar(State.Account owner, String cid, String nickname) {
        JsonObject car = new JsonObject();
        car.addProperty("cid", cid);
        car.addProperty("gid", "cg" + cid);
        car.addProperty("plate", "粤B" + cid);
        car.addProperty("nickname", nickname);
        car.addProperty("bind", "1");
        AppServer.state().list("cars", owner.uid).add(car);
        return car;
    }

    /** The app fetches my car list, as the home screen does. */
    protected static void syncMyCars() {
        final boolean[] done = {false};
        CarWebService.getInstance().getMyCarList(true, new MyAppServerTaskCallback<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO>() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams q, Void b, GetMyCarListTask.ResJO r) {
                done[0] = true;
            }
        });
        waitFor("my car list", () -> done[0]);
    }

    /** A started screen to start others from. */
    protected static Activity anyScreen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Whether the screen the app asked to start last is of the type (not started yet). */
    protected static boolean asked(Class<?> type) {
        android.content.Intent i = org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity();
        return i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName());
    }

    /** Runs the app's start-up service, the command channel and the pulls it asks for, as the system would. */
    protected static void runChannel() {
        runServices(ApplicationInitService.class, CmdChannelWatchService.class, PullNewChatMsgService.class,
                PullNewPopupMsgService.class);
    }

    /** Lets the main looper's clock run on: its delayed work (a recording's start, a voice's end) runs. */
    protected static void later(long millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the services until the user's command channel is logged in on the server. */
    protected static void online(final State.Account user) {
        waitFor("the command channel", () -> {
            runChannel();
            return ChannelServer.online(user.uid);
        });
    }

    /** Waits, with the command channel running, until the view shows the text. */
    protected static void waitForText(final View view, final String text) {
        waitFor("\"" + text + "\" on screen", () -> {
            runChannel();
            return texts(view).toString().contains(text);
        });
    }

    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The newest row of a chat's list that shows the text, or null. */
    protected static View chatRow(View list, String text) {
        View found = null;
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            if (texts(((ViewGroup) list).getChildAt(i)).contains(text)) {
                found = ((ViewGroup) list).getChildAt(i);
            }
        }
        return found;
    }

    /** A text message of the user to a chat group, sent as that user's app would. */
    protected static void sendText(State.Account as, String gid, String gtype, String text) throws Exception {
        JsonObject txt = new JsonObject();
        txt.addProperty("txt", text);
        send(as, gid, gtype, "1", txt);
    }

    /** A message of the user to a chat group (type 1 text, 2 voice, 3 picture, 4 card, 5 news), as his app sends it. */
    protected static void send(State.Account as, String gid, String gtype, String type, JsonObject message) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("mid", as.uid);
        body.addProperty("mtype", "1");
        body.addProperty("gid", gid);
        body.addProperty("gtype", gtype);
        body.addProperty("type", type);
        body.addProperty("message", message.toString());
        request(as, "/msg/send", body);
    }
}
