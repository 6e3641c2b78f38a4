/*
 * Lists the picture folders found through the media store so the user can choose one for the
 * picker that opened this page. loadFolders reads JPEG and PNG paths once in onCreate and fills
 * mFolders: first a row for the latest pictures, then one row per parent directory. FolderAdapter
 * shows those rows, with covers loaded by SDCardImageLoader. A row tap returns RESULT_REFRESH with
 * the folder, the header's cancel button and back both return RESULT_CANCEL, and the loader's
 * cache is cleared when the page is destroyed.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The folders that hold pictures, headed by the latest pictures. A tap sends the folder back to
 * the picker (ALBUM_RESULT_REFRESH with its directory and title); cancel or back closes the
 * picker (result 90).
 */
public class AlbumPathListActivity extends BaseActivity {

    /**
     * Result codes the caller receives: RESULT_REFRESH carries the chosen folder in its data,
     * RESULT_CANCEL carries none.
     */
    public static final int RESULT_REFRESH = 89;
    public static final int RESULT_CANCEL = 90;

    @BindView(R.id.id_pic_recyclerview)
    RecyclerView mRecyclerView;

    /** One row: directory (null for the latest pictures), title, cover path, picture count. */
    private static class Folder {
        String directory;
        String title;
        String cover;
        int count;
    }

    private final ArrayList<Folder> mFolders = new ArrayList<>();
    private SDCardImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_path_list_layout);
        bindHeaderView();
        ButterKnife.bind(this);
        ScreenUtils.initScreen(this);
        setPageInfoStatic();
        setHeaderTitle(R.string.title_album);
        setRightTitle(getString(R.string.cancel));
        // Thumbnails are decoded in RGB_565, at a quarter of the screen width on each side, which
        // keeps the covers small in memory.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565, ScreenUtils.getScreenW() / 4,
                ScreenUtils.getScreenW() / 4);
        loadFolders();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new FolderAdapter());
    }

    private void loadFolders() {
        // Clearing first lets loadFolders run again without duplicating rows.
        mFolders.clear();
        // LinkedHashMap keeps folders in the order their first picture is met, so the newest-first
        // walk puts the folder with the most recent picture first. Example: newest a/1.jpg, then
        // b/2.jpg, then a/3.jpg gives folder a (count 2, cover a/1.jpg) and then b (count 1),
        // while the latest row counts 3 with cover a/1.jpg.
        Map<String, Folder> byDir = new LinkedHashMap<>();
        Folder latest = new Folder();
        latest.title = getString(R.string.title_latest_pic);
        ContentResolver resolver = getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String mime = MediaStore.Images.Media.MIME_TYPE;
        // Only the file path is read, limited to the three image MIME types and sorted by
        // modification date in ascending order, which is why the walk below starts at the last
        // row.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA},
                mime + "=? or " + mime + "=? or " + mime + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null) {
            // Newest first, so each folder's cover is its newest picture.
            if (cursor.moveToLast()) {
                do {
                    String path = cursor.getString(0);
                    if (TextUtils.isEmpty(path)) {
                        // In a do-while, continue jumps to the moveToPrevious condition, so a row
                        // without a path is skipped but the walk goes on.
                        continue;
                    }
                    if (latest.cover == null) {
                        latest.cover = path;
                    }
                    latest.count++;
                    File parent = new File(path).getParentFile();
                    // A picture with no parent directory still counts among the latest pictures
                    // but belongs to no folder.
                    if (parent == null) {
                        continue;
                    }
                    Folder folder = byDir.get(parent.getAbsolutePath());
                    if (folder == null) {
                        folder = new Folder();
                        folder.directory = parent.getAbsolutePath();
                        folder.title = parent.getName();
                        folder.cover = path;
                        byDir.put(folder.directory, folder);
                    }
                    folder.count++;
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        // The latest pictures count at most the 100 the pickers show.
        latest.count = Math.min(latest.count, 100);
        mFolders.add(latest);
        mFolders.addAll(byDir.values());
    }

    private void onFolderClick(Folder folder) {
        Intent data = new Intent();
        data.putExtra(AlbumPickerActivity.INTENT_EXTRA_DIRECTORY, folder.directory);
        // The latest-pictures row sends both a null directory and a null title.
        data.putExtra(AlbumPickerActivity.INTENT_EXTRA_TITLE, folder.directory == null ? null : folder.title);
        setResult(RESULT_REFRESH, data);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @OnClick(R.id.header_right_title)
    void clickCancel() {
        setResult(RESULT_CANCEL);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back here replaces the default finish, so the caller gets RESULT_CANCEL rather
        // than RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mImageLoader.clearCache();
        super.onDestroy();
    }

    private class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            ImageView cover;
            TextView name;
            TextView count;

            Holder(View itemView) {
                super(itemView);
                cover = (ImageView) itemView.findViewById(R.id.album_path_cover);
                name = (TextView) itemView.findViewById(R.id.album_path_name);
                count = (TextView) itemView.findViewById(R.id.album_path_count);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_album_path_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Folder folder = mFolders.get(position);
            holder.name.setText(folder.title);
            holder.count.setText(getString(R.string.album_pic_count, folder.count));
            // Clearing first stops a recycled row from showing the previous folder's cover while
            // the new one loads, or at all when this folder has no cover.
            holder.cover.setImageDrawable(null);
            if (folder.cover != null) {
                holder.cover.setTag(folder.cover);
                mImageLoader.loadImage(folder.cover, holder.cover);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFolderClick(folder);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFolders.size();
        }
    }
}
