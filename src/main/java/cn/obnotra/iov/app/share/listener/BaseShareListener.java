/*
 * Routes a share-panel choice to the matching shareBy method of the held message, after logging a
 * statistics event. share is the entry point; the shareTo methods can also be called directly, and
 * then no event is logged. Subclasses only supply the message type and the tag.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.StatisticsUtils;

/**
 * Hands a channel chosen on the share panel to the message shared; each channel is counted under
 * the listener's statistics tag.
 */
public abstract class BaseShareListener {

    protected final Activity mActivity;
    protected final BaseSendMessage mMessage;
    private final String mStatsTag;

    protected BaseShareListener(Activity activity, BaseSendMessage message, String statsTag) {
        mActivity = activity;
        mMessage = message;
        mStatsTag = statsTag;
    }

    /** platform is one of ShareUtils.PLATFORM_*. */
    public void share(int platform) {
        // The event name is the tag, an underscore and the platform number, e.g. share_app with
        // platform 2 gives share_app_2; it is logged before dispatch, so unmatched values are
        // counted too.
        StatisticsUtils.onEvent(mActivity, mStatsTag + "_" + platform);
        switch (platform) {
            case ShareUtils.PLATFORM_MESSAGE:
                shareToMessage();
                break;
            case ShareUtils.PLATFORM_FIND:
                shareToFind();
                break;
            case ShareUtils.PLATFORM_WEIXIN:
                shareToWeiXin();
                break;
            case ShareUtils.PLATFORM_WEIXIN_CIRCLE:
                shareToFriendCircle();
                break;
            case ShareUtils.PLATFORM_QQ:
                shareToQQ();
                break;
            case ShareUtils.PLATFORM_QZONE:
                shareToQzone();
                break;
            case ShareUtils.PLATFORM_WEIBO:
                shareToWeibo();
                break;
            case ShareUtils.PLATFORM_SMS:
                shareToSMS();
                break;
            // Any value not listed above, including unknown ones, falls through to shareToCopy.
            default:
                shareToCopy();
                break;
        }
    }

    /** Opens the chat picker, which sends the message to the chats chosen there. */
    public void shareToMessage() {
        // Page info is passed only when the activity is a BaseActivity; otherwise null goes.
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, mMessage, true,
                mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).getPageInfo() : null);
    }

    public void shareToFind() {
        mMessage.shareByFind(mActivity);
    }

    /**
     * WeiXin chat and its friend circle share one message method, told apart by the isCircle flag.
     */
    public void shareToWeiXin() {
        mMessage.shareByWeiXin(mActivity, false);
    }

    public void shareToFriendCircle() {
        mMessage.shareByWeiXin(mActivity, true);
    }

    public void shareToQQ() {
        mMessage.shareByQQ(mActivity);
    }

    public void shareToQzone() {
        mMessage.shareByQzone(mActivity);
    }

    public void shareToWeibo() {
        mMessage.shareByWeibo(mActivity);
    }

    public void shareToSMS() {
        mMessage.shareBySMS(mActivity);
    }

    public void shareToCopy() {
        mMessage.shareByCopy(mActivity);
    }
}
