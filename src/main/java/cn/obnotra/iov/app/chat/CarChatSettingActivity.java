/*
 * Shows the chat settings for one car's group conversation: the car's avatar, its name and plate,
 * and an enterprise badge, plus actions to open the car home, open a message-notification web
 * page, and clear the chat history. onCreate binds the views and reads the car and group ids from
 * the intent. Each onResume reloads the cached CarInfo, starts an asynchronous group-member
 * request and redraws the header. When the request succeeds, the second member's nickname, plate
 * and avatar are written into mCarInfo and the header is redrawn again.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class CarChatSettingActivity extends BaseActivity {

    @BindView(R.id.car_head_icon)
    CircularImage mCarHeadIcon;
    @BindView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;
    @BindView(R.id.car_display_name)
    TextView mCarDialayName;
    @BindView(R.id.car_plate_text)
    TextView mCarPlateText;
    @BindView(R.id.news_notification)
    FullHorizontalButton mNewsNotification;
    /**
     * Car id from the launching intent; used to look up CarInfo and passed to the car home page
     * and to the web settings URL.
     */
    private String carId;
    /**
     * Looked up again on every resume and may be null, in which case updateView and the member
     * callback leave the header untouched.
     */
    private CarInfo mCarInfo;
    private String mTitle;
    /**
     * Chat group id from the intent; it selects the member query, the web settings page and the
     * messages removed by the clear action.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_chat_setting);
        bindHeaderView();
        // Binding must follow setContentView, because the generated binding looks up each id in
        // the window's decor view and throws when a required view is missing.
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        // The ids are read here, before the first onResume, which needs carId for the CarInfo
        // lookup and groupId for the member request.
        carId = IntentExtra.getCarId(getIntent());
        groupId = IntentExtra.getGroupId(getIntent());
    }

    @Override
    public String[] getStatsPageInfo() {
        // Page identifier for statistics; the click events below report ids that begin with this
        // value.
        return new String[]{
                "1140002"
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume rather than once, so returning from another screen such as the
        // car home shows the current stored data.
        mCarInfo = getAppHelper().getCarData().getCarInfo(getUserIdOrEmpty(), carId);
        // The request is asynchronous, so updateView below first draws the cached data and the
        // callback redraws once the server reply arrives.
        getMemberData();
        updateView();
    }

    private void updateView() {
        if (mCarInfo != null) {
            updateCarHeadIcon();
            updateCarDialayName();
            if (CarInfo.isCarDeviceTypeEnterprise(mCarInfo.carDeviceType)) {
                ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
            } else {
                ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
            }
        }

    }

    private void updateCarHeadIcon() {
        if (mCarInfo != null) {
            ImageLoaderHelper.displayAvatar(mCarInfo.avatarPath, mCarHeadIcon);
        }
    }

    private void updateCarDialayName() {
        if (mCarInfo != null) {
            mTitle = mCarInfo.getDisplayName();
            // Four cases on nickname and plate: with nickname empty and plate "A123", only the
            // plate shows, at 16dip in the title color; with both set, the nickname shows with the
            // plate below at 14dip in the content color; with both empty, a fixed "no name" string
            // shows.
            if (TextUtils.isEmpty(mCarInfo.nickname) && TextUtils.isEmpty(mCarInfo.plateNum)) {
                ViewUtils.visible(mCarDialayName);
                ViewUtils.gone(mCarPlateText);
                mCarDialayName.setText(R.string.user_car_no_display_name_string);
            } else if (TextUtils.isEmpty(mCarInfo.nickname)
                    && !TextUtils.isEmpty(mCarInfo.plateNum)) {
                ViewUtils.gone(mCarDialayName);
                ViewUtils.visible(mCarPlateText);
                mCarPlateText.setText(mCarInfo.plateNum);
                mCarPlateText.setTextColor(getResources().getColor(R.color.common_list_title_color));
                mCarPlateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else if (!TextUtils.isEmpty(mCarInfo.nickname)
                    && TextUtils.isEmpty(mCarInfo.plateNum)) {
                ViewUtils.visible(mCarDialayName);
                ViewUtils.gone(mCarPlateText);
                mCarDialayName.setText(mCarInfo.nickname);
            } else {
                ViewUtils.visible(mCarDialayName, mCarPlateText);
                mCarDialayName.setText(mCarInfo.nickname);
                mCarPlateText.setText(mCarInfo.plateNum);
                mCarPlateText.setTextColor(getResources
                        ().getColor(R.color.common_list_content_color));
                mCarPlateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            mCarDialayName.setFocusable(true);
            mCarDialayName.setFocusableInTouchMode(true);
            mCarDialayName.requestFocus();
        }
    }

    private void getMemberData() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId,
                new GetGroupInfoAndMemberTaskCallback() {

                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid, GetGroupInfoAndMemberTask
                            .ResJO resJO) {
                        //第二个认为是群组车辆信息
                        if (resJO != null && resJO.result != null
                                && MyObjectUtils.isAllNotNull(resJO,resJO.result,
                                resJO.result.members)) {
                            // The size check guards the read at index 1; with zero or one member
                            // nothing is changed.
                            if (resJO.result.members.size() > 1) {
                                GetGroupInfoAndMemberTask.ResJO.Member nowcarInfo = resJO
                                        .result
                                        .members.get(1);
                                // Server values replace the fields even when they are null or
                                // empty, which then sends updateCarDialayName into the matching
                                // empty-name or empty-plate branch.
                                if (nowcarInfo != null && mCarInfo != null) {
                                    mCarInfo.nickname = nowcarInfo.nickname;
                                    mCarInfo.plateNum = nowcarInfo.plate;
                                    mCarInfo.avatarPath = nowcarInfo.path;
                                    updateCarHeadIcon();
                                    updateCarDialayName();
                                }
                            }
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies that arrive after the activity is destroyed are dropped, so the
                        // callback never touches released views.
                        return !(isDestroyedCompat());
                    }

        });
    }

    @OnClick(R.id.car_layout)
    void carHeadIconClick() {
        // Opens the car home page for this car, passing a flag string and the current page info.
        ActivityNav.car().startUserCarHome(mActivity, carId, "delcar_clear_top_main", getPageInfo());
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140002002");

    }

    @OnClick(R.id.news_notification)
    void newsNotification(){
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140002003");
        CommonWebViewActivity.CommonWebviewHeaderController webviewHeaderController = new
                CommonWebViewActivity.CommonWebviewHeaderController();
        // The web page opens without a close button and shows its own title in the header.
        webviewHeaderController.isNeedCloseBtn = false;
        webviewHeaderController.shouldDisplayTitle = true ;
        // The URL is built from the user id, car id and group id, so the page edits settings for
        // this car within this group.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getCarMessageSettingH5(getUserIdOrEmpty(),carId,groupId), mPageInfo,
                webviewHeaderController);

    }


    @OnClick(R.id.clear_chat_record_layout)
    public void setClearBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140002001");
        // Deletion happens only after the user confirms in this dialog, because the removed
        // messages cannot be recovered.
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R
                .string.if_delete_conversation_not_recover),
                getString(R.string.confirm), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button deletes. If the deletion throws, the failure
                        // toast is shown.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            try {
                                // A false return and a thrown exception both end in the same
                                // failure toast.
                                if (getAppHelper().getMessageController().deleteGroupAllMessage
                                        (getUserIdOrEmpty(), groupId)) {
                                    ToastUtils.showSuccess(mActivity, getString(R.string
                                            .delete_success));
                                } else {
                                    ToastUtils.showFailure(mActivity, getString(R.string
                                            .delete_fail));
                                }
                            } catch (Exception e) {
                                ToastUtils.showFailure(mActivity, getString(R.string
                                        .delete_fail));
                            }
                        }
                        // The dialog is dismissed for every button, whether or not anything was
                        // deleted.
                        dialog.dismiss();
                    }
                });
    }
}
