/*
 * Shares a driving report for a day, month, year or custom year. The channels are in-app message,
 * SMS, WeChat, QQ, Qzone, Weibo, clipboard copy and the discovery feed. The constructor maps the
 * date type to a ShareUtils.ShareType, and that share type together with mDateType steers picture
 * lookup and date wording. Weibo and feed sharing depend on captureImage saving mCutView into a
 * temporary image file, whose path is then read back from ImageUtils. mShareTime is treated as
 * seconds and turned into milliseconds before any date formatting.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SendDriveReportMsg extends BaseSendMessage {
    private String mShareId;
    private long mShareTime;
    private String mTargetUrl;
    private String mContent;
    private String mSMSContent;
    private String mPicUrl;
    private String mTitle;

    private int mDateType;

    //cid
    private String mCid;

    /**
     * transient keeps the view out of Java serialization. A deserialized instance has no view, and
     * the feed path then reports an error.
     */
    transient private View mCutView;
    ShareUtils.ShareType mShareType;

    /**
     * Date-type codes that select both the share type in the constructor and the date format in
     * getShareTime.
     */
    public static final int DATE_TYPE = 1;
    public static final int MONTH_TYPE = 2;
    public static final int YEAR_TYPE = 3;
    public static final int YEAR_CUSTOM_TYPE = 6;

    public SendDriveReportMsg(int type,String carId,String url,String smscontent,String title,String pic,String content,long time,String id,View cutView){
        // This default remains for any type other than the four codes checked below.
        mShareType = ShareUtils.ShareType.DRIVE_REPORT_DAY;
        this.mShareId = id;
        this.mShareTime = time;
        this.mTargetUrl = url;
        this.mContent = content;
        this.mSMSContent = smscontent;
        this.mPicUrl = pic;
        this.mTitle = title;
        this.mDateType = type;
        this.mCid = carId;

        mCutView = cutView;

        if(type == DATE_TYPE)
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_DAY;
        else if(type == MONTH_TYPE)
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_MONTH;
        else if(type == YEAR_TYPE)
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_YEAR;
        else if(type == YEAR_CUSTOM_TYPE)
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_YEAR_CUSTOM;
    }

    @Override
    public boolean shareByMessage(Context context , String typeName,String type) {
        String mCarDisplayName = Tools.getCarDisplayNameById(mCid);
        String sendText  = "";
        // Message type "6" takes one text resource and every other type takes another. Both are
        // filled with the car's display name and the formatted date.
        if("6".equals(type)){
            sendText = AppHelper.getInstance().getString(R.string.p2p_report_your_message_in_group
                    ,mCarDisplayName, getShareTime(mDateType));
        }
        else {
            sendText =  AppHelper.getInstance().getString(R.string.p2p_report_my_message_in_friend
                    ,mCarDisplayName, getShareTime(mDateType));
        }
        // A custom-year report overrides the text chosen above, whatever the message type.
        if(mShareType == ShareUtils.ShareType.DRIVE_REPORT_YEAR_CUSTOM){
            sendText =  AppHelper.getInstance().getString(R.string.p2p_report_year_message_in_friend
                    ,mCarDisplayName, getShareTime(mDateType));
        }
        AppHelper appHelper = AppHelper.getInstance();
        Message sendMsg = new OutgoingMessageFactory(appHelper.getUserId(),typeName,type).createInstructDriveReportShare(
                sendText,mCid,mShareId,mDateType, "C10030101");

        // The sender id is read from AppHelper both here and when the factory is built. The result
        // is whatever the controller returns.
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(),sendMsg);
    }

    @Override
    public void shareBySMS(Context context) {
        // With no SMS content only the link is sent. Otherwise the content is followed directly by
        // the link with no separator.
        ShareUtils.shareBySMS(context, MyTextUtils.isEmpty(mSMSContent) ? mTargetUrl : mSMSContent + mTargetUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isCircle) {
        ShareUtils.shareToWeiXin(context, mTitle, mContent, mTargetUrl, isCircle, mShareType);
    }

    @Override
    public void shareByFind(Context context) {
        getQuote(context);
    }

    @Override
    public void shareByQQ(Context context) {
        // QQ needs a local picture for this share type; if none is found the user is told the
        // picture could not be saved.
        String path = ShareUtils.getSharePicturePath(context, mShareType);
        if (MyTextUtils.isNotEmpty(path)) {
            ShareUtils.shareByQQ((Activity) context, mTitle, mContent, mTargetUrl, path);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String path = ShareUtils.getSharePicturePath(context, mShareType);
        if (MyTextUtils.isNotEmpty(path)) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(path);
            ShareUtils.shareByQzone((Activity) context, mTitle, mContent, mTargetUrl, list);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        // Weibo shares the full-size capture of mCutView using the temporary path that
        // captureImage wrote. A failed save shows the report share error.
        if (captureImage(context, mCutView, false)) {
            ShareUtils.shareToWeibo(context, mTargetUrl, mContent, ImageUtils.getQuoteImageTempFilePath(context));
        } else {
            ToastUtils.showFailure(context, context.getString(R.string.car_report_share_error));
        }
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mTargetUrl);
    }

    private String getShareTime(int type) {
        String time = "";
        switch (type) {
            case DATE_TYPE:
                // Seconds become milliseconds for the formatter, e.g. 1,600,000,000 becomes
                // 1,600,000,000,000. The multiplication is done in long, so it does not overflow.
                time = TimeUtils.getYYYYMMDDCN(mShareTime * 1000);
                break;
            case MONTH_TYPE:
                time = TimeUtils.getYYYYMMCN(mShareTime * 1000);
                break;
            case YEAR_TYPE:
                time = TimeUtils.getYYYYCN(mShareTime * 1000);
                break;
            // The custom-year report uses the same year-only format as YEAR_TYPE.
            case YEAR_CUSTOM_TYPE:
                time = TimeUtils.getYYYYCN(mShareTime * 1000);
                break;
            // Unknown types fall back to the full day format, matching the constructor's
            // day-report default.
            default:
                time = TimeUtils.getYYYYMMDDCN(mShareTime * 1000);
                break;
        }
        return time;
    }

    private void getQuote(Context context) {
        CommentQuoteData quoteData = null;
        // Feed sharing needs an image of the report, so a missing view ends it with an error
        // message.
        if (mCutView == null) {
            ToastUtils.showFailure(context, context.getString(R.string.car_report_share_error));
            return;
        } else {
            if (captureImage(context, mCutView, false)) {
                quoteData = new CommentQuoteData();
                quoteData.des = mContent;
                quoteData.data.url = mTargetUrl;
                quoteData.type = "view";
                quoteData.data.type = "report";
                // This is the same temporary file that captureImage just saved.
                quoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
                // The context must be a BaseActivity, or these casts throw ClassCastException.
                ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null,
                        5, quoteData,((BaseActivity)context).getPageInfo());
            } else {
                ToastUtils.showFailure(context, context.getString(R.string.car_report_share_error));
            }
        }
    }

    /**
     * isCenter halves each side, e.g. a 1080 by 1920 view becomes 540 by 960. The callers shown
     * here pass false. The method returns whether ImageUtils saved the bitmap to the temporary
     * file.
     */
    public boolean captureImage(Context context, View cutView, boolean isCenter) {
        int width = cutView.getWidth();
        int height = cutView.getHeight();
        if (isCenter) {
            width = width / 2;
            height = height / 2;
        }
        Bitmap bitmap = ViewUtils.getBitmapFromView(cutView, width, height);
        return ImageUtils.saveQuoteImageTempFilePath(context, bitmap);
    }
}
