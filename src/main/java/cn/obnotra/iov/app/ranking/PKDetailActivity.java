/*
 * Shows the details of one PK result with its history, and lets a participant share it. onCreate
 * reads the car id, the PK result and any share id and URL from the intent, and finishes at once
 * if the result or the car id is missing. initView builds a list whose header shows the PK result,
 * then loadPKHistoryData fetches the history by the result's pkbatch and hands it to the adapter.
 * Every outcome of that request posts mRunnable, which ends the loading state and shows the share
 * icon only to the champion or the defier. Tapping that icon reuses or fetches share data,
 * snapshots the data layout and opens the share dialog.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.ranking.ui.ListHeaderView;
import cn.obnotra.iov.app.share.data.SendPKMsg;
import cn.obnotra.iov.app.share.listener.PkDetailShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PKDetailActivity extends BaseActivity {

    /**
     * Backing list for the adapter; this same instance goes to PKHistoryListAdapter, which later
     * receives fetched history through setData.
     */
    private ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> mDataList;
    private PKHistoryListAdapter mListAdapter;
    private String mCarId;
    /**
     * Share id and URL may come from the intent; when empty, the first successful share request in
     * onShareClick fills them, and later taps reuse them.
     */
    private String mShareId;
    private String mShareUrl;
    private MessageBody.CntCarReceivePkResult mPkResult;
    private ListHeaderView mListHeaderView;
    private ViewTipModule mViewTipModule;
    /**
     * new Handler() binds to the looper of the thread that builds the activity, so runnables
     * posted from the web callbacks run on that thread.
     */
    private Handler mHandler = new Handler();

    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainlayout;
    @BindView(R.id.activity_data_layout)
    LinearLayout mDatalayout;
    @BindView(R.id.pk_history_list)
    ListView mListView;

    /**
     * Runs after every history response, whether it succeeded or not. It first ends the loading
     * state, then compares the current user id with the champion's and the defier's uid. The share
     * icon appears only on a match, so a viewer who was neither side gets no share button. A null
     * champion or defier is skipped.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mViewTipModule.showSuccessState();
            if ((mPkResult.champion != null && getUserIdOrEmpty().equals(mPkResult.champion.uid)) ||
                    (mPkResult.defier != null && getUserIdOrEmpty().equals(mPkResult.defier.uid))) {
                setRightIcon(R.drawable.head_share_btn);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_pk_detail_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        getIntentData();

        // Both values are needed later: mPkResult supplies pkbatch, pkid and type, and mCarId goes
        // into the share message. Returning right after finish keeps initView from running without
        // them.
        if (mPkResult == null || MyTextUtils.isEmpty(mCarId)) {
            ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_02));
            finish();
            return;
        }

        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();

        mCarId = IntentExtra.getCarId(intent);
        mPkResult = IntentExtra.getPkResult(intent);
        mShareId = IntentExtra.getShareId(intent);
        mShareUrl = IntentExtra.getShareUrl(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.pk_detail));
        //page 统计
        setPageInfoStatic();

        // This dialog is shown while onShareClick waits for share data, and each outcome of that
        // request dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mListHeaderView = new ListHeaderView(mActivity, mPkResult);
        // The header holding the PK result is added before setAdapter, the order that older
        // ListView versions require.
        mListView.addHeaderView(mListHeaderView);
        mDataList = new ArrayList<>();
        mListAdapter = new PKHistoryListAdapter(mActivity, mDataList);
        mListView.setAdapter(mListAdapter);

        // The retry action handed to ViewTipModule repeats this same request.
        loadPKHistoryData();
        mViewTipModule = new ViewTipModule(mActivity, mMainlayout, mDatalayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadPKHistoryData();
            }
        });
    }

    /**
     * Requests history for mPkResult.pkbatch. If the result is absent, or the list is null or
     * empty, the method returns early and the header's no-history view stays visible. Only a
     * non-empty list hides that view and replaces the adapter data. acceptResp returns false once
     * the activity is destroyed.
     */
    private void loadPKHistoryData() {
        RankWebService.getInstance().getPKHistoryData(true, mPkResult.pkbatch, new MyAppServerTaskCallback<GetPKHistoryTask.QueryParams,
                GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO>() {
            @Override
            public void onSuccess(GetPKHistoryTask.QueryParams queryParams, GetPKHistoryTask.BodyJO bodyJO,
                                  GetPKHistoryTask.ResJO resJO) {
                // This is posted before the result is checked, so the loading state ends even when
                // there is no history.
                mHandler.post(mRunnable);

                if (resJO.result == null) {
                    return;
                }

                ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> list = resJO.result.pkhistory;

                if (list == null || list.size() <= 0) {
                    return;
                }

                mListHeaderView.hideNoneHistoryView();
                mListAdapter.setData(resJO.result.pkhistory);
            }

            @Override
            public void onFailure(GetPKHistoryTask.QueryParams queryParams, GetPKHistoryTask.BodyJO bodyJO,
                                  GetPKHistoryTask.ResJO resJO) {
                // A failed request still ends the loading state through mRunnable.
                mHandler.post(mRunnable);
            }

            @Override
            public void onError(Throwable error) {
                mHandler.post(mRunnable);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Logs two stats events, the second tagged with the PK type. If a share id and a URL are both
     * already known, the dialog opens at once. Otherwise the share data for mPkResult.pkid is
     * fetched behind mBlockDialog, cached in mShareId and mShareUrl, and then the dialog opens.
     * Example: a first tap with empty intent values makes one request; a second tap finds both
     * fields set and skips it. A null result or a failure shows a failure toast, and an error
     * shows the generic error toast.
     */
    @OnClick(R.id.header_right_icon)
    void onShareClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "251003");
        //PK类型统计
        PeldenoStatsCommonAgent.onEvent(mActivity, "030805", String.valueOf(mPkResult.type));

        if (MyTextUtils.isNotEmpty(mShareId) && MyTextUtils.isNotEmpty(mShareUrl)) {
            startNextAct();
            return;
        }

        mBlockDialog.show();
        RankWebService.getInstance().getPKShareData(true, mPkResult.pkid, new MyAppServerTaskCallback
                <PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO>() {

            @Override
            public void onSuccess(PkResultTask.QueryParams queryParams, PkResultTask.BodyJO bodyJO,
                                  PkResultTask.ResJO resJO) {
                mBlockDialog.dismiss();
                if (resJO.result != null) {
                    mShareId = resJO.result.id;
                    mShareUrl = resJO.result.url;
                    startNextAct();
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                }
            }

            @Override
            public void onFailure(PkResultTask.QueryParams queryParams, PkResultTask.BodyJO bodyJO,
                                  PkResultTask.ResJO resJO) {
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
     * Saves a snapshot of the data layout first. It then builds a SendPKMsg from the car id, share
     * id, share URL and PK type, and opens the share platform dialog with a PkDetailShareListener.
     */
    private void startNextAct() {
        captureImage();
        SendPKMsg message = new SendPKMsg(mCarId, mShareId, mShareUrl, mPkResult.type);
        PkDetailShareListener mShareListener = new PkDetailShareListener(mActivity, message);
        ShareUtils.showSharePlatformDialog(mActivity, 200,
                mShareListener, getString(R.string.PK_share_title), null);
    }

    /**
     * Draws mDatalayout into a bitmap sized from the layout's current width, stores it through
     * saveQuoteImageTempFilePath and returns that call's result.
     */
    public boolean captureImage() {
        Bitmap map = ViewUtils.getBitmapFromView(mDatalayout, mDatalayout.getWidth(), mDatalayout.getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, map);
    }
}
