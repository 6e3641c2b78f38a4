/*
 * Shows a user's album through a UserImagesAdapter and edits it. mAllDataList holds the pictures
 * as last set; each edit builds a changed copy and sends it with sendAlbum, and only a successful
 * reply runs setImages to refresh the grid and its height. Taps go from onRecyclerItemClick to
 * showDialog to onDialogItem. A new picture passes through three activity results: capture or
 * select (20121/20122), then crop (20123), then upload. mClickType is set before that chain starts
 * and decides the crop shape, the upload type and what the returned URL is used for.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CustomRecyclerView;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's album (up to eight pictures, the first one the avatar). Viewed, a tap shows the picture
 * full screen; editable, a tap offers set as avatar / view / upload again / delete, the add cell
 * and the background button offer camera or album. Each album change is sent as the whole album
 * (ADD_USER_ALBUM) and reported through BackGroundSettingCallBack.
 */
public class UserImagesFragment extends BaseFragment implements RecyclerItemClickListener {

    /**
     * Host hooks: setBackGround gets an uploaded background URL, setViewHeight gets the grid's
     * item count, and setAvatar gets the first album picture's URL, or null.
     */
    public interface BackGroundSettingCallBack {

        void setBackGround(String imgUrl);

        void setViewHeight(int size);

        void setAvatar(String avatarUrl);
    }

    @BindView(R.id.grid_view)
    CustomRecyclerView mRecyclerView;
    @BindView(R.id.bg_set_btn)
    TextView mBackgroundSetBtn;

    /**
     * Records what started the camera/album flow; it stays in mClickType until the upload
     * finishes.
     */
    private static final int CLICK_BG_SET = 1;
    private static final int CLICK_IMAGE_ADD = 2;
    private static final int CLICK_IMAGE_RESET = 3;

    /**
     * Actions in the picture dialog; mItems maps each dialog row to one of these because the
     * set-avatar row is not always present.
     */
    private static final int ITEM_SET_AVATAR = 1;
    private static final int ITEM_VIEW = 2;
    private static final int ITEM_RESET = 3;
    private static final int ITEM_DELETE = 4;
    private static final int ITEM_TAKE_PHOTO = 5;
    private static final int ITEM_ALBUM = 6;

