/*
 * Binds one chat bubble row for either side, chosen by mIsSend at construction. It shows the time
 * header, the avatar and name, then exactly one content view picked by msgType: "2" is voice, "3"
 * is picture, and anything else is text, with "4" read as a command body. A long press on the
 * content opens the dialog, and sent rows also show a sending or failed indicator. Voice taps do
 * not play directly; they post VoicePlayStop, VoicePlayStart or VoicePlayRestart on the global
 * event bus. A tap on the failed icon resends through the message controller, or posts a
 * MessageResendForXunFeiEvent for XunFei-marked messages.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.FunctionParser;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.controller.MessageController;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageResendForXunFeiEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * A text, voice or picture bubble, or the text of a command I sent, with the sender's avatar
 * and name and, for my messages, the send state (tap a failed one to send it again).
 */
public class VHForChatBubble extends VHForBase {

    private final Context mContext;
    /**
     * True for rows of messages the current user sent. It decides whose profile is shown, whether
     * the send state appears, and whether the voice selected mark can apply.
     */
    private final boolean mIsSend;
    private final TextView mTime;
    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mText;
    private final LinearLayout mVoiceLayout;
    private final TextView mVoiceLen;
    private final ImageView mImage;
    private final ProgressBar mSending;
    private final ImageView mFailed;

    public VHForChatBubble(View itemView, Context context, boolean isSend) {
        super(itemView);
        mContext = context;
        mIsSend = isSend;
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mAvatar = (ImageView) itemView.findViewById(R.id.chat_avatar);
        mName = (TextView) itemView.findViewById(R.id.chat_name);
        mText = (TextView) itemView.findViewById(R.id.chat_text);
        mVoiceLayout = (LinearLayout) itemView.findViewById(R.id.chat_voice_layout);
        mVoiceLen = (TextView) itemView.findViewById(R.id.chat_voice_len);
        mImage = (ImageView) itemView.findViewById(R.id.chat_image);
        mSending = (ProgressBar) itemView.findViewById(R.id.chat_status_sending);
        mFailed = (ImageView) itemView.findViewById(R.id.chat_status_failed);
    }

