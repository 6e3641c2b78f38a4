/*
 * Drives a chat input bar with text entry, an emoji panel, voice recording, a "more" panel of
 * picture, car and location actions, and a floating thumbnail offering the newest screenshot.
 * Every input-mode switch first hides all toggled views with hiddenAllView and then shows one set.
 * The text watcher swaps the send and voice buttons as the field fills or empties. Car actions
 * read the car picked in the radio bar rebuilt in onResume and route a command string through
 * sendMesToMyCar and sendMsg into OutgoingMessageFactory messages for the message controller.
 * setGroupId must precede setGroupType, which looks up the chat partner by that id. Album, camera
 * and screenshot-preview results come back through onActivityResult.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.ui.ChatExpression;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.team.util.TeamStatusCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ScreenshotUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FriendChatInputFragment extends Fragment {

    /**
     * Message what codes for mHandler: the first dismisses the screenshot popup, the second shows
     * it.
     */
    private static final int HANDLE_MESSAGE_SCREENSHOT = 1;
    private static final int HANDLE_MESSAGE_SHOW_POPUP = 2;
    /**
     * Request codes that onActivityResult uses to tell album, camera and screenshot-preview
     * results apart.
     */
    private static final int REQUEST_CODE_PHOTOALBUM = 10;
    private static final int REQUEST_CODE_CAMERA = 11;
    private static final int REQUEST_CODE_PREVIEW_PHOTO = 12;

    /**
     * Parallel lists filled by initCarChooseBar: index 0 holds the "me" entry and index i+1 the
     * i-th sorted car. clearCarChooseBar walks both to reset checked and pressed state.
     */
    private List<RadioButton> mCarBarRadioButtons = new ArrayList<>();
    private List<View> mCarBarViews = new ArrayList<>();
    private List<CarInfo> mCarInfoList = new ArrayList<>();
    /**
     * Set only when a car entry is tapped; car commands and location sharing read it through
     * getSelectedCarInfo.
     */
    private String mSelectedCarId = "";

    /**
     * Path of the last screenshot offered; quickSendFigure compares against it so the same
     * screenshot pops up only once.
     */
    private String mScreenshotPath;
    private AppHelper mAppHelper;
    private LayoutInflater mInflater;
    private BlockDialog mBlockDialog;
    private Activity mActivity;
    private UserInfo mUserInfo;
    /**
     * Set through addCallback; the text watcher calls it without a null check when "@" is typed in
     * group type "6".
     */
    private MyCallback mCallback;
    private Drawable mMineIcon;
    private String mGroupId; // 团ID(单聊就是friendId)
    private String mGroupType;
    @BindView(R.id.message_send_tv)
    EditText mInputEdit; // 输入框
    @BindView(R.id.chat_more_type_btn)
    Button mMoreTypeBtn; // 更多
    @BindView(R.id.friend_chat_voice_switch_btn)
    Button mVoiceBtn; // 语音
    @BindView(R.id.friend_chat_smile_switch_btn)
    Button mExpressBtn; // 表情
    @BindView(R.id.friend_chat_send_btn)
    Button mSendBtn; // 发送
    @BindView(R.id.keyboard_2)
    Button mKeyboardSmile; // 表情键盘
    @BindView(R.id.keyboard_1)
    Button mKeyboardPlus; // 更多键盘
    @BindView(R.id.keyboard_3)
    Button mKeyboardVoice; // 语音键盘
    @BindView(R.id.friend_chat_more_panel)
    RelativeLayout mMoreTypeLayout; // 更多面板
    @BindView(R.id.friend_chat_more_panel_me)
    LinearLayout mMoreTypeLayoutMe; // 更多面板(人)
    @BindView(R.id.friend_chat_more_panel_car)
    LinearLayout mMoreTypeLayoutCar; // 更多面板(车)
    @BindView(R.id.friend_chat_more_panel_people)
    LinearLayout mFriendChatMorePanelPeople; // 更多面板(单聊人)
    @BindView(R.id.expression_layout)
    RelativeLayout mExpressionLayout; // 表情面板
    @BindView(R.id.my_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.exp_choose_layout)
    LinearLayout mExpChooseLinearLayout; // 用来存放表情底部图片
    @BindView(R.id.more_exp_rg)
    LinearLayout mExpLinearLayout; //用来存放表情列表单选按钮
    private ChatExpression mExpression;
    @BindView(R.id.more_type_car_choose_bar_ll)
    RadioGroup mRadioGroup; //车选择
    @BindView(R.id.more_type_dial_ll)
    LinearLayout mDailLayout; // 打电话
    @BindView(R.id.more_type_car_break_rule_ll)
    LinearLayout mCarBreakRuleLayout; // 车违章
    @BindView(R.id.more_type_car_drive_report_ll)
    LinearLayout mCarDriveReportLayout; // 驾驶报告
    @BindView(R.id.more_type_pk_layout)
    RelativeLayout mPkLayout;   // pk
    private PopupWindow mPopupWindow; // 截屏弹窗
    private View mContentView; // 截屏内容
    private ImageView mScreenshotIv;
    @BindView(R.id.friend_chat_voice_input_btn)
    VoiceButtonView mVoiceInputBtn;
    private ChatVoiceRecordController mChatVoiceRecordController;
    /**
     * Input bar height, 49dp converted in onCreate; added to mKeyboardHeight to place the
     * screenshot popup above the bar while the keyboard is up.
     */
    private int mInputHeight;
    /**
     * Recomputed on every global layout of the window by mLayoutChangeListener.
     */
    private int mKeyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    /**
     * Created once in onCreate and reused; sendMsg stores the car in it before each show.
     */
    private PkChoseDialog chooseDialog;
    private Unbinder unbinder;

    public interface MyCallback {
        void onStartChooseCar();
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    public void addCallback(MyCallback callback) {
        mCallback = callback;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    /**
     * Reads mGroupId, mAppHelper and bound views, so it must run after setGroupId, onCreate and
     * onCreateView.
     */
    public void setGroupType(String groupType) {
        mGroupType = groupType;
        ViewUtils.invisible(mDailLayout);
        // Group type "6" gets the car panel; any other type gets the one-to-one person panel and a
        // lookup of the chat partner.
        if ("6".equals(groupType)) {
            ViewUtils.visible(mMoreTypeLayoutCar);
            ViewUtils.gone(mFriendChatMorePanelPeople);
        } else {
            ViewUtils.gone(mMoreTypeLayoutCar);
            // mUserInfo, set just below, is later read by the dial button and one-to-one location
            // sharing, so those depend on this branch having run.
            ViewUtils.visible(mFriendChatMorePanelPeople);

            // 是通讯录好友且有手机号才显示打电话
            mUserInfo = mAppHelper.getGroupData().getUserInfoInPersonToPersonGroup(mAppHelper.getUserId(), mGroupId);
            // The dial entry becomes visible only when all three hold: the partner is flagged "1"
            // as a contacts friend, has a mobile number, and the group type is "1". Otherwise it
            // stays invisible and keeps its space in the layout.
            if ("1".equals(mUserInfo.isMyContactsFriend)
                    && !TextUtils.isEmpty(mUserInfo.getMobileNum())
                    && "1".equals(mGroupType)) {
                ViewUtils.visible(mDailLayout);
            } else {
                ViewUtils.invisible(mDailLayout);
            }
        }
    }

    /**
     * Builds the emoji panel over the bound pager, indicator and bars, using emotion data from
     * shared preferences. It passes the current mGroupId and mGroupType, so call it after both
     * setters and after onCreateView.
     */
    public void initExpression() {
        PeldenoEmotionData peldenoEmotionData = SharedPreferencesUtils.getPeldenoEmotionData(mActivity);
        mExpression = new ChatExpression(mActivity, mGroupId, mGroupType,
                mInputEdit, mViewPager, mIndicator, peldenoEmotionData, mExpLinearLayout, mExpChooseLinearLayout, MyFragmentUtils.getChildFragmentManager(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mInflater = LayoutInflater.from(mActivity);
        mAppHelper = AppHelper.getInstance();
        chooseDialog = new PkChoseDialog(mActivity);
        // Keyboard height is the decor view height minus the visible frame height. For example, a
        // 1920px decor with a visible frame from 0 to 1100 gives 1920 - 1100 = 820px.
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view that area still visible.
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = ViewUtils.getDecorViewHeight(mActivity);
                mKeyboardHeight = screenHeight - (r.bottom - r.top);
                Log.v("Keyboard", "onGlobalLayout() screenHeight(" + screenHeight + "), mKeyboardHeight(" + mKeyboardHeight + "), mInputHeight(" + mInputHeight + ")");

            }
        };
        // Registered on the activity's decor view, which outlives this fragment's view, so
        // onDestroyView must remove it.
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        // dip2px converts 49dp to pixels for the current screen density.
        mInputHeight = ViewUtils.dip2px(mActivity, 49);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_chat_input, container, false);
        // Binding must come before hiddenAllView and every other use of the @BindView fields;
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        hiddenAllView();
        // Starting state: plus button, text field, emoji button and voice button, with no panel
        // open.
        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        mMineIcon = getResources().getDrawable(R.drawable.chat_mine_selector);
        // From here on, text changes toggle between the send and voice buttons.
        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.requestFocus();
        mBlockDialog = new BlockDialog(mActivity);
        initChatVoiceRecordController();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host must be a BaseActivity; the cast that follows throws ClassCastException
        // otherwise.
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).addInterruptView(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The car bar is rebuilt on every resume, so cars changed elsewhere show up; the method
        // clears the old entries first.
        initCarChooseBar();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops any running recording and closes every panel and the keyboard.
        super.onPause();
        // 停止录音
        mChatVoiceRecordController.stopRecordVoice(false);
        // 隐藏更多面板
        hidePanle();
    }

    @Override
    public void onDestroyView() {
        // removeOnGlobalLayoutListener exists from API 16; older releases only offer
        // removeGlobalOnLayoutListener.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        } else {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
        }
        // After unbind the bound views must not be touched; cancelTask and dismissPopupWindow
        // below use only the handler and the popup.
        unbinder.unbind();
        super.onDestroyView();
        cancelTask();
        dismissPopupWindow();
    }

    /**
     * Sets every toggled control and both panels to gone; callers then show exactly the set for
     * the new mode.
     */
    private void hiddenAllView() {
        ViewUtils.gone(mMoreTypeBtn, mKeyboardPlus);
        ViewUtils.gone(mInputEdit, mVoiceInputBtn);
        ViewUtils.gone(mExpressBtn, mKeyboardSmile, mVoiceBtn, mSendBtn, mKeyboardVoice);
        ViewUtils.gone(mMoreTypeLayout, mExpressionLayout);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped while the text field is hidden, as in voice mode.
            if (mInputEdit.getVisibility() == View.VISIBLE) {
                String content = mInputEdit.getText().toString();
                boolean isExpressionVisible;
                // A lone "@" in group type "6" asks the host to pick a car and clears the field.
                // setText("") fires this watcher again, which then runs the empty-text branch.
                if (content.equals("@") && "6".equals(mGroupType)) {
                    mCallback.onStartChooseCar();
                    mInputEdit.setText("");
                    // Each branch keeps the emoji panel open if it was open before the reset.
                    isExpressionVisible = mExpressionLayout.getVisibility() == View.VISIBLE;
                    hiddenAllView();
                    if (isExpressionVisible) {
                        ViewUtils.visible(mExpressionLayout, mMoreTypeBtn, mInputEdit, mKeyboardSmile, mVoiceBtn);
                    } else {
                        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
                    }
                } else if (!TextUtils.isEmpty(content)) {
                    // With text present, the send button replaces the voice button. For example,
                    // typing "hi" shows send, and deleting back to "" brings the voice button
                    // back.
                    isExpressionVisible = mExpressionLayout.getVisibility() == View.VISIBLE;
                    hiddenAllView();
                    if (isExpressionVisible) {
                        ViewUtils.visible(mExpressionLayout, mMoreTypeBtn, mInputEdit,
                                mKeyboardSmile, mSendBtn);
                    } else {
                        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mSendBtn);
                    }
                } else {
                    // Empty text shows the voice button instead of send.
                    isExpressionVisible = mExpressionLayout.getVisibility() == View.VISIBLE;
                    hiddenAllView();
                    if (isExpressionVisible) {
                        ViewUtils.visible(mExpressionLayout, mMoreTypeBtn, mInputEdit,
                                mKeyboardSmile, mVoiceBtn);
                    } else {

                        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
                    }
                }
                mInputEdit.requestFocus();
                mInputEdit.setCursorVisible(true);
            }
        }
    };

    /**
     * The controller drives mVoiceInputBtn. The listener restyles the button on press and release
     * and sends a voice message once recording succeeds.
     */
    private void initChatVoiceRecordController() {
        mChatVoiceRecordController = new ChatVoiceRecordController(mActivity,
                mVoiceInputBtn,
                new BaseVoiceRecordController.VoiceRecordListener() {

                    @Override
                    public void onVoiceButtonStatusChanged(Button voiceButton, boolean isPressed) {
                        // A press first stops any voice playback through the global event bus,
                        // then switches the button to its release-to-send look.
                        if (isPressed) {
                            // 停止当前语音播放
                            EventBusManager.global().post(new VoicePlayStop());

                            // Update voice button ui
                            voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_down);
                            voiceButton.setText(FriendChatInputFragment.this.getString(R.string.audio_release_to_send));
                        } else {
                            // Update voice button ui
                            voiceButton.setText(FriendChatInputFragment.this.getString(R.string.audio_press_to_talk));
                            voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_on);

                            // Reset record view
                            mChatVoiceRecordController.dismissRecordPromptView();
                        }
                    }

                    @Override
                    public void onVoiceRecordStart() {
                        // Show record prompt view
                        mChatVoiceRecordController.showRecordPromptView();
                    }

                    @Override
                    public void onVoiceRecordSave() {
                        // ignore
                    }

                    @Override
                    public void onVoiceRecordSuccess(String voiceFilePath, int voiceDuration) {
                        // Sends with the current user, group id and group type as read when
                        // recording completes.
                        sendVoiceMessage(voiceFilePath, voiceDuration, mAppHelper.getUserId(), mGroupId, mGroupType);
                    }

                    @Override
                    public void onVoiceRecordFailed() {

                    }

                    @Override
                    public void onVoiceRecordCancel() {
                        // ignore
                    }
                });
    }

    /**
     * 发送语音
     */
    private void sendVoiceMessage(String voiceFilePath, int voiceDuration, final String senderId, String groupId, String groupType) {
        // Counts as failed unless the path is non-empty, the duration is above zero and
        // sendMessage returns true. An exception while building or sending is printed and also
        // counts as failure. For example, a duration of 0 skips the send and shows the failure
        // toast.
        boolean isSuccess = false;
        if (voiceFilePath != null && voiceFilePath.length() > 0 && voiceDuration > 0) {
            try {
                cn.obnotra.iov.app.data.content.Message message = new OutgoingMessageFactory(senderId, groupId, groupType).createVoiceMessage(voiceFilePath, voiceDuration);
                isSuccess = mAppHelper.getMessageController().sendMessage(mAppHelper.getUserId(), message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isSuccess) {
            ToastUtils.showFailure(mActivity, getString(R.string.send_voice_fail));
        }
    }


    /**
     * 初始化车列表 chose bar
     */
    private void initCarChooseBar() {
        // Clears both lists and the radio group so repeated onResume calls do not stack duplicate
        // entries.
        mCarBarRadioButtons.clear();
        mCarBarViews.clear();
        mRadioGroup.removeAllViews();
        mCarInfoList = mAppHelper.getCarData().getMyCarList(mAppHelper.getUserId());
        // With no cars, the bar is hidden and only the personal actions are shown.
        if (mCarInfoList == null || mCarInfoList.size() < 1) {
            ViewUtils.gone(mRadioGroup);
            showPersonMore();
            return;
        }
        ViewUtils.visible(mRadioGroup);
        // 车排序
        ListSortUtils.sort(mCarInfoList,
                new CarInfo.CarRegisterTimeComparator(),
                new CarInfo.CarBandSegmentor());
        // Cars are sorted first with CarRegisterTimeComparator and CarBandSegmentor. With fewer
        // than three cars, each entry gets width 0 and weight 1, so entries share the bar equally;
        // two cars plus "me" give three thirds. With three or more cars, each entry is a fixed
        // 130dp.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mCarInfoList.size() < 3) {
            params.width = 0;
            params.weight = 1;
        } else {
            params.width = ViewUtils.dip2px(mActivity, 130);
        }
        // Index -1 builds the "me" entry, then 0 to size-1 the cars. Each is inserted at i + 1, so
        // "me" is child 0 and both lists line up with the radio group.
        for (int i = -1; i < mCarInfoList.size(); i++) {
            View view = mInflater.inflate(R.layout.car_choose_bar_layout, null);
            // The inflated layout's first child must be the RadioButton. The buttons are not
            // direct children of the RadioGroup, so their checked state is managed by hand through
            // clearCarChooseBar.
            final RadioButton button = (RadioButton) ((ViewGroup) view).getChildAt(0);
            if (i == -1) {
                button.setText(getString(R.string.common_text_me));
                setCompoundImage(button, mMineIcon);

                // Tapping "me" switches the more panel to the personal actions.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setPressed(true);
                        showPersonMore();
                        clearCarChooseBar();
                        button.setChecked(true);
                    }
                });
            } else {
                final CarInfo carInfo = mCarInfoList.get(i);
                String title = carInfo.getDisplayName();
                button.setText(title);
                setCompoundImage(button, getCarIcon(carInfo.isCarDeviceBound()));
                // Tapping a car records its id for later car actions and shows the car or person
                // panel according to group type.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtils.onEvent(mActivity, "IM_car_tab");
                        mSelectedCarId = carInfo.carId;
                        showCarMore();
                        v.setPressed(true);
                        clearCarChooseBar();
                        button.setChecked(true);
                    }
                });
            }
            mCarBarViews.add(view);
            mCarBarRadioButtons.add(button);
            mRadioGroup.addView(view, i + 1, params);
        }

        // After building, all entries are reset and "me" is checked, so each resume starts on the
        // personal panel.
        clearCarChooseBar();
        ((RadioButton) ((ViewGroup) mRadioGroup.getChildAt(0)).getChildAt(0)).setChecked(true);
        showPersonMore();
    }

    private Drawable getCarIcon(boolean isBound) {
        // Bound and unbound cars get different icons, chosen by isCarDeviceBound.
        return isBound ? getResources().getDrawable(R.drawable.chat_car_bind_selector) :
                getResources().getDrawable(R.drawable.chat_car_unbind_selector);
    }

    private void clearCarChooseBar() {
        for (RadioButton button : mCarBarRadioButtons) {
            button.setChecked(false);
        }
        for (View view : mCarBarViews) {
            view.setPressed(false);
        }
    }

    private void showPersonMore() {
        // Personal mode: only the "me" action row is visible.
        ViewUtils.gone(mFriendChatMorePanelPeople);
        ViewUtils.gone(mMoreTypeLayoutCar);
        ViewUtils.visible(mMoreTypeLayoutMe);
    }

    private void showCarMore() {
        ViewUtils.gone(mMoreTypeLayoutMe);
        // Car mode follows the same split as setGroupType: group type "6" shows the car panel,
        // others the one-to-one person panel.
        if ("6".equals(mGroupType)) {
            ViewUtils.visible(mMoreTypeLayoutCar);
            ViewUtils.gone(mFriendChatMorePanelPeople);
        } else {
            ViewUtils.gone(mMoreTypeLayoutCar);
            ViewUtils.visible(mFriendChatMorePanelPeople);
        }
    }

    private void setCompoundImage(RadioButton button, Drawable drawable) {
        // Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
        // draws with the drawable's current bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(drawable, null, null, null);
        button.setPadding(6, 0, 0, 0);
    }

    /**
     * 隐藏更多面板
     */
    public void hidePanle() {
        // Closes every panel and the keyboard. The send button shows if the trimmed text is
        // non-empty, otherwise the voice button, so whitespace-only input counts as empty here.
        String inputText = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            inputText = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
        if (TextUtils.isEmpty(inputText)) {
            ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        } else {
            ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mSendBtn);
        }
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    // 显示键盘
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Callers run hidePanle first, which requests focus on mInputEdit.
        imm.showSoftInput(mInputEdit, 0);
    }

    // 隐藏键盘
    private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * 点击+展开变化的按钮（+）
     */
    @OnClick(R.id.chat_more_type_btn)
    public void setMoreTypeBtn() {
        // Opens the more panel, then checks whether a new screenshot should be offered in a popup.
        StatisticsUtils.onEvent(mActivity, "IM_plus");
        showMoreType();
        quickSendFigure();
    }

    /**
     * Like hidePanle, but it leaves the more panel open and shows mKeyboardPlus in place of the
     * plus button; the soft keyboard is hidden.
     */
    private void showMoreType() {
        String inputText = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            inputText = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
        if (TextUtils.isEmpty(inputText)) {
            ViewUtils.visible(mMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn, mVoiceBtn);
        } else {
            ViewUtils.visible(mMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn, mSendBtn);
        }
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    /**
     * 切换到文字输入（更多面板）
     */
    @OnClick(R.id.keyboard_1)
    public void setMoreTypeKeyboardBtn() {
        // Back to typing from the more panel. A new screenshot then pops up above the keyboard,
        // because mMoreTypeBtn is visible again.
        hidePanle();
        showKeyboard();
        quickSendFigure();
    }

    /**
     * 切换到文字输入
     */
    @OnClick(R.id.message_send_tv)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "IM_input");
        hidePanle();
        showKeyboard();
    }

    /**
     * 表情
     */
    @OnClick(R.id.friend_chat_smile_switch_btn)
    public void setExpressBtn() {
        // Same pattern as showMoreType, but with the emoji panel and mKeyboardSmile.
        StatisticsUtils.onEvent(mActivity, "IM_face");
        String inputText = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            inputText = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
        if (TextUtils.isEmpty(inputText)) {
            ViewUtils.visible(mExpressionLayout, mMoreTypeBtn, mInputEdit, mKeyboardSmile, mVoiceBtn);
        } else {
            ViewUtils.visible(mExpressionLayout, mMoreTypeBtn, mInputEdit, mKeyboardSmile, mSendBtn);
        }
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    /**
     * 切换到文字输入（表情面板）
     */
    @OnClick(R.id.keyboard_2)
    public void setExpressKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    /**
     * 语音
     */
    @OnClick(R.id.friend_chat_voice_switch_btn)
    public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_voice");
        // Voice mode hides the text field, so the text watcher stops reacting until text mode
        // returns.
        hiddenAllView();
        ViewUtils.visible(mMoreTypeBtn, mVoiceInputBtn, mKeyboardVoice);
        hindKeyboard();
    }

    /**
     * 发送
     */
    @OnClick(R.id.friend_chat_send_btn)
    public void setSendBtn() {
        // The text is sent untrimmed. Clearing the field afterwards fires the watcher, which shows
        // the voice button again.
        String msg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            msg = mInputEdit.getText().toString();
        }

        String senderId = AppHelper.getInstance().getUserId();
        cn.obnotra.iov.app.data.content.Message message = new OutgoingMessageFactory(senderId, mGroupId, mGroupType).createTextMessage(msg);
        AppHelper.getInstance().getMessageController().sendMessage(senderId, message);
        hiddenAllView();
        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
            mInputEdit.setText("");
        }
    }

    /**
     * 切换到文字输入（语音面板）
     */
    @OnClick(R.id.keyboard_3)
    public void setVoiceKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    /**
     * 车在哪（车在哪，车在干嘛）
     */
    @OnClick({R.id.more_type_car_place_btn, R.id.more_type_car_place_txt})
    public void setCarPlaceBtn() {
        // Logs analytics, then sends command "10010001", which sendMsg turns into a car-position
        // request for the selected car.
        StatisticsUtils.onEvent(mActivity, "IM_carposition");

        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001002");
        } else if ("1".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1110001001");
        }
        sendMesToMyCar("10010001");

        hidePanle();
    }

    /**
     * 行车轨迹
     */
    @OnClick({R.id.more_type_car_track_btn, R.id.more_type_car_track_txt})
    public void setTrackBtn() {
        // Command "10010011" sends no message; sendMsg opens the track list for the selected car
        // instead.
        StatisticsUtils.onEvent(mActivity, "IM_history");

        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001003");
        } else if ("1".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1110001002");
        }
        sendMesToMyCar("10010011");
        hidePanle();
    }

    /**
     * 位置共享
     */
    @OnClick({R.id.more_type_share_location_btn, R.id.more_type_share_location_txt})
    public void setLocationSharingBtn() {
        // Group type "6" first requests the group's team status. Other types build a two-member
        // request from the chat partner and the selected car.
        if ("6".equals(mGroupType)) {
            StatisticsUtils.onEvent(mActivity, "group_function_location_sharing");
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001007");
            List<String> list = new ArrayList<>();
            list.add(mGroupId);
            TeamUtils.getGroupTeamStatus(mActivity, mBlockDialog, list, new TeamStatusCallback() {
                @Override
                public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> gids) {
                    if (gids != null && gids.size() > 0) {
                        boolean isSharingLocation = false;
                        // end is compared with the current time in seconds, and sharing counts as
                        // running while end lies in the future. For example, end 1000 with now at
                        // 999 s means sharing is on.
                        if (gids.get(0).end > System.currentTimeMillis() / 1000) {
                            isSharingLocation = true;
                        }
                        if (isSharingLocation) {
                            currentSocationShare();
                        } else {
                            // Starting a new share needs a car with a bound device; otherwise the
                            // no-device prompt shows for the selected car id.
                            if (!hasBoundCar()) {
                                showBoundCarDialog(mSelectedCarId);
                            } else {
                                TeamUtils.createTeamForExistGroup(mActivity, mBlockDialog, mGroupId, mSelectedCarId);
                            }
                        }
                    }
                }
            });
        } else {
            StatisticsUtils.onEvent(mActivity, "person_function_location_sharing");
            PeldenoStatsCommonAgent.onEvent(mActivity, "1110001003");
            if (!hasBoundCar()) {
                showBoundCarDialog(mSelectedCarId);
            } else {
                ArrayList<TeamCreateRequest> idList = new ArrayList<>();
                TeamCreateRequest reqItem = new TeamCreateRequest();
                // Uses mUserInfo set by setGroupType. The partner goes in with mtype 1 and ishead
                // 0, the car with mtype 2 and ishead 1.
                reqItem.mid = mUserInfo.getUserId();
                reqItem.mtype = 1;
                reqItem.ishead = 0;
                idList.add(reqItem);
                TeamCreateRequest carReqItem = new TeamCreateRequest();
                carReqItem.mid = mSelectedCarId;
                carReqItem.mtype = 2;
                carReqItem.ishead = 1;
                idList.add(carReqItem);
                showLocationSharingDialog(mActivity, idList);
            }
        }

        // Runs as soon as the request or dialog has been started, not after its outcome.
        hidePanle();
    }

    public void showLocationSharingDialog(Context context, final ArrayList<TeamCreateRequest> members) {
        DialogUtils.showAlertDialogChoose(context, getString(R.string.text_prompt), getString(R.string.create_groups_and_a_position_shared),
                getString(R.string.text_cancel), getString(R.string.text_determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The team is created only for BUTTON_NEGATIVE; every click dismisses the
                        // dialog first.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            TeamUtils.createTeamForCreatGroup(mActivity, mBlockDialog, members);
                        }
                    }
                });
    }

    private void currentSocationShare() {
        // Tells the user that location sharing is already running for this group.
        DialogUtils.showAlertDialog(mActivity, getString(R.string.text_prompt), getString(R.string.text_shared_location),
                getString(R.string.text_know_the), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE - 4) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 车况检测
     */
    @OnClick({R.id.more_type_car_condition_btn, R.id.more_type_car_condition_txt})
    public void setCarConditionBtn() {
        // Command "10010002" becomes a car-condition request in sendMsg.
        StatisticsUtils.onEvent(mActivity, "IM_health");
        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001004");
        } else if ("1".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1110001004");
        }
        sendMesToMyCar("10010002");

        hidePanle();
    }

    /**
     * 驾驶报告
     */
    @OnClick(R.id.more_type_car_drive_report_btn)
    public void setDriveReportBtn() {
        // Command "10010004" becomes a driving-report request; only one analytics code is logged
        // here, whatever the group type.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1120001006");
        sendMesToMyCar("10010004");

        hidePanle();
    }

    /**
     * pk
     */
    @OnClick(R.id.more_type_pk_btn)
    void setPkBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1120001008");
        // Command "10020151" opens the PK choice dialog instead of sending right away.
        sendMesToMyCar("10020151");
        hidePanle();
    }

    private void showBoundCarDialog(String carId) {
        CarPromptUtils.showNoCarDeviceDialog(mActivity, carId);
    }

    private CarInfo getSelectedCarInfo() {
        // Looks up the selected id in the current user's car data; callers check the result for
        // null.
        return mAppHelper.getCarData().getCarInfo(mAppHelper.getUserId(), mSelectedCarId);
    }

    private boolean hasBoundCar() {
        CarInfo carInfo = getSelectedCarInfo();
        return carInfo != null && carInfo.isCarDeviceBound();
    }

    /**
     * Shared gate for car commands: if no car is found, it shows an error toast. In group type "6"
     * the car must also be in this group, or the not-in-circle dialog shows. Other types send with
     * isCircle false.
     */
    private void sendMesToMyCar(String commond) {
        CarInfo carInfo = getSelectedCarInfo();
        if (carInfo == null) {
            ToastUtils.showFailure(mActivity, getString((R.string.error_have_no_car_inform)));
            return;
        }

        if ("6".equals(mGroupType)) {
            if (!mAppHelper.getGroupData().isCarInGroup(mAppHelper.getUserId(), mSelectedCarId, mGroupId)) {
                DialogUtils.showMyCarNotInCircleDialog(mActivity, mGroupId, mGroupType);
            } else {
                sendMsg(carInfo, commond, true);
            }
        } else {
            sendMsg(carInfo, commond, false);
        }
    }

    /**
     * Each case maps a command to one action, and most first require a bound device, showing the
     * binding prompt otherwise. isCircle picks the P2C or P2P text for position and condition, and
     * the track list start type.
     */
    private void sendMsg(CarInfo carInfo, String instruct, boolean isCircle) {
        final String mSenderId = mAppHelper.getUserId();
        final String mCarDisplayName = carInfo.getDisplayName();
        String sendText;
        cn.obnotra.iov.app.data.content.Message message;
        switch (instruct) {
            case "10010001":
                //使用消息工厂创建消息
                if (!hasBoundCar()) {
                    showBoundCarDialog(carInfo.carId);
                } else {
                    //群聊 车在哪, 单聊 - 群聊到车消息, 单聊 车在哪,
                    if (isCircle) {
                        sendText = MessageStrFactory.getP2CCarPositionMyMsg(mCarDisplayName);
                    } else {
                        sendText = MessageStrFactory.getP2PCarPositionMyMsg(mCarDisplayName);
                    }
                    message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType).createInstructCarPosition(sendText, carInfo.carId);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message);

                }
                break;
            case "10010002":
                //使用消息工厂创建消息
                if (!hasBoundCar()) {
                    showBoundCarDialog(carInfo.carId);
                } else {
                    //群聊 车况, 单聊 车况
                    if (isCircle) {
                        sendText = MessageStrFactory.getP2CCarConditionMyMsg(mCarDisplayName);
                    } else {
                        sendText = MessageStrFactory.getP2PCarConditionMyMsg(mCarDisplayName);
                    }
                    message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType).createInstructCarCondition(sendText, carInfo.carId);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message);
                }
                break;
            case "20010001":
                //使用消息工厂创建消息
                sendText = MessageStrFactory.getP2CCarBreakRuleMyMsg(mCarDisplayName);
                message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType).createInstructViolationQueries(sendText, carInfo.carId);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message);
                break;
            case "10010004":
                if (!hasBoundCar()) {
                    showBoundCarDialog(carInfo.carId);
                } else {
                    //群聊 车驾驶报告
                    sendText = MessageStrFactory.getP2CCarInformMyMsg(mCarDisplayName);
                    message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType).createInstructTrafficReportNew(sendText, carInfo.carId);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message);
                }
                break;
            case "10010011":
                if (isCircle) {
                    ActivityNav.car().startTrackListActivity(mActivity, carInfo.carId,
                            mSenderId, mGroupId, mGroupType, TrackListActivity.StartType.CHAT_CIRCLE, ((BaseActivity) mActivity).getPageInfo());
                } else {
                    ActivityNav.car().startTrackListActivity(mActivity, carInfo.carId,
                            mSenderId, mGroupId, mGroupType, TrackListActivity.StartType.CHAT_PERSON, ((BaseActivity) mActivity).getPageInfo());
                }
                break;
            case "10020151":
                if (!hasBoundCar()) {
                    showBoundCarDialog(carInfo.carId);
                } else {
                    // setMessageInfo stores the car and sender and returns true, so the dialog
                    // shows each time.
                    boolean isSend = chooseDialog.setMessageInfo(carInfo, mSenderId, mCarDisplayName);
                    if (isSend) {
                        chooseDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 个人位置
     */
    @OnClick(R.id.more_type_persion_position_btn)
    public void setPersionPositionBtn() {
        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001001");
        } else if ("1".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1110001005");
        }
        StatisticsUtils.onEvent(mActivity, "IM_myposition");

        ActivityNav.chat().startManPos(mActivity, mGroupId, mGroupType, ((BaseActivity) mActivity).getPageInfo());
        hidePanle();
    }

    /**
     * 打电话
     */
    @OnClick(R.id.more_type_dial_btn)
    public void setDailBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_call");
        String tel = mUserInfo.getMobileNum();
        Tools.dail(mActivity, tel);
        hidePanle();
    }

    /**
     * 发送图片（选择图片）
     */
    @OnClick(R.id.more_type_single_btn)
    public void setPicBtn() {
        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "0310");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "0201");
        }
        // Opens the album picker for result under REQUEST_CODE_PHOTOALBUM; the picks are handled
        // by dealPictureInThread.
        ActivityNavCommon.getInstance().startForResultAlbumPicker(this, ((BaseActivity) getActivity()).getPageInfo(), 9, REQUEST_CODE_PHOTOALBUM);
        hidePanle();
    }

    /**
     * 发送图片（拍照）
     */
    @OnClick({R.id.more_type_capture_btn})
    public void setCapturePhotoBtn() {
        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "0311");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "0202");
        }
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to TempFileProvider's capture URI; onActivityResult later reads the
        // matching temp path.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        this.startActivityForResult(Intent.createChooser(captureIntent, getString(R.string.select_use_photo_app)), REQUEST_CODE_CAMERA);
        hidePanle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTOALBUM:
                // The album picker reports success with ALBUM_RESULT_OK, not RESULT_OK.
                if (resultCode == AlbumPickerActivity.ALBUM_RESULT_OK) {
                    dealPictureInThread(data);
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);

                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath);
                }
                break;
            case REQUEST_CODE_PREVIEW_PHOTO:
                // Returning from the screenshot preview reopens the more panel whatever the result
                // code.
                showMoreType();
                break;
            default:
                break;
        }
    }

    private void dealPictureInThread(Intent data) {
        if (data == null) {
            return;
        }

        // Picks arrive in the "chooselist" extra; null data or a missing list ends here without
        // any message.
        final ArrayList<PictureModel> list = data.getParcelableArrayListExtra("chooselist");
        if (list == null) {
            return;
        }

        // Sending runs on a new thread, one image message per picture in list order, skipping null
        // models and empty URLs.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    return;
                }
                for (PictureModel model : list) {
                    if (model != null && !TextUtils.isEmpty(model.getPicUrl())) {
                        MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, model.getPicUrl());
                    }
                }

            }
        });
        thread.start();
    }

    /**
     * Bound by its generated binding in init. setMessageInfo must run before any button is tapped,
     * because goSendPk reads mCarInfo.
     */
    class PkChoseDialog extends ActionSheetDialog {

        private String mSendId;
        private String mCarDisplayName;
        private String mSendText;
        private CarInfo mCarInfo;
        private Context mContext;

        public PkChoseDialog(Context context) {
            super(context);
            mContext = context;
            init();
        }

        private void init() {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.chat_circle_pk_chose, null);
            // Binds the PK buttons in rootView to the handler methods below before the view
            // becomes the dialog content.
            ButterKnife.bind(this, rootView);
            setContentView(rootView);
        }

        public boolean setMessageInfo(CarInfo carInfo, String sendId, String carDisplayName) {
            mSendId = sendId;
            mCarInfo = carInfo;
            mCarDisplayName = carDisplayName;
            return true;
        }

        @OnClick(R.id.pk_oil)
        public void goOil(Button button) {
            // Each button passes its own label as the type name and a fixed type number from 1 to
            // 5; comfort also appends the get_score string to its label.
            PeldenoStatsCommonAgent.onEvent(mActivity, "030801", "1");
            goSendPk(button.getText().toString(), 1);
        }

        @OnClick(R.id.pk_mile)
        public void goMile(Button button) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "030801", "2");
            goSendPk(button.getText().toString(), 2);
        }

        @OnClick(R.id.pk_time)
        public void goTime(Button button) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "030801", "3");
            goSendPk(button.getText().toString(), 3);
        }

        @OnClick(R.id.pk_speed)
        public void goSpeed(Button button) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "030801", "4");
            goSendPk(button.getText().toString(), 4);
        }

        @OnClick(R.id.pk_comfort)
        public void goComfort(Button button) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "030801", "5");
            goSendPk(button.getText().toString() + FriendChatInputFragment.this.getString(R.string.get_score), 5);
        }

        @OnClick(R.id.pk_cancel)
        public void goCancel(Button button) {
            dismiss();
        }

        /**
         * Builds the text from the car name and type name, then sends a start-PK instruction for
         * the stored car. It uses the outer fragment's current group id and type, then closes the
         * dialog.
         */
        private void goSendPk(String typeName, int type) {
            mSendText = MessageStrFactory.getP2CCarPKMyMsg(mCarDisplayName, typeName);
            cn.obnotra.iov.app.data.content.Message message = new OutgoingMessageFactory(mSendId, mGroupId, mGroupType)
                    .createInstructCarStartPk(mSendText, mCarInfo.carId, type);
            AppHelper.getInstance().getMessageController().sendMessage(mSendId, message);
            dismiss();
        }
    }

    /**
     * 快速截图分享
     */
    private void quickSendFigure() {
        // The analytics event fires on every call, even when no popup follows.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1110001006");
        String tempPath = ScreenshotUtils.getLatestScreenshotPath(mActivity);
        // A screenshot is offered only when one exists and differs from the last one offered. For
        // example, pressing plus twice after one screenshot shows the popup only the first time.
        if ((!TextUtils.isEmpty(tempPath)) && (!tempPath.equals(mScreenshotPath))) {
            mScreenshotPath = tempPath;
            showScreenshotWindow();
        }
    }

    /**
     * 展示截屏PopupWindow
     */
    private void showScreenshotWindow() {
        // Drops pending messages, posts a 30-second dismissal, prepares the view and window, then
        // posts the show 400 ms later. The position therefore uses mKeyboardHeight as the layout
        // listener has set it by then.
        cancelTask();
        // 设置取消handler
        mHandler.sendEmptyMessageDelayed(HANDLE_MESSAGE_SCREENSHOT, 30 * 1000);
        initContentView();
        initPopupWindow();
        mHandler.sendEmptyMessageDelayed(HANDLE_MESSAGE_SHOW_POPUP, 400);
    }

    /**
     * 取消任务
     */
    private void cancelTask() {
        if (mHandler != null) {
            // Removes both pending messages. It runs before new ones are posted, when the popup is
            // dismissed and in onDestroyView.
            mHandler.removeMessages(HANDLE_MESSAGE_SCREENSHOT);
            mHandler.removeMessages(HANDLE_MESSAGE_SHOW_POPUP);
        }
    }

    /**
     * Created while the fragment is built and tied to that thread's looper; it handles the delayed
     * dismiss and show messages.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_MESSAGE_SCREENSHOT) {
                dismissPopupWindow();
            } else if (msg.what == HANDLE_MESSAGE_SHOW_POPUP) {
                Log.v("Keyboard", "handleMessage() +(" + ViewUtils.isVisible(mMoreTypeBtn) + "), 键盘("
                        + ViewUtils.isVisible(mKeyboardPlus) + "), 键盘(" + (mKeyboardHeight + mInputHeight) + "), 面板("
                        + ViewUtils.dip2px(mActivity, 268) + ")");
                // With the plus button visible, the popup sits at keyboard height plus bar height
                // above the bottom, e.g. 820 + 147 px. With the more panel open (mKeyboardPlus
                // visible), it sits 268dp up. In other modes nothing shows.
                if (ViewUtils.isVisible(mMoreTypeBtn)) {
                    mPopupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.LEFT,
                            ViewUtils.dip2px(mActivity, 10), mKeyboardHeight + mInputHeight);
                } else if (ViewUtils.isVisible(mKeyboardPlus)) {
                    mPopupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.LEFT,
                            ViewUtils.dip2px(mActivity, 10), ViewUtils.dip2px(mActivity, 268));
                }
            }
        }
    };

    private void initContentView() {
        // The content view and its click handler are built once. The bitmap is reloaded on every
        // call, and a null bitmap leaves the previous image in place.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mActivity).inflate(
                    R.layout.popup_window_quick_send_figure, null);
            mScreenshotIv = (ImageView) mContentView.findViewById(R.id.quick_send_figure_iv);
            mContentView.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail opens PhotoPreviewActivity with the screenshot path
                    // and the group. Its result returns as REQUEST_CODE_PREVIEW_PHOTO.
                    cancelTask();
                    Intent intent = new Intent(mActivity, PhotoPreviewActivity.class);
                    IntentExtra.setImagePath(intent, mScreenshotPath);
                    IntentExtra.setGroupId(intent, mGroupId);
                    IntentExtra.setGroupType(intent, mGroupType);
                    FriendChatInputFragment.this.startActivityForResult(intent, REQUEST_CODE_PREVIEW_PHOTO);
                    dismissPopupWindow();
                }
            });
        }
        Bitmap bitmap = ImageUtils.getBitmapByPath(mScreenshotPath);
        if (bitmap != null) {
            mScreenshotIv.setImageBitmap(bitmap);
        }

    }

    private void initPopupWindow() {
        // Created once at 72 by 119 dp, with a transparent background and outside touches enabled;
        // any dismissal cancels both pending messages.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContentView, ViewUtils.dip2px(mActivity, 72),
                    ViewUtils.dip2px(mActivity, 119));
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cancelTask();
                }
            });
        }
        // Closes a popup left showing, so the delayed show message opens it anew.
        dismissPopupWindow();
    }

    private void dismissPopupWindow() {
        // Does nothing when the popup was never created or is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
