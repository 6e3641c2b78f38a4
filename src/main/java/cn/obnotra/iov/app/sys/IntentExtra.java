/*
 * Gives every screen one place to read and write Intent extras: a string key per value, plus
 * static get and set pairs. These pairs pass those keys to Intent's typed putExtra and get...Extra
 * methods. A getter must read with the type its setter wrote, because a typed Bundle lookup on a
 * value of another type yields the default instead. Objects are cast back from
 * getSerializableExtra, so a key holding a Serializable of another class throws ClassCastException
 * at the cast. A few getters fall back from loose model fields to a stored CarModelBean, and one
 * turns a missing list into an empty one.
 */
package cn.obnotra.iov.app.sys;

import android.content.Intent;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryChooseCityActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.car.condition.CarConditionScoreModel;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.entity.DriveAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keys of the extras the screens pass each other (plain strings), with typed accessors. Objects
 * travel as Serializable; a missing number or flag reads as 0 / false.
 */
@SuppressWarnings("unchecked")
public final class IntentExtra {

    /**
     * Each key is the literal name stored in the Bundle. Sender and receiver must use the same
     * constant, and changing a string makes intents built with the old text read as absent.
     */
    public static final String KEY_ACTIVITY_DESCRIPTION = "activityDescription";
    public static final String KEY_AD_EVENT_JUMP_TYPE = "adEventJumpType";
    public static final String KEY_ADD_FRIEND_FROM_TYPE = "addFriendFromType";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_BACK_MAIN_REFRESH = "backMainRefresh";
    public static final String KEY_BATCH_REMOVE_TYPE = "batchRemoveType";
    public static final String KEY_CAR_CONDITION_BREAKRULES = "carConditionBreakrules";
    public static final String KEY_CAR_CONDITION_FAULT_V435 = "carConditionFaultV435";
    public static final String KEY_CAR_DRIVING_NO = "carDrivingNo";
    public static final String KEY_CAR_ENGINES_NO = "carEnginesNo";
    public static final String KEY_CAR_FRAME_NO = "carFrameNo";
    public static final String KEY_CAR_ID = "carId";
    public static final String KEY_CAR_INSURANCE_COMPANY = "carInsuranceCompany";
    public static final String KEY_CAR_LICENSE_STATUS = "carLicenseStatus";
    /**
     * Holds a whole CarModelBean. getFuelType, getModelId and getModelName fall back to its fields
     * when their own keys are absent.
     */
    public static final String KEY_CAR_MODEL_BEAN = "carModelBean";
    public static final String KEY_CAR_MSG_SWITCH = "carMsgSwitch";
    public static final String KEY_CAR_OWNER_TXT = "carOwnerTxt";
    public static final String KEY_CAR_PERMISSION = "carPermission";
    public static final String KEY_CAR_PERMISSION_MODEL = "carPermissionModel";
    public static final String KEY_CAR_PLATE = "carPlate";
    public static final String KEY_CAR_REPORT_TYPE = "carReportType";
    public static final String KEY_CAR_SECURITY = "carSecurity";
    public static final String KEY_CAR_SHAPE_URL = "carShapeUrl";
    /**
     * Holds a CarEntity, while KEY_CARINFO_LIST holds CarInfo objects; the two similar keys carry
     * different classes.
     */
    public static final String KEY_CARINFO = "carinfo";
    public static final String KEY_CARINFO_LIST = "carinfoList";
    public static final String KEY_CHAMPION_CID = "championCid";
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_CHAT_MESSAGE = "chatMessage";
    public static final String KEY_CHAT_TYPE = "chatType";
    public static final String KEY_CITY_CODE = "cityCode";
    public static final String KEY_CITY_NAME = "cityName";
    public static final String KEY_CONDITION_CHECK = "conditionCheck";
    public static final String KEY_CONDITION_DETAIL = "conditionDetail";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_DAY_REPORT_TIME = "dayReportTime";
    public static final String KEY_DEAL_SECURITY_DATA = "dealSecurityData";
    public static final String KEY_DETECTION_DES = "detectionDes";
    public static final String KEY_DETECTION_PARENT_TYPE = "detectionParentType";
    public static final String KEY_DETECTION_RESULT_ITEM = "detectionResultItem";
    public static final String KEY_DETECTION_TITLE = "detectionTitle";
    public static final String KEY_DETECTION_TYPE = "detectionType";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_DISCOVERY_ID = "discoveryId";
    public static final String KEY_DISMISS_LOCK_SCREEN = "dismissLockScreen";
    public static final String KEY_DISPLAY_NAME = "displayName";
    public static final String KEY_DRIVE_ACTION = "driveAction";
    public static final String KEY_DRIVE_REPORT_TYPE = "driveReportType";
    public static final String KEY_DRIVING_LICENSE_TYPE = "drivingLicenseType";
    public static final String KEY_EVENT_TIME = "eventTime";
    public static final String KEY_EXTENAL_SHARE_TYPE = "extenalShareType";
    public static final String KEY_FILTER_CAR_BRAND_ID = "filterCarBrandId";
    public static final String KEY_FILTER_CAR_BRAND_NAME = "filterCarBrandName";
    public static final String KEY_FILTER_CAR_BRAND_OR_TYPE = "filterCarBrandOrType";
    public static final String KEY_FOR_RESULT = "forResult";
    /**
     * Holds a boolean flag written by setIsFriend, not a friend object.
     */
    public static final String KEY_FRIEND = "friend";
    public static final String KEY_FRIEND_REMARK = "friendRemark";
    public static final String KEY_FROM_CAR_CARD = "fromCarCard";
    public static final String KEY_FROM_PUBLIC = "fromPublic";
    /**
     * Read on its own by getFuelType and also by getCarModelBean when it builds a bean from loose
     * extras, together with the model id, model name and interval keys.
     */
    public static final String KEY_FUEL_TYPE = "fuelType";
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_GROUP_IDS = "groupIds";
    public static final String KEY_GROUP_INFO = "groupInfo";
    public static final String KEY_GROUP_LABELS = "groupLabels";
    public static final String KEY_GROUP_NAME = "groupName";
    public static final String KEY_GROUP_REMARK = "groupRemark";
    /**
     * Stores an int; getGroupRole documents the values read back.
     */
    public static final String KEY_GROUP_ROLE = "groupRole";
    public static final String KEY_GROUP_TYPE = "groupType";
    public static final String KEY_HAS_CAR_ID = "hasCarId";
    public static final String KEY_HEADER_CONTROLLER = "headerController";
    public static final String KEY_ILLEGAL_FIRE_TOW_CRASH_OPEN_DOOR_DATA = "illegalFireTowCrashOpenDoorData";
    public static final String KEY_IMAGE_PATH = "imagePath";
    public static final String KEY_INFORM_TYPE = "informType";
    public static final String KEY_INTERVAL_MILE = "intervalMile";
    public static final String KEY_LAST_MILE = "lastMile";
    public static final String KEY_LICENSE_NORMAL = "licenseNormal";
    public static final String KEY_LOCATION_OPERATE = "locationOperate";
    public static final String KEY_LOCK_PATTERN_STATUS = "lockPatternStatus";
    public static final String KEY_MAINTAIN_MILEAGE = "maintainMileage";
    public static final String KEY_MERCHANT_ID = "merchantId";
    public static final String KEY_MERCHANT_NAME = "merchantName";
    public static final String KEY_MESSAGE_ID = "messageId";
    public static final String KEY_MESSAGE_STATUS = "messageStatus";
    public static final String KEY_MOBILE_BIND_TYPE = "mobileBindType";
    public static final String KEY_MOBILE_CONTACT = "mobileContact";
    public static final String KEY_MOBILE_NO = "mobileNo";
    /**
     * Whether this key is present, not its value, decides if getCarModelBean builds a bean from
     * loose extras.
     */
    public static final String KEY_MODEL_ID = "modelId";
    public static final String KEY_MODEL_NAME = "modelName";
    public static final String KEY_NAVI_ADDR_INFO = "naviAddrInfo";
    public static final String KEY_NAVI_IS_FAVORITE = "naviIsFavorite";
    public static final String KEY_NAVI_SET_ADDR_TYPE = "naviSetAddrType";
    public static final String KEY_NEED_SYNC = "needSync";
    public static final String KEY_NEWS_CARD_OBJ = "newsCardObj";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_NORMAL_CARSAFE = "normalCarsafe";
    public static final String KEY_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_DATA = "noticeCrashIllegalOpenDoorData";
    public static final String KEY_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_ITEM_DATA = "noticeCrashIllegalOpenDoorItemData";
    public static final String KEY_NOTICE_ILLEGAL_FIRE_TOW_DATA = "noticeIllegalFireTowData";
    public static final String KEY_NOTICE_OBD = "noticeObd";
    public static final String KEY_NOTICE_SECURITY = "noticeSecurity";
    public static final String KEY_NOTICE_VIOLATION_UNTREATED_DATA = "noticeViolationUntreatedData";
    public static final String KEY_NOW_AND_LIMIT_DATA = "nowAndLimitData";
    public static final String KEY_ONLY_IN_DRIVE_MODE_PAGE = "onlyInDriveModePage";
    public static final String KEY_PAGE_FROM = "pageFrom";
    public static final String KEY_PAGE_INFO = "pageInfo";
    public static final String KEY_PASS_POINTS = "passPoints";
    public static final String KEY_PK_ID = "pkId";
    public static final String KEY_PK_RESULT = "pkResult";
    public static final String KEY_PKBATCH = "pkbatch";
    public static final String KEY_POSITION_LAT = "positionLat";
    public static final String KEY_POSITION_LNG = "positionLng";
    public static final String KEY_POSITION_SHARE_SWITCH = "positionShareSwitch";
    public static final String KEY_POSITION_TYPE = "positionType";
    public static final String KEY_PREVIEW_QUOTE_DATA = "previewQuoteData";
    public static final String KEY_PUBLIC_AUTHORIZATION_DETAIL_LIST = "publicAuthorizationDetailList";
    public static final String KEY_PUBLIC_BREAK = "publicBreak";
    public static final String KEY_PUBLIC_FAULT_CODE_LIST = "publicFaultCodeList";
    public static final String KEY_PUBLIC_ID = "publicId";
    public static final String KEY_PUBLIC_IDS = "publicIds";
    public static final String KEY_PUBLIC_NAME = "publicName";
    public static final String KEY_PUBLIC_SERVICE_ID = "publicServiceId";
    public static final String KEY_RANK_DETAIL_RESULT = "rankDetailResult";
    public static final String KEY_RANK_RESULT = "rankResult";
    public static final String KEY_RANK_TYPE = "rankType";
    public static final String KEY_REPORT_DAY = "reportDay";
    public static final String KEY_REPORT_MONTH = "reportMonth";
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_REQUEST_MARK = "requestMark";
    public static final String KEY_REQUEST_MSG = "requestMsg";
    public static final String KEY_REQUEST_SERVICE_DES = "requestServiceDes";
    public static final String KEY_REQUEST_SERVICE_NAME = "requestServiceName";
    public static final String KEY_SCORE_TASK = "scoreTask";
    public static final String KEY_SEARCH_CONDITION = "searchCondition";
    public static final String KEY_SEARCH_CONTENT = "searchContent";
    public static final String KEY_SEARCH_SUGGESTION = "searchSuggestion";
    public static final String KEY_SEARCH_TAG = "searchTag";
    public static final String KEY_SELECT_CIRCLE = "selectCircle";
    public static final String KEY_SERVER_RESULT = "serverResult";
    public static final String KEY_SHARE_ID = "shareId";
    public static final String KEY_SHARE_TIME = "shareTime";
    public static final String KEY_SHARE_TYPE = "shareType";
    public static final String KEY_SHARE_URL = "shareUrl";
    public static final String KEY_SHOULD_GO_HOME_AFTER_DEL_FRIEND = "shouldGoHomeAfterDelFriend";
    public static final String KEY_SHOW_ALL_VIEW = "showAllView";
    public static final String KEY_SHOW_BTN = "showBtn";
    public static final String KEY_SHOW_QUOTE_BTN = "showQuoteBtn";
    public static final String KEY_SHOW_TYPE = "showType";
    public static final String KEY_SNAPSHOT_TIME = "snapshotTime";
    public static final String KEY_START_CAR_LICENSE_INTRO_ACT_TYPE = "startCarLicenseIntroActType";
    public static final String KEY_START_MAP = "startMap";
    public static final String KEY_TEAM_MEMBER_HEADER_SIGN = "teamMemberHeaderSign";
    public static final String KEY_TEAM_MEMBER_LIST = "teamMemberList";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TOTAL_MILE = "totalMile";
    public static final String KEY_TRACE_END_TIME = "traceEndTime";
    public static final String KEY_TRACE_ID = "traceId";
    public static final String KEY_TRACE_START_TIME = "traceStartTime";
    public static final String KEY_TRACK_ID = "trackId";
    public static final String KEY_TRACK_LIST_START_TYPE = "trackListStartType";
    public static final String KEY_TRACK_NAME = "trackName";
    public static final String KEY_TRACK_TYPE = "trackType";
    /**
     * A generic key shared by getType and setType as an int. A value of any other type under
     * "type" makes getType read 0.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_TYPE_ID = "typeId";
    public static final String KEY_TYPE_NAME = "typeName";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_LABELS = "userLabels";
    public static final String KEY_VALUE_NEW_MESSAGE_PUSH_TYPE = "valueNewMessagePushType";
    public static final String KEY_VERIFY = "verify";
    public static final String KEY_VIEW_STATUS = "viewStatus";
    public static final String KEY_WEB_VIEW_SHARE_TYPE = "webViewShareType";
    public static final String KEY_WEB_VIEW_URL = "webViewUrl";
    public static final String KEY_WINNER = "winner";
    public static final String KEY_X_P_DATA = "xPData";

    /**
     * Null when the extra is absent or was stored as something other than a String.
     */
    public static String getActivityDescription(Intent intent) {
        return intent.getStringExtra(KEY_ACTIVITY_DESCRIPTION);
    }

