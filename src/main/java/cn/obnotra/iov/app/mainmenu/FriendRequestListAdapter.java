/*
 * Renders each friend-request Message as a row with avatar, nickname, request text and a status
 * button, reading from the list that its owning activity passes in. The status field picks the
 * button's look: "1" makes it an active agree or add button, while "10" and "20" show plain agreed
 * or ignored text. Tapping the button marks the message opened, then follows one of two server
 * paths. For msgType "98" it sends an accept; for other types it fetches the sender's info and
 * either opens a validation page or adds the friend directly. One BlockDialog is shown while a
 * request runs and dismissed on success, failure or error.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FriendRequestListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Resources mResources;

    private AppHelper mAppHelper;
    /**
     * The same list object as the activity's msgList, so changes made there show here after
     * notifyDataSetChanged.
     */
    private ArrayList<Message> mData;
    private Context mContext;
    /**
     * A single blocking dialog shared by all rows and requests; each path that shows it dismisses
     * it on every outcome.
     */
    private BlockDialog mBlockDialog;

    public FriendRequestListAdapter(Context context, ArrayList<Message> data) {
        mContext = context;
        mResources = mContext.getResources();

        mAppHelper = AppHelper.getInstance();
        this.mData = data;
        this.inflater = LayoutInflater.from(context);
        mBlockDialog = new BlockDialog(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView shows only its header.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Message getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_request_list_item,
                    parent, false);
        }
        ImageView avatar = ViewHolder.get(convertView,
                R.id.friend_request_avatar);
        TextView nickName = ViewHolder.get(convertView,
                R.id.friend_request_nickName);
        TextView content = ViewHolder.get(convertView,
                R.id.friend_request_content);
        TextView status = ViewHolder.get(convertView,
                R.id.friend_request_status);

        final Message message = getItem(position);

        // 头像
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper
                .displayAvatar(message.senderAvatarPath, avatar);
        // 昵称
        nickName.setText(message.senderNickname);
        // 描述 -- 某某请求添加为好友；来自手机联系人、某某请求添加为好友
        if ("98".equals(message.msgType)) {
            content.setText(message.senderNickname
                    + "："
                    + MessageBody.parseTextMsgBody(message.msgBody).txt);
        } else {
            content.setText(mContext
                    .getString(R.string.user_info_phone_contact)
                    + MessageBody.parseTextMsgBody(message.msgBody).txt);
        }

        // The listener is set again on every bind, so it always captures the message now shown in
        // this row, not one from a recycled use of the view.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 98好友添加请求，其他为手机联系人添加好友
                if ("98".equals(message.msgType)) {
                    // The message is marked opened before the request is sent, so it stays opened
                    // even if the request fails.
                    setMessageOpended(message);
                    agreeFriendRequest(message);
                } else {
                    setMessageOpended(message);
                    loadFriendsInfo(message);
                }
            }
        });

        String state = message.addFriendsMsgStatus;

        // Color and size are reset to defaults on every bind; case "1" then overrides both, for
        // example 14dp becomes 12dp.
        status.setTextColor(mResources.getColor(R.color.common_list_prompt_color));
        status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        // A null status throws NullPointerException in this String switch. Any value other than
        // "1", "10" or "20" keeps the background, text and clickability left from the view's
        // previous row.
        switch (state) {
            case "1":
                status.setClickable(true);
                status.requestFocus();
                if ("98".equals(message.msgType)) {
                    status.setText(R.string.friend_request_agree);
                    status.setBackgroundResource(R.drawable.page_middle_important_btn_bg);
                    status.setTextColor(mResources.getColor(R.color.btn_text_color_white));
                } else {
                    status.setText(R.string.friend_request_add);
                    status.setBackgroundResource(R.drawable.btn_bg_corner_white);
                    status.setTextColor(mResources.getColor(R.color.btn_text_color_black666));
                }
                status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                break;
            case "10":
                // Resource id 0 removes the button background, so agreed and ignored rows show
                // plain text.
                status.setBackgroundResource(0);
                status.setClickable(false);
                status.clearFocus();
                status.setText(mContext.getString(R.string.user_text_have_agree));
                break;
            case "20":
                status.setBackgroundResource(0);
                status.setClickable(false);
                status.clearFocus();
                status.setText(mContext.getString(R.string.user_text_have_ignore));
                break;
        }

        return convertView;
    }

    /**
     * The dialog shown here stays up through the sender lookup; on success, addFriendRequest
     * continues the flow and is in charge of dismissing it.
     */
    private void loadFriendsInfo(final Message message) {
        mBlockDialog.show();

        UserWebService.getInstance().getFriendInfo(true, message.senderId,
                new GetFriendInfoTaskCallback() {

                    @Override
                    public void onSuccess(
                            GetFriendInfoTask.QueryParams queryParams,
                            Void bodyParams, GetFriendInfoTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        // The sender's uid and validate flag from the lookup result decide which
                        // path addFriendRequest takes.
                        addFriendRequest(message, result.result.uid,
                                result.result.validate);
                    }

                    @Override
                    public void onFailure(
                            GetFriendInfoTask.QueryParams queryParams,
                            Void bodyParams, GetFriendInfoTask.ResJO result) {
                        super.onFailure(queryParams, bodyParams, result);
                        onErrorView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onErrorView();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the hosting BaseActivity is destroyed, and true for
                        // any other kind of context.
                        if (mContext instanceof BaseActivity) {
                            return !((BaseActivity) mContext).isDestroyedCompat();
                        } else {
                            return true;
                        }
                    }
                });
    }

    /**
     * 手机联系人添加
     */
    private void addFriendRequest(final Message message, String friendId,
                                  int mFriendValidate) {
        // A validate value of 1 opens the validation page instead of adding directly. That path
        // casts mContext to BaseActivity, so the context must be one. Any other value calls
        // addFriend with no message text.
        if (mFriendValidate == 1) {
            // 打开验证信息页面
            mBlockDialog.dismiss();
            ActivityNav.user().startFriendValidation(mContext, friendId,
                    ((BaseActivity) mContext).getPageInfo());
        } else {
            UserWebService.getInstance().addFriend(true, friendId, null,
                    new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {

                        @Override
                        public void onSuccess(AddFriendTask.QueryParams queryParams,
                                              AddFriendTask.BodyJO addFriendTask,
                                              AppServerResJO jsonObject) {
                            setFriendValidationMessageAgreed(message);
                        }

                        @Override
                        public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO addFriendTask, AppServerResJO appServerResJO) {
                            onErrorView();
                        }

                        @Override
                        public void onError(Throwable e) {
                            onErrorView();
                        }

                        @Override
                        public boolean acceptResp() {
                            if (mContext instanceof BaseActivity) {
                                return !((BaseActivity) mContext).isDestroyedCompat();
                            } else {
                                return true;
                            }
                        }
                    });
        }
    }

    /**
     * Records stats event "2211", then sends the accept for the sender; success marks the message
     * agreed in the store.
     */
    private void agreeFriendRequest(final Message message) {
        PeldenoStatsCommonAgent.onEvent(mContext, "2211");

        mBlockDialog.show();
        UserWebService.getInstance().setFriendRequestVerity(
                true,
                message.senderId,
                new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(
                            SetFriendRequestVerityTask.QueryParams queryParams,
                            SetFriendRequestVerityTask.BodyJO bodyParams,
                            AppServerResJO jsonObject) {
                        setFriendValidationMessageAgreed(message);
                    }

                    @Override
                    public void onFailure(
                            SetFriendRequestVerityTask.QueryParams queryParams,
                            SetFriendRequestVerityTask.BodyJO bodyParams,
                            AppServerResJO jsonObject) {
                        onErrorView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onErrorView();
                    }

                    @Override
                    public boolean acceptResp() {
                        if (mContext instanceof BaseActivity) {
                            return !((BaseActivity) mContext).isDestroyedCompat();
                        } else {
                            return true;
                        }
                    }
                });
    }

    /**
     * 把请求设置为已读状态
     */
    private void setMessageOpended(Message message) {
        // Updates only the stored message; the row itself changes only after the data reloads.
        mAppHelper.addFriendsMsgData().setMessageOpened(mAppHelper.getUserId(),
                message.msgId);
    }

    /*已经同意*/
    private void setFriendValidationMessageAgreed(Message message) {
        // Called only from success callbacks; it closes the dialog and records the agreed state in
        // the add-friends store.
        mBlockDialog.dismiss();
        mAppHelper.addFriendsMsgData().setMessageAgreed(mAppHelper.getUserId(),
                message.msgId);
    }

    /**
     * The shared failure path for both server-side failures and thrown errors: it closes the
     * dialog and shows a generic error toast.
     */
    private void onErrorView() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mContext);
    }

}
