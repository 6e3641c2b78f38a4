/*
 * Shows a checklist of personal and car data that a merchant service asks to be authorized, then
 * sends the user's selection as a request message. onCreate reads the intent extras before init,
 * because init loads the list from the web service using the merchant, service and car ids. Each
 * load clears and refills authItems and authMap. MineAdapter renders the rows, and changes made on
 * other screens come back through onActivityResult, which writes them into authMap entries. On
 * confirm, getRequestData builds personal and car from the checked rows. If neither is set, the
 * message is sent at once; otherwise the detail fragment gets the selection, and the ShotListener
 * set in init sends it along with a screenshot path.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公众号授权：授权数据列表
 */
public class AuthorizationListActivity extends BaseActivity {

    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.data_list_view)
    ListView mDataListView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;

    /**
     * Rebuilt by getRequestData on every confirm and read later by the ShotListener; null when no
     * row of that kind is checked.
     */
    public GetPublicEmpowerTask.ResJO.Result.Car car;
    public JsonArray personal;
    private ViewTipModule mViewTipModule;
    /**
     * Filled in response order by PublicUtils.getDataMap; authMap indexes the same items by the
     * string keys that onActivityResult passes to update and updateList.
     */
    ArrayList<AuthItem> authItems = new ArrayList<>();
    ArrayList<AuthItem> selectAuthItems = new ArrayList<>();
    MineAdapter<AuthItem> mAuthItemQuickAdapter;
    Map<String, AuthItem> authMap = new HashMap<>();
    AuthorizationListDetailFragment mDetailFragment;
    /**
     * setAdapter runs after every successful load, including reloads after a car change, so this
     * flag keeps the list header from being added twice.
     */
    private boolean isHeaderEdit;
    private String mMerchantid;
    private String mServiceId;
    private CarInfo mCarInfo;
    private String mGroupId;
    private String mGroupType;
    private String mRequestMsgStr;
    private String mServiceName;
    private String mServiceContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.authorization_detail_list);
        bindHeaderView();
        // Must run before init, which hands mMainLayout and mDataLayout to ViewTipModule.
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.service_authorization_data));
        setPageInfoStatic();
        // Must precede init, since getPublicDetail reads mMerchantid and mServiceId.
        getIntentExtra();
        init();
    }

    void init() {
        mCarInfo = new CarInfo();
        // The callback lets the tip module re-run the load, for example from its failure state.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getPublicDetail();
            }
        });
        mDetailFragment = (AuthorizationListDetailFragment) getFragmentManager().findFragmentById(R.id.detail_fragment);
        // The payload is serialized from personal and car at callback time, so it reflects the
        // last getRequestData. Success closes the screen; failure re-enables the confirm button
        // that doSendMsg disabled.
        mDetailFragment.setShotListener(new AuthorizationListDetailFragment.ShotListener() {
            @Override
            public void getShotImagePath(String imgPath) {
                String personalDataString = null;
                if (personal != null) {
                    personalDataString = personal.toString();
                }
                String carDataString = null;
                if (car != null) {
                    carDataString = MyJsonUtils.beanToJson(car);
                }
                boolean result = MessageUtils.sendPublicRequestServiceMessage(mActivity,
                        mGroupId, mGroupType,
                        mRequestMsgStr, mMerchantid, mServiceId,
                        imgPath,
                        personalDataString,
                        carDataString);
                if (result) {
                    finish();
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    mConfirmBtn.setEnabled(true);
                }
            }
        });
        getPublicDetail();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mMerchantid = IntentExtra.getPublicId(intent);
        mServiceId = IntentExtra.getPublicServiceId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mRequestMsgStr = IntentExtra.getRequestMsg(intent);
        mServiceName = IntentExtra.getRequestServiceName(intent);
        mServiceContent = IntentExtra.getRequestServiceDes(intent);
    }

    /**
     * Loads the items for the current mCarInfo.carId, so a car chosen via request 2021 changes
     * what is returned.
     */
    void getPublicDetail() {
        PublicWebService.getInstance().getPublicEmpower(true, mMerchantid, mServiceId, mCarInfo.carId,
                new MyAppServerGetTaskCallback<GetPublicEmpowerTask.QueryParams, GetPublicEmpowerTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicEmpowerTask.QueryParams requestParams, Void content,
                            GetPublicEmpowerTask.ResJO resp) {
                        // Both collections are cleared first so that a reload replaces the data
                        // rather than appending to it.
                        authItems.clear();
                        authMap.clear();
                        PublicUtils.getDataMap(resp.result, mCarInfo, authItems, authMap, true);
                        setAdapter();
                        mViewTipModule.showSuccessState();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses arriving after the activity is destroyed are dropped, so no
                        // views are touched.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The two failure paths pass different tags to the tip module: error_2 for
                        // a thrown error and error_1 for a server-side failure response.
                        mViewTipModule.showFailState("error_2");
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public void onFailure(GetPublicEmpowerTask.QueryParams requestParams, Void content,
                            GetPublicEmpowerTask.ResJO resp) {
                        mViewTipModule.showFailState("error_1");
                        ToastUtils.showFailure(mActivity, resp);
                    }
                });
    }

    @OnClick(R.id.confirm_btn)
    void doSendMsg() {
        // False only when building the selection threw an exception.
        boolean requestResult = getRequestData();
        if (!requestResult) {
            ToastUtils.showClientError(mActivity);
            return;
        }
        // Disabled to block a second send while one is in progress; each failure path turns it
        // back on.
        mConfirmBtn.setEnabled(false);
        // Both are null only when no type 3 or type 4 row is checked, so nothing is sent and the
        // screenshot step is skipped.
        if (personal == null && car == null) {
            boolean result = MessageUtils.sendPublicRequestServiceMessage(mActivity,
                    mGroupId, mGroupType,
                    mRequestMsgStr, mMerchantid, mServiceId,
                    null,
                    null,
                    null);
            if (result) {
                finish();
            } else {
                ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                mConfirmBtn.setEnabled(true);
            }
        } else {
            // Only the checked data goes to the fragment, as a JSON Result; the actual send is
            // left to the ShotListener registered in init.
            GetPublicEmpowerTask.ResJO.Result selectData = new GetPublicEmpowerTask.ResJO.Result();
            selectData.personal = personal;
            selectData.car = car;
            String selectDataStr = MyJsonUtils.beanToJson(selectData);
            mDetailFragment.setAuthList(selectDataStr);
            mDetailFragment.shot();
        }
    }

    @OnClick(R.id.cancel_btn)
    void docCancel() {
        finish();
    }

    /**
     * Each chosen item's data is serialized with beanToJson and parsed back into a JsonElement, so
     * the arrays hold JSON trees rather than beans. Example: two checked type 3 rows and no
     * checked type 4 rows give personal two elements, while car becomes null even though its cid
     * and plate were set. Any exception returns false and may leave personal or car partly built.
     */
    boolean getRequestData() {
        try {
            personal = new JsonArray();
            car = new GetPublicEmpowerTask.ResJO.Result.Car();
            JsonParser parser = new JsonParser();
            JsonArray carItems = new JsonArray();
            for (int i = 0, len = authItems.size(); i < len; i++) {
                AuthItem authItem = authItems.get(i);
                if (authItem.dataType == 3 && authItem.isChoose) {
                    personal.add(parser.parse(MyJsonUtils.beanToJson(authItem.data)));
                } else if (authItem.dataType == 4 && authItem.isChoose) {
                    carItems.add(parser.parse(MyJsonUtils.beanToJson(authItem.data)));
                }
            }
            car.cid = mCarInfo.carId;
            car.plate = mCarInfo.plateNum;
            car.items = carItems;

            if (personal.size() == 0) {
                personal = null;
            }
            if (car.items.size() == 0) {
                car = null;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    void setAdapter() {
        // The adapter is created only once around the authItems list; later loads reuse it.
        if (mAuthItemQuickAdapter == null) {
            mAuthItemQuickAdapter = new MineAdapter<>(mActivity, R.layout.authorization_detail_list_item, authItems);
        }
        mAuthItemQuickAdapter.addAll(authItems);
        if (!isHeaderEdit) {
            View headerLayout = LayoutInflater.from(mActivity).
                    inflate(R.layout.authorization_detail_list_header, null);
            // The intro block is shown only when both the service name and the description are
            // non-empty; otherwise it is hidden entirely.
            if (!TextUtils.isEmpty(mServiceName) && !TextUtils.isEmpty(mServiceContent)) {
                headerLayout.findViewById(R.id.auth_intro_layout).setVisibility(View.VISIBLE);
                ((TextView) headerLayout.findViewById(R.id.auth_type_tv)).setText(mServiceName);
                ((TextView) headerLayout.findViewById(R.id.auth_content_tv)).setText(mServiceContent);
            } else {
                headerLayout.findViewById(R.id.auth_intro_layout).setVisibility(View.GONE);
            }
            mDataListView.addHeaderView(headerLayout);
            isHeaderEdit = true;
        }
        mDataListView.setAdapter(mAuthItemQuickAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored. The request codes are mapped to
        // the authMap keys whose entries they edit.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 2015:
                    update("10001", data);
                    break;
                case 2016:
                    update("10002", data);
                    break;
                case 2017:
                    updateList("10004", data);
                    break;
                case 2018:
                    update("10003", data);
                    break;
                case 2019:
                    updateList("20007", data);
                    break;
                case 2020:
                    update("20013", data);
                    break;
                case 2021:
                    // Request 2021 comes from the car header row. It swaps the car and reloads the
                    // whole list, because the items depend on carId.
                    mCarInfo.carId = IntentExtra.getCarId(data);
                    mCarInfo.plateNum = IntentExtra.getCarPlate(data);
                    mViewTipModule.showLodingState();
                    getPublicDetail();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Assumes authMap has an entry for the key, which holds only when the last load produced that
     * item; the new value replaces data.val directly.
     */
    private void update(String intentExtra, Intent intent) {
        authMap.get(intentExtra).data.val = IntentExtra.getContent(intent);
        mAuthItemQuickAdapter.notifyDataSetChanged();
    }

    private void updateList(String intentExtra, Intent intent) {
        // The entry's val must already be an AuthorizationParseHelper.Address, or the cast fails.
        // The coordinates are stored as strings, and status is set to the "already" label.
        AuthorizationParseHelper.Address address = (AuthorizationParseHelper.Address) authMap.get(intentExtra).data.val;

        address.lat = String.valueOf(IntentExtra.getPositionLat(intent));
        address.lng = String.valueOf(IntentExtra.getPositionLng(intent));

        System.out.println("result===lat============" + address.lat);
        System.out.println("result===lng============" + address.lng);
        address.status = getString(R.string.already_label);

        mAuthItemQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Extends the base adapter's row view with per-type binding: type 1 shows the personal header,
     * type 2 the car header, and types 3 and 4 a checkable data row.
     */
    public class MineAdapter<T> extends CommonAdapter<AuthItem> {

        private MineAdapter(Context context, int layoutId, List<AuthItem> adapterList) {
            super(context, layoutId, adapterList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // getItem is cast to AuthItem, and a null item is returned unbound.
            final AuthItem authItem = (AuthItem) getItem(position);
            if (authItem != null) {
                adapterItemViewProcess(view, authItem);
            }
            return view;
        }

        void adapterItemViewProcess(View convertView, final AuthItem authItem) {
            final LinearLayout linPerson = ViewHolder.get(convertView, R.id.authorization_list_personal_header_layout);
            final LinearLayout linCar = ViewHolder.get(convertView, R.id.authorization_list_car_header_layout);
            final LinearLayout linDataItem = ViewHolder.get(convertView, R.id.authorization_list_data_item_layout);

            final TextView textCarInfo = ViewHolder.get(convertView, R.id.authorization_list_car_info_tv);
            final TextView textDataName = ViewHolder.get(convertView, R.id.authorization_list_data_item_name_text);
            final TextView textDataVal = ViewHolder.get(convertView, R.id.authorization_list_data_item_val_text);
            final View textDataArrow = ViewHolder.get(convertView, R.id.authorization_list_data_item_arrow_view);
            final View checkView = ViewHolder.get(convertView, R.id.authorization_list_data_item_check);

            if (authItem.dataType == 1) {
                ViewUtils.visible(linPerson);
                ViewUtils.gone(linCar, linDataItem);
            } else if (authItem.dataType == 2) {
                ViewUtils.visible(linCar);
                ViewUtils.gone(linPerson, linDataItem);

                // Opens car selection with request code 2021, whose result onActivityResult
                // handles by reloading.
                linCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 选择车辆页面
                        ActivityNav.publicAccount().startPublicSelectCarActivity(mActivity, 2021, mPageInfo);
                    }
                });
                textCarInfo.setText(mCarInfo.plateNum);
            } else if (authItem.dataType == 3
                    || authItem.dataType == 4) {
                ViewUtils.visible(linDataItem);
                ViewUtils.gone(linCar, linPerson);

                if (authItem.isChoose) {
                    checkView.setBackgroundResource(R.drawable.multiple_checked_normal);
                } else {
                    checkView.setBackgroundResource(R.drawable.multiple_no_check_normal);
                }
                // Toggling only flips isChoose and redraws. The checked state is read later by
                // getRequestData, so nothing is sent at this point.
                checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authItem.isChoose = !authItem.isChoose;
                        mAuthItemQuickAdapter.notifyDataSetChanged();
                    }
                });

                textDataName.setText(authItem.data.name);
                textDataVal.setText(authItem.data.getShowDesc());
                ViewUtils.setVisible(textDataArrow, authItem.data.isEnableEdit());
                // Rows whose data is not editable show no arrow and ignore taps. Editable ones go
                // to PublicUtils.eventPross, whose result returns through onActivityResult.
                linDataItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (authItem.data.isEnableEdit()) {
                            PublicUtils.eventPross(mActivity, mCarInfo, authItem, true);
                        }
                    }
                });
            }
        }
    }
}