    /**
     * Reads 0 both when absent and when stored as a non-int; only hasExtra tells an explicit 0
     * apart from a missing one.
     */
    public static int getAdEventJumpType(Intent intent) {
        return intent.getIntExtra(KEY_AD_EVENT_JUMP_TYPE, 0);
    }

    /**
     * Despite its name this reads a boolean flag, matching the boolean written by
     * setAddFriendFromType.
     */
    public static boolean getAddFriendFromType(Intent intent) {
        return intent.getBooleanExtra(KEY_ADD_FRIEND_FROM_TYPE, false);
    }

    public static String getAddress(Intent intent) {
        return intent.getStringExtra(KEY_ADDRESS);
    }

    public static void setAddress(Intent intent, String value) {
        intent.putExtra(KEY_ADDRESS, value);
    }

    public static String getAppId(Intent intent) {
        return intent.getStringExtra(KEY_APP_ID);
    }

    public static boolean getIsBackMainRefresh(Intent intent) {
        return intent.getBooleanExtra(KEY_BACK_MAIN_REFRESH, false);
    }

    public static int getBatchRemoveType(Intent intent) {
        return intent.getIntExtra(KEY_BATCH_REMOVE_TYPE, 0);
    }

    public static void setBatchRemoveType(Intent intent, int value) {
        intent.putExtra(KEY_BATCH_REMOVE_TYPE, value);
    }

    public static GetCarConditionTask.LicenseAndInspectionData getCarConditionBreakrules(Intent intent) {
        // Absence returns null. Any other Serializable stored under this key throws
        // ClassCastException at this cast.
        return (GetCarConditionTask.LicenseAndInspectionData) intent.getSerializableExtra(KEY_CAR_CONDITION_BREAKRULES);
    }

    public static String getCarConditionFaultV435(Intent intent) {
        return intent.getStringExtra(KEY_CAR_CONDITION_FAULT_V435);
    }

    public static String getCarDrivingNo(Intent intent) {
        return intent.getStringExtra(KEY_CAR_DRIVING_NO);
    }

    public static void setCarDrivingNo(Intent intent, String value) {
        intent.putExtra(KEY_CAR_DRIVING_NO, value);
    }

    public static String getCarEnginesNo(Intent intent) {
        return intent.getStringExtra(KEY_CAR_ENGINES_NO);
    }

    public static void setCarEnginesNo(Intent intent, String value) {
        intent.putExtra(KEY_CAR_ENGINES_NO, value);
    }

    public static String getCarFrameNo(Intent intent) {
        return intent.getStringExtra(KEY_CAR_FRAME_NO);
    }

    public static void setCarFrameNo(Intent intent, String value) {
        intent.putExtra(KEY_CAR_FRAME_NO, value);
    }

    public static String getCarId(Intent intent) {
        return intent.getStringExtra(KEY_CAR_ID);
    }

    public static void setCarId(Intent intent, String value) {
        intent.putExtra(KEY_CAR_ID, value);
    }

    public static String getCarInsuranceCompany(Intent intent) {
        return intent.getStringExtra(KEY_CAR_INSURANCE_COMPANY);
    }

    public static void setCarInsuranceCompany(Intent intent, String value) {
        intent.putExtra(KEY_CAR_INSURANCE_COMPANY, value);
    }

    /**
     * Paired with setCarLicenseStatus further down; both use int, so the value survives the round
     * trip.
     */
    public static int getCarLicenseStatus(Intent intent) {
        return intent.getIntExtra(KEY_CAR_LICENSE_STATUS, 0);
    }

    /** The model chosen; a fast-match answer (model id, name, fuel, interval) reads as a model of its own. */
    public static CarModelBean getCarModelBean(Intent intent) {
        // A stored bean always wins, even if loose model extras were also put.
        CarModelBean bean = (CarModelBean) intent.getSerializableExtra(KEY_CAR_MODEL_BEAN);
        // hasExtra is true even for a key stored with a null value, so a null model id still
        // triggers building. Without the model id key at all, the result stays null.
        if (bean == null && intent.hasExtra(KEY_MODEL_ID)) {
            bean = new CarModelBean();
            // kid takes the model id and yearName the model name. Loose extras that are missing
            // leave their fields null. For example, an intent with model id and model name but no
            // fuel type or interval gives a bean with fuelType and interval null.
            bean.kid = intent.getStringExtra(KEY_MODEL_ID);
            bean.yearName = intent.getStringExtra(KEY_MODEL_NAME);
            bean.fuelType = intent.getStringExtra(KEY_FUEL_TYPE);
            bean.interval = intent.getStringExtra(KEY_INTERVAL_MILE);
        }
        return bean;
    }

    public static void setCarModelBean(Intent intent, CarModelBean value) {
        // The Serializable cast makes the compiler pick putExtra(String, Serializable), the
        // overload that getSerializableExtra reads back.
        intent.putExtra(KEY_CAR_MODEL_BEAN, (Serializable) value);
    }

    public static void setCarOwnerTxt(Intent intent, String value) {
        intent.putExtra(KEY_CAR_OWNER_TXT, value);
    }

    public static CarPermission getCarPermission(Intent intent) {
        return (CarPermission) intent.getSerializableExtra(KEY_CAR_PERMISSION);
    }

    public static void setCarPermission(Intent intent, CarPermission value) {
        // Same overload choice as setCarModelBean, so getCarPermission can read it with
        // getSerializableExtra.
        intent.putExtra(KEY_CAR_PERMISSION, (Serializable) value);
    }

    public static CircleCarPermissionTemplate getCarPermissionModel(Intent intent) {
        // Reads the CircleCarPermissionTemplate under the key named car permission model, not the
        // CarPermission under KEY_CAR_PERMISSION.
        return (CircleCarPermissionTemplate) intent.getSerializableExtra(KEY_CAR_PERMISSION_MODEL);
    }

