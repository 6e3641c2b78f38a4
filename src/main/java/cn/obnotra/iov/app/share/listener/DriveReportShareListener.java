/*
 * Builds a share listener for a drive report by passing the activity, the message and the fixed
 * key "share_drive_report" to BaseShareListener.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.SendDriveReportMsg;

/**
 * Share channels of a drive report.
 */
public class DriveReportShareListener extends BaseShareListener {

    public DriveReportShareListener(Activity activity, SendDriveReportMsg message) {
        super(activity, message, "share_drive_report");
    }
}
