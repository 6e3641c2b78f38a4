package com.cylemex.android.util.location;

/**
 * 坐标类型。WGS84 的三种类型坐标相同，只是地址显示的详略不同：
 * WGS84_LL 完整地址，WGS84_LL_STREET 街道（没有则依次取区、市、省），WGS84_LL_DISTRICT_STREET 区加街道。
 */
public enum CoordinateType {
    BD09_LL("bd09ll"),
    WGS84_LL("wgs84ll"),
    WGS84_LL_STREET("wgs84ll_street"),
    WGS84_LL_DISTRICT_STREET("wgs84ll_district_street");

    private final String name;

    CoordinateType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** 按名称取类型，未知名称返回 null */
    public static CoordinateType ofName(String name) {
        for (CoordinateType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
