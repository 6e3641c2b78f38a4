/*
 * Shows the pictures passed in the intent one per page, letting the user toggle their selection up
 * to a limit or, in preview mode, pick a single picture. onCreate reads the preview flag and
 * chooses which header and bottom bars to show. initViews copies the intent list into mDataList,
 * seeds mChooseList through findPosition and opens the pager at the clicked picture. Page changes
 * update mCurrentPictureModel, which the header checkbox toggles through pickPicture, editing both
 * the model's flag and mChooseList. Back returns the whole list, submit returns only the chosen
 * pictures, and choose returns the current picture.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumwidget.PicSelectView;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PictureChooseActivity extends BaseActivity implements PhotoViewPager.OnInterceptTouchListener, ViewPager.OnPageChangeListener {

    public static final String INTENT_EXTRA_LIST = "list";
    public static final String INTENT_EXTRA_MAXPICK = "maxpicknum";
    public static final String INTENT_EXTRA_PREVIEW_PIC = "previewPic";
    public static final String INTENT_CURRENT_FILEPATH = "filePath";

    /**
     * Defines page order; its models are the ones pickPicture edits and clickBack returns.
     */
    private ArrayList<PictureModel> mDataList = new ArrayList<PictureModel>();
    /**
     * This is what clickSubmitButt returns and what the limit in pickPicture counts.
     */
    private ArrayList<PictureModel> mChooseList = new ArrayList<PictureModel>();
    @BindView(R.id.viewpager)
    PhotoViewPager mViewPager;
    @BindView(R.id.id_submit)
    Button mSubmitTV;
    @BindView(R.id.header_center_title)
    TextView mHeaderCenterTitle;
    @BindView(R.id.header_left_title)
    TextView mHeaderLeftTitle;

    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;

    @BindView(R.id.id_bottom_layout)
    RelativeLayout mBottomLayout;

    @BindView(R.id.single_pic_choose_bottom_layout)
    RelativeLayout mSinglePicBottomLayout;

    @BindView(R.id.view_photo)
    RelativeLayout mContentLayout;

    /**
     * Built in code and placed on the header's right side rather than found in the layout.
     */
    PicSelectView mPicSelectView;
    private PictureChooseAdapter mPhotoPagerAdapter;
    private PictureModel mCurrentPictureModel;//当前选中的图片实体

    private int mChoosePosition;//第一次点击时候的position

    private int mMaxChooseNum;//最大可选照片数


    /**
     * Only flipped outside preview mode, where the header and bottom bar can be hidden.
     */
    private boolean isFullScreen = false;
    private boolean previewPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the status bar shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.activity_choose_photo_view);
        bindHeaderView();
        // Runs after setContentView because the bound views are looked up in the window's content.
        ButterKnife.bind(this);
        previewPic = getIntent().getBooleanExtra(INTENT_EXTRA_PREVIEW_PIC, false);

        // Preview mode shows the single-picture bar with its cancel and choose buttons, and hides
        // the header and the multi-select bottom bar.
        if (previewPic) {
            ViewUtils.visible(mSinglePicBottomLayout);
            ViewUtils.gone(mCommonHeaderView, mBottomLayout);
        } else {
            ViewUtils.gone(mSinglePicBottomLayout);
            ViewUtils.visible(mCommonHeaderView, mBottomLayout);
        }

        initViews();
    }

    //添加右侧的view
    private void initViews() {
        mHeaderLeftTitle.setText(getString(R.string.back));
        mPicSelectView = new PicSelectView(mActivity);
        // The width is 60 dp, converted to pixels for this screen's density.
        mPicSelectView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(mActivity, 60.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        mPicSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });
        mHeaderView.addHeaderRightLayoutView(mPicSelectView);

        // Falls back to 9 when the caller passes no limit.
        mMaxChooseNum = getIntent().getIntExtra(INTENT_EXTRA_MAXPICK, 9);
        ArrayList<PictureModel> list = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_LIST);
        String clickFilePath = getIntent().getStringExtra(INTENT_CURRENT_FILEPATH);
        if (list != null && !list.isEmpty()) {
            mDataList.clear();
            mDataList.addAll(list);

            // Runs after mDataList is filled because it scans that list for the clicked path.
            mChoosePosition = findPosition(clickFilePath);

            mViewPager.setPageMargin(calculateViewPagerPageMargin());
            mViewPager.setOnInterceptTouchListener(this);
            mViewPager.setOnPageChangeListener(this);

            mPhotoPagerAdapter = new PictureChooseAdapter(this, mDataList);
            mPhotoPagerAdapter.setOnPhotoViewClickListener(new PictureChooseAdapter.OnPhotoViewClickListener() {
                @Override
                public void onClick() {
                    onPhotoViewClick();
                }
            });
            mViewPager.setAdapter(mPhotoPagerAdapter);
            mViewPager.setCurrentItem(mChoosePosition);
            // Keeps up to five pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(5);

            // findPosition returns 0 or a valid index, so this lookup stays in range for a
            // non-empty list.
            mCurrentPictureModel = mDataList.get(mChoosePosition);
            mPicSelectView.setChoosed(mCurrentPictureModel.isChoosed());

            // The + operators run left to right, so the index is incremented as a number before
            // joining; position 2 of 12 shows 3/12.
            mHeaderCenterTitle.setText(mChoosePosition + 1 + "/" + mDataList.size());
            refreshBottom();

        } else {
            onInitError(true);
        }
    }

    /**
     * 查找clickFilePath，找到其在mDataList中的位置 如果没找到就是0
     * 同时也记录下mChooseList记录下当前的所有选择
     */
    private int findPosition(String clickFilePath) {
        mChooseList.clear();
        int position = 0;
        // With no clicked path, every picture counts as chosen whatever its flag, and the pager
        // opens on the first picture.
        if (TextUtils.isEmpty(clickFilePath)) {
            mChooseList.addAll(mDataList);
        } else {
            for (int i = 0; i < mDataList.size(); i++) {
                PictureModel model = mDataList.get(i);
                // Entries with no URL can neither match the path nor join mChooseList.
                if (model == null || TextUtils.isEmpty(model.getPicUrl())) {
                    continue;
                }
                if (model.getPicUrl().equals(clickFilePath)) {
                    // There is no break, so with duplicate URLs the last match wins; no match
                    // leaves 0.
                    position = i;
                }
                if (model.isChoosed()) {
                    mChooseList.add(model);
                }
            }
        }
        return position;
    }

    /**
     * pageMargin取屏幕宽度的20%
     */
    private int calculateViewPagerPageMargin() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidthPx = metric.widthPixels;
        // screenWidthPx * 20 is computed as an int before the double scaling, and the cast
        // truncates: 1080 px gives 216, and 1079 gives 215.
        return (int) (screenWidthPx * 20 * 0.01);
    }

    public void onPhotoViewClick() {
        if (!previewPic) {
            isFullScreen = !isFullScreen;
            if (isFullScreen) {
                mCommonHeaderView.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
                // Low profile dims the system bars while the photo fills the screen.
                mContentLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                mCommonHeaderView.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mContentLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float oldX, float oldY) {
        return mPhotoPagerAdapter.onTouchIntercept(oldX, oldY);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the adapter, the tracked position, the checkbox and the title in step with the
        // page now shown.
        mPhotoPagerAdapter.setChoosedPosition(position);
        mChoosePosition = position;
        mCurrentPictureModel = mDataList.get(position);
        mPicSelectView.setChoosed(mCurrentPictureModel.isChoosed());
        mHeaderCenterTitle.setText(position + 1 + "/" + mDataList.size());
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    /**
     * 返回时带回整个列表及其选中状态
     */
    @OnClick(R.id.header_left_title)
    void clickBack() {
        Intent intent = new Intent();
        // Returns every picture with its current flag under RESULT_OK, so the caller can keep
        // selections made here even without submitting.
        intent.putParcelableArrayListExtra(INTENT_EXTRA_LIST, mDataList);
        setResult(RESULT_OK, intent);
        onBackBtnClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean isPressingBackKey = false;
        // The back key is consumed and goes through clickBack, so leaving this way also reports
        // the list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            isPressingBackKey = true;
        } else {
            isPressingBackKey = super.onKeyDown(keyCode, msg);
        }
        return isPressingBackKey;
    }

    @OnClick(R.id.id_submit)
    void clickSubmitButt() {
        Intent intent = new Intent();
        // Only the chosen pictures go back, under the "chooselist" key and AlbumPickerActivity's
        // result code.
        intent.putParcelableArrayListExtra("chooselist", mChooseList);
        setResult(AlbumPickerActivity.ALBUM_RESULT_OK, intent);
        onBackBtnClick();
    }

    private void pickPicture() {
        if (mCurrentPictureModel != null) {
            boolean hasChoose = mCurrentPictureModel.isChoosed();
            // The limit only blocks adding, so deselecting is always allowed. With a limit of 9
            // and 9 chosen, a tap on an unchosen picture shows the toast and returns.
            if (mChooseList.size() >= mMaxChooseNum && !hasChoose) {
                ToastUtils.show(PictureChooseActivity.this, PictureChooseActivity.this.getString(R.string.album_choose_most_count, mMaxChooseNum));
                return;
            }
            mPicSelectView.setChoosed(!hasChoose);
            // Removing first and adding only on select leaves at most one entry per equal model.
            mChooseList.remove(mCurrentPictureModel);
            if (!hasChoose) {
                mChooseList.add(mCurrentPictureModel);
            }
            // The flag is set on the shared model, so the list that clickBack returns carries the
            // change.
            mCurrentPictureModel.setIsChoosed(!hasChoose);
            refreshBottom();
        }

    }

    private void refreshBottom() {
        // With no selection, submit is disabled and shows plain confirm text; otherwise the label
        // includes the count, e.g. 3 for three chosen pictures.
        if (mChooseList == null || mChooseList.isEmpty()) {
            mSubmitTV.setText(getString(R.string.confirm));
            mSubmitTV.setEnabled(false);
        } else {
            mSubmitTV.setText(getString(R.string.tv_submit_num, mChooseList.size()));
            mSubmitTV.setEnabled(true);
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancel() {
        // Leaves without setting a result here.
        onBackBtnClick();
    }

    @OnClick(R.id.choose_btn)
    void choose() {
        // Does nothing if no picture is current; otherwise returns that picture under
        // "pictureModel".
        if (mCurrentPictureModel != null) {
            Intent intent = new Intent();
            intent.putExtra("pictureModel", mCurrentPictureModel);
            setResult(AlbumPickerActivity.ALBUM_RESULT_OK, intent);
            onBackBtnClick();
        }
    }
}
