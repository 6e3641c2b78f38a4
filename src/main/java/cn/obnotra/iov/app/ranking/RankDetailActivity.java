/*
 * Shows ranking details for one car and rank type, split between two fragments in a ViewPager with
 * sliding tabs. onCreate reads the rank type and car id and starts requestData. init then sets the
 * title from the rank type, builds both fragments and registers them on a private EventBus. A
 * successful detail response is posted to that bus as a RankDataEvent, its date is kept in
 * mRankTime, and the share icon appears only for a ranked car. share snapshots the main layout,
 * logs stats for the rank type, and fetches share data with carId, mRankTime and mRankType before
 * opening the share dialog.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ranking.data.RankDataEvent;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 好友排行榜详情
 */
public class RankDetailActivity extends BaseActivity {

    @BindView(R.id.rank_mileage_main_layout)
    FrameLayout mMainLayout;

    @BindView(R.id.rank_mileage_data_layout)
    LinearLayout mDataLayout;

    @BindView(R.id.rank_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;

    private FriendRankDetailFragment mFriendRankDetailFragment;
    private PeldenoRankDetailFragment mPeldenoRankDetailFragment;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Values "1" to "5" select the title in init and the stats events in share. The value is also
     * sent unchanged with both server requests.
     */
    private String mRankType;   //排行榜的类型
    private ViewTipModule mViewTipModule;
    /**
     * This is a separate EventBus instance rather than the default one, so RankDataEvent reaches
     * only the two fragments registered in init.
     */
    private EventBus mEventBus;
    /**
     * Date of the loaded ranking, taken from the detail response. It stays 0 until a response with
     * data arrives, and it is sent with the share request.
     */
    private long mRankTime;
    private String carId;
    private RankPageAdapter mAdapter;
    private int mPositon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankings);
        bindHeaderView();
        ButterKnife.bind(this);

        mEventBus = new EventBus();

        readIntentExtras();

        requestData();

        init();

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    void readIntentExtras() {
        Intent intent = getIntent();
        mRankType = IntentExtra.getRankType(intent);
        carId = IntentExtra.getCarId(intent);
    }

