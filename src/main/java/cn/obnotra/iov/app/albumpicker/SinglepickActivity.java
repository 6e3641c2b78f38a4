/*
 * Shows a three-column grid of pictures for choosing one: either the newest images from the media
 * store or the image files in one folder. getSourceData refills mResourceList, which the
 * SinglePicAdapter displays by reference, so each reload after the adapter exists must be followed
 * by notifyDataSetChanged. A tap either returns the picked PictureModel to the caller or, when the
 * previewPic extra is set, opens PictureChooseActivity. The left header title and the back key
 * open AlbumPathListActivity to pick a folder, and results from both child screens come back
 * through onActivityResult.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.albumwidget.AlbumGridItemDecoration;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.ArrayList;

public class SinglepickActivity extends BaseActivity {
    /**
     * When this result code is received, the grid is reloaded from the directory and title extras
     * of the returned intent.
     */
    public static final int ALBUM_RESULT_REFRESH = 89;
    /**
     * Set when a picture is chosen here; when a child screen returns it, this screen closes as
     * well.
     */
    public static final int SINGLE_RESULT_REFRESH = 90;
    public static final int RESULT_REQUEST_SOURCE = 1;
    public static final String PICTURE_MODEL = "pictureModel";
    public static final String INTENT_EXTRA_DIRECTORY = "directory";/* 文件夹路径  */
    public static final String INTENT_EXTRA_TITLE = "title";/* 传递标题  */
    /**
     * When this is null or empty, the newest media-store images are shown; otherwise it is the
     * folder path whose files are listed.
     */
    private String mFileDirectory = null;
    private ArrayList<PictureModel> mResourceList = new ArrayList<>();
    private SinglePicAdapter mSingleAdapter;
    @BindView(R.id.id_singlepic_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.header_left_title)
    TextView mHeadLeftView;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlepick);
        bindHeaderView();
        ButterKnife.bind(this);
        ScreenUtils.initScreen(this);
        setPageInfoStatic();
        mHeadLeftView.setText(R.string.title_album);
        // mTitle is set only by refreshAllViews, so on first creation this shows the
        // latest-pictures title.
        if (TextUtils.isEmpty(mTitle)) {
            setHeaderTitle(R.string.title_latest_pic);
        } else {
            setHeaderTitle(mTitle);
        }
        setRightTitle(getResources().getString(R.string.cancel));
        final boolean previewPic = getIntent().getBooleanExtra("previewPic", false);
        // Fills the list before the adapter is built, so no notify call is needed here.
        getSourceData();
        mSingleAdapter = new SinglePicAdapter(this, mResourceList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mSingleAdapter);
        mRecyclerView.addItemDecoration(new AlbumGridItemDecoration(getResources().getDimensionPixelSize(R.dimen.divider_size)));
        mSingleAdapter.setOnItemClick(new SinglePicAdapter.SinglePickerItemClickListener() {
            @Override
            public void onPicClick(int position, PictureModel picModel) {
                // Passes the whole current list, the tapped path and a pick limit of 1, and waits
                // for a result under RESULT_REQUEST_SOURCE.
                if (previewPic) {
                    Intent intent = new Intent(mActivity, PictureChooseActivity.class);
                    intent.putParcelableArrayListExtra("list", mResourceList);
                    intent.putExtra("filePath", picModel.getPicUrl());
                    intent.putExtra("maxpicknum", 1);
                    intent.putExtra("previewPic", true);
                    startActivityForResult(intent, RESULT_REQUEST_SOURCE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // Returns the model both as an extra and as intent data parsed from its path,
                    // then closes through onBackBtnClick.
                    Intent data = new Intent();
                    data.putExtra(PICTURE_MODEL, picModel);
                    data.setData(Uri.parse(picModel.getPicUrl()));
                    setResult(SINGLE_RESULT_REFRESH, data);
                    onBackBtnClick();
                }
            }
        });

    }

    @OnClick(R.id.header_left_title)
    void clickLeftBtn() {
        Intent intent = new Intent(mActivity, AlbumPathListActivity.class);
        intent.putExtra("number", 1);
        startActivityForResult(intent, RESULT_REQUEST_SOURCE);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen; like the left header title, it opens the folder list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickLeftBtn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.header_right_title)
    void clickCancel() {
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, and both child screens are started with the same
        // request code; any other code, including a cancel, leaves this screen as it is.
        switch (resultCode) {
            case ALBUM_RESULT_REFRESH:
                refreshAllViews(data);
                break;
            case SINGLE_RESULT_REFRESH:
                onBackBtnClick();
                break;
            case AlbumPickerActivity.ALBUM_RESULT_OK:
                // Forwards the child's result and data unchanged to this screen's caller, then
                // closes.
                setResult(AlbumPickerActivity.ALBUM_RESULT_OK, data);
                onBackBtnClick();
                break;
        }
    }

    private void refreshAllViews(Intent data) {
        // A null intent leaves the directory, the title and the grid unchanged.
        if (data != null) {
            mFileDirectory = data.getStringExtra(INTENT_EXTRA_DIRECTORY);
            mTitle = data.getStringExtra(INTENT_EXTRA_TITLE);
            // Reloads into the same list object the adapter holds, so notifyDataSetChanged alone
            // redraws the grid.
            getSourceData();
            if (TextUtils.isEmpty(mTitle)) {
                setHeaderTitle(R.string.title_latest_pic);
            } else {
                setHeaderTitle(mTitle);
            }
            mSingleAdapter.notifyDataSetChanged();

        }
    }

    private void getSourceData() {
        // The list is cleared first, so an empty or failed lookup shows an empty grid rather than
        // the old pictures.
        mResourceList.clear();
        ArrayList<PictureModel> list = null;
        if (TextUtils.isEmpty(mFileDirectory)) {
            // Only up to 100 of the most recently modified images are loaded.
            list = getLatestImagePaths(100);
        } else {
            list = getImageListByFolder();
        }
        if (list != null) {
            mResourceList.addAll(list);
        }
    }

    /**
     * @param maxCount the num of the max result
     * @return return a list, or null if there is none
     */
    private ArrayList<PictureModel> getLatestImagePaths(int maxCount) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;
        String key_DATA = MediaStore.Images.Media.DATA;
        ContentResolver mContentResolver = getContentResolver();

        // Rows are sorted by DATE_MODIFIED ascending, so the cursor is walked from the last row
        // backwards to list the newest first.
        Cursor cursor = mContentResolver.query(mImageUri, new String[]{key_DATA},
                key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);

        ArrayList<PictureModel> latestImagePaths = null;
        if (cursor != null) {
            // When the query returns no rows, latestImagePaths stays null, and getSourceData
            // treats that as no pictures.
            if (cursor.moveToLast()) {
                latestImagePaths = new ArrayList<>();
                while (true) {
                    String path = cursor.getString(0);

                    // Rows with an empty path are skipped and do not count toward maxCount.
                    if (!TextUtils.isEmpty(path)) {
                        latestImagePaths.add(new PictureModel(path, false));
                    }
                    // Stops once maxCount entries are collected or the first row has been read.
                    // For example, with 250 non-empty rows and maxCount 100, rows 249 down to 150
                    // are added.
                    if (latestImagePaths.size() < maxCount && cursor.moveToPrevious()) {
                        continue;
                    }
                    break;
                }
            }
            cursor.close();
        }
        return latestImagePaths;
    }

    private ArrayList<PictureModel> getImageListByFolder() {
        File folder = new File(mFileDirectory);
        // list() returns null when the path is not a directory or cannot be read; that case and an
        // empty folder both return null.
        String[] allFileNames = folder.list();
        ArrayList<PictureModel> list = null;
        if (allFileNames == null || allFileNames.length == 0) {
            return null;
        }
        list = new ArrayList<>();
        // Walks the names from last to first, so the result reverses whatever order File.list
        // returned.
        for (int i = allFileNames.length - 1; i >= 0; i--) {
            if (isImage(allFileNames[i])) {
                String filePath = mFileDirectory + File.separator + allFileNames[i];
                list.add(new PictureModel(filePath, false));
            }
        }
        return list;
    }

    public boolean isImage(String fileName) {
        // The suffix check is case-sensitive, so names ending in .JPG or .PNG are left out.
        return fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")
                || fileName.endsWith(".png");
    }
}
