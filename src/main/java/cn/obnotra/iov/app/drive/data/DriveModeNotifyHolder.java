/*
 * Shows incoming push messages as a banner that slides down from above the screen.
 * addMessageToQueue appends each message and uses a Handler to schedule one of two steps:
 * showSingleMessage shows and removes the head of the queue, and showMultipleMessages shows a
 * count and then empties the queue. Both steps record when they ran, slide the banner in if it is
 * hidden, and schedule dismissNotifyView five seconds later. dismissNotifyView slides the banner
 * back up and hides it when the animation ends. While a count summary is on screen, new messages
 * are dropped until that dismissal resets the flag.
 */
package cn.obnotra.iov.app.drive.data;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.LinkedList;

public class DriveModeNotifyHolder {

    /**
     * Timing rules: two seconds apart for consecutive single messages, five seconds before
     * automatic dismissal, and five seconds is also the upper limit of the quick-follow-up window.
     */
    private static final long TWO_SECONDS = 2000;
    private static final long FOUR_SECONDS = 4000;
    private static final long FIVE_SECONDS = 5000;

    @BindView(R.id.notify_iv)
    ImageView mNotifyIv;
    @BindView(R.id.notify_app_name_tv)
    TextView mNotifyAppNameTv;
    @BindView(R.id.notify_time_tv)
    TextView mNotifyTimeTv;
    @BindView(R.id.notify_message_tv)
    TextView mNotifyMessageTv;

    private Context mContext;
    private RelativeLayout mNotifyLayout;

    /**
     * True from the first slide-in until the dismiss animation ends, or until a new show cancels
     * that animation.
     */
    private boolean mNotifyViewIsShowing;
    private long mLastNotifyMsgTime;
    private boolean mMultipleMsgShowing;
    /**
     * The Handler is tied to the looper of the thread that builds this holder, so every show and
     * dismiss step runs there. removeCallbacksAndMessages(null) removes pending dismisses as well
     * as pending shows.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the dismiss animation that is running. onAnimationEnd compares against it so that a
     * cancelled animation's end callback does not hide the banner.
     */
    private ObjectAnimator mDismissAnimator;