    private void init() {
        setLeftTitle();

        mBlockDialog = new BlockDialog(mActivity);

        // Switching on a null String throws NullPointerException, hence the check. Any value other
        // than "1" to "5" leaves the title unset.
        if (mRankType != null) {
            switch (mRankType) {
                case "1":
                    setHeaderTitle(R.string.pk_oil);
                    break;

                case "2":
                    setHeaderTitle(R.string.pk_mile);
                    break;

                case "3":
                    setHeaderTitle(R.string.pk_time);
                    break;

                case "4":
                    setHeaderTitle(R.string.pk_speed);
                    break;

                case "5":
                    setHeaderTitle(R.string.pk_comfort);
                    break;

                default:
                    break;
            }
        }

        // List order sets tab order: index 0 holds mFriendRankDetailFragment and is selected
        // first, and index 1 holds mPeldenoRankDetailFragment. Clearing the list first means a
        // repeated init cannot double the tabs.
        mFriendRankDetailFragment = new FriendRankDetailFragment();
        mPeldenoRankDetailFragment = new PeldenoRankDetailFragment();
        mFragmentList.clear();
        mFragmentList.add(mFriendRankDetailFragment);
        mFragmentList.add(mPeldenoRankDetailFragment);
        mAdapter = new RankPageAdapter(getFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mSlidingTableTabLayout.setViewPager(mViewPager);

        //eventbus注册页面
        mEventBus.register(mFriendRankDetailFragment);
        // A fragment only receives RankDataEvent if it is registered before requestData's callback
        // posts the event.
        mEventBus.register(mPeldenoRankDetailFragment);
    }

    /**
     * Saves a snapshot of the page before the request, so the image shows the page as it looked
     * when tapped.
     */
    @OnClick(R.id.header_right_icon)
    public void share() {
        //排行榜-分享
        captureImage();

        //全部排行榜分享统计  1,2,3,4,5
        if (mRankType != null) {
            // Each known type logs its own event plus event "1802" tagged with the type digit; any
            // other type logs nothing.
            switch (mRankType) {
                case "1":
                    PeldenoStatsCommonAgent.onEvent(mActivity, "230404");
                    //榜单来源统计（分享1）
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1802", "1");
                    break;
                case "2":
                    PeldenoStatsCommonAgent.onEvent(mActivity, "230604");
                    //榜单来源统计（分享2）
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1802", "2");
                    break;
                case "3":
                    //抢榜-排行榜-分享
                    PeldenoStatsCommonAgent.onEvent(mActivity, "230804");
                    //榜单来源统计（分享3）
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1802", "3");
                    break;
                case "4":
                    //车机测速-排行榜-分享
                    PeldenoStatsCommonAgent.onEvent(mActivity, "231004");
                    //榜单来源统计（分享4）
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1802", "4");
                    break;
                case "5":
                    PeldenoStatsCommonAgent.onEvent(mActivity, "231204");
                    //榜单来源统计（分享5）
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1802", "5");
                    break;
            }
        }

        mBlockDialog.show();
        // mRankTime comes from the last detail response. A null result or a failure shows a
        // failure toast, and an error shows the generic error toast.
        RankWebService.getInstance().getRankShareData(true, carId, mRankTime, mRankType,
                new MyAppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO,
                        UserRankShareTask.ResJO>() {
                    @Override
                    public void onSuccess(UserRankShareTask.QueryParams queryParams, UserRankShareTask.BodyJO bodyJO,
                                          UserRankShareTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (resJO.result != null) {
                            BaseSendMessage shareMessage = new SendRankMsg(carId, resJO.result.id,
                                    resJO.result.url, mRankType);
                            RankShareListener shareListener = new RankShareListener(mActivity, shareMessage);
                            ShareUtils.showSharePlatformDialog(mActivity, 200,
                                    shareListener, getString(R.string.rank_share_title), null);
                        } else {
                            ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                        }
                    }

                    @Override
                    public void onFailure(UserRankShareTask.QueryParams queryParams, UserRankShareTask.BodyJO bodyJO,
                                          UserRankShareTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Fetches the ranking detail for carId and mRankType; it also serves as ViewTipModule's retry
     * action.
     */
    void requestData() {
        RankWebService.getInstance().getRankDetail(true, carId, mRankType,
                new MyAppServerGetTaskCallback<GetRankingDetailTask.QueryParams, GetRankingDetailTask.ResJO>() {

                    @Override
                    public void onSuccess(GetRankingDetailTask.QueryParams queryParams, Void aVoid,
                                          GetRankingDetailTask.ResJO resJO) {
                        mViewTipModule.showSuccessState();

                        GetRankingDetailTask.ResJO.RankingDetailResult data = resJO.result;
                        if (data != null) {
                            RankDataEvent dataEvent = new RankDataEvent();
                            dataEvent.setRankType(mRankType);
                            dataEvent.setResult(data);
                            mEventBus.post(dataEvent);
                            mRankTime = data.date;

                            // The share icon needs a positive friend rank and a value1 that is not
                            // negative. Example: rank 3 with value1 0.0 shows it, while rank 0, or
                            // value1 of -1.0, keeps it hidden.
                            if (data.friend.rank > 0 && !(data.friend.values.value1 < 0.0)) {
                                setRightIcon(R.drawable.head_share_btn);
                            }
                        } else {
                            // A response without a result is shown as the no-data state instead of
                            // posting an event.
                            mViewTipModule.showNoDataState(getResources().getString(R.string.no_recent_data));
                        }
                    }

                    @Override
                    public void onFailure(GetRankingDetailTask.QueryParams queryParams, Void aVoid,
                                          GetRankingDetailTask.ResJO resJO) {
                        // Failure and error both show the fail state, with separate codes
                        // "error_1" and "error_2".
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Draws mMainLayout into a bitmap sized from its current width, stores it through
     * saveQuoteImageTempFilePath and returns that call's result.
     */
    public boolean captureImage() {
        Bitmap img = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout.getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, img);
    }

}
