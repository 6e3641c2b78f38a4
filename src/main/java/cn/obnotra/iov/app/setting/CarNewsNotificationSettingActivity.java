/*
 * Lets the user turn notifications for one car and group on or off, and lists the per-message
 * settings. Each resume shows a loading state and fetches the config. The response sets the master
 * checkbox, stores the overall switch's mid and flattens the groups into one row list with first
 * and last index markers for the adapter. Tapping the checkbox sends the new overall status.
 * showOrHideSettingViewArea keeps the checkbox and the list area in step, and its flag stops those
 * changes from sending a request. Tapping a row opens that message's config screen.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.CarChatSettingAdapter;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarNewsNotificationSettingActivity extends BaseActivity {

    @BindView(R.id.setting_news_notification_switch_notification)
    CheckBox mStrrionNotificationSwitch;

    @BindView(R.id.setting_list_area)
    View mSettingListArea;

    @BindView(R.id.lv)
    ListView mListView;

    @BindView(R.id.edit_car_main_layout)
    FrameLayout mEditCarMainLayout;
    @BindView(R.id.edit_car_data_layout)
    ScrollView mEditCarDataLayout;

    /**
     * Passed to the adapter when it is created. It is refilled in place, not replaced, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<CarChatSettingAdapter.Item> mItemList = new ArrayList<>();
    private CarChatSettingAdapter mAdapter;

    private String mCarId;
    private String mGroupId;
    private boolean isForResult = false;

    /**
     * Filled in the same order as mItemList, so one row position indexes both lists. It is null
     * until the first successful load.
     */
    List<GetCarMessageConfigTask.ResJO.Result.Group.Switch> mMsgConfigList;

    /**
     * The mid of the overall switch from the last load, sent by updateMessageConfig. A response
     * without an overall part leaves it unchanged.
     */
    private String mAllMid;

    /**
     * True while showOrHideSettingViewArea sets the checkbox, so notificationChanged ignores it.
     */
    private boolean isSettingSwitchState = false;

    ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_news_notification_setting);
        bindHeaderView();
        ButterKnife.bind(this);

        Intent in = getIntent();
        setLeftTitle();
        String title = IntentExtra.getTitle(in);
        setHeaderTitle(MyTextUtils.isEmpty(title) ? getString(R.string.chat_set) : title);
        setHeaderTitle(MyTextUtils.isEmpty(title) ? getString(R.string.chat_set) : title);
        setPageInfoStatic();

        mCarId = IntentExtra.getCarId(in);
        mGroupId = IntentExtra.getGroupId(in);
        isForResult = IntentExtra.getIsForResult(in);

        mAdapter = new CarChatSettingAdapter(mActivity, mItemList);
        mListView.setAdapter(mAdapter);
        mListView.setVerticalScrollBarEnabled(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The row index maps straight into mMsgConfigList because both lists are built by
                // the same loop in requestMessageConfig.
                GetCarMessageConfigTask.ResJO.Result.Group.Switch item = mMsgConfigList.get(index);
                ActivityNav.car().starSetCarMsgConfig(mActivity, item, mCarId, mGroupId, mPageInfo);
            }
        });

        // The tip module's retry callback reloads the config.
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestMessageConfig();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list shows the server state again when the user returns
        // from a row's config screen.
        mViewTipModule.showLodingState();
        requestMessageConfig();
    }

    private void requestMessageConfig() {
        CarWebService.getInstance().getCarMsgConfig(true, mCarId, mGroupId, new MyAppServerGetTaskCallback<GetCarMessageConfigTask.QueryParams, GetCarMessageConfigTask.ResJO>() {
            @Override
            public void onSuccess(GetCarMessageConfigTask.QueryParams queryParams, Void aVoid, GetCarMessageConfigTask.ResJO resJO) {
                mViewTipModule.showSuccessState();
                // Old rows are cleared first, so a response without a result or groups leaves an
                // empty list.
                mItemList.clear();
                mAdapter.notifyDataSetChanged();
                if (MyObjectUtils.isAllNotNull(resJO, resJO.result)) {
                    if (resJO.result.overall != null) {
                        mAllMid = resJO.result.overall.mid;
                        // Status 0 unchecks the switch and hides the list area, and 1 checks it
                        // and shows the area. Any other value leaves both as they were.
                        if (resJO.result.overall.status == 0) {
                            showOrHideSettingViewArea(false);
                        } else if (resJO.result.overall.status == 1) {
                            showOrHideSettingViewArea(true);
                        }
                    }
                    mMsgConfigList = new ArrayList<>();
                    List<GetCarMessageConfigTask.ResJO.Result.Group> groupList = resJO.result.group;
                    if (groupList != null) {
                        // The first index of each group and the last index of every group but the
                        // final one are recorded. For example, groups of sizes 2 and 3 give a list
                        // size of 2 after the first group, which records last index 1 and first
                        // index 0. The final group brings the size to 5 and records first index 5
                        // - 3 = 2, so lastItemIndexs = [1] and firstItemIndexs = [0, 2].
                        List<Integer> lastItemIndexs = new ArrayList<>();
                        List<Integer> firstItemIndexs = new ArrayList<>();
                        final int len = groupList.size();
                        for (int n = 0; n < len; n++) {
                            mMsgConfigList.addAll(groupList.get(n).mSwitchList);
                            if (n < (len - 1)) {
                                lastItemIndexs.add(mMsgConfigList.size() - 1);
                            }
                            if (n < len) {
                                firstItemIndexs.add(mMsgConfigList.size() - groupList.get(n).mSwitchList.size());
                            }
                        }
                        mAdapter.setLastItemIndexs(lastItemIndexs);
                        mAdapter.setFirstItemIndexs(firstItemIndexs);

                        for (GetCarMessageConfigTask.ResJO.Result.Group.Switch item : mMsgConfigList) {
                            CarChatSettingAdapter.Item carItem = new CarChatSettingAdapter.Item();
                            carItem.msgName = item.root;
                            carItem.msgDesc = item.des;
                            carItem.path = item.path;
                            mItemList.add(carItem);
                        }
                        mAdapter.notifyDataSetChanged();

                        // Posted so the scroll runs after the new rows are laid out, which returns
                        // the page to the top.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mEditCarDataLayout.scrollTo(0, 0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(GetCarMessageConfigTask.QueryParams queryParams, Void aVoid, GetCarMessageConfigTask.ResJO resJO) {
                // A server rejection and a transport error both show the fail state, each with its
                // own code.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("error_2");
            }

            // Tells the callback whether to take the response: not once isDestroyedCompat reports
            // the activity destroyed.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Acts on user taps only; setChecked from showOrHideSettingViewArea is ignored.
     */
    @OnCheckedChanged(R.id.setting_news_notification_switch_notification)
    public void notificationChanged(CompoundButton button, boolean isChecked) {
        if (isSettingSwitchState) {
            return;
        }
        StatisticsUtils.onEvent(mActivity, "user_change");
        updateMessageConfig(isChecked);
    }

    /**
     * Sends only the overall switch (mAllMid), with status 1 for open and 0 for closed. On failure
     * or error the checkbox and the list area go back to the previous state and a toast says so.
     */
    private void updateMessageConfig(final boolean isOpen) {
        ArrayList<SetCarMessageConfigTask.BodyJO.Set> configList = new ArrayList<SetCarMessageConfigTask.BodyJO.Set>();
        SetCarMessageConfigTask.BodyJO.Set set = new SetCarMessageConfigTask.BodyJO.Set();
        set.mid = mAllMid;
        set.status = isOpen ? 1 : 0;
        configList.add(set);
        CarWebService.getInstance().setCarMsgConfig(true, mCarId, mGroupId, configList, new MyAppServerTaskCallback<SetCarMessageConfigTask.QueryParams, SetCarMessageConfigTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetCarMessageConfigTask.QueryParams queryParams, SetCarMessageConfigTask.BodyJO body, AppServerResJO resJO) {
                // The tap has already set the checkbox, so this call mainly shows or hides the
                // list area. When the screen was started for a result, the new status (1 or 0) is
                // returned with RESULT_OK, and a later toggle replaces the earlier result.
                showOrHideSettingViewArea(isOpen);
                if (isForResult) {
                    Intent intent = new Intent();
                    IntentExtra.setMessageStatus(intent, isOpen ? 1 : 0);
                    setResult(RESULT_OK, intent);
                }
            }

            @Override
            public void onFailure(SetCarMessageConfigTask.QueryParams queryParams, SetCarMessageConfigTask.BodyJO body, AppServerResJO resJO) {
                showOrHideSettingViewArea(!isOpen);
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                showOrHideSettingViewArea(!isOpen);
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Keeps the master checkbox and the list area in step. The setChecked call here does not send
     * a request.
     */
    private void showOrHideSettingViewArea(boolean isShow) {
        // The flag must be set before setChecked and cleared after it, because the checked-change
        // listener runs synchronously inside setChecked. Setting the state it already has fires no
        // callback.
        isSettingSwitchState = true;
        mStrrionNotificationSwitch.setChecked(isShow);
        isSettingSwitchState = false;
        if (isShow) {
            ViewUtils.visible(mSettingListArea);
        } else {
            ViewUtils.gone(mSettingListArea);
        }
    }
}