    private Runnable mShowSingleMsgRunnable = new Runnable() {
        @Override
        public void run() {
            showSingleMessage();
        }
    };
    private Runnable mShowMultiMsgRunnable = new Runnable() {
        @Override
        public void run() {
            showMultipleMessages();
        }
    };
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissNotifyView();
        }
    };

    private LinkedList<AppPushMessage> mMessagesQueue = new LinkedList<>();

    /**
     * The view must be the RelativeLayout root that contains the four notify ids; otherwise the
     * cast or the binding fails.
     */
    public DriveModeNotifyHolder(View view) {
        ButterKnife.bind(this, view);
        mNotifyLayout = (RelativeLayout) view;
        mContext = view.getContext();
    }

    public void addMessageToQueue(AppPushMessage message) {
        if (message == null) {
            return;
        }
        if (mMultipleMsgShowing) {
            return;
        }
        mMessagesQueue.add(message);
        // The count includes the message just added.
        int messageCount = mMessagesQueue.size();

        if (mNotifyViewIsShowing) {
            // 通知正在显示，根据距上次显示的时间决定何时显示
            long timeNow = System.currentTimeMillis();
            long delta = timeNow - mLastNotifyMsgTime;
            // Example: the last message was shown 500 ms ago. With one message queued, it is shown
            // after 1500 ms. With two, the first is shown at 1500 ms and the second at 3500 ms,
            // and each run takes the current head. With three or more, nothing new is posted and
            // any earlier posts remain.
            if (delta < TWO_SECONDS) {
                if (messageCount == 1) {
                    // This also removes the pending dismiss, but the next show schedules a new
                    // one.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(mShowSingleMsgRunnable, TWO_SECONDS - delta);
                } else if (messageCount == 2) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(mShowSingleMsgRunnable, TWO_SECONDS - delta);
                    mHandler.postDelayed(mShowSingleMsgRunnable, FOUR_SECONDS - delta);
                }
            } else if (delta >= TWO_SECONDS && delta <= FIVE_SECONDS) {
                mHandler.removeCallbacksAndMessages(null);
                if (messageCount == 1) {
                    mHandler.postDelayed(mShowSingleMsgRunnable, 0);
                } else {
                    mHandler.postDelayed(mShowMultiMsgRunnable, 0);
                }
            } else {
                // 距上次显示已超过5s，立即显示
                mHandler.removeCallbacksAndMessages(null);
                if (messageCount == 1) {
                    mHandler.postDelayed(mShowSingleMsgRunnable, 0);
                } else {
                    mHandler.postDelayed(mShowMultiMsgRunnable, 0);
                }
            }
        } else {
            // 首次弹出
            mHandler.removeCallbacksAndMessages(null);
            if (messageCount == 1) {
                mHandler.postDelayed(mShowSingleMsgRunnable, 0);
            } else {
                mHandler.postDelayed(mShowMultiMsgRunnable, 0);
            }
        }
    }

    private void showSingleMessage() {
        cancelDismissAnimation();
        mMultipleMsgShowing = false;
        ViewUtils.visible(mNotifyLayout);
        mLastNotifyMsgTime = System.currentTimeMillis();
        // The head is read, shown, and only then removed, so the queue keeps first-in-first-out
        // order across delayed runs.
        AppPushMessage message = mMessagesQueue.get(0);
        mNotifyTimeTv.setText(mContext.getString(R.string.common_text_just_now));
        mNotifyMessageTv.setText(message.getText());
        mMessagesQueue.remove(0);

        // The slide-in plays only when the banner is hidden, so back-to-back messages replace the
        // text in place.
        if (!mNotifyViewIsShowing) {
            mNotifyViewIsShowing = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(mNotifyLayout, "translationY",
                    -mNotifyLayout.getHeight(), 0);
            animator.setDuration(200);
            animator.start();
        }
        // Dropping the earlier dismiss makes the five seconds count from this message.
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, FIVE_SECONDS);
    }

    private void showMultipleMessages() {
        cancelDismissAnimation();
        mMultipleMsgShowing = true;
        ViewUtils.visible(mNotifyLayout);
        mLastNotifyMsgTime = System.currentTimeMillis();
        mNotifyTimeTv.setText(mContext.getString(R.string.common_text_just_now));
        // The queue size is formatted into the text before clear() runs; for example, three queued
        // messages produce a count of 3.
        mNotifyMessageTv.setText(mContext.getResources()
                .getString(R.string.have_multiple_messages, mMessagesQueue.size()));
        mMessagesQueue.clear();

        if (!mNotifyViewIsShowing) {
            mNotifyViewIsShowing = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(mNotifyLayout, "translationY",
                    -mNotifyLayout.getHeight(), 0);
            animator.setDuration(200);
            animator.start();
        }
        mHandler.postDelayed(mDismissRunnable, FIVE_SECONDS);
    }

    /**
     * Moves the banner up by its own height over 200 ms. Only the end callback marks it as hidden
     * and sets the view to gone.
     */
    public void dismissNotifyView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mNotifyLayout, "translationY", 0,
                -mNotifyLayout.getHeight());
        animator.setDuration(200);
        mDismissAnimator = animator;
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation != mDismissAnimator) {
                    return;
                }
                mDismissAnimator = null;
                mNotifyViewIsShowing = false;
                mMultipleMsgShowing = false;
                ViewUtils.gone(mNotifyLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void cancelDismissAnimation() {
        if (mDismissAnimator != null) {
            Animator animator = mDismissAnimator;
            // The field is cleared before cancel() so that the end callback triggered by cancel()
            // fails the identity check and leaves the banner visible.
            mDismissAnimator = null;
            animator.cancel();
            // Resetting the flag makes the show that follows replay the slide-in from -height,
            // which brings back a banner that was partway out.
            mNotifyViewIsShowing = false;
        }
    }

    public boolean isMultipleMsgShowing() {
        return mMultipleMsgShowing;
    }

    /**
     * Pending shows and the pending dismiss are dropped, but the banner and its flags stay as they
     * are, so a visible banner remains until dismissNotifyView is called.
     */
    public void clear() {
        mHandler.removeCallbacksAndMessages(null);
        mMessagesQueue.clear();
    }
}
