/*
 * Lists the current user's cars. When one is tapped, it asks the user to confirm contacting that
 * car's SOS number. On confirm it sends a rescue request for the car with the last saved location
 * and then tries to place a phone call. The static call method needs only an Activity and the
 * car's data, so it does not depend on this screen's fields; getLonAndLat supplies the coordinates
 * as a longitude, latitude pair.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AskRescueTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class RescueSelectCarActivity extends BaseActivity {

    @BindView(R.id.select_car_list)
    ListView mListView;
    SelectCarAdapter mCarListAdapter;
    ArrayList<CarInfo> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        bindHeaderView();
        // mListView stays null until this bind, so the adapter setup below must come after it.
        ButterKnife.bind(this);

        init();

        carList = getAppHelper().getCarData().getMyCarList(getUserIdOrEmpty());
        mCarListAdapter = new SelectCarAdapter(mActivity, carList, false);
        mListView.setAdapter(mCarListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is cast to CarInfo; carId identifies
                // the car in the rescue request and sosTelNum is both shown in the prompt and
                // dialed.
                CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                final String carId = carInfo.carId;
                final String tel = carInfo.sosTelNum;
                call(mActivity, carId, tel);
            }
        });

    }

    void init() {

        setLeftTitle();
        setHeaderTitle(getString(R.string.select_car));

        setPageInfoStatic();
    }

    public static void call(final Activity activity, final String carId, String sosTelNum) {
        // The location is read when the dialog is built, not when the user confirms, so the
        // request carries the position saved at that moment.
        final double[] point = getLonAndLat(activity);
        DialogUtils.showAlertDialogChoose(activity,
                activity.getString(R.string.tip),
                activity.getString(R.string.common_text_now_to_contact, sosTelNum),
                activity.getString(R.string.common_text_call),
                activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button does any work; cancel and any other button go
                        // straight to the dismiss below.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The rescue request is sent without waiting on it, since all
                                // three callbacks are empty, so the phone call below happens
                                // whether the request succeeds or fails; point[0] is longitude and
                                // point[1] latitude.
                                CarWebService.getInstance().AskForRescue(true, carId, 1005, point[0], point[1],
                                        new MyAppServerGetTaskCallback<AskRescueTask.QueryParams, AppServerResJO>() {
                                            @Override
                                            public void onSuccess(AskRescueTask.QueryParams queryParams, Void result, AppServerResJO response) {

                                            }

                                            @Override
                                            public void onFailure(AskRescueTask.QueryParams queryParams, Void result, AppServerResJO response) {

                                            }

                                            @Override
                                            public void onError(Throwable throwable) {

                                            }
                                        });
                                // ACTION_CALL places the call directly and can throw, for example
                                // without call permission. The fallback ACTION_DIAL only opens the
                                // dialer with the number filled in. If that also fails, the number
                                // is shown as a toast so the user can still see it.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + sosTelNum));
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sosTelNum)));
                                    } catch (Exception e2) {
                                        ToastUtils.showToast(activity, sosTelNum, true);
                                    }
                                }
                                break;
                        }
                        // Every button dismisses the dialog, after any work for BUTTON_POSITIVE.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns {longitude, latitude} in that order; with no saved location both stay 0, giving
     * {0.0, 0.0}, and that pair is still sent with the rescue request.
     */
    private static double[] getLonAndLat(Context context) {
        PeldenoMapLatLng location = SharedPreferencesUtils.getLastLoc(context);
        double lat = 0;
        double lng = 0;
        if (location != null) {
            lat = location.lat;
            lng = location.lng;
        }
        return new double[]{lng, lat};
    }
}
