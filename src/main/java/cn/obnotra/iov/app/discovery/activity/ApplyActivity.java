/*
 * Runs an event sign-up form: the user enters a phone number and a greeting of up to 60 characters
 * and, when the activity type is 2, must have a car selected; once the server answers, the screen
 * finishes with a result for its caller. onCreate reads the extras written by newIntent, binds
 * views, prefills the phone from the user's profile and picks a default car. chooseCar and
 * onActivityResult replace the car through ChooseCarActivity under request code 16. signUp
 * validates before applyActivity submits, and a successful submit saves the car id per user so
 * chooseDefaultCar prefers it next time.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ApplyActivityTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class ApplyActivity extends BaseActivity implements TextWatcher {

    private static final String INTENT_KEY_ACTIVITY_ID = "intent_key_activity_id";
    private static final String INTENT_KEY_ACTIVITY_TYPE = "intent_key_activity_type";
    private static final String INTENT_KEY_CARS_ID = "intent_key_cars_id";
    private static final int WORDS_MAX_LENGTH = 60;
    private int mActivityType;
    @BindView(R.id.car_layout)
    LinearLayout mCarLayout;
    @BindView(R.id.car_title_tv)
    TextView mCarTitleTv;
    @BindView(R.id.car_avator_iv)
    CircularImage mCarAvatorIv;
    @BindView(R.id.tv_car_plat_num)
    TextView mCarPlatNumTv;
    @BindView(R.id.car_style_layout)
    RelativeLayout mCarStyleLayout;
    @BindView(R.id.car_style_tv)
    TextView mCarStyleTv;
    @BindView(R.id.car_displacement_layout)
    RelativeLayout mCarDisplacementLayout;
    @BindView(R.id.car_displacement_tv)
    TextView mCarDisplacementTv;
    @BindView(R.id.et_greet_words)
    EditText mGreetWordsEt;
    @BindView(R.id.et_telephone)
    EditText mTelEt;
    @BindView(R.id.tv_greet_words_length)
    TextView mWordsLenTv;
    /**
     * Id of the car currently shown and sent with the application; it is null when the user has no
     * cars or the chooser returned none.
     */
    private String mCarId;
    /**
     * onTextChanged writes this value and afterTextChanged reads it to draw the counter.
     */
    private int mWordsLen = 0;
    private String mTelephone = null;
    List<CarInfo> mCars = null;
    /**
     * Car ids from the intent. For type 2, onCreate rewrites this list to hold only the user's
     * matching cars, and chooseCar passes it on to ChooseCarActivity.
     */
    private ArrayList<String> mCarsId;
    private long mActivityId = 0;
    private List<CarInfo> mSupportCars = null;

    /**
     * The extra keys must match the ones onCreate reads; pageInfo goes under the literal key
     * "pageInfo".
     */
    public static Intent newIntent(Context context, long activityId, int activityType, ArrayList<String> carsId, PageInfo pageInfo) {
        Intent intent = new Intent(context, ApplyActivity.class);
        intent.putExtra(INTENT_KEY_ACTIVITY_ID, activityId);
        intent.putExtra(INTENT_KEY_ACTIVITY_TYPE, activityType);
        intent.putStringArrayListExtra(INTENT_KEY_CARS_ID, carsId);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to id 0 and type 0, and a missing car list to null, which the
        // type-2 branch below checks for.
        mActivityId = getIntent().getLongExtra(INTENT_KEY_ACTIVITY_ID, 0);
        mActivityType = getIntent().getIntExtra(INTENT_KEY_ACTIVITY_TYPE, 0);
        mCarsId = getIntent().getStringArrayListExtra(INTENT_KEY_CARS_ID);
        Log.d(tag, "onCreate() CarsId=" + mCarsId);
        setContentView(R.layout.activity_apply_activity);
        bindHeaderView();
        // Binding has to follow setContentView because the lookups search the inflated layout, and
        // the listener and text calls below use these fields.
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setPageInfoStatic();

        mGreetWordsEt.addTextChangedListener(this);
        mTelephone = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty()).getMobileNum();
        if (MyTextUtils.isNotEmpty(mTelephone)) {
            mTelEt.setText(mTelephone);
            mTelEt.setSelection(mTelephone.length());
        }

        // Type 2 changes the car title and shows the style and displacement rows; setCarInfo hides
        // them again if no car ends up selected.
        if (mActivityType == 2) {
            mCarTitleTv.setText(R.string.participation_car);
            ViewUtils.visible(mCarStyleLayout);
            ViewUtils.visible(mCarDisplacementLayout);
        }

        mCars = DbHelperCarInfo.getMyCarList(getUserIdOrEmpty());
        // With no cars the car section is hidden and setup stops here, leaving mCarId null, so for
        // type 2 signUp refuses with the choose-car tip.
        if (mCars == null || mCars.isEmpty()) {
            ViewUtils.gone(mCarLayout);
            return;
        } else { //按添加时间排序
            // Sorting by add time decides which car comes first, and chooseDefaultCar falls back
            // to the first entry.
            ListSortUtils.sort(mCars, new CarInfo.CarAddTimeComparator());
        }

        CarInfo carInfo = chooseDefaultCar(mCars);

        // For type 2, only the user's cars whose id is in the intent list count. Example: intent
        // ids [B, X] and user cars [A, B] give mSupportCars [B], the default is picked from [B]
        // alone, and mCarsId becomes [B], dropping X.
        if (mActivityType == 2) {
            // 根据carId获取对应的CarInfo
            if (mCarsId != null && !mCarsId.isEmpty()) {
                // 添加支持的车
                mSupportCars = new ArrayList<>();
                // The outer loop runs over the intent ids, so a duplicate id adds the same car
                // twice; the break stops at the first car that matches.
                for (String cardId : mCarsId) {
                    for (CarInfo car : mCars) {
                        if (car.carId.equals(cardId)) {
                            mSupportCars.add(car);
                            break;
                        }
                    }
                }
                //排序
                ListSortUtils.sort(mSupportCars, new CarInfo.CarAddTimeComparator());
                // If no id matches, the list is empty, chooseDefaultCar returns null, and
                // setCarInfo clears the car fields.
                carInfo = chooseDefaultCar(mSupportCars);

                // Rewriting the list in place keeps the ids later handed to ChooseCarActivity in
                // the same order as mSupportCars.
                mCarsId.clear();
                for (CarInfo car : mSupportCars) {
                    mCarsId.add(car.carId);
                }
            }
        }

        // This also runs for types other than 2, where any of the user's cars can be shown.
        setCarInfo(carInfo);

    }

    /**
     * Prefers the car this user last applied with, stored under "key_last_choose_car_id" plus the
     * user id, and otherwise takes the first car; it returns null only for an empty list. Example:
     * a stored id B with cars [A, B] gives B, and a stored id Z gives A.
     */
    private CarInfo chooseDefaultCar(List<CarInfo> cars) {
        CarInfo carInfo = null;
        String lastCardId = SharedPreferencesUtils.getString(mActivity, "key_last_choose_car_id" + getUserIdOrEmpty());
        if (TextUtils.isEmpty(lastCardId)) { // 如果上次选择的carID是空,取默认车辆信息（第一个车就是默认车）
            carInfo = cars.isEmpty() ? null : cars.get(0);
        } else { // 查找上次选择的carId对应的车辆信息，找不到,取第一个车
            for (CarInfo car : cars) {
                if (car.carId.equals(lastCardId)) {
                    carInfo = car;
                    break;
                }
            }
            if (carInfo == null && !cars.isEmpty()) {
                carInfo = cars.get(0);
            }
        }
        return carInfo;
    }

    /**
     * Shows the given car, or for null blanks every car field and sets mCarId to null; only type 2
     * toggles the style and displacement rows.
     */
    private void setCarInfo(CarInfo carInfo) {
        if (carInfo != null) {
            if (mActivityType == 2) {
                ViewUtils.visible(mCarStyleLayout);
                ViewUtils.visible(mCarDisplacementLayout);
            }
            mCarId = carInfo.carId;
            mCarPlatNumTv.setText(carInfo.plateNum);
            // This avoids repeating the type when the model name already starts with it: typename
            // "Alpha" with modelname "Alpha S" shows "Alpha S", while modelname "S" is joined with
            // the type to also show "Alpha S".
            if (MyTextUtils.isAllNotBlank(carInfo.typename, carInfo.modelname) && carInfo.modelname.startsWith(carInfo.typename))
                mCarStyleTv.setText(carInfo.modelname);
            else
                mCarStyleTv.setText(carInfo.typename + " " + carInfo.modelname);
            mCarDisplacementTv.setText(carInfo.displacement + "L");
            ImageLoaderHelper.displayCarAppearanceImage(carInfo.avatarPath, mCarAvatorIv);
        } else {
            if (mActivityType == 2) {
                ViewUtils.gone(mCarStyleLayout);
                ViewUtils.gone(mCarDisplacementLayout);
            }
            mCarId = null;
            mCarPlatNumTv.setText("");
            mCarStyleTv.setText("");
            mCarDisplacementTv.setText("");
            mCarAvatorIv.setImageBitmap(null);
        }
    }

    /**
     * Request code 16 must match the check in onActivityResult; the allowed ids and the current
     * selection go with the request.
     */
    @OnClick(R.id.car_layout)
    public void chooseCar() {
        startActivityForResult(ChooseCarActivity.newIntent(mActivity, mCarsId, mCarId, getPageInfo()), 16);
    }

    /**
     * Checks run in order and stop at the first failure: a blank trimmed phone, a phone rejected
     * by checkMobile, then a missing car for type 2.
     */
    @OnClick(R.id.bt_apply)
    public void signUp() {
        String telephone = mTelEt.getText().toString().trim();
        if (MyTextUtils.isBlank(telephone)) {
            ToastUtils.show(mActivity, getString(R.string.hint_input_telephone));
        } else if (!MyRegExUtils.checkMobile(telephone)) {
            ToastUtils.show(mActivity, getString(R.string.tip_input_correct_telephone));
        } else if (mActivityType == 2 && TextUtils.isEmpty(mCarId)) {
            ToastUtils.show(mActivity, getString(R.string.tip_input_choose_match_car));
        } else {
            applyActivity();
        }
    }

    private void applyActivity() {
        // Two analytics events are logged for the submit itself, and one more is logged only on
        // success.
        StatisticsUtils.onEvent(mActivity, "find_activity_enroll_submit");
        PeldenoStatsCommonAgent.onEvent(mActivity, "050811");
        // Coordinates stay 0,0 when no stored location exists.
        double lat = 0;
        double lng = 0;
        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mActivity);
        if (locationData != null) {
            lat = locationData.lat;
            lng = locationData.lng;
        }
        // Sends the trimmed phone, the greeting as typed, and mCarId, which may be null when the
        // type is not 2 and no car is selected.
        DiscoveryWebService.getInstance().applyActivity(true, mActivityId, mCarId,
                mTelEt.getText().toString().trim(), mGreetWordsEt.getText().toString(),
                lat, lng, new MyAppServerTaskCallback<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ApplyActivityTask.QueryParams queryParams, ApplyActivityTask.BodyJO bodyJO, AppServerResJO result) {
                        // A reply marked unsuccessful still finishes the screen, but with
                        // RESULT_FIRST_USER and the server message under "message" for the caller.
                        if (result.isSuccess()) {
                            // The car id is saved only after a successful application, so it
                            // becomes the preselected car next time.
                            SharedPreferencesUtils.putString(mActivity, "key_last_choose_car_id" + getUserIdOrEmpty(), mCarId);
                            PeldenoStatsCommonAgent.onEvent(mActivity, "050911");
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_FIRST_USER, new Intent().putExtra("message", result.getMsg()));
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(ApplyActivityTask.QueryParams queryParams, ApplyActivityTask.BodyJO bodyJO, AppServerResJO result) {
                        setResult(RESULT_FIRST_USER, new Intent().putExtra("message", result.getMsg()));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error only a toast is shown and the screen stays open, so the user
                        // can submit again.
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity has been destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, cancellations and null data are ignored; a result without the
        // "cars" extra yields null, and setCarInfo(null) clears the selection.
        if (requestCode == 16 && resultCode == RESULT_OK && data != null) {
            CarInfo carInfo = (CarInfo) data.getSerializableExtra("cars");
            Log.d(tag, "onActivityResult() carInfo=" + carInfo);
            setCarInfo(carInfo);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s. Text longer than 60 chars is cut to the first 60,
        // and the cursor keeps its place or moves to the end if it was past 60. Example: pasting
        // up to 65 chars with the cursor at 65 leaves 60 chars with the cursor at 60.
        Editable editable = mGreetWordsEt.getText();
        mWordsLen = editable.toString().length();

        if (mWordsLen > WORDS_MAX_LENGTH) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String newStr = editable.toString().substring(0, WORDS_MAX_LENGTH);
            // setText fires this watcher again; the nested pass sees 60 chars and overwrites
            // mWordsLen with 60, so the counter ends at 60/60, not 65/60.
            mGreetWordsEt.setText(newStr);
            editable = mGreetWordsEt.getText();
            int newLen = editable.length();
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every change, including the nested one caused by cutting the text, so
        // the counter shows the final length.
        mWordsLenTv.setText(mWordsLen + "/" + WORDS_MAX_LENGTH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the fields were never bound.
        if (mGreetWordsEt != null) mGreetWordsEt.removeTextChangedListener(this);
    }
}
