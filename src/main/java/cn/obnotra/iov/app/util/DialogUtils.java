/*
 * Builds AlertDialogs with AlertDialog.Builder, shows them, and mostly returns them already shown
 * so callers can dismiss them later. Every single-button helper ends in the seven-argument
 * showAlertDialog and both fixed two-button ones in showAlertDialogChoose, while the phone list,
 * car list and message-delete dialogs build their own content. showChatLongClickDialog uses a
 * CommonActionDialog instead and touches the message databases and the global event bus.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.DbHelperNotifyMsg;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's alert dialogs. A single-button dialog reports BUTTON_POSITIVE. A two-button dialog
 * reports BUTTON_POSITIVE for the first button text and BUTTON_NEGATIVE for the second. Every
 * button closes its dialog after the listener ran; a null listener just closes it.
 */
public final class DialogUtils {

    /**
     * Plain notice: no listener, cancelable by back and by a touch outside.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message, String btnText) {
        return showAlertDialog(context, title, message, btnText, null);
    }

    public static AlertDialog showAlertDialog(Context context, String title, String message, String btnText,
                                              DialogInterface.OnClickListener listener) {
        // Defaults to cancelable and closing on an outside touch; a dismissal that way never calls
        // the listener.
        return showAlertDialog(context, title, message, btnText, true, true, listener);
    }

    public static AlertDialog showAlertDialog(Context context, String title, String message, String btnText,
                                              boolean cancelable, boolean canceledOnTouchOutside,
                                              DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty or null title or message is left off the builder, so the dialog shows no blank
        // header or body.
        if (MyTextUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }
        if (MyTextUtils.isNotEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(btnText, listener);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * @param firstBtnText  text of the button that reports BUTTON_POSITIVE
     * @param secondBtnText text of the button that reports BUTTON_NEGATIVE
     */
    public static AlertDialog showAlertDialogChoose(Context context, String title, String message,
                                                    String firstBtnText, String secondBtnText,
                                                    DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (MyTextUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }
        if (MyTextUtils.isNotEmpty(message)) {
            builder.setMessage(message);
        }
        // Both buttons share one listener, which tells them apart only by which.
        builder.setPositiveButton(firstBtnText, listener);
        builder.setNegativeButton(secondBtnText, listener);
        // No cancel settings are applied here, so the dialog keeps the platform defaults and a
        // dismissal by back reaches no button listener.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showOkAlertDialog(Context context, String message) {
        // Title and button text come from resources, so only the message varies.
        return showAlertDialog(context, context.getString(R.string.tip), message,
                context.getString(R.string.common_text_confirm), null);
    }

    public static AlertDialog showExceptionAlertDialog(Context context) {
        return showOkAlertDialog(context, context.getString(R.string.common_text_data_exception));
    }

    public static AlertDialog showNearPromptAlertDialog(Context context, CarNearPromptForSmall prompt) {
        // prompt must not be null, since its text is read directly.
        return showAlertDialog(context, context.getString(R.string.tip), prompt.getTxt(),
                context.getString(R.string.know), null);
    }

    /**
     * Asks to open the system notification settings: "go to settings" reports BUTTON_POSITIVE,
     * "cancel" BUTTON_NEGATIVE.
     */
    public static AlertDialog showPushNotifyDialog(Context context, DialogInterface.OnClickListener listener) {
        return showAlertDialogChoose(context, context.getString(R.string.tip),
                context.getString(R.string.common_text_push_notify_closed),
                context.getString(R.string.common_text_go_setting),
                context.getString(R.string.common_text_cancel), listener);
    }

    /**
     * A list of the numbers; the listener gets the index of the tapped number as which.
     */
    public static AlertDialog showMultiPhoneDialog(Context context, List<ServiceTelData.Item> telList,
                                                   DialogInterface.OnClickListener listener) {
        // A null telList gives an empty array, so the dialog shows only its title and cancel
        // button. Entries keep list order, so which in the listener is the index into telList; for
        // example tapping the second number gives which = 1.
        String[] tels = new String[telList == null ? 0 : telList.size()];
        for (int i = 0; i < tels.length; i++) {
            tels[i] = telList.get(i).tel;
        }
        // Cancel has no listener and only closes the dialog; it never reaches listener.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.common_text_choose_phone))
                .setItems(tels, listener)
                .setNegativeButton(context.getString(R.string.common_text_cancel), null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A choose-one list of the items; the callback decides whether the dialog closes.
     */
    public static AlertDialog showListItenChooseDiadog(Context context, List<DialogListAdapter.Item> items,
                                                       DialogListAdapter.CallBack callBack) {
        ListView listView = new ListView(context);
        // Item taps go to DialogListAdapter with callBack; the dialog itself has only a cancel
        // button.
        listView.setAdapter(new DialogListAdapter(context, items, callBack));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.common_text_choose_car))
                .setView(listView)
                .setNegativeButton(context.getString(R.string.common_text_cancel), null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The car chosen for a command is not in the circle: offers to add a car to the circle.
     */
    public static AlertDialog showMyCarNotInCircleDialog(final Activity activity, final String groupId, String groupType) {
        return showAlertDialogChoose(activity, activity.getString(R.string.tip),
                activity.getString(R.string.common_text_car_not_in_circle),
                activity.getString(R.string.common_text_go_add), activity.getString(R.string.common_text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the go-add button opens the add-car page; cancel just closes. Page
                        // info is passed only when the activity is a BaseActivity, otherwise null.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityNavDiscovery.getInstance().startGroupAddCar(activity,
                                    activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null,
                                    groupId);
                        }
                    }
                });
    }

    /**
     * Long press on a message: offers to delete it. A notification is removed from the notify
     * table (NotifyMsgDeleteEvent with its type), a chat message from the message table
     * (MessageDeleteEvent with its group).
     */
    public static void showChatLongClickDialog(final Context context, final Message message) {
        // Without a message there is nothing to delete, so no dialog is shown.
        if (message == null) {
            return;
        }
        final CommonActionDialog dialog = new CommonActionDialog(context);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        // A single delete entry, so any click reaches position 0 and the listener ignores
        // position.
        items.add(new ActionDialogAdapter.FontColor(context.getString(R.string.delete), R.color.action_dialog_btn_tx));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // Closing first means the sheet is gone whatever the delete returns.
                dialog.dismiss();
                // Deletes are scoped to the logged-in user's id from AppHelper.
                String userId = AppHelper.getInstance().getUserId();
                boolean deleted;
                // The notify table is checked first by msgId for the current user; only if the
                // message is not there is it deleted from the chat message table. An event is
                // posted only after a successful delete, so listeners refresh just the affected
                // type or group.
                if (DbHelperNotifyMsg.getMessage(userId, message.msgId) != null) {
                    deleted = DbHelperNotifyMsg.deleteMessage(userId, message.msgId);
                    if (deleted) {
                        // The event carries the message type, so listeners can tell which
                        // notification list changed.
                        EventBusManager.global().post(new NotifyMsgDeleteEvent(message.msgType));
                    }
                } else {
                    deleted = DbHelperMessage.deleteMessage(userId, message.msgId);
                    if (deleted) {
                        EventBusManager.global().post(new MessageDeleteEvent(message.groupId));
                    }
                }
                // Either failed delete ends in the same failure toast, and no event is posted.
                if (!deleted) {
                    ToastUtils.showFailure(context, context.getString(R.string.delete_fail));
                }
            }
        });
        dialog.show();
    }
}
