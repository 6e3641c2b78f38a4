/*
 * Screen that fetches one app's details by id, renders its icon, labels, pictures and publisher,
 * and lets the user add the app to their cars or open it on one of them. onActivityCreated sets up
 * the views and calls getAppDetail, whose response fills mDetailResult and drives showDetailView.
 * An add request or an already-added status passes the per-car URLs to dealAppList. dealAppList
 * fills mCarAppList, keyed by car id, and saves each entry on an IO thread. openApp turns those
 * car ids into CarInfo entries in mCarList, then opens the app directly for a single car or
 * through a chooser dialog for several. Network callbacks and the dialog all update this shared
 * state on the fragment.
 */
package cn.obnotra.iov.app.applicationopen;

import android.app.AlertDialog;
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
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.applicationopen.adapter.AppPicsAdapter;
import cn.obnotra.iov.app.applicationopen.model.AppUrlData;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.applicationopen.model.PhotoCallBack;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddAppToCarsTask;
import cn.obnotra.iov.app.webapi.task.GetAppDetailTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppDetailFragment extends BaseFragment{
    @BindView(R.id.main_layout)
    ViewGroup mMainLayout;
    @BindView(R.id.content_layout)
    View mContentLayout;
    @BindView(R.id.application_logo)
    ImageView mApplicationLogo;
    @BindView(R.id.application_name)
    TextView mApplicationName;
    @BindView(R.id.labels_layout)
    LinearLayout mLabelsLayout;
    @BindView(R.id.labels_flowlayout)
    FlowLayout mLabelsFlowLayout;
    @BindView(R.id.organization_name)
    TextView mOrganization;
    @BindView(R.id.feature_intro)
    TextView mFeatureIntro;
    @BindView(R.id.pics_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.not_added)
    TextView mNotAddedTv;
    @BindView(R.id.application_add_btn)
    TextView mAppAddBtn;
    @BindView(R.id.added)
    TextView mAddedTv;
    @BindView(R.id.application_open_btn)
    TextView mAppOpenBtn;

    /**
     * Receives picture taps with the full picture list and the tapped index; while it is null,
     * taps do nothing.
     */
    private PhotoCallBack mCallBack;
    public void setPhotoCallBack(PhotoCallBack callBack){
        this.mCallBack = callBack;
    }

    /**
     * Switches between loading, failure and content views; its retry hook calls getAppDetail
     * again.
     */
    private ViewTipModule mTipModule = null;
    private AlertDialog mCarDialog;

    private List<String> mPics;
    private AppPicsAdapter mPicsAdapter;
    /**
     * Null until the first successful detail response with a result; addApp and dealAppList read
     * it and assume it is set.
     */
    private GetAppDetailTask.ResJO.ResultItem mDetailResult;

    private BlockDialog mBlockDialog;
    private String mAppId;
    private AppHelper mAppHelper;
    /**
     * One CarAppInfo per car id, each a copy of the app info carrying that car's own URL.
     */
    private Map<String, CarAppInfo> mCarAppList = new HashMap<>();
    /**
     * Its order defines the positions shown in the car chooser, and openApp(int) indexes it
     * directly.
     */
    private ArrayList<CarInfo> mCarList = new ArrayList<>();

    /**
     * Build the fragment through this method, since onCreate reads the id from the arguments
     * without checking that they exist.
     */
    public static AppDetailFragment newInstance(String appId) {
        AppDetailFragment fragment = new AppDetailFragment();
        Bundle args = new Bundle();
        args.putString("app_id", appId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppId = getArguments().getString("app_id");
        mAppHelper = AppHelper.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_detail, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before getAppDetail, because showDetailView hands pictures to mPicsAdapter.
        initRecycler();
        mBlockDialog = new BlockDialog(mActivity);
        // Created before the first request because every detail callback reports through it.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getAppDetail();
            }
        });
        getAppDetail();
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mPicsAdapter = new AppPicsAdapter(mActivity);
        mRecyclerView.setAdapter(mPicsAdapter);

        mPicsAdapter.setRecyclerItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if(mCallBack != null){
                    mCallBack.onPhotoItemClick(mPics, position);
                }
            }
        });
    }

    //获取应用详情
    private void getAppDetail() {
        // A blank id sends no request, so the tip module is left in whatever state it had.
        if(!MyTextUtils.isBlank(mAppId)){
            AppWebService.getInstance().getAppDetail(mAppId, new MyAppServerTaskCallback<GetAppDetailTask.QueryParams, Void, GetAppDetailTask.ResJO>() {

                @Override
                public void onSuccess(GetAppDetailTask.QueryParams queryParams, Void aVoid, GetAppDetailTask.ResJO resJO) {
                    mTipModule.showSuccessState();
                    if(resJO.result != null){
                        mDetailResult = resJO.result;
                        showDetailView();
                        // An app already added on the server gets its per-car URLs mapped right
                        // away, so Open works without adding it again.
                        if(VALUE_STATUS_ADDED == mDetailResult.app_cars_status){
                            dealAppList(mDetailResult.app_urls);
                        }
                    }
                }

                @Override
                public void onFailure(GetAppDetailTask.QueryParams queryParams, Void aVoid, GetAppDetailTask.ResJO resJO) {
                    mTipModule.showFailState("error_1");
                }

                @Override
                public void onError(Throwable ex) {
                    mTipModule.showFailState("error_2");
                }

                @Override
                public boolean acceptResp() {
                    // Reports false once the fragment is destroyed.
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * Status 1 means the app is already added and 3 means it cannot be added; any other value
     * shows the add button and lets the request go through.
     */
    private static final int VALUE_STATUS_ADDED = 1;
    private static final int VALUE_STATUS_UNABLE_ADD = 3;

    private void showDetailView() {
        if(mDetailResult != null && mDetailResult.info != null){
            CarAppInfo appInfo = mDetailResult.info;
            ImageLoaderHelper.displayAvatar(appInfo.app_icon, mApplicationLogo);
            mApplicationName.setText(appInfo.app_name);
            //应用按钮状态
            showOpBtnView(VALUE_STATUS_ADDED == mDetailResult.app_cars_status);
            //标签
            showAppLabels(appInfo);
            //应用照片文字
            if(appInfo.app_pics != null){
                mPics = appInfo.app_pics;
                mPicsAdapter.setData(appInfo.app_pics);
            }
            mFeatureIntro.setText(appInfo.app_detail);
            mOrganization.setText(appInfo.app_org);
            //认证
            if(CarAppInfo.VALUE_STATUS_APP_AUTHENTICATED == appInfo.app_org_authorize){
                mOrganization.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.public_identify_business), null);
            }else{
                mOrganization.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }
        }
    }

    /**
     * The two pairs of views are always shown or hidden together, so exactly one of "add" or
     * "added/open" is visible.
     */
    private void showOpBtnView(boolean is_added) {
        if(is_added){
            ViewUtils.gone(mNotAddedTv, mAppAddBtn);
            ViewUtils.visible(mAddedTv, mAppOpenBtn);
        }else{
            ViewUtils.visible(mNotAddedTv, mAppAddBtn);
            ViewUtils.gone(mAddedTv, mAppOpenBtn);
        }
    }

    private void showAppLabels(CarAppInfo appInfo) {
        // With no labels the label row and the logo margin keep their layout defaults.
        if(appInfo == null || appInfo.labels == null || appInfo.labels.size() == 0){
            return;
        }
        // A 7dp bottom margin on the logo leaves room for the label row shown under it.
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) mApplicationLogo.getLayoutParams();
        logoParams.bottomMargin = ViewUtils.dip2px(mActivity, 7f);
        ViewUtils.visible(mLabelsLayout);
        mApplicationLogo.setLayoutParams(logoParams);
        mApplicationLogo.invalidate();
        // Clears earlier tags so a reload or retry does not show duplicates.
        mLabelsFlowLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        for(LabelInfo label : appInfo.labels){
            if(label != null){
                View tag = layoutInflater.inflate(R.layout.app_detail_tag_item, null, false);
                ImageView imageView = (ImageView) tag.findViewById(R.id.tag_icon_iv);
                TextView textView = (TextView) tag.findViewById(R.id.tag_text_tv);
                ImageLoaderHelper.displayAvatar(label.label_icon, imageView);
                textView.setText(label.label_name);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gives each tag 8dp above and 5dp to its right so wrapped rows stay apart.
                layoutParams.setMargins(0, ViewUtils.dip2px(mActivity, 8f),
                        ViewUtils.dip2px(mActivity, 5f), 0);
                tag.setLayoutParams(layoutParams);
                mLabelsFlowLayout.addView(tag);
            }
        }
    }

    @OnClick(R.id.application_add_btn)
    void addApp(){
        if(!MyTextUtils.isBlank(mAppId)){
            PeldenoStatsCommonAgent.onEvent(mActivity, "1220001002", mAppId);
            // When the server says the app cannot be added, its prompt text is shown and no
            // request is sent.
            if(VALUE_STATUS_UNABLE_ADD == mDetailResult.app_cars_status){
                DialogUtils.showAlertDialog(mActivity, mResources.getString(R.string.app_add_failure), mDetailResult.prompt, mResources.getString(R.string.know));
            }else{
                // Cleared first so cars from an earlier add or detail load do not linger when the
                // new URL list arrives.
                mCarAppList.clear();
                mBlockDialog.show();
                AppWebService.getInstance().addAppToCars(mAppId, new MyAppServerTaskCallback<AddAppToCarsTask.QueryParams, AddAppToCarsTask.BodyJO, AddAppToCarsTask.ResJO>() {

                    @Override
                    public void onSuccess(AddAppToCarsTask.QueryParams queryParams, AddAppToCarsTask.BodyJO bodyJO, AddAppToCarsTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A result with no URLs counts as failure; a null result only closes the
                        // blocking dialog, with no toast.
                        if(resJO.result != null){
                            ArrayList<AppUrlData> app_urls = resJO.result.app_urls;
                            if(app_urls != null && app_urls.size() > 0){
                                dealAppList(app_urls);
                                ToastUtils.show(mActivity, mResources.getString(R.string.app_add_success));
                                showOpBtnView(true);
                            }else {
                                ToastUtils.show(mActivity, mResources.getString(R.string.app_add_failure));
                            }
                        }
                    }

                    @Override
                    public void onFailure(AddAppToCarsTask.QueryParams queryParams, AddAppToCarsTask.BodyJO bodyJO, AddAppToCarsTask.ResJO resJO) {

                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
            }
        }
    }

    //打开应用
    @OnClick(R.id.application_open_btn)
    void openApp(){
        // The event is logged even when no car can open the app.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1220001003", mAppId);
        // Nothing to open until dealAppList has stored at least one car.
        if(mCarAppList.size() < 1){
            return;
        }
        // A dialog built earlier is reused as is, so mCarList keeps the order it had when that
        // dialog was made.
        if(mCarDialog != null){
            mCarDialog.show();
        }else{
            mCarList.clear();
            for(String cid: mCarAppList.keySet()){
                if(MyTextUtils.isNotEmpty(cid)){
                    // Only car ids this user still has locally become choices; unknown ids are
                    // skipped.
                    CarInfo carInfo = mAppHelper.getCarData().getCarInfo(getUserId(), cid);
                    if(carInfo != null){
                        mCarList.add(carInfo);
                    }
                }
            }
            if(mCarList.size() < 1){
                return;
            }else if(mCarList.size() == 1){
                // A single car opens directly and no dialog is stored, so the list is rebuilt on
                // each tap.
                openApp(0);
            }else{
                ArrayList<DialogListAdapter.Item> mItemData = new ArrayList<>();
                for(CarInfo carInfo: mCarList){
                    if(carInfo == null){
                        return;
                    }
                    DialogListAdapter.Item item = new DialogListAdapter.Item();
                    item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
                    item.des = carInfo.getDisplayName();
                    mItemData.add(item);
                }
                if(mItemData.size() >= 1){
                    // Item positions follow mCarList order, which openApp(int) relies on.
                    mCarDialog = DialogUtils.showListItenChooseDiadog(mActivity, mItemData, new DialogListAdapter.CallBack() {
                        @Override
                        public void onItemClick(int position, DialogListAdapter.Item item) {

                            mCarDialog.dismiss();
                            openApp(position);
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps a chooser position to its car, then to that car's app entry, and hands both to the host
     * activity, which must be a CarAppDetailActivity.
     */
    private void openApp(int position){
        if(position >=0){
            CarInfo carInfo = mCarList.get(position);
            if(carInfo != null){
                CarAppInfo appInfo = mCarAppList.get(carInfo.carId);
                if(appInfo != null){
                    ((CarAppDetailActivity)mActivity).openApp(carInfo.carId, appInfo);
                }
            }
        }
    }

    /**
     * Entries that are null or lack a car id are skipped, a repeated car id keeps the last URL,
     * and nothing is stored while the detail info is null.
     */
    private void dealAppList(ArrayList<AppUrlData> app_urls_list) {
        if(app_urls_list != null){
            for(AppUrlData appUrlData : app_urls_list){
                if(appUrlData != null && MyTextUtils.isNotEmpty(appUrlData.cid)){
                    CarAppInfo item = new CarAppInfo();
                    CarAppInfo appInfo = mDetailResult.info;
                    if(appInfo != null){
                        item.app_id = appInfo.app_id;
                        item.app_pics = appInfo.app_pics;
                        item.app_req_version = appInfo.app_req_version;
                        item.app_org_authorize = appInfo.app_org_authorize;
                        item.app_org = appInfo.app_org;
                        item.app_detail = appInfo.app_detail;
                        item.app_intro = appInfo.app_intro;
                        item.app_icon = appInfo.app_icon;
                        item.app_name = appInfo.app_name;
                        item.app_status = appInfo.app_status;
                        item.app_url = appUrlData.url;
                        mCarAppList.put(appUrlData.cid, item);
                    }
                }
            }
            // Writes each car's entry to local car data on the IO scheduler so the UI thread is
            // not blocked; the mapped value is discarded.
            Observable.from(mCarAppList.keySet())
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, Object>() {
                        @Override
                        public Object call(String cid) {
                            if (MyTextUtils.isNotEmpty(cid)) {
                                mAppHelper.getCarData().
                                        saveCarAppInfo(getUserId(), cid, mCarAppList.get(cid));
                            }
                            return null;
                        }
                    }).subscribe();
        }
    }
}
