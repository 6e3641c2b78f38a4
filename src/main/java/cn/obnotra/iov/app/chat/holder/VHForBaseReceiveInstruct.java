/*
 * Binds the shared parts of a received command row: the section time, the sender avatar with a car
 * or person picture set first, the name, the parsed text and one inflated button per entry of the
 * body's button list. Each button click goes first to the subclass through onInstructButtonClick,
 * and onDefaultButtonClick runs only when that returns false. VHForReceiveInstruct and
 * VHForPkResultReceiveInstruct call super.bindData first and then attach their own listeners to
 * the same text view.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ChatAdapterHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * A command answer or card from a car or a person: sender, text and buttons; subclasses add
 * their own view to content_container and handle their buttons. A button of type "url" opens
 * its param; other types a subclass does not handle ask the user to update the app.
 */
public abstract class VHForBaseReceiveInstruct extends VHForBase {

    public static final String BUTTON_TYPE_URL = "url";

    protected final Context mContext;
    /**
     * The identity that each message's sender is compared against. A match hides the sender's
     * name.
     */
    protected final String mSenderId;
    protected final String mSenderType;
    private final TextView mTime;
    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mText;
    private final LinearLayout mButtons;

    public VHForBaseReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView);
        mContext = context;
        mSenderId = senderId;
        mSenderType = senderType;
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mAvatar = (ImageView) itemView.findViewById(R.id.chat_avatar);
        mName = (TextView) itemView.findViewById(R.id.chat_name);
        mText = (TextView) itemView.findViewById(R.id.instruct_txt);
        mButtons = (LinearLayout) itemView.findViewById(R.id.instruct_btn_layout);
    }

    @Override
    public void bindData(final Message bean, boolean shouldDisplayTime) {
        if (shouldDisplayTime) {
            ViewUtils.visible(mTime);
            mTime.setText(TimeUtils.getChatDisplayTime(bean.msgSendTime));
        } else {
            ViewUtils.gone(mTime);
        }
        // The default picture is set before the avatar load so that it shows until, or unless, the
        // loaded avatar replaces it. Sender type "2" gets the car icon and every other type the
        // person icon.
        mAvatar.setImageResource("2".equals(bean.senderType) ? R.drawable.icon_def_avatar_car
                : R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(bean.senderAvatarPath, mAvatar);
        mName.setText(bean.senderNickname == null ? "" : bean.senderNickname);
        // The name shows only outside group type "2" and only when ChatAdapterHelper.isSameSender
        // finds the sender differs from mSenderId and mSenderType.
        ViewUtils.setVisible(mName, !"2".equals(bean.groupType)
                && !ChatAdapterHelper.isSameSender(mSenderId, mSenderType, bean.senderId, bean.senderType));
        final MessageBody.ReceivedInstruct base = MessageBody.parseReceivedInstruct(bean.msgBody);
        // A null txt becomes empty text. isNotBlank then hides the view for null, empty or
        // whitespace-only text.
        mText.setText(base.txt == null ? "" : base.txt);
        ViewUtils.setVisible(mText, MyTextUtils.isNotBlank(base.txt));
        mText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return true;
            }
        });
        // Holders are recycled, so the buttons of the previously bound message must be removed
        // before this message's are added.
        mButtons.removeAllViews();
        if (base.btns != null) {
            for (final MessageBody.CommonButton button : base.btns) {
                // Null entries are skipped, so the button row can end up empty even when btns is
                // not.
                if (button == null) {
                    continue;
                }
                TextView buttonView = (TextView) LayoutInflater.from(mContext)
                        .inflate(R.layout.chat_instruct_button, mButtons, false);
                buttonView.setText(button.title);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The subclass gets the first say. A false return falls back to the url or
                        // update-prompt handling.
                        if (!onInstructButtonClick(bean, base, button)) {
                            onDefaultButtonClick(button);
                        }
                    }
                });
                mButtons.addView(buttonView);
            }
        }
        // The button row is hidden when no button was added.
        ViewUtils.setVisible(mButtons, mButtons.getChildCount() > 0);
    }

    private void onDefaultButtonClick(MessageBody.CommonButton button) {
        // Only a "url" button with a non-blank param opens a page. Every other case, including a
        // url button with a blank param, shows the prompt to update for an unsupported function.
        if (BUTTON_TYPE_URL.equals(button.type) && MyTextUtils.isNotBlank(button.param)) {
            PeldenoDataUtils.openUrl(mContext, button.param, "jump_mode_normal");
        } else {
            CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mContext);
        }
    }

    /** True when the button was handled here. */
    protected abstract boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct base,
                                                     MessageBody.CommonButton buttonBase);
}
