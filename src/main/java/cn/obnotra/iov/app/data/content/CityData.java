/*
 * Loads the raw city code file once into two insertion-ordered maps, provinces and cities, each
 * keyed by code. Lookups between names, codes and plate abbreviations are answered from these
 * maps. getInstance builds the single instance on its first call and keeps the application context
 * for reading the stored location. Name lookups scan a map linearly with sameName. A city's
 * province code is derived from the first two digits of the city code. getAddress ties both
 * lookups together for a geocoded location.
 */
package cn.obnotra.iov.app.data.content;

import android.content.Context;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Administrative codes of provinces and cities (res/raw/city_codes.txt): a province code is the
 * first two digits of its cities' codes followed by "0000".
 */
public final class CityData {

    /** Province and city names of a located address, with their codes. */
    public static class Address {
        public String province;
        public String city;
        public String district;
        public String provinceCode;
        public String cityCode;
    }

    private static CityData sInstance;

    private final Context mContext;
    /**
     * Each value is the whole split line: [0] the code, [1] the name, [2] the pinyin used for
     * cities, and [3] the plate abbreviation where a province line has a fourth field.
     */
    private final Map<String, String[]> mProvinces = new LinkedHashMap<>();
    private final Map<String, String[]> mCities = new LinkedHashMap<>();

    private CityData(Context context) {
        mContext = context.getApplicationContext();
        // The file is read as UTF-8 because the names are Chinese. Try-with-resources closes the
        // stream even when reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                mContext.getResources().openRawResource(R.raw.city_codes), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Fields are separated by single spaces after trimming. Lines with fewer than
                // three fields, and lines starting with #, are skipped. A code ending in 0000 goes
                // to the province map and any other code to the city map; a later duplicate code
                // replaces the earlier one.
                String[] f = line.trim().split(" ");
                if (f.length < 3 || line.startsWith("#")) {
                    continue;
                }
                (f[0].endsWith("0000") ? mProvinces : mCities).put(f[0], f);
            }
        } catch (Exception e) {
            // A read failure only prints the trace. The maps keep whatever was loaded before it,
            // and later lookups then return null or the input unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that two threads cannot both create an instance. Only the context of the
     * first call is kept; contexts passed later are ignored.
     */
    public static synchronized CityData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CityData(context);
        }
        return sInstance;
    }

    /**
     * Matches an exact name, or a longer name whose character right after the stored name is one
     * of the listed suffix characters. Stored 杭州 matches 杭州 and 杭州市 but not 杭州湾. A null or empty
     * name never matches.
     */
    private static boolean sameName(String stored, String name) {
        return name != null && !name.isEmpty() && (name.equals(stored) || name.startsWith(stored)
                && name.length() > stored.length() && "市省区州盟自特".indexOf(name.charAt(stored.length())) >= 0);
    }

    /** Code of the city ("杭州" or "杭州市"), or null when unknown. */
    public String getCityCode(String cityName) {
        // The first match in file order wins.
        for (String[] f : mCities.values()) {
            if (sameName(f[1], cityName)) {
                return f[0];
            }
        }
        return null;
    }

    /** As getCityCode, with "" instead of null. */
    public String getCityCodeForNetworkRequest(String cityName) {
        String code = getCityCode(cityName);
        return code == null ? "" : code;
    }

    public String getCityName(String cityCode) {
        // A null code and an unknown code both give null.
        String[] f = cityCode == null ? null : mCities.get(cityCode);
        return f == null ? null : f[1];
    }

    /** Code of the province of the city code, or null. */
    public String getProvinceCode(String cityCode) {
        // A code shorter than two characters cannot carry a province prefix.
        if (cityCode == null || cityCode.length() < 2) {
            return null;
        }
        // For example, city code 330100 gives 330000. That code is returned only if its province
        // line was loaded.
        String code = cityCode.substring(0, 2) + "0000";
        return mProvinces.containsKey(code) ? code : null;
    }

    public String getProvinceCodeForNetworkRequest(String cityCode) {
        String code = getProvinceCode(cityCode);
        return code == null ? "" : code;
    }

    public String getProvinceName(String provinceCode) {
        String[] f = provinceCode == null ? null : mProvinces.get(provinceCode);
        return f == null ? null : f[1];
    }

    /** Plate abbreviation of the province ("重庆" or "重庆市" gives "渝"); the name itself when unknown. */
    public String getProvinceShort(String provinceName) {
        for (String[] f : mProvinces.values()) {
            // Province lines without a fourth field are passed over. An unmatched province, or one
            // without an abbreviation, therefore returns the name unchanged.
            if (f.length > 3 && sameName(f[1], provinceName)) {
                return f[3];
            }
        }
        return provinceName;
    }

    /** City of the last stored location, or null. */
    public String getLocationCity() {
        GeoCodingAddressDO location = SharedPreferencesUtils.getLocationData(mContext);
        return location == null ? null : location.addressCity;
    }

    public Address getAddress(GeoCodingAddressDO location) {
        Address address = new Address();
        if (location != null) {
            address.province = location.addressProvince;
            address.city = location.addressCity;
            address.district = location.addressDistrict;
            // With a null location every field stays null. The province code is derived from the
            // looked-up city code, so an unknown city leaves both codes null.
            address.cityCode = getCityCode(location.addressCity);
            address.provinceCode = getProvinceCode(address.cityCode);
        }
        return address;
    }

    /** Every city, in code order. */
    public ArrayList<CityBean> getCities() {
        ArrayList<CityBean> list = new ArrayList<>();
        // The order follows the file, because the map is insertion-ordered. A new list and new
        // beans are built on each call.
        for (String[] f : mCities.values()) {
            CityBean bean = new CityBean();
            bean.city_code = f[0];
            bean.city_name = f[1];
            bean.py = f[2];
            list.add(bean);
        }
        return list;
    }
}
