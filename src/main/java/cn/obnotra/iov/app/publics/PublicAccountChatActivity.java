/*
 * Chat screen for a merchant account. It reads the group and merchant ids from the launching
 * intent and hands the pull-to-refresh list to the shared chat base for message loading. Setting
 * up the input fragment waits until the merchant's service data is known. When that data is marked
 * as not yet loaded, a blocking dialog covers the screen while a request runs with mTaskCallback,
 * and every outcome of that request ends in responseProcessor, which dismisses the dialog and sets
 * up the input fragment. Otherwise the input fragment is set up at once, and onStart refreshes the
 * data, with no callback, each time the screen becomes visible.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPubSearchCategoryTask;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PublicAccountChatActivity extends ChatBaseFragment {

    private String mMerchantId;
    private String mMerchantName;
    /**
     * Cleared when onCreate starts the blocking load, so that load is not followed by a second,
     * callback-less request from onStart; while true, every onStart re-requests.
     */
    private boolean isNeedUpdateData = true;

    @BindView(R.id.chat_lv)
    PullToRefreshRecyclerView mRefreshView;
    @BindView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;

    private PublicAccountChatInputFragment mChatInputFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_chat_activity);

        bindHeaderView();
        // Must run before addViewListener and initChatBaseFragmentAndGetMeg, because both use
        // resizeLayout or mRefreshView, which stay null until binding fills them.
        ButterKnife.bind(this);

        mGroupId = IntentExtra.getGroupId(getIntent());
        // initInputFragment passes this same literal again, so the two must be kept in step.
        mGroupType = "8";
        mMerchantId = IntentExtra.getMerchantId(getIntent());
        mMerchantName = IntentExtra.getMerchantName(getIntent());

        setHeaderTitle(mMerchantName);
        setLeftTitle();
        setRightIcon(R.drawable.friend_chat_head_detail_btn);
        addViewListener();
        initChatBaseFragmentAndGetMeg(mRefreshView);
        // The touch listener set in addViewListener reads this field only when a touch arrives, so
        // assigning it after that call still works.
        mChatInputFragment = (PublicAccountChatInputFragment) getFragmentManager().findFragmentById(R.id.input_fragment);

        mBlockDialog = new BlockDialog(mActivity);
        // 公众号数据尚未加载时先阻塞加载菜单数据,加载完成后再初始化输入区域
        if ("0".equals(getAppHelper().getPublicData().getPublicInfo(getUserIdOrEmpty(), mMerchantId).dataLoadStatus)) {
            isNeedUpdateData = false;
            mBlockDialog.show();
            // mTaskCallback is already non-null here because field initialisers run during
            // construction, before onCreate.
            loadServiceData(mTaskCallback);
        } else {
            initInputFragment();
        }
    }

    @Override
    public String[] getStatsPageInfo(){
        return new String[]{"1130004",mMerchantId};
    }

    private void addViewListener() {
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int state) {
                // Any keyboard state change re-anchors the list to its end after a 50 ms delay, so
                // the scroll happens after the resized layout settles rather than inside the state
                // callback.
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50);
            }
        });

        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanle();
                // Returning false leaves the event unconsumed, so the list still scrolls and pulls
                // after the panel is hidden.
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateGroupInfoAndMember();
        // 重新请求
        if (isNeedUpdateData) {
            loadServiceData(null);
        }
    }

    @Override
    public boolean messageCanPlay() {
        return false;
    }

    @Override
    public void onMessageCompete(Message message) {

    }

    private void initInputFragment() {
        mChatInputFragment.initFragmentView(mGroupId, "8", mMerchantId, mMerchantName);
    }

    private void loadServiceData(MyAppServerTaskCallback callback) {
        // callback may be null, as it is from onStart, in which case this class does nothing with
        // the result.
        PublicWebService.getInstance().getPublicServiceType(true, mMerchantId, mGroupType, callback);
    }

    @Override
    public void onBackPressed() {
        // Hides the input panel before the normal back handling; onBackBtnClick does the same for
        // the header back button.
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
    public void setHeaderRightBtn() {
        // The cast requires mActivity to be a BaseActivity, which supplies the page info forwarded
        // to the detail screen.
        ActivityNav.publicAccount().startPublicDetailActivity(
                mActivity, mMerchantId, mMerchantName, ((BaseActivity) mActivity).getPageInfo());
    }

    private MyAppServerTaskCallback<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO> mTaskCallback = new MyAppServerTaskCallback<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO>() {
        @Override
        public boolean acceptResp() {
            // Reports false once the host is destroyed, marking any later response as unwanted.
            return !isDestroyedCompat();
        }

        @Override
        public void onSuccess(GetPubSearchCategoryTask.QueryParams queryParams, Void aVoid, GetPubSearchCategoryTask.ResJO resJO) {
            // Success, failure and error all end in responseProcessor, so the blocking dialog is
            // dismissed and the input area is set up whatever the outcome.
            responseProcessor();
        }

        @Override
        public void onFailure(GetPubSearchCategoryTask.QueryParams queryParams, Void aVoid, GetPubSearchCategoryTask.ResJO resJO) {
            responseProcessor();
        }


        @Override
        public void onError(Throwable error) {
            responseProcessor();
        }
    };

    private void responseProcessor() {
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
        initInputFragment();
    }
}
