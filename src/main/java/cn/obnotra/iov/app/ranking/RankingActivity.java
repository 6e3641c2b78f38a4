/*
 * Shows a car's driving ranking and lets the user share it. The car id comes from the launch
 * intent. initView makes this activity the RankingFragment's selection listener and loads the
 * ranking through RankWebService. A successful load fills the fragment, keeps the ranking date and
 * puts the share icon in the header. Tapping that icon saves a snapshot of the data layout, asks
 * the server for share data for that date and opens a platform picker. Tapping a tile in the
 * fragment opens the mileage ranking screen for that tile's type.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class RankingActivity extends BaseActivity implements RankingFragment.OnSelectedListener {
    private RankingFragment mRankingFragment;
    private ViewTipModule mViewTipModule;
    /**
     * Date of the last ranking that loaded with a non-null result; it is sent with the share
     * request and stays 0 until such a load.
     */
    private long mRankTime;
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainlayout;
    @BindView(R.id.activity_data_layout)
    LinearLayout mDatalayout;
    private String mCarId;

    /**
     * Created with the activity, so mRunnable runs on the UI thread in a later message-loop pass
     * rather than inside the network callback.
     */
    private Handler mHandler = new Handler();

    /**
     * Sets the header's right icon to the share button, the view bound to onShareClick; it is
     * posted only from a successful load.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setRightIcon(R.drawable.head_share_btn);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up mMainlayout and
        // mDatalayout in it. The intent is read before initView because loadRankData needs mCarId.
        setContentView(R.layout.ranking_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        getIntentData();
        initView();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    //界面相关设置工作全部放在此方法
    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.ranking));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        // The fragment comes from the fragment manager; registering this activity routes every
        // tile tap to onArticleSelected.
        mRankingFragment = ((RankingFragment) getFragmentManager().findFragmentById(R.id.ranking_fragment));
        mRankingFragment.setOnSelectedListener(this);
        loadRankData();
        // ViewTipModule switches between the data and tip states of the two bound layouts, and its
        // getData callback reruns loadRankData as a retry.
        mViewTipModule = new ViewTipModule(mActivity, mMainlayout, mDatalayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadRankData();
            }
        });
    }


    /**
     * Requests the ranking for mCarId. On success it shows the data state, queues the share icon
     * and passes the result to the fragment; failure and error each show a fail state with their
     * own tag and a toast.
     */
    private void loadRankData() {
        RankWebService.getInstance().getUserRank(true, mCarId, new MyAppServerGetTaskCallback<GetUserRankingTask.QueryParams, GetUserRankingTask.ResJO>() {
            @Override
            public void onSuccess(GetUserRankingTask.QueryParams QueryParams, Void body, GetUserRankingTask.ResJO resObj) {
                mViewTipModule.showSuccessState();
                mHandler.post(mRunnable);
                // A null result still goes to the fragment, which ignores it, and mRankTime then
                // keeps its previous value.
                mRankingFragment.setRanKingView(resObj.result);
                if (resObj.result != null) {
                    mRankTime = resObj.result.date;
                }

            }

            @Override
            public void onFailure(GetUserRankingTask.QueryParams queryParams, Void body, GetUserRankingTask.ResJO resObj) {
                mViewTipModule.showFailState("error_1");
                ToastUtils.showFailure(mActivity, resObj);
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("error_2");
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Answers false once the activity is destroyed, so the web layer can drop a late
                // response instead of touching dead views.
                return !isDestroyedCompat();
            }
        });
    }


    @OnClick(R.id.header_right_icon)
    void onShareClick() {
        StatisticsUtils.onEvent(mActivity, "main_ranking_share");
        PeldenoStatsCommonAgent.onEvent(mActivity, "230204");
        captureImage();
        mBlockDialog.show();
        RankWebService.getInstance().getRankShareData(true, mCarId, mRankTime, "0", new MyAppServerTaskCallback<UserRankShareTask.QueryParams,
                UserRankShareTask.BodyJO, UserRankShareTask.ResJO>() {
            @Override
            public void onSuccess(UserRankShareTask.QueryParams dataObj, UserRankShareTask.BodyJO sentObj, UserRankShareTask.ResJO resObj) {
                mBlockDialog.dismiss();

                // A successful call can still carry no result; that case gets the same toast as a
                // failure.
                if (resObj.result != null) {
                    BaseSendMessage load = new SendRankMsg(mCarId, resObj.result.id, resObj.result.url, "0");
                    RankShareListener listener = new RankShareListener(mActivity, load);
                    ShareUtils.showSharePlatformDialog(mActivity, 200, listener, getString(R.string.rank_share_title), null);
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                }
            }

            @Override
            public void onFailure(UserRankShareTask.QueryParams queryParams, UserRankShareTask.BodyJO body, UserRankShareTask.ResJO resObj) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_01));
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

    /**
     * Renders mDatalayout into a bitmap and returns the outcome of ImageUtils saving it as a
     * temporary image. The share flow ignores that return value.
     */
    public boolean captureImage() {
        Bitmap tempBitmap = ViewUtils.getBitmapFromView(mDatalayout, mDatalayout.getWidth(), mDatalayout.getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, tempBitmap);
    }

    @Override
    public void onArticleSelected(String type) {
        // Forwards the fragment's tile code together with the car id and this page's info.
        ActivityNav.chat().startRankMileageActivity(mActivity, mCarId, type, mPageInfo);
    }


}
