/*
 * Carries a user from a chat message into a PK challenge. It picks which of the user's cars takes
 * part, checks that the car has a bound device and is in the challenge's group, and then sends the
 * challenge message. One shared instance holds the current PkInfo and a weak reference to the
 * context last given to getInstance; every dialog, toast and navigation uses that context. The
 * path runs from takePartInPk, either directly or through a car chooser, to processPk. From there
 * it may go through addCircle after the user confirms, and it ends in startChallengePk.
 */
package cn.obnotra.iov.app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.cstonline.peldeno3.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PkRankHandler {

    private static PkRankHandler sInstance = null;
    private PkInfo mPkInfo;
    AlertDialog carDialog;
    /**
     * Weak, so the shared instance does not keep an activity alive; once that context is
     * collected, getContext returns null and later dialogs get a null context.
     */
    private static WeakReference<Context> sContextRef;

    /**
     * These strings are read from application resources once, when the shared instance is
     * constructed.
     */
    private final String TIP_NOT_PK_WITH_ME = PeldenoApplication.getInstance().getString(R.string.can_not_pk_with_self);
    private final String TIP_WRONG_WITH_INFO = PeldenoApplication.getInstance().getString(R.string.car_info_error);
    private final String DIALOG_TIP = PeldenoApplication.getInstance().getString(R.string.tip);
    private final String TIP_CAR_NULL = PeldenoApplication.getInstance().getString(R.string.you_have_no_car_can_not_pk);
    private final String BUTTON_ADD_CAR = PeldenoApplication.getInstance().getString(R.string.add_car);
    private final String BUTTON_PK = PeldenoApplication.getInstance().getString(R.string.pk);
    private final String BUTTON_CANCEL = PeldenoApplication.getInstance().getString(R.string.cancel);
    private final String TIP_AUTO_ADD_CIRCLE = PeldenoApplication.getInstance().getString(R.string.make_the_car_join_the_circle_and_pk);

    private PkRankHandler() {
    }

    public static synchronized PkRankHandler getInstance(Context context) {
        // Every call replaces the stored context, even when the instance already exists, so later
        // dialogs attach to the most recent caller.
        sContextRef = new WeakReference<>(context);
        if (sInstance == null)
            sInstance = new PkRankHandler();
        return sInstance;
    }

    private static Context getContext() {
        return sContextRef != null ? sContextRef.get() : null;
    }

    public void takePartInPk(PkInfo mPkInfo) {
        // Stored for the chooser, processPk, addCircle and startChallengePk, which read the group
        // id and the winner's car from it; a later call overwrites it.
        this.mPkInfo = mPkInfo;
        String userId = AppHelper.getInstance().getUserId();
        List<CarInfo> carList = AppHelper.getInstance().getCarData().getMyCarList(userId);
        // Branches on how many cars the user owns: none offers to add a car, one goes straight on,
        // and two or more open a chooser.
        switch (carList.size()) {
            case 1:
                CarInfo carInfo = carList.get(0);
                // A null entry shows a car-info error and stops the flow.
                if (carInfo == null) {
                    DialogUtils.showOkAlertDialog(getContext(), TIP_WRONG_WITH_INFO);
                    break;
                }
                // The user may not challenge with the car that already holds the winning place; if
                // the only car's id equals winnerCid, only an alert is shown.
                if (mPkInfo.winnerCid.equals(carInfo.carId)) {
                    DialogUtils.showOkAlertDialog(getContext(), TIP_NOT_PK_WITH_ME);
                    return;
                } else
                    processPk(carInfo, userId);
                break;
            case 0:
                DialogUtils.showAlertDialogChoose(getContext(), DIALOG_TIP, TIP_CAR_NULL, BUTTON_ADD_CAR, BUTTON_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Casts the stored context to BaseActivity, so this button requires
                            // getInstance to have been called with a BaseActivity.
                            ActivityNav.car().startAddCar(getContext(), ((BaseActivity) getContext()).getPageInfo());
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                break;
            default:
                if (carList.size() > 1) {
                    showCarList(carList, userId);
                }
                break;
        }
    }

    /**
     * Builds one item per car in list order, so the adapter position in the click callback indexes
     * carInfoList directly. The winner's car stays listed but is marked not clickable; tapping it
     * only shows a toast and leaves the dialog open.
     */
    private void showCarList(final List<CarInfo> carInfoList, final String userId) {
        List<DialogListAdapter.Item> data = new ArrayList<>();
        DialogListAdapter.Item item;
        for (int i = 0; i < carInfoList.size(); i++) {
            item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            item.des = carInfoList.get(i).getDisplayName();
            if (mPkInfo.winnerCid.equals(carInfoList.get(i).carId)) {
                item.isNotClick = true;
            }
            data.add(item);
        }
        // Kept in a field so the item callback can dismiss it once a valid car is chosen.
        carDialog = DialogUtils.showListItenChooseDiadog(getContext(), data, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int position, DialogListAdapter.Item item) {
                if (item.isNotClick)
                    ToastUtils.showFailure(getContext(), TIP_NOT_PK_WITH_ME);
                else {
                    if (carDialog != null)
                        carDialog.dismiss();
                    processPk(carInfoList.get(position), userId);
                }
            }
        });
    }

    /**
     * Checks run in this order. A car with no bound device gets a prompt and the flow stops. A car
     * outside the challenge group gets a confirm dialog, and agreeing runs addCircle. Any other
     * car sends the challenge at once.
     */
    private void processPk(final CarInfo carInfo, final String userId) {
        if (carInfo.isCarDeviceBound() == false)
            CarPromptUtils.showNoCarDeviceDialog(getContext(), carInfo.carId);
        else if (AppHelper.getInstance().getGroupData().isCarInGroup(userId, carInfo.carId, mPkInfo.groupId) == false) {
            DialogUtils.showAlertDialogChoose(getContext(), DIALOG_TIP, TIP_AUTO_ADD_CIRCLE, BUTTON_PK, BUTTON_CANCEL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss();
                        addCircle(carInfo, userId);
                    } else
                        dialog.dismiss();
                }
            });
        } else
            startChallengePk(carInfo, userId);
    }

    /**
     * Asks the server to add the car as a member of the challenge's group; the challenge is sent
     * only from the success callback.
     */
    private void addCircle(final CarInfo carInfo, final String userId) {
        ArrayList<RequestMembers> requestList = new ArrayList<>();
        RequestMembers reqItem = new RequestMembers();
        reqItem.mid = carInfo.carId;
        // member type 2: car
        reqItem.mtype = 2;
        requestList.add(reqItem);
        GroupWebService.getInstance().addCircleMember(true, mPkInfo.groupId, requestList, new MyAppServerTaskCallback<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO>() {

            @Override
            public void onSuccess(AddCircleMemberTask.QueryParams queryParams, AddCircleMemberTask.BodyJO bodyJO, AddCircleMemberTask.ResJO res) {
                // On success the flow continues with the same car and user that were confirmed.
                startChallengePk(carInfo, userId);
            }

            @Override
            public void onFailure(AddCircleMemberTask.QueryParams queryParams, AddCircleMemberTask.BodyJO bodyJO, AddCircleMemberTask.ResJO resFailure) {
                // A failed or erroring add shows a toast, and no challenge is sent.
                ToastUtils.showFailure(getContext(), resFailure);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(getContext());
            }

            @Override
            public boolean acceptResp() {
                // A response is dropped if the context is a destroyed BaseActivity. Any other kind
                // of context accepts it while it is still held.
                Context context = getContext();
                return context instanceof BaseActivity ? !((BaseActivity) context).isDestroyedCompat() : context != null;
            }
        });
    }

    private void startChallengePk(final CarInfo carInfo, final String userId) {
        // The message text combines the chosen car's display name with the winner's car name, and
        // the message carries the chosen car's id; it is sent under the current user.
        Message message = mPkInfo.getMessage(userId, mPkInfo.getSendText(carInfo.getDisplayName(), mPkInfo.winnerCarName), carInfo.carId);
        AppHelper.getInstance().getMessageController().sendMessage(userId, message);
    }
}