    public static String getCarPlate(Intent intent) {
        return intent.getStringExtra(KEY_CAR_PLATE);
    }

    public static void setCarPlate(Intent intent, String value) {
        intent.putExtra(KEY_CAR_PLATE, value);
    }

    public static int getCarReportType(Intent intent) {
        return intent.getIntExtra(KEY_CAR_REPORT_TYPE, 0);
    }

    public static String getCarShapeUrl(Intent intent) {
        return intent.getStringExtra(KEY_CAR_SHAPE_URL);
    }

    public static void setCarShapeUrl(Intent intent, String value) {
        intent.putExtra(KEY_CAR_SHAPE_URL, value);
    }

    public static CarEntity getCarinfo(Intent intent) {
        // The key is KEY_CARINFO but the type is CarEntity, not CarInfo.
        return (CarEntity) intent.getSerializableExtra(KEY_CARINFO);
    }

    public static void setCarinfo(Intent intent, CarEntity value) {
        intent.putExtra(KEY_CARINFO, (Serializable) value);
    }

    public static List<CarInfo> getCarinfoList(Intent intent) {
        // Unchecked: only the outer object is checked as a List. A list of other elements fails
        // later, when an element is used as a CarInfo.
        return (List<CarInfo>) intent.getSerializableExtra(KEY_CARINFO_LIST);
    }

    public static void setCarinfoList(Intent intent, List<CarInfo> value) {
        // Copies into a new ArrayList, so the Serializable overload applies and later changes to
        // the caller's list do not alter the extra. value must not be null, since the copy
        // constructor needs a list.
        intent.putExtra(KEY_CARINFO_LIST, new ArrayList<>(value));
    }

    public static String getChampionCid(Intent intent) {
        return intent.getStringExtra(KEY_CHAMPION_CID);
    }

    public static String getChannelId(Intent intent) {
        return intent.getStringExtra(KEY_CHANNEL_ID);
    }

    public static void setChannelId(Intent intent, String value) {
        intent.putExtra(KEY_CHANNEL_ID, value);
    }

    public static Message getChatMessage(Intent intent) {
        // Reads the Message written by setChatMessage; null when absent.
        return (Message) intent.getSerializableExtra(KEY_CHAT_MESSAGE);
    }

    public static String getCityCode(Intent intent) {
        return intent.getStringExtra(KEY_CITY_CODE);
    }

    public static void setCityCode(Intent intent, String value) {
        intent.putExtra(KEY_CITY_CODE, value);
    }

    public static String getCityName(Intent intent) {
        return intent.getStringExtra(KEY_CITY_NAME);
    }

    public static void setCityName(Intent intent, String value) {
        intent.putExtra(KEY_CITY_NAME, value);
    }

    public static String getContent(Intent intent) {
        return intent.getStringExtra(KEY_CONTENT);
    }

    public static void setContent(Intent intent, String value) {
        intent.putExtra(KEY_CONTENT, value);
    }

    public static long getDayReportTime(Intent intent) {
        // Must be written as a long, as setDayReportTime does; Bundle does not widen, so an int
        // stored under this key reads back as 0.
        return intent.getLongExtra(KEY_DAY_REPORT_TIME, 0L);
    }

    public static GetCarConditionTask.DealSecurityData getDealSecurityData(Intent intent) {
        return (GetCarConditionTask.DealSecurityData) intent.getSerializableExtra(KEY_DEAL_SECURITY_DATA);
    }

    public static String getDetectionDes(Intent intent) {
        return intent.getStringExtra(KEY_DETECTION_DES);
    }

    public static String getDetectionParentType(Intent intent) {
        return intent.getStringExtra(KEY_DETECTION_PARENT_TYPE);
    }

    public static GetCarConditionTask.CommonItem getDetectionResultItem(Intent intent) {
        return (GetCarConditionTask.CommonItem) intent.getSerializableExtra(KEY_DETECTION_RESULT_ITEM);
    }

    public static String getDetectionTitle(Intent intent) {
        return intent.getStringExtra(KEY_DETECTION_TITLE);
    }

    public static String getDetectionType(Intent intent) {
        return intent.getStringExtra(KEY_DETECTION_TYPE);
    }

    public static String getDeviceId(Intent intent) {
        return intent.getStringExtra(KEY_DEVICE_ID);
    }

    public static void setDeviceId(Intent intent, String value) {
        intent.putExtra(KEY_DEVICE_ID, value);
    }

    public static String getDiscoveryId(Intent intent) {
        return intent.getStringExtra(KEY_DISCOVERY_ID);
    }

    public static void setDiscoveryId(Intent intent, String value) {
        intent.putExtra(KEY_DISCOVERY_ID, value);
    }

    public static boolean getIsDismissLockScreen(Intent intent) {
        return intent.getBooleanExtra(KEY_DISMISS_LOCK_SCREEN, false);
    }

    public static void setDismissLockScreen(Intent intent, boolean value) {
        intent.putExtra(KEY_DISMISS_LOCK_SCREEN, value);
    }

    public static String getDisplayName(Intent intent) {
        return intent.getStringExtra(KEY_DISPLAY_NAME);
    }

    public static void setDisplayName(Intent intent, String value) {
        intent.putExtra(KEY_DISPLAY_NAME, value);
    }

    public static int getDriveReportType(Intent intent) {
        return intent.getIntExtra(KEY_DRIVE_REPORT_TYPE, 0);
    }

    public static CarInfoTipsActivity.DrivingLicenseType getDrivingLicenseType(Intent intent) {
        // The license type is stored as a Serializable and cast back here; null when absent.
        return (CarInfoTipsActivity.DrivingLicenseType) intent.getSerializableExtra(KEY_DRIVING_LICENSE_TYPE);
    }

    public static long getEventTime(Intent intent) {
        // Same long rule as getDayReportTime: setEventTime takes a long so the lookup finds it.
        return intent.getLongExtra(KEY_EVENT_TIME, 0L);
    }

    public static int getExtenalShareType(Intent intent) {
        return intent.getIntExtra(KEY_EXTENAL_SHARE_TYPE, 0);
    }

    public static String getFilterCarBrandId(Intent intent) {
        return intent.getStringExtra(KEY_FILTER_CAR_BRAND_ID);
    }

    public static void setFilterCarBrandId(Intent intent, String value) {
        intent.putExtra(KEY_FILTER_CAR_BRAND_ID, value);
    }

    public static String getFilterCarBrandName(Intent intent) {
        return intent.getStringExtra(KEY_FILTER_CAR_BRAND_NAME);
    }

    public static void setFilterCarBrandName(Intent intent, String value) {
        intent.putExtra(KEY_FILTER_CAR_BRAND_NAME, value);
    }

    public static int getFilterCarBrandOrType(Intent intent) {
        return intent.getIntExtra(KEY_FILTER_CAR_BRAND_OR_TYPE, 0);
    }

    public static boolean getIsForResult(Intent intent) {
        return intent.getBooleanExtra(KEY_FOR_RESULT, false);
    }

    public static void setIsForResult(Intent intent, boolean value) {
        intent.putExtra(KEY_FOR_RESULT, value);
    }

    public static boolean getIsFriend(Intent intent) {
        return intent.getBooleanExtra(KEY_FRIEND, false);
    }

    public static void setIsFriend(Intent intent, boolean value) {
        intent.putExtra(KEY_FRIEND, value);
    }

    public static String getFriendRemark(Intent intent) {
        return intent.getStringExtra(KEY_FRIEND_REMARK);
    }

    public static boolean getIsFromCarCard(Intent intent) {
        return intent.getBooleanExtra(KEY_FROM_CAR_CARD, false);
    }

    public static boolean getIsFromPublic(Intent intent) {
        return intent.getBooleanExtra(KEY_FROM_PUBLIC, false);
    }

    /** Also read from a chosen model (CarModelBean) when the extra itself is not there. */
    public static String getFuelType(Intent intent) {
        // The bean is read on every call, even when the loose extra will win.
        CarModelBean bean = (CarModelBean) intent.getSerializableExtra(KEY_CAR_MODEL_BEAN);
        // The loose fuel-type extra wins once its key exists, even if it holds null. Only when the
        // key is missing and a bean is present does the bean's fuelType come back. For example, an
        // intent made with setCarModelBean alone answers with the bean's fuelType. After
        // setFuelType(intent, null) it answers null.
        return intent.hasExtra(KEY_FUEL_TYPE) || bean == null ? intent.getStringExtra(KEY_FUEL_TYPE) : bean.fuelType;
    }

    public static void setFuelType(Intent intent, String value) {
        intent.putExtra(KEY_FUEL_TYPE, value);
    }

    public static String getGroupId(Intent intent) {
        return intent.getStringExtra(KEY_GROUP_ID);
    }

    public static void setGroupId(Intent intent, String value) {
        intent.putExtra(KEY_GROUP_ID, value);
    }

    public static GetGroupDetailTask.GroupInfo getGroupInfo(Intent intent) {
        return (GetGroupDetailTask.GroupInfo) intent.getSerializableExtra(KEY_GROUP_INFO);
    }

    public static void setGroupInfo(Intent intent, GetGroupDetailTask.GroupInfo value) {
        intent.putExtra(KEY_GROUP_INFO, value);
    }

    /** The user's role in a group: 1 member, 2 admin, 3 owner. */
    public static int getGroupRole(Intent intent) {
        // The default 0 lies outside the documented 1 to 3 range, so it signals that no role was
        // passed.
        return intent.getIntExtra(KEY_GROUP_ROLE, 0);
    }

    public static void setGroupRole(Intent intent, int value) {
        intent.putExtra(KEY_GROUP_ROLE, value);
    }

