/*
 * Replaces how the inherited emoji panel sends a picked emoji. Instead of using the base sending
 * path, it builds an outgoing text message whose body is the emoji's code. The message carries the
 * sender id and sender type given here and the group id and type kept by the base class. It is
 * handed to the application's public-helper message controller together with the listener passed
 * in.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * The emoji panel of a public-account helper chat: the emoji is sent through the helper.
 */
public class PublicHelperChatExpression extends ChatExpression {

    private final String mSenderId;
    private final String mSenderType;
    /**
     * Passed to the helper controller's sendMessage with every emoji sent from this panel.
     */
    private final SendPublicHelperMessageListener mListener;

    public PublicHelperChatExpression(Activity activity, String groupId, String groupType, EditText inputEdit,
                                      ViewPager viewPager, CirclePageIndicator indicator,
                                      PeldenoEmotionData emotionData, LinearLayout expLayout,
                                      LinearLayout expChooseLayout, FragmentManager fragmentManager,
                                      String senderId, String senderType, SendPublicHelperMessageListener listener) {
        super(activity, groupId, groupType, inputEdit, viewPager, indicator, emotionData, expLayout, expChooseLayout,
                fragmentManager);
        mSenderId = senderId;
        mSenderType = senderType;
        mListener = listener;
    }

    @Override
    protected void sendExpression(PeldenoEmotionData.EmotionItem item) {
        // Factory arguments run sender id, group id, group type, sender type; the emoji travels as
        // its code in a plain text message.
        Message message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType, mSenderType)
                .createTextMessage(item.code);
        AppHelper.getInstance().getPublicHelperMessageController().sendMessage(message, mListener);
    }
}
