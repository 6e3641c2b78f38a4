/*
 * Lets the user photograph or pick a picture of a car licence, previews it and uploads it.
 * onCreate reads the car id, flow type, car entity and view status from the intent. The pick
 * dialog starts the camera screen or the album picker, and onActivityResult stores the chosen file
 * in mFilePath. Submitting checks that the file decodes, then uploads it. The returned URL is
 * either saved against mCarId, after which the screen finishes, or, in TYPE_ADD_CAR, placed on the
 * entity for the car-info completion screen, whose result returns through request 1009.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadCarLicenseTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CarLicenseCertifyActivity extends BaseActivity {

    /**
     * These must match the dialog row order. showImagesProcessDialog adds take-photo first
     * (position 0) and album second (position 1), so reordering the rows means changing these
     * values too.
     */
    private final int TYPE_TAKE_PHOTO = 0;
    private final int TYPE_ALBUM = 1;

    @BindView(R.id.car_license_pic)
    ImageView mCarLicensePicIv;
    @BindView(R.id.submit_certify)
    Button mSubmitBtn;
    @BindView(R.id.car_license_no_pic)
    TextView mNoPicLayout;

    private CommonActionDialog mChooseDialog;
    private String mType;
    private CarEntity mCarEntity;
    private String mCarId;
    /**
     * Local path of the picture to upload. Only onActivityResult sets it, and submitCrtify and
     * uploadImage read it. It stays null until a picture is chosen.
     */
    private String mFilePath;
    /**
     * Read from the intent and used only when passed on to the completion screen in TYPE_ADD_CAR.
     */
    private int mViewStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_license_certify);
        ButterKnife.bind(this);
        bindHeaderView();
        getIntentData();
        setLeftTitle();
        mBlockDialog = new BlockDialog(mActivity);
        // TYPE_ADD_CAR is a multi-step flow: the upload leads on to the car-info completion screen
        // rather than saving directly.
        if (CarLicenseIntroActivity.TYPE_ADD_CAR.equals(mType)) {
            mSubmitBtn.setText(getString(R.string.next_step));
        } else {
            mSubmitBtn.setText(getString(R.string.submit_authentication));
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mType = IntentExtra.getStartCarLicenseIntroActType(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);
        mViewStatus = IntentExtra.getViewStatus(intent);
    }

    @OnClick(R.id.add_car_license_pic_layout)
    void uploadPic() {
        showImagesProcessDialog();
    }

    private void showImagesProcessDialog() {
        // The row list is rebuilt on every call, while the dialog and its click listener are
        // created once and reused.
        final List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();
        mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
        mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
        if (mChooseDialog == null) {
            mChooseDialog = new CommonActionDialog(mActivity);
            mChooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mChooseDialog.dismiss();
                    switch (position) {
                        case TYPE_TAKE_PHOTO:
                            // 2031 and 9001 are the request codes onActivityResult switches on.
                            // The 2031 branch reads the picture from ImageUtils temp paths, not
                            // from the result intent.
                            startActivityForResult(new Intent(mActivity, CarLicenseTakePicActivity.class),
                                    2031);
                            break;

                        case TYPE_ALBUM:
                            Intent intent = new Intent(mActivity, SinglepickActivity.class);
                            intent.putExtra("previewPic", true);
                            startActivityForResult(intent, 9001);
                            break;

                        default:
                            break;
                    }
                }
            });
        }

        mChooseDialog.addDialogContent(mColorStrList);
        mChooseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 9001:
                // An album pick counts only with result code 91 and a PictureModel extra. Any
                // other result leaves the previous preview and mFilePath unchanged.
                if (resultCode == 91 && data != null) {
                    PictureModel model = data.getParcelableExtra("pictureModel");
                    if (model != null) {
                        File file = new File(model.getPicUrl());
                        // The preview is a thumbnail sized from 300 by 200 dp through
                        // ImageUtils.dip2px, while mFilePath points at the full file, so the
                        // upload sends the original. mFilePath is updated only if the thumbnail
                        // loads.
                        Bitmap bitmap = ImageUtils.getImageThumbnail(
                                mActivity,
                                file.getPath(),
                                ImageUtils.dip2px(mActivity, 300.0F),
                                ImageUtils.dip2px(mActivity, 200.0F),
                                ImageUtils.dip2px(mActivity, 300.0F),
                                ImageUtils.dip2px(mActivity, 200.0F));
                        if (bitmap != null) {
                            mCarLicensePicIv.setImageBitmap(bitmap);
                            mFilePath = Uri.fromFile(file).getPath();
                            ViewUtils.visible(mCarLicensePicIv);
                            ViewUtils.gone(mNoPicLayout);
                        }
                    }
                }
                break;

            case 2031:
                if (resultCode == Activity.RESULT_OK) {

                    // The temp path from the false argument becomes the upload path. The one from
                    // the true argument is decoded only for the preview. If that decode fails, the
                    // views still switch to the picture view.
                    File file = new File(ImageUtils.getCarLicenseImageTempFilePath(mActivity, false));
                    mFilePath = Uri.fromFile(file).getPath();
                    File fileCrop = new File(ImageUtils.getCarLicenseImageTempFilePath(mActivity, true));
                    Bitmap bitmap = BitmapFactory.decodeFile(fileCrop.getPath());
                    if (bitmap != null) {

                        mCarLicensePicIv.setImageBitmap(bitmap);
                    }

                    ViewUtils.visible(mCarLicensePicIv);
                    ViewUtils.gone(mNoPicLayout);
                }
                break;

            // 1009 is the completion screen started in TYPE_ADD_CAR. On RESULT_OK this screen
            // passes OK to its own caller and closes. On cancel it closes without setting a
            // result, so its caller sees RESULT_CANCELED. Any other code keeps it open.
            case 1009:
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.submit_certify)
    void submitCrtify() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24140402");
        if (CarLicenseIntroActivity.TYPE_ILLEGAL_QUERY.equals(mType)) {
            // Both events fire on every submit, valid picture or not. The second fires only in the
            // TYPE_ILLEGAL_QUERY flow.
            PeldenoStatsCommonAgent.onEvent(mActivity, "1260001001");
        }

        // The whole file is decoded only to check that it is a readable picture with non-zero
        // size. With no picture chosen, the toast asks for one. The bitmap is recycled right after
        // uploadImage starts, because the upload works from mFilePath, not from this bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            ToastUtils.showToast(mActivity, getString(R.string.no_car_license_pic_tip), false);
        } else {
            uploadImage();
            bitmap.recycle();
        }
    }

    private void uploadImage() {
        // The block dialog stays up through both the file upload and, outside TYPE_ADD_CAR, the
        // licence save. Each end path dismisses it.
        mBlockDialog.show();
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, mFilePath,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String uploadUrl) {
                        // In TYPE_ADD_CAR the URL is only stored on the entity handed to the next
                        // screen. It is not saved to the car here.
                        if (CarLicenseIntroActivity.TYPE_ADD_CAR.equals(mType)) {
                            mBlockDialog.dismiss();
                            // In this flow mCarEntity, read from the intent, must be set, because
                            // the URL is written onto it.
                            mCarEntity.setCarLicenseUrl(uploadUrl);
                            PageInfo pageInfo = new PageInfo();
                            pageInfo.setTitle(getString(R.string.certify_car_license));
                            pageInfo.setStaticTitle(1);
                            // Request code 1009 routes the completion screen's result back to the
                            // 1009 branch of onActivityResult.
                            ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity, mViewStatus,
                                    true, 1009, mCarEntity, pageInfo);
                        } else {
                            // Here the block dialog stays up. Each of saveImagePath's callbacks
                            // dismisses it.
                            saveImagePath(uploadUrl);
                        }
                    }

                    @Override
                    public void onFailure() {
                        mBlockDialog.dismiss();
                        if (CarLicenseIntroActivity.TYPE_ADD_CAR.equals(mType)) {
                            mCarEntity.setCarLicenseUrl("");
                        }
                        ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public void onCancelled() {
                        mBlockDialog.dismiss();
                        if (CarLicenseIntroActivity.TYPE_ADD_CAR.equals(mType)) {
                            mCarEntity.setCarLicenseUrl("");
                        }
                        ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are ignored once the activity is destroyed, so no callback
                        // touches the views or dialog of a dead activity.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void saveImagePath(String fileUrl) {
        // Stores the uploaded file URL against mCarId. Only the non-TYPE_ADD_CAR path reaches
        // this.
        CarWebService.getInstance().uploadCarLicense(true, mCarId, fileUrl,
                new MyAppServerTaskCallback<UploadCarLicenseTask.QueryParams,
                        UploadCarLicenseTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(UploadCarLicenseTask.QueryParams params,
                                          UploadCarLicenseTask.BodyJO body,
                                          AppServerResJO repsJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showToast(mActivity,
                                getString(R.string.car_license_upload_success), false);
                        // The screen closes one second after the success toast, reporting
                        // RESULT_OK to its caller.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(UploadCarLicenseTask.QueryParams params,
                                          UploadCarLicenseTask.BodyJO body,
                                          AppServerResJO repsJO) {
                        mBlockDialog.dismiss();
                        // A server-side failure shows a message built from the response object.
                        // onError, below, shows the generic upload-failure text.
                        ToastUtils.showFailure(mActivity, repsJO);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity,
                                getString(R.string.uploading_failure));
                    }
                });
    }
}