    public static List<Label> getGroupLabels(Intent intent) {
        // Holds discovery.group.Label items; getUserLabels reads a different Label class under its
        // own key.
        return (List<Label>) intent.getSerializableExtra(KEY_GROUP_LABELS);
    }

    public static void setGroupLabels(Intent intent, List<Label> value) {
        // List itself is not Serializable. The cast chooses the Serializable overload and throws
        // ClassCastException at run time if the list's class does not implement Serializable.
        intent.putExtra(KEY_GROUP_LABELS, (Serializable) value);
    }

    public static ArrayList<PassPointResJo> getPassPoints(Intent intent) {
        // Unchecked element cast; setPassPoints writes an ArrayList, so the outer cast holds.
        return (ArrayList<PassPointResJo>) intent.getSerializableExtra(KEY_PASS_POINTS);
    }

    public static void setPassPoints(Intent intent, ArrayList<PassPointResJo> value) {
        intent.putExtra(KEY_PASS_POINTS, value);
    }

    public static List<GetGroupTeamMemberListTask.ResJO.Member> getTeamMemberList(Intent intent) {
        // Unchecked as with the other lists: elements are only checked when used as Member.
        return (List<GetGroupTeamMemberListTask.ResJO.Member>) intent.getSerializableExtra(KEY_TEAM_MEMBER_LIST);
    }

    public static void setTeamMemberList(Intent intent, List<GetGroupTeamMemberListTask.ResJO.Member> value) {
        // Same Serializable cast as setGroupLabels; the list passed must be of a Serializable
        // class.
        intent.putExtra(KEY_TEAM_MEMBER_LIST, (Serializable) value);
    }

    public static String[] getGroupIds(Intent intent) {
        // A String array extra, read with the array lookup; null when absent.
        return intent.getStringArrayExtra(KEY_GROUP_IDS);
    }

    public static void setGroupIds(Intent intent, String[] value) {
        intent.putExtra(KEY_GROUP_IDS, value);
    }

    public static String getGroupName(Intent intent) {
        return intent.getStringExtra(KEY_GROUP_NAME);
    }

    public static void setGroupName(Intent intent, String value) {
        intent.putExtra(KEY_GROUP_NAME, value);
    }

    public static String getGroupRemark(Intent intent) {
        return intent.getStringExtra(KEY_GROUP_REMARK);
    }

    public static String getGroupType(Intent intent) {
        return intent.getStringExtra(KEY_GROUP_TYPE);
    }

    public static void setGroupType(Intent intent, String value) {
        intent.putExtra(KEY_GROUP_TYPE, value);
    }

    public static boolean getIsHasCarId(Intent intent) {
        return intent.getBooleanExtra(KEY_HAS_CAR_ID, false);
    }

    public static CommonWebViewActivity.CommonWebviewHeaderController getHeaderController(Intent intent) {
        return (CommonWebViewActivity.CommonWebviewHeaderController) intent.getSerializableExtra(KEY_HEADER_CONTROLLER);
    }

    public static void setHeaderController(Intent intent, CommonWebViewActivity.CommonWebviewHeaderController value) {
        intent.putExtra(KEY_HEADER_CONTROLLER, (Serializable) value);
    }

    public static GetCarConditionTask.IllegalFireTowCrashOpenDoorData getIllegalFireTowCrashOpenDoorData(Intent intent) {
        return (GetCarConditionTask.IllegalFireTowCrashOpenDoorData) intent.getSerializableExtra(KEY_ILLEGAL_FIRE_TOW_CRASH_OPEN_DOOR_DATA);
    }

    public static String getImagePath(Intent intent) {
        return intent.getStringExtra(KEY_IMAGE_PATH);
    }

    public static void setImagePath(Intent intent, String value) {
        intent.putExtra(KEY_IMAGE_PATH, value);
    }

    public static String getInformType(Intent intent) {
        return intent.getStringExtra(KEY_INFORM_TYPE);
    }

    public static void setInformType(Intent intent, String value) {
        intent.putExtra(KEY_INFORM_TYPE, value);
    }

    public static String getLastMile(Intent intent) {
        return intent.getStringExtra(KEY_LAST_MILE);
    }

    public static void setLastMile(Intent intent, String value) {
        intent.putExtra(KEY_LAST_MILE, value);
    }

    public static GetCarConditionTask.LicenseNormal getLicenseNormal(Intent intent) {
        return (GetCarConditionTask.LicenseNormal) intent.getSerializableExtra(KEY_LICENSE_NORMAL);
    }

    public static boolean getLocationOperate(Intent intent) {
        // A boolean despite the noun-like name; setLocationOperate writes the matching type.
        return intent.getBooleanExtra(KEY_LOCATION_OPERATE, false);
    }

    public static void setLocationOperate(Intent intent, boolean value) {
        intent.putExtra(KEY_LOCATION_OPERATE, value);
    }

    public static int getLockPatternStatus(Intent intent) {
        // Read as an int, the type setLockPatternStatus further down writes.
        return intent.getIntExtra(KEY_LOCK_PATTERN_STATUS, 0);
    }

    public static void setMaintainMileage(Intent intent, int value) {
        // Written as an int, so any reader of KEY_MAINTAIN_MILEAGE has to use an int lookup.
        intent.putExtra(KEY_MAINTAIN_MILEAGE, value);
    }

    public static String getMerchantId(Intent intent) {
        return intent.getStringExtra(KEY_MERCHANT_ID);
    }

    public static String getMerchantName(Intent intent) {
        return intent.getStringExtra(KEY_MERCHANT_NAME);
    }

    public static String getMessageId(Intent intent) {
        return intent.getStringExtra(KEY_MESSAGE_ID);
    }

    public static void setMessageStatus(Intent intent, int value) {
        // Stored as an int under KEY_MESSAGE_STATUS.
        intent.putExtra(KEY_MESSAGE_STATUS, value);
    }

    public static int getMobileBindType(Intent intent) {
        return intent.getIntExtra(KEY_MOBILE_BIND_TYPE, 0);
    }

    public static void setMobileBindType(Intent intent, int value) {
        intent.putExtra(KEY_MOBILE_BIND_TYPE, value);
    }

    public static MobileContact getMobileContact(Intent intent) {
        // MobileContact cast back from Serializable; setMobileContact writes it.
        return (MobileContact) intent.getSerializableExtra(KEY_MOBILE_CONTACT);
    }

    public static String getMobileNo(Intent intent) {
        return intent.getStringExtra(KEY_MOBILE_NO);
    }

    public static void setMobileNo(Intent intent, String value) {
        intent.putExtra(KEY_MOBILE_NO, value);
    }

    /** Also read from a chosen model (CarModelBean) when the extra itself is not there. */
    public static String getModelId(Intent intent) {
        CarModelBean bean = (CarModelBean) intent.getSerializableExtra(KEY_CAR_MODEL_BEAN);
        // Prefers the loose model-id extra, then the bean's kid; getCarModelBean does the reverse.
        // With a bean whose kid differs from the model-id extra, this returns the extra while
        // getCarModelBean returns the bean and its kid.
        return intent.hasExtra(KEY_MODEL_ID) || bean == null ? intent.getStringExtra(KEY_MODEL_ID) : bean.kid;
    }

    public static void setModelId(Intent intent, String value) {
        intent.putExtra(KEY_MODEL_ID, value);
    }

    /** Also read from a chosen model (CarModelBean) when the extra itself is not there. */
    public static String getModelName(Intent intent) {
        CarModelBean bean = (CarModelBean) intent.getSerializableExtra(KEY_CAR_MODEL_BEAN);
        // Falls back to the bean's yearName, the field getCarModelBean fills from the model name
        // extra.
        return intent.hasExtra(KEY_MODEL_NAME) || bean == null ? intent.getStringExtra(KEY_MODEL_NAME) : bean.yearName;
    }

    public static void setModelName(Intent intent, String value) {
        intent.putExtra(KEY_MODEL_NAME, value);
    }

    public static boolean getNaviIsFavorite(Intent intent) {
        return intent.getBooleanExtra(KEY_NAVI_IS_FAVORITE, false);
    }

    public static void setNaviIsFavorite(Intent intent, boolean value) {
        intent.putExtra(KEY_NAVI_IS_FAVORITE, value);
    }

    public static NaviAddrInfo getNaviAddrInfo(Intent intent) {
        // Cast back from Serializable; null when absent.
        return (NaviAddrInfo) intent.getSerializableExtra(KEY_NAVI_ADDR_INFO);
    }

    public static void setNaviAddrInfo(Intent intent, NaviAddrInfo value) {
        intent.putExtra(KEY_NAVI_ADDR_INFO, value);
    }

    public static int getNaviSetAddrType(Intent intent) {
        return intent.getIntExtra(KEY_NAVI_SET_ADDR_TYPE, 0);
    }

    public static void setNaviSetAddrType(Intent intent, int value) {
        intent.putExtra(KEY_NAVI_SET_ADDR_TYPE, value);
    }

    public static boolean getIsNeedSync(Intent intent) {
        // Flag written by setIsNeedSync; missing means false.
        return intent.getBooleanExtra(KEY_NEED_SYNC, false);
    }

    public static void setIsNeedSync(Intent intent, boolean value) {
        intent.putExtra(KEY_NEED_SYNC, value);
    }

    public static String getNickname(Intent intent) {
        return intent.getStringExtra(KEY_NICKNAME);
    }

    public static void setNickname(Intent intent, String value) {
        intent.putExtra(KEY_NICKNAME, value);
    }

    public static GetCarConditionTask.CarNormal getNormalCarsafe(Intent intent) {
        return (GetCarConditionTask.CarNormal) intent.getSerializableExtra(KEY_NORMAL_CARSAFE);
    }

    public static GetCarConditionTask.NoticeCrashIllegalOpenDoorData getNoticeCrashIllegalOpenDoorData(Intent intent) {
        return (GetCarConditionTask.NoticeCrashIllegalOpenDoorData) intent.getSerializableExtra(KEY_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_DATA);
    }

