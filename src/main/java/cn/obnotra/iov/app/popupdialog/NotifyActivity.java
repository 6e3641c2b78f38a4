/*
 * Shows a blocking popup that presents one pending message at a time for the logged-in user,
 * taking HTML "point" messages before unread push card messages. Each resume registers a change
 * listener and then calls refreshView, which re-reads both sources into local lists. It finishes
 * the activity when there is no user id or both lists are empty; otherwise showView puts a single
 * dialog view for the first message into mContentView. Closing a card marks it read or removes it,
 * then refreshes to show the next one. The listener is active only between onResume and onPause,
 * and the popup tag is cleared when the activity closes itself or is destroyed.
 */
package cn.obnotra.iov.app.popupdialog;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotifyActivity extends BaseActivity {

    /**
     * Container bound by ButterKnife in onCreate; showView empties it before each add, so it holds
     * at most one dialog view.
     */
    @BindView(R.id.notify_content)
    public RelativeLayout mContentView;

    /**
     * Both lists are rebuilt on every refreshView; element 0 is the message on screen, and the
     * sizes decide which "more" hints appear.
     */
    private List<PopupMsg> mMessages = new ArrayList<>();
    private List<PopupMsgBody.HtmlMsg> mPointMsgList = new ArrayList<>();

    /**
     * Created with the activity, so the delayed close tasks run on the thread that built it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_fixed);

        ButterKnife.bind(this);

        // Without a logged-in account there is nothing to show, so the activity is finished
        // straight away.
        if (!getAppHelper().existLoggedInAccount()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before reading the data means a message that arrives during the refresh
        // still triggers another refresh.
        startGetPopupListener();
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops new-message callbacks from redrawing the view while it is not
        // visible.
        endGetPopupListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getAppHelper().getPopupMsgData().clearPopupTag();
    }

    private void showPushDialog(final PopupMsg message) {
        if (null == message) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog's own close callback waits 500 ms before marking the message read and
        // redrawing.
        View viewChild = NotifyDialog.getInstance(NotifyActivity.this).getView(message,
                new NotifyDialog.OnDialogCloseListener() {
                    @Override
                    public void colseDialog() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setCloseBtnClick(message.msgId);
                            }
                        }, 500);
                    }
                });

        final View closeBtn = viewChild.findViewById(R.id.dialog_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card body is parsed only at click time so its instruct and title can be sent
                // with the close event.
                PopupMsgBody.CardMsg msg = PopupMsgBody.jsonToData(message.msgBody);
                PeldenoStatsCommonAgent
                        .onEvent(mActivity, "19980001018",
                                message.msgId, msg.instruct, msg.title, "0");
                setCloseBtnClick(message.msgId);
            }
        });

        //底部更多卡片
        showMoreCard(viewChild);

        mContentView.addView(viewChild, layoutParams);
    }

    private void setCloseBtnClick(String msgId) {
        AppHelper.getInstance().getPopupMessageController().setPopupMsgRead(getUserIdOrEmpty(), msgId);
        refreshView();
    }

    /**
     * With an empty user id nothing can be looked up, so the popup closes instead of showing stale
     * data.
     */
    private void refreshView() {
        if (MyTextUtils.isBlank(getUserIdOrEmpty())) {
            closeActivity();
            return;
        }

        mPointMsgList.clear();
        // A null list from either source simply leaves that list empty.
        if (AppHelper.getInstance().getPointMessages().getPopupMessageList() != null) {
            mPointMsgList.addAll(AppHelper.getInstance().getPointMessages().getPopupMessageList());
        }

        mMessages.clear();
        if (AppHelper.getInstance().getPopupMsgData().getUnreadMsgList(getUserIdOrEmpty()) != null) {
            mMessages.addAll(AppHelper.getInstance().getPopupMsgData().getUnreadMsgList(getUserIdOrEmpty()));
        }

        if (mMessages.size() == 0 && mPointMsgList.size() == 0) {
            closeActivity();

        } else {
            showView();
        }
    }

    private void showView() {
        mContentView.removeAllViews();
        // Point messages take priority: with 1 point and 3 push messages, the point message shows
        // first, and push cards appear only after the point list is empty.
        if (mPointMsgList != null && mPointMsgList.size() > 0) {
            showPointDialog(mPointMsgList.get(0));

        } else if (mMessages != null && mMessages.size() > 0) {
            showPushDialog(mMessages.get(0));

        } else {
            // Reached only when both lists are empty, a case refreshView already handles by
            // closing before it calls here.
            refreshView();
        }
    }

    private void showPointDialog(final PopupMsgBody.HtmlMsg message) {
        if (message == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View viewChild = NotifyDialog.getInstance(mActivity).getHtmlView(message,
                new NotifyDialog.OnDialogCloseListener() {
                    @Override
                    public void colseDialog() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The message is removed before refreshing, so the refresh shows
                                // the next point message or falls through to push messages.
                                AppHelper.getInstance().getPointMessages().removePopupListById(message.msgId);
                                refreshView();
                            }
                        }, 500);
                    }
                });

        final View closeBtn = viewChild.findViewById(R.id.dialog_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoStatsCommonAgent
                        .onEvent(mActivity, "19980001018", message.msgId, message.instruct,
                                message.title, "0");
                AppHelper.getInstance().getPointMessages().removePopupListById(message.msgId);
                refreshView();
            }
        });

        showMoreCard(viewChild);

        mContentView.addView(viewChild, layoutParams);
    }

    /**
     * 显示更多卡片
     *
     * @param contentView 消息弹窗
     */
    private void showMoreCard(View contentView) {
        final View moreView1 = contentView.findViewById(R.id.pop_bottom_more_1);
        final View moreView2 = contentView.findViewById(R.id.pop_bottom_more_2);
        // Either list can trigger a hint: 3 messages show both hints and 2 show one. With 1 point
        // and 5 push messages, both hints still show while the point message is on screen.
        if ((mPointMsgList != null && mPointMsgList.size() > 2) || (mMessages != null && mMessages.size() > 2)) {
            moreView1.setVisibility(View.VISIBLE);
            moreView2.setVisibility(View.VISIBLE);

        } else if ((mPointMsgList != null && mPointMsgList.size() == 2) || (mMessages != null && mMessages.size() == 2)) {
            moreView1.setVisibility(View.VISIBLE);
            moreView2.setVisibility(View.GONE);

        } else {
            moreView1.setVisibility(View.GONE);
            moreView2.setVisibility(View.GONE);
        }
    }

    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    private void closeActivity() {
        // The tag is cleared here as well as in onDestroy, so it is reset as soon as the popup
        // closes itself.
        getAppHelper().getPopupMsgData().clearPopupTag();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored; the popup leaves only when its messages are closed or run out.
        return;
    }

    private void startGetPopupListener() {
        // Registration needs a logged-in account, while endGetPopupListener unregisters
        // unconditionally.
        if (AppHelper.getInstance().existLoggedInAccount()) {
            PopupMessageNotificationManager.getInstance(mActivity).registerMessageChangeListener(mPopupChangeListener);
        }
    }

    private void endGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity).unregisterMessageChangeListener(mPopupChangeListener);
    }

    private PopupMessageNotificationManager.PopupMessageChangeListener mPopupChangeListener = new PopupMessageNotificationManager.PopupMessageChangeListener() {

        @Override
        public void onPopupMessageNew(Set<String> pushMessageIds) {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                refreshView();
            }
        }

        @Override
        public void onPopupMessageRead(String msgId) {

        }
    };

}
