package cn.obnotra.iov.app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the car tests share: screens started for a result, clicks by shown text, the server's cars. */
public abstract class CarTestCase extends AppTestCase {

    private final Map<Activity, Object[]> callers = new HashMap<>();

    /** The screen parent started (for a result), started; back(child) hands its result to parent. */
    protected <T extends Activity> T child(Activity parent, Class<T> type) {
        waitFor("a screen started by " + parent.getClass().getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T child = start(type, intent);
        callers.put(child, new Object[]{parent, intent});
        return child;
    }

    /** The child has finished: its result goes to the screen that started it. */
    protected void back(Activity child) {
        idle();
        assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
        Object[] c = callers.get(child);
        shadowOf((Activity) c[0]).receiveResult((Intent) c[1], shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The view under root whose text is text (a TextView), or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Position of the list row that shows text, or -1. */
    protected static int row(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (withText(adapter.getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the list row that shows text, once the list has it. */
    protected static void clickRow(final AdapterView<?> list, final String text) {
        waitFor("a row " + text, () -> row(list, text) >= 0);
        int i = row(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        idle();
    }

    /** Taps row i of the list. */
    protected static void clickAt(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        idle();
    }

    protected static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    /** Lets ms of the main looper's time pass (the app's delayed steps run). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (letting time pass) until the screen has finished, as it does a while after its request. */
    protected static void finished(Activity a) {
        waitFor(a.getClass().getSimpleName() + " to finish", () -> {
            later(200);
            return a.isFinishing();
        });
    }

    /** A plain screen of the app's caller, for ActivityNav methods that need an activity. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Adds a car through the app's own requests, as the add flow sends it, and refreshes my list; its cid. */
    protected static String addCar(State.Account me, CarEntity car) {
        CarWebService.getInstance().addCar(false, car, null);
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        idle();
        List<JsonObject> cars = serverCars(me.uid);
        return cars.get(cars.size() - 1).get("cid").getAsString();
    }

    /** A car of plate with model kid (a 大众 朗逸 2017款 1.4T by default). */
    protected static CarEntity car(String plate) {
        CarEntity car = new CarEntity();
        car.setPlate(plate);
        car.setModelId(LAVIDA);
        return car;
    }

    /** Model kids of the server's catalogue. */
    protected static final String LAVIDA = "11520170";

    /** Picks a date on the latest date sheet (its year, month and day wheels) and confirms it. */
    protected static void pickDate(int year, int month, int day) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        click(dialog().findViewById(R.id.action_sheet_done));
    }

    private static <V extends View> void collect(View root, Class<V> type, List<V> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
    }

    /** The car's detail screen, as the Me tab's car row opens it, once loaded. */
    protected EditCarActivity carDetail(String cid) {
        Activity host = host();
        ActivityNav.car().startEditCar(host, cid, EditCarActivity.DELCAR_FINISH, null);
        EditCarActivity edit = child(host, EditCarActivity.class);
        waitFor("the car's detail", () -> ((TextView) edit.findViewById(R.id.edit_car_plate_text)).length() > 0);
        return edit;
    }

    /** Seconds since the epoch of a day (the app's own unit for car dates). */
    protected static long day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 1000;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest alert or dialog contains text. */
    protected static boolean dialogSays(String text) {
        Dialog d = dialog();
        return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), text);
    }

    private static boolean hasText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the entry text of the latest dialog (an action sheet's row, a button). */
    protected static void clickInDialog(String text) {
        // A dialog's list has its rows once it has been laid out.
        idle();
        View v = withText(dialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    protected static List<JsonObject> serverCars(String uid) {
        return AppServer.state().list("cars", uid);
    }

    /** The server has answered a request to path. */
    protected static boolean requested(String path) {
        for (String r : AppServer.state().requests.toArray(new String[0])) {
            if (r.endsWith(" " + path)) {
                return true;
            }
        }
        return false;
    }

    protected static String s(int id) {
        return app().getString(id);
    }
}
