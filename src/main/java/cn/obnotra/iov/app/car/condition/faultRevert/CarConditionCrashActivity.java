/*
 * Reconstructs a crash from the event passed in the intent: onCreate reads the car id and event,
 * loadNodes asks for journey points up to AFTER seconds past the crash, and showNodes keeps the
 * points in the window, marks the one nearest the crash time and builds one CrashFragment page per
 * point. mNodes, mPages and mSummary are filled only by showNodes and are read afterwards by
 * paging, saving and sharing. The selected page is pushed to every fragment that has a view, so
 * one page shows as selected. Saving and sharing both capture the whole root layout as a bitmap
 * and add it to the media store.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByEndtimeTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Crash reconstruction (碰撞还原): the car's time and speed second by second around a crash, one
 * page each, from the journey points the device reported; the crash moment is marked. The user
 * confirms whether it was a crash, then may save or share the reconstruction as a picture.
 */
public class CarConditionCrashActivity extends BaseActivity {
    /** Seconds shown before and after the crash. */
    static final long BEFORE = 20;
    /**
     * With BEFORE 20 the window spans 31 whole seconds, the crash second included.
     */
    static final long AFTER = 10;

    @BindView(R.id.crash_pager)
    ViewPager mViewPager;
    @BindView(R.id.crash_bottom)
    RelativeLayout mBottom;
    @BindView(R.id.crash_text_content)
    TextView mCrashDec;
    @BindView(R.id.crash_text_button)
    Button mCrashButton;
    @BindView(R.id.lin_viewPage)
    LinearLayout mLinPager;
    @BindView(R.id.header_right_icon)
    ImageButton mHeaderRightBtn;
    @BindView(R.id.root_layout)
    RelativeLayout mRootView;
    @BindView(R.id.lin_crash_head_tip)
    LinearLayout mLinHeadTipLayout;

