/*
 * Holds one activity's title, picture, address, times and type for sharing, and implements two
 * share paths. shareByMessage builds an event-share message from the stored fields with
 * OutgoingMessageFactory. It sends the message as the current user and returns the message
 * controller's result. shareByFind first asks the server for the activity's quote detail. When
 * that detail arrives, it opens the topic publisher with a quote built from the response. mObjId,
 * used by both paths, is inherited from the parent and set from objId in the constructor.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteActivityDetailTask;
import cn.cstonline.peldeno3.R;

public class ActivityShareMessage extends FindShareMessage {

    private String mActivityTitle;
    private String mPictureUrl;
    private String mQuoteId;
    private String mActivityAddr;
    private long mStartTime;
    private long mEndTime;
    private ActivityTypeEnum mTopicTypeEnum;

    public ActivityShareMessage(String objId, String actTitle, String pictureUrl, String actAddr, long startTime,
                                long endTime,ActivityTypeEnum topicTypeEnum,String quoteId) {

        // The objId given here becomes the inherited mObjId, which both the message and the quote
        // request use as the activity id.
        super(objId, 1);
        this.mActivityTitle = actTitle;
        this.mPictureUrl = pictureUrl;
        this.mActivityAddr = actAddr;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mTopicTypeEnum=topicTypeEnum;
        this.mQuoteId=quoteId;
    }

    @Override
    public boolean shareByMessage(Context context , String typeName,String type) {
        AppHelper appHelper = AppHelper.getInstance();
        String myUserId = appHelper.getUserId();
        OutgoingMessageFactory outgoingMsgFactory = new OutgoingMessageFactory(
                myUserId, typeName, type);
        // The shared card uses a fixed title string from resources, the enum's type string, and
        // the activity id alongside the stored fields.
        Message sendMsg = outgoingMsgFactory.createInstructEventShare(
                mActivityTitle, mPictureUrl,
                mStartTime, mEndTime, mActivityAddr, context.getString(R.string.activity_share_title),
                mTopicTypeEnum.getType(),mObjId);

        return appHelper.getMessageController().sendMessage(myUserId, sendMsg);
    }

    @Override
    public void shareByFind(Context context) {
         // The enum's string, the same value getType returns, selects which kind of detail the
         // server returns.
         getQuoteTopicDetail(context,mTopicTypeEnum.mType);
    }

    private void getQuoteTopicDetail(final Context context, String type ) {
        // A new dialog is made for each request, and each callback below dismisses it.
        final BlockDialog blockDialog = new BlockDialog(context);
        blockDialog.show();
        QuoteActivityDetailTask.Data data = new QuoteActivityDetailTask.Data();
        data.actid = mObjId;
        data.type = type;
        DiscoveryWebService.getInstance().getQuoteActivityDetail(true, data,
                new MyAppServerTaskCallback<QuoteActivityDetailTask.QueryParams,
                        QuoteActivityDetailTask.BodyJO,
                        QuoteActivityDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteActivityDetailTask.QueryParams queryParams, QuoteActivityDetailTask.BodyJO
                            bodyJO, QuoteActivityDetailTask.ResJO resJO) {
                        blockDialog.dismiss();
                        // An empty success response closes the dialog and opens nothing, with no
                        // message to the user.
                        if (resJO == null || resJO.result == null) {
                            return;
                        }
                        CommentQuoteData quoteData = new CommentQuoteData();

                        quoteData.des = resJO.result.des;
                        quoteData.data.url = resJO.result.url;
                        // The fixed markers "view" and "activity" tag the quote for the publisher.
                        quoteData.type = "view";
                        quoteData.data.type = "activity";
                        // The image is set only when the server sent a non-empty one; otherwise
                        // quoteData keeps its own default.
                        if (!TextUtils.isEmpty(resJO.result.img))
                            quoteData.img = resJO.result.img;
                        // Both casts require the caller's context to be a BaseActivity. Any other
                        // context throws ClassCastException here.
                        ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null,
                                5, quoteData, ((BaseActivity)context).getPageInfo());
                    }

                    @Override
                    public void onFailure(QuoteActivityDetailTask.QueryParams queryParams, QuoteActivityDetailTask.BodyJO
                            bodyJO, QuoteActivityDetailTask.ResJO resJO) {
                        blockDialog.dismiss();
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        blockDialog.dismiss();
                        ToastUtils.showError(context);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Non-BaseActivity contexts cannot be checked for destruction, so their
                        // responses are always accepted.
                        if (context instanceof BaseActivity) {
                            return !((BaseActivity) context).isDestroyedCompat();
                        } else {
                            return true;
                        }
                    }
                });
    }

    /**
     * Each constant carries the string sent to the server in the detail request and placed in the
     * shared message.
     */
    public enum ActivityTypeEnum {
        ONLINE_ACTIVITY_INTRO("online_activity_intro"),
        OFFLINE_ACTIVITY_INTRO("offline_activity_intro"),
        CUSTOM_ACTIVITY_INTRO("custom_activity_intro");
        private String mType;

        private ActivityTypeEnum(String type) {
            this.mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
