/*
 * Reads the album's PhotosData from the intent and shows its paths in a grid. An anonymous
 * CommonAdapter loads each cell with the server-image options. A tap hands the same path array,
 * plus the tapped index, to the photo detail screen, so the viewer can page through the whole
 * album.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.Arrays;

/**
 * A public account's album: all its pictures in a grid; a picture opens full screen.
 */
public class PublicPhotoGridActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_photo_grid_activity);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.public_album));
        final BasePhotoViewActivity.PhotosData data = IntentExtra.getPhotosData(getIntent());
        // Missing data or a null path array gives an empty grid instead of a crash. The array is
        // final so the click listener below reuses it.
        final String[] paths = data == null || data.filePath == null ? new String[0] : data.filePath;
        GridView grid = (GridView) findViewById(R.id.public_photo_grid);
        grid.setAdapter(new CommonAdapter<String>(mActivity, R.layout.public_photo_grid_item, Arrays.asList(paths)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The grid item layout's root must be an ImageView for this cast.
                ImageView image = (ImageView) super.getView(position, convertView, parent);
                ImageLoaderHelper.displayImage(getItem(position), image, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh PhotosData is built on each tap, so currentItemIndex is the tapped cell;
                // tapping the third cell opens the viewer at index 2.
                BasePhotoViewActivity.PhotosData photos = new BasePhotoViewActivity.PhotosData();
                photos.filePath = paths;
                photos.currentItemIndex = position;
                ActivityNav.publicAccount().startPhotoDetailActivity(mActivity, photos, getPageInfo());
            }
        });
    }
}
