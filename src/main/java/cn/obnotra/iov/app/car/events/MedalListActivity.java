/*
 * Builds a car's medal wall as a grid in which each configured medal is shown once, together with
 * how many times it was earned. init reads the car id, asks for the medal configuration, and
 * starts two loads of stored day and month medal records. Each load's callback calls getDate, and
 * the counts are merged only once both flags are set. The header buttons open a share flow, a menu
 * with an introduction page or a per-record breakdown, and a reward web page. Tapping a grid cell
 * opens a reusable detail popup for that medal.
 */
package cn.obnotra.iov.app.car.events;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.share.data.SendMedalWallShareMessage;
import cn.obnotra.iov.app.share.listener.MedalWallShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.MedalWallShareTask;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedalListActivity extends BaseActivity {

    private String mCarId;
    /**
     * Medal definitions from the configuration; they fix both the set of medals on the wall and
     * their order.
     */
    private List<ReportConfigData.ReportMedal.Medal> ConfigMedal = new ArrayList<>();
    /**
     * Day medal records from storage. After both loads finish, getDate appends the month records
     * to this list, so it then holds every record.
     */
    private ArrayList<ReportDataBean.CommonMedal> mDayMedals = new ArrayList<>();
    private ArrayList<ReportDataBean.CommonMedal> mMothMedals = new ArrayList<>();

    @BindView(R.id.data_layout)
    RelativeLayout mDateLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.medal_list)
    GridView mMedalView;
    private MedalImgAdapter mMedalImgAdapter;
    private PopupWindow mMedalDetailPop;
    private ImageView mMedalImg;
    private TextView mMedalTitle;
    private TextView mMedalTxt;
    private View layout;

    private CommonActionDialog chooseDialog;

    /**
     * Grid rows in configuration order; show() indexes into this list with the grid position, so
     * it must match what the adapter holds.
     */
    private ArrayList<Medal> mMedals = new ArrayList<>();

    /**
     * Keyed by configured medal id; each entry's num collects how many stored records contain that
     * medal type.
     */
    private Map<Integer, Medal> map = new HashMap<>();
    /**
     * Set only by the load callbacks. getDate waits for both flags so that counting starts once
     * both lists are complete.
     */
    private boolean dayIsSuccess;
    private boolean mothIsSuccess;

    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_list);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setRightSubIcon(R.drawable.head_share_btn);
        setRightIcon(R.drawable.friend_home_more_btn);
        setPageInfoStatic();

        // initView must run before init, because getDate calls the adapter that initView creates.
        initView();
        init();

        // The tip module switches between the data and empty layouts, and its retry callback
        // reruns init to reload everything.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDateLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        init();
                    }
                });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250002"};
    }

    /**
     * Can run more than once through the tip module's retry. It clears both record lists and both
     * flags first, so earlier results are not counted again.
     */
    private void init() {
        CarReportData.getInstance(mActivity).getConfigMedals(
                medals -> ConfigMedal = medals
        );
        mCarId = IntentExtra.getCarId(getIntent());
        mDayMedals.clear();
        mMothMedals.clear();
        dayIsSuccess = false;
        mothIsSuccess = false;
        ReportService.getDayMedalsFromDB(mCarId, dayMedals -> {
            if (dayMedals != null) {
                mDayMedals.addAll(dayMedals);
            }
            dayIsSuccess = true;
            getDate();
        });
        ReportService.getMonthMedalsFromDB(mCarId, commonMedals -> {
            if (commonMedals != null) {
                mMothMedals.addAll(commonMedals);
            }
            mothIsSuccess = true;
            getDate();
        });
    }

    /**
     * Called once by each load callback. Each call rebuilds a fresh Medal per configured id
     * through map.put, replacing any earlier entry for that id, and the counting block runs only
     * when both flags are true.
     */
    private void getDate() {
        if (ConfigMedal != null && ConfigMedal.size() > 0) {
            for (int i = 0; i < ConfigMedal.size(); i++) {
                Medal medal = new Medal();
                medal.detail = ConfigMedal.get(i).desc;
                medal.path = ConfigMedal.get(i).url;
                medal.mtype = ConfigMedal.get(i).id;
                medal.comment = ConfigMedal.get(i).condition;
                map.put(ConfigMedal.get(i).id, medal);
            }
        }
        // Example: config ids 1 and 2, a day record holding types [1, 1] and a month record
        // holding [2, 3]. Id 1 gains 2, id 2 gains 1, and type 3 is skipped because it is not in
        // the map.
        if (dayIsSuccess && mothIsSuccess) {
            mDayMedals.addAll(mMothMedals);
            // With no configured medals the map is empty, so the empty status is shown even when
            // records exist.
            if (ConfigMedal != null && mDayMedals != null && map.size() > 0) {
                for (int j = 0; j < mDayMedals.size(); j++) {
                    if (mDayMedals.get(j).medal != null) {
                        for (int k = 0; k < mDayMedals.get(j).medal.size(); k++) {
                            //掌车勋章合并,数量增加
                            if (map.containsKey(mDayMedals.get(j).medal.get(k).type)) {
                                map.get(mDayMedals.get(j).medal.get(k).type).num += 1;
                            }
                        }
                    }
                }

                ViewUtils.visible(mMedalView);
                mMedals.clear();
                // The rows are filled from the configuration list, not from the map, so the grid
                // order follows the configuration and not the hash order.
                for (int i = 0; i < ConfigMedal.size(); i++) {
                    mMedals.add(map.get(ConfigMedal.get(i).id));
                }
                mMedalImgAdapter.setData(mMedals);
                mViewTipModule.showSuccessState();
            } else {
                mViewTipModule.showDefaultEmptyStatus();
            }
        }
    }

    private void initView() {
        mMedalImgAdapter = new MedalImgAdapter(this);
        mMedalView.setAdapter(mMedalImgAdapter);
        mMedalView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(position);
            }
        });

        mBlockDialog = new BlockDialog(mActivity);
    }


    private void close() {
        if (mMedalDetailPop != null && mMedalDetailPop.isShowing()) {
            mMedalDetailPop.dismiss();
        }
    }

    /**
     * The popup and its views are created on the first tap and reused after that. A tap anywhere
     * on its full-screen layout closes it.
     */
    private void show(int position) {
        if (mMedalDetailPop == null) {
            layout = LayoutInflater.from(this).inflate(R.layout.medal_detail_popview, null);
            mMedalImg = (ImageView) layout.findViewById(R.id.medal_img);
            mMedalTitle = (TextView) layout.findViewById(R.id.medal_detail_title);
            mMedalTxt = (TextView) layout.findViewById(R.id.medal_detail_txt);
            mMedalDetailPop = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, false);
            mMedalDetailPop.setOutsideTouchable(true);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        // A popup that is already open is dismissed first, so that showAtLocation is called on a
        // closed window.
        if (mMedalDetailPop.isShowing()) {
            mMedalDetailPop.dismiss();
        }

        mMedalTitle.setText(mMedals.get(position).detail);
        // The condition text is appended to a localized prefix string.
        mMedalTxt.setText(getString(R.string.car_medal_get_option) + mMedals.get(position).comment);
        ImageLoader.getInstance().displayImage(mMedals.get(position).path, mMedalImg);
        mMedalDetailPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the car's medal reward page in the shared web view without a close button, logs a
     * stats event, and marks the activity result as OK for the caller.
     */
    @OnClick(R.id.btn_welfare_receive)
    void startWelfare() {
        String mStrUrl = WebViewUrl.getMedalReceive(mCarId);
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        headerController.isNeedCloseBtn = false;
        ActivityNav.common().startCommonWebView(mActivity, mStrUrl, null, headerController);
        PeldenoStatsCommonAgent.onEvent(mActivity, "1250002001");
        setResult(RESULT_OK);
    }

    /**
     * Sharing needs the medal configuration; without it the user gets a failure toast. A snapshot
     * of the main layout is written to a temporary image file before the share request is sent.
     */
    @OnClick(R.id.header_right_sub_icon)
    void startShareView() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1250002002");
        if (ConfigMedal != null && ConfigMedal.size() > 0) {
            captureImg();
            // The blocking dialog stays up until the request answers; the success, failure and
            // error paths each dismiss it.
            mBlockDialog.show();
            CarWebService.getInstance().getMedalWallShare(true, mCarId,
                    new MyAppServerTaskCallback<MedalWallShareTask.QueryParams, MedalWallShareTask.BodyJO, MedalWallShareTask.ResJO>() {

                        @Override
                        public boolean acceptResp() {
                            // Tells the callback to take the response only while this activity has
                            // not been destroyed.
                            return !isDestroyedCompat();
                        }

                        @Override
                        public void onSuccess(MedalWallShareTask.QueryParams params, MedalWallShareTask.BodyJO body, MedalWallShareTask.ResJO res) {
                            mBlockDialog.dismiss();
                            // When the body or its result is missing, only the dialog is dismissed
                            // and nothing is shown.
                            if (res != null && res.result != null) {
                                String targetUrl = res.result.url;
                                String pictureUrl = res.result.pic;
                                String title = res.result.title;
                                String content = res.result.content;
                                String smscontent = res.result.smscontent;
                                String shareId = res.result.id;

                                SendMedalWallShareMessage mMessage =
                                        new SendMedalWallShareMessage(mCarId, targetUrl, smscontent, title, pictureUrl, content, shareId);
                                MedalWallShareListener listener = new MedalWallShareListener(mActivity, mMessage);
                                ShareUtils.showSharePlatformDialog(mActivity, 200, listener,
                                        getResources().getString(R.string.medal_share_title), null);
                            }
                        }

                        @Override
                        public void onFailure(MedalWallShareTask.QueryParams params, MedalWallShareTask.BodyJO body, MedalWallShareTask.ResJO res) {
                            ToastUtils.showFailure(mActivity, res);
                            mBlockDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable error) {
                            ToastUtils.showError(mActivity);
                            mBlockDialog.dismiss();
                        }
                    }
            );
        } else {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.car_medal_get_fail));
        }
    }

    /**
     * The two-item menu is built on the first click and reused after that. Item 0 opens the medal
     * introduction page, and item 1 opens the per-record medal screen for this car.
     */
    @OnClick(R.id.header_right_icon)
    void startDialog() {
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.medal_explain)));
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.medal_specific)));
            chooseDialog.addDialogContent(fontColorList);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    switch (position) {
                        case 0:
                            CommonWebViewActivity.CommonWebviewHeaderController headerController =
                                    new CommonWebViewActivity.CommonWebviewHeaderController();
                            headerController.isNeedCloseBtn = false;
                            ActivityNav.common().startCommonWebView(mActivity, CarAppServerUrl.MEDAL_INTRODUCE, null, headerController);
                            break;
                        case 1:
                            ActivityNavCar.getInstance().startMedalSpecificActivity(mActivity, mCarId, mPageInfo);
                            break;
                    }
                }
            });
        }
        chooseDialog.show();
    }

    /**
     * Renders mMainLayout into a bitmap and stores it in a temporary image file through
     * ImageUtils.
     */
    private void captureImg() {
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout.getWidth());
        ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }
}
