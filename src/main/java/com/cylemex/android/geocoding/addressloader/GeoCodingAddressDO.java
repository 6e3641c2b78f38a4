/*
 * Holds one reverse-geocoding result as flat public fields and builds display strings from them. A
 * result object is copied in with its coordinate type fixed to BD09_LL. Callers can then either
 * concatenate chosen parts in a given order or take the most specific non-blank part.
 */
package com.cylemex.android.geocoding.addressloader;

import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.util.location.CoordinateType;

public final class GeoCodingAddressDO {
    public enum FormatUnit {
        PROVINCE, CITY, DISTRICT, STREET, STREET_NUMBER, BUSINESS, FORMATTED
    }

    public int id;
    public String locationKey;

    public double lat;
    public double lng;
    public String coordinateType;

    public String addressProvince;
    public String addressCity;
    public String addressDistrict;
    public String addressStreet;
    public String addressStreetNumber;
    public String addressBusiness;
    public String addressFormatted;

    public long updateTime;

    /**
     * coordinateType is always recorded as BD09_LL, whatever system the lat/lng came from. The id,
     * locationKey and updateTime fields keep their defaults (0, null, 0).
     */
    public static GeoCodingAddressDO createGeocodingAddressDO(double lat, double lng, ReverseGeoCodeResult addressData) {
        GeoCodingAddressDO dataObject = new GeoCodingAddressDO();
        dataObject.lat = lat;
        dataObject.lng = lng;
        dataObject.coordinateType = CoordinateType.BD09_LL.getName();
        dataObject.addressProvince = addressData.getProvince();
        dataObject.addressCity = addressData.getCity();
        dataObject.addressDistrict = addressData.getDistrict();
        dataObject.addressStreet = addressData.getStreet();
        dataObject.addressStreetNumber = addressData.getStreetNumber();
        dataObject.addressBusiness = addressData.getBusinessCircle();
        dataObject.addressFormatted = addressData.getAddress();
        return dataObject;
    }

    /**
     * Parts are appended in the order given, with no separator, and repeats are allowed. For
     * example, {CITY, DISTRICT} with city "A" and district "B" gives "AB". A null data object or a
     * null or empty array yields "". A null field is appended as the text "null" by Java string
     * concatenation.
     */
    public static String createAddress(GeoCodingAddressDO addressData, FormatUnit[] units) {
        String address = null;
        try {
            address = "";
            if (addressData != null && units != null && units.length > 0) {
                for (FormatUnit unit : units) {
                    switch (unit) {
                        case PROVINCE:
                            address += addressData.addressProvince;
                            break;
                        case CITY:
                            address += addressData.addressCity;
                            break;
                        case DISTRICT:
                            address += addressData.addressDistrict;
                            break;
                        case STREET:
                            address += addressData.addressStreet;
                            break;
                        case STREET_NUMBER:
                            address += addressData.addressStreetNumber;
                            break;
                        case BUSINESS:
                            address += addressData.addressBusiness;
                            break;
                        case FORMATTED:
                            address += addressData.addressFormatted;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Falls back from street to district, city, province and finally the formatted address,
     * stopping at the first non-blank one. If all are blank, the formatted value is returned as it
     * is. A null data object raises an exception that is caught, and null is returned.
     */
    public static String createAddressByStreetDynamic(GeoCodingAddressDO addressData) {
        String address = null;
        try {
            address = addressData.addressStreet;

            if (MyTextUtils.isBlank(address)) {
                address = addressData.addressDistrict;

                if (MyTextUtils.isBlank(address)) {
                    address = addressData.addressCity;

                    if (MyTextUtils.isBlank(address)) {
                        address = addressData.addressProvince;

                        if (MyTextUtils.isBlank(address)) {
                            address = addressData.addressFormatted;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }
}
