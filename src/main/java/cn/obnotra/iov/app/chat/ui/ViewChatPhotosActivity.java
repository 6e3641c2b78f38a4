/*
 * Shows the image messages of one chat full screen in a swipeable pager and offers actions on the
 * photo currently shown. onCreate reads the chat type, group id and starting message id from the
 * intent. initView then loads the image message list and start index from the group or
 * public-helper message store and hands the list to ViewChatPhotosPagerAdapter. Each page fragment
 * registers as an OnScreenListener while resumed; the activity tells those listeners when a page
 * is selected and, through PhotoViewPager, asks them whether a horizontal drag belongs to a zoomed
 * photo or to the pager. The function button is visible only when the current photo allows save or
 * forward, and it is disabled while the pager is moving.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity.OnScreenListener;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.photogallery.PhotoViewPager.InterceptType;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.QRCodeUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ViewChatPhotosActivity extends BaseActivity implements
        PhotoViewPager.OnInterceptTouchListener, ViewPager.OnPageChangeListener, IPhotoViewActivity {

    @BindView(R.id.viewpager)
    PhotoViewPager mViewPager;
    @BindView(R.id.func_btn)
    View mFuncBtn;

    private ViewChatPhotosPagerAdapter mPhotoPagerAdapter;
    private CommonActionDialog mFuncBtnDialog;

    /**
     * Holds the page fragments that are currently resumed. Being a set, adding the same fragment
     * twice keeps one entry; iteration order is not defined.
     */
    private HashSet<OnScreenListener> mScreenListeners = new HashSet<>();
    /**
     * True while the pager is being dragged or is settling; changeFuncBtnEnableStatus reads it.
     */
    private boolean mViewScrolling;

    private ChatType mChatType;
    private String mGroupId;
    /**
     * Passed to the message store, which reports the start position under "mid"; it may be blank.
     */
    private String mInitMessageId;

    /**
     * Action codes stored in mList, one per dialog row, so a clicked row position can be mapped
     * back to its action.
     */
    private final int TYPE_SAVE = 1;
    private final int TYPE_FORWARD = 2;
    private final int TYPE_QRCODE = 3;
    /**
     * Text decoded from a QR code in the photo that was current when the dialog was last opened;
     * the row click handler reads it.
     */
    private String mPhotoQRCode;
    /**
     * mFontColors and mList are parallel lists: row i of the dialog shows mFontColors.get(i) and
     * runs action mList.get(i). showFuncBtnDialog rebuilds both each time it runs.
     */
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    private List<Integer> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData();
        // getIntentData has already reported the error through onInitError. Returning here means
        // no layout is set and initView, which switches on mChatType, never sees a null type.
        if (mChatType == null || !MyTextUtils.isNotBlank(mGroupId)) {
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_chat_photos);

        // Binding must come after setContentView, because it looks up viewpager, func_btn and
        // background_layout in the inflated layout.
        ButterKnife.bind(mActivity);

        initView();
    }

    private void getIntentData(){
        Intent intent = getIntent();

        mChatType = IntentExtra.getChatType(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mInitMessageId = IntentExtra.getMessageId(intent);

        // Applies the same check as onCreate, so invalid arguments are reported before onCreate
        // returns early.
        boolean isArgsValid = true;
        if (mChatType == null
                || !MyTextUtils.isNotBlank(mGroupId)) {
            isArgsValid = false;
        }
        if (!isArgsValid) {
            onInitError(true);
        }
    }

    private void initView() {
        Map<String, Object> map = null;
        // Any other chat type leaves map null, so the pager and the button are hidden below.
        switch (mChatType) {
            case GROUP:
                map = getAppHelper().getMessageData().getGroupImageMessages(
                        getUserIdOrEmpty(),
                        mGroupId,
                        mInitMessageId);
                break;
            case PUBLIC_HELPER:
                map = getAppHelper().getPublicHelperMessageData().getImageMessageList(
                        getUserIdOrEmpty(),
                        mGroupId,
                        mInitMessageId);
                break;
            default:
                break;
        }

        if (map != null) {
            // The store result carries the message list under "list" and the start position under
            // "mid".
            ArrayList<Message> messages = (ArrayList<Message>) map.get("list");

            if (messages.size() != 0) {
                // Keeps one page alive on each side, so neighbouring photos are already built when
                // the user swipes.
                mViewPager.setOffscreenPageLimit(1);

                mViewPager.setPageMargin(calculateViewPagerPageMargin());
                mViewPager.setOnInterceptTouchListener(this);
                mViewPager.setOnPageChangeListener(this);

                mPhotoPagerAdapter = new ViewChatPhotosPagerAdapter(getFragmentManager(), messages, mChatType);
                mViewPager.setAdapter(mPhotoPagerAdapter);
                int curItemIndex = (Integer) map.get("mid");
                mViewPager.setCurrentItem(curItemIndex);
                // Sets the button state for the starting photo directly instead of waiting for a
                // page change.
                changeFuncBtnVisibleStatus();
                return;
            }
        }

        // Reached when the chat type is unsupported, the store returns null, or the list is empty.
        mViewPager.setVisibility(View.GONE);
        mFuncBtn.setVisibility(View.GONE);
    }

    /**
     * Linear search for mInitMessageId by msgId. Returns 0 when the id is blank, the list is empty
     * or nothing matches; for ids [a, b, c] and "c" it returns 2.
     */
    private int getViewPagerInitItemIndex(final ArrayList<Message> messages) {
        int index = 0;

        String initMessageId = this.mInitMessageId;

        if (MyTextUtils.isNotBlank(initMessageId)
                && messages != null && messages.size() > 0) {
            final int len = messages.size();

            for (int i = 0; i < len; i++) {
                Message message = messages.get(i);
                if (message != null
                        && initMessageId.equals(message.msgId)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    private int calculateViewPagerPageMargin() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidthPx = metric.widthPixels;

        // Uses 20% of the screen width as the gap between pages; a 1080 px wide screen gives 216
        // px.
        int pagerPageMargin = (int) (screenWidthPx * 20 * 0.01);

        return pagerPageMargin;
    }

    private Message getCurrentItemData() {
        // Returns null until initView has built the adapter, for example when there were no
        // photos.
        if (mViewPager != null && mPhotoPagerAdapter != null) {
            return mPhotoPagerAdapter.getItemData(mViewPager.getCurrentItem());
        }
        return null;
    }

    @OnClick(R.id.background_layout)
    void onBackgroundLayoutClick() {
        onTapScreen();
    }

    private void onTapScreen() {
        // Tapping the background or a photo closes the viewer.
        finish();
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    private void changeFuncBtnEnableStatus() {
        boolean enable = false;
        // Keeps the button disabled during a swipe so the dialog cannot be opened for a page that
        // is still changing.
        if (!mViewScrolling) {
            enable = true;
        }
        mFuncBtn.setEnabled(enable);
    }

    private void changeFuncBtnVisibleStatus() {
        boolean visible = false;

        // Hidden when getFuncBtnItems returns nothing, meaning the photo allows neither forward
        // nor save.
        if (mViewPager != null && mViewPager.getCurrentItem() >= 0) {
            ArrayList<FuncBtnItem> funcBtnItems = getFuncBtnItems(mViewPager.getCurrentItem());
            if (funcBtnItems != null && funcBtnItems.size() > 0) {
                visible = true;
            }
        }

        int visibility = visible ? View.VISIBLE : View.GONE;
        mFuncBtn.setVisibility(visibility);
    }

    /**
     * Lists FORWARD before SAVE. Callers only test membership, so this order does not affect the
     * order of the dialog rows.
     */
    private ArrayList<FuncBtnItem> getFuncBtnItems(int position) {
        ArrayList<FuncBtnItem> funcBtnItems = new ArrayList<>();

        Message message = mPhotoPagerAdapter.getItemData(position);
        if (message != null) {
            if (MessageUtils.checkImageMessageUseFuncForward(message)) {
                funcBtnItems.add(FuncBtnItem.FORWARD);
            }
            if (MessageUtils.checkImageMessageUseFuncSave(message)) {
                funcBtnItems.add(FuncBtnItem.SAVE);
            }
        }
        return funcBtnItems;

    }

    private void showFuncBtnDialog() {
        // The row lists are rebuilt on every open, while the dialog and its click listener are
        // created only once.
        mFontColors.clear();
        mList.clear();
        final Message message = getCurrentItemData();

        if (mFuncBtnDialog == null) {
            mFuncBtnDialog = new CommonActionDialog(mActivity);
            mFuncBtnDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mFuncBtnDialog.dismiss();
                    // The dialog is reused, so act on the photo shown now
                    Message currentMessage = getCurrentItemData();
                    // position indexes mList, which the latest showFuncBtnDialog call filled in
                    // the same order as the dialog rows.
                    switch (mList.get(position)) {
                        case TYPE_SAVE:// save
                            if (currentMessage != null) {
                                MessageUtils.saveImageMessageImageToLocal(currentMessage, true);
                            }
                            break;
                        case TYPE_FORWARD:// forward
                            if (currentMessage != null) {
                                ActivityNav.common().startSelectSharingPlatfrom(
                                        mActivity,
                                        new ForwardMessage(currentMessage),
                                        true,
                                        ((BaseActivity) mActivity).getPageInfo());
                            }
                            break;
                        case TYPE_QRCODE:// qrcode
                            // Runs only if the last dialog open decoded non-blank QR text from the
                            // photo.
                            if (currentMessage != null && MyTextUtils.isNotBlank(mPhotoQRCode)) {
                                PeldenoStatsCommonAgent.onEvent(mActivity, "19980001011");
                                QRCodeUtils.onScanQRCodeResult(mActivity, mPhotoQRCode);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Rows are added in the order save, forward, QR code, and mList receives the matching
        // codes in the same order, so row positions line up.
        ArrayList<FuncBtnItem> funcBtnItems = getFuncBtnItems(mViewPager.getCurrentItem());
        if(funcBtnItems.contains(FuncBtnItem.SAVE)){
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.save)));
            mList.add(TYPE_SAVE);
        }

        if(funcBtnItems.contains(FuncBtnItem.FORWARD)){
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.transpond)));
            mList.add(TYPE_FORWARD);
        }
        // A QR row is offered only when the local image can be viewed and decoding it yields
        // non-blank text. Any decoding error, including running out of memory, is logged and only
        // leaves the row out.
        if (MessageUtils.checkImageMessageCanViewImage(message)) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(message.msgExtraLocalUri);
                mPhotoQRCode = QRCodeUtils.decodeQRCodeBitmap(bitmap);
                if (MyTextUtils.isNotBlank(mPhotoQRCode)) {
                    mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.decode_qrcode)));
                    mList.add(TYPE_QRCODE);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mFuncBtnDialog.addDialogContent(mFontColors);
        mFuncBtnDialog.show();
    }

    //****************************************************
    //                   IPhotoViewActivity
    //****************************************************

    @Override
    public boolean isFragmentActive(Fragment fragment) {
        // True only when the pager's current index equals the position the adapter reports for
        // this fragment.
        return mViewPager != null
                && mPhotoPagerAdapter != null
                && (mViewPager.getCurrentItem() == mPhotoPagerAdapter.getItemPosition(fragment));
    }

    @Override
    public void onPhotoViewClick() {
        onTapScreen();
    }

    @Override
    public void addScreenListener(OnScreenListener listener) {
        mScreenListeners.add(listener);
    }

    @Override
    public void removeScreenListener(OnScreenListener listener) {
        mScreenListeners.remove(listener);
    }

    //****************************************************
    //                   OnInterceptTouchListener
    //****************************************************

    @Override
    public InterceptType onTouchIntercept(float activatedX, float activatedY) {
        // Delegates the decision to PhotoViewPager.interceptOf using every registered page
        // listener.
        return PhotoViewPager.interceptOf(mScreenListeners, activatedX, activatedY);
    }

    //****************************************************
    //                   OnPageChangeListener
    //****************************************************

    @Override
    public void onPageSelected(int position) {
        // Notifies the listeners first, so pages that are not current can reset their zoom, and
        // then updates the button for the new photo.
        setViewActivated();
        changeFuncBtnVisibleStatus();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than idle, whether dragging or settling, counts as scrolling.
        mViewScrolling = state != ViewPager.SCROLL_STATE_IDLE;
        changeFuncBtnEnableStatus();
    }

    //****************************************************
    //                   View Activated
    //****************************************************

    private void setViewActivated() {
        for (OnScreenListener listener : mScreenListeners) {
            listener.onViewActivated();
        }
    }

    /**
     * The actions a photo may allow, decided by the MessageUtils checks. The QR action is not
     * listed here because it depends on decoding the image itself.
     */
    private enum FuncBtnItem {
        SAVE,
        FORWARD
    }
}
