/*
 * Shows modal activity-application dialogs built from one shared layout. Each public helper picks
 * one of four layout modes and fills a fixed set of string slots, then calls showDialog.
 * showDialog shows an AlertDialog, swaps its window content for the custom layout, sets the texts,
 * toggles which views are visible for the mode, and routes all three buttons to the one caller
 * listener. Confirm and right report BUTTON_POSITIVE and left reports BUTTON_NEGATIVE. When a
 * listener is given the code does not dismiss the dialog, so the listener must; with no listener a
 * button only dismisses. Every helper passes false for both cancel flags, so back presses and
 * outside taps never close these dialogs.
 */
package cn.obnotra.iov.app.util.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class ActivityDialogUtils {

    /**
     * With isHasGroupBtn the two-button choose mode is used: left shows the next-step text and
     * reaches the listener as BUTTON_NEGATIVE, and right shows the enter-group text as
     * BUTTON_POSITIVE. Otherwise a single confirm button shows the next-step text, and the time
     * goes into the visible content line.
     */
    public static void showApplySuccessDialog(Context context,
            String activityName, String activityTime, boolean isHasGroupBtn,
            final DialogInterface.OnClickListener listener) {
        if (isHasGroupBtn) {
            ActivityDialogUtils.showDialog(context,
                    ActivityDialogUtils.MODE_WITH_CHOOSE,
                    context.getString(R.string.activity_dialog_apply_success),
                    activityName, activityTime, null,
                    context.getString(R.string.activity_dialog_next),
                    context.getString(R.string.activity_dialog_enter_group),
                    false, false, listener);
        } else {
            ActivityDialogUtils.showDialog(
                    context,
                    ActivityDialogUtils.MODE_WITH_CONTENT,
                    context.getString(R.string.activity_dialog_apply_success),
                    activityName, activityTime,
                    context.getString(R.string.activity_dialog_next), null,
                    null, false, false,

                    listener);
        }
    }

    /**
     * Uses the mode that hides the content line, so activityTime is passed in the title slot to
     * keep it visible.
     */
    public static void showApplySuccessWithoutGroupDialog(Context context,
            String activityTime, final DialogInterface.OnClickListener listener) {
        ActivityDialogUtils.showDialog(context,
                ActivityDialogUtils.MODE_WITHOUT_CHOOSE,
                context.getString(R.string.activity_dialog_apply_success),
                activityTime, null,
                context.getString(R.string.activity_dialog_next), null, null,
                false, false, listener);
    }

    /**
     * Shows activityTitle in the title slot under the failure heading, with one confirm button.
     */
    public static void showApplyFailedDialog(Context context, String activityTitle,
            final DialogInterface.OnClickListener listener) {
        ActivityDialogUtils.showDialog(context,
                ActivityDialogUtils.MODE_WITHOUT_CHOOSE,
                context.getString(R.string.activity_dialog_apply_fail),
                activityTitle, null,
                context.getString(R.string.common_text_confirm), null, null,
                false, false, listener);
    }

    public static void showPromptDialog(Context context, String content,
            final DialogInterface.OnClickListener listener) {
        ActivityDialogUtils.showDialog(context,
                ActivityDialogUtils.MODE_WITHOUT_CHOOSE,
                context.getString(R.string.common_text_tip), content,
                null, context.getString(R.string.common_text_confirm),
                null, null, false, false, listener);
    }

    /**
     * The tip title is null and hidden in this mode, so the whole question goes in the title,
     * including the name wrapped in 《》 and a line break. Left is cancel (BUTTON_NEGATIVE) and
     * right is confirm (BUTTON_POSITIVE).
     */
    public static void showCancelApplyDialog(Context context,
            String avtivityName, final DialogInterface.OnClickListener listener) {
        ActivityDialogUtils.showDialog(context,
                ActivityDialogUtils.MODE_WITH_TITLE, null,
                        context.getString(R.string.activity_dialog_cancel_join) + "《" + avtivityName + "》" + "\n" +
                        context.getString(R.string.activity_dialog_are_you_sure),
                null, null,
                context.getString(R.string.common_text_cancel),
                context.getString(R.string.common_text_confirm),
                false, false, listener);
    }

    private static void showDialog(Context context, int mode,
            String tip_title, String title, String content,
            String confirm_txt, String left_txt,
            String right_txt, boolean cancelable,
            boolean canceledOnTouchOutside,
            final DialogInterface.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // show() must come before setContentView, because AlertDialog installs its own layout when
        // first shown and would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_ui_activity_dialog);
        TextView tipTitleTv = (TextView) window.findViewById(R.id.dialog_tip_title_tv);
        TextView titleTv = (TextView) window.findViewById(R.id.dialog_title_tv);
        TextView contentTv = (TextView) window.findViewById(R.id.dialog_content_tv);
        Button confirmBtn = (Button) window.findViewById(R.id.dialog_confirm_btn);
        Button leftBtn = (Button) window.findViewById(R.id.dialog_left_btn);
        Button rightBtn = (Button) window.findViewById(R.id.dialog_right_btn);
        LinearLayout chooseLayout = (LinearLayout) window.findViewById(R.id.dialog_choose_layout);

        Resources res = context.getResources();

        tipTitleTv.setText(tip_title);
        titleTv.setText(title);
        // The join-group suffix is appended in every mode, but it only appears where contentTv is
        // made visible, which is the choose and content modes.
        contentTv.setText(content + res.getString(R.string.join_the_group_discussion_activity));
        confirmBtn.setText(confirm_txt);
        leftBtn.setText(left_txt);
        rightBtn.setText(right_txt);

        // Each mode sets visibility explicitly for the views it uses, so the layout's defaults
        // only matter for an unknown mode, which the default branch leaves untouched.
        switch (mode) {
            case ActivityDialogUtils.MODE_WITHOUT_CHOOSE:
                ViewUtils.visible(tipTitleTv, titleTv, confirmBtn);
                ViewUtils.gone(contentTv, chooseLayout);
                confirmBtn.setTextColor(res.getColor(R.color.blue_6bg));
                break;
            case ActivityDialogUtils.MODE_WITH_CHOOSE:
                ViewUtils.visible(tipTitleTv, titleTv, contentTv, chooseLayout);
                ViewUtils.gone(confirmBtn);
                leftBtn.setTextColor(res.getColor(R.color.gray));
                rightBtn.setTextColor(res.getColor(R.color.blue_6bg));
                break;
            case ActivityDialogUtils.MODE_WITH_TITLE:
                ViewUtils.visible(titleTv, chooseLayout);
                ViewUtils.gone(tipTitleTv, contentTv, confirmBtn);
                leftBtn.setTextColor(res.getColor(R.color.blue_6bg));
                rightBtn.setTextColor(res.getColor(R.color.gray));
                break;
            case ActivityDialogUtils.MODE_WITH_CONTENT:
                ViewUtils.visible(tipTitleTv, titleTv, contentTv, confirmBtn);
                ViewUtils.gone(chooseLayout);
                confirmBtn.setTextColor(res.getColor(R.color.blue_6bg));
                break;
            default:
                break;
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });

        // Left is the only button that reports BUTTON_NEGATIVE, which lets a listener tell the
        // secondary choice apart.
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog,
                            DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });

        // Right reports the same code as confirm, but the two are never visible together: confirm
        // is gone in both modes that show the choose layout.
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Mode keys for the switch in showDialog; only their distinctness matters.
     */
    private static final int MODE_WITH_CHOOSE = 0x00000001;
    private static final int MODE_WITHOUT_CHOOSE = 0x00000002;
    private static final int MODE_WITH_TITLE = 0x00000003;
    private static final int MODE_WITH_CONTENT = 0x00000004;

}
