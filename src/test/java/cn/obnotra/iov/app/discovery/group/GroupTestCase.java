package cn.obnotra.iov.app.discovery.group;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;
import appserver.GroupHandlers;
import appserver.State;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.data.content.TempFileProvider;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Helpers for the group and team screens: action sheets, rows, pictures and groups of other users. */
public abstract class GroupTestCase extends AppTestCase {

    /** A plain screen to start others from, as the real callers do. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lays the list out on a tall area so that all its rows exist. */
    protected static <V extends View> V laidOut(V list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    /** The screen the activity started for a result, started. */
    protected static <T extends Activity> T forResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    protected static void deliver(Activity to, Activity finished) {
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** The view in root that shows exactly the text (a row's text, a tag, a menu entry). */
    protected static View withText(View root, String text) {
        if (root instanceof RecyclerView || root instanceof android.widget.AbsListView) {
            laidOut(root);
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the view of the given id that holds the text (a list row). */
    protected static void clickRow(View list, String text, int rowId) {
        View v = withText(list, text);
        assertNotNull("no row " + text, v);
        while (v.getId() != rowId) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** The row (a direct child) of the list that shows the text. */
    protected static View rowOf(View list, String text) {
        laidOut(list);
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (withText(g.getChildAt(i), text) != null) {
                return g.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the list's item whose row shows the text. */
    protected static void clickItem(android.widget.ListView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Taps the entry with the text in the action sheet on screen. */
    protected static void chooseAction(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no action sheet", dialog);
        View entry = withText(dialog.findViewById(R.id.action_dialog_list), text);
        assertNotNull("no entry " + text, entry);
        click((View) entry.getParent() instanceof RecyclerView ? entry : (View) entry.getParent());
    }

    /** Answers the album and the crop screens the activity started, as a user picking a picture. */
    protected static void pickPicture(Activity a) throws Exception {
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        File picked = new File(a.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(a, 102))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Another user's group on the server; ispublic 1 makes it found, needcheck 1 lets anyone in, 2 asks. */
    protected static JsonObject groupOf(String ownerMobile, String name, int isPublic, int needcheck) {
        State.Account owner = AppServer.state().addAccount(ownerMobile, null);
        owner.profile.addProperty("nickname", "群主" + ownerMobile.substring(7));
        JsonObject g = GroupHandlers.newGroup(owner, name);
        g.addProperty("ispublic", isPublic);
        g.addProperty("needcheck", needcheck);
        return g;
    }

    /** A user with a nickname, on the server. */
    protected static State.Account user(String mobile, String nickname) {
        State.Account u = AppServer.state().addAccount(mobile, null);
        u.profile.addProperty("nickname", nickname);
        return u;
    }

    /** Makes two users friends on the server, as an agreed request does. */
    protected static void friends(State.Account a, State.Account b) {
        for (State.Account[] p : new State.Account[][]{{a, b}, {b, a}}) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", p[1].uid);
            f.addProperty("time", System.currentTimeMillis() / 1000);
            AppServer.state().list("friends", p[0].uid).add(f);
        }
    }

    /** A car of the owner on the server with a bound device; the app then fetches my cars, as the home screen does. */
    protected static JsonObject boundCar(State.Account owner, String cid, String nickname) {
        JsonObject car = new JsonObject();
        car.addProperty("cid", cid);
        car.addProperty("gid", "cg" + cid);
        car.addProperty("plate", "渝A" + cid);
        car.addProperty("nickname", nickname);
        car.addProperty("bind", "1");
        AppServer.state().list("cars", owner.uid).add(car);
        final boolean[] done = {false};
        cn.obnotra.iov.app.webapi.CarWebService.getInstance().getMyCarList(true,
                new cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback<cn.obnotra.iov.app.webapi.task.GetMyCarListTask.QueryParams,
                        Void, cn.obnotra.iov.app.webapi.task.GetMyCarListTask.ResJO>() {
                    @Override
                    public void onSuccess(cn.obnotra.iov.app.webapi.task.GetMyCarListTask.QueryParams q, Void b,
                                          cn.obnotra.iov.app.webapi.task.GetMyCarListTask.ResJO r) {
                        done[0] = true;
                    }
                });
        waitFor("my car list", () -> done[0]);
        return car;
    }

    /** Taps the button of the alert dialog on screen that shows the text. */
    protected static void answer(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = withText(d.getWindow().getDecorView(), button);
        assertNotNull("no button " + button, v);
        click(v);
    }

    protected static int role(JsonObject group, String uid) {
        for (com.google.gson.JsonElement e : group.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (uid.equals(m.get("mid").getAsString()) && m.get("mtype").getAsInt() == 1) {
                return m.get("role").getAsInt();
            }
        }
        return 0;
    }
}
