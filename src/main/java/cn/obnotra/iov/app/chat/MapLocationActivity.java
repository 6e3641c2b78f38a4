/*
 * Shows one location on a Baidu map with a marker and an info popup. In quote-car mode it also
 * lets the user send the car's position back to the caller. In every other mode the coordinates
 * come from the intent, and showPosition draws them once initView has built the map manager. In
 * quote-car mode the position is fetched from the server and drawn when the reply arrives. Tapping
 * the quote title captures a square map snapshot, saves it, requests quote text for the position,
 * and finishes with a CommentQuoteData result. Lifecycle events go to the map manager, which is
 * released on destroy.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarPositionTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends BaseActivity {

    /**
     * These values come from the intent's position type. They choose the marker icon, whether the
     * locate button shows, and whether coordinates are read from the intent or fetched from the
     * server.
     */
    public static final int LOCATION_TYPE_ACTIVITY = 20;
    public static final int LOCATION_TYPE_QUOTE_CAR = 19;
    public static final int LOCATION_TYPE_MERCHANT = 18;
    public static final int LOCATION_TYPE_CAR = 17;  // 地址类型为车的位置
    public static final int LOCATION_TYPE_DEVICE = 16;
    @BindView(R.id.root_layout)
    RelativeLayout mRootView;
    private int mLocationType;
    /**
     * Starts at -1, so the checks below, which need coordinates of at least 1, see no position
     * yet.
     */
    private double mLat = -1;
    private double mLng = -1;
    private String displayName = "";
    private PeldenoMapManager mMapManager;
    private MapPopViewController mMapPopViewController;
    /**
     * The marker position after any WGS84-to-Baidu conversion; the navigation button recenters the
     * map on it.
     */
    private PeldenoMapLatLng mPoint;
    /**
     * Markers are collected here only so that onDestroy can clear them.
     */
    private List<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();
    @BindView(R.id.map_location_navigation_btn)
    ImageButton mCarLocationBtn;
    private String mCid;
    /**
     * Set in the snapshot callback; it decides whether the quote result carries the saved image
     * path.
     */
    private boolean mIsSaveSuccess;
    private CoordinateType coordinateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_location_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        // getIntentData must run before initView. It sets mLocationType, which initView switches
        // on, and in quote-car mode it starts the server request.
        getIntentData();
        initView();
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    private void getIntentData() {
        final Intent intent = getIntent();
        mLocationType = IntentExtra.getPositionType(intent);
        displayName = IntentExtra.getDisplayName(intent);
        // mCid stays null when the intent carries no car id.
        if (MyTextUtils.isNotEmpty(IntentExtra.getCarId(intent))) {
            mCid = IntentExtra.getCarId(intent);
        }
        // Quote-car mode ignores any coordinates in the intent. The block dialog and the quote
        // header title exist only in this mode.
        if (mLocationType == LOCATION_TYPE_QUOTE_CAR) {
            mBlockDialog = new BlockDialog(mActivity);
            setRightTitle(getString(R.string.quote));
            getCarPosition();
        } else {
            mLat = IntentExtra.getPositionLat(intent);
            mLng = IntentExtra.getPositionLng(intent);
            // Because && binds tighter than ||, the toast appears when the type is none of the
            // four listed, or when either coordinate is below 1. It only warns, and initView still
            // draws the marker.
            if (mLocationType != LOCATION_TYPE_CAR && mLocationType != LOCATION_TYPE_DEVICE
                    && mLocationType != LOCATION_TYPE_MERCHANT && mLocationType != LOCATION_TYPE_ACTIVITY
                    || mLat < 1 || mLng < 1) {
                ToastUtils.showFailure(mActivity, getString(R.string.param_error));
            }
        }
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(displayName);
        // Created before the switch, the listeners and showPosition, all of which use it.
        mMapManager = PeldenoMapManager
                .create(getApplicationContext(), this.getFragmentManager(), false);
        // A type not listed here leaves the button as the layout defines it.
        switch (mLocationType) {
            case LOCATION_TYPE_DEVICE:
                ViewUtils.gone(mCarLocationBtn);
                break;
            case LOCATION_TYPE_CAR:
                ViewUtils.visible(mCarLocationBtn);
                mCarLocationBtn.setImageResource(R.drawable.map_car_position_btn);
                break;
            case LOCATION_TYPE_MERCHANT:
                ViewUtils.gone(mCarLocationBtn);
                break;
            case LOCATION_TYPE_QUOTE_CAR:
                ViewUtils.visible(mCarLocationBtn);
                mCarLocationBtn.setImageResource(R.drawable.map_car_position_btn);
                break;
            case LOCATION_TYPE_ACTIVITY:
                ViewUtils.visible(mCarLocationBtn);
                mCarLocationBtn.setImageResource(R.drawable.map_activity_position_btn);
                break;
        }
        mMapPopViewController = new MapPopViewController(mActivity, mMapManager, false, null);
        mMapPopViewController.setNavBtnBg(R.drawable.route_plan_btn_bg_selector);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(final PeldenoMapMarker markerItem) {
                // Only markers tagged location_Point, which showPosition sets, react to a tap.
                // Passing the negation of the shown state toggles the popup: shown if hidden,
                // hidden if shown.
                if (markerItem != null && "location_Point"
                        .equals(markerItem.getType())) {
                    mMapPopViewController.setPopView(markerItem,
                            !markerItem.isHasInfoWindowShowed(),
                            ImageUtils.dip2px(mActivity, -30f));
                }
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    // The scale control stays visible while the map moves, and showAccuracy
                    // receives the current zoom.
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // One second after movement ends the scale control is hidden. The null check
                // covers a map released by onDestroy in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
        // Quote-car mode draws the position later, from getCarPosition's callback.
        if (mLocationType != LOCATION_TYPE_QUOTE_CAR) {
            showPosition();
        }
    }

    private void showPosition() {
        mPoint = new PeldenoMapLatLng(mLat, mLng);
        coordinateType = CoordinateType.BD09_LL;
        // 车的位置为wgsty转换成百度
        if (mLocationType == LOCATION_TYPE_CAR
                || mLocationType == LOCATION_TYPE_QUOTE_CAR) {
            // Car positions are converted in place from WGS84 to Baidu coordinates; other types
            // use the given coordinates as they are.
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(mPoint);
        }

        final PeldenoMapMarker peldenoMapMarker = new PeldenoMapMarker();

        // A type outside these four gets no icon set here.
        if (mLocationType == LOCATION_TYPE_CAR
                || mLocationType == LOCATION_TYPE_QUOTE_CAR) {
            peldenoMapMarker.setMarkerSrcId(R.drawable.position_mask_car);
        } else if (mLocationType == LOCATION_TYPE_DEVICE) {
            peldenoMapMarker.setMarkerSrcId(R.drawable.position_mask_person);
        } else if (mLocationType == LOCATION_TYPE_MERCHANT) {
            peldenoMapMarker.setMarkerSrcId(R.drawable.position_mask_merchant);
        } else if (mLocationType == LOCATION_TYPE_ACTIVITY) {
            peldenoMapMarker.setMarkerSrcId(R.drawable.position_mask_activity);
        }
        peldenoMapMarker.setType("location_Point");
        peldenoMapMarker.setLatLng(mPoint);
        // Clearing first keeps a single marker on the map if showPosition runs again.
        mMapManager.clearMapMarkers();
        mMapManager.addOverlayItem(peldenoMapMarker);
        mMapManager.setCenter(mPoint);
        mMapManagerMarkers.add(peldenoMapMarker);
        //延迟500毫秒pop弹窗
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMapPopViewController
                        .setPopView(peldenoMapMarker, true,
                                ImageUtils.dip2px(mActivity, -30f));
            }
        }, 500);
    }

    private void getCarPosition() {
        // The dialog is dismissed in every outcome of the callback below.
        mBlockDialog.show();
        CarWebService.getInstance()
                .getUserCarStatus(true, mCid, new MyAppServerGetTaskCallback<GetUserCarHomeStatusTask.QueryParams, GetUserCarHomeStatusTask.ResJO>() {

                    @Override
                    public void onSuccess(GetUserCarHomeStatusTask.QueryParams requestParams, Void requestData, GetUserCarHomeStatusTask.ResJO responseData) {
                        mBlockDialog.dismiss();
                        // A missing result, or a coordinate below 1, is treated as no bound car
                        // and leads to the failure dialog.
                        if (responseData.result == null || responseData.result.lat < 1
                                || responseData.result.lng < 1) {
                            setLocFailDialog();
                        } else {
                            // showPosition uses mMapManager, which initView creates right after
                            // getIntentData, where this request was started.
                            mLat = responseData.result.lat;
                            mLng = responseData.result.lng;
                            showPosition();
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarHomeStatusTask.QueryParams requestParams, Void requestData, GetUserCarHomeStatusTask.ResJO responseData) {
                        mBlockDialog.dismiss();
                        setLocFailDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        setLocFailDialog();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies that arrive after the activity is destroyed are dropped, so no
                        // dialog or marker touches a dead screen.
                        return !isDestroyedCompat();
                    }

                });
    }

    private void setLocFailDialog() {
        // Confirming the dialog closes the activity, which has no position left to show.
        DialogUtils.showAlertDialog(mActivity, getString(R.string.tip)
                , getString(R.string.setting_map_no_bind), getString(R.string.common_text_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        finish();
                    }
                });
    }

    @OnClick(R.id.map_location_navigation_btn)
    void onSetMapCenterForCar() {
        mMapManager.setCenter(mPoint);
    }

    @OnClick(R.id.map_location_current_location_btn)
    void onSetMapCenterForDevice() {
        final PeldenoMapLatLng myLoc = mMapManager.getCurrLocation();
        // A current location with either coordinate not above 1 is treated as unavailable, and the
        // user is asked to try again later.
        if (myLoc != null && myLoc.lat > 1 && myLoc.lng > 1) {
            mMapManager.setCenter(myLoc);
        } else {
            ToastUtils.showFailure(mActivity,
                    getString(R.string.position_fail_try_later));
        }
    }

    @OnClick(R.id.header_right_title)
    void quoteCarPosition() {
        // Requires both coordinates above 1. Only quote-car mode shows this title, and only that
        // mode creates mBlockDialog.
        if (mLat > 1 && mLng > 1) {
            mBlockDialog.show();
            // Centers a square as wide as the root view. For a 1080 x 1920 root, spaceHeight is
            // (1920 - 1080) / 2 = 420, and the rect spans y 420 to 1500.
            int spaceHeight = (mRootView.getHeight() - mRootView.getWidth()) / 2;
            Rect rect = new Rect(0, spaceHeight, mRootView.getWidth(), spaceHeight + mRootView.getWidth());
            mMapManager.captureMap(rect, new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    //将bitmap写入图片文件
                    mIsSaveSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
                    // The quote request runs whether or not the image was saved; mIsSaveSuccess
                    // only decides whether the image path is attached.
                    getQuote(mLat, mLng);
                }
            });

        } else {
            setLocFailDialog();
        }
    }

    private void getQuote(double lat, double lng) {
        final QuoteCarPositionTask.Data data = new QuoteCarPositionTask.Data();
        data.cid = mCid;
        data.lat = lat;
        data.lng = lng;
        mBlockDialog.show();
        DiscoveryWebService.getInstance().getQuoteCarPosition(true, mCid, data,
                        new MyAppServerTaskCallback<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.BodyJO, QuoteCarPositionTask.ResJO>() {
                            @Override
                            public void onSuccess(QuoteCarPositionTask.QueryParams requestParams, QuoteCarPositionTask.BodyJO requestBody, QuoteCarPositionTask.ResJO responseData) {
                                mBlockDialog.dismiss();
                                // With a null result the dialog closes and the screen stays open
                                // with no result set.
                                if (responseData.result != null) {
                                    CommentQuoteData quoteData = new CommentQuoteData();
                                    quoteData.des = responseData.result.des;
                                    quoteData.data.url = responseData.result.url;
                                    if (mIsSaveSuccess) {
                                        quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                                    }
                                    // The caller receives the CommentQuoteData under the extra key
                                    // "data" with RESULT_OK.
                                    Intent intent = new Intent();
                                    intent.putExtra("data", quoteData);
                                    setResult(Activity.RESULT_OK, intent);
                                    mActivity.finish();
                                }
                            }

                            @Override
                            public void onFailure(QuoteCarPositionTask.QueryParams requestParams, QuoteCarPositionTask.BodyJO requestBody, QuoteCarPositionTask.ResJO responseData) {
                                // Failure only dismisses the dialog, so the user can tap quote
                                // again.
                                mBlockDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mActivity);
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            // The map manager receives the same lifecycle events as the activity. The null check
            // covers its release in onDestroy.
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
        // Exceptions during release are printed rather than rethrown, so the activity's
        // destruction still completes.
        try {
            mMapManagerMarkers.clear();
            if (mMapManager != null) {
                mMapManager.onDestroy();
                mMapManager = null;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
