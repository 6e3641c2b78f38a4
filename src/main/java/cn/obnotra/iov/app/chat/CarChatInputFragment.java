/*
 * Builds the text, voice and shortcut input bar of a person-to-car chat screen and turns what the
 * user types, says or taps into outgoing chat messages. Every layout change first calls
 * hiddenAllView and then shows only the views that the mode needs: voice mode, text mode with a
 * send or voice button, or the shortcut panel. Voice and typed free text go through
 * VoiceCarChatController, whose listener callbacks send scene instructions, add local bubbles,
 * update the pending message id mSendMsgId and insert the car's answer. setCommonBarData loads the
 * group's car, builds the shortcut commands and pages them into a ViewPager whose pages report
 * taps back through onItemClick.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.controller.MessageController;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.messages.voice.msc.result.Scene;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.messages.voice.msc.util.ResultUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the click callback of every CaChatBarFragment page, which MyPagerAdapter attaches when a
 * page is instantiated.
 */
public class CarChatInputFragment extends Fragment implements CaChatBarFragment.MyCallBack {
    /**
     * These views are bound by ButterKnife in onCreateView and released in onDestroy, so they are
     * only usable between those two calls.
     */
    @BindView(R.id.chat_more_type_btn)
    Button mMoreTypeBtn;

    @BindView(R.id.car_chat_more_panel)
    LinearLayout mMoreTypeLayout;

    @BindView(R.id.car_chat_msg_edit)
    EditText mInputEdit;

    @BindView(R.id.car_chat_keyboard)
    Button mKeyboardBtn;

    @BindView(R.id.keyboard_voice)
    Button mVoiceKeyboardBtn;

    @BindView(R.id.car_chat_send_btn)
    Button mSendBtn;

    @BindView(R.id.car_chat_voice_input_btn)
    ImageView mVoiceInputBtn;

    @BindView(R.id.car_chat_voice_input_space)
    View mVoiceInputSpace;

    @BindView(R.id.friend_chat_voice_switch_btn)
    Button mVoiceBtn;

    @BindView(R.id.my_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;

    /**
     * Target id that setCid supplies. It is passed to every instruction and answer message except
     * the traffic report, which uses carInfo.carId instead.
     */
    private String mCid;
    private Unbinder unbinder;

    private Activity mActivity;

    /**
     * Created in onCreateView and destroyed in onDestroy. Both the send button and the resend path
     * call startSpeechText on it, so neither may run before the view exists.
     */
    private VoiceCarChatController mVoiceCarChatController;
    private String mCarDisplayName;
    private CarInfo carInfo;
    /**
     * Set only by setCommonBarData from AppHelper's user id. Shortcut commands send with it, while
     * the voice and text paths read getUserId() again at send time.
     */
    private String mSenderId;
    private String mGroupId;

    public void setCid(String mCid) {
        this.mCid = mCid;
    }

    /**
     * 连续的命令列表
     */
    private LinkedList<CaChatBarFragment.CarChatCommondItem> mCommondList = new LinkedList<>();
    private MyPagerAdapter mPagerAdapter;
    /**
     * 按页分组的命令数据，每页最多 8 个
     */
    private List<ArrayList<CaChatBarFragment.CarChatCommondItem>> mFragmentData = new ArrayList<>();

    /**
     * May be replaced later by setCommonBarData, which overwrites carInfo with the car looked up
     * for the group.
     */
    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Caches the host activity and the AppHelper singleton. The listener callbacks, toasts and
     * send paths use these later, so neither may be null when those run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mAppHelper = AppHelper.getInstance();
    }

