/*
 * Shows a one-field editor for a profile or group value, picked by the request code in the
 * starting Intent, and hands the edited text back to the caller as the activity result. onCreate
 * reads the extras. init then sets the title, hint, input type, length limit and a text watcher
 * for that code. The header save title runs doSave, which checks the trimmed text. It then either
 * returns the text at once, sometimes after firing an update request, or waits for a server update
 * to succeed before finishing.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GroupMemberNameEditTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UpdateVerifyInfoTask;
import cn.cstonline.peldeno3.R;

import java.util.Map;

/**
 * Uses members inherited from BaseActivity: the header helpers, mActivity, mResources,
 * mBlockDialog and isDestroyedCompat.
 */
public class CommonItemUserEditActivity extends BaseActivity {

    /**
     * The edited text; doSave compares its trimmed content with the starting content and returns
     * it.
     */
    @BindView(R.id.common_item_input)
    EditText mCommonItemInput;
    /**
     * Clear button, visible only while the trimmed input is non-empty; tapping it empties the
     * field.
     */
    @BindView(R.id.edit_clean_btn)
    ImageButton mCleanBtn;
    /**
     * Extra hint text, made visible only for request code 2061.
     */
    @BindView(R.id.set_group_remark_hint)
    TextView mHintView;
    /**
     * Header save title. Its colour shows whether saving looks possible, but a click still reaches
     * doSave, which checks the input again.
     */
    @BindView(R.id.header_right_title)
    TextView mRightTxt;

    //指定要修改的内容
    private String mParameContent;
    //请求码，决定编辑的项目
    private int requestCode;
    //群ID
    private String groupId;

    //昵称
    private String userName;
    //是否需要同步到服务端
    private boolean isNeedSync;
    //true校验不为空，false校验可以为空（驾考证，邮箱）
    private boolean isCheckEmpty = true;
    //输入格式是否正确
    private boolean isCorrect = true;
    //保存前输入框输入交提示
    private String mItemInputHint;

	/**
	 * Order matters here. The layout must be set before the header and ButterKnife can find views.
	 * Every Intent extra must be read before init, because init branches on requestCode and loads
	 * mParameContent into the field.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_item_edit);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setRightTitle(getString(R.string.save));
        // Created here so the update requests can show and dismiss it, with the sync text as its
        // message.
        mBlockDialog = new BlockDialog(this, getString(R.string.sync_ing));
        final Intent intent = getIntent();
        mParameContent = IntentExtra.getContent(intent);
        requestCode = IntentExtra.getRequestCode(intent);
        isNeedSync = IntentExtra.getIsNeedSync(intent);
        groupId = IntentExtra.getGroupId(intent);
        userName = IntentExtra.getNickname(intent);
        init();
    }

    /**
     * Maps three request codes to fixed page ids, returned as a one-element array; any other code,
     * e.g. 2031, gets the superclass value.
     */
    @Override
    public String[] getStatsPageInfo() {
        final String pageId;
        switch (requestCode) {
            case 2030:
                pageId = "1920007";
                break;
            case 2037:
                pageId = "1120012";
                break;
            case 2061:
                pageId = "1120006";
                break;
            default:
                return super.getStatsPageInfo();
        }
        return new String[]{pageId};
    }

