/*
 * Shows a list of security events for one car, built from event payloads carried in the intent
 * rather than fetched here. onCreate reads the car id, the detection type and three optional
 * payloads, then attaches a CarSecurityStateListAdapter to the list. dealNoticeIllegalFireTowData
 * picks the payload that matches the detection type. It turns each event into a
 * CarSecurityStateBean with a type code and gives the rows and the type to the adapter in one
 * updateData call.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CarSecurityStateActivity extends BaseDetectActivity {

    @BindView(R.id.car_security_state_list) ListView mListView;
    private String mCid, mDetectionType;
    private GetCarConditionTask.NoticeIllegalFireTowData mNoticeIllegalFireTowData;
    private GetCarConditionTask.NoticeSecurity mNoticeSecurity;
    private GetCarConditionTask.NoticeCrashIllegalOpenDoorData mNoticeCrashIllegalOpenDoorData;
    private CarSecurityStateListAdapter mListAdapter;
    /**
     * Formats distances with at least one integer digit and exactly one decimal, e.g. 12.34
     * becomes "12.3" and 0.5 stays "0.5"; only the fire and tow case uses it.
     */
    DecimalFormat df = new DecimalFormat("#0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_security_activity);
        bindHeaderView();
        // Must come after setContentView, since the list is looked up in the inflated layout;
        // mListView stays null until this call.
        ButterKnife.bind(this);
        setLeftTitle();
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mDetectionType = IntentExtra.getDetectionType(intent);
        setHeaderTitle(IntentExtra.getDetectionTitle(intent));
        setDetectTitle(IntentExtra.getDetectionDes(intent));
        setPageInfoStatic();
        mNoticeIllegalFireTowData = IntentExtra.getNoticeIllegalFireTowData(intent);
        mNoticeCrashIllegalOpenDoorData = IntentExtra.getNoticeCrashIllegalOpenDoorData(intent);
        mNoticeSecurity = IntentExtra.getNoticeSecurity(intent);
        // The adapter must exist before dealNoticeIllegalFireTowData runs, because every matched
        // branch there ends by calling updateData on it; it also receives the whole intent.
        mListAdapter = new CarSecurityStateListAdapter(mActivity,mCid,intent);
        mListView.setAdapter(mListAdapter);
        dealNoticeIllegalFireTowData();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Identifies this screen by one fixed code string.
        return new String[]{"1240014"};
    }

    /**
     * Despite its name, this handles five detection types; a null or unmatched type means
     * updateData is never called. For a matched type whose payload is null or has no events, an
     * empty list is still passed, so the adapter gets zero rows.
     */
    private void dealNoticeIllegalFireTowData() {
        if (mDetectionType != null) {
            switch (mDetectionType) {
                // Open-door events are read from the same crash/open-door payload as
                // "notice_crash"; the two cases differ only in type code, 2 here versus 5 there.
                case "notice_illegal_open_door":
                    List<CarSecurityStateBean> listCarshAndOpenDoor = new ArrayList<>();
                    if (mNoticeCrashIllegalOpenDoorData != null && mNoticeCrashIllegalOpenDoorData.events != null && mNoticeCrashIllegalOpenDoorData.events.size() > 0) {
                        for (GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data : mNoticeCrashIllegalOpenDoorData.events) {
                            CarSecurityStateBean bean = new CarSecurityStateBean();
                            bean.mCarSecurityStateType = 2;
                            bean.correntTime = data.time;
                            bean.lat = data.lat;
                            bean.lng = data.lng;
                            listCarshAndOpenDoor.add(bean);
                        }
                    }
                    mListAdapter.updateData(listCarshAndOpenDoor, mDetectionType);
                    break;
                // Illegal-fire and tow share one payload and type code 3, and only these rows
                // carry a duration and a distance.
                case "notice_illegal_fire":
                case "notice_tow":
                    List<CarSecurityStateBean> list = new ArrayList<>();
                    if (mNoticeIllegalFireTowData != null && mNoticeIllegalFireTowData.events != null && mNoticeIllegalFireTowData.events.size() > 0) {
                        for (GetCarConditionTask.NoticeIllegalFireTowData.Item data : mNoticeIllegalFireTowData.events) {
                            CarSecurityStateBean bean = new CarSecurityStateBean();
                            bean.mCarSecurityStateType = 3;
                            bean.correntTime = data.time;
                            bean.drivingTime = data.duration;
                            bean.lat = data.lat;
                            bean.lng = data.lng;
                            // e.g. a distance of 3.46 is stored as the string "3.5".
                            bean.drivingDistance = df.format(data.distance);
                            list.add(bean);
                        }
                    }
                    mListAdapter.updateData(list,mDetectionType);
                    break;
                case "notice_crash":
                    List<CarSecurityStateBean> listCarsh = new ArrayList<>();
                    if (mNoticeCrashIllegalOpenDoorData != null && mNoticeCrashIllegalOpenDoorData.events != null && mNoticeCrashIllegalOpenDoorData.events.size() > 0) {
                        for (GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data : mNoticeCrashIllegalOpenDoorData.events) {
                            CarSecurityStateBean bean = new CarSecurityStateBean();
                            bean.mCarSecurityStateType = 5;
                            bean.correntTime = data.time;
                            bean.lat = data.lat;
                            bean.lng = data.lng;
                            listCarsh.add(bean);
                        }
                    }
                    mListAdapter.updateData(listCarsh, mDetectionType);
                    break;
                // Security events get type code 1 and are the only rows with a description, stored
                // in correntEvent.
                case "notice_security":
                    List<CarSecurityStateBean> listNoticeSecurity = new ArrayList<>();
                    if (mNoticeSecurity != null && mNoticeSecurity.events != null && mNoticeSecurity.events.size() > 0) {
                        for (GetCarConditionTask.NoticeSecurity.Item data : mNoticeSecurity.events) {
                            CarSecurityStateBean bean = new CarSecurityStateBean();
                            bean.mCarSecurityStateType = 1;
                            bean.correntTime = data.time;
                            bean.lat = data.lat;
                            bean.lng = data.lng;
                            bean.correntEvent = data.des;
                            listNoticeSecurity.add(bean);
                        }
                    }
                    mListAdapter.updateData(listNoticeSecurity, mDetectionType);
                    break;
            }
        }
    }
}
