/*
 * Completes the generic command row: after super.bindData, a tap on the text opens a viewer chosen
 * by the body's code, and a "map" button opens the map. Each card code parses cnt with its own
 * parser, and a viewer opens only when the fields it needs are present. showMap serves both the
 * map button and the position card, and its result tells the base class whether the button was
 * handled.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.cstonline.peldeno3.R;

import org.json.JSONObject;

/**
 * Any other command answer or shared card. A "map" button, or a tap on a shared position, shows
 * the position in its cnt (lat, lng; a car's when it has cid). A tap on a card opens what it
 * holds, as the rank rows open theirs: a condition check, a drive report (the car's answer or a
 * shared one), a shared ranking.
 */
public class VHForReceiveInstruct extends VHForBaseReceiveInstruct {

    public static final String BUTTON_TYPE_MAP = "map";

    public VHForReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
    }

    @Override
    public void bindData(final Message bean, boolean shouldDisplayTime) {
        super.bindData(bean, shouldDisplayTime);
        // The body is parsed again here, separately from the base class, and captured for the
        // click listener.
        final MessageBody.ReceivedInstruct base = MessageBody.parseReceivedInstruct(bean.msgBody);
        itemView.findViewById(R.id.instruct_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick(bean, base);
            }
        });
    }

    @Override
    protected boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct base,
                                            MessageBody.CommonButton buttonBase) {
        // A map button whose cnt cannot be shown returns false, so the base class falls back to
        // its default handling.
        return BUTTON_TYPE_MAP.equals(buttonBase.type) && showMap(bean, base);
    }

    private boolean showMap(Message bean, MessageBody.ReceivedInstruct base) {
        if (base.cntString == null) {
            return false;
        }
        try {
            JSONObject cnt = new JSONObject(base.cntString);
            // optString with a null fallback yields null when cid is absent, which selects a
            // device position instead of a car's.
            String cid = cnt.optString("cid", null);
            int type = cid == null ? MapLocationActivity.LOCATION_TYPE_DEVICE : MapLocationActivity.LOCATION_TYPE_CAR;
            // The title is the address in cnt, or the sender's nickname when cnt has no address.
            String name = cnt.optString("address", bean.senderNickname);
            // getDouble throws when lat or lng is missing or not numeric. That lands in the catch,
            // which returns false.
            ActivityNav.chat().startMapLocation(mContext, name, cnt.getDouble("lat"), cnt.getDouble("lng"), type, cid,
                    mContext instanceof BaseActivity ? ((BaseActivity) mContext).getPageInfo() : null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A card without what its viewer reads (an answer the car could not give) opens nothing. */
    private void onCardClick(Message bean, MessageBody.ReceivedInstruct base) {
        // A null code becomes empty, so the comparisons and startsWith below match nothing instead
        // of throwing.
        String code = base.code == null ? "" : base.code;
        PageInfo pageInfo = ((BaseActivity) mContext).getPageInfo();
        if (OutgoingMessageFactory.CODE_PERSON_POSITION.equals(code)) {
            showMap(bean, base);
        } else if (OutgoingMessageFactory.CODE_CAR_CONDITION.equals(code)) {
            MessageBody.ReceivedCntCarCondition condition = MessageBody.ReceivedCntCarCondition.parse(base.cntString);
            if (condition != null && condition.check != null) {
                // Opens only when check is present. This call needs mContext to be an Activity.
                ActivityNav.car().startCarConditionSnapshot((Activity) mContext, condition.cid, condition.check,
                        condition.detail, condition.time, pageInfo);
            }
        } else if (OutgoingMessageFactory.CODE_CAR_REPORT.equals(code)
                || OutgoingMessageFactory.CODE_DRIVE_REPORT_SHARE.equals(code)) {
            MessageBody.ReceivedCntDriveReport report = MessageBody.ReceivedCntDriveReport.parse(base.cntString);
            // A report opens only when both its yesterday and lastmonth sections are present.
            if (report != null && report.yesterday != null && report.lastmonth != null) {
                ActivityNav.car().startReportSnapshot(mContext, report.cid, bean.groupType, report, pageInfo);
            }
        } else if (code.startsWith(OutgoingMessageFactory.CODE_RANK_SHARE)) {
            onRankClick(bean, base.cntString, pageInfo);
        }
    }

    /** One measure's boards as shared, or (type 0) the whole ranking of the sharer's car. */
    private void onRankClick(Message bean, String cntString, PageInfo pageInfo) {
        MessageBody.CntCarReceiveRankDetailShare rank = MessageBody.CntCarReceiveRankDetailShare.parse(cntString);
        if (rank == null) {
            return;
        }
        // A non-zero type opens that measure's shared board from the parsed fields.
        if (rank.type != 0) {
            ActivityNav.chat().startRankDetailShare(mContext, rank.cid, rank.type, rank.id, rank.url, rank.rank, pageInfo);
            return;
        }
        try {
            // For type 0, the raw cnt JSON is read again and its "rank" object is mapped to
            // RankingResult. A missing or malformed object throws, and the tap then opens nothing.
            GetUserRankingTask.ResJO.RankingResult ranking = MyJsonUtils.jsonToBean(
                    new JSONObject(cntString).getJSONObject("rank").toString(), GetUserRankingTask.ResJO.RankingResult.class);
            ActivityNav.chat().startRankingShare(mContext, rank.cid, bean.senderId, rank.id, rank.url, ranking, pageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
