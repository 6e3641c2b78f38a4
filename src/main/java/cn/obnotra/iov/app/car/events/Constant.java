/*
 * Holds shared int and string codes for car events, plus the flow for buying car insurance.
 * goBuyInsurance reads a product setting: DEFAULT opens the insurance web page, and GO_PUBLIC
 * requests the public account tied to the car. successPublicExist then does one of three things.
 * It shows a tip when there is no account, opens the chat when the user already follows it, or
 * asks whether to follow and, on yes, calls attentionPublic before opening the chat. The private
 * steps share one static blocking dialog that goBuyInsurance creates, so they work only after it
 * has run.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.PublicBelongTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.cstonline.peldeno3.R;

public class Constant {
    //代办事项状态
    public static int INSURE = 0;//保险
    public static int ANNUAL = 1;//年审
    public static int MAINTAIN = 2;//保养
    //报警开关
    public static int WARN_OK = 1;//报警开关
    public static int WARN_NO = 0;//报警开关
    //开通状态
    public static int OPEN_OK = 1;//开通
    public static int OPEN_NO = 0;//没开通

    //事项类型(权重)
    public static int TYPE_BREAK_1 = 1;//剩余违章
    public static int TYPE_ANNUAL_2 = 2;//年审到期
    public static int TYPE_INSURE_3 = 3;//保险到期
    public static int TYPE_MAINTAIN_4 = 4;//保养到期
    public static int TYPE_CRASH_10 = 10;//碰撞
    public static int TYPE_PUSH_11 = 11;//推送行车报告
    public static int TYPE_FAULT_12 = 12;//故障报警
    public static int TYPE_FAULT_CLEAR_13 = 13;//恢复正常
    public static int TYPE_CONNECT_15 = 15;//连接失败
    public static int TYPE_STARR_EVENT_16 = 16;//上车营销
    public static int TYPE_OPEN_DOOR_17 = 17;//开车门
    public static int TYPE_START_CAR_18 = 18;//启动车辆

    //事件的状态
    public static int TYPE_STATUS_1 = 1;//未处理-查看
    public static int TYPE_STATUS_2 = 2;//已处理-除历史记录外
    public static int TYPE_STATUS_3 = 3;//预约-取消预约
    public static int TYPE_STATUS_4 = 4;//历史记录-删除
    //事件确定弹窗
    public static int EVENT_CONFIRM_YES = 3;
    public static int EVENT_CONFIRM_NO = 4;
    public static String KM = "km";

    /**
     * 汽车年审，保险，保养
     */
    public static String parseTime(String time) {
        // Splits on "-" and needs at least three parts, otherwise the array access throws
        // ArrayIndexOutOfBoundsException. For "a-b-c" it returns "a:b/c", and anything after a
        // third dash is ignored.
        return time.split("-")[0] + ":" + time.split("-")[1] + "/" + time.split("-")[2];
    }

    /**
     * Shown and dismissed by requestBelong and attentionPublic. Each goBuyInsurance call replaces
     * it with a new dialog, so it always belongs to the most recent caller's context.
     */
    private static BlockDialog mBlockDialog;

    /**
     * 汽车保险购买
     */
    public static void goBuyInsurance(final Context mContext, String mCarId, int category) {
        // Created before the blank check, so a blank car id creates the dialog and then does
        // nothing else.
        mBlockDialog = new BlockDialog(mContext);
        if (MyTextUtils.isNotBlank(mCarId)) {
            String functionValue = ProductConfigs.getInstance().funcActionBuyCarInsurance();
            // Any setting value other than the two handled cases does nothing.
            switch (functionValue) {
                case "DEFAULT"://默认打开保险页面
                    // This path casts the context to BaseActivity to read its page info, so
                    // callers reaching it must pass a BaseActivity.
                    ActivityNav.car().startInsurePage(mContext, WebViewUrl.getInsureUrl(mCarId), ((BaseActivity) mContext).getPageInfo());
                    break;
                case "GO_PUBLIC": //跳转到商家公众号
                    requestBelong(mContext, mCarId, category);
                    break;
                default:
                    break;
            }
        }
    }

    private static void successPublicExist(final Context mContext, final PublicBelongTask.Result result) {
        if (result != null) {
            final int exist = result.publicexist;
            // A publicexist value of 0 means there is no account and shows the configured tip, and
            // 1 continues below. Any other value is ignored without feedback.
            if (exist == 0) {
                String tipNoPublic = ProductConfigs.getInstance().buyCarInsuranceNoPublicTip();
                DialogUtils.showOkAlertDialog(mContext, tipNoPublic);
            } else if (exist == 1) {
                // Both the merchant id and the account number must be non-blank before attention
                // is checked; otherwise a network error toast is shown.
                if (MyTextUtils.isBlank(result.merchantid) || MyTextUtils.isBlank(result.publicNo)) {
                    Log.i("PublicBelongTask", ":获取商家公众号数据有误！");
                    ToastUtils.showFailure(mContext, mContext.getString(R.string.common_text_net_error));
                } else {
                    // Attention values other than 1 and 0 do nothing.
                    if (result.attention == 1) {//已关注该公众号
                        if (MyTextUtils.isBlank(result.gid)) {
                            Log.i("PublicBelongTask", "：获取商家公众号数据-gid有误！");
                            ToastUtils.showFailure(mContext, mContext.getString(R.string.common_text_net_error));
                        } else {
                            ActivityNav.publicAccount().startPublicChatActivity(mContext, result.merchantid, result.gid, result.publicname, null);
                        }
                    } else if (result.attention == 0) {//关注该公众号
                        DialogUtils.showAlertDialogChoose(mContext,
                                mContext.getString(R.string.tip), mContext.getString(R.string.user_tip_attention),
                                mContext.getString(R.string.common_text_yes), mContext.getString(R.string.common_text_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button goes on to follow the account;
                                        // the negative one just closes the dialog.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            dialog.dismiss();
                                            attentionPublic(mContext, result);
                                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    private static void attentionPublic(final Context mContext, final PublicBelongTask.Result result) {
        mBlockDialog.show();
        // The gid needed for the chat comes from this response, while the merchant id and account
        // name still come from the earlier belong result.
        PublicWebService.getInstance().attentionPublic(true, result.merchantid, "8", "1", new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {

            @Override
            public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                mBlockDialog.dismiss();
                // A null result inside a successful response only dismisses the dialog.
                if (appServerResJO.result != null) {
                    if (MyTextUtils.isBlank(appServerResJO.result.gid)) {
                        Log.i("PublicBelongTask", "：获取商家公众号数据-gid有误！");
                        ToastUtils.showFailure(mContext, mContext.getString(R.string.common_text_net_error));
                    } else {
                        ActivityNav.publicAccount().startPublicChatActivity(mContext, result.merchantid,
                                appServerResJO.result.gid, result.publicname, null);
                    }
                }
            }

            @Override
            public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mContext, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mContext);
            }

            @Override
            public boolean acceptResp() {
                // Parsed as (context non-null and a BaseActivity) ? not destroyed : true.
                // Responses are therefore dropped only for a destroyed BaseActivity; a null
                // context or any other context still accepts them.
                return mContext != null && mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
            }
        });
    }

    private static void requestBelong(final Context mContext, String carId, int category) {
        mBlockDialog.show();
        PublicWebService.getInstance().getPublicBelong(true, carId, category, new MyAppServerGetTaskCallback<PublicBelongTask.QueryParams, PublicBelongTask.ResJO>() {

            @Override
            public void onSuccess(PublicBelongTask.QueryParams queryParams, Void aVoid, PublicBelongTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // A null response only dismisses the dialog, and a null result does the same
                // because successPublicExist returns when given null.
                if (resJO != null) {
                    successPublicExist(mContext, resJO.result);
                }
            }

            @Override
            public void onFailure(PublicBelongTask.QueryParams queryParams, Void aVoid, PublicBelongTask.ResJO resJO) {
                // The failure and error paths show the toast before dismissing, the reverse of
                // attentionPublic; either way the dialog is closed on every outcome.
                ToastUtils.showFailure(mContext, resJO);
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mContext);
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                return mContext != null && mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
            }
        });
    }

    public enum targetState {
        INVISIBLE, VISIBLE, NOTICE
    }
}
