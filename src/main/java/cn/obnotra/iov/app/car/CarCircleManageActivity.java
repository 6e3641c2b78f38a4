/*
 * Shows the car circles a car has joined and lets the user open one, leave all of them, or flip
 * one overall privacy switch, all through CarWebService calls keyed by the car ID read from the
 * starting intent. requestData fetches the list together with the current privacy value. It runs
 * at creation, on each resume, after leaving all circles, and whenever ViewTipModule asks for a
 * retry. ViewTipModule swaps the data layout for loading, empty or failure states. The privacy
 * checkbox and the server are kept in step through mSettingPrivacyCb, so only the user's own
 * changes are sent, not changes the code makes in answer to the server.
 */
package cn.obnotra.iov.app.car;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ExitAllGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetCarCircleListTask;
import cn.obnotra.iov.app.webapi.task.SetTotalRightTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarCircleManageActivity extends BaseActivity {

    public static final String TAG = CarCircleManageActivity.class.getName();

    @BindView(R.id.car_circle_list)
    ListView mCarCircleList;
    @BindView(R.id.car_circle_privacy_cb)
    CheckBox mCarCirclePrivacyCb;
    @BindView(R.id.car_circle_main_layout)
    FrameLayout mCarCircleMainLayout;
    @BindView(R.id.car_circle_data_layout)
    LinearLayout mCarCircleDataLayout;

    ViewTipModule mViewTipModule;
    CarCircleListAdapter circleAdapter;
    /**
     * Backs the adapter and is the very list object the adapter was given, so it is cleared and
     * refilled in place rather than replaced.
     */
    ArrayList<GetCarCircleListTask.ResJO.Result.ResultItem> circleList;

    /**
     * Car the circles belong to, sent with every request this screen makes.
     */
    String mCarId;
    /** True while the server's answer, or a refused or failed change, sets the privacy box. */
    boolean mSettingPrivacyCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_circle_manage_act);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        getParameter();
        setAdapter();
        requestData();
        // The retry callback reissues the same list request.
        mViewTipModule = new ViewTipModule(mActivity, mCarCircleMainLayout, mCarCircleDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first start. Later it refreshes the list whenever the
        // screen comes back, such as returning from the permission screen opened by a row tap.
        requestData();
        mViewTipModule.showLodingState();
    }

    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);

    }

    void setAdapter() {
        circleList = new ArrayList<>();
        circleAdapter = new CarCircleListAdapter(this, circleList);
        mCarCircleList.setAdapter(circleAdapter);
        mCarCircleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is one of the server's circle entries.
                // Its gid, with the car ID and this screen's TAG, goes to the circle permission
                // screen.
                GetCarCircleListTask.ResJO.Result.ResultItem resultItem = (GetCarCircleListTask.ResJO.Result.ResultItem) parent.getItemAtPosition(position);
                ActivityNav.chat().startCircleCarPermission(mActivity, mCarId, resultItem.gid,
                        TAG, 0, mPageInfo);
            }
        });
    }

    private void requestData() {
        CarWebService.getInstance().getMyCarCircleList(true, mCarId, new MyAppServerGetTaskCallback<GetCarCircleListTask.QueryParams,
                GetCarCircleListTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, declining a late response.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetCarCircleListTask.QueryParams queryParams, Void requestBody, GetCarCircleListTask.ResJO respObject) {
                // Only a totalright of 1 checks the box. setChecked fires the checked-change
                // listener when the state actually changes; the flag keeps it from sending it back.
                setPrivacyCbQuietly(respObject.result.totalright == 1);
                // Cleared before the check so an empty answer leaves no old circles in the backing
                // list.
                circleList.clear();
                List<GetCarCircleListTask.ResJO.Result.ResultItem> tempList = respObject.result.groups;
                // A null groups list and an empty one both count as no circles joined.
                if (tempList != null && tempList.size() > 0) {
                    mViewTipModule.showSuccessState();
                    circleList.addAll(tempList);
                    circleAdapter.notifyDataSetChanged();
                } else {
                    mViewTipModule.showNoDataState(getString(R.string.car_no_join_circle));
                }
            }

            @Override
            public void onFailure(GetCarCircleListTask.QueryParams queryParams, Void requestBody, GetCarCircleListTask.ResJO respObject) {
                // onFailure receives a response object and onError a Throwable; the two codes tell
                // these cases apart on screen.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("error_2");
            }
        });
    }

    @OnClick(R.id.car_circle_exit_all_btn)
    void exitAllCircle() {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.car_group_exit_all),
                getString(R.string.exit), getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button sends the request, while the dialog is dismissed
                        // for either button.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                            requestExitAllCircle();
                        dialog.dismiss();
                    }
                });
    }

    @OnCheckedChanged(R.id.car_circle_privacy_cb)
    void changeTotalright(boolean isChecked) {
        // Maps the new state to the server's value: checked sends 1, unchecked sends 0.
        if (!mSettingPrivacyCb) {
            requestSetTotalPrivacy(isChecked ? 1 : 0);
        }
    }

    private void requestExitAllCircle() {
        // Blocks the screen while the request runs, and every outcome below dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().exitAllGroups(true, mCarId, new MyAppServerTaskCallback<ExitAllGroupsTask.QueryParams, ExitAllGroupsTask.BodyJO, AppServerResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(ExitAllGroupsTask.QueryParams queryParams, ExitAllGroupsTask.BodyJO requestBody, AppServerResJO respObject) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.exit_success));
                // After leaving all circles the list is fetched again, so the screen shows the
                // server's new state.
                requestData();
                mViewTipModule.showLodingState();
            }

            @Override
            public void onFailure(ExitAllGroupsTask.QueryParams queryParams, ExitAllGroupsTask.BodyJO requestBody, AppServerResJO respObject) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.exit_fail));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * privacy is sent to the server unchanged. A refused or failed request puts the box back and
     * says so; the flag keeps that from being sent again.
     */
    private void requestSetTotalPrivacy(final int privacy) {
        mBlockDialog.show();
        CarWebService.getInstance().setTotalRight(true, mCarId, privacy, new MyAppServerTaskCallback<SetTotalRightTask.QueryParams, SetTotalRightTask.BodyJO, AppServerResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(SetTotalRightTask.QueryParams queryParams, SetTotalRightTask.BodyJO requestBody, AppServerResJO respObject) {
                // The box already shows the user's choice, so success only dismisses the dialog.
                mBlockDialog.dismiss();
            }

            @Override
            public void onFailure(SetTotalRightTask.QueryParams queryParams, SetTotalRightTask.BodyJO requestBody, AppServerResJO respObject) {
                mBlockDialog.dismiss();
                // privacy == 0 means the user had unchecked the box, so this checks it again. For
                // example, privacy 1 from a check gives false here, restoring the unchecked box.
                setPrivacyCbQuietly(privacy == 0);
                ToastUtils.showFailure(mActivity, respObject);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                setPrivacyCbQuietly(privacy == 0);
                ToastUtils.showError(mActivity);
            }
        });
    }

    /** Sets the privacy box without sending the change to the server. */
    private void setPrivacyCbQuietly(boolean checked) {
        // setChecked calls the checked-change listener before returning, so the flag is set for
        // exactly that call.
        mSettingPrivacyCb = true;
        mCarCirclePrivacyCb.setChecked(checked);
        mSettingPrivacyCb = false;
    }

}
