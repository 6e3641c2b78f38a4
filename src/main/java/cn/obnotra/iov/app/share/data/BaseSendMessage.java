package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Something shared through the share panel: a title, a text, the page it points at and a picture.
 * Each channel sends these; a subclass overrides the channels it shares differently. It travels to
 * the chat picker in an intent, so it holds only serializable data.
 */
public abstract class BaseSendMessage implements Serializable {

    protected String mTitle;
    protected String mContent;
    protected String mUrl;
    protected String mPicUrl;
    protected ShareUtils.ShareType mShareType;
    /** The kind of page a topic quote of this points at. */
    protected String mQuoteKind = "link";
    /** The page was captured (ImageUtils' quote picture) before the panel opened; a topic quotes that picture. */
    protected boolean mQuoteCaptured;

    protected BaseSendMessage() {
    }

    protected BaseSendMessage(String title, String content, String url, String picUrl, ShareUtils.ShareType type) {
        mTitle = title;
        mContent = content;
        mUrl = url;
        mPicUrl = picUrl;
        mShareType = type;
    }

    /** Sends to the chat groupId of type groupType ("1" a friend, "6" a circle); false when it cannot be saved. */
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        return sendText(groupId, groupType, getMessageText());
    }

    /** The text of the chat message: title, text and link, each on its own line. */
    protected String getMessageText() {
        return joinLines(mTitle, mContent, mUrl);
    }

    /** The parts that are not empty, each on its own line. */
    private static String joinLines(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String s : parts) {
            if (MyTextUtils.isNotEmpty(s)) {
                sb.append(sb.length() > 0 ? "\n" : "").append(s);
            }
        }
        return sb.toString();
    }

    protected static boolean sendText(String groupId, String groupType, String text) {
        AppHelper appHelper = AppHelper.getInstance();
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), groupId, groupType).createTextMessage(text);
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }

    public void shareBySMS(Context context) {
        ShareUtils.shareBySMS(context, joinLines(mContent, mUrl));
    }

    public void shareByWeiXin(Context context, boolean isCircle) {
        ShareUtils.shareToWeiXin(context, mTitle, mContent, mUrl, isCircle, mShareType);
    }

    /** Publishes a topic quoting the page. */
    public void shareByFind(Context context) {
        CommentQuoteData quoteData = new CommentQuoteData();
        quoteData.type = "view";
        quoteData.des = MyTextUtils.isEmpty(mContent) ? mTitle : mContent;
        quoteData.img = mQuoteCaptured ? ImageUtils.getQuoteImageTempFilePath(context) : mPicUrl;
        quoteData.data.type = mQuoteKind;
        quoteData.data.url = mUrl;
        ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, quoteData,
                ((BaseActivity) context).getPageInfo());
    }

    public void shareByQQ(Context context) {
        String path = ShareUtils.getSharePicturePath(context, mShareType);
        if (MyTextUtils.isNotEmpty(path)) {
            ShareUtils.shareByQQ((Activity) context, mTitle, mContent, mUrl, path);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    public void shareByQzone(Context context) {
        String path = ShareUtils.getSharePicturePath(context, mShareType);
        if (MyTextUtils.isNotEmpty(path)) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(path);
            ShareUtils.shareByQzone((Activity) context, mTitle, mContent, mUrl, list);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    public void shareByWeibo(Context context) {
        ShareUtils.shareToWeibo((Activity) context, mUrl, mContent, mShareType);
    }

    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mUrl);
    }
}
