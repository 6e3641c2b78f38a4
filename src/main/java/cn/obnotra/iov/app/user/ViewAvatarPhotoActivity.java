/*
 * Full-screen viewer for one photo. It reads a photo path and a fallback drawable id from the
 * launching intent, then loads the path asynchronously through the image loader. The result shows
 * in a zoomable photo view, or the drawable shows when the path is empty, or a fail view shows on
 * error. Tapping the photo or the mask closes the screen. The function button appears only after a
 * real bitmap loads; it opens a dialog, built once, that saves that bitmap and, when a QR code can
 * be decoded from it, offers to act on the code. mBitmap is the state shared between loading and
 * the dialog.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewAvatarPhotoActivity extends BaseActivity {

    /**
     * Extra keys read in getIntentData; a missing drawable id falls back to 0 there.
     */
    public static final String INTENT_EXTRA_PHOTO_PATH = "photoPath";
    public static final String INTENT_EXTRA_DRAWABLE_ID = "drawableId";

    @BindView(R.id.fail_view)
    View mFailView;

    @BindView(R.id.loading)
    View mLoadingView;

    @BindView(R.id.click_mask_view)
    View mClickMaskView;

    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    @BindView(R.id.func_btn)
    View mFuncBtn;

    /**
     * Resource id decoded by showImage when no photo path was supplied.
     */
    private int mDrawable;

    private String mPhotoPath;

    /**
     * Set only when the loader delivers a bitmap; it stays null while the fallback drawable is
     * shown, and the dialog saves and decodes this value.
     */
    private Bitmap mBitmap = null;

    /**
     * Created on the first button click and reused, so its items reflect the QR decode of mBitmap
     * at that moment.
     */
    private CommonActionDialog mFuncBtnDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView so the layout is laid out full-screen
        // from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_avatar_photo);
        // Binding must precede initView, which reads every bound view.
        ButterKnife.bind(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mPhotoPath = intent.getStringExtra(INTENT_EXTRA_PHOTO_PATH);
        mDrawable = intent.getIntExtra(INTENT_EXTRA_DRAWABLE_ID, 0);
    }

    private void initView() {
        // Every state view starts hidden; each branch below then reveals only the views for its
        // own state.
        ViewUtils.gone(mLoadingView, mClickMaskView, mFailView, mPhotoView, mFuncBtn);

        // An empty path skips the loader and goes straight to the drawable fallback, so loading
        // and mask views stay hidden.
        if (MyTextUtils.isEmpty(mPhotoPath)) {
            showImage(null);
        } else {
            // The mask is shown while loading so a tap can close the screen before the image
            // arrives.
            ViewUtils.visible(mLoadingView, mClickMaskView);
            ImageLoaderHelper.loadImage(mPhotoPath, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    showFailView();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    showImage(bitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * A null bitmap shows the drawable fallback with zoom off and no function button. A loaded
     * bitmap enables zoom and the button. Any error, including OutOfMemoryError, is logged and
     * the fail view is shown in place of the photo.
     */
    private void showImage(Bitmap bitmap) {
        try {
            Bitmap imgBitmap;
            if (bitmap == null) {
                //没有图片时显示默认图片
                ViewUtils.gone(mFuncBtn);
                imgBitmap = BitmapFactory.decodeResource(mActivity.getResources(), mDrawable);
                mPhotoView.enableImageTransforms(false);
            } else {
                ViewUtils.visible(mFuncBtn);
                imgBitmap = bitmap;
                mBitmap = bitmap;
                mPhotoView.enableImageTransforms(true);
            }
            mPhotoView.bindPhoto(imgBitmap);
            ViewUtils.visible(mPhotoView);
            ViewUtils.gone(mLoadingView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            showFailView();
        } catch (Exception e) {
            e.printStackTrace();
            showFailView();
        }
    }

    private void showFailView() {
        // The mask is shown with the fail view so the screen can still be dismissed by tapping.
        ViewUtils.visible(mFailView, mClickMaskView);
        ViewUtils.gone(mLoadingView, mPhotoView);
    }

    @OnClick(R.id.click_mask_view)
    void onMaskViewClick() {
        onTapScreen();
    }

    @OnClick(R.id.photo_view)
    void onAvatarViewClick() {
        onTapScreen();
    }

    /**
     * Every tap on the mask or the photo ends up here and closes the screen.
     */
    private void onTapScreen() {
        finish();
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    private void showFuncBtnDialog() {
        if (mFuncBtnDialog == null) {
            mFuncBtnDialog = new CommonActionDialog(mActivity);
            final List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
            fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.save)));
            // Decoding happens once, when the dialog is built; qrcode is final so the click
            // listener below can use it.
            final String qrcode = QRCodeUtils.decodeQRCodeBitmap(mBitmap);
            // The second item is added only for a non-blank result, so position 1 can only be
            // clicked when a code was found.
            if (MyTextUtils.isNotBlank(qrcode)) {
                fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.decode_qrcode)));
            }
            mFuncBtnDialog.addDialogContent(fontColors);
            mFuncBtnDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mFuncBtnDialog.dismiss();
                    // Positions follow the order items were added: 0 is save, 1 is the QR action.
                    switch (position) {
                        case 0: {
                            String targetDirPath = LocalFliePathConfig.getAvatarImageSaveFilePath();
                            boolean saveFlag = FileUtils.saveBitmapToFile(mBitmap, targetDirPath);
                            if (saveFlag) {
                                ToastUtils.showToast(mActivity, getString(R.string.picture_save_to, targetDirPath), true);

                                // 发送广播，通知图库更新
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(targetDirPath));
                                intent.setData(uri);
                                mActivity.sendBroadcast(intent);
                            } else {
                                ToastUtils.showToast(mActivity, getString(R.string.save_picture_fail), false);
                            }
                            break;
                        }
                        case 1:
                            // A stats event is recorded before the decoded text is passed on.
                            PeldenoStatsCommonAgent.onEvent(mActivity, "19980001011");
                            QRCodeUtils.onScanQRCodeResult(mActivity, qrcode);
                            break;
                    }
                }
            });
        }
        mFuncBtnDialog.show();
    }
}
