/*
 * Turns each car-related screen request into an explicit Intent, fills its extras through the
 * IntentExtra setters, and starts it either plainly or for a result on the caller's Activity or
 * Context. The object itself keeps no state beyond its lazily created single instance, so every
 * call is independent and only the arguments and a few fixed request codes decide what is
 * launched. The track methods share the builders trackIntent and detailIntent and the launcher
 * startTrackScreen, and most per-car screens share startForCar, where request code 0 means "no
 * result". Several methods that accept a plain Context add FLAG_ACTIVITY_NEW_TASK when that
 * Context is not an Activity, so they can also be called from places such as services or the
 * application object.
 */
package cn.obnotra.iov.app.sys.navi;

import cn.obnotra.iov.app.messages.factory.MessageBody;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.obnotra.iov.app.discovery.topic.TopicSelectCarActivity;
import cn.obnotra.iov.app.data.content.CarInfo;

import cn.obnotra.iov.app.car.AddCarModelActivity;
import cn.obnotra.iov.app.car.AddNewCarActivity;
import cn.obnotra.iov.app.car.BindCarDeviceGuideActivity;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.BreakRuleListActivity;
import cn.obnotra.iov.app.car.BreakRuleOthersListActivity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryActivity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryChooseCityActivity;
import cn.obnotra.iov.app.car.CarCircleManageActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.car.CarLicenseCertifyActivity;
import cn.obnotra.iov.app.car.CarLicenseIntroActivity;
import cn.obnotra.iov.app.car.CarShapeActivity;
import cn.obnotra.iov.app.car.CompleteCarInfoSettingActivity;
import cn.obnotra.iov.app.car.EditCarActivity;
import cn.obnotra.iov.app.car.EditCarAnnualInfoActivity;
import cn.obnotra.iov.app.car.EditCarBaseInfoActivity;
import cn.obnotra.iov.app.car.EditCarInsuranceInfoActivity;
import cn.obnotra.iov.app.car.EditCarMaintainInfoActivity;
import cn.obnotra.iov.app.car.InsuranceCompanyActivity;
import cn.obnotra.iov.app.car.OtherCarHomeActivity;
import cn.obnotra.iov.app.car.UnBindCarDeviceActivity;
import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDetailActivity;
import cn.obnotra.iov.app.car.condition.CarConditionScoreModel;
import cn.obnotra.iov.app.car.condition.CarConditionSecurityActivity;
import cn.obnotra.iov.app.car.condition.CarConditionSnapshotActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.car.events.AlreadyAnnualActivity;
import cn.obnotra.iov.app.car.events.AlreadyInsureActivity;
import cn.obnotra.iov.app.car.events.AlreadyLicenseActivity;
import cn.obnotra.iov.app.car.events.AlreadyMaintainActivity;
import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.car.events.Constant;
import cn.obnotra.iov.app.car.events.MedalSpecificActivity;
import cn.obnotra.iov.app.car.events.MemorabiliaActivity;
import cn.obnotra.iov.app.car.events.ModifyAnnualInfoActivity;
import cn.obnotra.iov.app.car.events.ModifyInsureInfoActivity;
import cn.obnotra.iov.app.car.events.ModifyMaintainInfoActivity;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.car.typechoose.FastMatchCarModelActivity;
import cn.obnotra.iov.app.insure.InsuranceActivity;
import cn.obnotra.iov.app.insure.InsureInfoPerfectActivity;
import cn.obnotra.iov.app.publics.AddressForMapActivity;
import cn.obnotra.iov.app.car.ImportCarMessageActivity;
import cn.obnotra.iov.app.car.dynamic.CarDynamicMapActivity;
import cn.obnotra.iov.app.mainmenu.RescueSelectCarActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.chat.CarMsgSettingActivity;
import cn.obnotra.iov.app.setting.CarNewsNotificationSettingActivity;
import cn.obnotra.iov.app.setting.CompleteBreakRuleInfoActivity;
import cn.obnotra.iov.app.setting.CompleteInsuranceInfoActivity;
import cn.obnotra.iov.app.setting.CompleteMileageInfoActivity;
import cn.obnotra.iov.app.setting.GesturePasswordActivity;
import cn.obnotra.iov.app.setting.InvisibilitySelectTimeActivity;
import cn.obnotra.iov.app.setting.SelectCarActivity;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.dynamic.RoutePlanFragment;
import cn.obnotra.iov.app.car.track.DeleteTrackActivity;
import cn.obnotra.iov.app.car.track.EditTrackNameActivity;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.SearchResultActivity;
import cn.obnotra.iov.app.car.track.SearchTrackActivity;
import cn.obnotra.iov.app.car.track.SelectMergeTrackSearchResultActivity;
import cn.obnotra.iov.app.car.track.SelectTrackActivity;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.drive.KplayActivity;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.navi.addrdetail.AddrDetailActivity;
import cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity;
import cn.obnotra.iov.app.navi.inputdest.InputDestActivity;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrListActivity;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.navi.setaddr.SetAddrActivity;

import java.util.ArrayList;

/**
 * Navigation to the car screens (ActivityNav.car()).
 */
public class ActivityNavCar {

    /**
     * The only instance, created on the first getInstance call and never replaced afterwards; it
     * stays null until then.
     */
    private static ActivityNavCar sInstance;

