/*
 * onCreateView() inflates the bar, calls ButterKnife.bind() and sets up the voice recorder; the
 * chat identity, emoji panel and service menu exist only after the host calls initFragmentView(),
 * which uses the view fields and so must come later. The package-private set* methods and
 * onClickMoreService() switch modes, open pickers or send, each mode method rebuilding the bar
 * from hiddenAllView(). A text watcher swaps the send and voice buttons as text comes and goes.
 * Text and voice messages are built with OutgoingMessageFactory for the current user and group,
 * pictures go through MessageUtils.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.chat.ui.ChatExpression;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.cstonline.peldeno3.R;

import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Input bar of my chat with a public account: text, emoji, voice, album and camera pictures, and
 * the account's service menu (its first services, the rest under "more"); a service opens the
 * authorisation of the data it asks for. Every mode change hides all controls first.
 */
public class PublicAccountChatInputFragment extends Fragment {

    /**
     * Request codes that let onActivityResult() tell album results from camera results.
     */
    private static final int REQUEST_CODE_PHOTOALBUM = 10;
    private static final int REQUEST_CODE_CAMERA = 11;
    /** Services shown in the first-level menu; all of them are under "more". */
    private static final int FIRST_MENU_SIZE = 2;

    Button mPlusMoreTypeBtn;
    Button mKeyboardPlus;
    EditText mInputEdit;
    VoiceButtonView mVoiceInputBtn;
    Button mExpressBtn;
    Button mKeyboardSmile;
    Button mVoiceBtn;
    Button mSendBtn;
    Button mKeyboardVoice;
    RelativeLayout mPlusMoreTypeLayout;
    RelativeLayout mExpressionLayout;
    ViewPager mViewPager;
    CirclePageIndicator mIndicator;
    LinearLayout mExpChooseLinearLayout;
    LinearLayout mExpLinearLayout;
    ImageView mMoreServiceBtn;
    LinearLayout mRightLayout;
    LinearLayout mFirstMenuLayout;
    LinearLayout mMoreServiceLayout;

    private Activity mActivity;
    private Unbinder mUnbinder;
    private ChatExpression mExpression;
    private ChatVoiceRecordController mChatVoiceRecordController;
    /**
     * Services of the account in stored order; the first menu and the more dialog both index into
     * this list.
     */
    private ArrayList<PublicServiceInfo> mServices = new ArrayList<>();

