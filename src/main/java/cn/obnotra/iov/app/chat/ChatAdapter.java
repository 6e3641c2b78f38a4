/*
 * A RecyclerView adapter over a caller-owned list of Message; the caller must notify the adapter
 * after changing that list. getItemViewType picks one of eight row types from the message type,
 * its source, its sender and, for instructions, its code. onCreateViewHolder builds the matching
 * holder and layout, and onBindViewHolder hands the holder the message plus whether to show a time
 * line. The sender id and type passed in decide which messages count as mine. They are also given
 * to every holder of received instructions.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.chat.holder.VHForBase;
import cn.obnotra.iov.app.chat.holder.VHForChatBubble;
import cn.obnotra.iov.app.chat.holder.VHForDividing;
import cn.obnotra.iov.app.chat.holder.VHForNewsCard;
import cn.obnotra.iov.app.chat.holder.VHForPkResultReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailFuelReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailMilleageReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForReceiveInstruct;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The rows of a chat: my bubbles on one side, the others' on the other, command answers and
 * cards, and the unread divider. A time line starts a row more than 5 minutes after the one
 * before it.
 */
public class ChatAdapter extends RecyclerView.Adapter<VHForBase> {

    /** Codes of shared ranking cards. */
    public static final String CODE_RANK_FUEL_SHARE = "10020141";
    public static final String CODE_RANK_MILEAGE_SHARE = "10020142";

    /**
     * These ids exist only inside this adapter. Each one maps to one holder in onCreateViewHolder,
     * so a new type needs a case there too.
     */
    private static final int TYPE_DIVIDING = 0;
    private static final int TYPE_SEND = 1;
    private static final int TYPE_RECEIVE = 2;
    private static final int TYPE_RECEIVE_INSTRUCT = 3;
    private static final int TYPE_RANK_FUEL = 4;
    private static final int TYPE_RANK_MILEAGE = 5;
    private static final int TYPE_NEWS_CARD = 6;
    private static final int TYPE_PK_RESULT = 7;

    /**
     * This gap is compared with differences of msgSendTime, so those times are treated as seconds.
     */
    private static final long TIME_SECTION_SECONDS = 5 * 60;

    private final List<Message> mList;
    private final Context mContext;
    private final String mSenderId;
    private final String mSenderType;

    public ChatAdapter(List<Message> list, Context context, String senderId, String senderType) {
        mList = list;
        mContext = context;
        mSenderId = senderId;
        mSenderType = senderType;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = mList.get(position);
        if (OutgoingMessageFactory.MSG_TYPE_DIVIDING.equals(message.msgType)) {
            return TYPE_DIVIDING;
        }
        if (OutgoingMessageFactory.MSG_TYPE_NEWS_CARD.equals(message.msgType)) {
            return TYPE_NEWS_CARD;
        }
        // A message is mine if msgSource is "1" or if both the sender id and the sender type
        // match. The same id with another type is not mine.
        boolean mine = "1".equals(message.msgSource)
                || ChatAdapterHelper.isSameSender(mSenderId, mSenderType, message.senderId, message.senderType);
        if (mine) {
            return TYPE_SEND;
        }
        // Only received instructions reach this check; my own instructions show as send bubbles.
        if (OutgoingMessageFactory.MSG_TYPE_INSTRUCT.equals(message.msgType)) {
            String code = MessageBody.getInstructCode(message.msgBody);
            if (CODE_RANK_FUEL_SHARE.equals(code)) {
                return TYPE_RANK_FUEL;
            } else if (CODE_RANK_MILEAGE_SHARE.equals(code)) {
                return TYPE_RANK_MILEAGE;
            } else if (OutgoingMessageFactory.CODE_CAR_START_PK.equals(code)) {
                // The car answers a PK challenge with its result, under the challenge's code.
                return TYPE_PK_RESULT;
            }
            // Any other code, including a null code, gets the generic instruction holder.
            return TYPE_RECEIVE_INSTRUCT;
        }
        return TYPE_RECEIVE;
    }

    @Override
    public VHForBase onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The default branch covers TYPE_RECEIVE and any unknown type.
        switch (viewType) {
            case TYPE_DIVIDING:
                return new VHForDividing(inflater.inflate(R.layout.chat_item_dividing, parent, false));
            case TYPE_SEND:
                return new VHForChatBubble(inflater.inflate(R.layout.chat_item_send, parent, false), mContext, true);
            case TYPE_NEWS_CARD:
                // The context must be an Activity here, since it is cast for the news card holder.
                return new VHForNewsCard(inflater.inflate(R.layout.chat_item_news_card, parent, false), (Activity) mContext);
            case TYPE_RANK_FUEL:
                // The ranking, PK and generic instruction rows all share one layout and differ
                // only in their holder.
                return new VHForRankDetailFuelReceiveInstruct(inflater.inflate(R.layout.chat_item_receive_instruct,
                        parent, false), mContext, mSenderId, mSenderType);
            case TYPE_RANK_MILEAGE:
                return new VHForRankDetailMilleageReceiveInstruct(inflater.inflate(R.layout.chat_item_receive_instruct,
                        parent, false), mContext, mSenderId, mSenderType);
            case TYPE_PK_RESULT:
                return new VHForPkResultReceiveInstruct(inflater.inflate(R.layout.chat_item_receive_instruct,
                        parent, false), mContext, mSenderId, mSenderType);
            case TYPE_RECEIVE_INSTRUCT:
                return new VHForReceiveInstruct(inflater.inflate(R.layout.chat_item_receive_instruct, parent, false),
                        mContext, mSenderId, mSenderType);
            case TYPE_RECEIVE:
            default:
                return new VHForChatBubble(inflater.inflate(R.layout.chat_item_receive, parent, false), mContext, false);
        }
    }

    @Override
    public void onBindViewHolder(VHForBase holder, int position) {
        holder.bindData(mList.get(position), shouldDisplayTime(position));
    }

    /**
     * The first row always shows the time. For example, rows sent at 1000 and 1301 give a gap of
     * 301, which is more than 300, so the time shows; at 1000 and 1300 the gap is exactly 300, so
     * it does not.
     */
    private boolean shouldDisplayTime(int position) {
        if (position == 0) {
            return true;
        }
        long now = parseTime(mList.get(position).msgSendTime);
        long before = parseTime(mList.get(position - 1).msgSendTime);
        return now - before > TIME_SECTION_SECONDS;
    }

    /**
     * A null or non-numeric time makes parseLong throw; that is caught and gives 0. So a row after
     * an unreadable time shows its time, and a row with an unreadable time never does.
     */
    private static long parseTime(String time) {
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            return 0;
        }
    }
}
