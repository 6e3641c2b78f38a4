/*
 * readIntent fills the fields from the intent, initHeader picks the header from the start type,
 * and onCreate then builds the map manager, the pop view controller and a TrackMapController that
 * loads the track. Once loading ends, initRangeBar sizes the range bar to the track's points, and
 * every thumb move is passed to showRange. Sharing, quoting and sending all go through shareTrack,
 * which posts the picked part's figures and hands the returned page url to a mode-specific
 * OnShared; merging posts the track list and returns the new track id. The map manager follows the
 * activity's resume, stop and destroy.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.car.track.data.TrackDetailData;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.MergeTrackTask;
import cn.obnotra.iov.app.webapi.task.ShareTrackTask;
import cn.cstonline.peldeno3.R;

import com.edmodo.rangebar.RangeBar;

import java.util.ArrayList;

/**
 * One track on the map with its figures. The range bar picks a part of it (the line, the A/B
 * markers and the figures follow), the drive-action button shows its driving events. What the
 * header offers depends on how the screen was opened: share a part of the track, quote it in a
 * topic, send it to a chat, or confirm a merge being previewed.
 */
public class TrackDetailActivity extends BaseActivity {

    @BindView(R.id.track_range_bar_ll)
    RelativeLayout mRangeBarLayout;
    @BindView(R.id.track_range_bar_empty)
    RelativeLayout mRangeBarEmptyLayout;
    @BindView(R.id.track_range_bar)
    RangeBar mRangeBar;
    @BindView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;
    @BindView(R.id.begin_time_tv)
    TextView mBeginTimeTv;
    @BindView(R.id.end_place_tv)
    TextView mEndPlaceTv;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @BindView(R.id.track_mile_tv)
    TextView mTrackMileTv;
    @BindView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @BindView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @BindView(R.id.time_unit)
    TextView mTimeUnit;
    @BindView(R.id.average_speed_tv)
    TextView mAveSpeed;
    @BindView(R.id.max_speed_tv)
    TextView mMaxSpeed;
    @BindView(R.id.drive_action_des)
    TextView mDriveActionDes;
    /**
     * The share icon; replaced by the confirm button while sharing.
     */
    @BindView(R.id.header_right_sub_icon)
    ImageButton mHeadShareBtn;
    /**
     * Hidden until sharing starts, then it publishes the picked part.
     */
    @BindView(R.id.header_right_icon)
    ImageButton mHeadConfirmBtn;
    @BindView(R.id.drive_action_btn)
    ImageButton mDriveActionBtn;
    @BindView(R.id.header_right_title)
    TextView mHeadCompleteTv;
    @BindView(R.id.data_layout)
    RelativeLayout mRootView;
    @BindView(R.id.shade_view)
    LinearLayout mShadeView;
    @BindView(R.id.person_nav_btn)
    ImageButton mNaviSelfBtn;

    /**
     * Set to null in onDestroy, hence the null checks in the lifecycle methods.
     */
    private PeldenoMapManager mMapManager;
    private MapPopViewController mPopController;
    private TrackMapController mTrackController;

