package cn.obnotra.iov.app.share.data;

import android.content.Context;

import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * A car's medal wall as the server offers it for sharing: page, picture, texts (one for SMS).
 */
public class SendMedalWallShareMessage extends BaseSendMessage {

    private final String mSmsContent;

    public SendMedalWallShareMessage(String carId, String url, String smsContent, String title, String picUrl,
                                     String content, String shareId) {
        super(title, content, url, picUrl, ShareUtils.ShareType.MEDAL_WALL);
        mSmsContent = smsContent;
        mQuoteKind = "medal";
    }

    @Override
    public void shareBySMS(Context context) {
        ShareUtils.shareBySMS(context, MyTextUtils.isEmpty(mSmsContent) ? mUrl : mSmsContent + mUrl);
    }
}
