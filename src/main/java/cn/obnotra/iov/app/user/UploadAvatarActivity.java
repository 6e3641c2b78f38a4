/*
 * Lets a user set an avatar and a sex, then saves them and moves on to the interest-tag screen.
 * Both row clicks open one shared action dialog. Picking a photo source starts a capture or
 * gallery activity, its result is cropped, and the cropped file is uploaded, with the returned URL
 * kept in albumUrl. The flags isSetSex and isSetAvatar start from the stored profile in init and
 * are raised by the dialog and upload callbacks; they gate the next button's colour and its click.
 * On that click the album list is rebuilt around the new URL and sent, sex is synced, and the
 * screen finishes on success.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadAvatarActivity extends BaseActivity {

    @BindView(R.id.upload_img)
    CircularImage mAvatarImg;

    @BindView(R.id.no_avatar)
    ImageView mImageView;
    @BindView(R.id.upload_avatar_hint)
    TextView mViewHint;
    @BindView(R.id.set_sex)
    LinearLayout mSetSexView;
    @BindView(R.id.sex_txt)
    TextView mSexTxt;
    @BindView(R.id.header_right_title)
    TextView mNextBtn;

    /**
     * Profile of the current user. The dialog changes its sex in place and the next click sends
     * that value later; its objectData holds the album JSON that the next click parses.
     */
    private UserInfo mUserInfo;

    /**
     * URL returned by the last successful avatar upload. It stays null until an upload succeeds,
     * and a non-empty value is what makes the next click rebuild and send the album.
     */
    private String albumUrl;

    /**
     * Both flags must be true before the next button gets the enabled colour and before its click
     * does anything.
     */
    private boolean isSetSex = false;
    private boolean isSetAvatar = false;

    /**
     * Sex codes stored on the user. Any other stored value leaves isSetSex false.
     */
    private final int SEX_MAN = 1;
    private final int SEX_WOMAN = 2;

    private CommonActionDialog chooseDialog;
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    private List<Integer> mList = new ArrayList<>();

    /**
     * Action codes kept in mList in the same order as the dialog rows, so a clicked position maps
     * back to what that row means.
     */
    private final int TYPE_MAN = 1;
    private final int TYPE_WOMAN = 2;
    private final int TYPE_TAKE_PHOTO = 3;
    private final int TYPE_ALBUM = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_avatar_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();

        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only greys the button when a step is missing; once both steps are done, setRightBtnColor
        // has already applied the enabled colour.
        if (!isSetSex || !isSetAvatar) {
            mNextBtn.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
        setRightTitle(getString(R.string.next_step));
    }

    private void init() {
        // Reads the cached profile for the current user id. Both flags start from what is already
        // stored, so a user with a saved avatar and sex can continue at once.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());
        int sex = mUserInfo.getSex();
        if (sex == SEX_MAN || sex == SEX_WOMAN) {
            isSetSex = true;
        }
        if (MyTextUtils.isNotEmpty(mUserInfo.getAvatarPath())) {
            isSetAvatar = true;
        }
    }

    private void initView() {

        // With no avatar, the placeholder image and hint are shown instead of the round avatar
        // view.
        if (MyTextUtils.isEmpty(mUserInfo.getAvatarPath())) {
            ViewUtils.visible(mImageView, mViewHint);
        } else {
            ViewUtils.visible(mAvatarImg);
            ImageLoader.getInstance().displayImage(mUserInfo.getAvatarPath(), mAvatarImg);
        }

        // The sex row appears only when the stored sex is 0.
        if (mUserInfo.getSex() == 0) {
            ViewUtils.visible(mSetSexView);
        }

        // Blocking dialog shared by both network calls: each call shows it before the request, and
        // every callback dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.set_avatar)
    void uploadAvatar() {
        showDialog(false);
    }

    @OnClick(R.id.set_sex)
    void startSelectSex() {
        showDialog(true);
    }

    private void showDialog(boolean isSex) {
        // Both lists are cleared and refilled on every open because the single listener below
        // reads them at click time; this keeps row positions matching the current set of choices.
        mFontColors.clear();
        mList.clear();
        if (isSex) {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.man)));
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.woman)));
            mList.add(TYPE_MAN);
            mList.add(TYPE_WOMAN);
        } else {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            mList.add(TYPE_TAKE_PHOTO);
            mList.add(TYPE_ALBUM);
        }

        // The dialog and its listener are built once and then reused for both the sex choice and
        // the photo choice.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);

            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    // position indexes both lists filled above; for example, row 1 of the sex set
                    // yields the woman label and TYPE_WOMAN.
                    String content = mFontColors.get(position).content;
                    switch (mList.get(position)) {
                        case TYPE_MAN:
                            mSexTxt.setText(content);
                            // Only the local profile object changes here; the server gets the new
                            // sex on the next click through syncUserInfo.
                            mUserInfo.setSex(SEX_MAN);
                            isSetSex = true;
                            setRightBtnColor();
                            break;
                        case TYPE_WOMAN:
                            mSexTxt.setText(content);
                            mUserInfo.setSex(SEX_WOMAN);
                            isSetSex = true;
                            setRightBtnColor();
                            break;
                        case TYPE_TAKE_PHOTO:
                            // Request codes 20121 and 20122 are matched in onActivityResult, which
                            // passes either result on to the cropper.
                            startActivityForResult(
                                    ActivityIntentHelper.getCaptureImageIntent(mActivity),
                                    20121);
                            break;
                        case TYPE_ALBUM:
                            startActivityForResult(
                                    ActivityIntentHelper.getSelectImageIntent(mActivity),
                                    20122);
                            break;
                    }
                }
            });
        }
        chooseDialog.addDialogContent(mFontColors);
        chooseDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code leads to one step: capture and gallery results go to cropImage, and
        // the crop result (code 20123) goes to upload. Results other than RESULT_OK are ignored.
        switch (requestCode) {
            case 20121:
                if (resultCode == RESULT_OK) {
                    // The capture result is read from the temp file for key 101 rather than from
                    // the intent, so data is not needed here.
                    File file = new File(TempFileProvider.getTempFilePath(mActivity, 101));
                    cropImage(Uri.fromFile(file));
                }
                break;
            case 20122:
                // A gallery pick must carry data, and its URI is the chosen image.
                if (resultCode == RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;

            case 20123:
                if (resultCode == RESULT_OK) {
                    // The cropped image is read from the temp file for key 102.
                    updateUserAvatar(TempFileProvider.getTempFilePath(mActivity, 102));
                }
                break;
        }
    }

    private void cropImage(Uri uri) {
        // Crop output is sent to the crop content URI, and the crop activity returns with code
        // 20123.
        Intent intent = ActivityIntentHelper.getCropUserAvatarIntent(mActivity, uri, TempFileProvider.CONTENT_URI_CROP_IMAGE);
        startActivityForResult(intent, 20123);
    }

    private void updateUserAvatar(String imgPath) {
        uploadImage(imgPath);
    }

    private void uploadImage(String avatarPath) {
        // Uploads the file as an avatar. Nothing is saved to the profile here; only the URL is
        // kept until the next click.
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, avatarPath, new UploadFileTaskCallback() {
            @Override
            public void onSuccess(String url) {
                // An empty URL counts as no upload: flags and views stay as they were and no
                // message is shown.
                if (MyTextUtils.isNotEmpty(url)) {
                    albumUrl = url;
                    ViewUtils.gone(mImageView);
                    ViewUtils.visible(mAvatarImg);
                    // Shows the uploaded image from its server URL in place of the placeholder.
                    ImageLoaderHelper.displayImage(url, mAvatarImg, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
                    isSetAvatar = true;
                    setRightBtnColor();
                }

            }

            @Override
            public void onFailure() {
                // Failure and cancellation show the same message and leave any earlier albumUrl in
                // place.
                ToastUtils.showFailure(mActivity,
                        getString(R.string.sending_failure));
            }

            @Override
            public void onCancelled() {
                ToastUtils.showFailure(mActivity,
                        getString(R.string.sending_failure));
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Sends only the fields set on the builder; both callers in this file set only sex.
     */
    private void syncUserInfo(final UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder) {
        mBlockDialog.show();
        UserWebService.getInstance().updateMyInfo(true, bodyJOBuilder, new UpdateMyInfoDynamicFieldTaskCallback() {
            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO, AppServerResJO appServerResJO) {
                super.onSuccess(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                // On success it hands over to the interest-tag screen, which also finishes this
                // one.
                startUserInterest();
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO, AppServerResJO appServerResJO) {
                super.onFailure(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                // Failures show the server's message and keep the user on this screen, so the
                // click can be retried.
                ToastUtils.showFailure(mActivity, appServerResJO.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Sends the given album list in one request. On success it chains into syncUserInfo when the
     * sex text is filled, and otherwise goes straight on.
     */
    private void requestAlbum(ArrayList<UserImageRequest> imagesReqList) {
        mBlockDialog.show();
        UserWebService.getInstance().addAlbum(true, imagesReqList,
                new MyAppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        // Dismissed before syncUserInfo shows the same dialog again.
                        mBlockDialog.dismiss();
                        // Non-empty sex text means there is a sex to sync; empty text means the
                        // stored sex is kept.
                        if (MyTextUtils.isNotEmpty(mSexTxt.getText().toString())) {
                            syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().sex(mUserInfo.getSex()));
                        } else {
                            startUserInterest();
                        }
                    }

                    @Override
                    public void onFailure(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, appServerResJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Only sets the enabled colour; nothing here switches back to the grey set in onResume.
     */
    private void setRightBtnColor() {
        if (isSetSex && isSetAvatar) {
            mNextBtn.setTextColor(getResources().getColor(R.color.header_text));
        }
    }
    private void startUserInterest() {

        // finish removes this screen, so going back does not return to it.
        ActivityNavUser.getInstance().startInterestTag(mActivity, mPageInfo);
        finish();
    }

    @OnClick(R.id.header_right_title)
    void GoInterestAct() {
        // If either step is missing, the click does nothing.
        if (isSetSex && isSetAvatar) {
            // With a new upload the album is saved first, and sex is synced afterwards in
            // requestAlbum. Without one, only a sex chosen here is synced before moving on.
            if (MyTextUtils.isNotEmpty(albumUrl)) {
                ArrayList<UserImage> userImageList = null;
                ArrayList<UserImageRequest> imagesReqList = new ArrayList<>();
                try {
                    // A parse failure is logged and leaves the list null, which falls through to
                    // the single-image branch below.
                    userImageList = MyJsonUtils.jsonToBean(mUserInfo.objectData,
                            new TypeToken<ArrayList<UserImage>>() {
                            }.getType());
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                }

                if (userImageList != null && userImageList.size() > 0) {
                    // at most 8 album images are sent; the first one becomes the new avatar
                    int num = UserImagesAdapter.MAX_IMAGES;
                    if (userImageList.size() <= UserImagesAdapter.MAX_IMAGES) {
                        num = userImageList.size();
                    }

                    // Worked case: stored images A, B, C and new URL U give the requests (A.id, U,
                    // head), (B.id, B.url) and (C.id, C.url). Null entries are skipped.
                    for (int i = 0; i < num; i++) {
                        UserImage userImage = userImageList.get(i);
                        if (userImage != null) {
                            UserImageRequest info = new UserImageRequest();
                            info.id = userImage.id;
                            if (i == 0) {
                                info.album_url = albumUrl;
                            } else {
                                info.album_url = userImage.album_url;
                            }
                            info.is_head = i == 0;
                            imagesReqList.add(info);
                        }
                    }
                } else {
                    // With no stored images, a single new entry with an empty id carries the
                    // uploaded URL as the head image.
                    UserImageRequest userImage = new UserImageRequest();
                    userImage.id = "";
                    userImage.album_url = albumUrl;
                    userImage.is_head = true;
                    imagesReqList.add(userImage);
                }
                requestAlbum(imagesReqList);
            } else if (MyTextUtils.isNotEmpty(mSexTxt.getText().toString())) {
                syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().sex(mUserInfo.getSex()));
            } else {
                startUserInterest();
            }
        }
    }
}
