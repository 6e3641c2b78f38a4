package cn.obnotra.iov.app.share.data;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Tools;
import cn.cstonline.peldeno3.R;

/**
 * A car's rank page (rankType "0" the overview, "1" to "5" one rank), as the server offers it for
 * sharing (shareId, shareUrl); the page was captured as the quote picture before the panel opened.
 * Into a chat it goes as a ranking card.
 */
public class SendRankMsg extends BaseSendMessage {
    private String mCarId;
    private String mShareId;
    private String mRankType;

    public SendRankMsg(String carId, String shareId, String shareUrl, String rankType) {
        super(AppHelper.getInstance().getString(R.string.rank_share_msg_title),
                AppHelper.getInstance().getString(R.string.rank_share_msg_content, Tools.getCarDisplayNameById(carId)),
                shareUrl, null, ShareUtils.ShareType.RANK);
        mCarId = carId;
        mShareId = shareId;
        mRankType = rankType;
        mQuoteKind = "rank";
        mQuoteCaptured = true;
    }

    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        AppHelper appHelper = AppHelper.getInstance();
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), groupId, groupType).createInstructRankShare(
                mContent, mCarId, Integer.parseInt(mRankType), mShareId, mUrl);
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }
}