    private String mCid;
    /**
     * mStartTime and mEndTime bound the track passed to load; the shared part's bounds come from
     * the controller instead.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Used here only to clear the track's new mark.
     */
    private String mTraceId;
    /**
     * mGroupId and mGroupType address the chat message in chat mode.
     */
    private String mGroupId;
    private String mGroupType;
    /**
     * Decides both the header in initHeader and the branch taken in setComplete.
     */
    private TrackListActivity.StartType mStartType;
    private boolean mIsMerge;
    /**
     * A merge needs at least two entries; see mergeTracks.
     */
    private ArrayList<MergeTrackData> mMergeTracks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_detail_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        // Created before any request, since shareTrack and mergeTracks show and dismiss it.
        mBlockDialog = new BlockDialog(mActivity);
        setLeftTitle();
        setPageInfoStatic();
        // Must run before initHeader and setIsMerge, which read mStartType and mIsMerge.
        readIntent();
        initHeader();

        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), false);
        mPopController = new MapPopViewController(this, mMapManager, true, new MapPopViewController.MapPopViewCallback() {
            @Override
            public void resetMarkerState(PeldenoMapMarker marker) {
            }
        });
        mPopController.setIsMerge(mIsMerge);
        mTrackController = new TrackMapController(this, mMapManager, mPopController);
        // The range bar is built only after loading, because its tick count is the number of
        // loaded points.
        mTrackController.load(mCid, mStartTime, mEndTime, new Runnable() {
            @Override
            public void run() {
                initRangeBar();
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);
        mTraceId = IntentExtra.getTraceId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mIsMerge = IntentExtra.getIsMergeTrack(intent);
        mMergeTracks = IntentExtra.getMergeTrackList(intent);
        // Once opened, a newly merged track is no longer marked new in the lists.
        TrackDetailData.removeData(mTraceId);
    }

    private boolean isChat() {
        // Both person and circle chats take the send path.
        return mStartType == TrackListActivity.StartType.CHAT_PERSON || mStartType == TrackListActivity.StartType.CHAT_CIRCLE;
    }

    private void initHeader() {
        // The shade and the confirm button stay hidden until setShareBtn starts sharing.
        ViewUtils.gone(mShadeView, mHeadConfirmBtn);
        if (mStartType == TrackListActivity.StartType.MERGE_PREVIEW) {
            // Merge preview keeps its own title whatever mIsMerge says.
            setHeaderTitle(getString(R.string.merge_track_preview));
            setRightTitle(getString(R.string.merge_track));
        } else {
            setHeaderTitle(getString(mIsMerge ? R.string.merge_track_detail : R.string.track_detail));
            if (mStartType == TrackListActivity.StartType.QUOTATION) {
                setRightTitle(getString(R.string.track_quote));
            } else if (isChat()) {
                setRightTitle(getString(R.string.track_send));
            } else {
                // Any other start type, null included, gets the share icon, and the confirm
                // button's image is set now for later.
                setRightSubIcon(R.drawable.head_share_btn);
                mHeadConfirmBtn.setImageResource(R.drawable.track_share_confirm_btn);
            }
        }
    }

    private void initRangeBar() {
        final int count = mTrackController.getPointCount();
        // A range needs two points, so with fewer the bar is replaced by the empty layout.
        if (count < 2) {
            ViewUtils.gone(mRangeBarLayout);
            ViewUtils.visible(mRangeBarEmptyLayout);
            return;
        }
        ViewUtils.visible(mRangeBarLayout);
        ViewUtils.gone(mRangeBarEmptyLayout);
        mRangeBar.setTickCount(count);
        // For 50 points the ticks run 0 to 49 and the thumbs start at 0 and 49, selecting the
        // whole track.
        mRangeBar.setThumbIndices(0, count - 1);
        mRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int left, int right) {
                // left and right are point indices; showRange redraws the line, the A/B markers
                // and the figures for that part.
                mTrackController.showRange(left, right);
            }
        });
    }

    /**
     * Starts sharing: the shade explains that the range bar picks the part to share, and the
     * confirm button shares it.
     */
    void setShareBtn() {
        ViewUtils.visible(mShadeView, mHeadConfirmBtn);
        ViewUtils.gone(mHeadShareBtn);
    }

    void cancelShadeView() {
        ViewUtils.gone(mShadeView);
    }

    /**
     * Publishes the picked part and offers the page to other apps.
     */
    void setShareConfirmBtn() {
        // onShared runs only on success; on any failure the shade and confirm button stay shown.
        shareTrack(new OnShared() {
            @Override
            public void onShared(String url) {
                // Leaves share mode, restoring the header as initHeader set it.
                ViewUtils.gone(mShadeView, mHeadConfirmBtn);
                ViewUtils.visible(mHeadShareBtn);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, shareText(url));
                startActivity(Intent.createChooser(send, getString(R.string.track_share)));
            }
        });
    }

    /**
     * Quote mode: the track goes back as a quote. Chat mode: it is sent to the chat. Merge preview:
     * the tracks are merged and the merged track's id goes back.
     */
    void setComplete() {
        if (mStartType == TrackListActivity.StartType.MERGE_PREVIEW) {
            mergeTracks();
        } else if (mStartType == TrackListActivity.StartType.QUOTATION) {
            shareTrack(new OnShared() {
                @Override
                public void onShared(String url) {
                    CommentQuoteData quoteData = new CommentQuoteData();
                    // The quote text has no url, since the url goes into the quote's data.
                    quoteData.des = shareText(null);
                    quoteData.data.url = url;
                    quoteData.data.type = "trace";
                    Intent intent = new Intent();
                    // The caller reads the quote from the "data" extra.
                    intent.putExtra("data", quoteData);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else if (isChat()) {
            shareTrack(new OnShared() {
                @Override
                public void onShared(String url) {
                    // The message is sent as the current user to the group given in the intent.
                    String userId = getUserIdOrEmpty();
                    getAppHelper().getMessageController().sendMessage(userId,
                            new OutgoingMessageFactory(userId, mGroupId, mGroupType).createTextMessage(shareText(url)));
                    ToastUtils.showSuccess(mActivity, getString(R.string.track_send_success));
                    finish();
                }
            });
        }
    }

    void clickDriveAction() {
        mTrackController.toggleDriveActions();
    }

    void setPersonCenter() {
        mTrackController.locateMe();
    }

    /**
     * "From A to B, 12.3km, 25min" and the page's url when given.
     */
    private String shareText(String url) {
        // The addresses, mile and duration are the controller's values for the picked part, so the
        // text follows the range bar.
        String text = getString(R.string.track_share_text, mTrackController.getBeginAddress(), mTrackController.getEndAddress(),
                DataUtil.formatMile(mTrackController.getSelectedMile(), true),
                DataUtil.formatTrackDriveTime(mTrackController.getSelectedDuration(), true));
        // With a url it is appended after a single space.
        return url == null ? text : text + " " + url;
    }

    private interface OnShared {
        void onShared(String url);
    }

    private void shareTrack(final OnShared onShared) {
        // Every callback below dismisses the dialog, whatever the outcome.
        mBlockDialog.show();
        // Start, end, mile, fuel and duration come from the range picked on the bar.
        ChatWebService.getInstance().shareCarTrack(true, mCid, mTrackController.getSelectedStart(), mTrackController.getSelectedEnd(),
                mTrackController.getBeginAddress(), mTrackController.getEndAddress(), mTrackController.getSelectedMile(),
                mTrackController.getSelectedFuel(), mTrackController.getMaxSpeed(), mTrackController.getAverageSpeed(),
                mTrackController.getSelectedDuration(),
                new MyAppServerTaskCallback<ShareTrackTask.QueryParams, ShareTrackTask.ReqBodyJO, ShareTrackTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Answers false once the activity is destroyed; the callbacks below touch
                        // its views and may finish it.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(ShareTrackTask.QueryParams queryParams, ShareTrackTask.ReqBodyJO body, ShareTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A success response without a result is treated as a failed share and
                        // OnShared is not called.
                        if (resJO.result != null) {
                            onShared.onShared(resJO.result.url);
                        } else {
                            ToastUtils.showFailure(mActivity, getString(R.string.track_share_fail));
                        }
                    }

                    @Override
                    public void onFailure(ShareTrackTask.QueryParams queryParams, ShareTrackTask.ReqBodyJO body, ShareTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    private void mergeTracks() {
        // Null or fewer than two tracks only shows a tip; no request is sent.
        if (mMergeTracks == null || mMergeTracks.size() < 2) {
            ToastUtils.show(mActivity, getString(R.string.merge_track_select_tip));
            return;
        }
        mBlockDialog.show();
        CarWebService.getInstance().mergeTrack(true, mCid, mMergeTracks,
                new MyAppServerTaskCallback<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(MergeTrackTask.QueryParams queryParams, MergeTrackTask.BodyJO body, MergeTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        Intent intent = new Intent();
                        // A response without a result still returns RESULT_OK, with a null track
                        // id.
                        intent.putExtra(TrackListActivity.MERGED_TRACK_ID_KEY, resJO.result == null ? null : resJO.result.traceid);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(MergeTrackTask.QueryParams queryParams, MergeTrackTask.BodyJO body, MergeTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Clearing the field makes the guards in onResume and onStop skip a map that has been
            // destroyed.
            mMapManager = null;
        }
    }
}
