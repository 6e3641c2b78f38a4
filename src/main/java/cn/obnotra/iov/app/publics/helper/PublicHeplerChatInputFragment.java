/*
 * Runs the input bar of a public-helper chat: a text field with a send button, an expression
 * panel, a "plus" panel for album and camera pictures, and a hold-to-talk voice button. Each click
 * handler and the text watcher first hide every toggled control with hiddenAllView. They then show
 * one exact set, chosen by whether the input text is empty (voice switch) or not (send button) and
 * by which panel is open. Text and voice messages are built by OutgoingMessageFactory from the
 * sender, group and type fields and passed to the public-helper message controller with
 * msgListener. Picture results arrive later through onActivityResult.
 */
package cn.obnotra.iov.app.publics.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.chat.ui.PublicHelperChatExpression;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PublicHeplerChatInputFragment extends Fragment {

    /**
     * The two request codes tell album and camera results apart in onActivityResult, so they must
     * stay distinct.
     */
    private static final int REQUEST_CODE_PHOTOALBUM = 10;
    private static final int REQUEST_CODE_CAMERA = 11;

    /**
     * Taken in onCreate and used for the dialog, keyboard, statistics and sends, so it is null
     * before onCreate.
     */
    private Activity mActivity;

    @BindView(R.id.friend_chat_send_btn)
    Button mSendBtn;
    @BindView(R.id.plus_more_type_btn)
    Button mPlusMoreTypeBtn;
    @BindView(R.id.plus_more_panel)
    RelativeLayout mPlusMoreTypeLayout;
    @BindView(R.id.expression_layout)
    RelativeLayout mExpressionLayout;
    @BindView(R.id.message_send_tv)
    EditText mInputEdit;
    @BindView(R.id.expression_btn)
    Button mExpressBtn;
    @BindView(R.id.voice_switch_btn)
    Button mVoiceBtn;
    @BindView(R.id.keyboard_1)
    Button mKeyboardPlus;
    @BindView(R.id.keyboard_2)
    Button mKeyboardSmile;
    @BindView(R.id.keyboard_3)
    Button mKeyboardVoice;
    @BindView(R.id.friend_chat_voice_input_btn)
    VoiceButtonView mVoiceInputBtn;
    @BindView(R.id.more_exp_rg)
    LinearLayout mExpLinearLayout;
    @BindView(R.id.exp_choose_layout)
    LinearLayout mExpChooseLinearLayout;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.my_viewpager)
    ViewPager mViewPager;

    private Unbinder unbinder;

    private PublicHelperChatExpression mExpression;
    private ChatVoiceRecordController mChatVoiceRecordController;

    /**
     * Group and sender ids stay null until the setters run. Every send and initExpression read
     * them at that moment, so set them first. Both type fields start at "8", and nothing here
     * changes them.
     */
    private String mGroupId;
    private String mGroupType = "8";
    private String mSenderId;
    private String mSenderType = "8";

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public void setSenderId(String senderId) {
        this.mSenderId = senderId;
    }

    /**
     * Must run after onCreateView, because it passes the bound views. The ids are passed by value,
     * so a later setGroupId or setSenderId does not reach the expression helper, which also gets
     * msgListener for its own sends.
     */
    public void initExpression() {
        PeldenoEmotionData peldenoEmotionData = SharedPreferencesUtils.getPeldenoEmotionData(mActivity);
        mExpression = new PublicHelperChatExpression(mActivity, mGroupId, mGroupType, mInputEdit, mViewPager,
                mIndicator, peldenoEmotionData, mExpLinearLayout, mExpChooseLinearLayout,
                MyFragmentUtils.getChildFragmentManager(this), mSenderId, mSenderType, msgListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Created here because setSendBtn shows it and msgListener dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_helper_chat_input, container, false);
        // Binding must come before hiddenAllView and the visibility calls, which use the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        // Starts in the empty-text layout: plus, input, expression and voice-switch buttons.
        hiddenAllView();
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.requestFocus();
        // The controller exists only after this runs, and onPause relies on it.
        initChatVoiceRecordController();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).addInterruptView(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any recording in progress, then hidePanle folds open panels and hides the
        // keyboard.
        mChatVoiceRecordController.stopRecordVoice(false);
        hidePanle();
    }

    @Override
    public void onDestroyView() {
        // After unbinding, the bound view fields must not be used by later callbacks.
        unbinder.unbind();
        super.onDestroyView();
    }

    private BlockDialog mBlockDialog;

    /**
     * Hides every control the bar toggles, so the visible() call that follows fully decides the
     * bar's state. Each panel button has a keyboard counterpart that replaces it while its panel
     * is open.
     */
    private void hiddenAllView() {
        ViewUtils.gone(mPlusMoreTypeBtn, mKeyboardPlus);
        ViewUtils.gone(mInputEdit, mVoiceInputBtn);
        ViewUtils
                .gone(mExpressBtn, mKeyboardSmile, mVoiceBtn, mSendBtn, mKeyboardVoice);
        ViewUtils.gone(mPlusMoreTypeLayout, mExpressionLayout);
    }

    /**
     * Swaps between the send button and the voice switch as the text becomes non-empty or empty.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // While in voice mode the input is gone, so text changes do not rebuild the bar.
            if (mInputEdit.getVisibility() == View.VISIBLE) {
                String content = mInputEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // Read before hiddenAllView, which would hide the panel. For example, typing
                    // "a" with the expression panel open re-shows the panel, mKeyboardSmile and
                    // mSendBtn. Text is not trimmed here, so "  " also shows the send button.
                    int expressVisibility = mExpressionLayout.getVisibility();
                    hiddenAllView();
                    if (expressVisibility == View.VISIBLE) {
                        ViewUtils.visible(mExpressionLayout, mPlusMoreTypeBtn, mInputEdit, mKeyboardSmile, mSendBtn);
                    } else {
                        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mSendBtn);
                    }
                } else {
                    int expressVisibility = mExpressionLayout.getVisibility();
                    hiddenAllView();
                    if (expressVisibility == View.VISIBLE) {
                        ViewUtils.visible(mExpressionLayout, mPlusMoreTypeBtn, mInputEdit, mKeyboardSmile, mVoiceBtn);
                    } else {
                        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
                    }
                }

                mInputEdit.requestFocus();
                mInputEdit.setCursorVisible(true);
            }
        }
    };

    /**
     * Builds the recorder around the voice button. A press posts VoicePlayStop so playback stops
     * before recording, and a release restores the button and removes the prompt. Only a
     * successful recording leads to a send.
     */
    private void initChatVoiceRecordController() {
        mChatVoiceRecordController = new ChatVoiceRecordController(mActivity, mVoiceInputBtn,
                new BaseVoiceRecordController.VoiceRecordListener() {
                    @Override
                    public void onVoiceButtonStatusChanged(Button voiceButton, boolean isPressed) {
                        if (isPressed) {
                            EventBusManager.global().post(new VoicePlayStop());
                            voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_down);
                            voiceButton.setText(getString(R.string.audio_release_to_send));
                        } else {
                            voiceButton.setText(getString(R.string.audio_press_to_talk));
                            voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_on);
                            mChatVoiceRecordController.dismissRecordPromptView();
                        }
                    }

                    @Override
                    public void onVoiceRecordStart() {
                        mChatVoiceRecordController.showRecordPromptView();
                    }

                    @Override
                    public void onVoiceRecordSave() {
                    }

                    @Override
                    public void onVoiceRecordSuccess(String voiceFilePath, int voiceDuration) {
                        // Uses the id fields as they stand when the recording ends.
                        sendVoiceMessage(voiceFilePath, voiceDuration, mSenderId, mGroupId, mGroupType);
                    }

                    @Override
                    public void onVoiceRecordFailed() {
                    }

                    @Override
                    public void onVoiceRecordCancel() {
                    }
                });
    }

    /**
     * Silently skips a null or empty path or a duration of zero or less. Any exception from
     * building or sending shows a failure toast. No block dialog is shown for voice.
     */
    private void sendVoiceMessage(String voiceFilePath, int voiceDuration, String senderId, String groupId,
            String groupType) {
        try {
            if (voiceFilePath != null && voiceFilePath.length() > 0 && voiceDuration > 0) {
                Message message = new OutgoingMessageFactory(
                        senderId, groupId, groupType, mSenderType).createVoiceMessage(
                                voiceFilePath, voiceDuration);
                AppHelper.getInstance().getPublicHelperMessageController()
                        .sendMessage(message, msgListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showFailure(mActivity, getString(R.string.send_voice_fail));
        }
    }

    /**
     * Shared by text, voice, image and expression sends. Both outcomes only close the block dialog
     * if it is showing, so sends that never open it pass through with no visible effect.
     */
    private SendPublicHelperMessageListener msgListener = new SendPublicHelperMessageListener() {

        @Override
        public void onSuccess() {
            if (mBlockDialog.isShowing()) {
                mBlockDialog.dismiss();
            }
        }

        @Override
        public void onFailure() {
            if (mBlockDialog.isShowing()) {
                mBlockDialog.dismiss();
            }
        }
    };

    /**
     * Folds any open panel back to the base bar. The trimmed text picks the send button or the
     * voice switch; for example "  " trims to "" and gives the voice switch. It ends by hiding the
     * keyboard, so callers that want it must show it afterwards.
     */
    public void hidePanle() {
        String inputText = null;
        if (null != mInputEdit && null != mInputEdit.getText()) {
            inputText = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
        if (TextUtils.isEmpty(inputText)) {
            ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        } else {
            ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mSendBtn);
        }
        if (null != mInputEdit) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard with no extra show options.
        imm.showSoftInput(mInputEdit, 0); // 显示键盘
    }

    private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Opens the plus panel and puts mKeyboardPlus where the plus button was. The keyboard is
     * hidden so it does not cover the panel.
     */
    @OnClick(R.id.plus_more_type_btn)
    public void setMoreTypeBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_plus");
        String inputText = null;
        if (null != mInputEdit && null != mInputEdit.getText()) {
            inputText = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
        if (TextUtils.isEmpty(inputText)) {
            ViewUtils.visible(mPlusMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn, mVoiceBtn);
        } else {
            ViewUtils.visible(mPlusMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn, mSendBtn);
        }
        if (null != mInputEdit) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    /**
     * Order matters: hidePanle hides the keyboard as its last step, so showKeyboard must come
     * after it.
     */
    @OnClick(R.id.keyboard_1)
    public void setMoreTypeKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    /**
     * Tapping the input closes any panel and brings up the keyboard.
     */
    @OnClick(R.id.message_send_tv)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "IM_input");
        hidePanle();
        showKeyboard();
    }

    /**
     * Opens the expression panel and swaps the expression button for mKeyboardSmile, keeping the
     * send or voice choice from the trimmed text.
     */
    @OnClick(R.id.expression_btn)
    public void setExpressBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_face");
        String inputText = null;
        if (null != mInputEdit && null != mInputEdit.getText()) {
            inputText = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
        if (TextUtils.isEmpty(inputText)) {
            ViewUtils.visible(mExpressionLayout, mPlusMoreTypeBtn, mInputEdit, mKeyboardSmile, mVoiceBtn);
        } else {
            ViewUtils.visible(mExpressionLayout, mPlusMoreTypeBtn, mInputEdit, mKeyboardSmile, mSendBtn);
        }
        if (null != mInputEdit) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    @OnClick(R.id.keyboard_2)
    public void setExpressKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    /**
     * Voice mode shows only the plus button, the hold-to-talk button and mKeyboardVoice, whatever
     * the text. The typed text stays in the hidden input.
     */
    @OnClick(R.id.voice_switch_btn)
    public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_voice");
        hiddenAllView();
        ViewUtils.visible(mPlusMoreTypeBtn,mVoiceInputBtn, mKeyboardVoice);
        hindKeyboard();
    }

    @OnClick(R.id.friend_chat_send_btn)
    public void setSendBtn() {
        // The dialog stays up until msgListener reports success or failure.
        mBlockDialog.show();
        String msg = null;
        if (null != mInputEdit && null != mInputEdit.getText()) {
            // The untrimmed text is sent, and there is no emptiness check here. The watcher shows
            // this button only for non-empty text.
            msg = mInputEdit.getText().toString();
        }
        Message message = new OutgoingMessageFactory(
                mSenderId, mGroupId, mGroupType, mSenderType).createTextMessage(msg);
        AppHelper.getInstance().getPublicHelperMessageController()
                .sendMessage(message, msgListener);

        hiddenAllView();
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        if (null != mInputEdit) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
            // Clearing the text fires the watcher, which redraws the same empty-text layout.
            mInputEdit.setText("");
        }
    }

    @OnClick(R.id.keyboard_3)
    public void setVoiceKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    /**
     * 选择发图片
     */
    @OnClick(R.id.choose_more_type_msg_choose_pic)
    public void setPicBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_photograph");
        // Passes this fragment so the picker's result comes back to onActivityResult here. The
        // page info and 9 go to the picker as given.
        ActivityNavCommon.getInstance().startForResultAlbumPicker(this, ((BaseActivity) getActivity()).getPageInfo(),
                9, REQUEST_CODE_PHOTOALBUM);
        hidePanle();
    }

    /**
     * 选择发照片
     */
    @OnClick(R.id.choose_more_type_msg_capture_photo)
    public void setCapturePhotoBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_camera");
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera app writes the photo to the temp provider URI. The chooser lets the user pick
        // which app takes it.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        startActivityForResult(Intent.createChooser(captureIntent, getString(R.string.select_use_photo_app)),
                REQUEST_CODE_CAMERA);
        hidePanle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_PHOTOALBUM:
            // Album results count only with ALBUM_RESULT_OK, whereas the camera branch checks
            // RESULT_OK.
            if (resultCode == AlbumPickerActivity.ALBUM_RESULT_OK) {
                dealPictureInThread(data);
            }
            break;
        case REQUEST_CODE_CAMERA:
            if (resultCode == Activity.RESULT_OK) {
                // Reads the captured file's path from the temp provider and sends it as one image
                // message.
                String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);
                MessageUtils.sendPublicHelperImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath, mSenderId,
                        msgListener);
            }
            break;
        default:
            break;
        }
    }

    /**
     * A null intent or a missing "chooselist" extra is ignored. Inside the thread an empty list
     * returns at once, and pictures with a null or empty URL are skipped.
     */
    private void dealPictureInThread(Intent data) {
        if (data != null) {
            ArrayList<PictureModel> list = data.getParcelableArrayListExtra("chooselist");
            if (list != null) {
                // Sends happen off the UI thread, one message per picture, through
                // sendPublicHelperImageMessage with msgListener, as the camera path does.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        for (PictureModel picture : list) {
                            if (picture != null && !TextUtils.isEmpty(picture.getPicUrl())) {
                                MessageUtils.sendPublicHelperImageMessage(mActivity, mGroupId, mGroupType,
                                        picture.getPicUrl(), mSenderId, msgListener);
                            }
                        }
                    }
                }).start();
            }
        }
    }

}
