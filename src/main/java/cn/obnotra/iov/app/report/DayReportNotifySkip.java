/*
 * Shows bottom action sheets for report reminders and starts the matching screen for a result. The
 * three car-event methods share showEventDialog, which offers a done item and an edit item and
 * passes the chosen event constant to the car event screen. The licence method offers one item,
 * which opens the driver licence update. The activity's PageInfo is passed along when the activity
 * is a BaseActivity, and null otherwise.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.events.Constant;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "handle" sheets of a report reminder: mark the insurance, annual inspection or maintenance
 * as done or edit its data, or update the driver licence. The chosen screen is started for
 * requestCode.
 */
public final class DayReportNotifySkip {

    /**
     * Holds only static methods, so it is never created.
     */
    private DayReportNotifySkip() {
    }

    public static void showMaintainDialog(Activity activity, String carId, int requestCode) {
        showEventDialog(activity, null, carId, Constant.MAINTAIN, R.string.report_maintain_done, requestCode);
    }

    /** prompt: a line shown above the choices (e.g. about unhandled violations), null for none. */
    public static void showAnualBreakRuleDialog(Activity activity, String prompt, String carId, int requestCode) {
        showEventDialog(activity, prompt, carId, Constant.ANNUAL, R.string.report_annual_done, requestCode);
    }

    public static void showInsuranceDialog(Activity activity, String carId, int requestCode) {
        showEventDialog(activity, null, carId, Constant.INSURE, R.string.report_insure_done, requestCode);
    }

    public static void showLicenseDialog(final Activity activity, String carId, final int requestCode) {
        final CommonActionDialog dialog = new CommonActionDialog(activity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(activity.getString(R.string.report_license_update)));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // The sheet has one item, so any click opens the licence update.
                dialog.dismiss();
                ActivityNav.user().startDayReportUpdateDriverLicense(activity, requestCode, pageInfo(activity));
            }
        });
        dialog.show();
    }

    /**
     * Item 0 is the doneText entry and item 1 is the edit entry, so position == 0 tells the event
     * screen which one was picked. The trailing true is the same for every event.
     */
    private static void showEventDialog(final Activity activity, String prompt, final String carId, final int item,
                                        int doneText, final int requestCode) {
        final CommonActionDialog dialog = new CommonActionDialog(activity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(activity.getString(doneText)));
        items.add(new ActionDialogAdapter.FontColor(activity.getString(R.string.report_event_edit)));
        dialog.addDialogContent(items);
        // The maintenance and insurance sheets pass null here.
        dialog.setTopPrompt(prompt);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // The sheet closes before the next screen starts, whichever item was picked.
                dialog.dismiss();
                ActivityNav.car().startCarEvent(activity, carId, item, position == 0, true, requestCode, pageInfo(activity));
            }
        });
        dialog.show();
    }

    private static PageInfo pageInfo(Activity activity) {
        // Other activities give null page info.
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null;
    }
}
