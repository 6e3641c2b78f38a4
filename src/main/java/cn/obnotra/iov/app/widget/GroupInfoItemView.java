/*
 * Shows one labelled row on a group information screen and, for the do-not-disturb type, sends the
 * switch state to the server. An integer attribute picks the title string and whether the plain
 * info text, the guide text or the switch is shown. Callers fill the row through setGroupItemInfo,
 * setGroupCard and setMsgDisturb. The group id from setGroupItemInfo is used by both the switch
 * request and the follow-up group refresh.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.cstonline.peldeno3.R;

public class GroupInfoItemView extends RelativeLayout {
    private TextView mTitleTv;
    private TextView mInfoTv;
    private TextView mGuideTv;
    private View mBottomDivierLine;
    private CheckBox mSwitchBox;

    /**
     * Null until setGroupItemInfo runs, so toggling the switch before then sends a null group id.
     */
    private String mGroupId;

    public GroupInfoItemView(Context context) {
        // Both shorter constructors lead to the three-argument one with null attributes and style
        // 0, so a row built in code gets titleType 0, matches no case and keeps the layout's
        // default title.
        this(context, null);
    }

    public GroupInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.group_info_item_layout, this);
        mTitleTv = (TextView) view.findViewById(R.id.group_info_title_tv);
        mInfoTv = (TextView) view.findViewById(R.id.group_info_tv);
        mGuideTv = (TextView) view.findViewById(R.id.group_info_guide_tv);
        mSwitchBox = (CheckBox) view.findViewById(R.id.switch_box);
        mBottomDivierLine = view.findViewById(R.id.bottom_divider_line);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GroupInfoItemView,
                defStyle, 0);
        // Values 1 to 8 select a title; 4, 6 and 8 replace the info text with the guide text, and
        // 5 shows the switch. Any other value leaves the layout as inflated.
        final int titleType = ta.getInt(0, 0);
        ta.recycle();

        Resources resources = getResources();
        switch (titleType) {
            case 1: {
                mTitleTv.setText(resources.getString(R.string.group_name));
                break;
            }
            case 2: {
                mTitleTv.setText(resources.getString(R.string.group_no));
                break;
            }
            case 3: {
                mTitleTv.setText(resources.getString(R.string.group_address));
                break;
            }
            case 4: {
                mTitleTv.setText(resources.getString(R.string.my_group_card));
                ViewUtils.gone(mInfoTv);
                ViewUtils.visible(mGuideTv);
                break;
            }
            case 5: {
                mTitleTv.setText(resources.getString(R.string.message_not_disturb));
                ViewUtils.visible(mSwitchBox);
                break;
            }
            case 6: {
                mTitleTv.setText(resources.getString(R.string.car_msg_setting));
                ViewUtils.gone(mInfoTv);
                ViewUtils.visible(mGuideTv);
                break;
            }
            case 7: {
                mTitleTv.setText(resources.getString(R.string.created_time));
                break;
            }
            case 8: {
                mTitleTv.setText(resources.getString(R.string.admin_group));
                ViewUtils.gone(mInfoTv);
                ViewUtils.visible(mGuideTv);
                break;
            }
        }

        // A CheckBox flips its checked state before click listeners run, so switchMsgDisturb reads
        // the new state. setChecked, whether from setMsgDisturb or the failure handlers, does not
        // fire this listener, so no request is sent for those changes.
        mSwitchBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMsgDisturb();
            }
        });
    }

    public void setGroupItemInfo(@NonNull String groupId, @NonNull String info) {
        mGroupId = groupId;
        mInfoTv.setText(info);
    }

    /**
     * A null or empty name shows a gray not-set placeholder; any other name is shown in the darker
     * color.
     */
    public void setGroupCard(String cardName) {
        if (TextUtils.isEmpty(cardName)) {
            mGuideTv.setText(R.string.not_set_group_card);
            mGuideTv.setTextColor(getResources().getColor(R.color.gray));
        } else {
            mGuideTv.setText(cardName);
            mGuideTv.setTextColor(getResources().getColor(R.color.black_666));
        }
    }

    public void showRightArrow() {
        ViewUtils.visible(mGuideTv);
    }

    public void setMsgDisturb(int disturb) {
        // Only 1 checks the switch; 0 or any other value leaves it unchecked.
        mSwitchBox.setChecked(disturb == 1);
    }

    private void switchMsgDisturb() {
        // Checked maps to 1 and unchecked to 0, the same encoding setMsgDisturb reads.
        int disturb = mSwitchBox.isChecked() ? 1 : 0;
        ChatWebService.getInstance().setCircleMsgRemind(true, mGroupId, disturb,
                new MyAppServerTaskCallback<SetCircleMsgRemindTask.QueryParams,
                        SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                        // On success the group info and members are fetched again instead of
                        // relying on local state.
                        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback());
                    }

                    @Override
                    public void onFailure(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                        // Flipping back restores the state from before the tap, since the tap
                        // already toggled it.
                        mSwitchBox.setChecked(!mSwitchBox.isChecked());
                        ToastUtils.showFailure(getContext(), appServerResJO);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        mSwitchBox.setChecked(!mSwitchBox.isChecked());
                        ToastUtils.showError(getContext());
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the host activity is destroyed; the context must be a
                        // BaseActivity, or this cast throws ClassCastException.
                        return !((BaseActivity) getContext()).isDestroyedCompat();
                    }
                });
    }

    public void setDividerLeftMargin(int dp) {
        // Converts dp to pixels with the display density and then truncates: 15 dp at density 2.0
        // is 30 px, and at 1.5 it is 22.5 px, stored as 22.
        float leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
        // LayoutParams here is RelativeLayout.LayoutParams, so the cast requires the divider's
        // params to be of that type.
        LayoutParams params = (LayoutParams) mBottomDivierLine.getLayoutParams();
        params.leftMargin = (int) leftMargin;
        mBottomDivierLine.setLayoutParams(params);
    }
}
