/*
 * Maps one row of user_info to public fields through @Column annotations, and the nested builder
 * fills ContentValues for the same columns. The object also acts as a group member by using its
 * user id as the member id. Friend status, the validation requirement and the origin are read from
 * stored codes by small predicates, and a row without a user id counts as empty content.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.BaseContentValuesBuilder;

/**
 * A user profile (table user_info): my own row and those of friends and group members.
 * is_friend: 1 friend, 2 no longer a friend; sex: 0 unknown, 1 male, 2 female.
 */
public class UserInfo extends TableContent implements GroupMemberContent {

    @Column("user_id") public String userId;
    @Column("nickname") public String nickname;
    @Column("avatar_path") public String avatarPath;
    @Column("friend_remark") public String friendRemark;
    @Column("signature") public String signature;
    @Column("mobile_num") public String mobileNum;
    @Column("peldeno_num") public String peldenoNum;
    @Column("qrcode") public String qrcode;
    /**
     * Being an int, this is 0 when it is never assigned, which reads as unknown.
     */
    @Column("sex") public int sex;
    @Column("birthday") public String birthday;
    @Column("email") public String email;
    /**
     * An unassigned int is 0, which is neither code, so isFriend() is false for it.
     */
    @Column("is_friend") public int isFriend;
    @Column("friend_validate") public int friendValidate;
    @Column("user_come_from") public String userComeFrom;
    @Column("background_url") public String backgroundUrl;
    @Column("car_license_type") public String carLicenseType;
    @Column("car_license_sn") public String carLicenseSn;
    @Column("car_license_time") public String carLicenseTime;
    @Column("car_license_expire_time") public String carLicenseExpireTime;
    /**
     * The field name differs in case from the column "driver_id"; the annotation decides the
     * mapping.
     */
    @Column("driver_id") public String driverID;
    @Column("is_license_valid") public String isLicenseValid;
    @Column("is_my_contacts_friend") public String isMyContactsFriend;
    @Column("labels") public String labels;
    /**
     * The column "lv" is read into mLvNum; write it with the builder's lv method.
     */
    @Column("lv") public int mLvNum;
    @Column("new_message_push_type") public String newMessagePushType;
    @Column("object_data") public String objectData;
    @Column("permission_privacy_info") public String permissionPrivacyInfo;
    /**
     * Column personal_vip lands in the field vip; its builder method is personalVip.
     */
    @Column("personal_vip") public String vip;
    /**
     * Column real_name lands in userRealName; its builder method is realName.
     */
    @Column("real_name") public String userRealName;
    @Column("register_time") public String registerTime;
    @Column("user_id_card") public String userIDCard;
    @Column("province_code") public String provinceCode;
    @Column("city_code") public String cityCode;

    @Override
    public String getTableName() {
        return "user_info";
    }

    /**
     * The user id serves as the member id, so a user and a group member match when their user ids
     * are equal.
     */
    @Override
    public String getMemberId() {
        return userId;
    }

    @Override
    public boolean isEmptyContent() {
        // Only null or "" count as empty; a whitespace-only id like " " counts as content.
        return userId == null || userId.isEmpty();
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public String getSignature() {
        return signature;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getPeldenoNum() {
        return peldenoNum;
    }

    public String getQrcode() {
        return qrcode;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public boolean isFriend() {
        // Only the code 1 gives true; 2, 0 or any other value gives false.
        return isFriend == 1;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /** 1: a friend request must be confirmed by this user. */
    public boolean needFriendValidate() {
        // Any value other than 1, including the unassigned 0, means no confirmation is needed.
        return friendValidate == 1;
    }

    public boolean isComeFromLibao() {
        // The call runs on the literal, so a null userComeFrom gives false, and any letter case of
        // the literal matches.
        return "libao".equalsIgnoreCase(userComeFrom);
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        /**
         * Starts from existing values, so only the columns set afterwards change them.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder putUserId(Object v) {
            return put("user_id", v);
        }

        public ContentValuesBuilder putNickname(Object v) {
            return put("nickname", v);
        }

        public ContentValuesBuilder putAvatarPath(Object v) {
            return put("avatar_path", v);
        }

        public ContentValuesBuilder putFriendRemark(Object v) {
            return put("friend_remark", v);
        }

        public ContentValuesBuilder putSignature(Object v) {
            return put("signature", v);
        }

        public ContentValuesBuilder putMobileNum(Object v) {
            return put("mobile_num", v);
        }

        public ContentValuesBuilder putPeldenoNum(Object v) {
            return put("peldeno_num", v);
        }

        public ContentValuesBuilder putQrcode(Object v) {
            return put("qrcode", v);
        }

        public ContentValuesBuilder putSex(Object v) {
            return put("sex", v);
        }

        public ContentValuesBuilder putBirthday(Object v) {
            return put("birthday", v);
        }

        /**
         * From here on, most method names drop the "put" prefix but still write the named column.
         */
        public ContentValuesBuilder email(Object v) {
            return put("email", v);
        }

        public ContentValuesBuilder putIsFriend(Object v) {
            return put("is_friend", v);
        }

        public ContentValuesBuilder putFriendValidate(Object v) {
            return put("friend_validate", v);
        }

        public ContentValuesBuilder putUserComeFrom(Object v) {
            return put("user_come_from", v);
        }

        public ContentValuesBuilder backgroundUrl(Object v) {
            return put("background_url", v);
        }

        public ContentValuesBuilder carLicenseType(Object v) {
            return put("car_license_type", v);
        }

        public ContentValuesBuilder carLicenseSn(Object v) {
            return put("car_license_sn", v);
        }

        public ContentValuesBuilder carLicenseTime(Object v) {
            return put("car_license_time", v);
        }

        public ContentValuesBuilder carLicenseExpireTime(Object v) {
            return put("car_license_expire_time", v);
        }

        public ContentValuesBuilder driverID(Object v) {
            return put("driver_id", v);
        }

        public ContentValuesBuilder isLicenseValid(Object v) {
            return put("is_license_valid", v);
        }

        public ContentValuesBuilder isMyContactsFriend(Object v) {
            return put("is_my_contacts_friend", v);
        }

        public ContentValuesBuilder labels(Object v) {
            return put("labels", v);
        }

        /**
         * This fills the column that UserInfo reads into mLvNum.
         */
        public ContentValuesBuilder lv(Object v) {
            return put("lv", v);
        }

        public ContentValuesBuilder newMessagePushType(Object v) {
            return put("new_message_push_type", v);
        }

        public ContentValuesBuilder objectData(Object v) {
            return put("object_data", v);
        }

        public ContentValuesBuilder permissionPrivacyInfo(Object v) {
            return put("permission_privacy_info", v);
        }

        public ContentValuesBuilder personalVip(Object v) {
            return put("personal_vip", v);
        }

        public ContentValuesBuilder realName(Object v) {
            return put("real_name", v);
        }

        public ContentValuesBuilder registerTime(Object v) {
            return put("register_time", v);
        }

        public ContentValuesBuilder userIDCard(Object v) {
            return put("user_id_card", v);
        }

        public ContentValuesBuilder provinceCode(Object v) {
            return put("province_code", v);
        }

        /**
         * Last of the 33 column writers; a column added to UserInfo needs a matching method here
         * to be written through this builder.
         */
        public ContentValuesBuilder cityCode(Object v) {
            return put("city_code", v);
        }
    }
}
