/*
 * A header bar that shows the user's chosen activity city and opens a city picker when tapped. At
 * construction, initCity takes the last saved city or, failing that, the stored location's city,
 * and may offer to switch when the two differ. It also asks the server for the user's car
 * positions, reverse-geocodes each one into a city name and collects the distinct names in
 * mCarCities, which the picker receives on the next tap. The host calls updateChoosedCity to show
 * a city picked elsewhere.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.ActivitiesActivity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarsLocationTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;

public class CityAddrChooseBar extends RelativeLayout {
    @BindView(R.id.city_addr_layout)
    RelativeLayout mContentLayout;
    @BindView(R.id.tv_location)
    TextView mCityTv;

    private static final String tag = CityAddrChooseBar.class.getSimpleName();
    /**
     * Default shown when neither a saved city nor a located city is available.
     */
    private String mActivityCity = "重庆";
    /**
     * Request code passed when opening the city picker.
     */
    public static final int REQUEST_CODE_CHOOSE_CITY = 0x00FFFF10;

    final Context mActivity;
    /**
     * Distinct city names of the user's cars, filled asynchronously by reverse geocoding and empty
     * until those results arrive.
     */
    private ArrayList<String> mCarCities = new ArrayList<>();
    /**
     * Posted on the global event bus after the user accepts switching to the located city.
     */
    static public class CityChangeEvent{}

    private ArrayList<CityBean> mAllCities = null;

    public CityAddrChooseBar(Context context) {
        this(context, null);
    }

    public CityAddrChooseBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityAddrChooseBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.city_addr_bar_layout, this);
        // Views are bound before initCity, which writes to mCityTv.
        ButterKnife.bind(this, view);
        // location() later casts this to Activity and BaseActivity, so the bar must be inflated
        // with such a context.
        mActivity = context;
        initCity();
    }

    private void initCity() {

        String lastCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
        GeoCodingAddressDO locData = SharedPreferencesUtils.getLocationData(mActivity);

        // With no saved city, the located city becomes the choice and is saved without asking.
        if (MyTextUtils.isBlank(lastCity)) {
            if(locData != null && MyTextUtils.isNotBlank(locData.addressCity)){
                // A trailing 市 is cut: since the name ends with it, lastIndexOf finds the final
                // character, so a three-character name ending in 市 becomes its first two
                // characters.
                mActivityCity = locData.addressCity.endsWith("市") ? locData.addressCity.substring(0, locData.addressCity.lastIndexOf("市")) : locData.addressCity;
                SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
            }
        } else {
            mActivityCity = lastCity;
            if(locData != null && MyTextUtils.isNotBlank(locData.addressCity)){
                final String locCity = locData.addressCity.endsWith("市") ? locData.addressCity.substring(0, locData.addressCity.lastIndexOf("市")) : locData.addressCity;
                // The dialog appears only when the stripped located city differs from the saved
                // one and the stored preference still allows it.
                boolean isShow = SharedPreferencesUtils.showCityChangeDialog(mActivity);
                if(!locCity.equals(lastCity) && isShow){
                    DialogUtils.showAlertDialogChoose(mActivity, mActivity.getString(R.string.tip),
                            mActivity.getString(R.string.city_choose_dialog_content, lastCity, locCity),
                            mActivity.getString(R.string.common_text_cancel),
                            mActivity.getString(R.string.common_text_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // BUTTON_POSITIVE keeps the saved city; only BUTTON_NEGATIVE
                                    // switches, and only that branch saves the city and the dialog
                                    // preference.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            break;
                                        }

                                        case DialogInterface.BUTTON_NEGATIVE: {
                                            mActivityCity = locCity;
                                            mCityTv.setText(mActivityCity);
                                            SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
                                            SharedPreferencesUtils.saveCityChangeDialog(mActivity);
                                            // Listeners learn of the switch through this event;
                                            // updateChoosedCity posts none.
                                            EventBusManager.global().post(new CityChangeEvent());
                                            break;
                                        }

                                        default: {
                                            break;
                                        }
                                    }
                                }
                            });
                }

            }
        }
        // Runs on every construction; the results only feed mCarCities, not the shown city.
        CarWebService.getInstance().getCarsLocation(true,new MyAppServerGetTaskCallback<CarsLocationTask.QueryParams, CarsLocationTask.ResJO>() {
            @Override
            public void onSuccess(CarsLocationTask.QueryParams requestValues, Void response, CarsLocationTask.ResJO result) {
                if(result != null && result.isSuccess() && result.result != null && result.result.items != null && !result.result.items.isEmpty()){
                    for(CarsLocationTask.ResJO.ResultItem ri : result.result.items){
                        // A car whose lat and lng are both 0 or less is skipped; the rest are
                        // converted from WGS84 to Baidu coordinates before geocoding.
                        if(ri.lat > 0 || ri.lng > 0){
                            getCarLcoation(PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(ri.lat, ri.lng)));
                        }
                    }
                }
            }

            @Override
            public void onFailure(CarsLocationTask.QueryParams requestValues, Void response, CarsLocationTask.ResJO result) {
                // Failures only show a toast, and mCarCities stays as it is.
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mActivity);
            }
        });

        mAllCities = CityData.getInstance(mActivity).getCities();
        // Sets the text after any dialog was created; switching in that dialog later overwrites
        // it.
        mCityTv.setText(mActivityCity);
    }

    private void getCarLcoation(PeldenoMapLatLng peldenoMapLatLng) {
        // A new search object for each car; it is destroyed in the callback, or at once when
        // requestReverseGeocode returns false.
        final PeldenoSearch mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if(reverseGeoCodeResult != null){
                    String city = reverseGeoCodeResult.getCity();
                    // Duplicates are skipped: two cars in the same city add that name once.
                    if(!mCarCities.contains(city)){
                        Log.d(tag, "getCarLcoation#onSuccess() city=" + city);
                        mCarCities.add(city);
                    }
                }
                mPeldenoSearch.destroy();
            }
        });
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.setLatLng(peldenoMapLatLng);
        if(!mPeldenoSearch.requestReverseGeocode(reverseGeoCodeOption)){
            mPeldenoSearch.destroy();
        }
    }

    @OnClick(R.id.city_addr_layout)
    void location() {
        // Passes the car cities gathered so far; a tap before geocoding finishes sends a shorter
        // or empty list.
        ActivityNavCommon.getInstance().startSelectCityActivity((Activity)mActivity, mCarCities, REQUEST_CODE_CHOOSE_CITY, ((BaseActivity) mActivity).getPageInfo());
        // The statistics event is sent only when the bar is hosted by ActivitiesActivity.
        if(mActivity instanceof ActivitiesActivity){
            PeldenoStatsCommonAgent.onEvent(mActivity, "1500005002");
        }
    }

    /**
     * 更新选择城市
     */
    public void updateChoosedCity(String city) {
        // Empty names and the city already shown are ignored; unlike the dialog path, this neither
        // saves the city nor posts CityChangeEvent.
        if (MyTextUtils.isNotEmpty(city)) {
            if (!city.equals(mActivityCity)) {
                mCityTv.setText(city);
                mActivityCity = city;
            }
        }
    }

}