    public static GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item getNoticeCrashIllegalOpenDoorItemData(Intent intent) {
        return (GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item) intent.getSerializableExtra(KEY_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_ITEM_DATA);
    }

    public static GetCarConditionTask.NoticeIllegalFireTowData getNoticeIllegalFireTowData(Intent intent) {
        return (GetCarConditionTask.NoticeIllegalFireTowData) intent.getSerializableExtra(KEY_NOTICE_ILLEGAL_FIRE_TOW_DATA);
    }

    public static GetCarConditionTask.NoticeObd getNoticeObd(Intent intent) {
        return (GetCarConditionTask.NoticeObd) intent.getSerializableExtra(KEY_NOTICE_OBD);
    }

    public static GetCarConditionTask.NoticeSecurity getNoticeSecurity(Intent intent) {
        return (GetCarConditionTask.NoticeSecurity) intent.getSerializableExtra(KEY_NOTICE_SECURITY);
    }

    public static GetCarConditionTask.NoticeViolationUntreatedData getNoticeViolationUntreatedData(Intent intent) {
        return (GetCarConditionTask.NoticeViolationUntreatedData) intent.getSerializableExtra(KEY_NOTICE_VIOLATION_UNTREATED_DATA);
    }

    public static GetCarConditionTask.NowAndLimitData getNowAndLimitData(Intent intent) {
        return (GetCarConditionTask.NowAndLimitData) intent.getSerializableExtra(KEY_NOW_AND_LIMIT_DATA);
    }

    public static boolean getIsOnlyInDriveModePage(Intent intent) {
        return intent.getBooleanExtra(KEY_ONLY_IN_DRIVE_MODE_PAGE, false);
    }

    public static void setIsOnlyInDriveModePage(Intent intent, boolean value) {
        intent.putExtra(KEY_ONLY_IN_DRIVE_MODE_PAGE, value);
    }

    public static int getPageFrom(Intent intent) {
        return intent.getIntExtra(KEY_PAGE_FROM, 0);
    }

    public static void setPageFrom(Intent intent, int value) {
        intent.putExtra(KEY_PAGE_FROM, value);
    }

    public static PageInfo getPageInfo(Intent intent) {
        // PageInfo read back by cast; null when absent.
        return (PageInfo) intent.getSerializableExtra(KEY_PAGE_INFO);
    }

    public static void setPageInfo(Intent intent, PageInfo value) {
        // The Serializable cast selects the overload that getPageInfo reads back.
        intent.putExtra(KEY_PAGE_INFO, (Serializable) value);
    }

    public static String getPkId(Intent intent) {
        return intent.getStringExtra(KEY_PK_ID);
    }

    public static String getPkbatch(Intent intent) {
        return intent.getStringExtra(KEY_PKBATCH);
    }

    public static double getPositionLat(Intent intent) {
        // 0d is also a valid latitude, the equator, so a missing value looks like a real position;
        // hasExtra tells them apart.
        return intent.getDoubleExtra(KEY_POSITION_LAT, 0d);
    }

    public static void setPositionLat(Intent intent, double value) {
        // Stored as a double, the type getPositionLat asks for.
        intent.putExtra(KEY_POSITION_LAT, value);
    }

    public static double getPositionLng(Intent intent) {
        // As with latitude, 0d is a real longitude, so absence is not visible from the value
        // alone.
        return intent.getDoubleExtra(KEY_POSITION_LNG, 0d);
    }

    public static void setPositionLng(Intent intent, double value) {
        intent.putExtra(KEY_POSITION_LNG, value);
    }

    public static int getPositionShareSwitch(Intent intent) {
        // An int switch value; 0 both when absent and when explicitly stored.
        return intent.getIntExtra(KEY_POSITION_SHARE_SWITCH, 0);
    }

    public static void setPositionShareSwitch(Intent intent, int value) {
        intent.putExtra(KEY_POSITION_SHARE_SWITCH, value);
    }

    public static int getPositionType(Intent intent) {
        return intent.getIntExtra(KEY_POSITION_TYPE, 0);
    }

    public static void setPositionType(Intent intent, int value) {
        intent.putExtra(KEY_POSITION_TYPE, value);
    }

    public static String getPublicId(Intent intent) {
        return intent.getStringExtra(KEY_PUBLIC_ID);
    }

    public static String getPublicIds(Intent intent) {
        return intent.getStringExtra(KEY_PUBLIC_IDS);
    }

    public static String getPublicName(Intent intent) {
        return intent.getStringExtra(KEY_PUBLIC_NAME);
    }

    public static String getPublicServiceId(Intent intent) {
        return intent.getStringExtra(KEY_PUBLIC_SERVICE_ID);
    }

    public static String getRankType(Intent intent) {
        return intent.getStringExtra(KEY_RANK_TYPE);
    }

    public static int getRequestCode(Intent intent) {
        // An int extra under KEY_REQUEST_CODE; it is separate from any request code passed to
        // startActivityForResult.
        return intent.getIntExtra(KEY_REQUEST_CODE, 0);
    }

    public static void setRequestCode(Intent intent, int value) {
        intent.putExtra(KEY_REQUEST_CODE, value);
    }

    public static BreakRulesCustomQueryChooseCityActivity.RequestType getRequestMark(Intent intent) {
        // The request type is cast back from Serializable; null when absent.
        return (BreakRulesCustomQueryChooseCityActivity.RequestType) intent.getSerializableExtra(KEY_REQUEST_MARK);
    }

    public static String getRequestMsg(Intent intent) {
        return intent.getStringExtra(KEY_REQUEST_MSG);
    }

    public static String getRequestServiceDes(Intent intent) {
        return intent.getStringExtra(KEY_REQUEST_SERVICE_DES);
    }

    public static String getRequestServiceName(Intent intent) {
        return intent.getStringExtra(KEY_REQUEST_SERVICE_NAME);
    }

    public static boolean getIsScoreTask(Intent intent) {
        return intent.getBooleanExtra(KEY_SCORE_TASK, false);
    }

    public static HashMap getSearchCondition(Intent intent) {
        // Raw HashMap: neither key nor value types are checked, so a reader must know what the
        // setter stored.
        return (HashMap) intent.getSerializableExtra(KEY_SEARCH_CONDITION);
    }

    public static void setSearchCondition(Intent intent, HashMap value) {
        // HashMap is Serializable, so this stores it through the Serializable overload without a
        // cast.
        intent.putExtra(KEY_SEARCH_CONDITION, value);
    }

    public static String getSearchContent(Intent intent) {
        return intent.getStringExtra(KEY_SEARCH_CONTENT);
    }

    public static void setSearchContent(Intent intent, String value) {
        intent.putExtra(KEY_SEARCH_CONTENT, value);
    }

    public static SuggestionResult getSearchSuggestion(Intent intent) {
        // SuggestionResult cast back from Serializable; setSearchSuggestion writes it with an
        // explicit Serializable cast.
        return (SuggestionResult) intent.getSerializableExtra(KEY_SEARCH_SUGGESTION);
    }

    public static void setSearchSuggestion(Intent intent, SuggestionResult value) {
        intent.putExtra(KEY_SEARCH_SUGGESTION, (Serializable) value);
    }

    public static String getSearchTag(Intent intent) {
        return intent.getStringExtra(KEY_SEARCH_TAG);
    }

    public static void setSearchTag(Intent intent, String value) {
        intent.putExtra(KEY_SEARCH_TAG, value);
    }

    public static boolean getIsSelectCircle(Intent intent) {
        return intent.getBooleanExtra(KEY_SELECT_CIRCLE, false);
    }

    public static void setIsSelectCircle(Intent intent, boolean value) {
        intent.putExtra(KEY_SELECT_CIRCLE, value);
    }

    public static String getShareId(Intent intent) {
        return intent.getStringExtra(KEY_SHARE_ID);
    }

    public static long getShareTime(Intent intent) {
        // A long lookup; setShareTime takes a long so the types match.
        return intent.getLongExtra(KEY_SHARE_TIME, 0L);
    }

    public static String getShareUrl(Intent intent) {
        return intent.getStringExtra(KEY_SHARE_URL);
    }

    public static boolean getShouldGoHomeAfterDelFriend(Intent intent) {
        return intent.getBooleanExtra(KEY_SHOULD_GO_HOME_AFTER_DEL_FRIEND, false);
    }

    public static boolean getIsShowAllView(Intent intent) {
        return intent.getBooleanExtra(KEY_SHOW_ALL_VIEW, false);
    }

    public static boolean getIsShowBtn(Intent intent) {
        // Unlike the other boolean getters in this class, a missing flag reads as true here, so
        // callers see true unless false was stored.
        return intent.getBooleanExtra(KEY_SHOW_BTN, true);
    }

    public static boolean getIsShowQuoteBtn(Intent intent) {
        return intent.getBooleanExtra(KEY_SHOW_QUOTE_BTN, false);
    }

    public static void setIsShowQuoteBtn(Intent intent, boolean value) {
        intent.putExtra(KEY_SHOW_QUOTE_BTN, value);
    }

    public static String getShowType(Intent intent) {
        return intent.getStringExtra(KEY_SHOW_TYPE);
    }

    public static long getSnapshotTime(Intent intent) {
        // A long lookup; setSnapshotTime writes a long.
        return intent.getLongExtra(KEY_SNAPSHOT_TIME, 0L);
    }

    public static String getStartCarLicenseIntroActType(Intent intent) {
        return intent.getStringExtra(KEY_START_CAR_LICENSE_INTRO_ACT_TYPE);
    }

    public static boolean getIsStartMap(Intent intent) {
        return intent.getBooleanExtra(KEY_START_MAP, false);
    }

    public static String getTeamMemberHeaderSign(Intent intent) {
        return intent.getStringExtra(KEY_TEAM_MEMBER_HEADER_SIGN);
    }

