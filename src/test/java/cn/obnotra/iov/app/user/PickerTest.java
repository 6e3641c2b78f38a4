/*
 * Drives the album pickers and the city picker through Robolectric as a user would, and checks
 * what each one hands back to its caller. A fake content provider, registered under the "media"
 * authority, answers every MediaStore query from a static list of paths. pictures() fills that
 * list with small files under the cache dir, so the album tests must call it before they start a
 * picker. The helpers lay RecyclerViews out at a fixed size so their view holders exist, and walk
 * the city ListView's headers and rows. Each test chains screens with next() and returnResult()
 * from UserTestCase.
 */
package cn.obnotra.iov.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.albumpicker.AlbumPathListActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.PictureChooseActivity;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.albumwidget.PicSelectView;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.city.ChooseCityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pickers other screens use. */
public class PickerTest extends UserTestCase {

    /** The phone's picture store, as MediaStore answers: the paths of its pictures, oldest first. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so it is shared by every provider instance and every test; query reads it on
         * each call, and pictures() clears it before refilling it.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection, arguments and sort order. It always returns one
         * DATA column with one row per path, in list order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : PATHS) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        /**
         * The remaining operations are inert: no type, nothing inserted, and zero rows deleted or
         * updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Pictures in the phone (files under the cache dir), oldest first; MediaStore lists them. */
    static void pictures(String... relativePaths) throws Exception {
        // PATHS is static, so it is cleared first; otherwise the previous test's pictures would
        // still be listed.
        Pictures.PATHS.clear();
        for (String r : relativePaths) {
            File f = new File(app().getCacheDir(), r);
            // Creates the folders in the relative path, such as DCIM/Camera, so that each picture
            // has a real parent directory.
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each file gets the bytes QRCodeTest.png returns for its relative path, so a real
                // file exists at every path the provider lists.
                out.write(QRCodeTest.png(r));
            }
            Pictures.PATHS.add(f.getAbsolutePath());
        }
        // Registered after PATHS is filled, under "media", the authority that MediaStore URIs use.
        Robolectric.setupContentProvider(Pictures.class, "media");
    }

    /**
     * Depth-first search in pre-order: the root itself is checked first, then each child subtree
     * in index order. The first match is returned, or null when no view in the tree has the type.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * A RecyclerView creates view holders only after it is measured and laid out. The width is
     * exactly 480 and the height at most 4000, and layout then uses the measured height.
     * findViewHolderForAdapterPosition returns null for any position that did not fit.
     */
    static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = (RecyclerView) a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    /**
     * The list is laid out again on every call, so holders reflect the current adapter, for
     * example after a folder switch. idle() lets the work posted by the click run before the
     * caller asserts.
     */
    static void tickPicture(AlbumPickerActivity picker, int position) {
        laidOut(picker, R.id.id_pic_recyclerview).findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.id_photo_select).performClick();
        idle();
    }

    /**
     * Results hold absolute cache-dir paths, so the tests compare bare file names.
     */
    static String name(PictureModel m) {
        return new File(m.getPicUrl()).getName();
    }

    @Test
    public void pickSeveralPhotosWithAPreviewAndFromAFolder() throws Exception {
        // Four pictures in two folders, with a limit of two picks.
        pictures("DCIM/Camera/c1.jpg", "DCIM/Camera/c2.jpg", "Pictures/Screenshots/s1.png", "DCIM/Camera/c3.jpg");
        Intent intent = new Intent(app(), AlbumPickerActivity.class);
        intent.putExtra(AlbumPickerActivity.INTENT_EXTRA_MAXPICK, 2);
        AlbumPickerActivity picker = start(AlbumPickerActivity.class, intent);
        RecyclerView grid = laidOut(picker, R.id.id_pic_recyclerview);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertFalse(picker.findViewById(R.id.id_submit).isEnabled());
        tickPicture(picker, 0);
        tickPicture(picker, 1);
        // This third tick goes past the limit of 2. The limit tip is toasted and the submit count
        // stays at 2.
        tickPicture(picker, 2);
        assertEquals(picker.getString(R.string.album_choose_tip, 2), toast());
        assertEquals(picker.getString(R.string.tv_submit_num, 2), text(picker, R.id.id_submit));

        // The preview opens on the first of the two chosen pictures. Tapping its select view there
        // drops one pick, so the count returns as 1.
        click(picker, R.id.btn_preview_pic);
        PictureChooseActivity preview = next(PictureChooseActivity.class);
        assertEquals("1/2", text(preview, R.id.header_center_title));
        find(preview.getWindow().getDecorView(), PicSelectView.class).performClick();
        click(preview, R.id.header_left_title);
        returnResult(picker, preview);
        assertEquals(picker.getString(R.string.tv_submit_num, 1), text(picker, R.id.id_submit));

        click(picker, R.id.header_left_title);
        AlbumPathListActivity folders = next(AlbumPathListActivity.class);
        RecyclerView rows = laidOut(folders, R.id.id_pic_recyclerview);
        // Three rows for two folders; the row at position 2 must be the Screenshots folder.
        assertEquals(3, rows.getAdapter().getItemCount());
        View screenshots = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Screenshots", ((TextView) screenshots.findViewById(R.id.album_path_name)).getText().toString());
        screenshots.performClick();
        returnResult(picker, folders);
        // After the folder is chosen, the grid holds only s1.png. The result below has just that
        // one picture, so the pick still left from the Camera folder is not returned.
        assertEquals(1, laidOut(picker, R.id.id_pic_recyclerview).getAdapter().getItemCount());
        tickPicture(picker, 0);
        click(picker, R.id.id_submit);
        assertTrue(picker.isFinishing());
        assertEquals(AlbumPickerActivity.ALBUM_RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<PictureModel> chosen = shadowOf(picker).getResultIntent()
                .getParcelableArrayListExtra(AlbumPickerActivity.INTENT_EXTRA_CHOOSE_LIST);
        assertEquals(1, chosen.size());
        assertEquals("s1.png", name(chosen.get(0)));
    }

    @Test
    public void pickOnePhotoWithItsPreview() throws Exception {
        pictures("DCIM/Camera/c1.jpg", "DCIM/Camera/c2.jpg");
        Intent intent = new Intent(app(), SinglepickActivity.class);
        // With previewPic set, tapping a photo opens the preview with its choose bar instead of
        // returning at once.
        intent.putExtra("previewPic", true);
        SinglepickActivity picker = start(SinglepickActivity.class, intent);
        // The assertion at the end expects position 0 to be c2.jpg, the last path given to
        // pictures().
        laidOut(picker, R.id.id_singlepic_recyclerview).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.singlephoto_wall_item_photo).performClick();
        idle();
        PictureChooseActivity preview = next(PictureChooseActivity.class);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.single_pic_choose_bottom_layout).getVisibility());
        click(preview, R.id.choose_btn);
        returnResult(picker, preview);
        assertTrue(picker.isFinishing());
        assertEquals(91, shadowOf(picker).getResultCode());
        PictureModel chosen = shadowOf(picker).getResultIntent().getParcelableExtra("pictureModel");
        assertEquals("c2.jpg", name(chosen));
    }

    /** Taps the city of this name in the picker's list of all cities. */
    static void chooseCityInList(ChooseCityActivity picker, String name) {
        // Scans every adapter position, headers included, and skips rows that are not a CityBean.
        // The click passes a null view and uses the position as the id. The test fails if no row
        // has the name.
        ListView list = (ListView) picker.findViewById(R.id.city_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CityBean && name.equals(((CityBean) item).city_name)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no city " + name);
    }

    /** The city grid of the list header titled title. */
    static GridView section(ChooseCityActivity picker, String title) {
        // Each header view is built anew with getView and a null convertView. A header counts only
        // if its title both matches and is visible. A null return means the section is absent,
        // which lets callers poll it in waitFor.
        ListView list = (ListView) picker.findViewById(R.id.city_list);
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View header = list.getAdapter().getView(i, null, list);
            TextView t = (TextView) header.findViewById(R.id.tv_location_type_title);
            if (title.equals(t.getText().toString()) && t.getVisibility() == View.VISIBLE) {
                return (GridView) header.findViewById(R.id.city_choose_grid_view);
            }
        }
        return null;
    }

    static void tapCity(GridView grid, int position) {
        // Builds a fresh cell for the position and clicks its flow_name child. This works only
        // because the click listener is attached inside getView.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.flow_name).performClick();
        idle();
    }

    /** The city picker as its callers open it (the profile's city row: a title, no car cities). */
    static ChooseCityActivity cityPicker() {
        // Opens the picker with request code 2057, the profile's city title and a null last
        // argument, and takes the activity that was started.
        ActivityNav.common().startSelectCityActivity(host(), 2057, app().getString(R.string.user_info_city), null);
        return next(ChooseCityActivity.class);
    }

    /**
     * The picker must finish with RESULT_OK, and both the name and the code must be readable
     * through IntentExtra.
     */
    static void assertChosen(ChooseCityActivity picker, String name, String code) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(name, IntentExtra.getCityName(shadowOf(picker).getResultIntent()));
        assertEquals(code, IntentExtra.getCityCode(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void chooseACityFromHotCitiesSearchOrTheList() {
        loggedIn("13800000031");
        ChooseCityActivity hot = cityPicker();
        // The hot cities arrive asynchronously, so the test polls until their header is visible.
        waitFor("the hot cities", () -> section(hot, hot.getString(R.string.hot_city)) != null);
        GridView hotCities = section(hot, hot.getString(R.string.hot_city));
        assertEquals(6, hotCities.getAdapter().getCount());
        tapCity(hotCities, 1);
        assertChosen(hot, "上海", "310100");

        ChooseCityActivity search = cityPicker();
        click(search, R.id.search_layout);
        type(search, R.id.search_input, "杭州");
        // Moves the main looper's clock on by 300 ms, so work posted with a delay up to that long
        // runs. The full list is then hidden behind the search results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, search.findViewById(R.id.city_list).getVisibility());
        clickItem((RecyclerView) search.findViewById(R.id.search_city_list), 0);
        assertChosen(search, "杭州", "330100");

        ChooseCityActivity list = cityPicker();
        ListView all = (ListView) list.findViewById(R.id.city_list);
        // Letter index rows are CityBean items too. This finds the first row whose name is "C",
        // and clicking it must leave the picker open.
        int letterC = -1;
        for (int i = 0; letterC < 0; i++) {
            Object item = all.getItemAtPosition(i);
            letterC = item instanceof CityBean && "C".equals(((CityBean) item).city_name) ? i : -1;
        }
        all.performItemClick(null, letterC, letterC);
        assertFalse(list.isFinishing());
        chooseCityInList(list, "重庆");
        assertChosen(list, "重庆", "500100");
    }
}