    private UserImagesAdapter mImagesAdapter;
    /**
     * Only real pictures go in here, never the placeholder or add cell; mIndex, a grid position,
     * is used as an index into it.
     */
    private final ArrayList<UserImagesInfo> mAllDataList = new ArrayList<>();
    private BackGroundSettingCallBack mCallBack;
    private boolean mIsEnableEdit;
    /** What the next upload is for (CLICK_*). */
    private int mClickType = -1;
    /** Position of the tapped picture. */
    private int mIndex = -1;
    /**
     * The dialog is built once and reused, while mFontColors and mItems are rebuilt as parallel
     * lists on every show.
     */
    private CommonActionDialog mDialog;
    private final List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    private final List<Integer> mItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_images_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /** Must run after onCreateView: it sets up the grid the other methods use. */
    public void initFragment(boolean enableEdit, BackGroundSettingCallBack callBack) {
        mIsEnableEdit = enableEdit;
        mCallBack = callBack;
        // Four columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        // A null group id makes this a user album, so the adapter uses the user default avatar for
        // a placeholder.
        mImagesAdapter = new UserImagesAdapter(mActivity, null);
        mImagesAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mImagesAdapter);
        if (enableEdit) {
            ViewUtils.visible(mBackgroundSetBtn);
        } else {
            ViewUtils.invisible(mBackgroundSetBtn);
        }
    }

    /** Shows at most eight pictures; the first one is the avatar. */
    public void setImages(ArrayList<UserImage> images) {
        mAllDataList.clear();
        if (images != null) {
            for (UserImage image : images) {
                if (image != null && mAllDataList.size() < UserImagesAdapter.MAX_IMAGES) {
                    UserImagesInfo info = new UserImagesInfo();
                    info.id = image.id;
                    info.album_url = image.album_url;
                    // The first picture kept is flagged as head whatever its order from the
                    // server, so list order alone decides the avatar.
                    info.is_head = mAllDataList.isEmpty();
                    mAllDataList.add(info);
                }
            }
        }
        // The list for display is separate so that the view-mode placeholder never enters
        // mAllDataList.
        ArrayList<UserImagesInfo> shown = new ArrayList<>(mAllDataList);
        if (!mIsEnableEdit && shown.isEmpty()) {
            // In view mode an empty album still shows one cell; when editing, the add cell fills
            // that role instead.
            shown.add(new UserImagesInfo(true));
        }
        mImagesAdapter.setData(shown, mIsEnableEdit);
        setHeight();
    }

    private void setHeight() {
        // The height follows the item count, which includes the add cell or placeholder.
        mRecyclerView.setRecyclerViewHeight(mImagesAdapter.getItemCount());
        if (mCallBack != null) {
            mCallBack.setViewHeight(mImagesAdapter.getItemCount());
        }
    }

    @OnClick(R.id.bg_set_btn)
    void onSetImageBgClick() {
        // Set before the dialog so that cropping and uploading later treat the image as a
        // background.
        mClickType = CLICK_BG_SET;
        showDialog(null);
    }

    @Override
    public void onRecyclerItemClick(int position) {
        UserImagesInfo item = mImagesAdapter.getItem(position);
        if (!mIsEnableEdit) {
            // In view mode the placeholder does nothing, and any real picture opens full screen.
            if (!item.isPlaceholder) {
                ActivityNav.user().startAvatarView(mActivity, item.album_url, true,
                        ((BaseActivity) mActivity).getPageInfo());
            }
        } else if (item.type == 2) {
            // An add targets no existing picture, so mIndex is cleared.
            mIndex = -1;
            mClickType = CLICK_IMAGE_ADD;
            showDialog(null);
        } else {
            // The grid position is kept for the dialog's action and later used as an index into
            // mAllDataList.
            mIndex = position;
            showDialog(item);
        }
    }

    /** item null: camera or album; else the actions on that picture. */
    private void showDialog(UserImagesInfo item) {
        mFontColors.clear();
        mItems.clear();
        if (item == null) {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            mItems.add(ITEM_TAKE_PHOTO);
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            mItems.add(ITEM_ALBUM);
        } else {
            // Set-as-avatar is offered only for pictures that are not already the head, so the
            // number of rows varies.
            if (!item.is_head) {
                mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.user_info_set_avatar_btn_tx)));
                mItems.add(ITEM_SET_AVATAR);
            }
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.user_info_look_big_img_btn_tx)));
            mItems.add(ITEM_VIEW);
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.user_info_reupload_btn_tx)));
            mItems.add(ITEM_RESET);
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.user_info_delate_btn_tx)));
            mItems.add(ITEM_DELETE);
        }
        if (mDialog == null) {
            mDialog = new CommonActionDialog(mActivity);
            // The listener reads mItems when tapped, so it always maps the rows of the current
            // showing.
            mDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mDialog.dismiss();
                    onDialogItem(mItems.get(position));
                }
            });
        }
        mDialog.addDialogContent(mFontColors);
        mDialog.show();
    }

    private void onDialogItem(int item) {
        switch (item) {
            case ITEM_SET_AVATAR: {
                ArrayList<UserImagesInfo> list = new ArrayList<>(mAllDataList);
                // Moves the chosen picture to the front, where sendAlbum marks it as head.
                // Example: [A, B, C] with mIndex 2 becomes [C, A, B].
                list.add(0, list.remove(mIndex));
                sendAlbum(list);
                break;
            }
            case ITEM_VIEW:
                ActivityNav.user().startAvatarView(mActivity, mAllDataList.get(mIndex).album_url, true,
                        ((BaseActivity) mActivity).getPageInfo());
                break;
            case ITEM_RESET:
                // Re-upload reuses the camera/album flow while mIndex still points at the picture
                // being replaced.
                mClickType = CLICK_IMAGE_RESET;
                showDialog(null);
                break;
            case ITEM_DELETE:
                // The avatar needs at least one picture.
                if (mAllDataList.size() == 1) {
                    ToastUtils.show(mActivity, getString(R.string.user_info_image_delete_tip));
                } else {
                    ArrayList<UserImagesInfo> list = new ArrayList<>(mAllDataList);
                    list.remove(mIndex);
                    sendAlbum(list);
                }
                break;
            case ITEM_TAKE_PHOTO:
                // Request codes: 20121 for capture, 20122 for select and 20123 for crop, all
                // routed in onActivityResult.
                startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), 20121);
                break;
            case ITEM_ALBUM:
                startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity), 20122);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20121:
                if (resultCode == Activity.RESULT_OK) {
                    // The captured photo is read from temp file 101, not from the returned intent.
                    cropImage(Uri.fromFile(new File(TempFileProvider.getTempFilePath(mActivity, 101))));
                }
                break;
            case 20122:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picked image's Uri comes in data; a cancelled pick or null data stops
                    // the flow.
                    cropImage(data.getData());
                }
                break;
            case 20123:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is read from temp file 102 and uploaded.
                    uploadImage(TempFileProvider.getTempFilePath(mActivity, 102));
                }
                break;
            default:
                break;
        }
    }

    private void cropImage(Uri uri) {
        // A background gets the background crop, while an add or re-upload gets the avatar crop.
        Intent intent = mClickType == CLICK_BG_SET
                ? ActivityIntentHelper.getCropBackgroundIntent(mActivity, uri, TempFileProvider.CONTENT_URI_CROP_IMAGE)
                : ActivityIntentHelper.getCropUserAvatarIntent(mActivity, uri, TempFileProvider.CONTENT_URI_CROP_IMAGE);
        startActivityForResult(intent, 20123);
    }

    private void uploadImage(String path) {
        // mClickType is copied so that a tap made before the upload ends cannot change what this
        // result is used for.
        final int clickType = mClickType;
        CommonDataWebService.getInstance().uploadFile(true,
                clickType == CLICK_BG_SET ? UploadFileTask.FileType.IMAGE : UploadFileTask.FileType.AVATAR, path,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        if (clickType == CLICK_BG_SET) {
                            mCallBack.setBackGround(url);
                        } else if (clickType == CLICK_IMAGE_ADD) {
                            // A new picture is appended at the end, so it becomes the avatar only
                            // when the album was empty.
                            ArrayList<UserImagesInfo> list = new ArrayList<>(mAllDataList);
                            UserImagesInfo info = new UserImagesInfo();
                            info.id = "";
                            info.album_url = url;
                            list.add(info);
                            sendAlbum(list);
                        } else if (clickType == CLICK_IMAGE_RESET && mIndex >= 0 && mIndex < mAllDataList.size()) {
                            ArrayList<UserImagesInfo> list = new ArrayList<>(mAllDataList);
                            UserImagesInfo info = new UserImagesInfo();
                            info.id = list.get(mIndex).id;
                            info.album_url = url;
                            list.set(mIndex, info);
                            sendAlbum(list);
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        // Results that arrive after the fragment is destroyed are dropped.
                        return !isDestroyedCompat();
                    }
                });
    }

    /** Sends the whole album; the first picture becomes the avatar. Shown once the server took it. */
    private void sendAlbum(final ArrayList<UserImagesInfo> list) {
        ArrayList<UserImageRequest> requests = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UserImageRequest request = new UserImageRequest();
            request.id = list.get(i).id;
            request.album_url = list.get(i).album_url;
            // is_head comes from position alone, so the list order chooses the avatar.
            request.is_head = i == 0;
            requests.add(request);
        }
        UserWebService.getInstance().addAlbum(true, requests,
                new MyAppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO,
                                          AppServerResJO resJO) {
                        ArrayList<UserImage> images = new ArrayList<>();
                        // The grid is rebuilt from the album that was sent (bodyJO), not from data
                        // in the reply.
                        for (UserImageRequest request : bodyJO.albums) {
                            UserImage image = new UserImage();
                            image.id = request.id;
                            image.album_url = request.album_url;
                            image.is_head = request.is_head;
                            images.add(image);
                        }
                        // setImages replaces mAllDataList, so later edits start from this album.
                        setImages(images);
                        if (mCallBack != null) {
                            mCallBack.setAvatar(images.isEmpty() ? null : images.get(0).album_url);
                        }
                    }

                    @Override
                    public void onFailure(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO,
                                          AppServerResJO resJO) {
                        // On failure mAllDataList and the grid stay as they were, and only a
                        // message is shown.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
