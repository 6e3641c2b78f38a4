package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.PkInfo;
import cn.obnotra.iov.app.chat.PkRankHandler;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.cstonline.peldeno3.R;

/**
 * Received-instruct row of a car's PK result. Tapping it opens the PK detail page; its "pk" button
 * lets the user take part, challenging the winner's car.
 */
public class VHForPkResultReceiveInstruct extends VHForBaseReceiveInstruct {

    public static final String BUTTON_TYPE_PK = "pk";

    public VHForPkResultReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
    }

    @Override
    public void bindData(final Message bean, boolean shouldDisplayTime) {
        super.bindData(bean, shouldDisplayTime);
        final MessageBody.CntCarReceivePkResult pkCnt = MessageBody.CntCarReceivePkResult.parse(
                MessageBody.parseReceivedInstruct(bean.msgBody).cntString);
        // A PK without both cars (no opponent found) has no detail to open.
        if (pkCnt != null && MyObjectUtils.isAllNotNull(pkCnt, pkCnt.champion, pkCnt.defier)) {
            itemView.findViewById(R.id.instruct_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.chat().startPkDetail(mContext, bean.senderId, pkCnt, null, null,
                            ((BaseActivity) mContext).getPageInfo());
                }
            });
        }
    }

    @Override
    protected boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct base,
                                            MessageBody.CommonButton buttonBase) {
        MessageBody.CntCarReceivePkResult pkCnt = MessageBody.CntCarReceivePkResult.parse(base.cntString);
        if (!BUTTON_TYPE_PK.equals(buttonBase.type) || pkCnt == null
                || !MyObjectUtils.isAllNotNull(pkCnt, pkCnt.champion, pkCnt.defier)) {
            return false;
        }
        // The winner is the challenger when it won (1), else the champion.
        MessageBody.CntCarReceivePkResult.Actor winner = pkCnt.winner == 1 ? pkCnt.defier : pkCnt.champion;
        PkInfo info = new PkInfo();
        info.groupId = bean.groupId;
        info.type = pkCnt.type;
        info.winnerCid = winner.cid;
        info.winnerCarName = winner.carname;
        PkRankHandler.getInstance(mContext).takePartInPk(info);
        return true;
    }
}
