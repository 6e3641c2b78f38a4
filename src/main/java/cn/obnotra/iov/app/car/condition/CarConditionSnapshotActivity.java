/*
 * Shows a saved car-condition check result without running a check. onCreate binds views, reads
 * the score model, detail data and snapshot time from the Intent, then init fills the time, score,
 * six per-node result icons and the error count. getErrorList turns the six nodes' error lists
 * into two forms: errorList flattened for the list adapter, and errorTempList kept per node by
 * index for init's loop. Tapping the detail text opens the detail snapshot screen with the detail
 * data from the Intent.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarConditionSnapshotActivity extends BaseActivity {
    String carId;
    CarConditionScoreModel mConditionCheckData;
    GetCarConditionDetailTask.ResJO.Result mConditionDetailData;
    /**
     * Starts at 0 and is summed in init's loop over every non-null node list.
     */
    int mCheckErrorCount;
    /**
     * Holds six entries in node order, with null for nodes whose items were null.
     */
    List<List<CarConditionErrorEntity>> errorTempList;
    List<CarConditionErrorEntity> errorList;
    CarConditionErrorListAdapter errorListAdapter;
    /**
     * Held in seconds; init multiplies it by 1000 to get milliseconds for formatting.
     */
    long snapshotTime;
    /**
     * Index i here, in checkNodeRsultViewIdArray and in errorTempList all name the same node, so
     * the three orders must stay matched.
     */
    int[] checkNodeBarIdArray = {R.id.car_condition_dl_progress,
            R.id.car_condition_cs_progress,
            R.id.car_condition_xh_progress,
            R.id.car_condition_dp_progress,
            R.id.car_condition_sj_progress,
            R.id.car_condition_dt_progress};
    int[] checkNodeRsultViewIdArray = {R.id.car_condition_dl_result_img,
            R.id.car_condition_cs_result_img,
            R.id.car_condition_xh_result_img,
            R.id.car_condition_dp_result_img,
            R.id.car_condition_sj_result_img,
            R.id.car_condition_dt_result_img};
    @BindView(R.id.car_condition_dl_progress)
    ProgressBar mCarConditionDlProgress;
    @BindView(R.id.car_condition_cs_progress)
    ProgressBar mCarConditionCsProgress;
    @BindView(R.id.car_condition_xh_progress)
    ProgressBar mCarConditionXhProgress;
    @BindView(R.id.car_condition_dp_progress)
    ProgressBar mCarConditionDpProgress;
    @BindView(R.id.car_condition_sj_progress)
    ProgressBar mCarConditionSjProgress;
    @BindView(R.id.car_condition_dt_progress)
    ProgressBar mCarConditionDtProgress;
    @BindView(R.id.car_condition_dl_result_img)
    View mCarConditionDlResultImg;
    @BindView(R.id.car_condition_cs_result_img)
    View mCarConditionCsResultImg;
    @BindView(R.id.car_condition_xh_result_img)
    View mCarConditionXhResultImg;
    @BindView(R.id.car_condition_dp_result_img)
    View mCarConditionDpResultImg;
    @BindView(R.id.car_condition_sj_result_img)
    View mCarConditionSjResultImg;
    @BindView(R.id.car_condition_dt_result_img)
    View mCarConditionDtResultImg;
    @BindView(R.id.car_condition_checking_view)
    View mCarConditionCheckingView;
    @BindView(R.id.car_condition_detect_view)
    DetectView mCarConditionDetectView;
    @BindView(R.id.car_condition_result_score_text)
    TextView mCarConditionResultScoreText;
    @BindView(R.id.car_condition_result_layout)
    RelativeLayout mCarConditionResultLayout;
    @BindView(R.id.car_condition_detail_text)
    TextView mCarConditionDetailText;
    @BindView(R.id.car_condition_error_count_text)
    TextView mCarConditionErrorCountText;
    @BindView(R.id.car_condition_error_header_layout)
    LinearLayout mCarConditionErrorHeaderLayout;
    @BindView(R.id.car_condition_retry_text)
    TextView mCarConditionRetryText;
    @BindView(R.id.car_condition_error_list)
    ListView mCarConditionErrorList;
    @BindView(R.id.car_condition_security_btn)
    Button mCarConditionSecurityBtn;
    @BindView(R.id.car_condition_detect_main_layout)
    LinearLayout mCarConditionDetectMainLayout;
    @BindView(R.id.car_condition_result_fail_text)
    TextView mCarConditionResultFailText;
    @BindView(R.id.car_condition_result_fail_layout)
    RelativeLayout mCarConditionResultFailLayout;
    @BindView(R.id.common_scroll)
    ScrollView mCommonScroll;
    @BindView(R.id.car_condition_time_text)
    TextView mCarConditionTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_snapshot_act);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        getParameter();
        init();
    }

    void getParameter() {
        Intent intent = getIntent();
        mConditionCheckData = IntentExtra.getConditionCheck(intent);
        mConditionDetailData = IntentExtra.getConditionDetail(intent);
        snapshotTime = IntentExtra.getSnapshotTime(intent);
    }

    void init() {
        // With no score model there is nothing to show, so the user gets a failure toast and the
        // screen closes.
        if (mConditionCheckData == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.common_text_cannot_check));
            finish();
        } else {
            ViewUtils.gone(mCarConditionRetryText);
            ViewUtils.visible(mCarConditionTimeText);
            // Formats as month, day, hour and minute, e.g. snapshotTime 90 becomes 90000 ms before
            // formatting.
            String snapshotTimeStr = TimeUtils.getDate(snapshotTime * 1000L, "MM月dd日 HH:mm");
            mCarConditionTimeText.setText(snapshotTimeStr);
            ViewUtils.visible(mCarConditionErrorHeaderLayout);
            ViewUtils.visible(mCarConditionResultLayout);
            mCarConditionResultScoreText.setText(mConditionCheckData.score);
            ViewUtils.visible(mCarConditionErrorList);
            // Must run before the loop below, which reads errorTempList by index.
            getErrorList(mConditionCheckData);
            // 360 degrees draws the detect view's ring as a full circle.
            mCarConditionDetectView.setProgressRingAngle(360f);
            // Six matches the lengths of both id arrays and the six entries getErrorList adds.
            int checkCount = 6;
            int result = 0;
            for (int i = 0; i < checkCount; i++) {
                ViewUtils.gone(findViewById(checkNodeBarIdArray[i]));
                View resultView = findViewById(checkNodeRsultViewIdArray[i]);
                ViewUtils.visible(resultView);
                List<CarConditionErrorEntity> temp = errorTempList.get(i);
                // Any non-null list marks the node as a warning even when empty; sizes 2, null, 0
                // give a count of 2 with nodes 1 and 3 warned.
                if (temp != null) {
                    mCheckErrorCount = mCheckErrorCount + temp.size();
                    result = 2;
                    resultView.setBackgroundResource(R.drawable.check_warn_bg);
                } else {
                    result = 1;
                    resultView.setBackgroundResource(R.drawable.check_success_bg);
                }
                // The detect view takes 1-based node numbers, so node index 0 is passed as 1.
                mCarConditionDetectView.setCheckResult(i + 1, result == 1);

            }
            // Zero errors shows the no-error text; otherwise the count fills the format string,
            // e.g. 3.
            if (mCheckErrorCount == 0) {
                mCarConditionErrorCountText.setText(R.string.car_condition_no_error);
            } else {
                String countStr = String.format(getString(R.string.car_condition_error_count), mCheckErrorCount);
                mCarConditionErrorCountText.setText(countStr);
            }
        }

    }

    /**
     * Builds errorTempList with one entry per node, keeping nulls so the indexes stay aligned.
     * errorList collects every non-null list. init reads errorTempList by index, so the order
     * added here is the order the nodes are shown. Each of dl, cs, xh, dp, sj and xc must be
     * non-null.
     */
    void getErrorList(CarConditionScoreModel result) {
        // init calls this only after checking the model is non-null; the same null check also
        // guards direct callers.
        if (result != null) {
            errorTempList = new ArrayList<>();
            errorList = new ArrayList<>();
            List<CarConditionErrorEntity> items = result.dl.items;
            errorTempList.add(items);
            if (items != null) {
                errorList.addAll(items);
            }
            items = result.cs.items;
            errorTempList.add(items);
            if (items != null) {
                errorList.addAll(items);
            }
            items = result.xh.items;
            errorTempList.add(items);
            if (items != null) {
                errorList.addAll(items);
            }
            items = result.dp.items;
            errorTempList.add(items);
            if (items != null) {
                errorList.addAll(items);
            }
            items = result.sj.items;
            errorTempList.add(items);
            if (items != null) {
                errorList.addAll(items);
            }
            items = result.xc.items;
            errorTempList.add(items);
            if (items != null) {
                errorList.addAll(items);
            }
            setHomeListAdapter();
        }
    }

    void setHomeListAdapter() {
        errorListAdapter = new CarConditionErrorListAdapter(errorList, mActivity);
        // post runs the Runnable later on the UI thread, so the adapter is attached after init has
        // finished.
        mCarConditionErrorList.post(new Runnable() {
            @Override
            public void run() {
                mCarConditionErrorList.setAdapter(errorListAdapter);
            }
        });

    }

    @OnClick(R.id.car_condition_detail_text)
    void changeTodetail() {
        // Passes the detail data read from the Intent, which may be null if the Intent lacked it.
        ActivityNav.car().startCarConditionDetailSnapshot(mActivity, mConditionDetailData, "", mPageInfo);
    }

}