    /**
     * The bar opens in voice mode. The text watcher is attached after binding, so it can read
     * mInputEdit, and the voice controller is built last because it needs the bound
     * mVoiceInputBtn.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_chat_input, container, false);
        unbinder = ButterKnife.bind(this, view);
        showVoiceMode();
        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.requestFocus();
        initChatVoiceRecordController();
        return view;
    }

    /**
     * Casts the host to BaseActivity with no check, so this fragment can only live in an activity
     * of that type.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).addInterruptView(getView());
    }

    /**
     * Releases the ButterKnife bindings and then tears down the voice controller created in
     * onCreateView.
     */
    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
        mVoiceCarChatController.destroyControl();
    }

    /**
     * Only afterTextChanged does work. The other two callbacks are empty.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Switches the trailing button as the text changes. For example, "a" shows send and ""
        // shows the voice switch. The check is untrimmed, so "   " still shows send here, while
        // hidePanle and setMoreTypeBtn trim the text and would show the voice button for it.
        @Override
        public void afterTextChanged(Editable s) {
            // Text changes made while the edit box is hidden, as in voice mode, must not pull the
            // text layout back over the voice layout.
            if (mInputEdit.getVisibility() != View.VISIBLE) {
                return;
            }
            String content = mInputEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                hiddenAllView();
                ViewUtils.visible(
                        mMoreTypeBtn,
                        mInputEdit,
                        mSendBtn
                );
            } else {
                hiddenAllView();
                ViewUtils.visible(
                        mMoreTypeBtn,
                        mInputEdit,
                        mVoiceBtn
                );
            }
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
    };

    /**
     * Hides every view that any mode toggles, the shortcut panel included. Each mode method
     * depends on this so it only has to list the views it shows.
     */
    private void hiddenAllView() {
        ViewUtils.gone(
                mMoreTypeBtn,
                mKeyboardBtn
        );
        ViewUtils.gone(
                mInputEdit,
                mVoiceInputBtn,
                mVoiceInputSpace
        );
        ViewUtils.gone(
                mSendBtn,
                mVoiceBtn,
                mVoiceKeyboardBtn
        );
        ViewUtils.gone(mMoreTypeLayout);
    }

    /**
     * The listener bridges speech results into chat. Each terminal callback clears the activity's
     * speech flag, and the text-recognizer result type also settles the status of the message held
     * in mSendMsgId.
     */
    private void initChatVoiceRecordController() {
        mVoiceCarChatController = new VoiceCarChatController(mActivity, mVoiceInputBtn,
                new VoiceCarChatController.VoiceCarChatListener() {
                    @Override
                    public void onVoiceRecordStart() {
                        setIsSpeechRecognizer(true);
                    }

                    // Routes on msg.type. Grammar results become a scene instruction to the car.
                    // The map, answer, other, weather and air-quality types all end by inserting
                    // the car's reply. Any other type is dropped.
                    @Override
                    public void onVoiceRecordSuccess(SpeechMsg msg, String resultType) {
                        setIsSpeechRecognizer(false);
                        switch (msg.type) {
                            case "result_type_peldeno_grammar":
                                Message message = new OutgoingMessageFactory(mAppHelper.getUserId(),
                                        mGroupId, "2").createInstructCarChatScene(mCid, msg);
                                mAppHelper.getMessageController().sendMessage(mAppHelper.getUserId(), message);
                                break;
                            // Has no break. Once a non-blank endLoc has been handed to the
                            // activity, control falls into the answer cases, so a map result still
                            // posts its reply bubble.
                            case "result_type_map":

                                //设置有导航的地址
                                if (MyTextUtils.isNotBlank(msg.endLoc)) {
                                    ((CarChatActivity) mActivity).setEndLoc(msg.endLoc, mCid);
                                }
                            case "result_type_answer":
                            case "result_type_other":
                            case "result_type_weather":
                            case "result_type_air_quality":
                                //讯飞语音使用这个显示发送消息
                                if ("XUN_FEI_MSC_SPEECH_RECOGNIZER".equals(resultType)) {
                                    mAppHelper.getMessageController().addLocalXunFeiSendTextMessage(mAppHelper.getUserId(),
                                            mGroupId, "2", msg.sendTxt, false);
                                }
                                if ("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(resultType)) {
                                    //更新讯飞发送消息的成功状态
                                    updateMessageSendStatus(mSendMsgId, true);
                                }

                                // Only a map result with a non-empty endLoc is tagged "nav". Every
                                // other answer goes out with an empty id.
                                String msgTxtId = "";
                                if ("result_type_map".equals(msg.type) && !TextUtils.isEmpty(msg.endLoc)) {
                                    msgTxtId = "nav";
                                }

                                MessageController controller = mAppHelper.getMessageController();
                                // Reads plateNum, avatarPath and carDeviceType from carInfo, so
                                // setCarInfo or setCommonBarData must have run before any answer
                                // arrives.
                                Message answerMessage = controller.createCarAnswerMessage(msgTxtId,
                                        msg.receiveTxt,
                                        mCid,
                                        mGroupId,
                                        carInfo.plateNum,
                                        carInfo.avatarPath,
                                        carInfo.carDeviceType,
                                        msg.isplayable);

                                controller.receiveMessage(mAppHelper.getUserId(), answerMessage, true);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onVoiceRecordFailed(String resultType) {
                        setIsSpeechRecognizer(false);
                        if ("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(resultType)) {
                            //更新讯飞发送消息的发送状态
                            updateMessageSendStatus(mSendMsgId, false);
                        }
                        ToastUtils.show(mActivity, getString(R.string.chat_voice_recognize_error));
                    }

                    @Override
                    public void onVoiceRecordCancel(String resultType) {
                        setIsSpeechRecognizer(false);
                        if ("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(resultType)) {
                            //更新讯飞发送消息的发送状态
                            updateMessageSendStatus(mSendMsgId, false);
                        }

                    }

                    @Override
                    public void onVoiceRecordError(String error, String resultType) {
                        setIsSpeechRecognizer(false);
                        if ("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(resultType)) {
                            //更新讯飞发送消息的发送状态
                            updateMessageSendStatus(mSendMsgId, false);
                        }
                        ToastUtils.show(mActivity, error);
                    }

                    // Does not clear the speech flag. It only fails the pending message, and only
                    // while that message is still in the sending state.
                    @Override
                    public void onVoiceRecordDestroy() {
                        setMsgStatusFailed(mSendMsgId);
                    }
                });
    }

    /**
     * The flag is forwarded only when the host is a CarChatActivity. Under any other host the call
     * has no effect.
     */
    private void setIsSpeechRecognizer(boolean isSpeech) {
        if (mActivity instanceof CarChatActivity) {
            ((CarChatActivity) mActivity).setIsSpeechRecognizer(isSpeech);
        }
    }

    /**
     * Set in onCreate and used by the voice listener and the send and status methods.
     */
    private AppHelper mAppHelper;
    /**
     * 记录语音发送失败 要显示发送失败的 messageid
     */
    private String mSendMsgId;

    /**
     * Callers store the id of the local message whose send status the next text-recognizer result
     * should settle.
     */
    public void setSendMsgId(String sendMsgId) {
        this.mSendMsgId = sendMsgId;
    }

    /**
     * Writes "1" for success or "-1" for failure through the message controller. An empty id skips
     * the write and returns false. Otherwise it returns the controller's result.
     */
    private boolean updateMessageSendStatus(String msgId, boolean isSuccess) {
        boolean updateMessageSendStatus = false;
        if (!TextUtils.isEmpty(msgId)) {
            String s = isSuccess ? "1" : "-1";
            updateMessageSendStatus = AppHelper.getInstance().getMessageController().updateMessageSendStatus(AppHelper.getInstance().getUserId(), msgId, s);
        }
        return updateMessageSendStatus;
    }

    /**
     * Closes the shortcut panel and restores the text layout, choosing the voice button for empty
     * or blank text and the send button otherwise, then hides the soft keyboard. Null checks let
     * it run even if the edit box is not bound.
     */
    public void hidePanle() {
        String inputText = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            inputText = mInputEdit.getText().toString().trim();
        }

        hiddenAllView();
        if (TextUtils.isEmpty(inputText)) {
            ViewUtils.visible(
                    mMoreTypeBtn,
                    mInputEdit,
                    mVoiceBtn);
        } else {
            ViewUtils.visible(
                    mMoreTypeBtn,
                    mInputEdit,
                    mSendBtn);
        }

        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    /**
     * Same layout as an empty text box. setSendBtn relies on it before clearing the input.
     */
    private void showInputMode() {
        hiddenAllView();
        ViewUtils.visible(
                mMoreTypeBtn,
                mInputEdit,
                mVoiceBtn
        );
    }

    /**
     * Used at start-up and by the voice switch. It hides the edit box, so afterTextChanged ignores
     * changes while it is shown.
     */
    private void showVoiceMode() {
        hiddenAllView();
        ViewUtils.visible(
                mMoreTypeBtn,
                mVoiceInputBtn,
                mVoiceInputSpace,
                mVoiceKeyboardBtn);
    }

    /**
     * Assumes mActivity is set and returns an InputMethodManager. The flag 0 asks for the keyboard
     * without forcing it.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEdit, 0);
    }

    /**
     * Hides the soft keyboard for the whole activity, not just for mInputEdit.
     */
    public void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Opens the shortcut panel along with the keyboard button and keeps the edit box with a send
     * or voice button chosen from the trimmed text. The soft keyboard is hidden so it does not
     * cover the panel.
     */
    @OnClick(R.id.chat_more_type_btn)
    public void setMoreTypeBtn() {
        StatisticsUtils.onEvent(mActivity, "HCI_shortcut");
        String inputText = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            inputText = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
        if (TextUtils.isEmpty(inputText)) {
            ViewUtils.visible(
                    mMoreTypeLayout,
                    mKeyboardBtn,
                    mInputEdit,
                    mVoiceBtn);
        } else {
            ViewUtils.visible(
                    mMoreTypeLayout,
                    mKeyboardBtn,
                    mInputEdit,
                    mSendBtn);
        }
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    /**
     * hidePanle hides the soft keyboard, so showKeyboard must run after it. The reverse order
     * would leave the keyboard hidden.
     */
    @OnClick(R.id.car_chat_keyboard)
    public void setMoreKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    /**
     * Tapping the edit box also closes any open shortcut panel before the keyboard is shown.
     */
    @OnClick(R.id.car_chat_msg_edit)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "HCI_input");
        hidePanle();
        showKeyboard();
    }

    /**
     * Sends the typed text. ResultUtil.parserScene classifies it: type -1 means no special scene,
     * so the text goes to the speech-text interface with a local bubble, and any other type goes
     * straight to the car as a scene instruction.
     */
    @OnClick(R.id.car_chat_send_btn)
    public void setSendBtn() {
        String msg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            msg = mInputEdit.getText().toString();
        }

        // msg is null only when the edit box is unbound. That value is passed to parserScene
        // unchanged.
        Scene scene = ResultUtil.parserScene(msg);
        // A new send supersedes any earlier message still waiting on the speech interface, so that
        // message is marked failed first.
        setMsgStatusFailed(mSendMsgId);
        //不是特殊场景的文本都走讯飞接口
        if (scene.type == -1) {
            //发送消息 开启讯飞语音接口
            mVoiceCarChatController.startSpeechText(msg);
            //讯飞语音使用这个显示发送消息
            mAppHelper.getMessageController().addLocalXunFeiSendTextMessage(mAppHelper.getUserId(),
                    mGroupId, "2", msg, true);
        } else {
            // Builds a minimal SpeechMsg by hand so the same createInstructCarChatScene path used
            // for grammar voice results can carry a recognised scene. It is marked non-playable
            // with "0".
            SpeechMsg speechMsg = new SpeechMsg();
            speechMsg.sendTxt = msg;
            speechMsg.isplayable = "0";
            speechMsg.scene = new Scene();
            speechMsg.scene.type = scene.type;
            speechMsg.scene.key = scene.key;

            Message message = new OutgoingMessageFactory(mAppHelper.getUserId(),
                    mGroupId, "2").createInstructCarChatScene(mCid, speechMsg);
            mAppHelper.getMessageController().sendMessage(mAppHelper.getUserId(), message);
        }

        // Restores the text layout before clearing the box. setText("") then triggers
        // afterTextChanged, which, seeing empty text, shows the same voice-button layout.
        showInputMode();
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
            mInputEdit.setText("");
        }

    }

    /**
     * Marks a message failed only if its id is not blank and the controller still reports it as
     * sending. A message already settled keeps its status.
     */
    private void setMsgStatusFailed(String msgId) {
        if (MyTextUtils.isNotBlank(msgId)) {
            boolean isSending = mAppHelper.getMessageController().isMessageSending(
                    mAppHelper.getUserId(), msgId);

            if (isSending) {
                updateMessageSendStatus(msgId, false);
            }
        }

    }

    /**
     * Empty text is ignored. Otherwise the previous pending id is failed before it is overwritten,
     * so at most one message waits on the speech interface at a time.
     */
    public void resendMessageForXunFei(String msg, String msgId) {
        if (!TextUtils.isEmpty(msg)) {
            setMsgStatusFailed(mSendMsgId);
            setSendMsgId(msgId);
            mVoiceCarChatController.startSpeechText(msg);
        }
    }

    /**
     * Switches to voice mode and hides the soft keyboard, which voice mode does not use.
     */
    @OnClick(R.id.friend_chat_voice_switch_btn)
    public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "HCI_voice");
        showVoiceMode();
        hindKeyboard();
    }

    /**
     * Leaves voice mode for the text layout and opens the soft keyboard in the same order as the
     * other keyboard buttons.
     */
    @OnClick(R.id.keyboard_voice)
    public void setVoiceKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    /**
     * A null carInfo counts as no bound car, so this check never throws.
     */
    private boolean hasBoundCar() {
        return carInfo != null && carInfo.isCarDeviceBound();
    }

    private void showBoundCarDialog() {
        CarPromptUtils.showNoCarDeviceDialog(mActivity, mCid);
    }

    /**
     * Receives a tap from a shortcut page and records statistics. Position, fuel, mileage,
     * condition, traffic report and maintenance require a bound car and otherwise open the
     * no-device dialog. History, violation, insurance and annual inspection are sent without that
     * check. The panel closes after every tap.
     */
    @Override
    public void onItemClick(CaChatBarFragment.CarChatCommondItem commondItem) {
        // Matches on the command code string. Codes 10010009, 10010010 and 20010001 are handled
        // here but are not among the seven items that getCommondList builds.
        switch (commondItem.commond) {
            //车的位置
            case "10010001":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001004");

                StatisticsUtils.onEvent(mActivity, "HCI_car_position");

                if (hasBoundCar()) {
                    /**
                     * 车的位置命令
                     */
                    Message message = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructCarPosition(commondItem.commondText, mCid);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "10010009":
                PeldenoStatsCommonAgent.onEvent(mActivity, "050101");
                if (hasBoundCar()) {
                    /**
                     * 油耗命令
                     */
                    Message message = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructFuel(commondItem.commondText, mCid);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "10010010":
                PeldenoStatsCommonAgent.onEvent(mActivity, "050201");
                if (hasBoundCar()) {
                    /**
                     * 里程命令
                     */
                    Message message = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructMile(commondItem.commondText, mCid);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "10010007":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001005");

                StatisticsUtils.onEvent(mActivity, "HCI_history");
                /**
                 * 历史轨迹命令
                 */
                Message message = new OutgoingMessageFactory(mSenderId,
                        mGroupId, "2").createInstructHistoryTraceList(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message);
                break;
            case "C10030105":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001006");

                StatisticsUtils.onEvent(mActivity, "HCI_car_condition");
                if (hasBoundCar()) {
                    /**
                     * 车况数据命令
                     */
                    Message conditionMessage = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructCarCondition(commondItem.commondText, mCid);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, conditionMessage);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "20010001":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001007");
                StatisticsUtils.onEvent(mActivity, "HCI_violation");
                /**
                 * 违章查询命令
                 */
                Message violationMessage = new OutgoingMessageFactory(mSenderId,
                        mGroupId, "2").createInstructViolationQueries(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, violationMessage);
                break;
            // The traffic report is addressed with carInfo.carId rather than mCid. hasBoundCar has
            // already made sure carInfo is not null.
            case "10010004":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001008");
                StatisticsUtils.onEvent(mActivity, "HCI_report");
                if (hasBoundCar()) {
                    /**
                     * 路况报告指令
                     */
                    Message trafficReportMessage = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructTrafficReportNew(commondItem.commondText, carInfo.carId);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, trafficReportMessage);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "50010002":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001009");
                StatisticsUtils.onEvent(mActivity, "HCI_care");
                if (hasBoundCar()) {
                    /**
                     * 保养指令
                     */
                    Message maintainMessage = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructMaintain(commondItem.commondText, mCid);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, maintainMessage);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "50010003":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001010");
                StatisticsUtils.onEvent(mActivity, "HCI_insurance");
                /**
                 * 保险指令发送
                 */
                Message instructMessage = new OutgoingMessageFactory(mSenderId,
                        mGroupId, "2").createInstructInsurance(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, instructMessage);
                break;
            case "50010001":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001011");
                StatisticsUtils.onEvent(mActivity, "HCI_limited");
                /**
                 * 年检指令发送
                 */
                Message examinedMessage = new OutgoingMessageFactory(mSenderId,
                        mGroupId, "2").createInstructAnnualAudit(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, examinedMessage);
                break;
            default:
                break;
        }
        // Runs for every command, unknown ones and the no-car dialog cases included, so the panel
        // always closes after a tap.
        hidePanle();
    }

    /**
     * Must be called after onCreateView, because it uses mViewPager and mIndicator. The order
     * inside matters: carInfo must load before the display name is read, and the display name must
     * exist before getCommondList builds command texts from it. A group with no car would make
     * carInfo null and getDisplayName throw.
     */
    public void setCommonBarData(String groupId) {
        mGroupId = groupId;
        this.mSenderId = AppHelper.getInstance().getUserId();
        this.carInfo = AppHelper
                .getInstance()
                .getGroupData()
                .getCarInfoInPersonToCarGroup(mSenderId, groupId);
        mCarDisplayName = carInfo.getDisplayName();
        getCommondList();
        setFragmentData(mCommondList);
        // Pages are served through the child fragment manager, so the shortcut fragments belong to
        // this fragment rather than to the activity.
        mPagerAdapter = new MyPagerAdapter(MyFragmentUtils.getChildFragmentManager(this));
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        // One page needs no dot indicator. With the seven built-in commands, mFragmentData holds
        // exactly one page, so the indicator is hidden.
        if (mFragmentData.size() == 1) {
            ViewUtils.gone(mIndicator);
        } else {
            ViewUtils.visible(mIndicator);
        }
    }

    /**
     * Appends seven fixed commands, each with a code, a label, the text sent in the chat (built
     * from mCarDisplayName) and an icon. The loop bound of seven matches cases 0 to 6, so the
     * default branch is never taken.
     */
    private void getCommondList() {
        for (int i = 0; i < 7; i++) {
            CaChatBarFragment.CarChatCommondItem commondItem = new CaChatBarFragment.CarChatCommondItem();
            switch (i) {
                case 0:
                    commondItem.commond = "10010001";
                    commondItem.displayText = getString(R.string.cars_position);
                    commondItem.commondText = MessageStrFactory.getP2carCarPositionMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_car_pos;
                    break;

                case 1:
                    commondItem.commond = "10010007";
                    commondItem.displayText = getString(R.string.msg_type_track);
                    commondItem.commondText = MessageStrFactory.getP2carCarHistoryPositionMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_track;
                    break;

                case 2:
                    commondItem.commond = "C10030105";
                    commondItem.displayText = getString(R.string.car_permission_name_car_status);
                    commondItem.commondText = MessageStrFactory.getP2carCarConditionMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_car_condition;
                    break;

                case 3:
                    commondItem.commond = "10010004";
                    commondItem.displayText = getString(R.string.car_report);
                    commondItem.commondText = MessageStrFactory.getP2carCarConditionMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_car_break_drive_report;
                    break;
                case 4:
                    commondItem.commond = "50010002";
                    commondItem.displayText = getString(R.string.car_maintain);
                    commondItem.commondText = MessageStrFactory.getP2carCarMaintainMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_maintain;
                    break;
                case 5:
                    commondItem.commond = "50010003";
                    commondItem.displayText = getString(R.string.car_insure);
                    commondItem.commondText = MessageStrFactory.getP2carCarInsuranceMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_insurance;
                    break;
                case 6:
                    commondItem.commond = "50010001";
                    commondItem.displayText = getString(R.string.car_exam);
                    commondItem.commondText = MessageStrFactory.getP2carCarExaminedMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_annual_check;
                    break;

                default:
            }
            mCommondList.add(commondItem);
        }
    }

    /**
     * Splits the commands into pages of eight. For example, 7 items give one page of 7, and 10
     * items give pages of 8 and 2. An empty list gives no pages.
     */
    private void setFragmentData(LinkedList<CaChatBarFragment.CarChatCommondItem> gifSrcList) {
        mFragmentData.clear();
        ArrayList<CaChatBarFragment.CarChatCommondItem> list = null;
        for (int i = 0; i < gifSrcList.size(); i++) {
            // A new page starts at indexes 0, 8, 16 and so on. Index 0 always starts one, so list
            // is assigned before its first add.
            if (i % 8 == 0) {
                list = new ArrayList<>();
                mFragmentData.add(list);
            }
            list.add(gifSrcList.get(i));
        }
    }

    /**
     * Serves one CaChatBarFragment for each page of mFragmentData.
     */
    private final class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return CaChatBarFragment.newInstance(mFragmentData.get(position));
        }

        /**
         * FragmentPagerAdapter reuses fragments it finds by tag and calls getItem only when none
         * exists, so the callback is reattached here to cover both new and restored pages.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object instanceof CaChatBarFragment) {
                ((CaChatBarFragment) object).addCallBack(CarChatInputFragment.this);
            }
            return object;
        }

        /**
         * Reads the live size of mFragmentData, so the page count follows whatever setFragmentData
         * last built.
         */
        @Override
        public int getCount() {
            return mFragmentData.size();
        }
    }
}
