/*
 * Lays out its row in code and fills it from a TopicDetailTop in setUserData. The avatar and the
 * name share one click handler, which opens the publisher's home through TopicDataUtil only for a
 * user publisher (type "1") inside a BaseActivity; for other publishers a tap does nothing. The
 * operate button only forwards taps to the callback, which decides what delete or report does. The
 * current act value is only stored and read back here.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

/**
 * Publisher row of a topic: avatar, name, publish time and distance, and an operate button
 * (delete or report) when asked for. Tapping the avatar or name opens the publisher's home.
 */
public class UserInfoLayout extends LinearLayout {

    public interface OnClickListenerCallback {
        void setOperateBtnClick();
    }

    private final CircularImage mAvatarIv;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mOperateBtn;
    private TopicDetailTop mData;
    private int mCurrentAct;
    private OnClickListenerCallback mCallback;

    public UserInfoLayout(Context context) {
        this(context, null);
    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The avatar side is 40 dp in pixels; the operate button gets a quarter of it as padding
        // on each side, so 10 dp.
        int avatar = ViewUtils.dip2px(context, 40);
        mAvatarIv = new CircularImage(context);
        addView(mAvatarIv, new LayoutParams(avatar, avatar));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(ViewUtils.dip2px(context, 8), 0, 0, 0);
        mNameTv = new TextView(context);
        mTimeTv = new TextView(context);
        mTimeTv.setTextColor(getResources().getColor(R.color.gray));
        texts.addView(mNameTv);
        texts.addView(mTimeTv);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mOperateBtn = new TextView(context);
        mOperateBtn.setText(R.string.topic_operate);
        mOperateBtn.setPadding(avatar / 4, avatar / 4, avatar / 4, avatar / 4);
        addView(mOperateBtn);
        OnClickListener toHome = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is null before setUserData or after it was given null, so taps then do
                // nothing.
                if (mData != null && "1".equals(mData.promulgatorType) && getContext() instanceof BaseActivity) {
                    TopicDataUtil.setUserInfoNav((BaseActivity) getContext(), mData.promulgatorId, mData.nickname);
                }
            }
        };
        mAvatarIv.setOnClickListener(toHome);
        mNameTv.setOnClickListener(toHome);
        mOperateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.setOperateBtnClick();
                }
            }
        });
    }

    public void setUserData(TopicDetailTop data, boolean showOperate) {
        mData = data;
        // A null topic clears mData but leaves the old texts and picture in place.
        if (data == null) {
            return;
        }
        if (MyTextUtils.isEmpty(data.avatar)) {
            mAvatarIv.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else {
            ImageLoaderHelper.displayAvatar(data.avatar, mAvatarIv);
        }
        // An empty nickname becomes a full-width space so the line keeps its height.
        mNameTv.setText(MyTextUtils.isEmpty(data.nickname) ? "　" : data.nickname);
        // publishTime is in seconds and is turned into milliseconds; 0 or less shows no time. A
        // distance follows after two spaces, e.g. the time and then "1.2km".
        String time = data.publishTime > 0 ? TimeUtils.getHomeDisplayTime(data.publishTime * 1000) : "";
        mTimeTv.setText(MyTextUtils.isNotEmpty(data.distance) ? time + "  " + data.distance : time);
        mOperateBtn.setVisibility(showOperate ? VISIBLE : GONE);
    }

    public void setCurrentAct(int currentAct) {
        mCurrentAct = currentAct;
    }

    public int getCurrentAct() {
        return mCurrentAct;
    }

    /**
     * Overloads View.setOnClickListener with another parameter type, so it sets only the operate
     * button's callback and leaves the row's own click handling alone.
     */
    public void setOnClickListener(OnClickListenerCallback callback) {
        mCallback = callback;
    }
}