    /**
     * Synchronized so that two threads making the first call cannot each create an object; every
     * later call returns the cached instance, which carries no per-caller data.
     */
    public static synchronized ActivityNavCar getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityNavCar();
        }
        return sInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private ActivityNavCar() {
    }

    /** 驾驶模式的酷音页（主页播放条进入） */
    public void startKplayActivity(Context context, PageInfo pageInfo) {
        // The intent names the screen class directly, so no intent filter or resolution is
        // involved.
        Intent intent = new Intent(context, KplayActivity.class);
        // Android refuses to start an activity from a non-Activity Context unless the intent asks
        // for a new task, so the flag is added only in that case; an Activity caller keeps the new
        // screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Page info is set after the flag; the order of flags and extras does not affect the
        // launch.
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /** The car's full-screen map (drive mode); its chat group is looked up from the car. */
    public void startCarDynamicActivity(Activity activity, String carId, PageInfo pageInfo) {
        // The helper is read once so the user id and the car data come from the same object.
        AppHelper appHelper = AppHelper.getInstance();
        Intent intent = new Intent(activity, CarDynamicMapActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The group id is looked up from the cached car data at call time, keyed by the current
        // user id and the car id, and is stored as it is at that moment; the map screen does not
        // see later cache changes through this extra.
        IntentExtra.setGroupId(intent, appHelper.getCarData().getGroupId(appHelper.getUserId(), carId));
        IntentExtra.setPageInfo(intent, pageInfo);
        // Started without a result, so nothing comes back to the caller.
        activity.startActivity(intent);
    }

    /** Choosing the car whose rescue number is dialled. */
    public void startRescueSelectCarActivity(Activity activity, PageInfo pageInfo) {
        // Only page info is passed; the car list is left entirely to the target screen.
        Intent intent = new Intent(activity, RescueSelectCarActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The insurance H5 page of a car (its url names the car). */
    public void startInsurePage(Context context, String url, PageInfo pageInfo) {
        // Takes a Context so it can be called outside an Activity; the url alone identifies the
        // car, no car id extra is written.
        Intent intent = new Intent(context, InsuranceActivity.class);
        // Same rule as in startKplayActivity: a non-Activity Context needs the new-task flag or
        // the start is rejected.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The url is handed over unchanged; no check is made that it is non-null or well formed.
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    // ----------------------- tracks -----------------------

    /**
     * The car's track list behind its track password: LockPatternActivity asks for the pattern,
     * or shows the privacy declaration when none is set. A quote comes back for request 2035.
     */
    public void startTrackListActivity(Activity activity, String carId, String userId, long time,
                                       TrackListActivity.StartType startType, PageInfo pageInfo) {
        // The lock screen, not the list, is the screen started here; the car id, start time and
        // start type ride on its intent, and no chat extras are set because groupId and groupType
        // are passed as null.
        Intent intent = trackIntent(activity, LockPatternActivity.class, carId, null, null, time, startType, pageInfo);
        // TYPE_CHECK puts the lock screen in its pattern-checking mode rather than another of its
        // modes.
        IntentExtra.setLockPatternType(intent, LockPatternActivity.TYPE_CHECK);
        // Whether a result is expected depends only on startType, decided in startTrackScreen.
        startTrackScreen(activity, intent, startType);
    }

    /**
     * As above, for a chat (groupId, groupType) the tracks are sent to.
     */
    public void startTrackListActivity(Activity activity, String carId, String userId, String groupId, String groupType,
                                       TrackListActivity.StartType startType, PageInfo pageInfo) {
        // A chat caller has no start time, so 0 is written as the trace start time.
        Intent intent = trackIntent(activity, LockPatternActivity.class, carId, groupId, groupType, 0, startType, pageInfo);
        // Same checking mode as the overload above; only the chat extras differ.
        IntentExtra.setLockPatternType(intent, LockPatternActivity.TYPE_CHECK);
        startTrackScreen(activity, intent, startType);
    }

    /**
     * The track list itself, for a chat.
     */
    public void startTrackListActivity(Activity activity, String carId, String groupId, String groupType,
                                       TrackListActivity.StartType startType, PageInfo pageInfo) {
        // Skips the lock screen and opens TrackListActivity directly, with start time 0 and the
        // chat extras set.
        startTrackScreen(activity, trackIntent(activity, TrackListActivity.class, carId, groupId, groupType, 0, startType, pageInfo), startType);
    }

    /**
     * The track list itself, starting from time (seconds).
     */
    public void startTrackListActivity(Activity activity, String carId, long time,
                                       TrackListActivity.StartType startType, PageInfo pageInfo) {
        // Opens the list directly without chat extras; time is written as the trace start time.
        startTrackScreen(activity, trackIntent(activity, TrackListActivity.class, carId, null, null, time, startType, pageInfo), startType);
    }

    /**
     * Common builder for every track screen in this class: it writes car id, group id, group type,
     * start time, start type and page info onto a fresh intent for cls, so any extra added here
     * reaches all track screens at once. Callers pass null for the group fields when no chat is
     * involved, and null page info from the search and delete screens.
     */
    private static Intent trackIntent(Activity activity, Class<?> cls, String carId, String groupId, String groupType, long time,
                                      TrackListActivity.StartType startType, PageInfo pageInfo) {
        Intent intent = new Intent(activity, cls);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        // The start time goes into the trace start time extra; 0 is what callers pass when there
        // is no lower bound.
        IntentExtra.setTraceStartTime(intent, time);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    /**
     * Launcher shared by the list and search screens: the chosen start type alone decides between
     * a plain start and a start for result.
     */
    private static void startTrackScreen(Activity activity, Intent intent, TrackListActivity.StartType startType) {
        // Only QUOTATION expects a result, under the fixed request code 2035, so the calling
        // activity must handle 2035 in onActivityResult. For example, startType QUOTATION calls
        // startActivityForResult(intent, 2035), while any other type, including null, calls
        // startActivity and nothing comes back.
        if (startType == TrackListActivity.StartType.QUOTATION) {
            activity.startActivityForResult(intent, 2035);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Builds on trackIntent for TrackDetailActivity with no chat extras and start as the trace
     * start time, then adds the end time, the trace id and the merge flag, so the three detail
     * launchers and the merge preview share one set of extras.
     */
    private static Intent detailIntent(Activity activity, String carId, long start, long end, String traceId,
                                       TrackListActivity.StartType startType, boolean isMerge, PageInfo pageInfo) {
        Intent intent = trackIntent(activity, TrackDetailActivity.class, carId, null, null, start, startType, pageInfo);
        IntentExtra.setTraceEndTime(intent, end);
        IntentExtra.setTraceId(intent, traceId);
        IntentExtra.setIsMergeTrack(intent, isMerge);
        return intent;
    }

    /**
     * One track (start and end in seconds); isCollect: opened from the collected list.
     */
    public void startTackDetail(Activity activity, String carId, long start, long end, String traceId,
                                TrackListActivity.StartType startType, boolean isMerge, boolean isCollect, PageInfo pageInfo) {
        // Always a plain start; the isCollect flag does not reach the intent.
        activity.startActivity(detailIntent(activity, carId, start, end, traceId, startType, isMerge, pageInfo));
    }

    /**
     * One track, to be sent to a chat.
     */
    public void startTackDetail(Activity activity, String carId, long start, long end, String groupId, String groupType,
                                String traceId, TrackListActivity.StartType startType, boolean isMerge, PageInfo pageInfo) {
        // detailIntent wrote null chat fields through trackIntent; the two setters below overwrite
        // them with the real chat.
        Intent intent = detailIntent(activity, carId, start, end, traceId, startType, isMerge, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        // Plain start regardless of startType; a quote from this screen is not returned here.
        activity.startActivity(intent);
    }

    /**
     * Same extras as startTackDetail, but the caller's requestCode is used instead of the 2035 of
     * startTrackScreen, so the result arrives under that code.
     */
    public void startTackDetailForResult(Activity activity, String carId, long start, long end, String traceId,
                                         TrackListActivity.StartType startType, boolean isMerge, int requestCode, PageInfo pageInfo) {
        activity.startActivityForResult(detailIntent(activity, carId, start, end, traceId, startType, isMerge, pageInfo), requestCode);
    }

    /**
     * The preview of the tracks to merge (start to end in seconds); confirming merges them.
     */
    public void startMergeTrackPreviewForResult(Activity activity, String carId, long start, long end,
                                                ArrayList<MergeTrackData> tracks, int requestCode, PageInfo pageInfo) {
        // Several tracks are previewed at once, so no single trace id is passed; the start type is
        // forced to MERGE_PREVIEW and the merge flag to true whatever the caller wants.
        Intent intent = detailIntent(activity, carId, start, end, null, TrackListActivity.StartType.MERGE_PREVIEW, true, pageInfo);
        // The list object is attached to the intent; the preview reads the tracks from it rather
        // than from the start and end times alone.
        IntentExtra.setMergeTrackList(intent, tracks);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only page info is passed; the keyword chosen on the search screen comes back under
     * requestCode.
     */
    public void startTrackKeySearch(Activity activity, PageInfo pageInfo, int requestCode) {
        Intent intent = new Intent(activity, SearchTrackActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Search results: tracks near the suggestion (may be null) between start and end (seconds,
     * 0 for no bound).
     */
    public void SearchResultActivity(Activity activity, String carId, String groupId, String groupType,
                                     TrackListActivity.StartType startType, long start, long end, SuggestionResult suggestion) {
        // Page info is null here, unlike the other track launchers; start goes into the trace
        // start time, and the end time and suggestion are added next.
        Intent intent = trackIntent(activity, SearchResultActivity.class, carId, groupId, groupType, start, startType, null);
        IntentExtra.setTraceEndTime(intent, end);
        IntentExtra.setSearchSuggestion(intent, suggestion);
        // As with the list screens, only a QUOTATION start type waits for a result, under request
        // code 2035.
        startTrackScreen(activity, intent, startType);
    }

    /**
     * type: 0 all tracks (from time, seconds), 1 merged, 2 collected.
     */
    public void startDeleteTrackActivity(Activity activity, String carId, TrackListActivity.StartType startType, int type,
                                         long time, int requestCode) {
        // trackIntent writes time as the trace start time and the line below writes it again as
        // the day report time, so the delete screen can read either extra; page info is null.
        Intent intent = trackIntent(activity, DeleteTrackActivity.class, carId, null, null, time, startType, null);
        IntentExtra.setDayReportTime(intent, time);
        // The type (0, 1 or 2) is stored as the track type so the delete screen knows which list
        // it is working on.
        IntentExtra.setTrackType(intent, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Renaming; the new name and the trace id come back for request 2063.
     */
    public void startEditTrackNameActivity(Activity activity, String traceId, int type, int position, String name) {
        // The trace id, type and current name are stored; the position argument does not reach the
        // intent.
        Intent intent = new Intent(activity, EditTrackNameActivity.class);
        IntentExtra.setTrackId(intent, traceId);
        IntentExtra.setTrackType(intent, type);
        IntentExtra.setTrackName(intent, name);
        // Fixed request code 2063, so the caller must match that code in onActivityResult to read
        // the new name.
        activity.startActivityForResult(intent, 2063);
    }

    /**
     * Picking tracks to merge, from the ones that ended by time (seconds).
     */
    public void startSelectTrackListForResult(Activity activity, String carId, long time, int requestCode, PageInfo pageInfo) {
        // Built directly rather than through trackIntent, so no group or start-type extras are
        // written.
        Intent intent = new Intent(activity, SelectTrackActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The time is stored as the trace end time, which is why the picker offers tracks ending
        // by it.
        IntentExtra.setTraceEndTime(intent, time);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startSelectMergeSearchResultActivityForResult(Activity activity, String carId, long start, long end,
                                                              int requestCode, PageInfo pageInfo) {
        // A merge search needs both bounds, so start and end go into the trace start and end
        // extras.
        Intent intent = new Intent(activity, SelectMergeTrackSearchResultActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, start);
        IntentExtra.setTraceEndTime(intent, end);
        IntentExtra.setPageInfo(intent, pageInfo);
        // The selected search result comes back under the caller's requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The drive from "from" (null: the phone's last position) to "to" over the current screen;
     * back closes it.
     */
    public void startRoutePlan(Activity activity, PeldenoMapLatLng to, PeldenoMapLatLng from) {
        // The fragment is laid over the activity's content root; addToBackStack makes back pop the
        // fragment instead of finishing the activity, and commitAllowingStateLoss lets the commit
        // happen even after the activity saved its state, at the cost that the transaction can be
        // lost if the activity is restored. Note the order: the method takes (to, from), while
        // newInstance receives (from, to).
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, RoutePlanFragment.newInstance(from, to))
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    // ----------------------- navigation -----------------------

    /** The navigation map of car carId (NavigationActivity). */
    public void starNavigation(Activity activity, PageInfo pageInfo, String carId) {
        // The target screen's own newIntent factory builds the intent, so the extras it writes
        // live in NavigationActivity.
        activity.startActivity(NavigationActivity.newIntent(activity, pageInfo, carId));
    }

    /** Choosing a destination: home, company, favourites, history (NavigationDestListActivity). */
    public void startNaviConfirmDest(Activity activity, String carId, PageInfo pageInfo) {
        // The factory takes no car id, so it is added to the returned intent afterwards.
        Intent intent = NavigationDestListActivity.newIntent(activity, pageInfo);
        IntentExtra.setCarId(intent, carId);
        activity.startActivity(intent);
    }

    /** As startNaviConfirmDest, closing the screens opened above it. */
    public void startNaviConfirmDestClearTop(Activity activity, String carId, PageInfo pageInfo) {
        Intent intent = NavigationDestListActivity.newIntent(activity, pageInfo);
        IntentExtra.setCarId(intent, carId);
        // With CLEAR_TOP, if the list is already in the task the screens above it are finished and
        // the list comes to the top instead of a second copy piling up.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** Typing a destination (keyword, city may be ""); type is handed on to the search results. */
    public void startNaviInputDest(Activity activity, String carId, String keyword, String city, int type, PageInfo pageInfo) {
        // All arguments go straight to the factory; an empty city is passed on as "" rather than
        // null.
        activity.startActivity(InputDestActivity.newIntent(activity, pageInfo, carId, keyword, city, type));
    }

    /**
     * The places found for keyword (type 1: in city, "" for the phone's city) or near the phone
     * (type 3, near: the category searched); setType 0 home, 1 company, 2 common address when a
     * place is to be saved, -1 to navigate; showDistance: the rows show the distance from the phone.
     */
    public void startNaviInputLoc(Activity activity, int type, int setType, String carId, String keyword, String city,
                                  NearInstructionEnum near, boolean showDistance, PageInfo pageInfo) {
        // The arguments are forwarded unchanged; the factory's parameter order (type, setType,
        // carId, ...) differs from this method's page-info-last order.
        activity.startActivity(InputLocActivity.newIntent(activity, pageInfo, type, setType, carId, keyword, city, near, showDistance));
    }

    /**
     * A saved or recommended address on the map: setType 0 home, 1 company, 2 common; poiType the
     * coordinate type of info (1 GPS, 2 Baidu); isFavorite: a saved one.
     */
    public void startNaviAddrDetail(Activity activity, int setType, int poiType, NaviAddrInfo info, String carId,
                                    boolean isFavorite, PageInfo pageInfo) {
        // The factory receives poiType before setType, the reverse of this method's parameter
        // order.
        activity.startActivity(AddrDetailActivity.newIntent(activity, pageInfo, poiType, setType, carId, info, isFavorite));
    }

    /** The saved addresses of car carId (MostUsedAddrListActivity). */
    public void startNaviMostUsed(Activity activity, String carId, PageInfo pageInfo) {
        // No flags, so a new list is stacked even if one is already open;
        // startNaviMostUsedClearTop avoids that.
        activity.startActivity(MostUsedAddrListActivity.newIntent(activity, pageInfo, carId));
    }

    /** As startNaviMostUsed, closing the screens opened above it. */
    public void startNaviMostUsedClearTop(Activity activity, String carId, PageInfo pageInfo) {
        Intent intent = MostUsedAddrListActivity.newIntent(activity, pageInfo, carId);
        // CLEAR_TOP finishes the screens above an existing list so back returns to what was below
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** Setting home (type 0), company (1) or adding a common address (2) of car carId. */
    public void startNaviSetAddr(Activity activity, String carId, int type, PageInfo pageInfo) {
        // type is passed straight through; no range check is made here on the 0, 1 or 2 values.
        activity.startActivity(SetAddrActivity.newIntent(activity, pageInfo, carId, type));
    }

    // ----------------------- my cars -----------------------

    /** Adding a car while logged in (AddNewCarActivity, view status 3). */
    public void startAddCar(Context context, PageInfo pageInfo) {
        // No car or id is given; the add screen starts empty.
        Intent intent = new Intent(context, AddNewCarActivity.class);
        // LOGIN_OF_VIEW marks the logged-in entry, distinct from the two registration statuses
        // used by startAddCarByRegist.
        IntentExtra.setViewStatus(intent, AddNewCarActivity.LOGIN_OF_VIEW);
        IntentExtra.setPageInfo(intent, pageInfo);
        // The new-task flag is needed only when the Context is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Adding the first car after registration: with a device (view status 1) or without (2). */
    public void startAddCarByRegist(Activity activity, boolean hasBox, CarEntity car, PageInfo pageInfo) {
        Intent intent = new Intent(activity, AddNewCarActivity.class);
        // The view status is chosen from hasBox: true gives REGIST_OF_HBOX_VIEW, false gives
        // REGIST_OF_NBOX_VIEW.
        IntentExtra.setViewStatus(intent, hasBox ? AddNewCarActivity.REGIST_OF_HBOX_VIEW : AddNewCarActivity.REGIST_OF_NBOX_VIEW);
        // The car entity from registration is carried on, so the add screen can prefill it.
        IntentExtra.setCarinfo(intent, car);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The model step of adding a car (AddCarModelActivity); pageFrom is one of its PAGE_FROM_*. */
    public void startCarTypeSelectForResult(Activity activity, int viewStatus, int pageFrom, CarEntity car, PageInfo pageInfo, int requestCode) {
        // viewStatus and pageFrom are stored separately: the first describes the flow, the second
        // which screen opened the model step.
        Intent intent = new Intent(activity, AddCarModelActivity.class);
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setPageFrom(intent, pageFrom);
        IntentExtra.setCarinfo(intent, car);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Brand, series and model year (CarTypeChooseActivity). */
    public void startTypeChoose(Activity activity, int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarTypeChooseActivity.class);
        // -1 marks the full brand, series and year chain, as opposed to the 0 and 1 filter modes
        // of startFilterCarBrandOrType.
        IntentExtra.setFilterCarBrandOrType(intent, -1);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Only a brand (mode 0) or only a series (mode 1), for filters. */
    public void startFilterCarBrandOrType(Activity activity, int requestCode, PageInfo pageInfo, int mode) {
        Intent intent = new Intent(activity, CarTypeChooseActivity.class);
        // The caller's mode is stored as given; values other than 0 and 1 are not rejected here.
        IntentExtra.setFilterCarBrandOrType(intent, mode);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startFastMatchCarModelForResult(Activity activity, PageInfo pageInfo, int requestCode) {
        // Only page info is passed; the matched model comes back under requestCode.
        Intent intent = new Intent(activity, FastMatchCarModelActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The car's look on the map (CarShapeActivity), starting on the given outline. */
    public void startCarShapeChoose(Activity activity, String outlineUrl, int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarShapeActivity.class);
        // The current outline url is passed so the screen can start on it; the chosen shape
        // returns under requestCode.
        IntentExtra.setCarShapeUrl(intent, outlineUrl);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Reminder data of a new car, then adding it (CompleteCarInfoSettingActivity). */
    public void startCompleteCarinfoSettingForResult(Activity activity, int viewStatus, boolean showAllView, int requestCode,
                                                     CarEntity car, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CompleteCarInfoSettingActivity.class);
        IntentExtra.setViewStatus(intent, viewStatus);
        // showAllView is forwarded as is; its effect is decided by the settings screen.
        IntentExtra.setIsShowAllView(intent, showAllView);
        IntentExtra.setCarinfo(intent, car);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** How to bind a device (BindCarDeviceGuideActivity); viewStatus says where it came from. */
    public void startBindCarDeviceGuide(Activity activity, int viewStatus, CarEntity car, PageInfo pageInfo) {
        Intent intent = new Intent(activity, BindCarDeviceGuideActivity.class);
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setCarinfo(intent, car);
        // car may be null; then the car info extra is written with null and no car id extra is set
        // at all.
        if (car != null) {
            IntentExtra.setCarId(intent, car.getCarId());
        }
        IntentExtra.setPageInfo(intent, pageInfo);
        // Plain start; use startBindCarDeviceGuideForResult when the caller needs to know the
        // outcome.
        activity.startActivity(intent);
    }

    /**
     * Same extras as startBindCarDeviceGuide, including the null-car rule, but the binding outcome
     * returns under requestCode.
     */
    public void startBindCarDeviceGuideForResult(Activity activity, int viewStatus, int requestCode, CarEntity car, PageInfo pageInfo) {
        Intent intent = new Intent(activity, BindCarDeviceGuideActivity.class);
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setCarinfo(intent, car);
        if (car != null) {
            IntentExtra.setCarId(intent, car.getCarId());
        }
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startUnBindCarDevice(Activity activity, String carId, String din, int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, UnBindCarDeviceActivity.class);
        IntentExtra.setCarId(intent, carId);
        // din is stored as the device id extra beside the car id.
        IntentExtra.setDeviceId(intent, din);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** My car's home; backMode (EditCarActivity.DELCAR_*) says where to go when it is deleted. */
    public void startUserCarHome(Activity activity, String carId, String backMode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, UserCarHomeActivity.class);
        IntentExtra.setCarId(intent, carId);
        // backMode travels in the request-message extra, not in an extra of its own.
        IntentExtra.setRequestMsg(intent, backMode);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** A car of a circle member: my own car's home, or another user's car page. */
    public void startCarInfo(Activity activity, String myUserId, String carId, String groupId, String nickname,
                             String ownerId, String plate, String backMode, PageInfo pageInfo) {
        // An equal user id sends the caller to its own car home, dropping groupId, nickname and
        // plate. For example myUserId "u1" and ownerId "u1" opens UserCarHomeActivity; a null
        // myUserId never matches, so it always opens the other-car page.
        if (myUserId != null && myUserId.equals(ownerId)) {
            startUserCarHome(activity, carId, backMode, pageInfo);
            return;
        }
        Intent intent = new Intent(activity, OtherCarHomeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        // The plate is shown when it has text, otherwise the nickname; a null or empty plate with
        // nickname "N" stores "N".
        IntentExtra.setCarPlate(intent, plate != null && !plate.isEmpty() ? plate : nickname);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The car's detail (EditCarActivity); backMode as for startUserCarHome. */
    public void startEditCar(Activity activity, String carId, String backMode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, EditCarActivity.class);
        IntentExtra.setCarId(intent, carId);
        // backMode is passed the same way as in startUserCarHome, in the request-message extra.
        IntentExtra.setRequestMsg(intent, backMode);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startCarBaseActivity(Activity activity, String carId, int requestCode, PageInfo pageInfo) {
        // Passing requestCode 0 makes startForCar use a plain start, so no result comes back.
        startForCar(activity, EditCarBaseInfoActivity.class, carId, requestCode, pageInfo);
    }

    public void startCarInsuranceActivity(Activity activity, String carId, int requestCode, PageInfo pageInfo) {
        startForCar(activity, EditCarInsuranceInfoActivity.class, carId, requestCode, pageInfo);
    }

    public void startCarMaintainActivity(Activity activity, String carId, int requestCode, PageInfo pageInfo) {
        // Built by hand rather than through startForCar because the request code is also written
        // into the intent, and it is always started for result, even when the code is 0.
        Intent intent = new Intent(activity, EditCarMaintainInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The screen can read which request code opened it from this extra.
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startAnnualInfoActivity(Activity activity, String carId, int requestCode, PageInfo pageInfo) {
        // Same request-code-0 rule as startCarBaseActivity, through startForCar.
        startForCar(activity, EditCarAnnualInfoActivity.class, carId, requestCode, pageInfo);
    }

    /** The driver licence dates of a car's reminders (AlreadyLicenseActivity). */
    public void startCarLicenseActivity(Activity activity, String carId, int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, AlreadyLicenseActivity.class);
        IntentExtra.setCarId(intent, carId);
        // As in startCarMaintainActivity, the request code is copied into the intent as well as
        // used for the result.
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The vehicle licence page (CarLicenseIntroActivity); type is one of its TYPE_*. */
    public void startCarLicenseIntroFromEditCar(Activity activity, String carId, int licenseState, String type, int requestCode,
                                                PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarLicenseIntroActivity.class);
        IntentExtra.setCarId(intent, carId);
        // licenseState and type are kept in separate extras so the licence page knows both its
        // state and how it was opened.
        IntentExtra.setCarLicenseStatus(intent, licenseState);
        IntentExtra.setStartCarLicenseIntroActType(intent, type);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startCarLicenseCertifyForResult(Activity activity, String carId, String type, int viewStatus, CarEntity car,
                                                int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarLicenseCertifyActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setStartCarLicenseIntroActType(intent, type);
        // viewStatus and the car entity are added here, unlike startCarLicenseIntroFromEditCar,
        // for flows where the car may not be saved yet.
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setCarinfo(intent, car);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void starInsuranceCompanyActivityForResult(Activity activity, String carId, int requestCode, PageInfo pageInfo) {
        // A zero requestCode gives a plain start without a result, through startForCar.
        startForCar(activity, InsuranceCompanyActivity.class, carId, requestCode, pageInfo);
    }

    /** Editing one text item; code names the item and is also the request code. */
    public void starCommonItemEditForResultActivity(Activity activity, int code, String content, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CommonItemEditForResultActivity.class);
        // The code is written into the intent so the editor knows which item it edits, and the
        // same value is used below as the request code.
        IntentExtra.setRequestCode(intent, code);
        IntentExtra.setContent(intent, content);
        IntentExtra.setPageInfo(intent, pageInfo);
        // Because code doubles as the request code, the caller tells edited items apart by the
        // request code in onActivityResult.
        activity.startActivityForResult(intent, code);
    }

    public void starCarInfoTipsActivity(Activity activity, CarInfoTipsActivity.DrivingLicenseType type, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarInfoTipsActivity.class);
        // The licence type enum is passed as is; the page chooses its tips from it.
        IntentExtra.setDrivingLicenseType(intent, type);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The city of the car's violation queries. */
    public void startBreakRulesChooseCity(Activity activity, int requestCode, PageInfo pageInfo, String title) {
        // Shares startChooseCity with the custom query picker; only the request type mark differs.
        startChooseCity(activity, BreakRulesCustomQueryChooseCityActivity.RequestType.BREAK_RULES_QUERY_CITY, requestCode, pageInfo, title);
    }

    /** The city of a violation query for any car. */
    public void startBreakRulesCustomQueryChooseCity(Activity activity, int requestCode, PageInfo pageInfo, String title) {
        // Uses the custom query mark, so the same city screen serves queries for any car.
        startChooseCity(activity, BreakRulesCustomQueryChooseCityActivity.RequestType.BREAK_RULES_CUSTOM_QUERY, requestCode, pageInfo, title);
    }

    /**
     * Common builder for both city pickers: request mark, title and page info, with the chosen
     * city returning under requestCode.
     */
    private void startChooseCity(Activity activity, BreakRulesCustomQueryChooseCityActivity.RequestType type, int requestCode,
                                 PageInfo pageInfo, String title) {
        Intent intent = new Intent(activity, BreakRulesCustomQueryChooseCityActivity.class);
        // The request type is stored as the request mark so the city screen knows which query it
        // serves.
        IntentExtra.setRequestMark(intent, type);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** My car's violations (BreakRuleListActivity). */
    public void startBreakRuleList(Activity activity, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, BreakRuleListActivity.class);
        // Only the car id and page info are passed; the violations are left to the list screen.
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** Querying any car's violations (BreakRulesCustomQueryActivity). */
    public void startCarBreakRulesCustomQuery(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, BreakRulesCustomQueryActivity.class);
        // Written with putExtra and the target's own key rather than an IntentExtra setter.
        intent.putExtra(BreakRulesCustomQueryActivity.INTENT_TYPE, BreakRulesCustomQueryActivity.INTENT_BREAK);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The violations a custom query found, under the queried plate. */
    public void startBreakRuleOthersList(Activity activity, ArrayList<BreakRuleEntity> list, String plate, String carId,
                                         CarConditionBreakRulesNoticeActivity.SerializableMap newBreakRuleMap, PageInfo pageInfo) {
        Intent intent = new Intent(activity, BreakRuleOthersListActivity.class);
        // The list and the new-violation map use the target's own extra keys, beside the
        // IntentExtra setters below.
        intent.putExtra(BreakRuleOthersListActivity.EXTRA_LIST, list);
        intent.putExtra(BreakRuleOthersListActivity.EXTRA_NEW_MAP, newBreakRuleMap);
        IntentExtra.setCarId(intent, carId);
        // The queried plate is shown as the screen title.
        IntentExtra.setTitle(intent, plate);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** Where a violation happened, on the map (its address is looked up). */
    public void startCarBreakRuleMap(Activity activity, BreakRuleEntity rule, String carId, String span, PageInfo pageInfo) {
        Intent intent = new Intent(activity, AddressForMapActivity.class);
        // rule must not be null, since its address and content are read before the screen opens;
        // the address goes to the map screen as text.
        IntentExtra.setAddress(intent, rule.getAddress());
        // The violation's content is shown as the display name on the map.
        IntentExtra.setDisplayName(intent, rule.getContent());
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** Which circles see the car (CarCircleManageActivity). */
    public void startCarCircleManage(Activity activity, String carId, PageInfo pageInfo) {
        // Request code 0, so startForCar starts it without a result.
        startForCar(activity, CarCircleManageActivity.class, carId, 0, pageInfo);
    }

    /** The car's event timeline (MemorabiliaActivity), scrolled to eventTime (s) when not 0. */
    public void startMemorabilia(Activity activity, String carId, long eventTime, PageInfo pageInfo) {
        Intent intent = new Intent(activity, MemorabiliaActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The event time is stored as given; 0 leaves the timeline unscrolled.
        IntentExtra.setEventTime(intent, eventTime);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startMedalSpecificActivity(Activity activity, String carId, PageInfo pageInfo) {
        // Request code 0 again, so it is a plain start.
        startForCar(activity, MedalSpecificActivity.class, carId, 0, pageInfo);
    }

    /**
     * A daily-report reminder: item is Constant.INSURE, ANNUAL or MAINTAIN; done opens "mark as
     * done", else "edit its data". refreshReport: the report is refreshed after the save.
     */
    public void startCarEvent(Activity activity, String carId, int item, boolean done, boolean refreshReport, int requestCode,
                              PageInfo pageInfo) {
        // Chosen from item first and then from done, giving six possible screens.
        Class<?> target;
        // For example item ANNUAL with done false opens ModifyAnnualInfoActivity; any item other
        // than INSURE or ANNUAL falls to the maintain screens.
        if (item == Constant.INSURE) {
            target = done ? AlreadyInsureActivity.class : ModifyInsureInfoActivity.class;
        } else if (item == Constant.ANNUAL) {
            target = done ? AlreadyAnnualActivity.class : ModifyAnnualInfoActivity.class;
        } else {
            target = done ? AlreadyMaintainActivity.class : ModifyMaintainInfoActivity.class;
        }
        Intent intent = new Intent(activity, target);
        IntentExtra.setCarId(intent, carId);
        // refreshReport is stored under the back-main-refresh extra.
        IntentExtra.setIsBackMainRefresh(intent, refreshReport);
        IntentExtra.setPageInfo(intent, pageInfo);
        // Every event screen is started for result under the caller's requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /** The car's important messages page (ImportCarMessageActivity). */
    public void startCarImportMessageActivity(Context context, String userId, String carId, boolean dismissLockScreen) {
        // Takes a Context and user id so it can be opened where no Activity is at hand.
        Intent intent = new Intent(context, ImportCarMessageActivity.class);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setCarId(intent, carId);
        // The lock-screen flag is only stored here; any window handling is left to the target
        // screen.
        IntentExtra.setDismissLockScreen(intent, dismissLockScreen);
        // Needed when the Context is not an Activity, as in startKplayActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Photos of the car's licence for an insurance quote (InsureInfoPerfectActivity). */
    public void startInsuranceInfoPerfect(Activity activity, String carId, PageInfo pageInfo) {
        // Request code 0, so no result comes back.
        startForCar(activity, InsureInfoPerfectActivity.class, carId, 0, pageInfo);
    }

    /** Starts target for car carId; requestCode 0 starts it without a result. */
    private void startForCar(Activity activity, Class<?> target, String carId, int requestCode, PageInfo pageInfo) {
        // Shared builder: car id and page info only, for screens that need nothing else.
        Intent intent = new Intent(activity, target);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        // 0 selects a plain start, so a caller wanting a result must pass a non-zero code. For
        // example startCarBaseActivity(a, id, 0, p) opens the editor with no result, while code 5
        // returns its result under 5.
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Choosing which of my cars a topic quotes from; the choice is saved for quoting. */
    public void startTopicSelectCar(Activity activity, List<CarInfo> cars, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, TopicSelectCarActivity.class);
        // The whole list is attached to the intent, and the current car id is stored beside it to
        // mark the current choice.
        IntentExtra.setCarinfoList(intent, cars);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** How long car carId stays hidden from others. */
    public void starInvisibilitySelectTimeActivity(Activity activity, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, InvisibilitySelectTimeActivity.class);
        // Only the car id and page info go with the intent; the time choices live in the target
        // screen.
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** Choosing which of my cars to hide. */
    public void startSelectCarActivity(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, SelectCarActivity.class);
        // Only page info is passed; the car list is left to the target.
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The track (gesture) password settings; status as QueryGesturePassTask answers it. */
    public void startGesturePwdActivity(Activity activity, int status, PageInfo pageInfo) {
        Intent intent = new Intent(activity, GesturePasswordActivity.class);
        // The status is stored as the lock pattern status extra without interpretation here.
        IntentExtra.setLockPatternStatus(intent, status);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The new-message switches of car carId in its group groupId. */
    public void startCarNewsNotificationSetting(Context context, String carId, String groupId, String title, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarNewsNotificationSettingActivity.class);
        // A non-Activity Context gets the new-task flag, as in the other Context-taking launchers.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        // The caller's title is shown by the settings screen.
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /** The settings of one message switch of a car (CarMsgSettingActivity). */
    public void starSetCarMsgConfig(Activity activity, GetCarMessageConfigTask.ResJO.Result.Group.Switch item,
                                    String carId, String groupId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarMsgSettingActivity.class);
        // The whole switch object is attached, so the setting screen needs no new lookup to show
        // it.
        IntentExtra.setCarMsgSwitch(intent, item);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** Completing car carId's data a service needs: 1 violation, 2 insurance, 3 mileage (RESULT_OK when saved). */
    public void startCompleteCarInfoForResult(Activity activity, int what, String carId, int requestCode, PageInfo pageInfo) {
        // Any value other than 1 or 2 opens the mileage screen; what 0 or 7 behaves like 3.
        Class<?> screen = what == 1 ? CompleteBreakRuleInfoActivity.class
                : what == 2 ? CompleteInsuranceInfoActivity.class : CompleteMileageInfoActivity.class;
        Intent intent = new Intent(activity, screen);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        // Always for result under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    // ----------------------- condition -----------------------

    /** A detection of my car (CarDetectionActivity). */
    public void startCarDetection(Activity activity, String carId, PageInfo pageInfo) {
        // Request code 0, so a plain start.
        startForCar(activity, CarDetectionActivity.class, carId, 0, pageInfo);
    }

    /** A stored condition check: its score, check nodes and errors, its OBD table and time (s). */
    public void startCarConditionSnapshot(Activity activity, String carId, CarConditionScoreModel check,
                                          GetCarConditionDetailTask.ResJO.Result detail, long time, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarConditionSnapshotActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The score model and the detail result are attached as objects, so the snapshot shows
        // stored data rather than fetching it again.
        IntentExtra.setConditionCheck(intent, check);
        IntentExtra.setConditionDetail(intent, detail);
        // The snapshot time is stored as given, in seconds.
        IntentExtra.setSnapshotTime(intent, time);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The OBD table stored with a snapshot (CarConditionDetailActivity); without one, car carId's live data. */
    public void startCarConditionDetailSnapshot(Activity activity, GetCarConditionDetailTask.ResJO.Result detail, String carId,
                                                PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarConditionDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        // detail may be null; the existing comment describes what the screen does then.
        IntentExtra.setConditionDetail(intent, detail);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** Doors, trunk, lights and lock of a car at one moment (CarConditionSecurityActivity). */
    public void startCarConditionSecurity(Activity activity, String carId, GetCarSecurityTask.ResJO.Result security, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarConditionSecurityActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The security result is attached whole, for the moment it was taken.
        IntentExtra.setCarSecurity(intent, security);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The reconstruction of a crash at crash.time (CarConditionCrashActivity). */
    public void startCarConditionCrash(Activity activity, String carId, GetCarConditionTask.IllegalFireTowCrashOpenDoorData crash,
                                       PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarConditionCrashActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The crash data object is attached whole; its time field is what the screen reconstructs
        // around.
        IntentExtra.setIllegalFireTowCrashOpenDoorData(intent, crash);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The car's drive report calendar opened at a day (time, ms); viewStatus 1 the day view. */
    public void startCarInform(Activity activity, String carId, long time, int viewStatus, PageInfo pageInfo) {
        // Named with its full package name; note that time here is in milliseconds, unlike the
        // seconds used by the track methods.
        Intent intent = new Intent(activity, cn.obnotra.iov.app.report.CarReportActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDayReportTime(intent, time);
        // viewStatus picks the opening view of the calendar.
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The drive report calendar; with action 1 a picked day comes back as a quote (CommentQuoteData "data"). */
    public void startCarInformForResult(Activity activity, String carId, int viewStatus, int action, int requestCode,
                                        PageInfo pageInfo) {
        Intent intent = new Intent(activity, cn.obnotra.iov.app.report.CarReportActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The calendar opens on the current moment, in milliseconds.
        IntentExtra.setDayReportTime(intent, System.currentTimeMillis());
        IntentExtra.setViewStatus(intent, viewStatus);
        // action is stored as the car report type, which decides whether a picked day is returned.
        IntentExtra.setCarReportType(intent, action);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Month (viewStatus 2) or year (3) drive reports of the car; action 1 quotes the one shown. */
    public void startDriveReportWebView(Activity activity, String carId, int viewStatus, int action, int requestCode,
                                        PageInfo pageInfo) {
        // Neither a url nor a time is given; the screen starts on its own default month or year.
        Intent intent = new Intent(activity, cn.obnotra.iov.app.report.DriveReportWebViewActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setCarReportType(intent, action);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * One drive report page (url); its owner (userId) may share it as shareType 2 month or 3 year
     * starting at shareTime (seconds).
     */
    public void startDriveReportWebView(Activity activity, String carId, String userId, String url, int shareType,
                                        long shareTime, PageInfo pageInfo) {
        // The url, owner and share data are set, so this opens a given report page rather than a
        // default one.
        Intent intent = new Intent(activity, cn.obnotra.iov.app.report.DriveReportWebViewActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setWebViewUrl(intent, url);
        // The report type is fixed at 2 instead of taking an action from the caller.
        IntentExtra.setCarReportType(intent, 2);
        IntentExtra.setDriveReportType(intent, shareType);
        // The share start time is kept in seconds, as stated for shareTime.
        IntentExtra.setShareTime(intent, shareTime);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** A drive report card: yesterday's driving and last month's totals; groupType "2" offers the calendar. */
    public void startReportSnapshot(Context context, String carId, String groupType,
                                    MessageBody.ReceivedCntDriveReport report, PageInfo pageInfo) {
        // Named with its full package name, as are the other report screens.
        Intent intent = new Intent(context, cn.obnotra.iov.app.report.ReportSnapshotActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupType(intent, groupType);
        // report must not be null, since its yesterday and lastmonth fields are read directly
        // here.
        IntentExtra.setReportDay(intent, report.yesterday);
        IntentExtra.setReportMonth(intent, report.lastmonth);
        IntentExtra.setPageInfo(intent, pageInfo);
        // Started on the given Context as it is; no new-task flag is added in this method.
        context.startActivity(intent);
    }
}
