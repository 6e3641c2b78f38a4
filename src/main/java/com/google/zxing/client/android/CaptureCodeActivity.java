/*
 * Scanning is a loop run on mHandler. startScan posts mRequestFrame, which asks CameraManager for
 * one preview frame. onPreviewFrame then decodes it and either requests again after FRAME_RETRY_MS
 * or passes the text to handleDecode. mScanning gates both steps, so clearing it ends the loop at
 * the next step. mChecking and the visible failure view keep onResume from restarting the loop
 * while a server check or a failure is pending.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.car.BindCarDeviceActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.GetDeviceCodeFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.QRCodeUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckQRCodeTask;
import cn.cstonline.peldeno3.R;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * The QR scanner. It reads the camera's preview frames until one holds a QR code. Started to bind
 * a device to a car (for result), the code must be a device's: the device ID and SN go to the
 * binding screen, whose result is passed back; the ID and SN can also be typed there (manual
 * filling). Otherwise the scanned text is acted on (QRCodeUtils). The header button reads a
 * code from an album picture.
 */
public class CaptureCodeActivity extends BaseActivity {

    private static final String EXTRA_BIND_DEVICE = "capture_bind_device";
    private static final String EXTRA_SOURCE_TYPE = "capture_source_type";
    private static final String EXTRA_MISMATCHING = "capture_mismatching";

    /**
     * These let onActivityResult tell the binding screen's result from the album pick.
     */
    private static final int REQ_BIND_DEVICE = 1002;
    private static final int REQ_ALBUM = 1003;
    /** How long to wait for the next frame when the camera has none yet. */
    private static final long FRAME_RETRY_MS = 300;

    @BindView(R.id.floodlight_btn)
    CheckBox mFloodlightBtn;
    @BindView(R.id.manual_filling_btn)
    TextView mManualFillintBtn;
    @BindView(R.id.qrcode_prompt_tv)
    TextView mPromptTv;
    @BindView(R.id.photo_view_btn)
    TextView mPhotoViewBtn;
    @BindView(R.id.decode_qrcode_failed_view)
    View mDecodeQRCodeFailedView;
    @BindView(R.id.black_background_view)
    View mDecodeFailedBackgroundView;

    private CameraManager mCameraManager;
    /**
     * Created on the thread that builds the activity, so frame requests and retries are queued on
     * the main thread.
     */
    private final Handler mHandler = new Handler();
    private boolean mBindDevice;
    private CarEntity mCarEntity;
    /** Scanning pauses while a result is handled or the failure is shown. */
    private boolean mScanning;
    /** A scanned code is being checked by the server. */
    private boolean mChecking;

    private final CameraManager.PreviewCallback mPreviewCallback = new CameraManager.PreviewCallback() {
        @Override
        public void onPreviewFrame(Bitmap frame) {
            // A frame that arrives after scanning stopped, whether through a result, the album or
            // onPause, is dropped, and no new request is made.
            if (!mScanning) {
                return;
            }
            // A null frame is treated like an unreadable one and retried after 300 ms.
            String text = frame == null ? null : QRCodeUtils.decodeQRCodeBitmap(frame);
            if (MyTextUtils.isBlank(text)) {
                mHandler.postDelayed(mRequestFrame, FRAME_RETRY_MS);
            } else {
                handleDecode(text);
            }
        }
    };

    private final Runnable mRequestFrame = new Runnable() {
        @Override
        public void run() {
            // Checked again because handleDecode and the album button clear mScanning without
            // removing a retry that is already queued.
            if (mScanning) {
                mCameraManager.requestPreviewFrame(mHandler, mPreviewCallback);
            }
        }
    };

