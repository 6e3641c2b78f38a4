/*
 * Shows a received fuel-ranking instruct message by inflating a small view into the base holder's
 * content container and showing the friend ranking value with two decimals. The text size depends
 * on the formatted string's length, and a missing or negative value shows the no-data string
 * instead. Tapping opens the ranking share detail and a long press shows the chat message dialog.
 * Instruct buttons are ignored, since onInstructButtonClick always returns false.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;

public class VHForRankDetailFuelReceiveInstruct extends VHForBaseReceiveInstruct {
    /**
     * Always two decimals with no grouping: 7.5 becomes "7.50" and 123.4 becomes "123.40".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");
    private TextView mRankData;
    private View mChildView;

    public VHForRankDetailFuelReceiveInstruct(View itemView, Context context,
                                              String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        ViewGroup contentContainer = (ViewGroup) itemView.findViewById(R.id.content_container);
        // Inflated with no root, so it gets default layout params when added to the container.
        mChildView = LayoutInflater.from(context).inflate(R.layout.chat_received_instruct_view_rank_fuel, null);
        if (mChildView != null) {
            mRankData = (TextView) mChildView.findViewById(R.id.fuel_rank_data);
            contentContainer.addView(mChildView);
        }
    }

    @Override
    public void bindData(final Message bean, boolean shouldDisplayTime) {
        // The base class handles the shared instruct parts before the rank view is filled in.
        super.bindData(bean, shouldDisplayTime);
        // The ranking payload is read from the instruct's inner cntString, not the raw message
        // body.
        MessageBody.ReceivedInstruct base = MessageBody.parseReceivedInstruct(bean.msgBody);
        final MessageBody.CntCarReceiveRankDetailShare rankCnt = MessageBody.CntCarReceiveRankDetailShare.parse(base.cntString);
        mChildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildViewClick(rankCnt);
            }
        });
        mChildView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return true;
            }
        });

        // A missing rank part or a negative value means no data and shows the placeholder text
        // at the default 15sp.
        double data = rankCnt != null && rankCnt.rank != null
                && rankCnt.rank.friend != null && rankCnt.rank.friend.values != null
                ? rankCnt.rank.friend.values.value1 : -1;
        if (data >= 0) {
            dynamicControlTextStyle(mRankData, mDecimalFormat.format(data));
        } else {
            mRankData.setText(mContext.getString(R.string.view_noData));
            mRankData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /**
     * Returns false for every button without acting on it.
     */
    @Override
    protected boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct base,
                                            MessageBody.CommonButton buttonBase) {
        return false;
    }

    private void onChildViewClick(MessageBody.CntCarReceiveRankDetailShare receiveRank) {
        // Casts mContext to BaseActivity for page info, so the holder must have been built with
        // one.
        ActivityNav.chat().startRankDetailShare(mContext, receiveRank.cid, receiveRank.type, receiveRank.id, receiveRank.url, receiveRank.rank, ((BaseActivity) mContext).getPageInfo());
    }

    /**
     * Text size steps down as the string grows: "7.50" (4) gives 26sp, "12.30" (5) gives 20sp,
     * "123.40" (6) gives 16sp, and any other length, such as "1234.50", stays at 15sp.
     */
    private void dynamicControlTextStyle(TextView view, String fuel) {
        if (view == null || fuel == null) {
            return;
        }
        view.setText(fuel);
        float sp = 15;
        switch (fuel.length()) {
            case 6:
                sp = 16;
                break;
            case 4:
                sp = 26;
                break;
            case 5:
                sp = 20;
                break;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
