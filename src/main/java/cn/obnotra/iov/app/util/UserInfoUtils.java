/*
 * Derives profile display values from a UserInfo or raw strings: a zodiac name from a yyyy-MM-dd
 * birthday, a 0 to 100 profile completeness score, an age-and-sex tag, a license completeness
 * percentage string and a level icon resource id. Each method is a standalone static computation.
 * getConstellation parses through StringToDate, and the zodiac names come from a string array read
 * from application resources when the class loads, so the application instance must exist before
 * any member is used.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.cstonline.peldeno3.R;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserInfoUtils {
    /**
     * Indexed by the same zero-based month as constellationEdgeDay, so it needs at least 12
     * entries.
     */
    public static final String[] constellationArr = PeldenoApplication.getInstance().getResources().getStringArray(R.array.constellation);


    //各个星座的起始天数  日期   1月, 2月,    3月,    4月,    5月,     6月,    7月,    8月,     9月,     10月,    11月,    12月
    public static final int[] constellationEdgeDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};


    //    获得星座
    public static String getConstellation(String birthday) {
        Date date = StringToDate(birthday, "yyyy-MM-dd");
        if (date == null) return "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, January being 0, which matches the index of
        // constellationEdgeDay.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // 未到本月星座的起始日则属于上一个星座
        if (day < constellationEdgeDay[month]) {
            // e.g. 1990-03-25: month 2, and 25 is not below 21, so index 2 is kept; 1990-03-10
            // drops to index 1.
            month = month - 1;
        }
        // Only a January date before the 20th makes month -1, which falls through to index 11,
        // e.g. 1990-01-10.
        if (month >= 0) {
            return constellationArr[month];
        }
        //default to return 魔羯
        return constellationArr[11];
    }

    //  将字符串转为时间
    public static Date StringToDate(String dateStr, String formatStr) {
        // A blank string and an unparsable one both give null; a parse error is only logged.
        if (MyTextUtils.isBlank(dateStr)) return null;
        DateFormat dd = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            date = dd.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * 获取资料完善度百分比
     *
     * @param info
     * @return
     */
    public static int getFullRatio(UserInfo info) {
        ArrayList<Label> userTagList = null;
        try {
            // A JSON parse failure is logged and treated the same as having no tags or images.
            userTagList = MyJsonUtils.jsonToBean(info.labels, new TypeToken<ArrayList<Label>>() {
            }.getType());
        } catch (Exception ex) {
            Log.e("userInfo", ex.getMessage(), ex);
        }
        ArrayList<UserImage> userImages = null;
        try {
            userImages = MyJsonUtils.jsonToBean(info.objectData, new TypeToken<ArrayList<UserImage>>() {
            }.getType());
        } catch (Exception ex) {
            Log.e("userInfo", ex.getMessage(), ex);
        }
        // The weights below add up to 100 (5+20+10+15+10+5+10+15+10), so a fully filled profile
        // scores exactly 100.
        int fullRatio = 0;
        if (MyTextUtils.isNotEmpty(info.getPeldenoNum())) {
            //卡罗号
            fullRatio += 5;
        }
        // Only the values 1 and 2 count as a set sex.
        if (+info.getSex() == 1 || +info.getSex() == 2) {
            //性别
            fullRatio += 20;
        }
        // Native place counts only when both city and province codes are present.
        if (MyTextUtils.isNotEmpty(info.cityCode) && MyTextUtils.isNotEmpty(info.provinceCode)) {
            //籍贯
            fullRatio += 10;
        }
        if (MyTextUtils.isNotEmpty(info.getBirthday())) {
            //生日
            fullRatio += 15;
        }
        if (userTagList != null && userTagList.size() > 0) {
            //标签
            fullRatio += 10;
        }
        if (MyTextUtils.isNotEmpty(info.getSignature())) {
            //签名
            fullRatio += 5;
        }
        if (MyTextUtils.isNotEmpty(info.backgroundUrl)) {
            //背景
            fullRatio += 10;
        }
        if (userImages != null && userImages.size() > 0) {
            //相册
            fullRatio += 15;
        }
        if (MyTextUtils.isNotEmpty(info.getEmail())) {
            //邮箱
            fullRatio += 10;
        }

        return fullRatio;
    }

    /**
     * 获取用户的年龄段名
     *
     * @param sex      用户的性别
     * @param birthday 用户的出生日期
     */
    public static String getAgeTag(Activity mActivity, String sex, String birthday) {
        StringBuilder ageTag = new StringBuilder();
        if (MyTextUtils.isEmpty(birthday)) {
            return "";
        } else {
            // Ages below 0 match none of the first three ranges and take the last branch, the same
            // as ages 50 and up.
            int age = MyDateUtils.getCurrentAgeByBirthday(birthday);
            if (age >= 0 && age <= 21) {
                // sex must not be null, because equals is called on it; values other than "1" and
                // "2" leave the tag empty.
                if (sex.equals("1")) {
                    ageTag.append(mActivity.getString(R.string.age_tag_01));
                } else if (sex.equals("2")) {
                    ageTag.append(mActivity.getString(R.string.age_tag_02));
                }
            } else if (22 <= age && age <= 35) {
                if (sex.equals("1")) {
                    ageTag.append(mActivity.getString(R.string.age_tag_03));
                } else if (sex.equals("2")) {
                    ageTag.append(mActivity.getString(R.string.age_tag_04));
                }
            } else if (36 <= age && age <= 49) {
                if (sex.equals("1")) {
                    ageTag.append(mActivity.getString(R.string.age_tag_05));
                } else if (sex.equals("2")) {
                    ageTag.append(mActivity.getString(R.string.age_tag_06));
                }
            } else {
                if (sex.equals("1")) {
                    ageTag.append(mActivity.getString(R.string.age_tag_07));
                } else if (sex.equals("2")) {
                    ageTag.append(mActivity.getString(R.string.age_tag_08));
                }
            }
        }
        return ageTag.toString();
    }


    /**
     * 获取证件完善度百分比
     *
     * @param info 用户信息
     * @param licenseNum 证件项总数
     * @return 证件的完善百分比
     */
    public static String getCarLicencesFullRatio(UserInfo info, int licenseNum) {
        int fullRatio = 0;
        // Each of the five checks adds one, so fullRatio runs from 0 to 5.
        if (MyTextUtils.isNotEmpty(info.carLicenseSn)) {
            //  车架号
            fullRatio += 1;
        }
        if (MyTextUtils.isNotEmpty(info.driverID)) {
            //驾驶证号
            fullRatio += 1;
        }
        if (MyTextUtils.isNotEmpty(info.carLicenseTime)) {
            //车牌登记时间
            fullRatio += 1;
        }
        if (MyTextUtils.isNotEmpty(info.carLicenseType)) {
            //车型 carLicenseType
            fullRatio += 1;
        }
        // The validity item counts either with an expiry time or with isLicenseValid equal to "1".
        if (MyTextUtils.isNotEmpty(info.carLicenseExpireTime) || "1".equals(info.isLicenseValid)) {
            //有效期
            fullRatio += 1;
        }

        //计算百分比
        double f = (float) fullRatio / (float) licenseNum;
        // f is divided in float and then widened, e.g. 2 of 3 gives 0.6666667 rather than an exact
        // double.
        BigDecimal b;
        if (0 == f) {
            b = new BigDecimal("0.0");
        } else {
            b = new BigDecimal(Double.toString(f));
        }
        // Dividing by 1 only applies the rounding to 2 decimal places, half up.
        BigDecimal c = new BigDecimal("1");

        // eg: b = 0.8, c = 1 → d = 0.8 → y = 80
        double d = b.divide(c, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Continuing the 2-of-3 case: 0.6666667 rounds to 0.67, times 100 is truncated to 67, and
        // "67%" is returned.
        double y = (d * 100);

        // A zero count returns "0" without a percent sign, unlike every other result.
        if (fullRatio == 0) {
            return String.valueOf(0);
        } else {
            return String.valueOf((int) y) + "%";
        }
    }

    /**
     * 获取VIP等级的对应图标的设置
     */
    public static int getDrawableRes(int lvNum, boolean isSmallIcon, Context mActivity) {
        // Levels are clamped to 1 through 18, e.g. 0 becomes 1 and 25 becomes 18, so the drawable
        // name always carries a level in that range.
        lvNum = Math.min(Math.max(lvNum, 1), 18);
        int res;
        if (isSmallIcon) {
            // The drawable is resolved by name; getIdentifier returns 0 if no resource with that
            // name exists.
            res = mActivity.getResources().getIdentifier(mActivity.getPackageName() + ":drawable/icon_user_small_lv_" + lvNum, null, null);
        } else {
            res = mActivity.getResources().getIdentifier(mActivity.getPackageName() + ":drawable/icon_user_lv_" + lvNum, null, null);
        }
        return res;
    }

}
