/*
 * Edits the ordered list of pass points for a group, received through the intent, and saves it to
 * the server. The list is one shared instance that DestinationAdapter displays, and the public row
 * methods clearAll, deleteLocation and addPathLocation change it. A location picked on another
 * screen comes back through onActivityResult and is copied into the row at the returned position.
 * The header save button is enabled only while the list passes the checks in updateSaveDataState.
 * A successful save returns the sent list as the result and finishes.
 */
package cn.obnotra.iov.app.home.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.PassPointModTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class DestinationActivity extends BaseActivity {

    /**
     * 最大的目的地加途经地数量
     */
    public static final int MAX_LOCATION_NUM = 9;
    /**
     * onActivityResult handles only results that carry this request code.
     */
    public static final int REQUEST_CODE_CHOOSE_LOCATION = 64;

    @BindView(R.id.destinations_list)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.header_right_title)
    TextView mHeaderRightTv;

    /**
     * The same instance is handed to the adapter, so every change here is followed by a notify
     * call.
     */
    private ArrayList<PassPointResJo> mLocations;
    private DestinationAdapter mAdapter = null;
    /**
     * Holds a snapshot of the incoming list, or null when the screen opened with no points; only
     * its null-ness is checked later.
     */
    private String mInitLocationsStr = null;
    private String mGroupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        setContentView(R.layout.activity_destination);
        bindHeaderView();
        // Binding must come before loadData, which already writes to mHeaderRightTv.
        ButterKnife.bind(this);

        // Runs before the adapter is created, so the adapter always receives a non-null list.
        loadData();
        setLeftTitleShowIcon(getString(R.string.cancel));
        setRightTitle(getString(R.string.save));

        mAdapter = new DestinationAdapter(mActivity, mLocations);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1270004"};
    }

    private void loadData() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mLocations = IntentExtra.getPassPoints(intent);

        if (mLocations == null) {
            mLocations = new ArrayList<>();
        }

        //有数据要添加的视图
        if (mLocations.size() > 0) {
            mInitLocationsStr = mLocations.toString();
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text));
            mHeaderRightTv.setEnabled(true);
        } else { //没有数据,添加一个空的目的地视图
            // With no incoming points, one blank destination row is added so there is always an
            // editable entry, and save starts disabled.
            addDestinationView();
            mHeaderRightTv.setEnabled(false);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
    }

    @OnClick(R.id.header_right_title)
    void setSaveClick() {
        String newLocationsStr = mLocations.toString();
        // When the group already had points, the user is asked to confirm before they are
        // overwritten; otherwise the save goes straight through.
        if (mInitLocationsStr != null || !MyTextUtils.isNotBlank(newLocationsStr)) {
            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.text_prompt),
                    getString(R.string.whether_mod_location), getString(R.string.text_cancel),
                    getString(R.string.text_determine), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the negative-button choice saves; any other button just closes
                            // the dialog.
                            if (DialogInterface.BUTTON_NEGATIVE == which) {
                                saveData();
                            }
                        }
                    });
        } else {
            saveData();
        }
    }

    private void addDestinationView() {
        PassPointResJo destination = new PassPointResJo();
        // Type 1 marks the destination entry; pass points use type 0.
        destination.type = 1;
        mLocations.add(destination);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_LOCATION) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing position defaults to -1, which the bounds check in updateItem rejects,
                // so the result is ignored.
                int pos = data.getIntExtra("choose_position_key", -1);
                PassPointResJo addr = (PassPointResJo) data.getSerializableExtra("destination_choose_location_key");
                updateItem(pos, addr);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a location filled in by the chooser is already
        // counted when the save state is recomputed here.
        updateSaveDataState();
    }

    /**
     * 清除全部地址，同时默认添加一个可编辑的来展示
     */
    public void clearAll() {
        // Clearing leaves one blank destination rather than an empty list.
        mLocations.clear();
        addDestinationView();
        mAdapter.notifyDataSetChanged();
        updateSaveDataState();
    }

    public void deleteLocation(int position) {
        // Out-of-range positions are ignored silently.
        if (position >= 0 && position < mLocations.size()) {
            mLocations.remove(position);
            mAdapter.notifyDataSetChanged();
            updateSaveDataState();
        }
    }

    public void addPathLocation() {
        PassPointResJo passPoint = new PassPointResJo();
        passPoint.type = 0;
        // Inserting at size-1 puts the pass point before the last entry, so [dest] becomes [pass,
        // dest]; the list must be non-empty, which loadData and clearAll ensure.
        mLocations.add(mLocations.size() - 1, passPoint);
        mAdapter.notifyDataSetChanged();

        // The new pass point has no address yet, so save stays disabled until it is filled.
        mHeaderRightTv.setEnabled(false);
        mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
    }

    private void updateItem(int position, PassPointResJo newLocation) {
        if (position >= 0 && position < mLocations.size() && newLocation != null) {
            // Fields are copied into the existing object so its type and the adapter's reference
            // stay unchanged.
            PassPointResJo location = mLocations.get(position);

            location.lat = newLocation.lat;
            location.lng = newLocation.lng;
            location.sub_address = newLocation.sub_address;
            location.address = newLocation.address;
            mAdapter.notifyItemChanged(position);
        }
    }

    private void saveData() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "14010201");
        // The dialog is created once and reused on later saves.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        ArrayList<PassPointResJo> lst = null;
        // A lone unfilled entry is sent as an empty list, so saving right after clearAll removes
        // all points for the group.
        if (mLocations.size() == 1 && isInvalidLocation(mLocations.get(0))) {
            lst = new ArrayList<PassPointResJo>();
        } else {
            lst = mLocations;
        }
        // Copied to a final local so the anonymous callback can capture it and return exactly what
        // was sent.
        final ArrayList<PassPointResJo> list = lst;
        UserWebService.getInstance().updatePassPoints(mGroupId, list, new MyAppServerTaskCallback<PassPointModTask.QueryParams, PassPointModTask.BodyJO,
                AppServerResJO>() {
            @Override
            public void onSuccess(PassPointModTask.QueryParams queryParams, PassPointModTask.BodyJO body, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                Intent intent = new Intent();
                IntentExtra.setPassPoints(intent, list);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean acceptResp() {
                // Once the activity is destroyed, this returns false so the callback disregards
                // the response instead of touching dead views.
                return !isDestroyedCompat();
            }

            @Override
            public void onFailure(PassPointModTask.QueryParams queryParams, PassPointModTask.BodyJO body, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();

                ToastUtils.showError(mActivity);
            }
        });
    }

    private void updateSaveDataState() {
        // With more than one entry, a single unfilled entry is enough to disable save.
        if (mLocations.size() > 1) {
            for (PassPointResJo point : mLocations) {
                if (isInvalidLocation(point)) {
                    mHeaderRightTv.setEnabled(false);
                    mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
                    return;
                }
            }
        }

        // A lone unfilled entry blocks save only when the screen started empty; if points existed,
        // saving it is allowed and clears them.
        if (mInitLocationsStr == null && mLocations.size() == 1 && isInvalidLocation(mLocations.get(0))) {
            mHeaderRightTv.setEnabled(false);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        } else {
            mHeaderRightTv.setEnabled(true);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text));
        }
    }

    private boolean isInvalidLocation(PassPointResJo point) {
        // Blank address or a coordinate below 1, such as 0, counts as unset; for example, lat 0
        // with any address is invalid.
        if (MyTextUtils.isBlank(point.address) || point.lat < 1 || point.lng < 1) {
            return true;
        } else {
            return false;
        }
    }

}
