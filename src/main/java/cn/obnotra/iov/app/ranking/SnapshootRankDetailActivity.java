/*
 * Shows a detailed ranking of one type in two swipeable tabs, friends and Peldeno, and lets the
 * ranking's owner share a screenshot of it. onCreate reads the extras, builds the pages and
 * registers both page fragments on a private EventBus, then posts one RankDataEvent that carries
 * the rank type and result. That order matters: an event posted before registration would reach no
 * subscriber. The share button captures mMainLayout and opens the share dialog with a SendRankMsg
 * built from the car id, share id, share URL and rank type.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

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
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 朋友界面详细排名页面
 */
public class SnapshootRankDetailActivity extends BaseActivity {
    @BindView(R.id.rank_mileage_main_layout)
    FrameLayout mMainLayout;//截取主要部分
    @BindView(R.id.rank_view_pager)
    ViewPager mViewPager;//ViewPager

    @BindView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;//导航栏

    private RankPageAdapter mAdapter; // viewpager适配

    private FriendRankDetailFragment mFriendRankDetailFragment;// 朋友排名
    private PeldenoRankDetailFragment mPeldenoRankDetailFragment;// Kartor排名

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();// fragment的list集合

    /**
     * A new EventBus instance, not the default one, so posted events reach only the two fragments
     * registered in init.
     */
    private EventBus mEventBus;


    private String mUserId; // 用户Id
    private String mRankType; // 当前排名类型
    private String carId;// 车辆Id

    private String mShareId;// 分享Id

    private String mShareUrl;// 分享URL

    GetRankingDetailTask.ResJO.RankingDetailResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rankings);
        bindHeaderView();
        ButterKnife.bind(this);
        mEventBus = new EventBus();
        readIntentExtras();
        init();
        tranksmitData();
    }


    /*
    获取传递的参数
     */
    void readIntentExtras() {
        Intent intent = getIntent();

        mRankType = IntentExtra.getRankType(intent);
        result = IntentExtra.getRankDetailResult(intent);
        carId = IntentExtra.getCarId(intent);

        mShareId = IntentExtra.getShareId(intent);
        mShareUrl = IntentExtra.getShareUrl(intent);
        // The owner id comes from the result's friend entry. When result is null, mUserId stays
        // null and the share-icon check in init fails, since equals(null) is false.
        if (result != null)
            mUserId = result.friend.uid;// 接受用户ID
    }

    /*
    界面初始化
     */
    private void init() {
        setLeftTitle();
        //判断分享按钮是否显示
        if (getUserIdOrEmpty().equals(mUserId))
            setRightIcon(R.drawable.head_share_btn);
        // Rank type codes "1" to "5" choose the title. Any other value, or null, leaves the header
        // title unchanged.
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
            }
        }

        mFriendRankDetailFragment = new FriendRankDetailFragment();
        mPeldenoRankDetailFragment = new PeldenoRankDetailFragment();
        // Clearing first keeps the list at exactly two pages if init runs more than once.
        mFragmentList.clear();
        // Order sets the pages: 0 is the friend ranking, 1 the Peldeno ranking. setCurrentItem(0)
        // opens the friend tab.
        mFragmentList.add(mFriendRankDetailFragment);
        mFragmentList.add(mPeldenoRankDetailFragment);
        mAdapter = new RankPageAdapter(getFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mSlidingTableTabLayout.setViewPager(mViewPager);
        // Both fragments are registered here, before tranksmitData posts, so they receive the
        // single event carrying the ranking data.
        mEventBus.register(mFriendRankDetailFragment);
        mEventBus.register(mPeldenoRankDetailFragment);
    }


    /*
    传递数据
     */
    void tranksmitData() {
        // With no result, nothing is posted, and the fragments get no ranking data from this
        // activity.
        if (result != null) {
            RankDataEvent mRankDataEvent = new RankDataEvent();
            mRankDataEvent.setRankType(mRankType);
            mRankDataEvent.setResult(result);
            mEventBus.post(mRankDataEvent);
        }
    }


    /*
    分享
     */
    @OnClick(R.id.header_right_icon)
    public void share() {
        captureImage();
        // Unlike the summary share screen, this passes the actual rank type, which may be null if
        // the Intent lacked it.
        BaseSendMessage baseSendMessage = new SendRankMsg(carId, mShareId, mShareUrl, mRankType);
        RankShareListener rankShareListener = new RankShareListener(mActivity, baseSendMessage);
        // 显示第三方分享对话框
        ShareUtils.showSharePlatformDialog(mActivity, 200, rankShareListener, getString(R.string.rank_share_title), null);
    }


    /*
    截图
     */

    public boolean captureImage() {

        // The width is used as the height too, so a 720-pixel-wide layout is captured as 720×720.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout
                .getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }
}
