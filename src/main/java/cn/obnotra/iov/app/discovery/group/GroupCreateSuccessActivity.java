/*
 * Shows a newly created group's name and picture, taken from the Serializable "groupInfo" extra,
 * and offers three ways out. Complete just closes. Edit opens the group edit screen. Invite opens
 * member invitation. Edit and invite each log two stats events, pass the group and mPageInfo on,
 * then close this page. Both do nothing at all when no group was passed in.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class GroupCreateSuccessActivity extends BaseActivity {
    @BindView(R.id.text_group_name)
    public TextView mGroupName;
    @BindView(R.id.image_group_head)
    public ImageView mGroupHead;
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create_success);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setRightTitle(getString(R.string.complete));
        setHeaderTitle(getString(R.string.create_success));
        setPageInfoStatic();
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // A missing extra leaves mGroupInfo null: the views stay unfilled and the edit and invite
        // taps are ignored.
        mGroupInfo = (GetGroupDetailTask.GroupInfo) intent.getSerializableExtra("groupInfo");
        if (mGroupInfo != null) {
            mGroupName.setText(mGroupInfo.gname);
            ImageLoaderHelper.displayImage(mGroupInfo.gpic, mGroupHead, ImageLoaderHelper
                    .OPTIONS_SERVER_IMAGE);
        }
    }

    @OnClick(R.id.header_right_title)
    public void goComplete() {
        finish();
    }

    @OnClick(R.id.button_group_edit_group)
    public void goEdit() {
        // Without group data there is nothing to edit, so the tap is ignored and the page stays
        // open.
        if (mGroupInfo != null) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "150512");
            StatisticsUtils.onEvent(mActivity, "me_group_success_perfect");
            ActivityNavDiscovery.getInstance().startGroupEditActivity(mActivity, mGroupInfo,
                    mPageInfo);
            finish();
        }
    }

    @OnClick(R.id.lin_invite_member)
    public void goInvite() {
        if (mGroupInfo != null) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "150412");
            StatisticsUtils.onEvent(mActivity, "me_group_success_invite");
            // Passes "3" through unchanged along with the group and page info.
            ActivityNavDiscovery.getInstance().startInvitedMemberActivity(mActivity, "3",
                    mGroupInfo, mPageInfo);
            finish();
        }
    }

    @Override
    protected void onBackBtnClick() {
        // back button does nothing on this page
    }
}
