/*
 * Drives a collapsible message panel on the home map that shows the latest chat message for the
 * selected car. Callers feed it the selected car and group ids, a map from group id to chat cards,
 * and an optional map of important-message results keyed by car id. Each feed re-resolves the car
 * card and calls updateView to refill the unread count, message text and time. Clicks on the bound
 * views expand the panel from the button's measured width to maxWidth, shrink it back, or open the
 * car's chat, and isShown tracks which of the two states is current.
 */
package cn.obnotra.iov.app.home.map;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.CardsAdapterHelper;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.ui.anim.XExpandAnimation;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class CarMessageControl {
    @BindView(R.id.home_map_msg_lin)
    View mLayout;
    @BindView(R.id.home_map_msg_button)
    Button mButton;
    @BindView(R.id.home_map_msg_close_button)
    ImageButton mCloseButton;
    @BindView(R.id.home_map_msg_count)
    CountIcon mCountIcon;
    @BindView(R.id.home_map_msg_dot_alert)
    SmallDotView mDot;
    @BindView(R.id.home_map_msg_content)
    TextView mContent;
    @BindView(R.id.home_map_msg_time)
    TextView mTime;

    boolean isShown = true; // 当前会话框是否完整显示，默认是完整显示的。

    Activity mActivity;
    LinkedHashMap<String, GroupChatCard> mGroupIdToCarCard;
    CarCard mCarCard;
    XExpandAnimation mAnimation;
    View mMsgLayout;
    String mCarId, mGroupId;
    Map<String, ImportantCarMessageTask.Result> importMessageDataMap;

    /**
     * Views are bound here, so msgLayout must contain every bound id; initScreen runs first
     * because onCreate reads the screen width for maxWidth.
     */
    public CarMessageControl(Activity activity, View msgLayout) {
        ScreenUtils.initScreen(activity);
        mActivity = activity;
        mMsgLayout = msgLayout;
        onCreate();
        onResume();
    }

    public void onCreate() {
        ButterKnife.bind(this, mMsgLayout);
        mAnimation = new XExpandAnimation(mLayout);
        mAnimation.setDuration(500);
        // Expanded width is the full screen width less a 25dp margin, so the panel never reaches
        // both screen edges.
        maxWidth = ScreenUtils.getScreenW() - ViewUtils.dip2px(mActivity, 25);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {
    }

    public GroupChat getCurrentChat() {
        return mCarCard != null ? mCarCard.getGroupChat() : null;
    }

    public boolean isMessageShown() {
        return isShown;
    }

    /**
     * Only a change of carId triggers a refresh; the same carId with a new groupId is ignored.
     * Without a map yet, the panel is left as it is. A car with no card in the map hides it.
     */
    public void updateCar(String carId, String groupId) {
        if (mCarId == null || !mCarId.equals(carId)) {
            mCarId = carId;
            mGroupId = groupId;
            if (mGroupIdToCarCard != null) {
                mCarCard = getCarCard(mGroupId);
                if (mCarCard != null) {
                    mCarCard.update();
                }
                updateView();
            }
        }
    }

    public void updateCarMessages(LinkedHashMap<String, GroupChatCard> map) {
        mGroupIdToCarCard = map;
        // getCarCard reads the map directly, so a null map here throws; mGroupId is still null if
        // updateCar has not run yet, and the lookup then normally finds no card and hides the
        // panel.
        mCarCard = getCarCard(mGroupId);
        if (mCarCard != null) {
            // Re-syncs mGroupId with the id held by the resolved card.
            mGroupId = mCarCard.getGroupId();
            mCarCard.update();
        }
        updateView();
    }

    public void setImportCarMessageMap(Map<String, ImportantCarMessageTask.Result> dataMap) {
        importMessageDataMap = dataMap;
        updateView();
    }

    /**
     * Requires mGroupIdToCarCard to be non-null. It assigns mCarCard only on a match and returns null for
     * non-car cards.
     */
    private CarCard getCarCard(String groupId) {
        GroupChatCard baseCard = mGroupIdToCarCard.get(groupId);
        if (baseCard != null && baseCard instanceof CarCard) {
            mCarCard = (CarCard) baseCard;
            return mCarCard;
        }
        return null;
    }

    @OnClick(R.id.home_map_msg_button)
    public void openMsgButton() {
        openMesLayout();
    }

    @OnClick(R.id.home_map_msg_close_button)
    public void closeMsgButton() {
        closeMesLayout();
    }

    @OnClick(R.id.home_map_msg_lin)
    public void goMsgButton() {
        if (MyTextUtils.isAllNotBlank(mGroupId, mCarId)) {
            ActivityNav.chat().startCarChat(mActivity, mGroupId, mCarId, null);
        }
    }

    /**
     * Set once in onCreate and used as the end width when expanding and the start width when
     * shrinking.
     */
    private int maxWidth;

    private void updateView() {
        // Clears all three fields first so text from a previously shown car never lingers when the
        // new card has no content or time.
        mCountIcon.setText("");
        mContent.setText(mActivity.getString(R.string.chat_message_no_anymore));
        mTime.setText("");
        if (mCarCard == null) {
            //隐藏消息界面
            ViewUtils.invisible(mMsgLayout);
        } else {
            ViewUtils.visible(mMsgLayout);
            if (importMessageDataMap != null) {
                if (importMessageDataMap.containsKey(mCarId)) {
                    ImportantCarMessageTask.Result importMessage = importMessageDataMap.get(mCarId);
                    // Only an isread value of 2 shows the red-prefixed important text; any other
                    // value, a car id missing from the map, or no map at all shows the card's
                    // plain content.
                    if (importMessage.isread == 2) {
                        setImportText(importMessageDataMap.get(mCarCard.carInfo.carId).type, mCarCard.getContent());
                    } else {
                        setContentText();
                    }
                } else {
                    setContentText();
                }
            } else {
                setContentText();
            }

            if (MyTextUtils.isNotBlank(mCarCard.getTimeString())) {
                mTime.setText(mCarCard.getTimeString());
            }
            CardsAdapterHelper.setCarUnreadAlertView(mCarCard.getGroupChat(), mCountIcon);
        }
    }

    private void setImportText(String type, String content) {
        // For example, type "Alarm" and content "low fuel" give "Alarmlow fuel" with its first
        // five characters red; type must be non-null because its length is read.
        String lastString = type + (content == null ? "" : content);
        SpannableStringBuilder builder = new SpannableStringBuilder(lastString);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, 0, type.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mContent.setText(builder);
    }

    private void setContentText() {
        // Blank content keeps the default "no more messages" string set by updateView.
        if (MyTextUtils.isNotBlank(mCarCard.getContent())) {
            mContent.setText(mCarCard.getContent());

        }

    }

    private void openMesLayout() {
        // Starts the layout at the button's current width so the expand animation grows from the
        // collapsed size instead of jumping; a button not yet laid out measures 0.
        ViewGroup.LayoutParams lp = mLayout.getLayoutParams();
        lp.width = mButton.getMeasuredWidth();
        mLayout.setLayoutParams(lp);
        ViewUtils.visible(mLayout, mCloseButton);
        ViewUtils.invisible(mButton);
        mAnimation.setExpand(mButton.getMeasuredWidth(), maxWidth);
        mLayout.startAnimation(mAnimation);
        isShown = true;

    }

    private void closeMesLayout() {
        mAnimation.setExpand(maxWidth, mButton.getMeasuredWidth());
        mLayout.startAnimation(mAnimation);
        // The 500 ms delay equals the animation duration set in onCreate, so the views swap only
        // after shrinking ends; isShown stays true until then.
        mLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.invisible(mLayout, mCloseButton);
                ViewUtils.visible(mButton);
                isShown = false;
            }
        }, 500);
    }
}
