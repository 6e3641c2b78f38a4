/*
 * Lets the user set up a new group from an uploaded head picture and a name, then asks the server
 * to create it. The picture path runs as a chain of activity results: the upload area opens a
 * camera/album chooser, the chosen image goes to a crop screen, and the cropped file is uploaded.
 * A successful upload sets flag_head, stores the URL in mHeadPic and shows the picture. The
 * header's right title checks for a picture and a non-blank name, fills mGroupInfo and sends the
 * create request. On success it opens the success page with the server's ids and closes; a
 * blocking dialog covers the screen while the request runs.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupCreateActivity extends BaseActivity {
    @BindView(R.id.lin_group_upload_head)
    LinearLayout mLinearLayout;
    /**
     * Placeholder shown until a picture is uploaded; setHead hides it and shows mLinearHead
     * instead.
     */
    @BindView(R.id.lin_create_image_default)
    LinearLayout mLinearDefault;
    @BindView(R.id.lin_create_image_head)
    LinearLayout mLinearHead;
    @BindView(R.id.group_create_head)
    CircularImage mImageHead;
    /**
     * Group name input, capped at maxLength characters by the filter installed in onCreate.
     */
    @BindView(R.id.common_item_input)
    EditText mEditText;
    /**
     * Built lazily on the first showUploadImageDialog call and reused on later taps.
     */
    private CommonActionDialog chooseDialog;
    /**
     * Character cap for the group name; with 20, the LengthFilter cuts typed or pasted text beyond
     * the 20th character.
     */
    private int maxLength = 20;
    /**
     * True only after an upload succeeds; upload failure or cancel resets it to false, and
     * goCreate refuses to proceed while it is false.
     */
    private boolean flag_head;
    /**
     * Set by goCreate from the blank-name check and read by requestCreateGroup as its second
     * guard.
     */
    private boolean flag_name;
    /**
     * Server URL returned by the last successful upload; goCreate uses it as both gpic and the
     * single album entry.
     */
    private String mHeadPic;
    /**
     * Group being built: created empty in init, filled by goCreate and then by the create response
     * before it is passed to the success page.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.name_group_create));
        setRightTitle(getString(R.string.confirm));
        setPageInfoStatic();
        // Must exist before requestCreateGroup shows it, so it is created here rather than on
        // first use.
        mBlockDialog = new BlockDialog(mActivity);

        if (maxLength > 0) {
            InputFilter[] inputFilter = new InputFilter[1];
            inputFilter[0] = new InputFilter.LengthFilter(maxLength);
            mEditText.setFilters(inputFilter);
        }
        init();
    }

    private void init() {
        mGroupInfo = new GetGroupDetailTask.GroupInfo();
    }

    /**
     * A blank URL leaves the placeholder visible and changes nothing.
     */
    private void setHead(String url) {
        if (MyTextUtils.isNotBlank(url)) {
            ViewUtils.gone(mLinearDefault);
            ViewUtils.visible(mLinearHead);
            ImageLoaderHelper.displayImage(url, mImageHead, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        }
    }

    /**
     * Entries map to click positions in list order: 0 is the camera, 1 the album. The listener
     * dismisses the dialog before launching either picker.
     */
    private void showUploadImageDialog() {
        if (chooseDialog == null) {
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
                        case 0://拍照
                            // The camera result comes back as request code 20121, where the photo
                            // is read from the capture temp path rather than from the returned
                            // intent.
                            Intent captureImageIntent = ActivityIntentHelper.
                                    getCaptureImageIntent(mActivity);
                            startActivityForResult(captureImageIntent,
                                    20121);
                            break;
                        case 1:
                            // The album result comes back as request code 20122, carrying the
                            // chosen image's URI in the returned intent.
                            Intent selectImageIntent = ActivityIntentHelper.getSelectImageIntent
                                    (mActivity);
                            startActivityForResult(selectImageIntent,
                                    20122);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        chooseDialog.show();
    }

    @OnClick(R.id.lin_group_upload_head)
    public void goUpload() {
        showUploadImageDialog();
    }

    @OnClick(R.id.header_right_title)
    public void goCreate() {
        // Checks the picture first, then the name. Example: a picture is uploaded but the name is
        // "   ", so it counts as blank, a toast asks for a name, and no request is sent.
        if (flag_head) {
            mGroupInfo.gpic = mHeadPic;
            // A fresh album list on each tap keeps repeated taps from stacking duplicate picture
            // entries.
            mGroupInfo.galbum = new ArrayList<>();
            GetGroupDetailTask.GroupPicture groupPicture = new GetGroupDetailTask
                    .GroupPicture();
            groupPicture.url = mHeadPic;
            mGroupInfo.galbum.add(groupPicture);
            if (!MyTextUtils.isBlank(mEditText.getText().toString())) {
                flag_name = true;
                mGroupInfo.gname = mEditText.getText().toString();

                requestCreateGroup(mGroupInfo);
            } else {
                flag_name = false;
                ToastUtils.show(mActivity, getString(R.string.name_group_create_tips));
            }
        } else {
            ToastUtils.show(mActivity,getString(R.string.group_create_photo_tips));
        }
    }

    private void requestCreateGroup(GetGroupDetailTask.GroupInfo groupInfo) {
        if (flag_head && flag_name) {
            // Read once and captured as final so all three callbacks log the same page-from value.
            final int pageFrom = IntentExtra.getPageFrom(getIntent());
            mBlockDialog.show();
            GroupWebService.getInstance().createGroup(mActivity, groupInfo, new
                    MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body,
                            CreateGroupTask.ResJO>() {
                        @Override
                        public void onSuccess(CreateGroupTask.QueryParams queryParams,
                                              CreateGroupTask.Body body,
                                              CreateGroupTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            // The event with "1" marks success; onFailure and onError log the same
                            // event with "0".
                            PeldenoStatsCommonAgent.onEvent(mActivity, "150212");
                            PeldenoStatsCommonAgent.onEvent(mActivity,
                                    "1120001010", "1", String.valueOf(pageFrom));

                            // With a null result, the dialog is closed but the page stays open and
                            // shows no message.
                            if (resJO.result != null) {
                                mGroupInfo.gid = resJO.result.gid;
                                mGroupInfo.gnumber = resJO.result.gnumber;
                                mGroupInfo.gType = resJO.result.gtype;
                                // The create response does not supply a role, so it is set here to
                                // 3 before the group is handed on.
                                mGroupInfo.role = 3;
                                ActivityNavDiscovery.getInstance()
                                        .startCreateGroupSuccessActivity(mActivity, mGroupInfo);
                                // Closing here means going back from the success page does not
                                // return to this form.
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(CreateGroupTask.QueryParams queryParams,
                                              CreateGroupTask.Body body,
                                              CreateGroupTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJO);
                            PeldenoStatsCommonAgent.onEvent(mActivity,
                                    "1120001010", "0", String.valueOf(pageFrom));

                        }

                        @Override
                        public void onError(Throwable ex) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                            PeldenoStatsCommonAgent.onEvent(mActivity,
                                    "1120001010", "0", String.valueOf(pageFrom));
                        }

                        @Override
                        public boolean acceptResp() {
                            // Responses are dropped once the activity is destroyed, so the
                            // callbacks never touch a torn-down UI. Non-BaseActivity hosts always
                            // accept.
                            return mActivity instanceof BaseActivity ? !((BaseActivity)
                                    mActivity).isDestroyedCompat() : true;
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        flag_name = true;
        // Camera (20121) and album (20122) results both go to cropImage. The crop result (20123)
        // is uploaded. A result other than RESULT_OK ends the chain silently.
        switch (requestCode) {
            case 20121:
                //相机
                if (resultCode == RESULT_OK) {
                    // The photo is read from the capture temp file path; data is not consulted for
                    // this request code.
                    final File file = new File(TempFileProvider.getTempFilePath(mActivity,
                            TempFileProvider.TYPE_CAPTURE_IMAGE));
                    cropImage(Uri.fromFile(file));}

                break;
            case 20122:
                //相册
                if (resultCode == RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;
            case 20123:
                if (resultCode == RESULT_OK) {
                    // The cropped picture is read from the crop temp file path that cropImage
                    // directed its output to.
                    updateUserAvatar(TempFileProvider.getTempFilePath(mActivity,
                            TempFileProvider.TYPE_CROP_IMAGE));
                }
                break;
            default:
                break;
        }
    }

    private void cropImage(Uri uri) {
        // Crop output is written to CONTENT_URI_CROP_IMAGE. The result returns as 20123, where
        // onActivityResult reads it back through TYPE_CROP_IMAGE.
        Intent cropImageIntent = ActivityIntentHelper.getCropUserAvatarIntent(
                mActivity, uri,
                TempFileProvider.CONTENT_URI_CROP_IMAGE);
        startActivityForResult(cropImageIntent, 20123);
    }

    private void updateUserAvatar(final String avatarPath) {
        uploadImage(avatarPath);
    }

    private void uploadImage(final String avatarPath) {
        // Uploads the cropped file as FileType.AVATAR; the callback runs once per upload with the
        // URL or a failure.
        CommonDataWebService.getInstance().uploadFile(true,
                UploadFileTask.FileType.AVATAR, avatarPath, new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String picUrl) {
                        flag_head = true;
                        mHeadPic = picUrl;
                        setHead(mHeadPic);
                    }

                    @Override
                    public void onFailure() {
                        // mHeadPic keeps any earlier URL, but with flag_head false goCreate is
                        // blocked until another upload succeeds.
                        flag_head = false;
                        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    }

                    @Override
                    public void onCancelled() {
                        flag_head = false;
                        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity)
                                .isDestroyedCompat() : true;
                    }
                });
    }
}