    @Override
    public void bindData(final Message bean, boolean shouldDisplayTime) {
        if (shouldDisplayTime) {
            ViewUtils.visible(mTime);
            mTime.setText(TimeUtils.getChatDisplayTime(bean.msgSendTime));
        } else {
            ViewUtils.gone(mTime);
        }
        bindSender(bean);
        // All three content views are hidden first because a recycled holder may still show the
        // view of another message type.
        ViewUtils.gone(mText, mVoiceLayout, mImage);
        View content;
        if ("2".equals(bean.msgType)) {
            content = mVoiceLayout;
            MessageBody.Image body = MessageBody.Image.parse(bean.msgBody);
            // A voice body is read with the Image parser. A missing body or cnt gives a length of
            // 0 in the label.
            int len = body == null || body.cnt == null ? 0 : body.cnt.len;
            boolean playing = isPlaying(bean);
            // While this message is playing, the label switches to the playing string. Both
            // strings receive len as their format argument.
            mVoiceLen.setText(mContext.getString(playing ? R.string.chat_voice_playing : R.string.chat_voice_len, len));
            // Selected is set only for received voices with read status "10", the same case
            // onVoiceClick answers with VoicePlayStart.
            mVoiceLayout.setSelected(!mIsSend && "10".equals(bean.msgReadStatus));
            mVoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVoiceClick(bean);
                }
            });
        } else if ("3".equals(bean.msgType)) {
            content = mImage;
            // Cancels any load still running for the message previously bound to this recycled
            // ImageView before a new one starts.
            ImageLoaderHelper.cancelDisplayTask(mImage);
            // The local file is loaded for sent pictures and for received ones with extra status
            // "10". Other received pictures show the placeholder.
            if ("10".equals(bean.msgExtraStatus) || mIsSend) {
                ImageLoaderHelper.displayImage("file://" + bean.msgExtraLocalUri, mImage, ImageLoaderHelper.OPTIONS_NEW_CARD);
            } else {
                mImage.setImageResource(R.drawable.img_def_rectangle);
            }
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the photo viewer with ChatType.GROUP, this message's group id and its
                    // message id.
                    ActivityNav.chat().startViewChatPhotos(mContext, ChatType.GROUP, bean.groupId, bean.msgId);
                }
            });
        } else {
            content = mText;
            // Command messages (type "4") keep their text in the received-instruct body; all other
            // types use the text body.
            String txt = "4".equals(bean.msgType) ? MessageBody.parseReceivedInstruct(bean.msgBody).txt
                    : MessageBody.parseTextMsgBody(bean.msgBody).txt;
            // FunctionParser is created on first use from this context.
            if (FunctionParser.getInstance() == null) {
                FunctionParser.init(mContext);
            }
            // A null txt is passed as empty text before strToPicture converts it for display.
            mText.setText(FunctionParser.getInstance().strToPicture(txt == null ? "" : txt));
            // The text bubble has no tap action, only the long press set below.
            mText.setOnClickListener(null);
        }
        ViewUtils.visible(content);
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return true;
            }
        });
        bindStatus(bean);
    }

    private void bindSender(Message bean) {
        String avatar;
        String name;
        if (mIsSend) {
            // For my own messages the profile comes from the stored user info for the current user
            // id. A missing entry leaves both avatar and name null.
            UserInfo me = AppHelper.getInstance().getUserInfoData().getMyInfo(AppHelper.getInstance().getUserId());
            avatar = me == null ? null : me.avatarPath;
            name = me == null ? null : me.nickname;
        } else {
            avatar = bean.senderAvatarPath;
            name = bean.senderNickname;
        }
        // The same car-or-person placeholder rule as received rows, applied before the avatar
        // load.
        if ("2".equals(bean.senderType)) {
            mAvatar.setImageResource(R.drawable.icon_def_avatar_car);
        } else {
            mAvatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        }
        ImageLoaderHelper.displayAvatar(avatar, mAvatar);
        mName.setText(name == null ? "" : name);
        // Names appear only on received messages outside group type "2".
        ViewUtils.setVisible(mName, !mIsSend && !"2".equals(bean.groupType));
    }

    private void bindStatus(final Message bean) {
        // Status "3" shows the spinner and "-1" shows the failed icon, and only on sent rows. The
        // failed listener is set on every bind, but the icon is visible only when failed.
        boolean sending = mIsSend && "3".equals(bean.msgSendStatus);
        boolean failed = mIsSend && "-1".equals(bean.msgSendStatus);
        ViewUtils.setVisible(mSending, sending);
        ViewUtils.setVisible(mFailed, failed);
        mFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend(bean);
            }
        });
    }

    private void resend(Message bean) {
        AppHelper appHelper = AppHelper.getInstance();
        // A XunFei-marked message is first set to status "3", so the spinner shows, and its text
        // is posted for a new send. Any other message goes to resendMessage.
        if (MessageController.LOCAL_STATUS_XUN_FEI.equals(bean.msgLocalStatus)) {
            appHelper.getMessageController().updateMessageSendStatus(appHelper.getUserId(), bean.msgId, "3");
            EventBusManager.global().post(new MessageResendForXunFeiEvent(
                    MessageBody.parseTextMsgBody(bean.msgBody).txt, bean.msgId));
        } else {
            appHelper.getMessageController().resendMessage(appHelper.getUserId(), bean.msgId);
        }
    }

    private static boolean isPlaying(Message bean) {
        // Both the music player and the call player are checked, so a voice playing on either one
        // counts as playing.
        int id = (int) bean.getId();
        return VoicePlayUtils.getInstanceForMusic().getPlayingVoiceId() == id
                || VoicePlayUtils.getInstanceForCall().getPlayingVoiceId() == id;
    }

    private void onVoiceClick(Message bean) {
        // A tap while playing stops playback. A received voice with read status "10" starts, and
        // any other voice restarts.
        if (isPlaying(bean)) {
            EventBusManager.global().post(new VoicePlayStop());
        } else if (!mIsSend && "10".equals(bean.msgReadStatus)) {
            EventBusManager.global().post(new VoicePlayStart(bean.msgId));
        } else {
            EventBusManager.global().post(new VoicePlayRestart(bean.msgId));
        }
    }
}
