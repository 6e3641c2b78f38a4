/*
 * Lists the tracks that finished downloading, read from KMDownloadUtil, with a summary line
 * showing their count and total size. initView loads the data once, and refresh reloads it when
 * the tab is selected, when the list is deleted from, or when an event reports a newly finished
 * download. mMusicInfoList is the fragment's copy of the data; it is handed to
 * KPlayDownloadAdapter, which keeps its own list of the same MusicInfo objects. When the list is
 * empty, a no-data state replaces the content. The delete button opens the delete screen with the
 * value 1, and the delete-failure dialog handler only reacts to events carrying that same value.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KPlayDownloadFragment extends BaseFragment {

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.content_layout)
    LinearLayout mDataLayout;
    @BindView(R.id.download_list_view)
    RecyclerView mDownloadList;
    @BindView(R.id.left_tip_text)
    TextView mLeftTipText;
    @BindView(R.id.left_tip_text_size)
    TextView mLeftTipSizeText;

    private ArrayList<MusicInfo> mMusicInfoList = new ArrayList<>();
    private KMDownloadUtil mDownloadUtil = KMDownloadUtil.getInstance();
    private KPlayDownloadAdapter mDownloadAdapter;
    private ViewTipModule mViewTipModule;

    public KPlayDownloadFragment() {
        // Required empty public constructor
    }

    public static KPlayDownloadFragment newInstance() {
        return new KPlayDownloadFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kplay_download, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initView uses them.
        ButterKnife.bind(this, view);
        initView();
        // Registration comes after initView so mDownloadAdapter exists before any event handler
        // uses it.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    private void initView() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        // The success state is shown first and then replaced by the empty view only when no
        // downloads exist.
        mViewTipModule.showSuccessState();
        ArrayList<MusicInfo> musicInfoList = mDownloadUtil.getDownloadedSuccessData();
        mMusicInfoList.clear();
        // The fresh data is copied into the fragment's own list rather than used directly, so
        // later clear-and-reload calls do not change the list that KMDownloadUtil returned.
        mMusicInfoList.addAll(musicInfoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDownloadList.setLayoutManager(linearLayoutManager);
        mDownloadAdapter = new KPlayDownloadAdapter(mActivity);
        mDownloadAdapter.setList(mMusicInfoList, KPlayDownloadAdapter.TYPE_DOWNLOAD_ITEM);
        mDownloadList.setAdapter(mDownloadAdapter);
        setLeftTip();
        if (mMusicInfoList.isEmpty()) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        mViewTipModule.showNoDataStateWithImgAndTwoText(
                R.drawable.tip_no_data_happy,
                mActivity.getString(R.string.no_download),
                mActivity.getString(R.string.no_download_tip));
    }

    private void setLeftTip(){
        // The number of downloaded tracks is passed as the argument of the localized format
        // string; the size text comes ready-formatted from KMDownloadUtil.
        mLeftTipText.setText(String.format(getString(R.string.kplay_left_tip_already_download),
                mMusicInfoList.size()));
        mLeftTipSizeText.setText(mDownloadUtil.getDownloadedSuccessDataSize());
    }

    public void onEventMainThread(KplayStateEvent event) {
        if (event != null && event.getMusicInfo() != null) {
            mDownloadAdapter.notifyData(event);
        }
    }

    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        // A reload happens only for a finished download that is not already listed, so progress
        // updates and repeated finish events do not trigger it.
        if (event != null && KMDownloadUtil.STATE_FINISH == event.getStatus() &&
                !hasAudio(event.getAudioId())) {
            refresh();
        }
    }

    public void onEventMainThread(UpdateXmDownloadStatusEvent event) {
        if (event != null) {
            // The track id is turned into a MusicInfo so the duplicate check can compare by adid.
            MusicInfo musicInfo = KMSourceUtil.getInstance().getMusicInfoByTrackid(event.getTrackId());
            if (KMDownloadUtil.STATE_FINISH == event.getStatus() &&
                    !hasAudio(musicInfo.adid)) {
                refresh();
            }
        }
    }

    /**
     * A linear scan over mMusicInfoList; an empty id counts as not found, so a finished event with
     * an empty id still triggers a reload.
     */
    private boolean hasAudio(String adid) {
        boolean found = false;
        if (MyTextUtils.isEmpty(adid)) {
            return found;
        }
        for (int i = 0; i < mMusicInfoList.size(); ++i) {
            MusicInfo musicInfo = mMusicInfoList.get(i);
            if (musicInfo != null && adid.equals(musicInfo.adid)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public void onEventMainThread(DownloadListDeleteEvent event) {
        if (event != null) {
            // The row is removed from the adapter right away, and refresh then reloads from
            // KMDownloadUtil so the count and size match the stored data.
            mDownloadAdapter.delete(event.getAudioId());
            refresh();
        }
    }

    public void onEventMainThread(KplayRefershEvent event) {
        if (event != null) {
            refresh();
        }
    }

    public void onEventMainThread(DeleteDownloadFailShowDialogEvent event) {
        // Only failures from the downloaded-list delete screen, which is opened with 1 in
        // delete(), and only those not caused by play or pause, show the alert.
        if (event != null && event.getActivityInfo() == 1) {
            if (event.isShowDialog() && !event.isPlayOrPauseFail()) {
                DialogUtils.showAlertDialog(mActivity,
                        getResources().getString(R.string.tip),
                        getResources().getString(R.string.kplay_delete_download_fail_normal),
                        getResources().getString(R.string.know),
                        null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onViewCreated.
        EventBusManager.global().unregister(this);
    }

    @OnClick(R.id.delete)
    void delete() {
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(
                mActivity,
                1,
                ((BaseActivity) mActivity).getPageInfo());
    }

    public void refresh(){
        mMusicInfoList.clear();
        mMusicInfoList.addAll(mDownloadUtil.getDownloadedSuccessData());
        mDownloadAdapter.setList(mMusicInfoList, KPlayDownloadAdapter.TYPE_DOWNLOAD_ITEM);
        // When the list is empty, only the empty view is shown; the summary line keeps the text it
        // had before.
        if (mMusicInfoList.size() < 1) {
            showEmptyView();
        } else {
            setLeftTip();
            mViewTipModule.showSuccessState();
        }
    }
}