    private String mCarId;
    private GetCarConditionTask.IllegalFireTowCrashOpenDoorData mData;
    private final List<CrashNode> mNodes = new ArrayList<>();
    private final List<CrashFragment> mPages = new ArrayList<>();
    /**
     * Null until showNodes finds a crash node; saving and sharing use it as the picture
     * description and share text.
     */
    private String mSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_condition_crash);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.crash_revert_title));
        setPageInfoStatic();
        mHeaderRightBtn.setImageResource(R.drawable.crash_share_icon);
        ViewUtils.visible(mHeaderRightBtn, mLinHeadTipLayout);
        // The bottom bar stays hidden until a crash is confirmed or no data is found.
        ViewUtils.gone(mBottom);
        mCarId = IntentExtra.getCarId(getIntent());
        mData = IntentExtra.getIllegalFireTowCrashOpenDoorData(getIntent());
        // Without the event there is nothing to load, so the screen closes before any request is
        // made.
        if (mData == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.crash_revert_no_data));
            finish();
            return;
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        loadNodes();
    }

    private void loadNodes() {
        // The journey is asked for up to crash time plus AFTER, e.g. a crash at 1000 s gives an
        // end time of 1010 s.
        CarWebService.getInstance().getCarJourneyByEndtime(true, mCarId, mData.time + AFTER, 0,
                new MyAppServerGetTaskCallback<GetCarJourneyByEndtimeTask.QueryParams, GetCarJourneyByEndtimeTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarJourneyByEndtimeTask.QueryParams queryParams, Void aVoid, GetCarJourneyByEndtimeTask.ResJO resJO) {
                        // A missing result is passed as null and ends in the no-data state.
                        showNodes(resJO == null || resJO.result == null ? null : resJO.result.points);
                    }

                    @Override
                    public void onFailure(GetCarJourneyByEndtimeTask.QueryParams queryParams, Void aVoid, GetCarJourneyByEndtimeTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Ignores the answer once the activity is destroyed, so no views of a
                        // closed screen are touched.
                        return !isDestroyedCompat();
                    }
                });
    }

    /** One node a reported second from BEFORE s before to AFTER s after the crash; the point nearest the crash time is the crash node. */
    private void showNodes(List<GetCarJourneyByEndtimeTask.ResJO.Result.Point> points) {
        mNodes.clear();
        int crashIndex = -1;
        long nearest = Long.MAX_VALUE;
        if (points != null) {
            for (GetCarJourneyByEndtimeTask.ResJO.Result.Point p : points) {
                // With a crash at 1000 s only points from 980 to 1010 s are kept; null points are
                // skipped.
                if (p != null && p.time >= mData.time - BEFORE && p.time <= mData.time + AFTER) {
                    // Strict less-than keeps the earlier point on a tie: with points at 998 and
                    // 1002 the one at 998 becomes the crash node.
                    if (Math.abs(p.time - mData.time) < nearest) {
                        nearest = Math.abs(p.time - mData.time);
                        crashIndex = mNodes.size();
                    }
                    mNodes.add(new CrashNode(p.time, p.speed, false));
                }
            }
        }
        // No point in the window: show the no-data text without the confirm tip and button.
        if (crashIndex < 0) {
            mCrashDec.setText(R.string.crash_revert_no_data);
            ViewUtils.gone(mLinHeadTipLayout);
            ViewUtils.visible(mBottom);
            ViewUtils.gone(mCrashButton);
            return;
        }
        CrashNode crash = mNodes.get(crashIndex);
        crash.crash = true;
        double top = 0;
        // Top speed counts only nodes up to and including the crash, so speeds after impact stay
        // out of the summary.
        for (CrashNode n : mNodes.subList(0, crashIndex + 1)) {
            top = Math.max(top, n.kmph);
        }
        // Speeds are cut to whole numbers, so 47.8 shows as 47.
        mSummary = getString(R.string.crash_revert_summary, TimeUtils.getDate(crash.cartime * 1000L, "HH:mm:ss"),
                (int) crash.kmph, (int) top);
        mCrashDec.setText(mSummary);
        mPages.clear();
        for (CrashNode n : mNodes) {
            mPages.add(CrashFragment.newInstance(n));
        }
        // Keeping every page alive lets select reach all fragments, since it skips any without a
        // view.
        mViewPager.setOffscreenPageLimit(mPages.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages.get(position);
            }

            @Override
            public int getCount() {
                return mPages.size();
            }
        });
        // Opens on the crash page rather than the first.
        mViewPager.setCurrentItem(crashIndex);
        final int selected = crashIndex;
        // Posted so select runs after the pager has created the fragment views; it also covers
        // crashIndex 0, where setCurrentItem changes no page and onPageSelected does not fire.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                select(selected);
            }
        });
    }

    private void select(int position) {
        // Marks the page at position and clears all others that have a view.
        for (int i = 0; i < mPages.size(); i++) {
            if (mPages.get(i).getView() != null) {
                mPages.get(i).setSelect(i == position);
            }
        }
    }

    /** It was a crash: the reconstruction and what can be done with it. */
    void goCrash() {
        ViewUtils.gone(mLinHeadTipLayout);
        ViewUtils.visible(mBottom);
    }

    /** Not a crash: nothing to keep. */
    void goNoCrash() {
        ToastUtils.show(mActivity, getString(R.string.crash_revert_ignored));
        finish();
    }

    /** Saves the reconstruction as a picture in the album. */
    void goSave() {
        // A null URI means the capture or the media store insert failed.
        String uri = savePicture();
        if (uri == null) {
            ToastUtils.showSavePicFail(mActivity);
        } else {
            ToastUtils.showSuccess(mActivity, getString(R.string.crash_revert_saved));
        }
    }

    /** Shares the reconstruction picture through the apps that take one. */
    void goShare() {
        String uri = savePicture();
        if (uri == null) {
            ToastUtils.showSavePicFail(mActivity);
            return;
        }
        // Shares the saved image's URI along with the summary text.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        send.putExtra(Intent.EXTRA_TEXT, mSummary);
        startActivity(Intent.createChooser(send, getString(R.string.crash_revert_title)));
    }

    private String savePicture() {
        // Captures the root layout at its current size, so the page and bottom bar on screen now
        // end up in the picture.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mRootView, mRootView.getWidth(), mRootView.getHeight());
        if (bitmap == null) {
            return null;
        }
        // Returns the inserted image's URI as a string, or null if the insert fails.
        return MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, getString(R.string.crash_revert_title), mSummary);
    }
}
