package cn.obnotra.iov.app.share.data;

import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Tools;
import cn.cstonline.peldeno3.R;

/**
 * A PK result of a car (pkType: 1 fuel, 2 mileage, 3 time, 4 speed, 5 comfort) as the server
 * offers it for sharing; the result page was captured as the quote picture before the panel opened.
 */
public class SendPKMsg extends BaseSendMessage {

    public SendPKMsg(String carId, String shareId, String shareUrl, int pkType) {
        super(AppHelper.getInstance().getString(R.string.pk_share_msg_title),
                AppHelper.getInstance().getString(R.string.pk_share_msg_content, Tools.getCarDisplayNameById(carId)),
                shareUrl, null, ShareUtils.ShareType.PK);
        mQuoteKind = "pk_result";
        mQuoteCaptured = true;
    }
}
