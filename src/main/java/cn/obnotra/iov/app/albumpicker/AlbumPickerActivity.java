/*
 * Lets the user pick up to a set number of images and return them to the caller. The starting
 * intent gives an optional folder, a maximum and a title. With no folder it lists up to 100 of the
 * most recently modified JPEG or PNG images from MediaStore; with a folder it lists the image
 * files in it. Selections flow from the grid adapter into mChoosedList, and PictureChooseActivity
 * sends back updated lists that are merged here. Result codes from child screens can reload
 * everything, cancel, or pass an OK result up to this activity's caller.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

public class AlbumPickerActivity extends BaseActivity {

	/**
	 * Custom result codes exchanged with child screens and the caller; onActivityResult checks
	 * these before the request code.
	 */
	public static final int ALBUM_RESULT_CANCEL = 90;// 返回取消
	public static final int ALBUM_RESULT_OK = 91;// 返回确定
	public static final int ALBUM_RESULT_REFRESH = 89;// 重新刷新界面


	public static final String INTENT_EXTRA_CHOOSE_LIST = "chooselist";// 图片选择的需要返回的picpath list
	public static final String INTENT_EXTRA_DIRECTORY = "directory";// 传入文件路径，直接返回文件夹下的照片，如果不传入，则返回最新的照片
	public static final String INTENT_EXTRA_MAXPICK = "maxpicknum";// 传入最大可选图片张数
	public static final String INTENT_EXTRA_TITLE = "title";// 图片选择器的标题

	private static final int RESULT_REQUESTCODE_PREVIEW = 0;// 预览页面返回选择图片
	private static final int RESULT_REQUEST_SOURCE = 1;// 图片详情页面选择图片
	private static final int RESULT_REQUEST_ALBUMLIST = 2;// 相册文件夹选择

	/**
	 * The models currently marked as chosen; onChooseClick may replace it with the list the
	 * adapter reports.
	 */
	private ArrayList<PictureModel> mChoosedList = new ArrayList<PictureModel>();// 选择图片list
	/**
	 * Passed to the adapter at creation and afterwards refilled in place with clear and addAll
	 * rather than reassigned.
	 */
	private ArrayList<PictureModel> mSourceList = new ArrayList<PictureModel>();

	private String mTitle;
	private String mFileDirectory;
	private int mMaxChooseNum;

	@BindView(R.id.btn_preview_pic)
	TextView mPreviewTV;

	@BindView(R.id.id_submit)
	Button mSubmitTV;

	@BindView(R.id.header_left_title)
	TextView mHeadLeftView;

	@BindView(R.id.id_pic_recyclerview)
	RecyclerView mRecyclerView;

	private AlbumPickerAdapter mAdapter;

	private ColorStateList mPreviewDefaultColors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.album_picker_layout);
		ButterKnife.bind(this);
		// Saved so refreshBottom can restore the preview text's original colors once nothing is
		// selected.
		mPreviewDefaultColors = mPreviewTV.getTextColors();
		ScreenUtils.initScreen(this);
		setPageInfoStatic();

		mHeadLeftView.setText(R.string.title_album);
		bindHeaderView();
		// The title extra has not been read yet at this point; refreshAllViews below sets the
		// header title again from the intent.
		if (TextUtils.isEmpty(mTitle)) {
			setHeaderTitle(R.string.title_latest_pic);
		} else {
			setHeaderTitle(mTitle);
		}
		setRightTitle(getResources().getString(R.string.cancel));
		mHeadLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickLeftBtn();
			}
		});

		mAdapter = new AlbumPickerAdapter(this, mSourceList);
		// Four columns per grid row.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
		AlbumGridItemDecoration decoration = new AlbumGridItemDecoration(
				getResources().getDimensionPixelSize(R.dimen.divider_size));
		mRecyclerView.addItemDecoration(decoration);

		mAdapter.setOnItemClick(new AlbumPickerAdapter.AlbumPickerItemClickListener() {
			@Override
			public void onChooseClick(int position, PictureModel picModel, ArrayList<PictureModel> choosedList) {
				mChoosedList = choosedList;
				refreshBottom();
			}

			@Override
			public void onPicClick(int position, PictureModel picModel) {
				// Opens the single-picture screen over the whole source list, starting at the
				// tapped file; its answer arrives under RESULT_REQUEST_SOURCE.
				Intent intent = new Intent(mActivity, PictureChooseActivity.class);
				intent.putParcelableArrayListExtra("list", mSourceList);
				intent.putExtra("filePath", picModel.getPicUrl());
				intent.putExtra(INTENT_EXTRA_MAXPICK, mMaxChooseNum);
				startActivityForResult(intent, RESULT_REQUEST_SOURCE);
				AlbumPickerActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// The adapter must exist first because refreshAllViews configures it and then notifies it.
		refreshAllViews(getIntent());
	}

	@Override
	protected void onDestroy() {
		// 清理缓存
		if (mAdapter != null) {
			mAdapter.clearAll();
		}
		super.onDestroy();
	}

	private void refreshAllViews(Intent data) {
		if (data != null) {
			mFileDirectory = data.getStringExtra(INTENT_EXTRA_DIRECTORY);
			// Defaults to 9 when the intent carries no maximum.
			mMaxChooseNum = data.getIntExtra(INTENT_EXTRA_MAXPICK, 9);
			mAdapter.setMaxChoosePic(mMaxChooseNum);
			mTitle = data.getStringExtra(INTENT_EXTRA_TITLE);
			if (TextUtils.isEmpty(mTitle)) {
				setHeaderTitle(R.string.title_latest_pic);
			} else {
				setHeaderTitle(mTitle);
			}
			// Loading clears the selection, so refreshBottom afterwards returns the submit button
			// to its disabled state.
			getSourceData();
			refreshBottom();
			mAdapter.notifyDataSetChanged();
		}
	}

	private void getSourceData() {
		mSourceList.clear();
		mChoosedList.clear();
		ArrayList<PictureModel> tempList;
		if (TextUtils.isEmpty(mFileDirectory)) {
			tempList = getLatestImagePaths(100);
		} else {
			tempList = getImageListByFolder();
		}
		// Either loader returns null when nothing is found or the query gives no cursor, leaving
		// an empty grid.
		if (tempList != null) {
			mSourceList.addAll(tempList);
		}
	}

	private void refreshBottom() {
		// Example: with 3 chosen, submit shows the count string formatted with 3 and is enabled;
		// with none, it shows confirm and is disabled.
		if (mChoosedList == null || mChoosedList.isEmpty()) {
			mSubmitTV.setText(getString(R.string.confirm));
			mSubmitTV.setEnabled(false);
			mPreviewTV.setTextColor(mPreviewDefaultColors);
		} else {
			mSubmitTV.setText(getString(R.string.tv_submit_num, mChoosedList.size()));
			mSubmitTV.setEnabled(true);
			mPreviewTV.setTextColor(getResources().getColor(R.color.preview_select));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes are handled first, so a refresh, cancel or OK from any child screen applies
		// whichever request started it.
		switch (resultCode) {
		case ALBUM_RESULT_REFRESH:
			refreshAllViews(data);
			return;
		case ALBUM_RESULT_CANCEL:
			onBackBtnClick();
			return;
		case ALBUM_RESULT_OK:
			// Passes the child's data on unchanged as this activity's own OK result, then leaves
			// through onBackBtnClick.
			setResult(ALBUM_RESULT_OK, data);
			onBackBtnClick();
			return;
		}
		// Any other result without data, such as a plain back press from the child, changes
		// nothing.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case RESULT_REQUESTCODE_PREVIEW:
			ArrayList<PictureModel> tempList = data.getParcelableArrayListExtra("list");
			dealPreviewData(tempList);
			mAdapter.notifyDataSetChanged();
			refreshBottom();
			break;
		case RESULT_REQUEST_SOURCE:
			ArrayList<PictureModel> sourceList = data.getParcelableArrayListExtra("list");
			dealScourcData(sourceList);
			mAdapter.notifyDataSetChanged();
			refreshBottom();
			break;
		// A folder-list answer with any other result code is ignored.
		case RESULT_REQUEST_ALBUMLIST:
		default:
			break;
		}

	}

	/**
	 * Replaces the source list with the child's returned list and rebuilds the selection from each
	 * model's chosen flag; a null list leaves both untouched. Example: 5 returned models with 2
	 * chosen give 5 grid items and 2 selections.
	 */
	private void dealScourcData(ArrayList<PictureModel> tempList) {
		if(tempList != null){
			mSourceList.clear();
			mChoosedList.clear();
			for(PictureModel model:tempList){
				mSourceList.add(model);
				if(model != null && model.isChoosed()){
					mChoosedList.add(model);
				}
			}
		}
	}

	/**
	 * Only removes selections: each returned model that is no longer chosen is matched by path
	 * against the current selection, and the first match is unchecked and removed. Breaking right
	 * after the remove stops iterating the list just modified.
	 */
	private void dealPreviewData(ArrayList<PictureModel> list) {
		if (list != null && !list.isEmpty()) {
			for (PictureModel model : list) {
				if (model != null && !TextUtils.isEmpty(model.getPicUrl()) && !model.isChoosed()) {
					for (PictureModel picModel : mChoosedList) {
						if (model != null && !TextUtils.isEmpty(picModel.getPicUrl())
								&& model.getPicUrl().equals(picModel.getPicUrl())) {
							picModel.setIsChoosed(false);
							mChoosedList.remove(picModel);
							break;
						}
					}
				}
			}
		}

	}

	@OnClick(R.id.id_submit)
	void submitPic() {
		// With nothing chosen the tap does nothing; refreshBottom also keeps the button disabled
		// in that state.
		if (mChoosedList != null && !mChoosedList.isEmpty()) {
			Intent data = new Intent();
			data.putParcelableArrayListExtra(INTENT_EXTRA_CHOOSE_LIST, mChoosedList);
			setResult(ALBUM_RESULT_OK, data);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			finish();
		}
	}

	@OnClick(R.id.header_right_title)
	void clickCancel() {
		onBackBtnClick();
	}

	@OnClick(R.id.btn_preview_pic)
	void clickPreview() {
		if (mChoosedList != null && !mChoosedList.isEmpty()) {
			Intent intent = new Intent(mActivity, PictureChooseActivity.class);
			intent.putParcelableArrayListExtra("list", mChoosedList);
			intent.putExtra(INTENT_EXTRA_MAXPICK, mMaxChooseNum);
			startActivityForResult(intent, RESULT_REQUESTCODE_PREVIEW);
		}
	}

	@OnClick(R.id.header_left_title)
	void clickLeftBtn() {
		Intent intent = new Intent(mActivity, AlbumPathListActivity.class);
		intent.putExtra("number", 2);
		startActivityForResult(intent, RESULT_REQUEST_ALBUMLIST);
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back opens the folder list instead of closing, the same as tapping the left header
		// title.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clickLeftBtn();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 获取最新maxCount个照片
	 */
	private ArrayList<PictureModel> getLatestImagePaths(int maxCount) {
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;
		String key_DATA = MediaStore.Images.ImageColumns.DATA;

		// 获取图片
		ArrayList<PictureModel> latestImagePaths = null;
		ContentResolver mContentResolver = getContentResolver();
		// Fetches only the file path column of JPEG and PNG rows, sorted by modification date in
		// ascending order.
		Cursor mCursor = mContentResolver.query(mImageUri, new String[] { key_DATA }, key_MIME_TYPE + "=? or "
				+ key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?", new String[] { "image/jpg", "image/jpeg",
				"image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
		if (mCursor == null) {
			return null;
		}

		// Walking from the last row backwards yields the newest first; an empty result returns
		// null rather than an empty list.
		if (mCursor.moveToLast()) {
			latestImagePaths = new ArrayList<PictureModel>();
			do {
				String path = mCursor.getString(0);
				if (!TextUtils.isEmpty(path)) {
					PictureModel m = new PictureModel(path, false);
					latestImagePaths.add(m);

				}
				// Checked after each row, so rows with empty paths do not count toward the limit.
				if (latestImagePaths.size() >= maxCount) {
					break;
				}
			} while (mCursor.moveToPrevious());
		}

		mCursor.close();

		return latestImagePaths;
	}

	private ArrayList<PictureModel> getImageListByFolder() {
		ArrayList<PictureModel> latestImagePaths = null;
		File folder = new File(mFileDirectory);
		// list returns null when the path is not a readable directory; names are then taken in
		// reverse of the order list returns.
		String[] filePaths = folder.list();
		if (filePaths != null && filePaths.length != 0) {
			latestImagePaths = new ArrayList<PictureModel>();
			for (int i = filePaths.length - 1; i >= 0; i--) {
				String name = filePaths[i];
				if (isImage(name)) {
					String path = mFileDirectory + File.separator + name;
					PictureModel m = new PictureModel(path, false);
					latestImagePaths.add(m);
				} else {
					continue;
				}
			}
		}
		return latestImagePaths;
	}

	public boolean isImage(String filename) {
		boolean bool = false;
		// A case-sensitive suffix match, so a name ending in .JPG is not treated as an image.
		if (filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png")) {
			bool = true;
		} else {
			bool = false;
		}
		return bool;
	}

}
