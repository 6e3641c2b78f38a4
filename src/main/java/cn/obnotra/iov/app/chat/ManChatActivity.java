/*
 * Shows a one-to-one chat screen. It reads the group id and type from the launching intent, hands
 * them to the FriendChatInputFragment, and lets ChatBaseFragment load messages into the
 * pull-to-refresh list. Each time the screen starts, the title is refreshed from the friend's
 * remark, or from the nickname when no remark is set. A keyboard change re-applies
 * setStackFromEnd, and touching the list closes the input panel. The header icon opens the friend
 * chat settings.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ManChatActivity extends ChatBaseFragment {
    private FriendChatInputFragment mChatInputFragment;
    @BindView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;
    @BindView(R.id.chat_recycle_view)
    PullToRefreshRecyclerView mRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.man_chat_activity);
        bindHeaderView();
        // Binding comes after setContentView so that the @BindView ids exist in the inflated
        // layout.
        ButterKnife.bind(this);
        // getData must run before initView, because initView passes mGroupId and mGroupType to the
        // input fragment.
        getData();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1110001"};
    }

    private void initView() {
        setLeftTitle();
        setRightIcon(R.drawable.friend_chat_head_detail_btn);
        // The cast assumes the fragment with this id is a FriendChatInputFragment. initExpression
        // is called only after the group id and type are set on it.
        mChatInputFragment = (FriendChatInputFragment) getFragmentManager().
                findFragmentById(R.id.friend_chat_input_fragment);
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setGroupType(mGroupType);
        mChatInputFragment.initExpression();
        mBlockDialog = new BlockDialog(mActivity);
        addViewListener();
        initChatBaseFragmentAndGetMeg(mRefreshView);
    }

    private void getData() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The friend is looked up by the current user id and mGroupId. TextUtils.isEmpty treats a
        // null remark and an empty remark alike, so either one falls back to the nickname.
        updateGroupInfoAndMember();
        UserInfo friendInfo = getAppHelper().getGroupData().getUserInfoInPersonToPersonGroup(getUserIdOrEmpty(), mGroupId);
        setHeaderTitle(TextUtils.isEmpty(friendInfo.getFriendRemark()) ?
                friendInfo.getNickname() : friendInfo.getFriendRemark());
    }
    
    private void addViewListener(){
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int state) {
                // The 50 ms delay runs setStackFromEnd after the keyboard's resize pass instead of
                // during it.
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                },50);
            }
        });
        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanle();
                // Returning false leaves the touch unconsumed, so the list still scrolls normally
                // after the panel is hidden.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before initView has looked up the
        // fragment.
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanle();
        }
        super.onBackPressed();
    }

    @Override
    protected void onBackBtnClick() {
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanle();
        }
        super.onBackBtnClick();
    }

    @OnClick(R.id.header_right_icon)
    public void setDetailBtn() {
        // Passes the group id and type together with this page's info to the settings screen.
        ActivityNav.chat().startFriendChatSetting(mActivity, mGroupId, mGroupType,
                ((BaseActivity) mActivity).getPageInfo());
    }
}
