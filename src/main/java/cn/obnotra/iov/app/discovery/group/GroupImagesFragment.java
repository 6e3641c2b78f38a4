/*
 * Shows up to eight group album pictures in a four-column grid and, when editing is on, lets the
 * user set a picture as cover, view it large, replace, delete or add pictures, or pick a
 * background. Edit actions open one reused action dialog whose rows map to action codes through
 * mList. Add, replace and background choices go through camera or gallery, then cropping, then
 * upload, using request codes 20121, 20122 and 20123. clickType and mIndex carry the pending
 * action and picture position across these asynchronous steps. Each list change is built on a copy
 * of mAllDataList, turned into requests with the first entry as cover, handed to the host
 * callback, and mirrored in the adapter.
 */
package cn.obnotra.iov.app.discovery.group;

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
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.user.UserImagesAdapter;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CustomRecyclerView;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupImagesFragment extends BaseFragment implements RecyclerItemClickListener {


  @BindView(R.id.grid_view)
  CustomRecyclerView mRecyclerView;
  @BindView(R.id.bg_set_btn)
  TextView mBackgroundSetBtn;

  /**
   * Displayed pictures; replaced by the list built for each cover, delete, add or replace change
   * once requestAlbum has run.
   */
  private ArrayList<UserImagesInfo> mAllDataList = new ArrayList<>();
  /**
   * Reused request list, cleared and refilled by uploadImageHandle on every change.
   */
  private ArrayList<UserImageRequest> mImagesReqList = new ArrayList<>();
  private UserImagesAdapter mImagesAdapter;
  /**
   * Values for clickType, naming the action that the next upload result or album request belongs
   * to.
   */
  private static final int VALUE_BG_SET = 1;
  private static final int VALUE_IMAGE_ADD = 2;
  private static final int VALUE_IMAGE_RESET = 3;
  private static final int VALUE_IMAGE_DELETE = 4;
  private static final int VALUE_IMAGE_SET_AVATAR = 5;
  private int clickType = -1;

  private CommonActionDialog chooseDialog;
  /**
   * Latest list built by moveData, deleteData, addData or updateData; requestAlbum reads the new
   * entry or position from it.
   */
  private ArrayList<UserImagesInfo> mImagesInfos;
  private BackGroundSettingCallBack mCallBack;
  /**
   * Position of the picture that opened the edit dialog; set to -1 when the add tile is tapped.
   */
  private int mIndex = -1;
  private boolean mIsEnableEdit = false;
  /**
   * Dialog row labels, kept in the same order as mList so a clicked row position indexes the
   * matching action code.
   */
  private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();
  private List<Integer> mList = new ArrayList<>();
  /**
   * Action codes stored in mList; a separate numbering from the VALUE_ constants even where the
   * numbers overlap.
   */
  private final int TYPE_SET_AVATAR = 1;
  private final int TYPE_SEE_BIG_IMG = 2;
  private final int TYPE_UPLOAD = 3;
  private final int TYPE_DELETE = 4;
  private final int TYPE_TAKE_PHOTO = 5;
  private final int TYPE_ALBUM = 6;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.images_fragment_gridview, container, false);
    ButterKnife.bind(this, view);
    return view;
  }


  /**
   * Must be called after onCreateView, since it uses the bound views; it sets a four-column grid
   * and a new adapter for the given group id, and shows the background button only when editing is
   * allowed.
   */
  public void initFragment(boolean enableEdit, String groupId, BackGroundSettingCallBack callBack) {

    mIsEnableEdit = enableEdit;
    mCallBack = callBack;
    mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
    mImagesAdapter = new UserImagesAdapter(mActivity, groupId);
    mRecyclerView.setAdapter(mImagesAdapter);
    mImagesAdapter.setOnItemClickListener(this);
    if (enableEdit) {//可编辑时显示设置背景按钮
      ViewUtils.visible(mBackgroundSetBtn);
    } else {
      ViewUtils.invisible(mBackgroundSetBtn);
    }

  }

  //切换编辑状态并刷新图片列表
  public void setEditEnable(boolean enable) {
    // mIsEnableEdit also decides what onRecyclerItemClick does on the next tap.
    mIsEnableEdit = enable;
    mImagesAdapter.notifyDataSetChanged();
  }

  //设置图片集(最多8张),并初始化图片属性,如图片id和是否是头像
  public void setImages(ArrayList<GetGroupDetailTask.GroupPicture> groupPictures) {
    mAllDataList.clear();
    if (groupPictures != null) {
      // Only the first eight pictures are used; for example 10 pictures in gives len 8.
      int len = groupPictures.size() <= 8 ? groupPictures.size() : 8;
      for (int i = 0; i < len; i++) {
        GetGroupDetailTask.GroupPicture groupPicture = groupPictures.get(i);

        if (groupPicture != null) {
          UserImagesInfo userImagesInfo = new UserImagesInfo();
          // A blank id is replaced by the index as text, so the third picture gets "2"; this also
          // writes back into the passed picture.
          if (MyTextUtils.isBlank(groupPicture.id)) {
            groupPicture.id = i + "";
          }
          userImagesInfo.id = groupPicture.id;
          // Falls back to url when album_url is blank.
          if (MyTextUtils.isBlank(groupPicture.album_url)) {
            groupPicture.album_url = groupPicture.url;
          }
          userImagesInfo.album_url =  groupPicture.album_url;
          // Null pictures are skipped but still count in i, so if index 0 is null no entry is
          // marked as cover.
          userImagesInfo.is_head = (i == 0);
          // Type 1 is a real picture; onRecyclerItemClick treats type 2 as the add tile.
          userImagesInfo.type = 1;
          userImagesInfo.isGroup=true;
          mAllDataList.add(userImagesInfo);

        }
      }

    }
    // In view mode an empty album still gets one entry, built with UserImagesInfo(true), so the
    // grid is not empty.
    if (!mIsEnableEdit && mAllDataList.size() == 0) {
      mAllDataList.add(new UserImagesInfo(true));
    }
    mImagesAdapter.setData(mAllDataList, mIsEnableEdit);
    setHeight(mImagesAdapter.getItemCount());

  }

  //点击设置背景按钮,弹框选择背景图片
  @OnClick(R.id.bg_set_btn)
  void onSetImageBgClick() {
    // clickType is set right after the dialog opens but before any row can be clicked, so the
    // later crop and upload steps treat the result as a background.
    showImagesProcessDialog(new UserImagesInfo(), true);
    clickType = VALUE_BG_SET;

  }

  @Override
  public void onRecyclerItemClick(int position) {
    // In view mode a tap opens the full-size viewer at that position.
    if (!mIsEnableEdit) {
      startPhotoDetail(position);
    } else {
      UserImagesInfo item = mImagesAdapter.getItem(position);
      if (item.type == 1) {
        showImagesProcessDialog(item, false);
        // mIndex is set after showing the dialog but before any row click, which is when it is
        // read.
        mIndex = position;
      } else if (item.type == 2) {
        mIndex = -1;
        showImagesProcessDialog(item, true);
        clickType = VALUE_IMAGE_ADD;
      }
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    // 20121 is the camera, 20122 the gallery and 20123 the crop, matching the requests started
    // from the dialog and from cropImage.
    switch (requestCode) {

      case 20121:
        if (resultCode == Activity.RESULT_OK) {
          // The camera wrote to the capture temp file, so that path is cropped rather than
          // anything in the returned intent.
          final File file = new File(TempFileProvider.getTempFilePath(mActivity, TempFileProvider.TYPE_CAPTURE_IMAGE));
          cropImage(Uri.fromFile(file));
        }

        break;

      case 20122:
        if (resultCode == Activity.RESULT_OK && data != null) {
          cropImage(data.getData());
        }

        break;

      case 20123:
        if (resultCode == Activity.RESULT_OK) {
          // The crop wrote to the crop temp file, whose path is then uploaded.
          final String imgPath = TempFileProvider.getTempFilePath(mActivity, TempFileProvider.TYPE_CROP_IMAGE);
          updateUserAvatar(imgPath);
        }
        break;
     default:
       break;

    }
  }

  private void cropImage(Uri avatarPath) {
    final Intent intent;
    // Background uses its own crop intent, add and replace use the avatar crop; both write to the
    // crop content URI read back on 20123.
    if (clickType == VALUE_BG_SET) {
      intent = ActivityIntentHelper.getCropBackgroundIntent(mActivity, avatarPath,
              TempFileProvider.CONTENT_URI_CROP_IMAGE);
    } else {
      intent = ActivityIntentHelper.getCropUserAvatarIntent(mActivity, avatarPath,
              TempFileProvider.CONTENT_URI_CROP_IMAGE);
    }
    startActivityForResult(intent, 20123);
  }
  private void updateUserAvatar(final String path) {
    uploadImage(path);
  }

  private void uploadImage(String avatarPath){
    // Every action uploads as the AVATAR file type; clickType then decides whether the URL becomes
    // the background or goes into the list.
    CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, avatarPath,new UploadFileTaskCallback() {
      @Override
      public void onSuccess(String url) {
        switch(clickType){
          case VALUE_BG_SET:
            mCallBack.setBackGround(url);
            break;
          case VALUE_IMAGE_ADD:
            // Add appends after the current last picture; replace swaps the URL at mIndex in
            // place.
            mImagesInfos = addData(mAllDataList, url);
            uploadImageHandle(mImagesInfos);
            break;
          case VALUE_IMAGE_RESET:
            mImagesInfos = updateData(mAllDataList, mIndex, url);
            uploadImageHandle(mImagesInfos);
            break;
          default:
            break;
        }
      }

      @Override
      public boolean acceptResp() {
        // Reports whether the fragment still wants the result; false once it is destroyed.
        return !isDestroyedCompat();
      }

      @Override
      public void onFailure() {
        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
      }

      @Override
      public void onCancelled() {
        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
      }
    });

  }

  /**
   * Updates the adapter first, then asks the host to save the whole list; on failure only a toast
   * is shown and the adapter change stays.
   */
  private void requestAlbum(ArrayList<UserImageRequest> imagesReqList) {
    switch (clickType) {
      case VALUE_IMAGE_ADD:
        // The added picture is the last entry of the new list.
        mImagesAdapter.add(mImagesInfos.get(mImagesInfos.size() - 1));
        mCallBack.setAvatar(VALUE_IMAGE_ADD, imagesReqList, new GroupEditorActivity.UpdateGroupInfoCallBack(){

          @Override
          public void callBack(boolean successFlag) {
            if (!successFlag){
              ToastUtils.showFailure(mActivity, getString(R.string.album_add_pic_fail));
            }
          }
        });
        break;
      case VALUE_IMAGE_RESET:
        mImagesAdapter.update(mIndex, mImagesInfos.get(mIndex).album_url);
        mCallBack.setAvatar(VALUE_IMAGE_RESET, imagesReqList,
                new GroupEditorActivity.UpdateGroupInfoCallBack() {
                  @Override
                  public void callBack(boolean successFlag) {
                    if (!successFlag) {
                      ToastUtils.showFailure(mActivity, getString(R.string.album_reset_pic_fail));
                    }
                  }
                });
        break;
      case VALUE_IMAGE_DELETE:
        mImagesAdapter.delete(mIndex);
        mCallBack.setAvatar(VALUE_IMAGE_DELETE, imagesReqList,
                new GroupEditorActivity.UpdateGroupInfoCallBack() {

                  @Override
                  public void callBack(boolean successFlag) {
                    if (!successFlag) {
                      ToastUtils.showFailure(mActivity, getString(R.string.album_delete_pic_fail));
                    }
                  }
                });
        break;
      case VALUE_IMAGE_SET_AVATAR:
        mImagesAdapter.move(mIndex);
        mCallBack.setAvatar(VALUE_IMAGE_SET_AVATAR, imagesReqList,
                new GroupEditorActivity.UpdateGroupInfoCallBack() {

                  @Override
                  public void callBack(boolean successFlag) {
                    if (!successFlag) {
                      ToastUtils.showFailure(mActivity, getString(R.string.album_set_header_fail));
                    }
                  }
                });
        break;
      default:
        break;
    }
    setHeight(mImagesAdapter.getItemCount());
    // From here on mAllDataList is the new list, so later edits start from it.
    if (mImagesInfos != null) {
      mAllDataList = mImagesInfos;
    }
  }

  /**
   * Sizes both the grid and the host's view from the item count.
   */
  private void setHeight(int itemCount) {
    mRecyclerView.setRecyclerViewHeight(itemCount);
    mCallBack.setViewHeight(itemCount);

  }

  /**
   * 相册的图片操作状态变化后(设为封面、删除、添加和重新上传),对照格式需求将图片属性转变为相册接口属性,然后相应请求发起
   */
  private void uploadImageHandle(ArrayList<UserImagesInfo> images) {
    // Only id, URL and cover flag are sent; position 0 becomes the cover, and null entries are
    // skipped but still use up an index.
    mImagesReqList.clear();
    for (int i = 0; i < images.size(); i++) {
      UserImagesInfo icon = images.get(i);
      if (icon != null) {
        UserImageRequest userImageRequest = new UserImageRequest();
        userImageRequest.id = icon.id;
        userImageRequest.album_url = icon.album_url;
        userImageRequest.is_head = (i == 0);
        mImagesReqList.add(userImageRequest);
      }
    }
    requestAlbum(mImagesReqList);
  }

  /**
   * 获取图片的url数组,传给展示原图activity
   */
  private String[] getImageUrls(ArrayList<UserImagesInfo> userImagesInfos) {
    // Returns null rather than an empty array when there are no non-null pictures.
    String[] imgUrls = null;
    if (userImagesInfos != null && userImagesInfos.size() != 0) {
      ArrayList<String> urls = new ArrayList<>();
      for (UserImagesInfo userImagesInfo : userImagesInfos) {
        if (userImagesInfo != null) {
          urls.add(userImagesInfo.album_url);
        }
      }
      if (urls.size() > 0) {
        imgUrls = urls.toArray(new String[urls.size()]);
      }
    }
    return imgUrls;
  }

  private void startPhotoDetail(int index) {
    BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
    // The viewer opens at index over all picture URLs; mActivity must be a BaseActivity for the
    // cast below.
    photosData.currentItemIndex = index;
    photosData.filePath = getImageUrls(mAllDataList);
    ActivityNav.publicAccount().startPhotoDetailActivity(mActivity, photosData,
            ((BaseActivity) mActivity).getPageInfo());
  }


  //根据图片显示状态,添加相应dialog显示内容,
  // type为1的图片最多对应四个按钮,设为头像/查看大图/重新上传/删除
  // type为2的图片对应拍照和相册两个按钮
  private void showImagesProcessDialog(final UserImagesInfo item, boolean isClickAdd) {
    // Both lists are rebuilt on each show, so the row at position p runs the action mList.get(p).
    mColorStrList.clear();
    mList.clear();
    if (isClickAdd) {
      mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
      mList.add(TYPE_TAKE_PHOTO);
      mList.add(TYPE_ALBUM);
      mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
    } else {

      // For the cover photo the first button is left out, so position 0 maps to view large.
      if (!item.is_head) {//只有非头像的情况下才添加设置头像按钮
        mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.user_info_set_avatar_btn_tx)));
        mList.add(TYPE_SET_AVATAR);
      }
      mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.user_info_look_big_img_btn_tx)));
      mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.user_info_reupload_btn_tx)));
      mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.user_info_delate_btn_tx)));

      mList.add(TYPE_SEE_BIG_IMG);
      mList.add(TYPE_UPLOAD);
      mList.add(TYPE_DELETE);
    }
    // The dialog and its listener are created only once and reused; the listener reads fields such
    // as mList, mIndex and mAllDataList at click time.
    if (chooseDialog == null) {
      chooseDialog = new CommonActionDialog(mActivity);
      chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
        @Override
        public void onRecyclerItemClick(int position) {
          chooseDialog.dismiss();
          switch (mList.get(position)) {
            case TYPE_SET_AVATAR:
              //设置头像
              clickType = VALUE_IMAGE_SET_AVATAR;
              mImagesInfos = moveData(mAllDataList, mIndex);
              uploadImageHandle(mImagesInfos);
              break;
            case TYPE_SEE_BIG_IMG:
              //查看大图
              startPhotoDetail(mIndex);
              break;
            case TYPE_UPLOAD:
              //重新上传
              clickType = VALUE_IMAGE_RESET;
              // Replace reopens the dialog with camera and gallery rows; clickType stays
              // VALUE_IMAGE_RESET through crop and upload, and mIndex picks the picture to
              // overwrite.
              showImagesProcessDialog(item, true);
              break;
            case TYPE_DELETE:
              //删除
              clickType = VALUE_IMAGE_DELETE;
              // The last remaining picture cannot be deleted; a tip is shown instead.
              if (mAllDataList.size() == 1) {
                ToastUtils.show(mActivity, getString(R.string.user_info_image_delete_tip));
              } else {
                mImagesInfos = deleteData(mAllDataList, mIndex);
                uploadImageHandle(mImagesInfos);
              }
              break;
            case TYPE_TAKE_PHOTO:
              //拍照
              startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity),
                      20121);
              break;
            case TYPE_ALBUM:
              //相册
              startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity),
                      20122);
              break;
         default:
           break;


          }

        }
      });
    }
    // Called on every show with the freshly built labels.
    chooseDialog.addDialogContent(mColorStrList);
    chooseDialog.show();
  }


  /**
   * 设置头像后重新放置↓
   */
  private ArrayList<UserImagesInfo> moveData(ArrayList<UserImagesInfo> userImagesInfos, int index) {
    ArrayList<UserImagesInfo> images;
    if (userImagesInfos == null || userImagesInfos.size() == 0) {
      images = new ArrayList<>();
    } else {
      images = new ArrayList<>(userImagesInfos);
      UserImagesInfo image = images.get(index);
      image.is_head = true;
      images.remove(index);
      images.add(0, image);
      images.get(1).is_head = false;
    }
    return images;
  }

  /**
   * 删除图片后重新放置↓
   */
  private ArrayList<UserImagesInfo> deleteData(ArrayList<UserImagesInfo> userImagesInfos, int index) {
    ArrayList<UserImagesInfo> images;
    if (userImagesInfos == null || userImagesInfos.size() == 0) {
      images = new ArrayList<>();
    } else {
      images = new ArrayList<>(userImagesInfos);
      images.remove(index);
      if (index == 0) {
        images.get(0).is_head = true;
      }
    }
    return images;
  }

  /**
   * 添加图片后重新放置↓
   */
  private ArrayList<UserImagesInfo> addData(ArrayList<UserImagesInfo> userImagesInfos, String imgUrl) {
    ArrayList<UserImagesInfo> images;
    if (userImagesInfos == null) {
      images = new ArrayList<>();
    } else {
      images = new ArrayList<>(userImagesInfos);
      UserImagesInfo image = new UserImagesInfo();
      image.id = "";
      image.album_url = imgUrl;
      image.is_head = images.size() < 1;
      image.type = 1;
      image.isGroup=true;
      images.add(images.size(), image);
    }
    return images;
  }

  /**
   * 重新上传图片后重新放置↓
   */
  private ArrayList<UserImagesInfo> updateData(ArrayList<UserImagesInfo> userImagesInfos, int index, String imgUrl) {
    ArrayList<UserImagesInfo> images;
    if (userImagesInfos == null || userImagesInfos.size() == 0) {
      images = new ArrayList<>();
    } else {
      images = new ArrayList<>(userImagesInfos);
      UserImagesInfo image = images.get(index);
      image.album_url = imgUrl;

    }
    return images;
  }

  /**
   * Host side: setBackGround takes the uploaded URL, setAvatar saves the whole list for one of the
   * VALUE_ action codes and reports success through its callback, and setViewHeight receives the
   * item count.
   */
  public interface BackGroundSettingCallBack {

    void setBackGround(String imgUrl);

    void setAvatar(int type, ArrayList<UserImageRequest> imagesReqList, GroupEditorActivity.UpdateGroupInfoCallBack callBack);

    void setViewHeight(int height);
  }
}
