/*
 * Shows the header row of a topic detail: an optional title and the publisher's info block with an
 * operate button. That button opens an operation dialog. For the current user's own topic, the
 * dialog asks for confirmation and then calls the delete web service; for any other topic it opens
 * the report screen. A successful delete is announced on the global event bus instead of changing
 * this row. A shared blocking dialog covers the request from its start until one of its callbacks
 * runs.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteTopicTask;
import cn.cstonline.peldeno3.R;

public class VHForDetailTop extends RecyclerView.ViewHolder {
    @BindView(R.id.topics_use_info)
    UserInfoLayout mUserInfoLayout;
    @BindView(R.id.topic_title_tv)
    TextView mTopicTitleTv;

    private BlockDialog mBlockDialog;
    private Context mContext;

    public VHForDetailTop(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;
        // One blocking dialog per holder, reused for every delete request from this row.
        mBlockDialog = new BlockDialog(context);
    }

    /**
     * 绑定标题和发布者信息
     */
    public void bindData(final TopicDetailTop topInfo, String title) {
        // A null topInfo leaves the row untouched, including any listener set by an earlier bind.
        if (topInfo != null) {
            // Hidden first because a reused holder may still show the previous topic's title.
            ViewUtils.gone(mTopicTitleTv);
            //仅在发布者类型为 8 时展示标题
            if ("8".equals(topInfo.promulgatorType) && MyTextUtils.isNotEmpty(title)) {
                mTopicTitleTv.setText(title);
                ViewUtils.visible(mTopicTitleTv);
            }
            mUserInfoLayout.setUserData(topInfo, true);
            mUserInfoLayout.setCurrentAct(3);
            mUserInfoLayout.setOnClickListener(new UserInfoLayout.OnClickListenerCallback() {
                @Override
                public void setOperateBtnClick() {
                    // Ownership is checked only for publisher type "1"; any other type counts as
                    // not own, which leads to reporting rather than deleting.
                    boolean isMyselfTopic = false;
                    if ("1".equals(topInfo.promulgatorType)) {
                        isMyselfTopic = topInfo.promulgatorId.equals(AppHelper.getInstance().getUserId());  //是否是当前用户发表的
                    }
                    setOperateBtnDialog(isMyselfTopic, topInfo.topicId);
                }
            });
        }
    }

    private void setOperateBtnDialog(final boolean isMyselfTopic, final String topicId) {
        TopicDataUtil.showOperateBtnDialog(mContext, false, isMyselfTopic, new TopicDataUtil.TopicOperateCallBack() {
            @Override
            public void cancelCollect() {
            }

            @Override
            public void deleteOrReportOperate() {
                if (isMyselfTopic) {   //删除
                    DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip), mContext.getString(R.string.delete_topic_prompt),
                            mContext.getString(R.string.cancel), mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    // The dialog is dismissed for any button, but deletion runs
                                    // only for the negative one.
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {  //确定
                                        deleteTopic(topicId);
                                    }
                                }
                            });
                } else { //举报
                    // The report screen gets a fixed "0" argument and the topic id; the cast
                    // requires the host to be a BaseActivity.
                    ActivityNav.discovery().startDiscoveryInformActivity(mContext, "0", topicId, ((BaseActivity) mContext).getPageInfo());
                }
            }
        });
    }

    private void deleteTopic(final String topicId) {
        mBlockDialog.show();
        DiscoveryWebService.getInstance().deleteTopic(true, topicId, new MyAppServerGetTaskCallback<DeleteTopicTask.QueryParams, AppServerResJO>() {

            @Override
            public boolean acceptResp() {
                // Returns false only when the host is a BaseActivity that is already destroyed;
                // any other Context is accepted.
                return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
            }

            @Override
            public void onSuccess(DeleteTopicTask.QueryParams params, Void aVoid, AppServerResJO obj) {
                // All three outcome callbacks dismiss the blocking dialog. On success, a topic
                // event with code 2 and the id goes out to global listeners.
                mBlockDialog.dismiss();
                EventBusManager.global().post(new TopicInfoEvent(2, topicId));  //删除成功后
            }

            @Override
            public void onFailure(DeleteTopicTask.QueryParams params, Void aVoid, AppServerResJO errObj) {
                mBlockDialog.dismiss();
                // Error code 9998 shows the message carried by the server response; every other
                // failure code shows the generic delete-failed text.
                if (errObj.getError() == 9998) {
                    ToastUtils.showFailure(mContext, errObj);
                } else {
                    ToastUtils.showFailure(mContext, mContext.getString(R.string.delete_fail));
                }
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mContext);
            }

        });
    }


}
