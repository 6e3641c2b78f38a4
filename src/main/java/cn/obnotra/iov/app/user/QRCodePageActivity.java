/*
 * Shows a QR code page for a person or, when a group number is given, a group, and lets the user
 * save that card to the device. Callers build the launch intent with newIntent; onCreate reads
 * those extras into fields in initData, then initView sizes the avatar and QR views from the
 * screen width and fills the nickname, sex, group and prompt. The avatar is applied either at once
 * or after an asynchronous load, and every path except a cancelled load ends in showQRCodeView,
 * which draws the QR bitmap, dismisses the blocking dialog and reveals the content layout. The
 * header menu's save action works only once that layout is visible.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QRCodePageActivity extends BaseActivity {
    /**
     * Each key is written by newIntent and read back by initData, so a key must stay the same on
     * both sides or the value arrives as null or as the default.
     */
    public static final String QRCODE_TITLE_KEY = "qrcode_title_key";
    public static final String QRCODE_NICKNAME_KEY = "qrcode_nickname_key";
    public static final String QRCODE_QRCODE_KEY = "qrcode_qrcode_key";
    public static final String QRCODE_AVATAR_KEY = "qrcode_avatar_key";
    public static final String QRCODE_PROMPT_KEY = "qrcode_prompt_key";
    public static final String QRCODE_SEX_KEY = "qrcode_sex_key";
    public static final String QRCODE_GROUP_NUM_KEY = "qrcode_group_num_key";
    public static final String QRCODE_DEFAULT_AVATAR_RES_KEY = "qrcode_def_avatar_res_key";
    /**
     * A sex value equal to this hides the sex icon; it also matches the -1 default used when the
     * extra is missing.
     */
    public static int SEX_TYPE_INVAILD = -1;

    private final static String TAG = QRCodePageActivity.class.getSimpleName();

    @BindView(R.id.name)
    TextView mNicknameTv;

    @BindView(R.id.sex)
    ImageView mSexIv;

    @BindView(R.id.qrcode_layout)
    View mQrcodeLayout;

    @BindView(R.id.qrcode_iv)
    ImageView mQrcodeIv;

    @BindView(R.id.avatar_iv)
    ImageView mAvatarIconIv;

    @BindView(R.id.prompt_tv)
    TextView mPromptTv;

    @BindView(R.id.group_number)
    TextView mGroupNumTv;

    @BindView(R.id.top_avatar)
    ImageView mTopAvatarIconIv;

    @BindView(R.id.qrcode_content_layout)
    View mQRCodeContentLayout;

    @BindView(R.id.avatar_iv_background)
    ImageView mAvatarIconBgIv;

    /**
     * Built on the first menu tap and reused afterwards, so its single item and its listener are
     * set up only once.
     */
    private CommonActionDialog mDialog;

    private String mTitle;
    private String mNickName;
    private String mQrcode;
    private String mAvatarPath;
    private String mPromptText;
    private int mSex;
    private String mGroupNumber;
    private int mDefAvatarRes;

    private UserInfo mUserInfo;

    /**
     * Packs every argument into the intent under the keys above, with the page info under the
     * literal key "pageInfo"; callers that have no default avatar pass -1.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String Title,
                                   String nickName, String qrcode, String filePath,
                                   String promptText, int sex, String groupId,
                                   int defAvatarRes) {
        Intent intent = new Intent(context, QRCodePageActivity.class);
        intent.putExtra("pageInfo", pageInfo);

        intent.putExtra(QRCODE_TITLE_KEY, Title);
        intent.putExtra(QRCODE_NICKNAME_KEY, nickName);
        intent.putExtra(QRCODE_QRCODE_KEY, qrcode);
        intent.putExtra(QRCODE_AVATAR_KEY, filePath);
        intent.putExtra(QRCODE_PROMPT_KEY, promptText);
        intent.putExtra(QRCODE_SEX_KEY, sex);
        intent.putExtra(QRCODE_GROUP_NUM_KEY, groupId);
        intent.putExtra(QRCODE_DEFAULT_AVATAR_RES_KEY, defAvatarRes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_activity);
        bindHeaderView();
        // Binding runs after setContentView and bindHeaderView so the layout views exist. initData
        // must run before initView because initView reads the fields it sets.
        ButterKnife.bind(mActivity);

        initData();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        if (MyTextUtils.isNotBlank(mGroupNumber)) {
            return new String[]{"1120003"};
        }
        return new String[]{"1920005"};
    }

    @OnClick(R.id.header_right_icon)
    void saveQrcodeInfo() {
        showMenuDialog();
    }

    private void initData() {
        final Intent intent = getIntent();
        mTitle = intent.getStringExtra(QRCODE_TITLE_KEY);
        mNickName = intent.getStringExtra(QRCODE_NICKNAME_KEY);
        mQrcode = intent.getStringExtra(QRCODE_QRCODE_KEY);
        mAvatarPath = intent.getStringExtra(QRCODE_AVATAR_KEY);
        mPromptText = intent.getStringExtra(QRCODE_PROMPT_KEY);
        // Both int extras default to -1 when absent. A missing sex then hides the icon, and a
        // missing default avatar leaves the avatar views as they are.
        mSex = intent.getIntExtra(QRCODE_SEX_KEY, -1);
        mGroupNumber = intent.getStringExtra(QRCODE_GROUP_NUM_KEY);
        mDefAvatarRes = intent.getIntExtra(QRCODE_DEFAULT_AVATAR_RES_KEY, -1);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mTitle);
        setRightIcon(R.drawable.friend_home_more_btn);
        setPageInfoStatic();
        // Stored in the inherited field so showQRCodeView can dismiss it later; it must exist
        // before any avatar callback can fire.
        mBlockDialog = new BlockDialog(mActivity);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenWidth = dm.widthPixels;
        ScreenUtils.initScreen(mActivity);
        // The QR side is the screen width minus 65dp on each side. For example, with a 1080px
        // screen and dp2px(65) returning 195, width is 1080 - 390 = 690.
        final int width = screenWidth - ScreenUtils.dp2px(65.0F) * 2;

        // The avatar sits inside a frame one fifth of the QR width. With width 690 the frame is
        // 138px, and if dp2px(6) returns 18 the avatar is 120px, leaving a 9px border on each
        // side.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                width / 5 - ScreenUtils.dp2px(6.0F),
                width / 5 - ScreenUtils.dp2px(6.0F));
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAvatarIconIv.setLayoutParams(param);
        mAvatarIconIv.setScaleType(ImageView.ScaleType.FIT_XY);

        param = new RelativeLayout.LayoutParams(
                width / 5,
                width / 5);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAvatarIconBgIv.setLayoutParams(param);
        mAvatarIconBgIv.setScaleType(ImageView.ScaleType.FIT_XY);

        param = new RelativeLayout.LayoutParams(width, width);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        mQrcodeIv.setLayoutParams(param);
        mQrcodeIv.setScaleType(ImageView.ScaleType.FIT_XY);

        // With no avatar path, the default image, if any, is applied at once and the QR code is
        // drawn synchronously before the visibility check at the end of this method.
        if (MyTextUtils.isBlank(mAvatarPath)) {
            if (mDefAvatarRes != -1) {
                mTopAvatarIconIv.setImageResource(mDefAvatarRes);
                mAvatarIconIv.setImageResource(mDefAvatarRes);
            }
            showQRCodeView(width);
        } else {
            // A load failure falls back to the default avatar just like a blank path. Success puts
            // the same bitmap in both the header and the centre avatar. Either way the QR code is
            // drawn afterwards.
            ImageLoaderHelper.loadImage(mAvatarPath, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    if (mDefAvatarRes != -1) {
                        mTopAvatarIconIv.setImageResource(mDefAvatarRes);
                        mAvatarIconIv.setImageResource(mDefAvatarRes);
                    }
                    showQRCodeView(width);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    mTopAvatarIconIv.setImageBitmap(bitmap);
                    mAvatarIconIv.setImageBitmap(bitmap);
                    showQRCodeView(width);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        mNicknameTv.setText(mNickName);

        // Only -1 and 2 are handled: -1 hides the icon, 2 switches to the woman icon, and any
        // other value keeps the image set in the layout.
        if (mSex == SEX_TYPE_INVAILD) {
            ViewUtils.gone(mSexIv);
        } else if (mSex == 2) {
            mSexIv.setImageResource(R.drawable.icon_sex_woman_28);
        }

        // The group label is made visible only when a group number was passed; otherwise it keeps
        // its layout visibility.
        if (MyTextUtils.isNotBlank(mGroupNumber)) {
            mGroupNumTv.setText(getString(R.string.group_no) + ":" + mGroupNumber);
            ViewUtils.visible(mGroupNumTv);
        }

        mPromptTv.setText(mPromptText);

        // When the QR code was already drawn synchronously, the content is visible and no dialog
        // appears. Otherwise the dialog blocks the page until a load callback draws the code.
        if (mQRCodeContentLayout.getVisibility() != View.VISIBLE) {
            mBlockDialog.show();
        }
    }

    private void showQRCodeView(final int width) {

        // Nothing happens for a blank QR string or a null bitmap, so the content stays hidden and
        // the blocking dialog is not dismissed. The bitmap is square, width by width, to match the
        // view.
        if (MyTextUtils.isNotBlank(mQrcode)) {
            Bitmap bm = QRCodeUtils.createQRCode(mQrcode, width, width);
            if (bm != null) {
                mQrcodeIv.setImageBitmap(bm);
                mBlockDialog.dismiss();
                ViewUtils.visible(mQRCodeContentLayout);
            }
        }

    }

    private void showMenuDialog() {
        // Taps on the header icon do nothing until the QR content is shown, so the save action
        // cannot capture an empty layout.
        if (mQRCodeContentLayout.getVisibility() == View.VISIBLE) {
            if (null == mDialog) {
                mDialog = new CommonActionDialog(mActivity);
                List<ActionDialogAdapter.FontColor> lst = new ArrayList<ActionDialogAdapter.FontColor>();
                lst.add(new ActionDialogAdapter.FontColor(getString(R.string.save_image)));
                mDialog.addDialogContent(lst);

                mDialog.addOnClickListener(new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClick(int position) {
                        // The dialog is closed before saving, so it is not left open while the
                        // file is written or a toast is shown.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        switch (position) {
                            case 0: {
                                // Captures the whole card layout, not just the QR image, at its
                                // current on-screen size.
                                Bitmap bitmap = ViewUtils.getBitmapFromView(mQrcodeLayout,
                                        mQrcodeLayout.getWidth(),
                                        mQrcodeLayout.getHeight());
                                if (bitmap != null) {
                                    // The file name uses the current time in whole seconds, so two
                                    // saves within the same second produce the same name.
                                    String pFile = LocalFliePathConfig.getImageSaveFilePath("qrcode" + Long
                                            .toString(System.currentTimeMillis() / 1000));
                                    if (FileUtils.saveBitmapToFile(bitmap, pFile)) {
                                        ToastUtils.showToast(mActivity, getString(R.string.album_save_file,
                                                LocalFliePathConfig.getChatImageSavePath()), true);

                                        // Asks the media scanner to index the new file so it shows
                                        // up in gallery apps.
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri uri = Uri.fromFile(new File(pFile));
                                        intent.setData(uri);
                                        mActivity.sendBroadcast(intent);
                                    } else {
                                        ToastUtils.showToast(mActivity,
                                                getString(R.string.album_save_file_fail), false);
                                    }
                                } else {
                                    ToastUtils.showToast(mActivity,
                                            getString(R.string.album_save_file_fail), false);
                                }
                            }

                            break;
                        }
                    }
                });
            }

            mDialog.show();

        }

    }
}