    public static void setTeamMemberHeaderSign(Intent intent, String value) {
        intent.putExtra(KEY_TEAM_MEMBER_HEADER_SIGN, value);
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra(KEY_TITLE);
    }

    public static void setTitle(Intent intent, String value) {
        intent.putExtra(KEY_TITLE, value);
    }

    public static String getTotalMile(Intent intent) {
        return intent.getStringExtra(KEY_TOTAL_MILE);
    }

    public static void setTotalMile(Intent intent, String value) {
        intent.putExtra(KEY_TOTAL_MILE, value);
    }

    public static long getTraceEndTime(Intent intent) {
        return intent.getLongExtra(KEY_TRACE_END_TIME, 0L);
    }

    public static String getTraceId(Intent intent) {
        return intent.getStringExtra(KEY_TRACE_ID);
    }

    public static void setTraceId(Intent intent, String value) {
        intent.putExtra(KEY_TRACE_ID, value);
    }

    public static long getTraceStartTime(Intent intent) {
        return intent.getLongExtra(KEY_TRACE_START_TIME, 0L);
    }

    public static String getTrackId(Intent intent) {
        return intent.getStringExtra(KEY_TRACK_ID);
    }

    public static TrackListActivity.StartType getTrackListStartType(Intent intent) {
        // Start type cast back from Serializable; setTrackListStartType writes it.
        return (TrackListActivity.StartType) intent.getSerializableExtra(KEY_TRACK_LIST_START_TYPE);
    }

    public static String getTrackName(Intent intent) {
        return intent.getStringExtra(KEY_TRACK_NAME);
    }

    public static void setTrackName(Intent intent, String value) {
        intent.putExtra(KEY_TRACK_NAME, value);
    }

    public static int getTrackType(Intent intent) {
        return intent.getIntExtra(KEY_TRACK_TYPE, 0);
    }

    public static int getType(Intent intent) {
        // Generic int under "type"; see KEY_TYPE for the shared-key rule.
        return intent.getIntExtra(KEY_TYPE, 0);
    }

    public static void setType(Intent intent, int value) {
        intent.putExtra(KEY_TYPE, value);
    }

    public static String getTypeId(Intent intent) {
        return intent.getStringExtra(KEY_TYPE_ID);
    }

    public static void setTypeId(Intent intent, String value) {
        intent.putExtra(KEY_TYPE_ID, value);
    }

    public static String getTypeName(Intent intent) {
        return intent.getStringExtra(KEY_TYPE_NAME);
    }

    public static void setTypeName(Intent intent, String value) {
        intent.putExtra(KEY_TYPE_NAME, value);
    }

    public static String getUserId(Intent intent) {
        return intent.getStringExtra(KEY_USER_ID);
    }

    public static void setUserId(Intent intent, String value) {
        intent.putExtra(KEY_USER_ID, value);
    }

    @SuppressWarnings("unchecked")
    public static List<cn.obnotra.iov.app.user.Label> getUserLabels(Intent intent) {
        // Unchecked cast of the stored list; a missing extra gives null, handled on the next line.
        List<cn.obnotra.iov.app.user.Label> labels = (List<cn.obnotra.iov.app.user.Label>) intent.getSerializableExtra(KEY_USER_LABELS);
        // Returns a new empty list instead of null. It is not stored back, so adding to it does
        // not change the intent.
        return labels == null ? new ArrayList<cn.obnotra.iov.app.user.Label>() : labels;
    }

    public static void setUserLabels(Intent intent, List<cn.obnotra.iov.app.user.Label> value) {
        // A null value is stored as a null extra, so the key then exists. A non-null list is
        // copied into an ArrayList so the Serializable overload applies and later changes to the
        // caller's list stay out.
        intent.putExtra(KEY_USER_LABELS, value == null ? null : new ArrayList<>(value));
    }

    public static String getValueNewMessagePushType(Intent intent) {
        return intent.getStringExtra(KEY_VALUE_NEW_MESSAGE_PUSH_TYPE);
    }

    public static void setValueNewMessagePushType(Intent intent, String value) {
        intent.putExtra(KEY_VALUE_NEW_MESSAGE_PUSH_TYPE, value);
    }

    public static String getVerify(Intent intent) {
        return intent.getStringExtra(KEY_VERIFY);
    }

    public static void setVerify(Intent intent, String value) {
        intent.putExtra(KEY_VERIFY, value);
    }

    public static int getViewStatus(Intent intent) {
        return intent.getIntExtra(KEY_VIEW_STATUS, 0);
    }

    public static void setViewStatus(Intent intent, int value) {
        intent.putExtra(KEY_VIEW_STATUS, value);
    }

    public static ShareWebViewActivity.ShareType getWebViewShareType(Intent intent) {
        // ShareWebViewActivity.ShareType lives under KEY_WEB_VIEW_SHARE_TYPE, while
        // ShareUtils.ShareType uses KEY_SHARE_TYPE. The two types never share a key.
        return (ShareWebViewActivity.ShareType) intent.getSerializableExtra(KEY_WEB_VIEW_SHARE_TYPE);
    }

    public static void setWebViewShareType(Intent intent, ShareWebViewActivity.ShareType value) {
        // Written through putExtra and read back with getSerializableExtra by getWebViewShareType.
        intent.putExtra(KEY_WEB_VIEW_SHARE_TYPE, value);
    }

    public static cn.obnotra.iov.app.messages.factory.MessageBody.NewsCard getNewsCardObj(Intent intent) {
        return (cn.obnotra.iov.app.messages.factory.MessageBody.NewsCard) intent.getSerializableExtra(KEY_NEWS_CARD_OBJ);
    }

    public static void setNewsCardObj(Intent intent, cn.obnotra.iov.app.messages.factory.MessageBody.NewsCard value) {
        intent.putExtra(KEY_NEWS_CARD_OBJ, value);
    }

    public static cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask.ResJO.Result.Group.Switch getCarMsgSwitch(Intent intent) {
        // The switch object is cast back from Serializable; null when absent.
        return (cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask.ResJO.Result.Group.Switch) intent.getSerializableExtra(KEY_CAR_MSG_SWITCH);
    }

    public static void setCarMsgSwitch(Intent intent, cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask.ResJO.Result.Group.Switch value) {
        intent.putExtra(KEY_CAR_MSG_SWITCH, value);
    }

    public static String getWebViewUrl(Intent intent) {
        return intent.getStringExtra(KEY_WEB_VIEW_URL);
    }

    public static void setWebViewUrl(Intent intent, String value) {
        intent.putExtra(KEY_WEB_VIEW_URL, value);
    }

    public static cn.obnotra.iov.app.webview.data.OfflineH5AppData getXPData(Intent intent) {
        // OfflineH5AppData cast back from Serializable; setXPData writes it under the same key.
        return (cn.obnotra.iov.app.webview.data.OfflineH5AppData) intent.getSerializableExtra(KEY_X_P_DATA);
    }

    public static void setXPData(Intent intent, cn.obnotra.iov.app.webview.data.OfflineH5AppData value) {
        intent.putExtra(KEY_X_P_DATA, value);
    }

    public static String getWinner(Intent intent) {
        return intent.getStringExtra(KEY_WINNER);
    }

    // ----- tracks (car.track) -----
    public static final String KEY_IS_MERGE_TRACK = "isMergeTrack";
    /**
     * Holds an ArrayList of MergeTrackData; getMergeTrackList casts it back.
     */
    public static final String KEY_MERGE_TRACK_LIST = "mergeTrackList";
    /**
     * An int, kept apart from KEY_LOCK_PATTERN_STATUS, which is also an int.
     */
    public static final String KEY_LOCK_PATTERN_TYPE = "lockPatternType";

    public static void setTrackListStartType(Intent intent, TrackListActivity.StartType value) {
        // Stores the start type through putExtra so getTrackListStartType can cast it back.
        intent.putExtra(KEY_TRACK_LIST_START_TYPE, value);
    }

    public static void setTraceStartTime(Intent intent, long value) {
        // Takes a long so getTraceStartTime's long lookup finds it. An int argument is widened
        // before storing, so it still reads back.
        intent.putExtra(KEY_TRACE_START_TIME, value);
    }

    public static void setTraceEndTime(Intent intent, long value) {
        // Same long rule as setTraceStartTime, matching getTraceEndTime.
        intent.putExtra(KEY_TRACE_END_TIME, value);
    }

    public static void setTrackId(Intent intent, String value) {
        intent.putExtra(KEY_TRACK_ID, value);
    }

    public static void setTrackType(Intent intent, int value) {
        intent.putExtra(KEY_TRACK_TYPE, value);
    }

    public static void setDayReportTime(Intent intent, long value) {
        // The long parameter matches getDayReportTime's long lookup.
        intent.putExtra(KEY_DAY_REPORT_TIME, value);
    }

    public static DriveAction getDriveAction(Intent intent) {
        // DriveAction cast back from Serializable; null when absent.
        return (DriveAction) intent.getSerializableExtra(KEY_DRIVE_ACTION);
    }

