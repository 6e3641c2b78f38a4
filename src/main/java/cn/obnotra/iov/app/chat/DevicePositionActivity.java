/*
 * Lets the user send their current device position to a group chat. onCreate reads the group id
 * and type from the intent and sets up the map. Each device location fix stores its coordinates
 * and shows its address in mPlaceTv. Tapping the header's send title logs a stats event for group
 * types "1" and "6" and asks for confirmation. It then builds a position message, sends it through
 * the message controller and closes. The map manager gets resume, stop and destroy so it follows
 * the activity's lifecycle.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

/**
 * 发布设备位置
 */
public class DevicePositionActivity extends BaseActivity {

    @BindView(R.id.pos_tv)
    TextView mPlaceTv;

    private String address;
    private PeldenoMapManager mMapManager;
    /**
     * -1 means "no fix yet"; the send path refuses to send while either coordinate is below zero.
     */
    private double mLat = -1;
    private double mLng = -1;

    private String mGroupId;
    private String mGroupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_pos_map_activity);
        bindHeaderView();
        // Binding happens after setContentView and before initMap, whose location listener writes
        // into mPlaceTv.
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.send));
        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = IntentExtra.getGroupType(getIntent());
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());

        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {

            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng location) {
                mLat = location.lat;
                mLng = location.lng;
                // Each new fix overwrites the stored coordinates, so the most recent location is
                // the one sent.
                AddressLoader.getInstance().displayAddress(mLat, mLng, CoordinateType.BD09_LL, mPlaceTv);
            }
        });

        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // mMapManager is nulled in onDestroy, so late map callbacks must check it.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished gesture posts its own hide one second later; a following gesture's
                // onMapStatusChange shows the control again.
                new Handler().postDelayed(new Runnable() {//after [1]s hide scale control
                    @Override
                    public void run() {
                        if (mMapManager != null)
                            mMapManager.showScaleControl(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 分享按钮
     */
    @OnClick(R.id.header_right_title)
    public void setSharelBtn() {
        // With no group type no stats event is logged, but the confirmation still appears.
        if (mGroupType != null) {
            switch (mGroupType) {
                case "1":
                    //统计用户发布自身的位置消息
                    PeldenoStatsCommonAgent.onEvent(mActivity, "020301");
                    break;
                case "6":
                    //统计用户发布自身的位置消息
                    PeldenoStatsCommonAgent.onEvent(mActivity, "100203");
                    break;
            }
        }

        // Labels are passed cancel first and confirm second, and the send path below runs on
        // BUTTON_NEGATIVE.
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.whether_share_position), getString(R.string.cancel),
                getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            AddressLoader.getInstance().displayAddress(mLat, mLng, CoordinateType.BD09_LL, mPlaceTv);
                            // The address sent is whatever text mPlaceTv holds at this moment.
                            address = mPlaceTv.getText().toString();
                            // Example: with no fix yet, mLat and mLng are still -1, so a toast
                            // asks the user to wait and the activity stays open. With a fix and a
                            // non-empty address, the message text is the i_am_in string followed
                            // by the address.
                            if (!TextUtils.isEmpty(address) && !(mLat < 0) && !(mLng < 0)) {
                                Message message = new OutgoingMessageFactory(getAppHelper().getUserId(),
                                        mGroupId, mGroupType)
                                        .createInstructPersonPosition(
                                                getString(R.string.i_am_in) + address, mLat,
                                                mLng, address);
                                AppHelper.getInstance().getMessageController()
                                        .sendMessage(getAppHelper().getUserId(), message);
                                // finish runs straight after sendMessage returns.
                                finish();
                            } else {
                                ToastUtils.show(mActivity,
                                        getString(R.string.access_location_information_wait));
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the manager after destroy makes the map callbacks and the delayed hide skip it.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
