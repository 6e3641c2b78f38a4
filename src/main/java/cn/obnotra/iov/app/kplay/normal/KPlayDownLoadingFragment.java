/*
 * Fragment listing music downloads still in progress, taken from KMDownloadUtil, with a
 * pause-all/start-all toggle and a button that opens a delete screen. initView and refresh copy
 * the utility's downloading list into mMusicInfoList and hand it to the adapter. Main-thread
 * event-bus handlers update single rows for progress and status changes, and skip progress updates
 * while the list is scrolling. When the utility reports nothing left, they show the empty view.
 * setLeftTip recomputes the toggle's icon, label and tag from the utility's active-download count
 * after each change.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * 创建中
 */
public class KPlayDownLoadingFragment extends BaseFragment {

    @BindView(R.id.downloading_list_view)
    RecyclerView mDownlaodingList;
    @BindView(R.id.left_tip_icon)
    ImageView mLeftTipIcon;
    @BindView(R.id.left_tip_text)
    TextView mLeftTipText;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.content_layout)
    LinearLayout mDataLayout;

    private KPlayDownloadAdapter mDownloadAdapter;

    //tag 0位全部暂停 1为全部开始
    private final static int ALL_PAUSE_TAG = 0;
    private final static int ALL_START_TAG = 1;

    /**
     * Refilled in place by initView and refresh, and also passed to the pause-all and start-all
     * calls.
     */
    private ArrayList<MusicInfo> mMusicInfoList = new ArrayList<>();

    private KMDownloadUtil mDownloadUtil = KMDownloadUtil.getInstance();

    /**
     * Switches the page between the data layout and a no-data tip.
     */
    private ViewTipModule mViewTipModule;

    public static KPlayDownLoadingFragment newInstance() {
        KPlayDownLoadingFragment fragment = new KPlayDownLoadingFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kplay_downloading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        initView();

        // Registered only after initView, so mDownloadAdapter and mViewTipModule exist before any
        // event handler runs.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    private void initView() {

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        // Starts in the data state; initView switches to the empty view only if the list turns out
        // empty.
        mViewTipModule.showSuccessState();

        ArrayList<MusicInfo> musicInfoList = mDownloadUtil.getAllKPlayDownloadingData();
        mMusicInfoList.clear();
        mMusicInfoList.addAll(musicInfoList);

        mDownlaodingList.setLayoutManager(new LinearLayoutManager(mActivity));
        mDownloadAdapter = new KPlayDownloadAdapter(mActivity);
        // The same mode value 2 is passed again in refresh and to the delete screen's navigation.
        mDownloadAdapter.setList(mMusicInfoList, 2);
        mDownlaodingList.setAdapter(mDownloadAdapter);


        // Must run before any tap, because allDownload casts the text view's tag to int.
        setLeftTip();

        if (mMusicInfoList.isEmpty()) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        mViewTipModule.showNoDataStateWithImgAndTwoText(
                R.drawable.tip_no_data_happy
                , mActivity.getString(R.string.no_download)
                , mActivity.getString(R.string.no_download_tip));
    }

    private void setLeftTip() {
        // With any active download, for example 3 running, the toggle offers pause-all and is
        // tagged 0. With none, it offers start-all and is tagged 1.
        if (mDownloadUtil.getDownloadingNumFromList() > 0) {
            mLeftTipIcon.setImageResource(R.drawable.kplay_download_all_pause_selector);
            mLeftTipText.setText(R.string.kplay_download_all_pause);
            mLeftTipText.setTag(ALL_PAUSE_TAG);
        } else {
            mLeftTipIcon.setImageResource(R.drawable.kplay_download_all_play_selector);
            mLeftTipText.setText(R.string.kplay_download_all_play);
            mLeftTipText.setTag(ALL_START_TAG);
        }
    }

    @OnClick({R.id.left_tip_text, R.id.left_tip_icon})
    void allDownload() {
        // Checks the utility's current data rather than the local copy, so a stale list cannot
        // trigger an action.
        if (!mDownloadUtil.getAllKPlayDownloadingData().isEmpty()) {
            if ((int) mLeftTipText.getTag() == ALL_PAUSE_TAG) {
                mDownloadUtil.pauseAllDownload(mActivity, mMusicInfoList, false);
            } else {
                mDownloadUtil.startAllDownloadFromPause(mActivity, mMusicInfoList);
            }

            // Re-reads the active count right after the action, so the toggle reflects whatever
            // the utility reports at that moment.
            setLeftTip();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    public void refresh() {
        //不在前台时不刷新ui
        if (mDownloadAdapter == null || isDetached()) {
            return;
        }
        mMusicInfoList.clear();
        mMusicInfoList.addAll(mDownloadUtil.getAllKPlayDownloadingData());
        mDownloadAdapter.setList(mMusicInfoList, 2);

        // In the empty branch the toggle is not recomputed, and it keeps its last state.
        if (mMusicInfoList.size() < 1) {
            showEmptyView();
        } else {
            setLeftTip();
            mViewTipModule.showSuccessState();
        }
    }


    /**
     * 下载进度更新时收到通知更新数据
     */
    public void onEventMainThread(UpdateDownloadProgressEvent event) {

        // During a drag or fling this update is dropped; the row changes only when a later event
        // arrives.
        if (event != null) {
            //如果列表正在滚动 或者fling 不更新
            if (mDownlaodingList.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                    || mDownlaodingList.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                return;
            }
            mDownloadAdapter.setProgress(event.getAudioId(),
                    event.getCount(), event.getCurrent());
        }
    }


    public void onEventMainThread(UpdateXmDownloadProgressEvent event) {

        if (event != null) {
            //如果列表正在滚动 或者fling 不更新
            if (mDownlaodingList.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                    || mDownlaodingList.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                return;
            }
            // The Xm variant identifies the row by track id alone and carries no progress numbers.
            mDownloadAdapter.updateXm(event.getTrackId());
        }
    }

    /**
     * 当收到下载刷新通知后RecyclerView刷新数据
     */
    public void onEventMainThread(KplayRefershEvent event) {
        if (event != null) {
            refresh();
        }
    }

    /**
     * 下载状态发生变化时收到通知
     */
    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        if (event != null) {
            // Updates the one row, shows the empty view if the utility has nothing left, and
            // recomputes the toggle in both cases.
            mDownloadAdapter.update(event.getAudioId(), event.getStatus());
            if (mDownloadUtil.getAllKPlayDownloadingData().isEmpty()) {
                showEmptyView();
            }
            setLeftTip();
        }
    }

    public void onEventMainThread(UpdateXmDownloadStatusEvent event) {
        if (event != null) {
            mDownloadAdapter.updateXm(event.getTrackId());
            if (mDownloadUtil.getAllKPlayDownloadingData().isEmpty()) {
                showEmptyView();
            }
            setLeftTip();
        }
    }

    public void onEventMainThread(DownloadListDeleteEvent event) {
        if (event != null) {
            // Here the toggle is recomputed only when items remain.
            mDownloadAdapter.delete(event.getAudioId());
            if (mDownloadUtil.getAllKPlayDownloadingData().isEmpty()) {
                showEmptyView();
            } else {
                setLeftTip();
            }
        }
    }

    public void onEventMainThread(DeleteDownloadFailShowDialogEvent event) {

        if (event != null) {
            // The alert appears only when the activity info is 1, a dialog is requested, and the
            // failure was not a play or pause failure.
            if (event
                    .getActivityInfo() == 1

                    && event.isShowDialog() && !event.isPlayOrPauseFail()) {
                DialogUtils.showAlertDialog(mActivity,
                        getResources().getString(R.string.tip),
                        getResources().getString(R.string.kplay_delete_download_fail_normal),
                        getResources().getString(R.string.know), null);
            }
        }
    }

    @OnClick(R.id.right_all_delete_text)
    void delete() {
        // Casts the host to BaseActivity for its page info, so this fragment must be hosted by
        // one.
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(
                mActivity, 2, ((BaseActivity) mActivity).getPageInfo());
    }


}
