/*
 * Shows the groups whose IDs arrive in the launching intent as a plain list. When one is tapped,
 * it opens that group's circle chat and closes itself. onCreate looks up each ID in GroupData for
 * the current user, passes the resulting list to CarJoinGroupAdapter, and shows either the empty
 * or the success tip view. Taps arrive as CarJoinGroupClickEvent on the global event bus, which
 * the activity joins at the end of onCreate and leaves in onDestroy. The event's position indexes
 * the same mGroups list that the adapter displays.
 */
package cn.obnotra.iov.app.drive;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.drive.adapter.CarJoinGroupAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarJoinGroupClickEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarJoinGroupActivity extends BaseActivity {
    /**
     * Shared by reference with the adapter, so a click position indexes straight into it; filled
     * once in onCreate and not changed afterwards.
     */
    private List<GroupInfo> mGroups = new ArrayList<>();
    private CarJoinGroupAdapter mAdapter;

    @BindView(R.id.groups_list) PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.content_layout) RelativeLayout mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_join_group);
        bindHeaderView();
        // Must follow setContentView, because binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.group));
        setPageInfoStatic();

        String[] groupIds = IntentExtra.getGroupIds(getIntent());
        // IDs with no stored GroupInfo are dropped, so three IDs with one unknown give a two-row
        // list.
        for (int i = 0; i < groupIds.length; i++) {
            GroupInfo groupInfo = GroupData.getInstance(mActivity).getGroupInfo(getUserIdOrEmpty(), groupIds[i]);
            if (groupInfo != null) {
                mGroups.add(groupInfo);
            }
        }

        mAdapter = new CarJoinGroupAdapter(mGroups);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity);
        itemDecoration.setDivider(mActivity, R.drawable.recycler_view_1px_divider_shape);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Pull-to-refresh is switched off; the list is built only from the intent.
        mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecyclerView.setAdapter(mAdapter);

        ViewTipModule mViewTipModule = new ViewTipModule(mActivity, mContentLayout, mRecyclerView, null);
        if (mGroups.isEmpty()) {
            mViewTipModule.showNoDataState();
        } else {
            mViewTipModule.showSuccessState();
        }

        EventBusManager.global().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    public void onEventMainThread(CarJoinGroupClickEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            GroupInfo groupInfo = mGroups.get(event.getPosition());
            // The page info is retitled before it is handed to the chat screen as the source page.
            getPageInfo().setTitle(getString(R.string.drive_mode));
            if (groupInfo != null && MyTextUtils.isNotEmpty(groupInfo.groupId)) {// 启动车圈聊天
                ActivityNav.chat().startCircleChatStartMap(mActivity, groupInfo.groupId,
                        groupInfo.groupType, ((BaseActivity) mActivity).getPageInfo());

            }
            // Runs even when the tapped group has no ID, so any tap closes this screen.
            finish();

        }
    }
}
