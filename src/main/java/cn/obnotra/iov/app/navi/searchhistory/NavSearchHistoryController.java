/*
 * Keeps a most-recent-first list of searched addresses as a single JSON array string in shared
 * preferences. Each add parses the whole stored list, moves the address to the front or inserts it
 * there, trims the list to SEARCH_LIMIT and writes it back. Reads rebuild the entries from that
 * string, and clearing writes an empty array.
 */
package cn.obnotra.iov.app.navi.searchhistory;

import android.content.Context;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NavSearchHistoryController {

    public static final String TAG = NavSearchHistoryController.class.getSimpleName();
    public static final int SEARCH_LIMIT = 10;

    /**
     * 在存储的地址增加一条数据<br>
     * 如果重复，则提前该数据至列表首位置
     */
    public static boolean addNavSearchHistoryData(Context context, NaviAddrInfo data) {
        List<NaviAddrInfo> searchDataList = getSearchHistoryList(context);
        // Only the first entry with the same address is removed, so a repeated address moves to
        // the front instead of appearing twice.
        for (int i = 0; i < searchDataList.size(); i++) {
            NaviAddrInfo iData = searchDataList.get(i);
            if (iData.address.equals(data.address)) {
                searchDataList.remove(i);
                break;
            }
        }

        searchDataList.add(0, data);// 如存在此记录，则把该记录从列表中删除，然后把新记录置于列表首位
        // One removal is enough while the stored list holds at most ten entries: ten entries plus
        // a new address give eleven, and index 10, the oldest, is dropped.
        if (searchDataList.size() > SEARCH_LIMIT) {
            searchDataList.remove(SEARCH_LIMIT);// 如果数据超过限制，则移除最早的一条记录
        }

        try {
            String content = searchDataListToString(searchDataList);
            SharedPreferencesUtils.setNavSearchHistory(context, content);
        } catch (JSONException e) {
            // If serialization fails, nothing is written and the stored history stays unchanged.
            return false;
        }
        return true;
    }

    private static String searchDataListToString(List<NaviAddrInfo> aSearchDataList)
            throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < aSearchDataList.size(); i++) {
            jsonArray.put(aSearchDataList.get(i).getJsonObject());
        }

        return jsonArray.toString();
    }

    public static List<NaviAddrInfo> getSearchHistoryList(Context aContext) {
        List<NaviAddrInfo> navSearchList = new ArrayList<>();
        try {
            // If the stored string is not a JSON array, the result is empty; a failure partway
            // through the loop returns the entries parsed before it.
            JSONArray searchList = new JSONArray(
                    SharedPreferencesUtils.getNavSearchHistory(aContext));
            for (int i = 0; i < searchList.length(); i++) {
                navSearchList.add(NaviAddrInfo.jsonToData(searchList.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return navSearchList;
    }

    public static void clearHistoryList(Context context) {
        SharedPreferencesUtils.setNavSearchHistory(context, "[]");
    }
}