    /** The scanner for any code: the scanned text is acted on. */
    public static Intent newIntent(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CaptureCodeActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    /**
     * The scanner of a device's code for carEntity; sourceType is where binding started,
     * isMisMatching warns that the device may not fit the car's model.
     */
    public static Intent newBindDeviceIntent(Activity activity, int sourceType, CarEntity carEntity,
                                             PageInfo pageInfo, boolean isMisMatching) {
        // Builds on newIntent so the page info is set the same way. onCreate switches modes on the
        // bind flag.
        Intent intent = newIntent(activity, pageInfo);
        intent.putExtra(EXTRA_BIND_DEVICE, true);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        intent.putExtra(EXTRA_MISMATCHING, isMisMatching);
        IntentExtra.setCarinfo(intent, carEntity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_code_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.qrcode_scan_title));
        setRightTitle(getString(R.string.album));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        // The mode holds for the whole screen. It decides the manual and photo buttons, the
        // prompt, and whether handleDecode asks the server.
        mBindDevice = getIntent().getBooleanExtra(EXTRA_BIND_DEVICE, false);
        mCarEntity = IntentExtra.getCarinfo(getIntent());
        if (mBindDevice) {
            ViewUtils.visible(mManualFillintBtn, mPhotoViewBtn);
            mPromptTv.setText(getIntent().getBooleanExtra(EXTRA_MISMATCHING, false)
                    ? getString(R.string.qrcode_scan_device_mismatching_prompt)
                    : getString(R.string.qrcode_scan_device_prompt));
        } else {
            ViewUtils.gone(mManualFillintBtn, mPhotoViewBtn);
            mPromptTv.setText(getString(R.string.qrcode_scan_prompt));
        }
        ViewUtils.gone(mDecodeQRCodeFailedView, mDecodeFailedBackgroundView);
        mCameraManager = new CameraManager(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened here and closed in onPause, so it is held only while the screen is
        // in front. The torch is set again from the checkbox on every open.
        mCameraManager.openDriver();
        mCameraManager.startPreview();
        mCameraManager.setTorch(mFloodlightBtn.isChecked());
        // For example, an album picture that fails to decode shows the failure view in
        // onActivityResult, which runs before this, so scanning stays stopped. A binding screen
        // closed without OK comes back with mChecking already cleared and no failure view, so
        // scanning restarts.
        if (!mChecking && mDecodeQRCodeFailedView.getVisibility() != View.VISIBLE) {
            startScan();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the camera closes so onPreviewFrame drops any late frame. Removing
        // mRequestFrame drops a queued retry.
        mScanning = false;
        mHandler.removeCallbacks(mRequestFrame);
        mCameraManager.stopPreview();
        mCameraManager.closeDriver();
        super.onPause();
    }

    private void startScan() {
        mScanning = true;
        // Removing any queued request first keeps a single request loop alive when this is called
        // again, for example from restartScan.
        mHandler.removeCallbacks(mRequestFrame);
        mHandler.post(mRequestFrame);
    }

    private void handleDecode(final String text) {
        mScanning = false;
        if (!mBindDevice) {
            // Outside bind mode there is no server check: the text is handed on and the scanner
            // closes.
            QRCodeUtils.onScanQRCodeResult(mActivity, text);
            finish();
            return;
        }
        mBlockDialog.show();
        // Stays true until a callback calls startBindDevice or showDecodeFailed, which keeps
        // onResume from restarting the scan in between.
        mChecking = true;
        CommonDataWebService.getInstance().checkQRCode(text,
                new MyAppServerGetTaskCallback<CheckQRCodeTask.QueryParams, CheckQRCodeTask.ResJO>() {
                    @Override
                    public void onSuccess(CheckQRCodeTask.QueryParams queryParams, Void aVoid, CheckQRCodeTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Only a result of device type goes on, with its din and dsn. A missing
                        // result or any other type is shown as a failed scan, the same as a
                        // network failure.
                        if (resJO.result != null && resJO.result.type == CheckQRCodeTask.TYPE_DEVICE) {
                            startBindDevice(resJO.result.din, resJO.result.dsn);
                        } else {
                            showDecodeFailed();
                        }
                    }

                    @Override
                    public void onFailure(CheckQRCodeTask.QueryParams queryParams, Void aVoid, CheckQRCodeTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        showDecodeFailed();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        showDecodeFailed();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showDecodeFailed() {
        // With the failure view visible, onResume will not scan, so the loop restarts only through
        // restartScan, which hides the view.
        mScanning = false;
        mChecking = false;
        ViewUtils.visible(mDecodeQRCodeFailedView, mDecodeFailedBackgroundView);
    }

    /** The binding screen for the car, with the scanned device (or none, to type it). */
    private void startBindDevice(String din, String dsn) {
        mChecking = false;
        // Without a car in the intent, a new CarEntity carries the device. din and dsn are both
        // null when reached from manual filling.
        CarEntity carEntity = mCarEntity != null ? mCarEntity : new CarEntity();
        carEntity.setDin(din);
        carEntity.setDsn(dsn);
        Intent intent = new Intent(mActivity, BindCarDeviceActivity.class);
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setRequestCode(intent, REQ_BIND_DEVICE);
        // A car not saved yet goes on to its details after the device; a saved one is bound at once.
        IntentExtra.setIsShowQuoteBtn(intent, MyTextUtils.isEmpty(carEntity.getCarId()));
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivityForResult(intent, REQ_BIND_DEVICE);
    }

    void setOnFloodlightClick() {
        mCameraManager.setTorch(mFloodlightBtn.isChecked());
    }

    void setOnManualFillingClick() {
        startBindDevice(null, null);
    }

    void viewPhotoes() {
        Intent intent = new Intent(mActivity, GetDeviceCodeFragment.BindDeviceImgTipsActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivity(intent);
    }

    void restartScan() {
        ViewUtils.gone(mDecodeQRCodeFailedView, mDecodeFailedBackgroundView);
        startScan();
    }

    void setHeaderRightBtnClick() {
        // Scanning stops while the album is open. When the screen returns, onResume restarts it
        // unless the picture failed or started a server check.
        mScanning = false;
        Intent intent = new Intent(mActivity, SinglepickActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivityForResult(intent, REQ_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_BIND_DEVICE) {
            if (resultCode == RESULT_OK) {
                // The binding screen's data is passed back unchanged. Any other result leaves the
                // scanner open.
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == REQ_ALBUM && resultCode == SinglepickActivity.SINGLE_RESULT_REFRESH && data != null) {
            PictureModel model = data.getParcelableExtra(SinglepickActivity.PICTURE_MODEL);
            Bitmap bitmap = model == null ? null : BitmapFactory.decodeFile(model.getPicUrl());
            String text = QRCodeUtils.decodeQRCodeBitmap(bitmap);
            // A picture that decodes to blank text shows the failure view at once. Readable text
            // goes through handleDecode like a camera frame.
            if (MyTextUtils.isBlank(text)) {
                showDecodeFailed();
            } else {
                handleDecode(text);
            }
        }
    }
}
