/*
 * Robolectric tests for the car track screens, run against an in-process server whose records are
 * read and seeded through AppServer.state(). Each test seeds drives with inherited helpers,
 * reaches the track list through the pattern-lock check and the private-track notice, then taps,
 * draws or pulls and asserts on list rows, map overlays, toasts and the server's lists. The static
 * helpers map data indexes to laid-out ListView children, poll with waitFor until asynchronous
 * loads land, and feed touch gestures to the lock screen. The tall-screen qualifier lets all rows
 * of a short list exist as child views, which the row helpers depend on.
 */
package cn.obnotra.iov.app.car.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.edmodo.rangebar.RangeBar;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Track: lists, replay, search, rename, delete, merge, private tracks (on a tall screen, for the lists). */
@Config(qualifiers = "h1400dp")
public class TrackTest extends TrackTestCase {

    /** The row the list shows at a data index (after its header rows). */
    static View row(ListView list, int index) {
        // getChildAt counts only laid-out children, so the header rows are added and the first
        // visible position is taken off; with one header and nothing scrolled, index 0 is child 1.
        // An index whose row is not laid out gives null.
        return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    static String rowText(ListView list, int index, int id) {
        // Throws NullPointerException when the row is not laid out or has no view with that id, so
        // callers wait for the row first.
        return ((TextView) row(list, index).findViewById(id)).getText().toString();
    }

    static int rows(ListView list) {
        // The adapter count includes header views, so they are taken off; footer views would still
        // be counted.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    static void clickRow(ListView list, int index) {
        // performItemClick takes the adapter position, headers included, and the same number is
        // passed as the row id.
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(row(list, index), position, position);
        // Lets the work the click handler posts run before the caller looks for the next screen.
        idle();
    }

    /** The chat's track command: the pattern screen checks the password first. */
    static LockPatternActivity openTracks() {
        // A bare activity built and set up here gives startTrackListActivity a context to start
        // from.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startTrackListActivity(chat, CID, AppHelper.getInstance().getUserId(), 0,
                TrackListActivity.StartType.CHAT_CAR, null);
        return next(LockPatternActivity.class);
    }

    static TrackListActivity openTrackList() {
        LockPatternActivity lock = openTracks();
        // The lock screen finishes on its own once the password status says no pattern is stored;
        // with a stored pattern it stays open asking for it, so this helper only works before a
        // pattern is set.
        waitFor("the password status", lock::isFinishing);
        TrackPrivateDeclareActivity declare = next(TrackPrivateDeclareActivity.class);
        // Tapping past the private-track notice goes on to the list itself.
        click(declare, R.id.enter_track_now);
        return next(TrackListActivity.class);
    }

    static ListView list(Activity a, int fragmentId) {
        // The fragment is found by its container id; mListView is the pull-to-refresh wrapper, and
        // getRefreshListView gives the inner ListView the row helpers need.
        TrackListFragment f = (TrackListFragment) a.getFragmentManager().findFragmentById(fragmentId);
        return f.mListView.getRefreshListView();
    }

    static void waitRows(ListView list, int n) {
        // Also requiring the last row to exist as a child keeps later row calls from returning
        // null while layout lags behind the adapter count.
        waitFor(n + " rows", () -> rows(list) == n && row(list, n - 1) != null);
    }

    static void waitAddress(ListView list, int index, int id, String place) {
        // Place names arrive after the row does, so its text is polled until the place shows up.
        waitFor(place, () -> rowText(list, index, id).contains(place));
    }

    static TrackDetailActivity openFirstTrack(ListView list) {
        clickRow(list, 0);
        TrackDetailActivity detail = next(TrackDetailActivity.class);
        // The detail screen is ready once it has drawn one line, filled in the mileage and named
        // the end place of the newest track.
        waitFor("the track", () -> count(map(detail), Polyline.class) == 1 && text(detail, R.id.track_mile_tv).length() > 0
                && text(detail, R.id.end_place_tv).contains("中关村"));
        return detail;
    }

