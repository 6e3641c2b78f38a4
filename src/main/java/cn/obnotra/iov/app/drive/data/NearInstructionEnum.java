/*
 * Each constant carries three fixed values set by the constructor: the Chinese search keyword for
 * its place type, the drawable name for its map marker, and the resource id of the large popup
 * image. BACK is listed with the five place types. BACK's popup image is the same drawable its
 * marker name refers to, while every other constant uses a separate _big drawable.
 */
package cn.obnotra.iov.app.drive.data;

import cn.cstonline.peldeno3.R;

/**
 * 驾驶模式"附近"指令：返回及五类兴趣点，各带搜索关键字、地图标注图标名和选中时的大图标
 */
public enum NearInstructionEnum {
    BACK("返回", "drive_near_marker_back", R.drawable.drive_near_marker_back),
    GAS_STATION("加油站", "drive_near_marker_gas", R.drawable.drive_near_marker_gas_big),
    PARKING_PLACE("停车场", "drive_near_marker_park", R.drawable.drive_near_marker_park_big),
    DELICIOUS_FOOD("美食", "drive_near_marker_food", R.drawable.drive_near_marker_food_big),
    HOTEL("酒店", "drive_near_marker_hotel", R.drawable.drive_near_marker_hotel_big),
    BANK("银行", "drive_near_marker_bank", R.drawable.drive_near_marker_bank_big);

    private final String mPoiKeywords;
    private final String mMarkerResName;
    private final int mPopupBigImgResId;

    NearInstructionEnum(String poiKeywords, String markerResName, int popupBigImgResId) {
        mPoiKeywords = poiKeywords;
        mMarkerResName = markerResName;
        mPopupBigImgResId = popupBigImgResId;
    }

    /**
     * The keyword is Chinese text, for example "加油站" for GAS_STATION, and is used as it stands.
     */
    public String getPoiKeywords() {
        return mPoiKeywords;
    }

    /** 标注图标的 drawable 名称，由调用方用 getIdentifier 取 id */
    public String getMarkerResName() {
        return mMarkerResName;
    }

    public int getPopupBigImgResId() {
        return mPopupBigImgResId;
    }
}