    private String mGroupId;
    /**
     * Used until initFragmentView() replaces it with the chat's group type.
     */
    private String mGroupType = "8";
    private String mMerchantId;
    private String mMerchantName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_account_chat_input, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Starts in plain text mode with both panels closed; the service area stays hidden until
        // initFragmentView() finds services.
        showTextMode(false);
        ViewUtils.gone(mRightLayout);
        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only acts while the edit box is shown, so voice mode keeps its own buttons.
                if (mInputEdit.getVisibility() == View.VISIBLE) {
                    // Unlike hasText(), this does not trim: a box holding only spaces shows the
                    // send button.
                    boolean hasText = !TextUtils.isEmpty(s.toString());
                    ViewUtils.setVisible(mSendBtn, hasText);
                    ViewUtils.setVisible(mVoiceBtn, !hasText);
                }
            }
        });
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
        // Stops any recording in progress and closes panels and keyboard when the page leaves the
        // foreground.
        mChatVoiceRecordController.stopRecordVoice(false);
        hidePanle();
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Sets the chat (group groupId of type groupType with merchantId) and fills the service menu
     * from the stored services of the account.
     */
    public void initFragmentView(String groupId, String groupType, String merchantId, String merchantName) {
        mGroupId = groupId;
        mGroupType = groupType;
        mMerchantId = merchantId;
        mMerchantName = merchantName;
        // Must run after onCreateView(): the emoji panel is built around the edit box, pager,
        // indicator and layouts from the view fields.
        PeldenoEmotionData emotionData = SharedPreferencesUtils.getPeldenoEmotionData(mActivity);
        mExpression = new ChatExpression(mActivity, mGroupId, mGroupType, mInputEdit, mViewPager, mIndicator, emotionData,
                mExpLinearLayout, mExpChooseLinearLayout, MyFragmentUtils.getChildFragmentManager(this));
        PublicInfo info = AppHelper.getInstance().getPublicData().getPublicInfo(AppHelper.getInstance().getUserId(), merchantId);
        // Cleared first so a repeated call replaces the services; unparsable service data leaves
        // the list, and so the menu, empty.
        mServices.clear();
        if (MyTextUtils.isNotEmpty(info.serviceData)) {
            try {
                ArrayList<PublicServiceInfo> services = MyJsonUtils.jsonToBean(info.serviceData,
                        new TypeToken<ArrayList<PublicServiceInfo>>() {
                        }.getType());
                if (services != null) {
                    mServices.addAll(services);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showServiceMenu();
    }

    private void showServiceMenu() {
        // Removes earlier items so a rebuild does not duplicate them. Example: three services show
        // the first two here plus the more button, whose dialog lists all three; one service shows
        // one item and no more button.
        mFirstMenuLayout.removeAllViews();
        ViewUtils.setVisible(mRightLayout, !mServices.isEmpty());
        ViewUtils.setVisible(mMoreServiceLayout, mServices.size() > FIRST_MENU_SIZE);
        for (int i = 0; i < mServices.size() && i < FIRST_MENU_SIZE; i++) {
            final PublicServiceInfo service = mServices.get(i);
            TextView item = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.public_service_menu_item,
                    mFirstMenuLayout, false);
            item.setText(service.name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestService(service);
                }
            });
            mFirstMenuLayout.addView(item);
        }
    }

    /** Asks the account for a service: first the data to share with it. */
    private void requestService(PublicServiceInfo service) {
        // Closes panels and keyboard before leaving for the authorisation list.
        hidePanle();
        // The screen title is public_request_service filled with the service name; service id,
        // name and description go along with the merchant, the chat's group and the page info.
        ActivityNav.publicAccount().startAuthorizationList(mActivity, mMerchantId, service.id, mGroupId, mGroupType,
                getString(R.string.public_request_service, service.name), service.name, service.des,
                ((BaseActivity) mActivity).getPageInfo());
    }

    void onClickMoreService() {
        // Names follow mServices order, so the dialog's which index picks the matching service.
        String[] names = new String[mServices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mServices.get(i).name;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(mMerchantName)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestService(mServices.get(which));
                    }
                }).show();
    }

    /**
     * Leaves the service area alone; only the input controls and the two panels are hidden.
     */
    private void hiddenAllView() {
        ViewUtils.gone(mPlusMoreTypeBtn, mKeyboardPlus, mInputEdit, mVoiceInputBtn);
        ViewUtils.gone(mExpressBtn, mKeyboardSmile, mVoiceBtn, mSendBtn, mKeyboardVoice);
        ViewUtils.gone(mPlusMoreTypeLayout, mExpressionLayout);
    }

    private boolean hasText() {
        // Trimmed and null-safe, so only visible characters count.
        return mInputEdit != null && mInputEdit.getText() != null
                && !TextUtils.isEmpty(mInputEdit.getText().toString().trim());
    }

    /** The text bar: plus, edit box, emoji, and send or voice; panel: the plus or emoji panel stays open. */
    private void showTextMode(boolean keepPanel) {
        // Panel states are read before hiddenAllView() hides them, otherwise keepPanel could never
        // find a panel open.
        boolean plusOpen = keepPanel && mPlusMoreTypeLayout.getVisibility() == View.VISIBLE;
        boolean expressOpen = keepPanel && mExpressionLayout.getVisibility() == View.VISIBLE;
        hiddenAllView();
        ViewUtils.visible(mInputEdit, hasText() ? mSendBtn : mVoiceBtn);
        // Example: after a send from an open emoji panel, the panel and its smile-keyboard toggle
        // stay shown while the emptied box gets the voice button.
        ViewUtils.visible(plusOpen ? mKeyboardPlus : mPlusMoreTypeBtn, expressOpen ? mKeyboardSmile : mExpressBtn);
        if (plusOpen) {
            ViewUtils.visible(mPlusMoreTypeLayout);
        }
        if (expressOpen) {
            ViewUtils.visible(mExpressionLayout);
        }
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
    }

    public void hidePanle() {
        // Guards calls made while the edit box field is not set.
        if (mInputEdit == null) {
            return;
        }
        showTextMode(false);
        ViewUtils.hideSoftInput(mActivity);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEdit, 0);
    }

    void setMoreTypeBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_plus");
        hiddenAllView();
        // Plus panel open: the keyboard-plus toggle replaces the plus button so the next tap
        // returns to text mode, and the soft keyboard is hidden.
        ViewUtils.visible(mPlusMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn, hasText() ? mSendBtn : mVoiceBtn);
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Each keyboard toggle, like a tap on the edit box, returns to plain text mode with panels
     * closed, then raises the keyboard.
     */
    void setMoreTypeKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "IM_input");
        hidePanle();
        showKeyboard();
    }

    void setExpressBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_face");
        hiddenAllView();
        // Emoji panel open, mirroring plus mode with the smile-keyboard toggle in place of the
        // emoji button.
        ViewUtils.visible(mExpressionLayout, mPlusMoreTypeBtn, mInputEdit, mKeyboardSmile, hasText() ? mSendBtn : mVoiceBtn);
        ViewUtils.hideSoftInput(mActivity);
    }

    void setExpressKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_voice");
        hiddenAllView();
        // Voice mode replaces the edit box and send or voice button with the hold-to-talk button
        // and a toggle back to the keyboard.
        ViewUtils.visible(mPlusMoreTypeBtn, mVoiceInputBtn, mKeyboardVoice);
        ViewUtils.hideSoftInput(mActivity);
    }

    void setVoiceKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    void setSendBtn() {
        String text = mInputEdit.getText().toString();
        // Whitespace-only text is neither sent nor cleared.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        AppHelper appHelper = AppHelper.getInstance();
        // The text goes out as typed, untrimmed; the controller's result is not checked here.
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), mGroupId, mGroupType).createTextMessage(text);
        appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
        // Clearing fires the text watcher, which swaps send back to voice.
        mInputEdit.setText("");
        // keepPanel true keeps an open plus or emoji panel across sends.
        showTextMode(true);
    }

    void setPicBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_photograph");
        ActivityNavCommon.getInstance().startForResultAlbumPicker(this, ((BaseActivity) mActivity).getPageInfo(), 9,
                REQUEST_CODE_PHOTOALBUM);
        hidePanle();
    }

    void setCapturePhotoBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_camera");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the picture to this URI, which is why the camera result needs no
        // Intent data.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        // Started from the fragment, so the result reaches this fragment's onActivityResult().
        startActivityForResult(Intent.createChooser(captureIntent, getString(R.string.select_use_photo_app)),
                REQUEST_CODE_CAMERA);
        hidePanle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album reports success with its own ALBUM_RESULT_OK, not Activity.RESULT_OK.
        if (requestCode == REQUEST_CODE_PHOTOALBUM && resultCode == AlbumPickerActivity.ALBUM_RESULT_OK && data != null) {
            final ArrayList<PictureModel> list = data.getParcelableArrayListExtra("chooselist");
            if (list == null) {
                return;
            }
            // Pictures are sent one at a time off the UI thread; entries without a URL are
            // skipped.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (PictureModel picture : list) {
                        if (picture != null && !TextUtils.isEmpty(picture.getPicUrl())) {
                            MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, picture.getPicUrl());
                        }
                    }
                }
            }).start();
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // Takes the picture from the temp file, not from the result Intent.
            MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, TempFileProvider.getTempFilePath(mActivity, 101));
        }
    }

    private void initChatVoiceRecordController() {
        mChatVoiceRecordController = new ChatVoiceRecordController(mActivity, mVoiceInputBtn,
                new BaseVoiceRecordController.VoiceRecordListener() {
                    @Override
                    public void onVoiceButtonStatusChanged(Button voiceButton, boolean isPressed) {
                        // Pressing posts VoicePlayStop and switches the button to its
                        // release-to-send look; releasing restores it and removes the recording
                        // prompt.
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
                        // Only a successful recording is sent; failure, cancel and save need
                        // nothing here.
                        sendVoiceMessage(voiceFilePath, voiceDuration);
                    }

                    @Override
                    public void onVoiceRecordFailed() {
                    }

                    @Override
                    public void onVoiceRecordCancel() {
                    }
                });
    }

    private void sendVoiceMessage(String voiceFilePath, int voiceDuration) {
        boolean isSuccess = false;
        // Example: a path with duration 0 is never sent and shows the failure toast, as does a
        // send the controller reports failed.
        if (voiceFilePath != null && voiceFilePath.length() > 0 && voiceDuration > 0) {
            AppHelper appHelper = AppHelper.getInstance();
            Message message = new OutgoingMessageFactory(appHelper.getUserId(), mGroupId, mGroupType)
                    .createVoiceMessage(voiceFilePath, voiceDuration);
            isSuccess = appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
        }
        if (!isSuccess) {
            ToastUtils.showFailure(mActivity, getString(R.string.send_voice_fail));
        }
    }
}
