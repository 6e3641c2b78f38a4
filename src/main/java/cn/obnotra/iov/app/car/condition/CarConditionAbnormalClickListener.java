/*
 * Maps a finding's type string to a screen and turns the finding's raw data map into the typed
 * object that screen expects. Some deal_ and notice_ pairs share a screen, while others with the
 * same data class go to different screens. The two driving types open a day-report track through
 * ActivityNav, and unknown types fall back to the finding's url. Every branch that breaks out of
 * the switch then gets the same common extras before its screen starts.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

/**
 * Opens the screen of one detection finding, chosen by its type, with its details in the intent.
 * A type without a screen of its own opens the finding's url, if it has one.
 */
public class CarConditionAbnormalClickListener {

    /**
     * target is set by every case that breaks; the cases that return start their own screen, so
     * they skip the common extras at the end.
     */
    public static void onConditionItemClick(Activity activity, PageInfo pageInfo, String cid, CarDetectionAbnormalEntity entity) {
        Class<?> target;
        Intent intent = new Intent();
        // A null type becomes "", because a switch on a null String throws; it then falls to
        // default.
        String type = entity.type == null ? "" : entity.type;
        switch (type) {
            case "deal_fault":
            case "notice_fault":
                target = CarConditionFaultWebviewActivity.class;
                // The fault screen gets the data map serialised back to JSON rather than a parsed
                // object.
                IntentExtra.setCarConditionFaultV435(intent, MyJsonUtils.beanToJson(entity.data));
                break;
            case "deal_obd":
            case "notice_obd":
                target = CarBreakdownActivity.class;
                // Other branches parse the same map into the data class matching their type.
                IntentExtra.setNoticeObd(intent, GetCarConditionTask.NoticeObd.parse(entity.data));
                break;
            case "deal_never_online":
                target = CarConditionDealNeverOnline.class;
                break;
            case "deal_maint_over":
            case "notice_maint_over":
            case "deal_inspection_expire":
            case "notice_inspection_expire":
            case "deal_insurance_expire":
            case "notice_insurance_expire":
            case "deal_license_expire":
                // These seven maintenance, inspection, insurance and license types share one
                // screen and one now-and-limit data shape.
                target = CommonDetectionActivity.class;
                IntentExtra.setNowAndLimitData(intent, GetCarConditionTask.NowAndLimitData.parse(entity.data));
                break;
            case "deal_license_clear_violation":
            case "deal_inspection_expire_violation":
                target = CarConditionBreakRulesLicenseActivity.class;
                IntentExtra.setCarConditionBreakrules(intent, GetCarConditionTask.LicenseAndInspectionData.parse(entity.data));
                break;
            case "notice_violation_untreated":
                target = CarConditionBreakRulesNoticeActivity.class;
                IntentExtra.setNoticeViolationUntreatedData(intent, GetCarConditionTask.NoticeViolationUntreatedData.parse(entity.data));
                break;
            case "deal_security":
                target = CarConditionDealSecurityActivity.class;
                IntentExtra.setDealSecurityData(intent, GetCarConditionTask.DealSecurityData.parse(entity.data));
                break;
            case "deal_illegal_fire":
            case "deal_tow":
                target = CarConditionIllegalFireTowActivity.class;
                // The deal_illegal_fire/deal_tow and deal_crash/deal_illegal_open_door pairs use
                // different screens but the same data class.
                IntentExtra.setIllegalFireTowCrashOpenDoorData(intent, GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data));
                break;
            case "deal_crash":
            case "deal_illegal_open_door":
                target = CarConditionCrashIllegalOpenDoorActivity.class;
                IntentExtra.setIllegalFireTowCrashOpenDoorData(intent, GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data));
                break;
            case "notice_illegal_fire":
            case "notice_tow":
                // The security notices all open CarSecurityStateActivity and differ only in which
                // extra they set.
                target = CarSecurityStateActivity.class;
                IntentExtra.setNoticeIllegalFireTowData(intent, GetCarConditionTask.NoticeIllegalFireTowData.parse(entity.data));
                break;
            case "notice_crash":
            case "notice_illegal_open_door":
                target = CarSecurityStateActivity.class;
                IntentExtra.setNoticeCrashIllegalOpenDoorData(intent, GetCarConditionTask.NoticeCrashIllegalOpenDoorData.parse(entity.data));
                break;
            case "notice_security":
                target = CarSecurityStateActivity.class;
                IntentExtra.setNoticeSecurity(intent, GetCarConditionTask.NoticeSecurity.parse(entity.data));
                break;
            case "notice_safedriving":
            case "notice_caredriving":
                // The driving events lie on the track of their time range.
                GetCarConditionTask.NoticeSafeAndCareDrivingData driving = GetCarConditionTask.NoticeSafeAndCareDrivingData.parse(entity.data);
                // If parsing gives no data, nothing is opened.
                if (driving != null) {
                    ActivityNav.car().startTackDetail(activity, cid, driving.starttime, driving.endtime,
                            cid + "_" + driving.starttime, TrackListActivity.StartType.DAY_REPORT, false, false, pageInfo);
                }
                return;
            default:
                // An unknown type with an empty or missing url does nothing.
                if (MyTextUtils.isNotEmpty(entity.url)) {
                    ActivityNav.common().startCommonWebView(activity, entity.url, pageInfo);
                }
                return;
        }
        // Reached only from the break cases, so target is set and entity.type is non-null here.
        intent.setClass(activity, target);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setDetectionType(intent, entity.type);
        IntentExtra.setDetectionTitle(intent, entity.title);
        IntentExtra.setDetectionDes(intent, entity.des);
        IntentExtra.setDetectionParentType(intent, entity.pType);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }
}
