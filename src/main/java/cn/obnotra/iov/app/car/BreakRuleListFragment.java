/*
 * Shows a car's traffic-violation records in a pull-to-refresh list and lets a row be sent off for
 * a quote. newIntent stores its parameters in the fragment's argument Bundle. onActivityCreated
 * then runs initData, initView and selectType in that order, and the BreakType chooses between
 * showing lists passed in and fetching pages from the server through getBreakRuleData. In the
 * fetched modes each server row is appended both as a BreakRuleEntity to the adapter's list and as
 * its raw BreakBody to mData.lists, in the same order, so a quote click at a position picks the
 * matching raw row for getQuote. A RESULT_OK for request 2030 resets paging and reloads from page
 * 1.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 违章查询结果
 */
public class BreakRuleListFragment extends BaseFragment{
    /**
     * Keys under which newIntent stores its arguments and initData reads them back.
     */
    public static final String PARAM_CAR_ID = "carId";
    public static final String PARAM_TYPE_KEY = "type";
    public static final String PARAM_OTHER_BREAK_LIST = "otherBreakRuleList";
    public static final String PARAM_NEW_BREAK_RULE_MAP = "newBreakRuleMaps";
    public static final String PARAM_PREVIEW_QUOTE_LIST = "paramPreviewQuoteList";
    public static final String PARAM_DETECT_DEAL_SUB_TITLE = "detectDealSubTitle";
    /**
     * Value of the response's isconfig field that switches the screen to a configuration prompt
     * instead of the normal success state.
     */
    public static final String BREAK_RULE_CONFIG = "1";
    /**
     * These views are assigned by ButterKnife.bind in onCreateView, so they are null before that
     * call.
     */
    @BindView(R.id.not_complete_view)RelativeLayout mNotCompleteGroup;
    @BindView(R.id.no_break_layout)LinearLayout mNoBreakRuleLayout;
    @BindView(R.id.edit_car_main_layout)RelativeLayout mMainLayout;
    @BindView(R.id.edit_car_data_layout)RelativeLayout mDataLayout;
    @BindView(R.id.car_break_rule_list)PullToRefreshListView mCarBreakRuleListView;
    @BindView(R.id.query_others_break_rule_btn)WithImageButton ButtonView;
    BreakRuleListAdapter breakRuleAdapter;
    /**
     * Set in initData to "0" or "1" and passed to startCarBreakRuleMap when a row is clicked.
     */
    private String mSpan;
    private String mCarId;
    private String mSubTitle;
    /**
     * Passed to the adapter's constructor and only changed in place (clear, addAll, add) before
     * notifyDataSetChanged, never reassigned.
     */
    private ArrayList<BreakRuleEntity> mBreakRuleEntityList = new ArrayList<>();
    /**
     * Replaced in initData by the PARAM_OTHER_BREAK_LIST argument, so the empty initial list only
     * stands until then.
     */
    private ArrayList<BreakRuleEntity> mOtherBreakRuleEntityList = new ArrayList<BreakRuleEntity>();
    private ArrayList<BreakRuleEntity> mPreviewList = new ArrayList<BreakRuleEntity>();
    private BreakType mBreakType;
    private CarConditionBreakRulesNoticeActivity.SerializableMap mNewBreakRuleMap = new CarConditionBreakRulesNoticeActivity.SerializableMap();
    private PageInfo mPageInfo;
    /**
     * Next page to request, starting at 1. It grows by one after each page that returned rows, and
     * failures use it to tell a first load from a later one.
     */
    private int mPage = 1;
    private View headerView;
    private TextView txt_title;
    private TextView txt_check_tip;
    private TextView txt_tip;
    private ViewTipModule mViewTipModule;
    private String isConfig ;//是否是配置
    /**
     * Collects the raw server rows in the same order as mBreakRuleEntityList, so an adapter
     * position also indexes lists here.
     */
    private QuoteBreakRuleTask.Data mData = new QuoteBreakRuleTask.Data();
    /**
     * Filled from the response after the button callback is registered; the callback reads it only
     * when clicked, so it sees the assigned value.
     */
    private String configUrl ;

