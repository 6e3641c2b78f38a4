/*
 * Shows one group's profile. On create it reads the group id from the intent, adds a not-joined
 * fragment and a joined fragment to one container, sets up the photo-wall fragment and requests
 * the group details. The reply fills the background and album, and the group's role picks which of
 * the two fragments is shown and whether the join button is visible. ViewTipModule switches
 * between success and failure states and can reload through getGroupDetailsInfo. Tapping the join
 * button sends a join request; when the server answers with flag 1 the circle chat opens and this
 * screen closes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 群资料详情页面
 */
public class GroupDetailsActivity extends BaseActivity {

    /**
     * Top background image, filled from the group's gback after loading and from the photo wall's
     * background callback.
     */
    @BindView(R.id.bg_img_view)
    SquareImageView mBgImgView;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.pull_head_layout)
    GroupPullHeadLayout mPullHeadLayout;
    @BindView(R.id.lin_group_scroll)
    GroupScrollView mLinGroupScroll;
    /**
     * Join button: made visible for role 0, gone for roles 1 to 3, and left as it is for any other
     * role.
     */
    @BindView(R.id.enter_or_join_group_layout)
    WithImageButton mEnterOrJoinGroupLayout;
    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;

    /**
     * Both fragments sit in container_layout; after the details load, one is shown and the other
     * hidden according to role.
     */
    private NotJoinGroupFragment mNotJoinGroupFragment;
    private JoinedGroupFragment mJoinedGroupFragment;
    private GroupImagesFragment mGroupImagesFragment;

    private String mGroupId;
    /**
     * Set only in the success path of getGroupDetailsInfo.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    /**
     * Drives the success and failure display over mContentLayout and mLinGroupScroll; its getData
     * callback repeats the detail request.
     */
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        bindHeaderView();
        // Binding comes after setContentView because the bound views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);

        setLeftTitle();
        setHeaderTitle(R.string.group_info);

        // Read before the fragments are set up, since initPhotoWall and getGroupDetailsInfo both
        // pass it on.
        mGroupId = IntentExtra.getGroupId(getIntent());

        mViewTipModule = new ViewTipModule(this, mContentLayout, mLinGroupScroll,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getGroupDetailsInfo();
                    }
                });

        // Fragments are looked up by tag first, so instances the FragmentManager restored after
        // recreation are reused instead of being added a second time; only the missing ones are
        // added, in one transaction.
        android.app.FragmentManager fragmentManager = getFragmentManager();
        mNotJoinGroupFragment = (NotJoinGroupFragment) fragmentManager.findFragmentByTag("not_join_group");
        mJoinedGroupFragment = (JoinedGroupFragment) fragmentManager.findFragmentByTag("joined_group");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (mNotJoinGroupFragment == null) {
            mNotJoinGroupFragment = new NotJoinGroupFragment();
            fragmentTransaction.add(R.id.container_layout, mNotJoinGroupFragment, "not_join_group");
        }
        if (mJoinedGroupFragment == null) {
            mJoinedGroupFragment = new JoinedGroupFragment();
            fragmentTransaction.add(R.id.container_layout, mJoinedGroupFragment, "joined_group");
        }
        fragmentTransaction.commit();

        // Runs before the detail request so mGroupImagesFragment is already set when the success
        // callback calls setImages.
        initPhotoWall();

        getGroupDetailsInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initPhotoWall() {
        mGroupImagesFragment = (GroupImagesFragment) getFragmentManager()
                .findFragmentById(R.id.user_images_fragment);
        mGroupImagesFragment.initFragment(false, mGroupId, new GroupImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String path) {
                // An empty path leaves the current background untouched.
                if (MyTextUtils.isNotEmpty(path)) {
                    ImageLoaderHelper.displayAlbumBg(path, mBgImgView);
                }
            }

            @Override
            public void setViewHeight(int mImgSize) {
                ViewUtils.setAlbumBgHeight(mActivity, mPullHeadLayout, mImgSize);
            }

            // setAvatar does nothing on this screen.
            @Override
            public void setAvatar(int type, ArrayList<UserImageRequest> imagesReqList, GroupEditorActivity.UpdateGroupInfoCallBack callBack) {
            }
        });
    }

    /**
     * On success with a result it stores the details and picks the fragment by role. Otherwise it
     * shows a failure state: error_1 for a missing result or a failed reply, error_2 for an
     * exception.
     */
    private void getGroupDetailsInfo() {
        GroupWebService.getInstance().getGroupDetail(mGroupId, new MyAppServerGetTaskCallback<GetGroupDetailTask.QueryParams, GetGroupDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupDetailTask.QueryParams queryParams, Void aVoid, GetGroupDetailTask.ResJO resJO) {
                // A success reply without a result body is handled like a failure.
                if (resJO != null && resJO.result != null) {
                    mViewTipModule.showSuccessState();
                    mGroupInfo = resJO.result;
                    ImageLoaderHelper.displayAvatar(mGroupInfo.gback, mBgImgView);
                    mGroupImagesFragment.setImages(mGroupInfo.galbum);

                    // This transaction is committed only inside the role branches, so for an
                    // unknown role nothing is hidden or shown.
                    android.app.FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Example: role 2 hides the join button, gives the data to
                    // mJoinedGroupFragment and shows it while hiding mNotJoinGroupFragment.
                    switch (mGroupInfo.role) {
                        case 0:// not join
                            ViewUtils.visible(mEnterOrJoinGroupLayout);
                            mNotJoinGroupFragment.setGroupData(mGroupInfo);
                            fragmentTransaction.hide(mJoinedGroupFragment);
                            fragmentTransaction.show(mNotJoinGroupFragment);
                            fragmentTransaction.commit();
                            break;
                        case 1://joined
                        case 2://joined
                        case 3://joined
                            ViewUtils.gone(mEnterOrJoinGroupLayout);
                            mJoinedGroupFragment.setGroupData(mGroupInfo);
                            fragmentTransaction.hide(mNotJoinGroupFragment);
                            fragmentTransaction.show(mJoinedGroupFragment);
                            fragmentTransaction.commit();
                            break;
                        default:
                            break;
                    }
                } else {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetGroupDetailTask.QueryParams queryParams, Void aVoid, GetGroupDetailTask.ResJO resJO) {
                // Error code 9998 shows the server's failure toast and closes the screen instead
                // of showing the failure state.
                if (resJO != null && resJO.getError() == 9998) {
                    ToastUtils.showFailure(mActivity, resJO);
                    finish();
                } else {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.d(tag, "getGroupDetailsInfo#onError() " + throwable.getMessage());
                mViewTipModule.showFailState("error_2");
            }

            // Reports whether the activity is still alive; false once it is destroyed.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Each override only defers to GetGroupInfoAndMemberTaskCallback's own handling, apart from
     * acceptResp.
     */
    private void getMemberList() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid, GetGroupInfoAndMemberTask.ResJO resJO) {
                super.onSuccess(queryParams, aVoid, resJO);
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid, GetGroupInfoAndMemberTask.ResJO resJO) {
                super.onFailure(queryParams, aVoid, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * The stats event is logged before the id check, so a tap counts even when mGroupId is blank
     * and no join is sent.
     */
    @OnClick(R.id.enter_or_join_group_layout)
    public void onClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "060411");
        if (!MyTextUtils.isBlank(mGroupId)) {
            joinGroup();
        }
    }

    /**
     * Shows the server's tip when present. With flag 1 and a group id, it opens the circle chat
     * and finishes this screen so back does not return to it. Failures show the server's failure
     * toast and exceptions a generic error toast.
     */
    private void joinGroup() {
        GroupWebService.getInstance().joinGroup(mGroupId, new MyAppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO>() {
            @Override
            public void onSuccess(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                if (MyTextUtils.isNotBlank(resJO.result.tip)) {
                    ToastUtils.showSuccess(mActivity, resJO.result.tip);
                }
                if (resJO.result.flag == 1) {
                    if (MyTextUtils.isNotEmpty(mGroupId)) {
                        ActivityNav.chat().startCircleChat(mActivity,
                                mGroupId,
                                "6",
                                null);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }
}
