/*
 * Shows one app's detail for a given car and lets the user add the app to that car. newInstance
 * stores the car and app ids as arguments, and onCreate reads them back. onCreateView inflates and
 * binds the layout, then onActivityCreated sets up the picture strip, blocking dialog and tip
 * module before requesting the detail. A successful response fills mAppDetail and the views. The
 * add button posts the ids, saves mAppDetail locally and switches the buttons to the added state.
 * Picture taps go to the PhotoCallBack set by the host.
 */
package cn.obnotra.iov.app.applicationopen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.applicationopen.adapter.AppPicsAdapter;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.applicationopen.model.PhotoCallBack;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppsChangedEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarAppTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppDetailTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.wefika.flowlayout.FlowLayout;

import java.util.List;

public class CarAppDetailFragment extends BaseFragment {

    /**
     * These views are filled by ButterKnife.bind in onCreateView, so they are null until that
     * runs.
     */
    @BindView(R.id.application_logo)
    ImageView mApplicationLogo;

    @BindView(R.id.application_name)
    TextView mApplicationName;

    @BindView(R.id.not_added)
    TextView mNotAddedTv;

    @BindView(R.id.added)
    TextView mAddedTv;

    @BindView(R.id.application_add_btn)
    TextView mAppAddBtn;

    @BindView(R.id.application_open_btn)
    TextView mAppOpenBtn;

    @BindView(R.id.pics_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.feature_intro)
    TextView mFeatureIntro;

    /**
     * CarAppDetailFragment_ViewBinding assigns this field by its exact name, so a rename must
     * change both files.
     */
    @BindView(R.id.organization_name)
    TextView mOraganization;

    @BindView(R.id.content_layout)
    View mContentLayout;

    @BindView(R.id.main_layout)
    ViewGroup mMainLayout;

    @BindView(R.id.labels_layout)
    LinearLayout mLabelsLayout;

    @BindView(R.id.labels_flowlayout)
    FlowLayout mLabelsFlowLayout;

    /**
     * Created in onActivityCreated. It switches between the content and failure states, and its
     * retry calls getCarAppDetail again.
     */
    private ViewTipModule mTipModule = null;
    private BlockDialog mBlockDialog;

    /**
     * Same list handed to the adapter, so a click position indexes into it. It stays null until a
     * detail with pictures arrives.
     */
    private List<String> mPics;

    /**
     * Null until the first detail response that carries info. addApp saves it and openApp passes
     * it to the activity.
     */
    private CarAppInfo mAppDetail;

    private AppPicsAdapter mPicsAdapter;

    /**
     * If no callback has been set, picture taps are ignored.
     */
    private PhotoCallBack mCallBack;

    public void setPhotoCallBack(PhotoCallBack callBack) {
        this.mCallBack = callBack;
    }

    private String mCarId;

    private String mAppId;