    @Override
	protected void onResume() {
		super.onResume();
        //有昵称但没有默认内容时，保存按钮置灰
        if (MyTextUtils.isNotEmpty(userName) && MyTextUtils.isEmpty(mParameContent)) {
            // Runs after init, so it overrides the colour the watcher set. When a nickname was
            // passed but no starting content, the save title is greyed, as in the 2061 case where
            // that nickname only shows as a hint.
            mRightTxt.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
	}

    /**
     * Configures the editor per request code. A code without a case keeps the 20-character limit,
     * the layout's input type and no hint.
     */
    private void init() {
        //输入框输入字数限制
        int maxLength = 20;
        switch (requestCode) {
            case 2031:
                //真实姓名
                setHeaderTitle(getString(R.string.user_info_real_name));
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2030:
                //更新昵称
                setHeaderTitle(getString(R.string.user_info_nickName));
                mItemInputHint = getString(R.string.update_nickname_input_hint);
                break;
            case 3001:
                //更新邮件
                setHeaderTitle(getString(R.string.user_info_email));
                mItemInputHint = getString(R.string.user_info_email_hint);
                //邮件为空
                isCheckEmpty = false;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                maxLength = 30;
                break;
            case 2054:
                //更新司机身份证号
                setHeaderTitle(getString(R.string.update_driver_ID));
                mItemInputHint = getString(R.string.update_driver_ID_hint);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                maxLength = 19;
                break;
            case 2024:
                //更新司机驾照编号
                setHeaderTitle(getString(R.string.update_driver_license_num));
                mItemInputHint = getString(R.string.update_driver_license_num_hint);
                maxLength = 12;
                //驾考证为空
                isCheckEmpty = false;
                // For 2024 the keyboard is limited to digits, and at most 12 characters are
                // accepted.
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2032:
                // 更新用户身份证ID
                setHeaderTitle(getString(R.string.user_info_ID_number));
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                maxLength = 18;
                break;
            case 2037:
                // 编辑群名称
                setHeaderTitle(getString(R.string.group_name));
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                mItemInputHint = getString(R.string.group_name);
                break;
            case 2061:
                //群内昵称
                setHeaderTitle(getString(R.string.group_detail_nick));
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                if (MyTextUtils.isEmpty(mParameContent)) {
                    // With no existing group nickname, the user's general nickname appears as a
                    // grey hint, not as editable text.
                    mItemInputHint = userName;
                }
                ViewUtils.visible(mHintView);
                break;
        }
        //输入框输入监听
        mCommonItemInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so spaces alone count as empty: typing two spaces hides the clear
                // button and, where empty is not allowed, greys the save title.
                final String content = s.toString().trim();

                if (MyTextUtils.isNotEmpty(content)) {
                    ViewUtils.visible(mCleanBtn);
                    mRightTxt.setTextColor(getResources().getColor(R.color.header_text));
                } else {
                    ViewUtils.gone(mCleanBtn);
                    // Fields allowed to be empty (3001 and 2024) keep the save title in its
                    // current colour.
                    if (isCheckEmpty) {
                        mRightTxt.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The watcher is attached before this call, so loading the starting text runs it and sets
        // the clear button and save colour for that content.
        mCommonItemInput.setText(mParameContent);
        mCommonItemInput.setHint(mItemInputHint);
        // Every branch above leaves maxLength positive, so the LengthFilter is always installed;
        // setFilters replaces any filters the field already had.
        if (maxLength > 0) {
            mCommonItemInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        mCommonItemInput.requestFocus();
    }

    /**
     * 保存
     */
    @OnClick(R.id.header_right_title)
    void doSave() {
        // The trimmed text is what gets checked, compared and returned.
        String itemContent = mCommonItemInput.getText().toString().trim();

        // Empty input is refused only where isCheckEmpty holds. The toast depends on the code, and
        // a code with no case here, such as 2061, refuses without a message.
        if (isCheckEmpty && MyTextUtils.isEmpty(itemContent)) {
            switch (requestCode) {
                case 2030:
                    ToastUtils.show(mActivity, getString(R.string.user_info_nick_name_tip));
                    break;
                case 2031:
                    ToastUtils.show(mActivity, getString(R.string.user_info_real_name_error_tip));
                    break;
                case 2032:
                    ToastUtils.show(mActivity, getString(R.string.user_info_ID_number_tip));
                    break;
                case 2054:
                case 2024:
                    ToastUtils.show(mActivity, mItemInputHint);
                    break;
                case 2037:
                    ToastUtils.show(mActivity, getString(R.string.fill_group_name));
                    break;
                default:
                    break;
            }
        } else {
            // Nothing is saved or returned when the trimmed text equals the starting content:
            // starting "Tom" with input "Tom " leaves the screen open.
            if (!mParameContent.equals(itemContent)) {
                switch (requestCode) {
                    case 2030:
                        // 昵称
                        updateNickName(itemContent);
                        break;
                    case 3001:
                        // 邮箱
                        Intent intent = new Intent();
                        IntentExtra.setContent(intent, itemContent);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    case 2031:
                        // 真实姓名 如果只是汉字
                        isCorrect = MyRegExUtils.checkChinese(itemContent);
                        if (MyTextUtils.isNotEmpty(itemContent) && !isCorrect) {
                            ToastUtils.show(mActivity, getString(R.string.user_info_real_name_error_tip));
                        } else {
                            intent = new Intent();

                            // The update request is fired and the screen finishes right away
                            // without waiting for the answer. The callback is a standalone
                            // UpdateMyInfoDynamicFieldTaskCallback, not tied to this activity.
                            if (isNeedSync) {
                                //同步到服务端
                                updateUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                                        .realName(itemContent));
                            }
                            IntentExtra.setContent(intent, itemContent);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case 2032:
                        // 修改身份证ID
                        itemContent = itemContent.toUpperCase();
                        isCorrect = MyRegExUtils.checkIDNumber(itemContent);
                        if (MyTextUtils.isNotEmpty(itemContent) && !isCorrect) {
                            ToastUtils.show(mActivity, getString(R.string.user_info_ID_number_error_tip));
                        } else {
                            intent = new Intent();

                            if (isNeedSync) {
                                //同步到服务端
                                updateUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                                        .userIDCard(itemContent));
                            }
                            IntentExtra.setContent(intent, itemContent);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case 2024:
                        // 驾驶证信息
                        isCorrect = MyRegExUtils.checkDriverLicenseNo(itemContent);
                        // The licence number may be empty because isCheckEmpty is false. An empty
                        // input therefore skips the toast and is returned through setCarDrivingNo
                        // as an empty value.
                        if (MyTextUtils.isNotEmpty(itemContent) && !isCorrect) {
                            ToastUtils.show(mActivity, mResources.getString(R.string.user_driver_license_num_error_tip));
                        } else {
                            intent = new Intent();
                            IntentExtra.setCarDrivingNo(intent, itemContent);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case 2054:
                        // Same upper-casing and ID check as 2032, but the value is only returned
                        // to the caller, and the failure toast reuses the hint text.
                        itemContent = itemContent.toUpperCase();
                        isCorrect = MyRegExUtils.checkIDNumber(itemContent);
                        if (MyTextUtils.isNotEmpty(itemContent) && !isCorrect) {
                            ToastUtils.show(mActivity, getString(R.string.update_driver_ID_hint));
                        } else {
                            intent = new Intent();
                            IntentExtra.setContent(intent, itemContent);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case 2037:
                        // For this code the activity finishes from updateGroupInfo's success
                        // callback, not here.
                        if (isNeedSync) {
                            //同步到服务器
                            updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                                    .groupId(groupId)
                                    .groupName(itemContent));
                        }
                        break;
                    case 2061:
                        // 群内昵称
                        updateGroupNickName(itemContent);
                        break;
                }
            }
        }
    }

    /**
     * Sends the new in-group nickname for groupId. Success returns it as content and finishes;
     * failure or error shows a toast and leaves the editor open for another try. All three paths
     * dismiss mBlockDialog.
     */
    private void updateGroupNickName(final String nickname) {

        GroupWebService.getInstance().updateGroupMemberNickName(groupId,
                nickname, new MyAppServerTaskCallback<GroupMemberNameEditTask.QueryParams,
                        GroupMemberNameEditTask.Body, AppServerResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Answers false once the activity is destroyed.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GroupMemberNameEditTask.QueryParams queryParams,
                                          GroupMemberNameEditTask.Body body,
                                          AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        final Intent intent = new Intent();
                        IntentExtra.setContent(intent, nickname);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(GroupMemberNameEditTask.QueryParams queryParams,
                                          GroupMemberNameEditTask.Body body,
                                          AppServerResJO resp) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resp);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * Passes the builder, with one field set, to updateMyInfo; this activity never sees the
     * outcome.
     */
    private void updateUserInfo(final UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder) {
        UserWebService.getInstance()
                .updateMyInfo(true, bodyJOBuilder,
                        new UpdateMyInfoDynamicFieldTaskCallback());
    }

    /**
     * Renames group groupId. Success shows the server message and returns the new name; failure or
     * error only shows a toast. No block dialog is shown for this request.
     */
    private void updateGroupInfo(final EditGroupInfoTask.BodyJOBuilder builder) {
        GroupWebService.getInstance().editGroupInfo(builder,
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams,
                        Map<String, Object>, EditGroupInfoTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams,
                                          Map<String, Object> params,
                                          EditGroupInfoTask.ResJO resJO) {
                        ToastUtils.showSuccess(mActivity, resJO.getMsg());
                        final Intent intent = new Intent();
                        // The returned name is read again from the input field and trimmed, not
                        // taken from the builder.
                        IntentExtra.setGroupName(intent, mCommonItemInput.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams,
                                          Map<String, Object> params,
                                          EditGroupInfoTask.ResJO resp) {
                        ToastUtils.showFailure(mActivity, resp);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * Emptying the field runs the watcher, which hides this button and greys the save title where
     * empty is not allowed.
     */
    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        mCommonItemInput.setText("");
    }

    /**
     * Blocks the screen with mBlockDialog while updateVerifyInfo runs. Success returns the
     * nickname and finishes; failure or error dismisses the dialog and shows a toast, so the user
     * can edit and retry.
     */
    private void updateNickName(final String nickname) {
        mBlockDialog.show();
        UserWebService.getInstance().updateVerifyInfo("1", nickname, new MyAppServerTaskCallback<UpdateVerifyInfoTask.QueryParams,
                UpdateVerifyInfoTask.BodyJO, AppServerResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(UpdateVerifyInfoTask. QueryParams updateVerifyInfoQueryParams,
                                  UpdateVerifyInfoTask.BodyJO updateVerifyInfoBodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                final Intent intent = new Intent();
                IntentExtra.setContent(intent, nickname);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(UpdateVerifyInfoTask.QueryParams queryParams,
                                  UpdateVerifyInfoTask.BodyJO updateVerifyInfoBodyJO,
                                  AppServerResJO resp) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resp);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }
}
