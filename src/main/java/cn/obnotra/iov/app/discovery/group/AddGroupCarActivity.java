/*
 * Shows the user's cars that can be added to a group and sends the one car the user selects to the
 * server as a new group member. On creation, init reads the group id and loads the contact list.
 * It then reorders that list so selectable cars come first and hands the list and its split index
 * to the adapter. The confirm click reads the selected id back from the adapter and posts one
 * member with type MEMBER_TYPE. On success it refreshes group data, opens the car-permission
 * screen for that car and closes itself.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class AddGroupCarActivity extends BaseActivity {
    public static final String TAG = AddGroupCarActivity.class.getName();

    @BindView(R.id.add_car_list)
    RecyclerView mRecyclerView;
    /**
     * Sent as mtype on the single RequestMembers built in startAddSuccess.
     */
    private static final int MEMBER_TYPE = 2;
    private AddGroupCarAdapter addGroupCarAdapter;
    /**
     * Display list filled only by resortCars; index is its split point and stays -1 until init
     * runs.
     */
    private ArrayList<PeldenoContactForAddMember> mMyCarList = new ArrayList<>();
    private String mGroupId;
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_group_car_activity);
        bindHeaderView();
        // Must follow setContentView, since the views are looked up in the inflated layout, and
        // must precede init, which uses mRecyclerView.
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        init();

    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] {"1120008"};
    }

    private void init() {
        mGroupId = IntentExtra.getGroupId(getIntent());
        // startAddSuccess shows this dialog, so init has to run before the confirm title can be
        // clicked.
        mBlockDialog = new BlockDialog(mActivity);
        ArrayList<PeldenoContactForAddMember> mMyContactList = getAppHelper().getContactData()
                .getPeldenoContactListForAddMember(getUserIdOrEmpty(), mGroupId, true);
        // resortCars removes entries from mMyContactList itself, so that local list is left
        // holding only the cars that are not status "1".
        resortCars(mMyContactList);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The cid argument is ignored; only the position reaches the adapter, and startAddSuccess
        // later asks the adapter for the selected id through getCid.
        addGroupCarAdapter = new AddGroupCarAdapter(new AddGroupCarHolder.OnCheckListener() {
            @Override
            public void OnChecked(String cid, int position) {
                addGroupCarAdapter.clickPosition(position);
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(addGroupCarAdapter);
        mRecyclerView.setHasFixedSize(true);

        // index tells each holder where the selectable rows end.
        addGroupCarAdapter.setData(mMyCarList, index);
    }

    // Moves cars with contact status "1" to the end of the list; index marks where they start.
    private void resortCars(ArrayList<PeldenoContactForAddMember> MyDataList) {
        // Walks backwards so remove(i) never shifts an index still to be visited. For [A(0), B(1),
        // C(0), D(1)], D and then B are appended, giving [D, B].
        for (int i = MyDataList.size() - 1; i >= 0; i--) {
            if ("1".equals(MyDataList.get(i).contactStatus)) {
                mMyCarList.add(MyDataList.get(i));
                MyDataList.remove(i);
            }
        }
        // The kept entries go in front in their original order, for example [A, C, D, B]. The
        // moved status "1" entries end up in reverse of their original order.
        mMyCarList.addAll(0, MyDataList);
        // In the example the index is 2, so rows 0 and 1 are selectable and row 2 begins the
        // second section.
        index = MyDataList.size();
    }

    @OnClick(R.id.header_right_title)
    void startAddSuccess() {
        String cid = addGroupCarAdapter.getCid();
        // A null or empty id means no row is selected, so only the tip toast appears and no
        // request is sent.
        if (MyTextUtils.isNotEmpty(cid)) {
            ArrayList<RequestMembers> requestMemberses = new ArrayList<>();

            RequestMembers members = new RequestMembers();
            members.mid = cid;
            members.mtype = MEMBER_TYPE;
            requestMemberses.add(members);

            // Each callback path below dismisses this dialog again.
            mBlockDialog.show();
            addGroupCar(requestMemberses, cid);
        } else {
            ToastUtils.show(mActivity, getString(R.string.group_add_car_tips));
        }
    }

    private void addGroupCar(ArrayList<RequestMembers> requestMemberses, final String cid) {
        GroupWebService.getInstance().AddCarGroup(true, mGroupId, requestMemberses,
                new MyAppServerTaskCallback<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body,
                        AppServerResJO>() {
                    @Override
                    public void onSuccess(AddCarsGroupTask.QueryParams queryParams,
                            AddCarsGroupTask.Body body, AppServerResJO appServerResJO) {
                        // Asks for a fresh group info and member list without waiting for the
                        // answer, then continues straight to the toast and navigation.
                        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId,
                                new GetGroupInfoAndMemberTaskCallback());
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, appServerResJO.getMsg());
                        ActivityNav.chat().startCircleCarPermission(mActivity, cid, mGroupId, TAG,
                                ((BaseActivity) mActivity).getPageInfo());
                        // The activity closes only on success. On failure or error it stays open
                        // so the user can try again.
                        finish();
                    }

                    @Override
                    public void onFailure(AddCarsGroupTask.QueryParams queryParams,
                            AddCarsGroupTask.Body body, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once isDestroyedCompat reports the activity destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }
}
