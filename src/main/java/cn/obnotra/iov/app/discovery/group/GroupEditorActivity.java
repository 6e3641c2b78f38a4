/*
 * Lets the user edit a group's profile passed in the intent as GroupInfo: name, address,
 * description, tags, background and album. init copies the tags and sets up the tag grid and the
 * photo-wall fragment, then setView fills the views from the GroupInfo. They must run in that
 * order, since setView uses the adapter and fragment that init creates. Taps on name, address,
 * tags and description open editor screens whose results come back through onActivityResult and
 * update only the views here. Background and album changes from the photo wall are sent to the
 * server through updateGroupInfo.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupEditorActivity extends BaseActivity {
    // request codes of the edit screens
    private static final int btn_group_name = 2037;
    private static final int btn_group_sign = 2038;
    private static final int btn_group_tag = 2039;
    private static final int btn_group_address = 2040;

    @BindView(R.id.text_group_edit_name)
    TextView mTextGroupName;
    @BindView(R.id.text_group_edit_address)
    TextView mTextGroupAddress;
    @BindView(R.id.text_group_edit_sign)
    TextView mTextGroupSign;
    @BindView(R.id.bg_img_view)
    SquareImageView mBackgroundImg;
    @BindView(R.id.lin_group_scroll)
    ScrollView mScrollView;
    @BindView(R.id.pull_head_layout)
    GroupPullHeadLayout mHeadLayout;
    @BindView(R.id.group_tag_view)
    GridViewNoVScroll mGroupTagShowView;


    private String mGroupId;
    /**
     * Working copy of the group's tags; it is passed to the tag editor and the grid adapter, and
     * refilled in place when the tag editor returns.
     */
    private List<Label> mLabelList = new ArrayList<>();
    /**
     * Read from the intent in init; if it is null, the views stay empty and mGroupId stays unset.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    /**
     * Shows mLabelList in the tag grid; setData is called again whenever the list changes.
     */
    private GroupTagGridAdapter adapter;
    /**
     * Photo-wall fragment from the layout; its callbacks drive background and album updates.
     */
    private GroupImagesFragment mGroupImagesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_editor);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_editor_title));
        setPageInfoStatic();

        init();
        setView();
        // The pull header may move up or down only when PtrDefaultHandler finds that the scroll
        // view allows it.
        mHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkContentCanBePulledUp(frame, mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkCanDoRefreshDown(frame, mScrollView);
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        // Fixed page id reported to statistics.
        return new String[]{"1120011"};
    }

    public void init() {
        mGroupInfo = IntentExtra.getGroupInfo(getIntent());
        if (mGroupInfo != null) {
            // If glabel is null, mLabelList stays empty.
            if (mGroupInfo.glabel != null) {
                mLabelList.addAll(mGroupInfo.glabel);
            }
        }

        mBlockDialog = new BlockDialog(mActivity);
        adapter = new GroupTagGridAdapter(this);
        mGroupTagShowView.setAdapter(adapter);
        // The grid consumes every touch by returning true, so its items get no clicks of their
        // own; lifting a finger (ACTION_UP) anywhere on it opens the tag editor with the current
        // list.
        mGroupTagShowView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        ActivityNavDiscovery.getInstance().startGroupEditTagActivity(mActivity,
                                mGroupId, mLabelList, mPageInfo);
                        break;
                }
                return true;
            }
        });

        mGroupImagesFragment = (GroupImagesFragment) getFragmentManager()
                .findFragmentById(R.id.user_images_fragment);
        mGroupImagesFragment.initFragment(true, mGroupId, new GroupImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String path) {
                // The new background is shown at once and then sent with no callback, so a failed
                // update only shows a toast and the image stays changed.
                setBackground(path);
                updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                        .groupId(mGroupId)
                        .groupBack(path), null);
            }

            @Override
            public void setViewHeight(int mImgSize) {
                ViewUtils.setAlbumBgHeight(mActivity, mHeadLayout, mImgSize);
            }

            @Override
            public void setAvatar(int type, ArrayList<UserImageRequest> imagesReqList, UpdateGroupInfoCallBack callBack) {
                // A null list sends no update, and callBack is never called.
                if (imagesReqList != null) {
                    // On reply, updateGroupInfo passes true or false to callBack.
                    updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                            .groupImages(imagesReqList)
                            .groupId(mGroupId), callBack);
                }
            }
        });
    }

    private void setView() {
        if (mGroupInfo != null) {
            // mGroupId is set only here; the click handlers that pass it run later.
            mGroupId = mGroupInfo.gid;

            ImageLoaderHelper.displayAvatar(mGroupInfo.gback, mBackgroundImg);
            mGroupImagesFragment.setImages(mGroupInfo.galbum);
            mTextGroupName.setText(mGroupInfo.gname);
            mTextGroupAddress.setText(mGroupInfo.glocation);
            adapter.setData(mLabelList);
            setGroupDesc(mGroupInfo.gdes);
        }
    }

    /**
     * An empty path leaves the background unchanged.
     */
    public void setBackground(String file) {
        if (MyTextUtils.isNotEmpty(file)) {
            ImageLoaderHelper.displayAlbumBg(file, mBackgroundImg);
        }
    }

    /**
     * A description measured at fewer than two lines is aligned right and centred vertically; a
     * longer one is only centred vertically, which puts it at the left. Example: a one-line
     * description sits against the right edge.
     */
    private void setGroupDesc(String sign) {
        mTextGroupSign.setText(sign);
        int lineCount = mTextGroupSign.getLineCount();
        if (lineCount < 2) {
            mTextGroupSign.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            mTextGroupSign.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    @OnClick(R.id.text_group_edit_name)
    void goGroupName() {
        ActivityNavDiscovery.getInstance().starCommonUserItemEditActivity(mActivity,
                mGroupId, btn_group_name,
                mTextGroupName.getText().toString(),
                true, mPageInfo);
    }

    @OnClick(R.id.text_group_edit_address)
    void goGroupAddress() {
        ActivityNavDiscovery.getInstance().startGroupEditAddressActivity(mActivity, mGroupId, mPageInfo);
    }

    @OnClick(R.id.text_group_edit_tag)
    void goGroupTag() {
        ActivityNavDiscovery.getInstance().startGroupEditTagActivity(mActivity, mGroupId, mLabelList, mPageInfo);
    }

    @OnClick(R.id.text_group_edit_sign)
    void goGroupSign() {
        // The current description text and btn_group_sign go to the description editor;
        // onActivityResult reads a returned description under btn_group_sign.
        ActivityNavDiscovery.getInstance().startUpdateGroupDesc(mActivity, mGroupId,
                mTextGroupSign.getText().toString(),
                true, mPageInfo, btn_group_sign);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case btn_group_sign:
                if (resultCode == RESULT_OK) {
                    String content = IntentExtra.getContent(data);
                    setGroupDesc(content);
                }
                break;
            case btn_group_tag:
                if (resultCode == RESULT_OK) {
                    // A null tag list keeps the old tags. Otherwise the list is cleared and
                    // refilled in place, so it stays the same object the adapter was given.
                    List<Label> labels = IntentExtra.getGroupLabels(data);
                    if (labels != null) {
                        mLabelList.clear();
                        mLabelList.addAll(labels);
                        adapter.setData(mLabelList);
                    }
                }
                break;
            case btn_group_address:
                if (resultCode == RESULT_OK) {
                    String address = IntentExtra.getAddress(data);
                    mTextGroupAddress.setText(address);
                }
                break;
            case btn_group_name:
                if (resultCode == RESULT_OK) {
                    String groupName = IntentExtra.getGroupName(data);
                    mTextGroupName.setText(groupName);
                }
                break;
        }
    }

    /**
     * callBack may be null. When set, it receives true on success and false on failure or error.
     */
    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder builder, final UpdateGroupInfoCallBack callBack) {
        // The builder carries the group id and the changed fields. A failure shows the server's
        // failure toast and an exception shows a generic error toast, each before callBack gets
        // false.
        GroupWebService.getInstance().editGroupInfo(builder,
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams,
                        Map<String, Object>,
                        EditGroupInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> objectMap,
                                          EditGroupInfoTask.ResJO resJO) {
                        if (callBack != null) {
                            callBack.callBack(true);
                        }
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> objectMap,
                                          EditGroupInfoTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                        if (callBack != null) {
                            callBack.callBack(false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                        if (callBack != null) {
                            callBack.callBack(false);
                        }
                    }

                    // Reports whether the activity is still alive; false once it is destroyed.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Reply hook for album changes; status is true only after a successful edit.
     */
    public interface UpdateGroupInfoCallBack {
        void callBack(boolean status);
    }
}
