/*
 * Shows one vehicle's ranking result received through the Intent and lets its owner share a
 * screenshot of it. onCreate reads the car id, user id, ranking result, share id and share URL. If
 * any of the four strings is empty, it shows a failure toast and finishes; otherwise it passes the
 * result to the RankingFragment declared in the layout. A tap on the share icon saves a capture of
 * mMainlayout and opens the platform share dialog with a SendRankMsg.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.cstonline.peldeno3.R;

/**
 * 分享功能添加到排名界面。
 */
public class RankingShareActivity extends BaseActivity implements RankingFragment.OnSelectedListener {
    @BindView(R.id.ranking_layout)
    LinearLayout mMainlayout; // 截屏部分的布局
    private GetUserRankingTask.ResJO.RankingResult mResult; // 车辆排名信息
    private String mUserId; // 用户UID
    private String mCarId; // 车辆Id
    private String mShareId; // 分享Id
    private String mShareUrl;// 分享Url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_share_activity);
        bindHeaderView();
        // Binding runs after setContentView and bindHeaderView, so the bound ids, including
        // header_right_icon, already exist.
        ButterKnife.bind(mActivity);
        getIntentData();
        if (MyTextUtils.isEmpty(mCarId) || MyTextUtils.isEmpty(mUserId) ||
                MyTextUtils.isEmpty(mShareId) ||
                MyTextUtils.isEmpty(mShareUrl)) {
            ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_02));
            finish();
        } else {
            initView();
        }
    }

    // 接受本地数据
    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mUserId = IntentExtra.getUserId(intent);
        mResult = IntentExtra.getRankResult(intent);
        mShareId = IntentExtra.getShareId(intent);
        mShareUrl = IntentExtra.getShareUrl(intent);

    }

    // 初始化界面
    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.ranking));
        setPageInfoStatic();
        // The share icon is set only when the signed-in user's id equals the id passed in, so
        // viewers of another user's ranking do not get it.
        if (getUserIdOrEmpty().equals(mUserId)) {
            setRightIcon(R.drawable.head_share_btn);
        }


        // The fragment is declared in the layout under ranking_fragment and is fetched from the
        // platform FragmentManager, not the support one.
        RankingFragment mRankingFragment = (RankingFragment) getFragmentManager()
                .findFragmentById(R.id.ranking_fragment);
        mRankingFragment.setOnSelectedListener(this);
        mRankingFragment.setRanKingView(mResult);

    }


    @Override
    public void onArticleSelected(String fragmentName) {
    }

    /**
     * 截取view生成图片
     */
    public boolean captureImage() {

        // The width is passed for both dimensions, so the capture is square. For example, a
        // 1080-pixel-wide layout gives a 1080×1080 bitmap.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainlayout, mMainlayout.getWidth(), mMainlayout
                .getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }

    @OnClick(R.id.header_right_icon)
    void onShareClick() {
        // The boolean from captureImage is ignored, so the share dialog opens whether or not the
        // image was saved.
        captureImage();
        // The rank type is the literal "0" here, while the detail screen passes its own rank type.
        BaseSendMessage baseSendMessage = new SendRankMsg(mCarId, mShareId, mShareUrl, "0");
        RankShareListener rankShareListener = new RankShareListener(mActivity, baseSendMessage);
        // 显示第三方分享对话框
        ShareUtils.showSharePlatformDialog(mActivity, 200, rankShareListener, getString(R.string.rank_share_title), null);
    }
}
