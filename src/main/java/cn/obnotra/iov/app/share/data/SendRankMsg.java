package cn.obnotra.iov.app.share.data;

import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Tools;
import cn.cstonline.peldeno3.R;

/**
 * A car's rank page (rankType "0" the overview, "1" to "5" one rank), as the server offers it for
 * sharing (shareId, shareUrl); the page was captured as the quote picture before the panel opened.
 */
public class SendRankMsg extends BaseSendMessage {

    public SendRankMsg(String carId, String shareId, String shareUrl, String rankType) {
        super(AppHelper.getInstance().getString(R.string.rank_share_msg_title),
                AppHelper.getInstance().getString(R.string.rank_share_msg_content, Tools.getCarDisplayNameById(carId)),
                shareUrl, null, ShareUtils.ShareType.RANK);
        mQuoteKind = "rank";
        mQuoteCaptured = true;
    }
}