    /** Draws a pattern over the dots (1-9), as a finger does. */
    static void draw(LockPatternActivity lock, int... dots) {
        // Dot n is ids[n - 1], so the arguments run from 1 to 9.
        int[] ids = {R.id.lock_pattern_dot_1, R.id.lock_pattern_dot_2, R.id.lock_pattern_dot_3, R.id.lock_pattern_dot_4,
                R.id.lock_pattern_dot_5, R.id.lock_pattern_dot_6, R.id.lock_pattern_dot_7, R.id.lock_pattern_dot_8,
                R.id.lock_pattern_dot_9};
        // All events share one timestamp as both down time and event time.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            View dot = lock.findViewById(ids[dots[i] - 1]);
            int[] at = new int[2];
            dot.getLocationOnScreen(at);
            // The first dot starts the gesture and each later dot extends it; for draw(lock, 1, 2,
            // 3) this sends DOWN at dot 1, MOVE at dots 2 and 3, then UP at dot 3.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // getLocationOnScreen gives the top-left corner, so half the width and height are
            // added to touch the dot's centre.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + dot.getWidth() / 2f, at[1] + dot.getHeight() / 2f, 0));
            if (i == dots.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + dot.getWidth() / 2f, at[1] + dot.getHeight() / 2f, 0));
            }
        }
        idle();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void listTracksAllMergedCollected() {
        withTwoTracks();
        TrackListActivity tracks = openTrackList();
        ListView all = list(tracks, R.id.all_fragment);
        waitRows(all, 2);
        waitAddress(all, 0, R.id.begin_place_tv, "王府井");
        waitAddress(all, 0, R.id.end_place_tv, "中关村");
        waitAddress(all, 1, R.id.begin_place_tv, "东长安街");
        // The pattern accepts a mileage from 10.0 to 19.9, with the digit 1 followed by one digit,
        // a point and a decimal.
        assertTrue(rowText(all, 0, R.id.track_mile), rowText(all, 0, R.id.track_mile).matches(".*1\\d\\.\\d.*"));
        assertTrue(rowText(all, 0, R.id.track_item_time), rowText(all, 0, R.id.track_item_time).contains("20"));

        // A merged track and a collected (shared) part on the server show in the other two tabs.
        for (String kind : new String[]{"track_merged", "track_collected"}) {
            JsonObject rec = new JsonObject();
            rec.addProperty("traceid", CID + "_" + kind);
            rec.addProperty("sti", now() - 3000);
            // The merged record ends at now() - 600, the newer track's end, so its row ends at
            // 中关村; the collected one stops at now() - 2400, the older track's window, so its row
            // ends at 王府井.
            rec.addProperty("eti", kind.equals("track_merged") ? now() - 600 : now() - 2400);
            AppServer.state().list(kind, CID).add(rec);
        }
        // Switching tabs makes the merge fragment load the record just added.
        click(tracks, R.id.car_track_merge);
        ListView merged = list(tracks, R.id.merge_fragment);
        waitRows(merged, 1);
        waitAddress(merged, 0, R.id.end_place_tv, "中关村");
        assertTrue(rowText(merged, 0, R.id.track_mile), rowText(merged, 0, R.id.track_mile).matches(".*1\\d\\.\\d.*"));
        click(tracks, R.id.car_track_collect);
        ListView collected = list(tracks, R.id.collect_fragment);
        waitRows(collected, 1);
        waitAddress(collected, 0, R.id.end_place_tv, "王府井");
        // Only the tab picked last is shown; the all-tracks list stays in the layout but hidden.
        assertFalse(list(tracks, R.id.all_fragment).isShown());
        assertTrue(collected.isShown());
    }

    @Test
    public void replayATrackAndShareAPart() {
        withTwoTracks();
        ListView all = list(openTrackList(), R.id.all_fragment);
        waitRows(all, 2);
        TrackDetailActivity detail = openFirstTrack(all);
        BaiduMap map = map(detail);
        // The newer track is twenty minutes long and has 21 points, one a minute, matching the
        // "20" in the time field.
        assertEquals(21, first(map, Polyline.class).getPoints().size());
        assertEquals("20", text(detail, R.id.track_time_tv));
        String wholeMile = text(detail, R.id.track_mile_tv);

        // The range bar picks the second half: the line, the start and the figures follow.
        RangeBar bar = detail.findViewById(R.id.track_range_bar);
        // The thumbs take inclusive indices, so 10 to 20 keeps 11 points and ten minutes, which
        // the next two checks expect.
        bar.setThumbIndices(10, 20);
        idle();
        assertEquals(11, first(map, Polyline.class).getPoints().size());
        assertEquals("10", text(detail, R.id.track_time_tv));
        // Mileage is recomputed for the picked range, so it must differ from the whole track's
        // figure.
        assertFalse(wholeMile.equals(text(detail, R.id.track_mile_tv)));

        // Its driving events (one hard braking) show as markers.
        click(detail, R.id.drive_action_btn);
        waitFor("the driving event", () -> text(detail, R.id.drive_action_des).contains("1"));

        // Share the picked part: the server keeps it and the page link goes to other apps.
        click(detail, R.id.header_right_sub_icon);
        click(detail, R.id.header_right_icon);
        // The share is posted after a server call, so the started activity is polled for; it is a
        // chooser that wraps the send intent in EXTRA_INTENT.
        waitFor("the share", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/car/track/share/page/1"));
        JsonObject shared = AppServer.state().list("track_shares").get(0);
        // The track starts at now() - 1800 and index 10 lies 600 seconds in, one point a minute;
        // the tolerance of 1 allows for a second passing during the test.
        assertEquals(now() - 1800 + 600, shared.get("start").getAsLong(), 1);
        // Sharing also adds one record to the collected list on the server, which was empty in
        // this test.
        assertEquals(1, AppServer.state().list("track_collected", CID).size());
    }

    @Test
    public void previewAQuotedTrackAndOneDrivingEvent() {
        withTwoTracks();
        // The driving event kinds are fetched and stored first, since the marker title asserted
        // below ends with the kind's name.
        CommonDataWebService.getInstance().getPeldenoCarActionData(true, null);
        waitFor("the driving event kinds", () -> SharedPreferencesUtils.getPeldenoCarActionData(app()) != null);
        Intent intent = new Intent(app(), QuotePreviewTrackActivity.class);
        IntentExtra.setCarId(intent, CID);
        // A little wider than the first track's ten minutes: a second may have passed since it was driven.
        IntentExtra.setTraceStartTime(intent, now() - 3010);
        // The window brackets the older track: 620 seconds around its ten minutes, which the
        // 11-point line reflects.
        IntentExtra.setTraceEndTime(intent, now() - 2390);
        QuotePreviewTrackActivity preview = start(QuotePreviewTrackActivity.class, intent);
        waitFor("the quoted track", () -> count(map(preview), Polyline.class) == 1 && text(preview, R.id.end_place_tv).contains("王府井"));
        assertEquals(11, first(map(preview), Polyline.class).getPoints().size());

        DriveAction action = new DriveAction();
        action.id = CID + "_1";
        action.event = 2;
        // The event time of now() - 2880 falls inside the quoted track's window.
        action.time = now() - 2880;
        LatLng at = wgs(TIANANMEN);
        action.lat = at.latitude;
        action.lng = at.longitude;
        Intent one = new Intent(app(), BaseTrackActionActivity.class);
        IntentExtra.setCarId(one, CID);
        one.putExtra(IntentExtra.KEY_DRIVE_ACTION, action);
        BaseTrackActionActivity event = start(BaseTrackActionActivity.class, one);
        waitFor("the event marker", () -> count(map(event), Marker.class) == 1);
        Marker marker = first(map(event), Marker.class);
        // Event code 2 is expected to be titled with the hard-braking kind loaded at the start.
        assertTrue(marker.getTitle(), marker.getTitle().endsWith("急减速"));
        assertEquals(TIANANMEN[0], marker.getPosition().latitude, 1e-5);
    }

    @Test
    public void searchTracksByPlaceAndDate() {
        withTwoTracks();
        // A third, short drive at WAITAN gives a track that the search for 中关村 must leave out.
        drive(WAITAN, WAITAN, now() - 250, 3);
        TrackListActivity tracks = openTrackList();
        waitRows(list(tracks, R.id.all_fragment), 3);
        click(tracks, R.id.header_right_sub_icon);
        // With no keyword or date picked, the search cannot be submitted.
        assertFalse(tracks.findViewById(R.id.submit).isEnabled());

        click(tracks, R.id.track_search_key);
        SearchTrackActivity search = next(SearchTrackActivity.class);
        ((TextView) search.findViewById(R.id.search_input)).setText("中关村");
        RecyclerView suggestions = search.findViewById(R.id.search_list);
        waitFor("the suggestions", () -> suggestions.getAdapter().getItemCount() > 0);
        // Picking the first suggestion finishes the search screen, and giveBack hands its result
        // to the list screen.
        recyclerRow(suggestions, 0).performClick();
        idle();
        giveBack(search, tracks);
        assertEquals("中关村广场", text(tracks, R.id.track_search_key));

        // Only an end date: the start is three months before it.
        click(tracks, R.id.track_search_end_time);
        // Confirming the date sheet as it opens sets the end date without moving the wheels.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_done).performClick();
        click(tracks, R.id.submit);
        SearchResultActivity result = next(SearchResultActivity.class);
        ListView found = result.mListView.getRefreshListView();
        waitRows(found, 1);
        // The title carries the result count in brackets, so only the track ending at 中关村 matched.
        assertTrue(text(result, R.id.header_center_title).endsWith("(1)"));
        waitAddress(found, 0, R.id.end_place_tv, "中关村");
        clickRow(found, 0);
        next(TrackDetailActivity.class);
        // The recorded requests must include the search endpoint, so the result came from the
        // server and not from the loaded list.
        String query = AppServer.state().requests.toString();
        assertTrue(query, query.contains("/car/track/search"));
    }

    @Test
    public void renameATrack() {
        withTwoTracks();
        TrackListActivity tracks = openTrackList();
        ListView all = list(tracks, R.id.all_fragment);
        waitRows(all, 2);
        row(all, 0).findViewById(R.id.track_edit_name).performClick();
        EditTrackNameActivity edit = next(EditTrackNameActivity.class);
        ((TextView) edit.findViewById(R.id.edt_track_name)).setText("   ");
        click(edit, R.id.header_right_title);
        assertEquals(edit.getString(R.string.tips_please_input_track_name), toast());
        ((TextView) edit.findViewById(R.id.edt_track_name)).setText("回公司");
        click(edit, R.id.header_right_title);
        waitFor("the new name", edit::isFinishing);
        giveBack(edit, tracks);
        idle();
        // The returned name is shown in the row and saved on the server under the car's names
        // list.
        assertEquals("回公司", rowText(all, 0, R.id.track_name));
        assertEquals("回公司", AppServer.state().list("track_names", CID).get(0).get("name").getAsString());
    }

    @Test
    public void deleteATrack() {
        withTwoTracks();
        TrackListActivity tracks = openTrackList();
        ListView all = list(tracks, R.id.all_fragment);
        waitRows(all, 2);
        // The header's right icon opens an action sheet whose second entry starts deleting and
        // whose first starts merging, as the merge test uses it.
        click(tracks, R.id.header_right_icon);
        Dialog sheet = ShadowDialog.getLatestDialog();
        recyclerRow(sheet.findViewById(R.id.action_dialog_list), 1).performClick();
        idle();
        DeleteTrackActivity delete = next(DeleteTrackActivity.class);
        RecyclerView rows = delete.mRecyclerView.getRefreshableView();
        waitFor("the tracks to delete", () -> rows.getAdapter().getItemCount() == 2);
        recyclerRow(rows, 0).findViewById(R.id.track_delete_imb).performClick();
        // Tapping a row's delete button removes it from this screen's list once the deletion is
        // done.
        waitFor("the deletion", () -> rows.getAdapter().getItemCount() == 1);
        click(delete, R.id.header_right_title);
        giveBack(delete, tracks);
        waitRows(all, 1);
        // The newer track was deleted, so the one left ends at 王府井.
        waitAddress(all, 0, R.id.end_place_tv, "王府井");
    }

    @Test
    public void mergeTwoTracks() {
        withTwoTracks();
        drive(WAITAN, WAITAN, now() - 250, 3);
        TrackListActivity tracks = openTrackList();
        // After the WAITAN drive, row 0 is that newest track and rows 1 and 2 are the two older
        // ones.
        waitRows(list(tracks, R.id.all_fragment), 3);
        click(tracks, R.id.header_right_icon);
        recyclerRow(ShadowDialog.getLatestDialog().findViewById(R.id.action_dialog_list), 0).performClick();
        idle();
        SelectTrackActivity select = next(SelectTrackActivity.class);
        ListView rows = select.mRefreshListView.getRefreshListView();
        waitRows(rows, 3);
        // One picked is not enough; the two older ones next to each other are.
        row(rows, 1).findViewById(R.id.track_select).performClick();
        idle();
        // The confirm title cannot be tapped while fewer than two tracks are picked.
        assertFalse(select.findViewById(R.id.header_right_title).isClickable());
        row(rows, 2).findViewById(R.id.track_select).performClick();
        idle();
        click(select, R.id.header_right_title);
        TrackDetailActivity preview = next(TrackDetailActivity.class);
        waitFor("the preview", () -> count(map(preview), Polyline.class) == 1);
        // The preview joins both tracks' points: 11 from the older one and 21 from the newer one
        // make 32.
        assertEquals(32, first(map(preview), Polyline.class).getPoints().size());
        click(preview, R.id.header_right_title);
        // Confirming the preview saves the merge and closes it; each screen then hands its result
        // back to the one below.
        waitFor("the merge", preview::isFinishing);
        giveBack(preview, select);
        giveBack(select, tracks);
        ListView merged = list(tracks, R.id.merge_fragment);
        waitRows(merged, 1);
        List<JsonObject> onServer = AppServer.state().list("track_merged", CID);
        assertEquals(1, onServer.size());
        // The server's merged record lists both source tracks, and its row carries the new label.
        assertEquals(2, onServer.get(0).get("tracks").getAsJsonArray().size());
        assertEquals(View.VISIBLE, row(merged, 0).findViewById(R.id.new_label_img).getVisibility());
    }

    @Test
    public void keepTracksPrivateWithAPattern() {
        withTwoTracks();
        LockPatternActivity check = openTracks();
        waitFor("the password status", check::isFinishing);
        TrackPrivateDeclareActivity declare = next(TrackPrivateDeclareActivity.class);
        click(declare, R.id.track_pwd_set_btn);
        LockPatternActivity create = next(LockPatternActivity.class);
        // Three dots are fewer than the four the tip asks for, so nothing is kept.
        draw(create, 1, 2, 3);
        assertEquals(create.getString(R.string.lock_pattern_too_short, 4), text(create, R.id.lock_pattern_tip_text));
        draw(create, 1, 2, 3, 6, 9);
        // A second pattern that differs from the first is rejected as not the same.
        draw(create, 1, 4, 7, 8);
        assertEquals(create.getString(R.string.lock_pattern_not_same), text(create, R.id.lock_pattern_tip_text));
        draw(create, 1, 2, 3, 6, 9);
        // The same five dots drawn twice save the pattern, and the list opens after it.
        draw(create, 1, 2, 3, 6, 9);
        waitFor("the saved pattern", create::isFinishing);
        waitRows(list(next(TrackListActivity.class), R.id.all_fragment), 2);

        // Next time the pattern opens the list; a wrong one tells the tries left.
        LockPatternActivity lock = openTracks();
        // With a pattern now stored, the lock screen asks for the old pattern instead of
        // finishing.
        waitFor("the password status", () -> text(lock, R.id.lock_pattern_tip_text).equals(lock.getString(R.string.lock_pattern_draw_old)));
        draw(lock, 7, 8, 9, 6);
        // One wrong pattern leaves four tries, as the tip says.
        waitFor("the check", () -> text(lock, R.id.lock_pattern_tip_text).equals(lock.getString(R.string.lock_pattern_wrong, 4)));
        draw(lock, 1, 2, 3, 6, 9);
        waitFor("the check", lock::isFinishing);
        next(TrackListActivity.class);
    }

    @Test
    public void fiveWrongPatternsFreezeTheTracks() {
        withTwoTracks();
        JsonObject pattern = new JsonObject();
        // The server keeps the MD5 hex of the dots as digits, so dots 1, 2, 3, 6 and 9 are the
        // right pattern here.
        pattern.addProperty("password", org.apache.commons.codec.digest.DigestUtils.md5Hex("12369"));
        pattern.addProperty("status", 0);
        pattern.addProperty("fails", 0);
        AppServer.state().list("track_password", me.uid).add(pattern);
        LockPatternActivity lock = openTracks();
        waitFor("the password status", () -> text(lock, R.id.lock_pattern_tip_text).equals(lock.getString(R.string.lock_pattern_draw_old)));
        // Four wrong patterns count the tries down from 4 to 1; the fifth freezes the tracks.
        for (int left = 4; left > 0; left--) {
            String tip = lock.getString(R.string.lock_pattern_wrong, left);
            draw(lock, 7, 8, 9, 6);
            waitFor(tip, () -> text(lock, R.id.lock_pattern_tip_text).equals(tip));
        }
        draw(lock, 7, 8, 9, 6);
        waitFor("the freeze", () -> text(lock, R.id.lock_pattern_tip_text).equals(lock.getString(R.string.lock_pattern_frozen)));
        draw(lock, 1, 2, 3, 6, 9);
        // Once frozen, even the right pattern does not open the list.
        assertFalse(lock.isFinishing());
        // The test holds the same record the server keeps, so it sees the server set status 2 on
        // freezing.
        assertEquals(2, pattern.get("status").getAsInt());
    }

    @Test
    public void theListLoadsOlderTracksPageByPage() {
        withCar();
        for (int i = 0; i < 12; i++) {
            // Twelve drives 400 seconds apart, the newest starting 1000 seconds ago, fill more
            // than one page.
            drive(TIANANMEN, WANGFUJING, now() - 1000 - i * 400, 2);
        }
        TrackListActivity tracks = openTrackList();
        TrackListFragment f = (TrackListFragment) tracks.getFragmentManager().findFragmentById(R.id.all_fragment);
        ListView all = list(tracks, R.id.all_fragment);
        // The first load brings ten rows; the first pull-up adds the last two.
        waitFor("the first page", () -> rows(all) == 10);
        pullUp(f.mListView);
        waitFor("the next page", () -> rows(all) == 12);
        pullUp(f.mListView);
        // A further pull-up finds nothing more: a toast says so and the count stays at twelve.
        waitFor("the end", () -> tracks.getString(R.string.car_trace_no_more).equals(toast()));
        assertEquals(12, rows(all));
    }

    static void pullUp(PullToRefreshBase<?> list) {
        // Setting the end mode before setRefreshing makes the refresh count as a pull from the
        // bottom, which the list treats as loading the next page.
        list.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
        idle();
    }

    @Test
    public void addressesAreLookedUpOnceAndKept() {
        withTwoTracks();
        ListView all = list(openTrackList(), R.id.all_fragment);
        waitRows(all, 2);
        waitAddress(all, 0, R.id.end_place_tv, "中关村大街27号");
        // The map service now names the place differently; a drive from there to a little way on follows.
        int i = 0;
        // Throws IndexOutOfBoundsException if the place table has no entry of that name.
        while (!PlaceTable.PLACES.get(i).name.equals("中关村广场")) {
            i++;
        }
        PoiInfo old = PlaceTable.PLACES.get(i);
        try {
            // Same name and coordinates with a new street, so only a fresh lookup at that point
            // can return the new address.
            PlaceTable.PLACES.set(i, new PoiInfo(old.name, "北京市", "北京市", "海淀区", "中关村东路", "1号", "中关村",
                    ZHONGGUANCUN[0], ZHONGGUANCUN[1], "商场"));
            // The new drive starts where the newer track ended and runs 0.002 degrees further
            // north.
            drive(ZHONGGUANCUN, new double[]{ZHONGGUANCUN[0] + 0.002, ZHONGGUANCUN[1]}, now() - 200, 3);
            ListView again = list(openTrackList(), R.id.all_fragment);
            waitRows(again, 3);
            // A new point is looked up; a point seen before keeps the address it had.
            waitAddress(again, 0, R.id.end_place_tv, "中关村东路1号");
            // The new track's start was seen before as the last track's end, so it keeps the
            // address looked up then.
            waitAddress(again, 0, R.id.begin_place_tv, "中关村大街27号");
            assertEquals(rowText(again, 1, R.id.end_place_tv), rowText(again, 0, R.id.begin_place_tv));
        } finally {
            // The place table is shared and static, so the old entry goes back even when an
            // assertion fails.
            PlaceTable.PLACES.set(i, old);
        }
    }

    @Test
    public void pickingTwoTracksApartPicksTheOnesBetween() {
        withTwoTracks();
        drive(WAITAN, WAITAN, now() - 250, 3);
        TrackListActivity tracks = openTrackList();
        waitRows(list(tracks, R.id.all_fragment), 3);
        ActivityNav.car().startSelectTrackListForResult(tracks, CID, now(), 2065, null);
        SelectTrackActivity select = next(SelectTrackActivity.class);
        ListView rows = select.mRefreshListView.getRefreshListView();
        waitRows(rows, 3);
        // Picking rows 0 and 2 also picks row 1 between them, so the confirm title counts three
        // and can be tapped.
        row(rows, 0).findViewById(R.id.track_select).performClick();
        idle();
        row(rows, 2).findViewById(R.id.track_select).performClick();
        idle();
        assertEquals(select.getString(R.string.confirm) + "(3)", text(select, R.id.header_right_title));
        assertTrue(select.findViewById(R.id.header_right_title).isClickable());
    }

    @Test
    public void pullingDownShowsATrackEndedSinceTheListOpened() throws Exception {
        withTwoTracks();
        TrackListActivity tracks = openTrackList();
        TrackListFragment f = (TrackListFragment) tracks.getFragmentManager().findFragmentById(R.id.all_fragment);
        ListView all = list(tracks, R.id.all_fragment);
        waitRows(all, 2);
        // The sleeps move the clock past a second before and after the new drive, so it falls
        // after the list's load and before the pull.
        Thread.sleep(1100);
        drive(WAITAN, WAITAN, now() - 120, 3);
        Thread.sleep(1100);
        // The start mode makes the refresh a pull from the top, which reloads the newest tracks.
        f.mListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        f.mListView.setRefreshing();
        waitRows(all, 3);
    }

    @Test
    public void rowsEightToTenPickedAreMergedAsOneRun() {
        withCar();
        for (int i = 0; i < 12; i++) {
            drive(TIANANMEN, WANGFUJING, now() - 1000 - i * 400, 2);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startSelectTrackListForResult(host, CID, now(), 2065, null);
        SelectTrackActivity select = next(SelectTrackActivity.class);
        ListView rows = select.mRefreshListView.getRefreshListView();
        // Twelve tracks take two pages here as in the list: ten first, the rest after a pull-up.
        waitFor("the first page", () -> rows(rows) == 10);
        pullUp(select.mRefreshListView);
        waitFor("the next page", () -> rows(rows) == 12);
        for (int index : new int[]{8, 10}) {
            int position = index + rows.getHeaderViewsCount();
            // getView builds a fresh row view for the adapter position, headers included, whose
            // select button works even if that row is not laid out.
            rows.getAdapter().getView(position, null, rows).findViewById(R.id.track_select).performClick();
            idle();
        }
        // Rows 8 and 10 lie on different pages; picking both brings in row 9 between them, for
        // three, and confirming opens the merge preview.
        assertEquals(select.getString(R.string.confirm) + "(3)", text(select, R.id.header_right_title));
        click(select, R.id.header_right_title);
        next(TrackDetailActivity.class);
    }
}