    /**
     * Chosen by the caller; selectType, initView and the success handler branch on it to pick data
     * source, header text and button visibility.
     */
    public enum BreakType{
        HOME,
        OTHER,
        DETECT_NORMAL,
        DETECT_DEAL,
        DETECT_NOTICE,
        DETECT_QUOTE,
        PREVIEW_QUOTE,
        GROUP_TYPE_PERSON_TO_CAR,
        GROUP_TYPE_CIRCLE
    }

    /**
     * Builds a new fragment and stores every parameter in its arguments Bundle, so the values
     * survive the fragment being recreated.
     */
    public static final BreakRuleListFragment newIntent(String carId,
                                                        String detectDealSubTitle, BreakType type, ArrayList<BreakRuleEntity> breakRuleEntities , CarConditionBreakRulesNoticeActivity.SerializableMap newBreakRuleMap ,ArrayList<BreakRuleEntity> previewQuoteList){
        final BreakRuleListFragment f = new BreakRuleListFragment();
        final Bundle args = new Bundle();
        args.putString(PARAM_CAR_ID, carId);
        args.putString(PARAM_DETECT_DEAL_SUB_TITLE, detectDealSubTitle);
        args.putSerializable(PARAM_TYPE_KEY,type);
        args.putSerializable(PARAM_OTHER_BREAK_LIST, breakRuleEntities);
        args.putSerializable(PARAM_NEW_BREAK_RULE_MAP,newBreakRuleMap);
        args.putSerializable(PARAM_PREVIEW_QUOTE_LIST,previewQuoteList);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding here sets the annotated view fields before onActivityCreated uses them.
        View v = inflater.inflate(R.layout.break_rule_list_fragment, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView reads mBreakType set by initData, and selectType adds headerView
        // and may fetch data whose callback uses the mViewTipModule made in initView.
        initData();
        initView();
        selectType();
    }

    private void initData() {
        Bundle args = getArguments();
        if(args != null){
            mCarId = args.getString(PARAM_CAR_ID);
            mSubTitle = args.getString(PARAM_DETECT_DEAL_SUB_TITLE);
            mBreakType = (BreakType) args.getSerializable(PARAM_TYPE_KEY);
            // Quote modes always use span "1"; other modes use "0" only when the locally stored
            // car info exists and has content, and "1" otherwise.
            if(BreakType.DETECT_QUOTE == mBreakType || BreakType.PREVIEW_QUOTE == mBreakType){
               mSpan = "1";
            }else {
                CarData mCarData = CarData.getInstance(mActivity);
                CarInfo carInfo = mCarData.getCarInfo(getUserId(),mCarId);
                if(null != carInfo && !carInfo.isEmptyContent() ){
                    mSpan="0";
                }else {
                    mSpan="1";
                }
            }
            mOtherBreakRuleEntityList =  (ArrayList<BreakRuleEntity>) args.getSerializable(PARAM_OTHER_BREAK_LIST);
            mNewBreakRuleMap = (CarConditionBreakRulesNoticeActivity.SerializableMap) args.getSerializable(PARAM_NEW_BREAK_RULE_MAP);
            mPreviewList = (ArrayList<BreakRuleEntity>) args.getSerializable(PARAM_PREVIEW_QUOTE_LIST);
        }
        // Casts the host activity, so this fragment must live inside a BaseActivity.
        mPageInfo = ((BaseActivity)getActivity()).getPageInfo();
        mData.lists =  new ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody>();
        // The adapter receives mBreakRuleEntityList itself, which later appends and clears update
        // through notifyDataSetChanged.
        breakRuleAdapter = new BreakRuleListAdapter(mActivity,mBreakType,mBreakRuleEntityList,mNewBreakRuleMap);
        breakRuleAdapter.addCallBack(new BreakRuleListAdapter.MyCallback() {
            @Override
            public void onItemClick(BreakRuleEntity item) {
                // Clicks on a null item or with no car id do nothing; otherwise a stats event
                // carrying the item's type is logged before the map screen opens.
                if(null != item && MyTextUtils.isNotEmpty(mCarId)){
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1260001002", String.valueOf(item.getType()));
                    ActivityNav.car().startCarBreakRuleMap(mActivity, item, mCarId,mSpan,mPageInfo);
                }
            }
        });
        //报价
        breakRuleAdapter.setMyCallback(new BreakRuleListAdapter.PositionCallback() {
            @Override
            public void onItemCallback(int Position) {
         // Position indexes mData.lists, which relies on that list being filled in the same order
         // as the adapter's list.
         QueryCarBreakRuleTask.ResJO.Result.BreakBody  breakBody = mData.lists.get(Position);
            getQuote(breakBody);
            }
        });
        mCarBreakRuleListView.setAdapter(breakRuleAdapter);
    }

    /**
     * Inflates the header without a parent so selectType can add it to the list. Only the modes
     * that fetch from the server get a ViewTipModule and a refresh listener, and both reload with
     * the current mPage, so a pull asks for the next page and appends to what is shown.
     */
    private void initView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.breaklist_headview,null,false);
        txt_title = ((TextView) headerView.findViewById(R.id.check_break_rule_sub_tittles));
        txt_check_tip = ((TextView) headerView.findViewById(R.id.break_rule_check_tip));
        txt_tip = ((TextView) headerView.findViewById(R.id.break_rule_tip));
        if(!(BreakType.OTHER).equals(mBreakType) && !BreakType.PREVIEW_QUOTE.equals(mBreakType) && !mBreakType.equals(BreakType.GROUP_TYPE_PERSON_TO_CAR) && !mBreakType.equals(BreakType.GROUP_TYPE_CIRCLE)){
            mViewTipModule = new ViewTipModule(mActivity,mMainLayout
                    ,mDataLayout
                    ,new ViewTipModule.Callback(){
                @Override
                public void getData() {
                    getBreakRuleData(mPage);
                }
            });
            mCarBreakRuleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    getBreakRuleData(mPage);
                }
            });
        }
    }

    /**
     * Wraps one row with the car id into a fresh request and blocks the screen with a dialog while
     * it is posted. On success with a result, it returns a CommentQuoteData built from des and url
     * (extra "data") together with the request (extra "breakRuleData") as RESULT_OK and finishes
     * the host activity. A failure only closes the dialog, and an error also shows a toast.
     */
    private void getQuote(QueryCarBreakRuleTask.ResJO.Result.BreakBody breakBody){
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        final QuoteBreakRuleTask.Data quote = new QuoteBreakRuleTask.Data();
        quote.cid = mCarId;
        quote.lists = new ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody>();
        quote.lists.add(breakBody);
        final Intent intent = new Intent();
        blockDialog.show();
        DiscoveryWebService.getInstance().getQuoteBreakRule(true, mCarId, quote, new MyAppServerTaskCallback<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO>() {
            @Override
            public void onSuccess(QuoteBreakRuleTask.QueryParams queryParams, QuoteBreakRuleTask.BodyJO bodyJO, QuoteBreakRuleTask.ResJO resJO) {
                blockDialog.dismiss();
                // With a null result the dialog is closed but the activity stays open and nothing
                // is returned.
                if(resJO.result!= null){
                    CommentQuoteData quoteData = new CommentQuoteData();
                    quoteData.des = resJO.result.des;
                    quoteData.data.url = resJO.result.url;
                    intent.putExtra("data", quoteData);
                    intent.putExtra("breakRuleData", quote);
                    mActivity.setResult(Activity.RESULT_OK,intent);
                    mActivity.finish();
                }
            }
            @Override
            public void onFailure(QuoteBreakRuleTask.QueryParams queryParams, QuoteBreakRuleTask.BodyJO bodyJO, QuoteBreakRuleTask.ResJO resJO) {
                blockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                blockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.common_text_quote_fail));
            }

            @Override
            public boolean acceptResp() {
                // Drops responses once the fragment is destroyed, so callbacks never touch views
                // that are gone.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Sets the header and data source per mode. OTHER and the two group types show the list passed
     * in, or the no-violation layout when it is empty. PREVIEW_QUOTE copies the preview list. The
     * HOME and DETECT modes fetch from the server, and all but HOME and DETECT_NORMAL hide the
     * query-others button.
     */
    private void selectType() {
        switch (mBreakType){
            case OTHER:
            case GROUP_TYPE_PERSON_TO_CAR:
            case GROUP_TYPE_CIRCLE:{
                setCommonTip();
                ViewUtils.gone(ButtonView);
                mBreakRuleEntityList.clear();
                mBreakRuleEntityList.addAll(mOtherBreakRuleEntityList);
                if(mBreakRuleEntityList.size() == 0){
                    ViewUtils.visible(mNotCompleteGroup,mNoBreakRuleLayout);
                    ViewUtils.gone(mCarBreakRuleListView);
                }else{
                    ViewUtils.visible(mCarBreakRuleListView);
                    ViewUtils.gone(mNotCompleteGroup);
                    breakRuleAdapter.notifyDataSetChanged();
                }
            };break;

            case DETECT_QUOTE:{
                setCommonTip();
                ViewUtils.gone(ButtonView);
                getBreakRuleData(mPage);
            };break;

            case DETECT_NORMAL:{
                setCommonTip();
                getBreakRuleData(mPage);
            };break;
            case PREVIEW_QUOTE:{
                setCommonTip();
                ViewUtils.gone(ButtonView);
                mBreakRuleEntityList.clear();
                mBreakRuleEntityList.addAll(mPreviewList);
            };break;
            case HOME:{
                setCommonTip();
                getBreakRuleData(mPage);
            };break;
            // DETECT_DEAL adds the header itself instead of calling setCommonTip. A non-empty
            // subtitle is shown with the check tip; otherwise the generic tip is shown and the
            // title hidden.
            case DETECT_DEAL:{
                ViewUtils.gone(ButtonView);
                mCarBreakRuleListView.getRefreshListView().addHeaderView(headerView);
                ViewUtils.visible(txt_title);
                getBreakRuleData(mPage);
                if(MyTextUtils.isNotEmpty(mSubTitle)){
                    txt_title.setText(mSubTitle);
                    ViewUtils.gone(txt_tip);
                    ViewUtils.visible(txt_check_tip);
                }else {
                    ViewUtils.visible(txt_tip);
                    ViewUtils.gone(txt_check_tip);
                    ViewUtils.gone(txt_title);
                }
            };break;
            case DETECT_NOTICE:{
                setCommonTip();
                ViewUtils.gone(ButtonView);
                getBreakRuleData(mPage);
            };break;
            default:
                setCommonTip();
                break;
        }
    }

    /**
     * Adds the header showing only the generic tip, with title and check tip hidden.
     */
    private void setCommonTip() {
        mCarBreakRuleListView.getRefreshListView().addHeaderView(headerView);
        ViewUtils.visible(txt_tip);
        ViewUtils.gone(txt_check_tip);
        ViewUtils.gone(txt_title);
    }

    /**
     * Requests one page for mCarId. On success it stops the refresh spinner, shows either a config
     * prompt or the normal state, and then converts and appends the rows. Errors leave already
     * loaded rows on screen after the first page.
     */
    public void getBreakRuleData(int Page){
        CarWebService.getInstance().getBreakRuleList(true, mCarId, Page, new MyAppServerGetTaskCallback<QueryCarBreakRuleTask.QueryParams, QueryCarBreakRuleTask.ResJO>() {
            @Override
            public void onSuccess(QueryCarBreakRuleTask.QueryParams queryParams, Void aVoid, final QueryCarBreakRuleTask.ResJO resJO) {
                mCarBreakRuleListView.onRefreshComplete();
                mViewTipModule.showSuccessState();
                if (resJO.result != null) {
                    isConfig =  resJO.result.isconfig;
                    // DETECT_QUOTE gets a plain two-line no-data state. HOME and the other DETECT
                    // modes get a prompt whose button opens configUrl in a web view when it is not
                    // empty.
                    if(isConfig.equals(BREAK_RULE_CONFIG)){
                        switch (mBreakType){
                            case DETECT_QUOTE:{
                                mViewTipModule.showNoDataStateWithImgAndTwoText(R.drawable.tip_no_data_sweat,getString(R.string.break_rule_config_quote_des),getString(R.string.break_rule_config_quote_des1));
                            };break;
                            case HOME:
                            case DETECT_NORMAL:
                            case DETECT_DEAL:
                            case DETECT_NOTICE:{
                                mViewTipModule.showSuccessNoDataStatusWithMain("", getString(R.string.break_rule_config_des),getString(R.string.break_rule_config_query), R.drawable.tip_no_data_sweat, new ViewTipModule.BtnClickCallback() {
                                    @Override
                                    public void btnClick() {
                                        if(!MyTextUtils.isEmpty(configUrl)){
                                            CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
                                            ActivityNav.common().startCommonWebView(mActivity, configUrl, null, headerController);
                                        }
                                    }
                                });
                                configUrl = resJO.result.config_url;
                            };break;
                            default:
                                mViewTipModule.showSuccessState();
                                break;
                        }
                    }else{
                        mViewTipModule.showSuccessState();
                    }
                 // Rows and the empty-state check are only handled when fillwz is 1; for any other
                 // value the list and its visibility stay as they were.
                 if((resJO).result.fillwz == 1){
                    if(((resJO).result.lists != null) && (!(resJO).result.lists.isEmpty())){
                        for (QueryCarBreakRuleTask.ResJO.Result.BreakBody breakRule : resJO.result.lists) {
                            BreakRuleEntity breakRuleEntity = new BreakRuleEntity();
                            breakRuleEntity.setAddress(breakRule.area);
                            breakRuleEntity.setContent(breakRule.act);
                            breakRuleEntity.setMoney(breakRule.money);
                            breakRuleEntity.setId(breakRule.id);
                            breakRuleEntity.setScore(breakRule.fen);
                            // The handled value becomes the entity type, which the row click
                            // reports in its stats event.
                            breakRuleEntity.setType(Integer.valueOf(breakRule.handled));
                            // The date string is parsed with this exact pattern and stored as
                            // epoch milliseconds in text; if parsing gives null the entity keeps
                            // no date.
                            Date date = TimeUtils.StringToDate(breakRule.date, "yyyy-MM-dd HH:mm:ss");
                            if (date != null) {
                                breakRuleEntity.setDate(String.valueOf(date.getTime()));
                            }
                            mBreakRuleEntityList.add(breakRuleEntity);
                            // Appending to both lists in the same loop keeps them index-aligned
                            // for the quote callback.
                            mData.lists.add(breakRule);
                        }
                            breakRuleAdapter.notifyDataSetChanged();
                            ViewUtils.visible(mCarBreakRuleListView);
                            ViewUtils.gone(mNotCompleteGroup);
                            // Advances only after a page that had rows, so an empty page is asked
                            // for again on the next refresh.
                            mPage++;
                        }
                     // Checked after appending, so the no-violation layout appears only when
                     // nothing at all has been loaded, not when a later page comes back empty.
                     if(mBreakRuleEntityList.size()==0){
                            ViewUtils.gone(mCarBreakRuleListView);
                            ViewUtils.visible(mNoBreakRuleLayout,mNotCompleteGroup);
                      }
                    }
                }
            }
            @Override
            public void onFailure(QueryCarBreakRuleTask.QueryParams queryParams, Void aVoid, QueryCarBreakRuleTask.ResJO resJO) {
                mCarBreakRuleListView.onRefreshComplete();
                // Error 9999 shows the server's message as a no-data state. Other failures show a
                // toast and, only on page 1, a full failure state, so rows already shown stay
                // visible.
                if(resJO.getError() == 9999){
                    mViewTipModule.showNoDataState(resJO.getMsg());
                }else{
                    ToastUtils.showFailure(mActivity,resJO);
                    if(mPage == 1)
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mCarBreakRuleListView.onRefreshComplete();
                ToastUtils.showError(mActivity);
                // As in onFailure, the full failure view replaces the content only on the first
                // page.
                if(mPage == 1)
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Logs two statistics events and then opens the custom violation query screen.
     */
    @OnClick(R.id.query_others_break_rule_btn) void setBtnClick(){
        StatisticsUtils.onEvent(mActivity,"main_violation_query_others");
        PeldenoStatsCommonAgent.onEvent(mActivity,"1260001003");
        ActivityNav.car().startCarBreakRulesCustomQuery(mActivity,mPageInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a screen started with request code 2030 returns OK, paging restarts at 1. Both
        // lists are cleared together to keep them aligned, and the adapter is refreshed so stale
        // rows disappear before the reload.
        if (requestCode == 2030){
            if (resultCode == Activity.RESULT_OK) {
                //更新页面，重新调用接口。
                mPage = 1;
                mBreakRuleEntityList.clear();
                mData.lists.clear();
                breakRuleAdapter.notifyDataSetChanged();
                getBreakRuleData(mPage);
            }
        }
    }

}
