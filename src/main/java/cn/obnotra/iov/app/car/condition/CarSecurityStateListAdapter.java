/*
 * Lists a car's security events and turns a tap into the matching detail screen. getView fills
 * each row from a CarSecurityStateBean by its event type and wires two click targets: the row
 * itself calls openEvent, and the reconstruction link, shown for crashes only, opens the crash
 * screen. openEvent either fetches the security snapshot for the event time before navigating
 * (type 1) or builds an intent directly (types 2, 3 and 5). Every path passes on the car id and
 * page info, and mType, set by updateData, shapes both the row wording and the type handed to
 * opened screens.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The security events of a car, newest as given. A tap opens the event: a security event shows the
 * car's doors, lights and lock at that time, a door opening or crash its place on the map, an
 * ignition or tow its track; a crash also offers its reconstruction.
 */
public class CarSecurityStateListAdapter extends BaseAdapter {
    /**
     * Must be an Activity: openEvent and the reconstruction link cast it to start screens.
     */
    private final Context mContext;
    private final String mCid;
    /** The list screen's intent, whose detection title the opened screens show. */
    private final Intent mIntent;
    private List<CarSecurityStateBean> mList = new ArrayList<>();
    /**
     * Detection type of the current rows; decides tow versus ignition wording and the type passed
     * to opened screens.
     */
    private String mType;

    public CarSecurityStateListAdapter(Context context, String cid, Intent intent) {
        mContext = context;
        mCid = cid;
        mIntent = intent;
    }

    /** type: the detection type the rows came from (notice_security, notice_tow, ...). */
    public void updateData(List<CarSecurityStateBean> list, String type) {
        // The list is kept, not copied; null gives an empty view through getCount.
        mList = list;
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_security_state_item, parent, false);
        }
        final CarSecurityStateBean bean = mList.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.security_state_time)).setText(TimeUtils.getYYYYMMDDCNHM(bean.correntTime * 1000L));
        TextView event = ViewHolder.get(convertView, R.id.security_state_event);
        TextView drive = ViewHolder.get(convertView, R.id.security_state_drive);
        View revert = ViewHolder.get(convertView, R.id.security_state_revert);
        // Hide the optional views first, because a recycled row may still show them from an event
        // of another type; each case then shows only what it needs.
        ViewUtils.gone(drive, revert);
        switch (bean.mCarSecurityStateType) {
            case 1:
                event.setText(bean.correntEvent);
                break;
            case 2:
                event.setText(R.string.security_state_open_door);
                break;
            case 3:
                // Worded as a tow only when the rows are notice_tow; any other type reads as an
                // illegal ignition. Driving time and distance are added below.
                event.setText("notice_tow".equals(mType) ? R.string.security_state_tow : R.string.security_state_fire);
                drive.setText(mContext.getString(R.string.security_state_drive,
                        TimeUtils.getDurationHHMM(bean.drivingTime), bean.drivingDistance));
                ViewUtils.visible(drive);
                break;
            case 5:
                event.setText(R.string.security_state_crash);
                ViewUtils.visible(revert);
                break;
        }
        // Listeners are set anew on every bind so a recycled row acts on its current bean; the
        // revert link gets one even while hidden, but only crashes show it.
        revert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.car().startCarConditionCrash((Activity) mContext, mCid, eventData(bean), getPageInfo());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEvent(bean);
            }
        });
        return convertView;
    }

    private void openEvent(CarSecurityStateBean bean) {
        final Activity activity = (Activity) mContext;
        Intent intent = new Intent();
        switch (bean.mCarSecurityStateType) {
            case 1:
                // A security event needs the car's state at that moment, so it is fetched first
                // and the screen opens only in onSuccess with a non-null result; failures show a
                // toast and open nothing.
                CarWebService.getInstance().getCarSecurity(true, mCid, bean.correntTime,
                        new MyAppServerGetTaskCallback<GetCarSecurityTask.QueryParams, GetCarSecurityTask.ResJO>() {
                            @Override
                            public void onSuccess(GetCarSecurityTask.QueryParams queryParams, Void aVoid, GetCarSecurityTask.ResJO resJO) {
                                if (resJO != null && resJO.result != null) {
                                    ActivityNav.car().startCarConditionSecurity(activity, mCid, resJO.result, getPageInfo());
                                }
                            }

                            @Override
                            public void onFailure(GetCarSecurityTask.QueryParams queryParams, Void aVoid, GetCarSecurityTask.ResJO resJO) {
                                ToastUtils.showFailure(activity, resJO);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                ToastUtils.showError(activity);
                            }

                            @Override
                            public boolean acceptResp() {
                                // Drops the response once a BaseActivity has been destroyed, so no
                                // screen is started from a dead one; an activity of another class
                                // always accepts.
                                return !(activity instanceof BaseActivity) || !((BaseActivity) activity).isDestroyedCompat();
                            }
                        });
                // Returns here since navigation happens in the callback, not through the shared
                // intent below.
                return;
            case 2:
            case 5:
                // Door openings and crashes share the map screen, which needs only the time and
                // place.
                GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item item = new GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item();
                item.time = bean.correntTime;
                item.lat = bean.lat;
                item.lng = bean.lng;
                intent.setClass(activity, CarConditionCrashIllegalOpenDoorActivity.class);
                IntentExtra.setNoticeCrashIllegalOpenDoorItemData(intent, item);
                break;
            case 3:
                intent.setClass(activity, CarConditionIllegalFireTowActivity.class);
                IntentExtra.setIllegalFireTowCrashOpenDoorData(intent, eventData(bean));
                break;
            // Any other type opens nothing.
            default:
                return;
        }
        IntentExtra.setCarId(intent, mCid);
        // The track screen names its figures by the deal types (ignition or tow) only.
        IntentExtra.setDetectionType(intent, bean.mCarSecurityStateType == 3 ? mType.replace("notice_", "deal_") : mType);
        IntentExtra.setDetectionTitle(intent, IntentExtra.getDetectionTitle(mIntent));
        IntentExtra.setPageInfo(intent, getPageInfo());
        activity.startActivity(intent);
    }

    /**
     * Copies the event time and position into the shape the track and crash screens take, as a new
     * object per call.
     */
    private static GetCarConditionTask.IllegalFireTowCrashOpenDoorData eventData(CarSecurityStateBean bean) {
        GetCarConditionTask.IllegalFireTowCrashOpenDoorData data = new GetCarConditionTask.IllegalFireTowCrashOpenDoorData();
        data.time = bean.correntTime;
        data.lat = bean.lat;
        data.lng = bean.lng;
        return data;
    }

    private PageInfo getPageInfo() {
        // Prefers the hosting BaseActivity's page info and falls back to the one carried by the
        // list screen's intent.
        return mContext instanceof BaseActivity ? ((BaseActivity) mContext).getPageInfo() : IntentExtra.getPageInfo(mIntent);
    }
}
