/*
 * Lets the user choose two licence images for a car, one per slot (original and copy), and upload
 * them. An upload button records the slot in mImageIndex and opens a take-photo or album chooser.
 * The result is scaled into a temp file for that slot, shown, and stored as that slot's path. The
 * header 'complete' button needs both paths: it uploads the original, uploads the copy from the
 * first success callback, and then sends both server paths with the car id.
 */
package cn.obnotra.iov.app.insure;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webapi.task.uploadDrivingLicenseTask;
import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class InsureInfoPerfectActivity extends BaseActivity {

    @BindView(R.id.driving_listense_copy)
    RoundedImageView mCopyImage;

    @BindView(R.id.driving_listense_original)
    RoundedImageView mOriginalImage;

    /**
     * The slot number also chooses the temp upload file. A value of 0 means no slot has been
     * picked yet, and setImagePath then stores nothing.
     */
    private static final int IMAGE_PATH_ORIGINAL_INDEX = 1;
    private static final int IMAGE_PATH_COPY_INDEX = 2;

    private String mOriginalImagePath;
    private String mCopyImagePath;
    /**
     * Server path returned for the original image, held until the copy's upload finishes.
     */
    private String mImgPathUrl;

    /**
     * Car id read from the launching intent and sent along with both server paths.
     */
    private String mCarId;

    private int mImageIndex = 0;

    private static final String STATE_IMAGE_INDEX = "image_index";

    private CommonActionDialog chooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored so that a camera or album result delivered to a recreated activity still
            // goes to the slot picked before the chooser opened.
            mImageIndex = savedInstanceState.getInt(STATE_IMAGE_INDEX, 0);
        }
        setContentView(R.layout.insure_info_perfect_activity);
        bindHeaderView();
        // Binding must come after setContentView so that the annotated views exist.
        ButterKnife.bind(mActivity);
        getIntentData();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_IMAGE_INDEX, mImageIndex);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.perfect_information));
        setPageInfoStatic();
        setRightTitle(getString(R.string.complete));

        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.original_upload_btn)
    void uploadOriginalImageClick() {
        mImageIndex = IMAGE_PATH_ORIGINAL_INDEX;
        setImageDialog();
    }

    @OnClick(R.id.copy_upload_btn)
    void uploadCopyImageClick() {
        mImageIndex = IMAGE_PATH_COPY_INDEX;
        setImageDialog();
    }

    @OnClick(R.id.header_right_title)
    void completeBtnClick() {
        // If neither image is set, a toast is shown. If both are set, the UI is blocked and the
        // two-step upload starts. If exactly one is set, an alert is built with
        // car_info_licence_plus when the original path is empty, otherwise with
        // car_info_licence_minus.
        if ((MyTextUtils.isEmpty(mOriginalImagePath)) && (MyTextUtils.isEmpty(mCopyImagePath))) {
            ToastUtils.show(mActivity, getString(R.string.chose_drive_license_for_premium));
        } else if ((!MyTextUtils.isEmpty(mOriginalImagePath)) && (!MyTextUtils.isEmpty(mCopyImagePath))) {
            mBlockDialog.show();
            uploadImage(mOriginalImagePath,false);
        } else {
            String content = getString(R.string.chose_drive_license_for_premium_contnet, MyTextUtils.isEmpty(mOriginalImagePath) ? getString(R.string.car_info_licence_plus) : getString(R.string.car_info_licence_minus));
            DialogUtils.showOkAlertDialog(mActivity, content);
        }
    }

    /**
     * isUploaded is false on the first call (original image) and true on the chained second call
     * (copy), so one callback class serves both steps. The block dialog stays up until the last
     * step ends.
     */
    private void uploadImage(String imagePath, final boolean isUploaded) {
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, imagePath, new UploadFileTaskCallback() {
            @Override
            public void onSuccess(String filePath) {
                if(!isUploaded) {
                    // The original's server path is kept in the field because the second upload's
                    // callback needs it for saveImagePath.
                    mImgPathUrl = filePath;
                    uploadImage(mCopyImagePath, true);
                } else {
                    saveImagePath(mImgPathUrl,filePath);
                }
            }

            @Override
            public void onFailure() {
                // A failure or a cancel at either step ends the chain, so saveImagePath is never
                // reached for a half-uploaded pair.
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public void onCancelled() {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public boolean acceptResp() {
                // Marks the response as wanted only while the activity is not destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * The parameters are the original's and the copy's server paths, in that order. The first one
     * shadows the field of the same name.
     */
    private void saveImagePath(String mImgPathUrl,String filePath) {
        CarWebService.getInstance().uploadDrivingLicense(true, mCarId, mImgPathUrl, filePath, new MyAppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(uploadDrivingLicenseTask.QueryParams qp, uploadDrivingLicenseTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // The dialog's button finishes the activity, which ends the flow after a
                // successful save.
                DialogUtils.showAlertDialog(mActivity, getString(R.string.tip), getString(R.string.car_info_licence_upload), getString(R.string.common_text_cancel), false, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(uploadDrivingLicenseTask.QueryParams qp, uploadDrivingLicenseTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void setImageDialog() {
        // The chooser is built once and reused. The slot is not captured here; setImagePath reads
        // mImageIndex when the result arrives.
        if(chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            chooseDialog.addDialogContent(fontColorList);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    switch (position) {
                        case 0: {
                            Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The photo is written to a fixed temp location, so the result handler
                            // reads that file and not the returned intent data.
                            takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
                            startActivityForResult(Intent.createChooser(takePicIntent, getString(R.string.select_use_photo_app)), 20121);
                            break;
                        }
                        case 1: {
                            Intent intentChoosePic = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(Intent.createChooser(intentChoosePic, getString(R.string.select_send_picture)), 20122);
                            break;
                        }
                        default: break;
                    }
                }
            });
        }
        chooseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match the ones the chooser used. Other codes and results that are not
        // OK change nothing.
        switch(requestCode) {
            // 拍照
            case 20121: {
                if(resultCode == RESULT_OK) {
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, TempFileProvider.TYPE_CAPTURE_IMAGE);
                    setImagePath(imgSrcPath);
                }
                break;
            }

            // 相册
            case 20122: {
                if (RESULT_OK == resultCode && data != null) {
                    String imgSrcPath = "";
                    Cursor cursor = null;
                    try {
                        Uri uri = data.getData();
                        // Queries the picked content uri with no projection and reads the string
                        // in column 1 of the first row as the file path. On any exception the path
                        // stays empty and is still passed to setImagePath.
                        cursor = mActivity.getContentResolver().query(uri, null, null, null, null);
                        cursor.moveToFirst();
                        int idx = 1;
                        imgSrcPath = cursor.getString(idx);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    setImagePath(imgSrcPath);
                }
                break;
            }
        }
    }

    /**
     * @param imgSrcPath 图片原地址
     */
    public void setImagePath(String imgSrcPath) {
        // The destination depends on mImageIndex, which also decides which field and view are
        // updated below.
        final String imgLocalPath = TempFileProvider.getTempFilePathForUploadImage(this, mImageIndex);
        try {
            // Path and preview change only when scaling returns true. Exceptions are printed and
            // not rethrown.
            if (ImageUtils.scaleImageByShortSide(this, imgSrcPath, imgLocalPath)) {
                switch(mImageIndex) {
                    case IMAGE_PATH_ORIGINAL_INDEX:
                        mOriginalImagePath = imgLocalPath;
                        mOriginalImage.setImageBitmap(BitmapFactory.decodeFile(imgLocalPath));
                        break;
                    case IMAGE_PATH_COPY_INDEX:
                        mCopyImagePath = imgLocalPath;
                        mCopyImage.setImageBitmap(BitmapFactory.decodeFile(imgLocalPath));
                        break;
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