    /**
     * The ids travel as arguments under the keys carId and app_id, which onCreate reads back, so
     * the keys must match in both places.
     */
    public static CarAppDetailFragment newInstance(String carId, String appId) {
        CarAppDetailFragment fragment = new CarAppDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        bundle.putString("app_id", appId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects creation through newInstance; a fragment built any other way has no arguments
        // bundle.
        Bundle bundle = getArguments();
        mCarId = bundle.getString("carId");
        mAppId = bundle.getString("app_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_detail, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecycler();
        mBlockDialog = new BlockDialog(mActivity);
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getCarAppDetail();
                    }
                });
        // Must follow the mTipModule assignment, because the response callbacks call
        // showSuccessState and showFailState on it.
        getCarAppDetail();
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Horizontal layout turns the pictures into a single sideways-scrolling strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mPicsAdapter = new AppPicsAdapter(mActivity);
        mRecyclerView.setAdapter(mPicsAdapter);
        mPicsAdapter.setRecyclerItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (mCallBack != null) {
                    mCallBack.onPhotoItemClick(mPics, position);
                }
            }
        });
    }

    private void getCarAppDetail() {
        // If either id is blank, no request is sent and neither the tip module nor the views
        // change.
        if (MyTextUtils.isBlank(mAppId) || MyTextUtils.isBlank(mCarId)) {
            return;
        }
        AppWebService.getInstance().getCarAppDetail(mCarId, mAppId, new MyAppServerGetTaskCallback<GetCarAppDetailTask.QueryParams, GetCarAppDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetCarAppDetailTask.QueryParams queryParams, Void aVoid, GetCarAppDetailTask.ResJO resJO) {
                // Success state is shown even when the result lacks info; the detail views then
                // stay unfilled.
                mTipModule.showSuccessState();
                if (resJO.result != null && resJO.result.info != null) {
                    mAppDetail = resJO.result.info;
                    showDetailView();
                }
            }

            @Override
            public void onFailure(GetCarAppDetailTask.QueryParams queryParams, Void aVoid, GetCarAppDetailTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                // Server-reported failures and thrown errors pass different codes to the tip
                // module.
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                mTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the fragment is destroyed, so the callback layer can decline
                // a response that arrives late.
                return !isDestroyedCompat();
            }
        });
    }

    private void showDetailView() {
        ImageLoaderHelper.displayAvatar(mAppDetail.app_icon, mApplicationLogo);
        mApplicationName.setText(mAppDetail.app_name);
        // The added state is read from local car data through CarAppUtils, not from the response.
        showOpBtnView(CarAppUtils.isCarAppAdded(mCarId, mAppId));
        showAppLabels();
        // Without a picture list the adapter and mPics keep whatever they held before.
        if (mAppDetail.app_pics != null) {
            mPics = mAppDetail.app_pics;
            mPicsAdapter.setData(mAppDetail.app_pics);
        }
        mFeatureIntro.setText(mAppDetail.app_detail);
        mOraganization.setText(mAppDetail.app_org);
        // The authenticated organization gets a badge drawable on the right; any other status
        // clears all compound drawables.
        if (CarAppInfo.VALUE_STATUS_APP_AUTHENTICATED == mAppDetail.app_org_authorize){
            mOraganization.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    getResources().getDrawable(R.drawable.public_identify_business),null);
        } else {
            mOraganization.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }

    private void showOpBtnView(boolean is_added) {
        if (is_added) {
            ViewUtils.gone(mNotAddedTv, mAppAddBtn);
            ViewUtils.visible(mAddedTv, mAppOpenBtn);
        } else {
            ViewUtils.visible(mNotAddedTv, mAppAddBtn);
            ViewUtils.gone(mAddedTv, mAppOpenBtn);
        }
    }

    private void showAppLabels(){
        // With no labels the method leaves the label row and the logo margin unchanged.
        if (mAppDetail == null || mAppDetail.labels == null || mAppDetail.labels.size() == 0){
            return;
        } else {
            RelativeLayout.LayoutParams logoParams =
                    (RelativeLayout.LayoutParams)mApplicationLogo.getLayoutParams();
            // When labels exist the logo gets a 7dp bottom margin, converted to pixels by
            // ViewUtils.dip2px, and the label row is made visible.
            logoParams.bottomMargin = ViewUtils.dip2px(mActivity,7);
            ViewUtils.visible(mLabelsLayout);
            mApplicationLogo.setLayoutParams(logoParams);
            mApplicationLogo.invalidate();
        }
        // Cleared first so a repeated load, such as a retry, does not add duplicate tags.
        mLabelsFlowLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (LabelInfo label : mAppDetail.labels){
            // Null entries in the label list are skipped.
            if (label == null){
                continue;
            } else {
                // Inflated with no parent, so the layout params are set explicitly below.
                View tag = inflater.inflate(R.layout.app_detail_tag_item,null,false);
                ImageView icon = (ImageView) tag.findViewById(R.id.tag_icon_iv);
                TextView text = (TextView) tag.findViewById(R.id.tag_text_tv);
                ImageLoaderHelper.displayAvatar(label.label_icon,icon);
                text.setText(label.label_name);

                FlowLayout.LayoutParams params =
                        new FlowLayout.LayoutParams(
                                FlowLayout.LayoutParams.WRAP_CONTENT,
                                FlowLayout.LayoutParams.WRAP_CONTENT);

                // Each tag gets a top margin of 8dp and a right margin of 5dp, with the left and
                // bottom margins at zero.
                params.setMargins(0
                        ,ViewUtils.dip2px(mActivity,8
                        ), ViewUtils.dip2px(mActivity,5),0);
                tag.setLayoutParams(params);
                mLabelsFlowLayout.addView(tag);
            }
        }
    }

    @OnClick(R.id.application_add_btn)
    void addApp() {
        // Same blank-id guard as getCarAppDetail: nothing is logged or sent.
        if (MyTextUtils.isBlank(mAppId) || MyTextUtils.isBlank(mCarId)) {
            return;
        }

        PeldenoStatsCommonAgent.onEvent(mActivity, "1220001002", mAppId);
        // The dialog blocks input while the request runs; each of the three outcomes dismisses it.
        mBlockDialog.show();
        AppWebService.getInstance().addCarApp(mCarId, mAppId, new MyAppServerTaskCallback<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(AddCarAppTask.QueryParams queryParams, AddCarAppTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // The buttons switch only if the local save also succeeds. A sticky
                // CarAppsChangedEvent for this car lets subscribers that register later still
                // receive the change.
                boolean result = getAppHelper().getCarData().saveCarAppInfo(getUserId(), mCarId, mAppDetail);
                if (result) {
                    showOpBtnView(true);
                    EventBusManager.global().postSticky(new CarAppsChangedEvent(mCarId));
                    ToastUtils.show(mActivity, getString(R.string.car_app_add_success));
                } else {
                    ToastUtils.show(mActivity, getString(R.string.car_app_add_fail));
                }
            }

            @Override
            public void onFailure(AddCarAppTask.QueryParams queryParams, AddCarAppTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.application_open_btn)
    void openApp() {
        ((CarAppDetailActivity)mActivity).openApp(mCarId, mAppDetail);
    }
}