    public static boolean getIsMergeTrack(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_MERGE_TRACK, false);
    }

    public static void setIsMergeTrack(Intent intent, boolean value) {
        intent.putExtra(KEY_IS_MERGE_TRACK, value);
    }

    public static ArrayList<MergeTrackData> getMergeTrackList(Intent intent) {
        // Unchecked element cast, as with the other stored lists.
        return (ArrayList<MergeTrackData>) intent.getSerializableExtra(KEY_MERGE_TRACK_LIST);
    }

    public static void setMergeTrackList(Intent intent, ArrayList<MergeTrackData> value) {
        // ArrayList is Serializable, so no cast is needed to pick the overload.
        intent.putExtra(KEY_MERGE_TRACK_LIST, value);
    }

    public static int getLockPatternType(Intent intent) {
        // An int lookup; setLockPatternType writes the matching type.
        return intent.getIntExtra(KEY_LOCK_PATTERN_TYPE, 0);
    }

    public static void setLockPatternType(Intent intent, int value) {
        intent.putExtra(KEY_LOCK_PATTERN_TYPE, value);
    }

    public static void setLockPatternStatus(Intent intent, int value) {
        // Paired with getLockPatternStatus; both use int.
        intent.putExtra(KEY_LOCK_PATTERN_STATUS, value);
    }

    public static void setRequestMsg(Intent intent, String value) {
        intent.putExtra(KEY_REQUEST_MSG, value);
    }

    // ----------------------- my cars -----------------------

    public static String getIntervalMile(Intent intent) {
        // Also used by getCarModelBean as the bean's interval when it builds from loose extras.
        return intent.getStringExtra(KEY_INTERVAL_MILE);
    }

    public static void setIntervalMile(Intent intent, String value) {
        intent.putExtra(KEY_INTERVAL_MILE, value);
    }

    public static QueryBelongTask.QueryBelongResJo.Result getServerResult(Intent intent) {
        // The result type nested in QueryBelongTask, cast back from Serializable.
        return (QueryBelongTask.QueryBelongResJo.Result) intent.getSerializableExtra(KEY_SERVER_RESULT);
    }

    public static void setCarLicenseStatus(Intent intent, int value) {
        // An int, matching getCarLicenseStatus.
        intent.putExtra(KEY_CAR_LICENSE_STATUS, value);
    }

    public static void setDrivingLicenseType(Intent intent, CarInfoTipsActivity.DrivingLicenseType value) {
        // Stored so getDrivingLicenseType can cast it back.
        intent.putExtra(KEY_DRIVING_LICENSE_TYPE, value);
    }

    public static void setEventTime(Intent intent, long value) {
        // A long, matching getEventTime's long lookup.
        intent.putExtra(KEY_EVENT_TIME, value);
    }

    public static void setFilterCarBrandOrType(Intent intent, int value) {
        intent.putExtra(KEY_FILTER_CAR_BRAND_OR_TYPE, value);
    }

    public static void setIsBackMainRefresh(Intent intent, boolean value) {
        intent.putExtra(KEY_BACK_MAIN_REFRESH, value);
    }

    public static void setIsShowAllView(Intent intent, boolean value) {
        intent.putExtra(KEY_SHOW_ALL_VIEW, value);
    }

    public static void setRequestMark(Intent intent, BreakRulesCustomQueryChooseCityActivity.RequestType value) {
        intent.putExtra(KEY_REQUEST_MARK, value);
    }

    public static void setStartCarLicenseIntroActType(Intent intent, String value) {
        intent.putExtra(KEY_START_CAR_LICENSE_INTRO_ACT_TYPE, value);
    }

    public static ArrayList<BreakRuleEntity> getPreviewQuoteData(Intent intent) {
        // Unchecked list cast; elements are only checked when used as BreakRuleEntity.
        return (ArrayList<BreakRuleEntity>) intent.getSerializableExtra(KEY_PREVIEW_QUOTE_DATA);
    }

    public static cn.obnotra.iov.app.chat.util.ChatType getChatType(Intent intent) {
        // ChatType cast back from Serializable; null when absent.
        return (cn.obnotra.iov.app.chat.util.ChatType) intent.getSerializableExtra(KEY_CHAT_TYPE);
    }

    public static void setChatType(Intent intent, cn.obnotra.iov.app.chat.util.ChatType value) {
        intent.putExtra(KEY_CHAT_TYPE, value);
    }

    public static void setGroupRemark(Intent intent, String value) {
        intent.putExtra(KEY_GROUP_REMARK, value);
    }

    public static void setShouldGoHomeAfterDelFriend(Intent intent, boolean value) {
        intent.putExtra(KEY_SHOULD_GO_HOME_AFTER_DEL_FRIEND, value);
    }

    public static void setActivityDescription(Intent intent, String value) {
        intent.putExtra(KEY_ACTIVITY_DESCRIPTION, value);
    }

    public static void setCarPermissionModel(Intent intent, CircleCarPermissionTemplate value) {
        intent.putExtra(KEY_CAR_PERMISSION_MODEL, value);
    }

    public static void setMerchantId(Intent intent, String value) {
        intent.putExtra(KEY_MERCHANT_ID, value);
    }

    public static void setMerchantName(Intent intent, String value) {
        intent.putExtra(KEY_MERCHANT_NAME, value);
    }

    public static void setMessageId(Intent intent, String value) {
        intent.putExtra(KEY_MESSAGE_ID, value);
    }

    public static void setRankType(Intent intent, String value) {
        intent.putExtra(KEY_RANK_TYPE, value);
    }

    public static void setIsStartMap(Intent intent, boolean value) {
        intent.putExtra(KEY_START_MAP, value);
    }

    // ---- friends, phone contacts and sharing
    public static final String KEY_SEND_MESSAGE = "sendMessage";
    /**
     * Holds a boolean despite the name, read and written by getChatListType and setChatListType.
     */
    public static final String KEY_CHAT_LIST_TYPE = "chatListType";
    /**
     * Holds an ArrayList of CharSequence, written and read with the CharSequence-list methods.
     */
    public static final String KEY_PIC_LIST = "picList";

    public static void setIsFromPublic(Intent intent, boolean value) {
        intent.putExtra(KEY_FROM_PUBLIC, value);
    }

    public static void setAdEventJumpType(Intent intent, int value) {
        intent.putExtra(KEY_AD_EVENT_JUMP_TYPE, value);
    }

    public static void setFriendRemark(Intent intent, String value) {
        intent.putExtra(KEY_FRIEND_REMARK, value);
    }

    public static void setAddFriendFromType(Intent intent, boolean value) {
        intent.putExtra(KEY_ADD_FRIEND_FROM_TYPE, value);
    }

    public static void setMobileContact(Intent intent, MobileContact value) {
        intent.putExtra(KEY_MOBILE_CONTACT, value);
    }

    public static void setChatMessage(Intent intent, Message value) {
        intent.putExtra(KEY_CHAT_MESSAGE, value);
    }

    public static cn.obnotra.iov.app.share.util.ShareUtils.ShareType getShareType(Intent intent) {
        // Reads ShareUtils.ShareType; the web view's ShareType uses a different key.
        return (cn.obnotra.iov.app.share.util.ShareUtils.ShareType) intent.getSerializableExtra(KEY_SHARE_TYPE);
    }

    public static cn.obnotra.iov.app.share.data.BaseSendMessage getSendMessage(Intent intent) {
        // BaseSendMessage cast back from Serializable; setSendMessage writes it.
        return (cn.obnotra.iov.app.share.data.BaseSendMessage) intent.getSerializableExtra(KEY_SEND_MESSAGE);
    }

    public static void setSendMessage(Intent intent, cn.obnotra.iov.app.share.data.BaseSendMessage value) {
        intent.putExtra(KEY_SEND_MESSAGE, value);
    }

    public static boolean getChatListType(Intent intent) {
        // Boolean flag; false when absent.
        return intent.getBooleanExtra(KEY_CHAT_LIST_TYPE, false);
    }

    public static void setChatListType(Intent intent, boolean value) {
        intent.putExtra(KEY_CHAT_LIST_TYPE, value);
    }

    public static ArrayList<CharSequence> getPicList(Intent intent) {
        return intent.getCharSequenceArrayListExtra(KEY_PIC_LIST);
    }

    public static void setPicList(Intent intent, ArrayList<CharSequence> value) {
        // Uses the CharSequence-list put so getPicList's matching lookup finds it.
        intent.putCharSequenceArrayListExtra(KEY_PIC_LIST, value);
    }

    // ----------------------- car condition -----------------------

    public static void setCarConditionBreakrules(Intent intent, GetCarConditionTask.LicenseAndInspectionData value) {
        // Writes the LicenseAndInspectionData that getCarConditionBreakrules casts back.
        intent.putExtra(KEY_CAR_CONDITION_BREAKRULES, value);
    }

    public static void setDealSecurityData(Intent intent, GetCarConditionTask.DealSecurityData value) {
        // Writes the DealSecurityData read by getDealSecurityData.
        intent.putExtra(KEY_DEAL_SECURITY_DATA, value);
    }

    public static void setDetectionResultItem(Intent intent, GetCarConditionTask.CommonItem value) {
        intent.putExtra(KEY_DETECTION_RESULT_ITEM, value);
    }

    public static void setIllegalFireTowCrashOpenDoorData(Intent intent, GetCarConditionTask.IllegalFireTowCrashOpenDoorData value) {
        intent.putExtra(KEY_ILLEGAL_FIRE_TOW_CRASH_OPEN_DOOR_DATA, value);
    }

    public static void setLicenseNormal(Intent intent, GetCarConditionTask.LicenseNormal value) {
        intent.putExtra(KEY_LICENSE_NORMAL, value);
    }

    public static void setNormalCarsafe(Intent intent, GetCarConditionTask.CarNormal value) {
        intent.putExtra(KEY_NORMAL_CARSAFE, value);
    }

    public static void setNoticeCrashIllegalOpenDoorData(Intent intent, GetCarConditionTask.NoticeCrashIllegalOpenDoorData value) {
        intent.putExtra(KEY_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_DATA, value);
    }

    public static void setNoticeCrashIllegalOpenDoorItemData(Intent intent, GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item value) {
        intent.putExtra(KEY_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_ITEM_DATA, value);
    }

    public static void setNoticeIllegalFireTowData(Intent intent, GetCarConditionTask.NoticeIllegalFireTowData value) {
        intent.putExtra(KEY_NOTICE_ILLEGAL_FIRE_TOW_DATA, value);
    }

    public static void setNoticeObd(Intent intent, GetCarConditionTask.NoticeObd value) {
        intent.putExtra(KEY_NOTICE_OBD, value);
    }

    public static void setNoticeSecurity(Intent intent, GetCarConditionTask.NoticeSecurity value) {
        intent.putExtra(KEY_NOTICE_SECURITY, value);
    }

    public static void setNoticeViolationUntreatedData(Intent intent, GetCarConditionTask.NoticeViolationUntreatedData value) {
        intent.putExtra(KEY_NOTICE_VIOLATION_UNTREATED_DATA, value);
    }

    public static void setNowAndLimitData(Intent intent, GetCarConditionTask.NowAndLimitData value) {
        intent.putExtra(KEY_NOW_AND_LIMIT_DATA, value);
    }

    public static void setCarConditionFaultV435(Intent intent, String value) {
        // A String, read by getCarConditionFaultV435 with the string lookup.
        intent.putExtra(KEY_CAR_CONDITION_FAULT_V435, value);
    }

    public static void setDetectionDes(Intent intent, String value) {
        intent.putExtra(KEY_DETECTION_DES, value);
    }

    public static void setDetectionParentType(Intent intent, String value) {
        intent.putExtra(KEY_DETECTION_PARENT_TYPE, value);
    }

    public static void setDetectionTitle(Intent intent, String value) {
        intent.putExtra(KEY_DETECTION_TITLE, value);
    }

    public static void setDetectionType(Intent intent, String value) {
        intent.putExtra(KEY_DETECTION_TYPE, value);
    }

    public static void setSnapshotTime(Intent intent, long value) {
        // A long, matching getSnapshotTime.
        intent.putExtra(KEY_SNAPSHOT_TIME, value);
    }

    public static GetCarSecurityTask.ResJO.Result getCarSecurity(Intent intent) {
        return (GetCarSecurityTask.ResJO.Result) intent.getSerializableExtra(KEY_CAR_SECURITY);
    }

    public static void setCarSecurity(Intent intent, GetCarSecurityTask.ResJO.Result value) {
        // Writes the result read back by getCarSecurity's cast.
        intent.putExtra(KEY_CAR_SECURITY, value);
    }

    public static CarConditionScoreModel getConditionCheck(Intent intent) {
        // CarConditionScoreModel cast back from Serializable; null when absent.
        return (CarConditionScoreModel) intent.getSerializableExtra(KEY_CONDITION_CHECK);
    }

    public static void setConditionCheck(Intent intent, CarConditionScoreModel value) {
        intent.putExtra(KEY_CONDITION_CHECK, value);
    }

    public static GetCarConditionDetailTask.ResJO.Result getConditionDetail(Intent intent) {
        // The detail result is cast back from Serializable; setConditionDetail writes it.
        return (GetCarConditionDetailTask.ResJO.Result) intent.getSerializableExtra(KEY_CONDITION_DETAIL);
    }

    public static void setConditionDetail(Intent intent, GetCarConditionDetailTask.ResJO.Result value) {
        intent.putExtra(KEY_CONDITION_DETAIL, value);
    }

    /**
     * Declared here next to its accessors; holds a BasePhotoViewActivity.PhotosData.
     */
    public static final String KEY_PHOTOS_DATA = "photosData";

    public static void setPublicId(Intent intent, String value) {
        intent.putExtra(KEY_PUBLIC_ID, value);
    }

    public static void setPublicIds(Intent intent, String value) {
        intent.putExtra(KEY_PUBLIC_IDS, value);
    }

    public static void setPublicName(Intent intent, String value) {
        intent.putExtra(KEY_PUBLIC_NAME, value);
    }

    public static void setPublicServiceId(Intent intent, String value) {
        intent.putExtra(KEY_PUBLIC_SERVICE_ID, value);
    }

    public static void setRequestServiceName(Intent intent, String value) {
        intent.putExtra(KEY_REQUEST_SERVICE_NAME, value);
    }

    public static void setRequestServiceDes(Intent intent, String value) {
        intent.putExtra(KEY_REQUEST_SERVICE_DES, value);
    }

    public static List<cn.obnotra.iov.app.publics.PublicAuthorizationDetailEntity> getPublicAuthorizationDetailList(Intent intent) {
        // Unchecked list cast. setPublicAuthorizationDetailList writes an ArrayList, which is a
        // List, so the outer cast holds.
        return (List<cn.obnotra.iov.app.publics.PublicAuthorizationDetailEntity>) intent.getSerializableExtra(KEY_PUBLIC_AUTHORIZATION_DETAIL_LIST);
    }

    public static void setPublicAuthorizationDetailList(Intent intent, ArrayList<cn.obnotra.iov.app.publics.PublicAuthorizationDetailEntity> value) {
        // Takes an ArrayList rather than a List so the Serializable overload applies without a
        // cast.
        intent.putExtra(KEY_PUBLIC_AUTHORIZATION_DETAIL_LIST, value);
    }

    public static List<cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask.ResJO.Result.BreakBody> getPublicBreak(Intent intent) {
        // Unchecked cast, like the other list getters; the setter stores an ArrayList.
        return (List<cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask.ResJO.Result.BreakBody>) intent.getSerializableExtra(KEY_PUBLIC_BREAK);
    }

    public static void setPublicBreak(Intent intent, ArrayList<cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask.ResJO.Result.BreakBody> value) {
        intent.putExtra(KEY_PUBLIC_BREAK, value);
    }

    public static List<cn.obnotra.iov.app.publics.PublicFaultEntity> getPublicFaultCodeList(Intent intent) {
        // Unchecked cast of the fault-code list written by setPublicFaultCodeList.
        return (List<cn.obnotra.iov.app.publics.PublicFaultEntity>) intent.getSerializableExtra(KEY_PUBLIC_FAULT_CODE_LIST);
    }

    public static void setPublicFaultCodeList(Intent intent, ArrayList<cn.obnotra.iov.app.publics.PublicFaultEntity> value) {
        intent.putExtra(KEY_PUBLIC_FAULT_CODE_LIST, value);
    }

    public static cn.obnotra.iov.app.publics.BasePhotoViewActivity.PhotosData getPhotosData(Intent intent) {
        // PhotosData cast back from Serializable under KEY_PHOTOS_DATA.
        return (cn.obnotra.iov.app.publics.BasePhotoViewActivity.PhotosData) intent.getSerializableExtra(KEY_PHOTOS_DATA);
    }

    public static void setPhotosData(Intent intent, cn.obnotra.iov.app.publics.BasePhotoViewActivity.PhotosData value) {
        intent.putExtra(KEY_PHOTOS_DATA, value);
    }
    public static void setCarReportType(Intent intent, int value) {
        // An int, matching getCarReportType.
        intent.putExtra(KEY_CAR_REPORT_TYPE, value);
    }

    public static void setDriveReportType(Intent intent, int value) {
        // An int, matching getDriveReportType.
        intent.putExtra(KEY_DRIVE_REPORT_TYPE, value);
    }

    public static void setShareId(Intent intent, String value) {
        intent.putExtra(KEY_SHARE_ID, value);
    }

    public static void setShareUrl(Intent intent, String value) {
        intent.putExtra(KEY_SHARE_URL, value);
    }

    public static void setShareTime(Intent intent, long value) {
        // A long, matching getShareTime's long lookup.
        intent.putExtra(KEY_SHARE_TIME, value);
    }

    public static cn.obnotra.iov.app.webapi.task.GetUserRankingTask.ResJO.RankingResult getRankResult(Intent intent) {
        // The ranking result is cast back from Serializable; null when absent.
        return (cn.obnotra.iov.app.webapi.task.GetUserRankingTask.ResJO.RankingResult) intent.getSerializableExtra(KEY_RANK_RESULT);
    }

    public static void setRankResult(Intent intent, cn.obnotra.iov.app.webapi.task.GetUserRankingTask.ResJO.RankingResult value) {
        intent.putExtra(KEY_RANK_RESULT, value);
    }

    public static cn.obnotra.iov.app.webapi.task.GetRankingDetailTask.ResJO.RankingDetailResult getRankDetailResult(Intent intent) {
        return (cn.obnotra.iov.app.webapi.task.GetRankingDetailTask.ResJO.RankingDetailResult) intent.getSerializableExtra(KEY_RANK_DETAIL_RESULT);
    }

    public static void setRankDetailResult(Intent intent, cn.obnotra.iov.app.webapi.task.GetRankingDetailTask.ResJO.RankingDetailResult value) {
        intent.putExtra(KEY_RANK_DETAIL_RESULT, value);
    }

    public static cn.obnotra.iov.app.messages.factory.MessageBody.CntCarReceivePkResult getPkResult(Intent intent) {
        // The pk result is cast back from Serializable; setPkResult writes it.
        return (cn.obnotra.iov.app.messages.factory.MessageBody.CntCarReceivePkResult) intent.getSerializableExtra(KEY_PK_RESULT);
    }

    public static void setPkResult(Intent intent, cn.obnotra.iov.app.messages.factory.MessageBody.CntCarReceivePkResult value) {
        intent.putExtra(KEY_PK_RESULT, value);
    }

    public static cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedCntDriveReport.YesterdayReport getReportDay(Intent intent) {
        // The yesterday report is cast back from Serializable under KEY_REPORT_DAY.
        return (cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedCntDriveReport.YesterdayReport) intent.getSerializableExtra(KEY_REPORT_DAY);
    }

    public static void setReportDay(Intent intent, cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedCntDriveReport.YesterdayReport value) {
        intent.putExtra(KEY_REPORT_DAY, value);
    }

    public static cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedCntDriveReport.LastmonthReport getReportMonth(Intent intent) {
        // The last-month report is cast back from Serializable under KEY_REPORT_MONTH.
        return (cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedCntDriveReport.LastmonthReport) intent.getSerializableExtra(KEY_REPORT_MONTH);
    }

    public static void setReportMonth(Intent intent, cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedCntDriveReport.LastmonthReport value) {
        // Writes the object getReportMonth casts back.
        intent.putExtra(KEY_REPORT_MONTH, value);
    }
}
