package cn.obnotra.iov.app.publics;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Builds the rows of an authorisation list from the data a public account's service asks for, and
 * opens what a row shows or edits.
 */
public class PublicUtils {

    private static final String TAG = PublicUtils.class.getSimpleName();

    /**
     * Adds the personal header and items (dataType 1, 3), then the car header and items (2, 4) of
     * result to authItems, each data item under its code in authMap; carInfo takes the car's id and
     * plate. Items start chosen when isEdit (the user picks what to share). Unknown codes are left
     * out.
     */
    public static void getDataMap(GetPublicEmpowerTask.ResJO.Result result, CarInfo carInfo, ArrayList<AuthItem> authItems,
                                  Map<String, AuthItem> authMap, boolean isEdit) {
        if (result == null) {
            return;
        }
        if (result.personal != null && result.personal.size() > 0) {
            authItems.add(new AuthItem(1, null, false));
            addItems(result.personal, 3, authItems, authMap, isEdit);
        }
        if (result.car != null) {
            carInfo.carId = result.car.cid;
            carInfo.plateNum = result.car.plate;
            authItems.add(new AuthItem(2, null, false));
            addItems(result.car.items, 4, authItems, authMap, isEdit);
        }
    }

    private static void addItems(JsonArray items, int dataType, ArrayList<AuthItem> authItems, Map<String, AuthItem> authMap,
                                 boolean isEdit) {
        if (items == null) {
            return;
        }
        for (JsonElement element : items) {
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            JsonObject item = element.getAsJsonObject();
            String code = item.has("code") ? item.get("code").getAsString() : null;
            Class cls = AuthorizationParseHelper.getClassByCode(code);
            if (cls == null) {
                Log.e(TAG, ":未知的授权数据项 " + code);
                continue;
            }
            AuthorizationParseHelper.ComplexVal val = (AuthorizationParseHelper.ComplexVal) MyJsonUtils.jsonToBean(item, cls);
            AuthItem authItem = new AuthItem(dataType, val, isEdit);
            authItems.add(authItem);
            authMap.put(code, authItem);
        }
    }

    /**
     * A tap on a data row: while choosing (isEdit), text items open the editor and positions the
     * map picker, with the request codes AuthorizationListActivity reads back; otherwise, and for
     * the other items, the data is shown.
     */
    public static void eventPross(Activity activity, CarInfo carInfo, AuthItem authItem, boolean isEdit) {
        AuthorizationParseHelper.ComplexVal data = authItem.data;
        PageInfo pageInfo = activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null;
        String code = data.code;
        if (data instanceof AuthorizationParseHelper.StringVal) {
            int requestCode = editRequestCode(code);
            if (isEdit && requestCode > 0) {
                ActivityNav.publicAccount().startCommonItemEditForResult(activity, requestCode, (String) data.val, data.name,
                        pageInfo);
            }
        } else if (data instanceof AuthorizationParseHelper.AddressVal) {
            AuthorizationParseHelper.Address address = (AuthorizationParseHelper.Address) data.val;
            int type = AuthorizationParseHelper.PUBLIC_CURRENT_CAR_POSITION.equals(code)
                    ? PublicLocationActivity.LOCATION_TYPE_CAR : PublicLocationActivity.LOCATION_TYPE_PERSON;
            double lat = address == null ? 0 : parse(address.lat);
            double lng = address == null ? 0 : parse(address.lng);
            ActivityNav.publicAccount().startPublicLocation(activity, data.name, type, lat, lng, isEdit,
                    type == PublicLocationActivity.LOCATION_TYPE_CAR ? 2019 : 2017, pageInfo);
        } else if (data instanceof AuthorizationParseHelper.PublicAuthorizationDetailEntityListVal) {
            ActivityNav.publicAccount().startAuthorizationDetailListInfo(activity, data.name,
                    (ArrayList<PublicAuthorizationDetailEntity>) data.val, pageInfo);
        } else if (data instanceof AuthorizationParseHelper.BreakRuleVal) {
            ActivityNav.publicAccount().startPublicBreakRules(activity, data.name,
                    ((AuthorizationParseHelper.BreakRule) data.val).items, pageInfo);
        } else if (data instanceof AuthorizationParseHelper.PublicFaultEntityListVal) {
            ActivityNav.publicAccount().startPublicFaultCode(activity, data.name,
                    ((AuthorizationParseHelper.FaultEntity) data.val).items, pageInfo);
        } else if (data instanceof AuthorizationParseHelper.TraceVal) {
            AuthorizationParseHelper.Trace trace = (AuthorizationParseHelper.Trace) data.val;
            ActivityNav.car().startTackDetail(activity, carInfo.carId, trace.sti, trace.eti, null, null, false, false, pageInfo);
        } else {
            Log.d(TAG, ":该授权数据项没有详情 " + code);
        }
    }

    /** The editor's request code of a text item (see CommonItemEditForResultActivity); 0: not editable. */
    private static int editRequestCode(String code) {
        if (AuthorizationParseHelper.PUBLIC_TRUE_NAME.equals(code)) {
            return 2015;
        } else if (AuthorizationParseHelper.PUBLIC_PHONE_NUMBER.equals(code)) {
            return 2016;
        } else if (AuthorizationParseHelper.PUBLIC_USER_ADDRESS.equals(code)) {
            return 2018;
        } else if (AuthorizationParseHelper.PUBLIC_CAR_ADDRESS.equals(code)) {
            return 2020;
        }
        return 0;
    }

    private static double parse(String number) {
        try {
            return number == null ? 0 : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
